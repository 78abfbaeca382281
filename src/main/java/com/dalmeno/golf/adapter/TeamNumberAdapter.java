/*
 * Binds a list of maps to rows of the given layout through LazyAdapter and adds no row logic of
 * its own.
 */
package com.dalmeno.golf.adapter;

import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamNumberAdapter extends
		LazyAdapter<HashMap<String, Object>, TeamNumberAdapter.ViewHolder> {

	public TeamNumberAdapter(ListView listView,
			ArrayList<HashMap<String, Object>> dataList, int layout_id) {
		super(listView, dataList, layout_id);
	}

	public class ViewHolder {
		@InjectView
		private CircularImage iv_number_icon;
		@InjectView
		private TextView tv_almost_number;
		@InjectView
		private TextView tv_number_name;
		@InjectView
		private TextView tv_number_age;
	}
}
