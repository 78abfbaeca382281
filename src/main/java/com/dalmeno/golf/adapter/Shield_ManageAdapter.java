/*
 * Binds a list of string maps to rows of the given layout through LazyAdapter, passing the list
 * view, data and layout id on unchanged.
 */
package com.dalmeno.golf.adapter;

import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.view.RoundImage;

import java.util.ArrayList;
import java.util.HashMap;

public class Shield_ManageAdapter extends
		LazyAdapter<HashMap<String, String>, Shield_ManageAdapter.ViewHolder> {

	public Shield_ManageAdapter(ListView listView,
			ArrayList<HashMap<String, String>> dataList, int layout_id) {
		super(listView, dataList, layout_id);
	}

	public class ViewHolder {
		@InjectView
		private RoundImage iv_shield;
		@InjectView
		private TextView tv_shield;
	}
}
