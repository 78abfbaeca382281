/*
 * Adapts a list of string-keyed maps to rows through LazyAdapter, with the ViewHolder fields
 * marked for view injection. deal lets the base class bind first, then sets the time text from the
 * map.
 */
package com.dalmeno.golf.adapter.community;

import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.view.RoundImage;

import java.util.ArrayList;
import java.util.HashMap;

public class Community_CommonAdapter extends LazyAdapter<HashMap<String, Object>, Community_CommonAdapter.ViewHolder>
{
	public class ViewHolder
	{
		@InjectView
		private RoundImage iv_commonitem_icon;// 头像
		@InjectView
		private TextView tv_commonitem_name;
		@InjectView
		private TextView tv_commonitem_time;
		@InjectView
		private TextView tv_common_publish_content;
	}

	public Community_CommonAdapter(ListView lv,ArrayList<HashMap<String, Object>> list, int layout_id)
	{
		super(lv, list, layout_id);
	}


	@Override
	public void deal(HashMap<String, Object> item, ViewHolder vh, int position)
	{
		super.deal(item, vh, position);
		// The map must hold a non-null tv_commonitem_time value, since toString is called on it
		// directly.
		vh.tv_commonitem_time.setText(item.get("tv_commonitem_time").toString());
	}
}
