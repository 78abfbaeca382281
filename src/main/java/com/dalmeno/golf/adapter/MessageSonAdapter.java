package com.dalmeno.golf.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageSonAdapter extends
		LazyAdapter<HashMap<String, Object>, MessageSonAdapter.ViewHolder> {

	public MessageSonAdapter(ListView listView,
			ArrayList<HashMap<String, Object>> dataList, int layout_id) {
		super(listView, dataList, layout_id);
	}

	@Override
	public void deal(HashMap<String, Object> data, ViewHolder viewHold,
			int position) {
		super.deal(data, viewHold, position);
		// A count of exactly "0" hides the badge. Any other string, including empty, shows it. A
		// missing key throws.
		if ("0".equals(data.get("tv_message_size").toString())) {
			viewHold.tv_message_size.setVisibility(View.GONE);
		} else {
			viewHold.tv_message_size.setVisibility(View.VISIBLE);
		}

		// The avatar URL comes from the "iv_message_type" key, which must be present.
		ImageLoadUtils.loadUserAvatar(viewHold.iv_message_type, data.get(
				"iv_message_type").toString());

	}

	public class ViewHolder {

		@InjectView
		private CircularImage iv_message_type;

		@InjectView
		private TextView tv_message_size;

		@InjectView
		private TextView tv_system_title;

		@InjectView
		private TextView tv_system_times;

		@InjectView
		private TextView tv_system_details;
	}

}
