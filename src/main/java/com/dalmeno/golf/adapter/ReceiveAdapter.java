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
		return 2;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		
		if(arg1==null){
			arg1 = LayoutInflater.from(context).inflate(R.layout.receive_item, arg2,false);
			holder = new Holder();
			holder.receive_iv = (ImageView)arg1.findViewById(R.id.receive_iv);
			holder.receive_tv = (TextView)arg1.findViewById(R.id.receive_tv);
			holder.receive_tv2 = (TextView)arg1.findViewById(R.id.receive_tv2);
			holder.receive_tv3 = (TextView)arg1.findViewById(R.id.receive_tv3);
			holder.ch1 = (CheckBox)arg1.findViewById(R.id.ch1);
			arg1.setTag(holder);
		}else{
			holder = (Holder)arg1.getTag();
		}
		
if(checkstate==0){//默认不启动多选框
			holder.ch1.setVisibility(View.GONE);
		}else{//启动多选框
			holder.ch1.setVisibility(View.VISIBLE);
		}
if(Flag.flag){
	System.out.println("flag的值==="+Flag.flag);
	holder.ch1.setChecked(true);
}else{
	holder.ch1.setChecked(false);
}
		
		return arg1;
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
