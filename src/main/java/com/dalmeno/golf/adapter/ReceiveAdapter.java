/*
 * Adapter for a fixed list of two receive_item rows; no item data is bound. checkstate set to 0
 * hides every row's check box and any other value shows them. The static Flag.flag checks or
 * clears every box together on each redraw. Row views are built once and their Holder is cached in
 * the view tag.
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

/**
 * 收到动态适配器
 * checkstate 标识启动多选框状态
 */

public class ReceiveAdapter extends BaseAdapter implements View.OnClickListener{
private Context context;
/**
 * Holds the holder of the row most recently bound, overwritten on every getView call.
 */
public Holder holder;
public int checkstate= 0 ;//默认不启动多选框

public int getCheckstate() {
	return checkstate;
}
public void setCheckstate(int checkstate) {
	this.checkstate = checkstate;
}
	public ReceiveAdapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		// Always two rows, whatever the data.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated and its views looked up once, then the Holder rides in the tag so
		// recycled rows skip findViewById.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.receive_item, parent,false);
			holder = new Holder();
			holder.receive_iv = (ImageView)convertView.findViewById(R.id.receive_iv);
			holder.receive_tv = (TextView)convertView.findViewById(R.id.receive_tv);
			holder.receive_tv2 = (TextView)convertView.findViewById(R.id.receive_tv2);
			holder.receive_tv3 = (TextView)convertView.findViewById(R.id.receive_tv3);
			holder.ch1 = (CheckBox)convertView.findViewById(R.id.ch1);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
// Set on every bind, so a recycled row matches the current mode.
if(checkstate==0){//默认不启动多选框
			holder.ch1.setVisibility(View.GONE);
		}else{//启动多选框
			holder.ch1.setVisibility(View.VISIBLE);
		}
// Every redraw forces every box to Flag.flag, so a box ticked by hand takes the flag's value again
// the next time its row is bound.
if(Flag.flag){
	System.out.println("flag的值==="+Flag.flag);
	holder.ch1.setChecked(true);
}else{
	holder.ch1.setChecked(false);
}
		
		return convertView;
	}
	class Holder{
		private ImageView receive_iv;
		private TextView receive_tv;
		private TextView receive_tv2;
		private TextView receive_tv3;
		private CheckBox ch1;
	}
	@Override
	public void onClick(View v) {
	}

}
