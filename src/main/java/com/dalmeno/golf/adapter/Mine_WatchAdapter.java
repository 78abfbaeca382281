/*
 * Binds followed-user maps into rows. It picks a sex icon from the "sex" value and loads the
 * "iv_mw_icon" URL into a circular avatar through the shared ImageLoader instance.
 */
package com.dalmeno.golf.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 	我的关注
 *
 */
public class Mine_WatchAdapter extends LazyAdapter<HashMap<String, Object>, Mine_WatchAdapter.ViewHolder>{
	
	/**
	 * Shows the tu11111 drawable while loading, for an empty URI and on failure, caches on disk
	 * only, and fades in over 300 ms.
	 */
	private final DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tu11111)
		    .showImageForEmptyUri(R.drawable.tu11111)
		    .showImageOnFail(R.drawable.tu11111)
		    .cacheOnDisk(true)
		    .displayer(new FadeInBitmapDisplayer(300))
		    .build();

	public Mine_WatchAdapter(ListView listView, ArrayList<HashMap<String, Object>> datas, int layout_id){
		super(listView, datas, layout_id);
	}
	
	@Override
	public void deal(HashMap<String, Object> data, ViewHolder viewHold, int position) {
		super.deal(data, viewHold, position);
		
		//性别
		if ("1".equals(data.get("sex").toString())) {
			// A "sex" of "1" picks xb_nn; any other value picks xb_n, and a missing key throws
			// NullPointerException.
			viewHold.iv_mw_sex.setImageResource(R.drawable.xb_nn);
		}else {
			viewHold.iv_mw_sex.setImageResource(R.drawable.xb_n);
		}
		//头像
		String valueStr= data.get("iv_mw_icon").toString();
		// An empty URL skips the load, so no placeholder is requested for that row; a missing
		// "iv_mw_icon" key throws NullPointerException on the line above.
		if(!TextUtils.isEmpty(valueStr)){
			ImageLoader.getInstance().displayImage(valueStr, viewHold.iv_mw_icon, options);
		}
	}

	public class ViewHolder {
		/** 头像 */
		@InjectView
		private CircularImage iv_mw_icon;
		
		/** 昵称 */
		@InjectView
		private TextView tv_mw_nickname;
		
		/** 性别 */
		@InjectView
		private ImageView iv_mw_sex;
		
		/** 年龄 */
		@InjectView
		private TextView tv_age_num;
		
		/** 杆数 */
		@InjectView
		private TextView tv_almost_num;
		
		/** 地址 */
		@InjectView
		private TextView tv_mw_address;
	}
}
