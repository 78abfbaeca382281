/*
 * Binds friend maps into selectable rows and keeps a shared list of chosen friends in step with
 * taps. Tapping a row's select area flips both its check box and the map's "isChecked" value
 * between "1" and "0". It then adds or removes a {pic, id} map in the static
 * GlobalValue.globeFriend collection. Removal builds a fresh map with the same two entries instead
 * of keeping the one that was added, so finding the old entry depends on equals comparing map
 * contents.
 */
package com.dalmeno.golf.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全球好友
 * 
 *
 */
public class MineGlobeAdapter extends LazyAdapter<HashMap<String, Object>, MineGlobeAdapter.ViewHolder>{
	
	/**
	 * Shows the tu11111 drawable while loading, for an empty URI and on failure, caches in memory
	 * and on disk, follows EXIF orientation, and fades images in over 300 ms.
	 */
	private final DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tu11111)
		    .showImageForEmptyUri(R.drawable.tu11111)
		    .showImageOnFail(R.drawable.tu11111)
		    .cacheInMemory(true)
		    .cacheOnDisk(true)
		    .considerExifParams(true)
		    .displayer(new FadeInBitmapDisplayer(300))
		    .build();

	public MineGlobeAdapter(ListView listView, ArrayList<HashMap<String, Object>> datas, int layout_id){
		super(listView, datas, layout_id);
	}
	
	@Override
	public void deal(HashMap<String, Object> data, ViewHolder viewHold, int position) {
		// Every row map must carry an "isChecked" key; a missing one throws NullPointerException
		// on the toString below.
		super.deal(data, viewHold, position);
		
		//判断是否被选中
		if (data.get("isChecked").toString().equals("1")) {
			// The check box is reset from the map on every bind, so a recycled row shows its own
			// stored choice rather than the previous row's.
			viewHold.tv_globe_select.setChecked(true);
		}else {
			viewHold.tv_globe_select.setChecked(false);
		}
		
		//点击选择
		viewHold.rl_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewHold.tv_globe_select.setClickable(true);
				// The toggle reads the check box's current state, not the map, so both must stay
				// in step; the setChecked and put calls below update them together.
				if (!viewHold.tv_globe_select.isChecked()) {
					viewHold.tv_globe_select.setChecked(true);
					data.put("isChecked", "1");
					
					//存储选择的全球好友
					HashMap<String, Object> map=new HashMap<String, Object>();
					// The avatar value stored under "iv_globe_friends" is copied as "pic" so the
					// shared list holds only the picture and id.
					map.put("pic", data.get("iv_globe_friends"));
					map.put("id", data.get("id"));
					GlobalValue.globeFriend.add(map);
					
				}else {
					viewHold.tv_globe_select.setChecked(false);
					data.put("isChecked", "0");
					
					//移除全球好友
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("pic", data.get("iv_globe_friends"));
					map.put("id", data.get("id"));
					GlobalValue.globeFriend.remove(map);
				}
			}
		});
	}

	public class ViewHolder {
		/** 全球好友头像 */
		@InjectView
		private CircularImage iv_globe_friends;
		
		/** 全球好友昵称 */
		@InjectView
		private TextView tv_globe_nickname;
		
		/** 全球好友信息 */
		@InjectView
		private TextView tv_globe_info;
		
		/** 选择 */
		@InjectView
		private View rl_select;
		
		/** 选择 */
		@InjectView
		private CheckBox tv_globe_select;		
			
	}
}
