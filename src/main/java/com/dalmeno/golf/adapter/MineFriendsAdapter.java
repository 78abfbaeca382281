package com.dalmeno.golf.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
 * Friend rows with a select box. Selections are kept in GlobalValue.globeNearFriend as maps of
 * "pic" and "id".
 */
public class MineFriendsAdapter extends
		LazyAdapter<HashMap<String, Object>, MineFriendsAdapter.ViewHolder> {
	/**
	 * Unlike FootPrintAdapter, images are cached in memory as well as on disk, and EXIF
	 * orientation is honoured.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tu11111)
			.showImageForEmptyUri(R.drawable.tu11111)
			.showImageOnFail(R.drawable.tu11111).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();

	public MineFriendsAdapter(ListView listView,
			ArrayList<HashMap<String, Object>> dataList, int layout_id) {
		super(listView, dataList, layout_id);
	}

	@Override
	public void deal(final HashMap<String, Object> data,final ViewHolder viewHold,
			int position) {
		super.deal(data, viewHold, position);

		// Each data map must contain "isChecked", or toString throws. Only "1" means checked.
		if (data.get("isChecked").toString().equals("1")) {
			viewHold.cb_near_select.setChecked(true);
		} else {
			viewHold.cb_near_select.setChecked(false);
		}
		// Rebound on each deal call, so the listener always uses this row's data.
		viewHold.near_friend_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!viewHold.cb_near_select.isChecked()){
					//选中的容器
					viewHold.cb_near_select.setChecked(true);
					data.put("isChecked", "1");
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("pic", data.get("iv_mine_friends"));
					map.put("id", data.get("id"));
					GlobalValue.globeNearFriend.add(map);
				}else{
					//取消选中的容器
					viewHold.cb_near_select.setChecked(false);
					data.put("isChecked", "0");
					// A fresh map with the same "pic" and "id" equals the one added on check, so
					// remove finds it. If either value changed between check and uncheck, nothing
					// is removed.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("pic", data.get("iv_mine_friends"));
					map.put("id", data.get("id"));
					GlobalValue.globeNearFriend.remove(map);
				}
			}
		});
	}

	public class ViewHolder {

		@InjectView
		private CheckBox cb_near_select;

		@InjectView
		private CircularImage iv_mine_friends;

		@InjectView
		private TextView tv_minefriends_nickname;

		@InjectView
		private RelativeLayout near_friend_layout;

		@InjectView
		private TextView tv_mine_distance;

		@InjectView
		private TextView tv_mine_info;

	}

}
