/*
 * Binds city maps into rows and tints each row background from its "type" value. A "type" of "1"
 * gives light grey 0xffefefef, and any other value gives white.
 */
package com.dalmeno.golf.adapter;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市筛选
 * 
 *
 */
public class ScreenCityAdapter extends LazyAdapter<HashMap<String, Object>, ScreenCityAdapter.ViewHolder>{
	
	private List<RelativeLayout> bg=new ArrayList<RelativeLayout>();

	public ScreenCityAdapter(ListView listView, ArrayList<HashMap<String, Object>> datas, 
			int layout_id){
		super(listView, datas, layout_id);
		
	}
	
	@Override
	public void deal(HashMap<String, Object> data, ViewHolder viewHold, int position) {
		super.deal(data, viewHold, position);
		
		// Both branches set a color, so recycled rows never keep the previous row's tint; a
		// missing "type" key throws NullPointerException.
		if ("1".equals(data.get("type").toString())) {
			viewHold.rl_city.setBackgroundColor(0xffefefef);
		}else {
			viewHold.rl_city.setBackgroundColor(Color.WHITE);
		}
	}

	public class ViewHolder {
		/** 城市 */
		@InjectView
		private TextView tv_city;
		
		/** 城市 */
		@InjectView
		private RelativeLayout rl_city;
			
	}
}
