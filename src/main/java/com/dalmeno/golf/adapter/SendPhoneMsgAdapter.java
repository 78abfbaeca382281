/*
 * Lists contacts from maps that hold contactName and phoneNumber, one row each with a name, a
 * divider and a button. The button opens the platform SMS composer addressed to that contact. The
 * message is prefilled with an invitation built from string resources and the shared GlobalValue
 * time and ball address.
 */
package com.dalmeno.golf.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.GlobalValue;

import java.util.List;
import java.util.Map;

public class SendPhoneMsgAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public SendPhoneMsgAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		// A null list gives an empty view instead of a crash.
		if (list != null) {
			return list.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.send_phonemsg_item, null);
			vh = new ViewHolder();
			vh.send_msg_name = (TextView) v.findViewById(R.id.send_msg_name);
			vh.send_msg_bt = (Button) v.findViewById(R.id.send_msg_bt);
			vh.send_msg_line = v.findViewById(R.id.send_msg_line);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		// Each map must hold a non-null contactName, or toString throws.
		vh.send_msg_name.setText(list.get(position).get("contactName")
				.toString());
		// Only the last row hides its divider. The else branch is needed because a recycled row
		// may arrive with the divider already hidden.
		if (position == list.size() - 1) {
			vh.send_msg_line.setVisibility(View.GONE);
		} else {
			vh.send_msg_line.setVisibility(View.VISIBLE);
		}
		vh.send_msg_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 跳转到编辑短信的界面
				
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
				// The listener captures the final position, so each tap uses the map of the row as
				// last bound. The smsto scheme aims the intent at messaging apps, and the sms_body
				// extra prefills the text.
				sendIntent.setData(Uri.parse("smsto:"
						+ list.get(position).get("phoneNumber")));
				sendIntent.putExtra(
						"sms_body",
						"Hi~"
								+ list.get(position).get("contactName")
								+ ","
								+ context.getResources().getString(
										R.string.message_content_1)
								+ GlobalValue.time
								+ "在"
								+  GlobalValue.ballAddress
								+ context.getResources().getString(
										R.string.message_content_2)
								+ "http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
				context.startActivity(sendIntent);
			}
		});
		return v;

	}

	class ViewHolder {
		TextView send_msg_name;
		Button send_msg_bt;
		View send_msg_line;
	}
}
