package com.dalmeno.golf.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Remembers every holder it binds, so changeSelect can clear them all at once.
 */
public class Count_ChoiseAdapter extends LazyAdapter<HashMap<String, String>,Count_ChoiseAdapter.ViewHolder> {
	
	private ArrayList<ViewHolder> holders=new ArrayList<Count_ChoiseAdapter.ViewHolder>();
	
	public Count_ChoiseAdapter(ListView listView,
			ArrayList<HashMap<String, String>> dataList, int layout_id) {
		super(listView, dataList, layout_id);
	}

	@Override
	public void deal(HashMap<String, String> data, ViewHolder viewHold,
			int position) {
		if(!holders.contains(viewHold)){
			holders.add(viewHold);
		}
		viewHold.position=position;
		if(!TextUtils.isEmpty(data.get("tv_countname"))){
			viewHold.tv_countname.setText(data.get("tv_countname"));
		}
		// Any non-empty "visibility" value, even "0", shows the icon. Only null or empty hides it.
		if(!TextUtils.isEmpty(data.get("visibility"))){
			viewHold.iv_count.setVisibility(View.VISIBLE);
		}else{
			viewHold.iv_count.setVisibility(View.GONE);
		}
	}
	
	public class ViewHolder{
		@InjectView
		private TextView tv_countname;
		@InjectView
		private ImageView iv_count;
		private int position=-1;
	}
	
	/**
	 * Hides the icon in every recorded holder first, then shows it only in the holder at position.
	 */
	public void changeSelect(int position){
		for(ViewHolder item : holders){
			item.iv_count.setVisibility(View.GONE);
		}
		for(ViewHolder item : holders){
			if(item.position==position){
				item.iv_count.setVisibility(View.VISIBLE);
			}
		}
	}

}
