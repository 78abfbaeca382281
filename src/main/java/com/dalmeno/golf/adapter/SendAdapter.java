/*
 * Supplies a fixed two-row list of send_item rows. The caller shows or hides their checkboxes
 * through cstate, and their checked state follows the static Flag.flag. Each row's views are
 * cached in a Holder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.dalmeno.golf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;

public class SendAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	class Holder {
		ImageView send_iv;
		TextView send_tv, send_tv2, send_tv3;
		CheckBox send_checkbox;
	}

	public SendAdapter(Context context) {
		this.context = context;
	}
	/**
	 * 0 hides the checkbox on every row and any other value shows it. A change appears only after
	 * the list rebinds its rows, for example after notifyDataSetChanged.
	 */
	public int cstate = 0;
	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 public int getCstate() {
		return cstate;
	}

	public void setCstate(int cstate) {
		this.cstate = cstate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.send_item, parent, false);
			holder = new Holder();
			holder.send_iv = (ImageView) convertView
					.findViewById(R.id.send_iv);
			holder.send_tv = (TextView) convertView.findViewById(R.id.send_tv);
			holder.send_tv2 = (TextView) convertView
					.findViewById(R.id.send_tv2);
			holder.send_tv3 = (TextView) convertView
					.findViewById(R.id.send_tv3);

			holder.send_checkbox = (CheckBox) convertView
					.findViewById(R.id.send_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Visibility and checked state are set on every call, not only at inflation, because a
		// recycled row may carry the other state.
		if(cstate==0){
			holder.send_checkbox.setVisibility(View.GONE);
		}else {
			holder.send_checkbox.setVisibility(View.VISIBLE);
		}
		
		if(Flag.flag==true){
			holder.send_checkbox.setChecked(true);
		}else {
			holder.send_checkbox.setChecked(false);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

}
