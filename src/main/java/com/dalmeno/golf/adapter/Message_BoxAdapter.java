package com.dalmeno.golf.adapter;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.dalmeno.golf.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fixed menu of message boxes. The icon is chosen by row position, not by message type.
 */
public class Message_BoxAdapter extends
		LazyAdapter<HashMap<String, String>, Message_BoxAdapter.ViewHolder> {

	/**
	 * Seven icons, indexed by position, so the row count must never exceed seven.
	 */
	private int[] userIds = new int[] { R.drawable.xit, R.drawable.qiuy,
			R.drawable.wyyq, R.drawable.wdqd, R.drawable.gqxs, R.drawable.sais,
			R.drawable.sheq};

	private String[] title;
	
	/**
	 * getCount returns this field instead of the data size. Keep it at or below both seven and the
	 * number of data maps.
	 */
	private int count=7;

	public Message_BoxAdapter(ListView listView,
			ArrayList<HashMap<String, String>> dataList, int layout_id) {
		super(listView, dataList, layout_id);
	}

	@Override
	public void deal(HashMap<String, String> data, ViewHolder viewHold,
			int position) {

		viewHold.iv_box_icon.setImageResource(userIds[position]);
		// "messType" must be a decimal integer, or parseInt throws.
		int type = Integer.parseInt(data.get("messType"));
		// Types 0 to 7 bind the same way. Other values, and null fields, leave the text views as
		// they were, which on a recycled row is the previous row's text.
		switch (type) {
		case 0:
			if (data.get("tv_box_message") != null) {
				viewHold.tv_box_message.setText(data.get("tv_box_message")
						.toString());
			}
			if (data.get("tv_box_time") != null) {
				viewHold.tv_box_time.setText(data.get("tv_box_time").toString());
			}
			break;
		case 1:

			if (data.get("tv_box_message") != null) {
				viewHold.tv_box_message.setText(data.get("tv_box_message")
						.toString());
			}
			if (data.get("tv_box_time") != null) {
				viewHold.tv_box_time.setText(data.get("tv_box_time").toString());
			}

			break;
		case 2:

			if (data.get("tv_box_message") != null) {
				viewHold.tv_box_message.setText(data.get("tv_box_message")
						.toString());
			}
			if (data.get("tv_box_time") != null) {
				viewHold.tv_box_time.setText(data.get("tv_box_time").toString());
			}
			break;
		case 3:

			if (data.get("tv_box_message") != null) {
				viewHold.tv_box_message.setText(data.get("tv_box_message")
						.toString());
			}
			if (data.get("tv_box_time") != null) {
				viewHold.tv_box_time.setText(data.get("tv_box_time").toString());
			}
			break;
		case 4:

			if (data.get("tv_box_message") != null) {
				viewHold.tv_box_message.setText(data.get("tv_box_message")
						.toString());
			}
			if (data.get("tv_box_time") != null) {
				viewHold.tv_box_time.setText(data.get("tv_box_time").toString());
			}
			break;
		case 5:

			if (data.get("tv_box_message") != null) {
				viewHold.tv_box_message.setText(data.get("tv_box_message")
						.toString());
			}
			if (data.get("tv_box_time") != null) {
				viewHold.tv_box_time.setText(data.get("tv_box_time").toString());
			}
			break;
		case 6:

			if (data.get("tv_box_message") != null) {
				viewHold.tv_box_message.setText(data.get("tv_box_message")
						.toString());
			}
			if (data.get("tv_box_time") != null) {
				viewHold.tv_box_time.setText(data.get("tv_box_time").toString());
			}
			break;
		case 7:

			if (data.get("tv_box_message") != null) {
				viewHold.tv_box_message.setText(data.get("tv_box_message")
						.toString());
			}
			if (data.get("tv_box_time") != null) {
				viewHold.tv_box_time.setText(data.get("tv_box_time").toString());
			}
			break;

		default:

			break;
		}

	}

	/**
	 * Values above seven make userIds[position] throw for the extra rows.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount(){
		return count;
	}

	public class ViewHolder {
		
		ImageView iv_box_icon;
		
		TextView tv_box_title;
		
		TextView tv_box_message;
		
		TextView tv_box_time;
	}

}
