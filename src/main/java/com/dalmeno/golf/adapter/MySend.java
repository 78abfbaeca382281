/*
 * Fragment that lists sent items through SendAdapter and offers a select-all check box. showBox
 * reveals the hidden panel and passes 1 to the adapter's setCstate. Toggling send_ch1 writes the
 * same static Flag.flag that MyReceive writes, then redraws the list.
 */
package com.dalmeno.golf.adapter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalmeno.golf.R;

public class MySend extends Fragment implements CompoundButton.OnCheckedChangeListener{
	private View view ;
	private ListView send_listview;//启动布局
	private CheckBox send_ch1;//启动多选框
	private SendAdapter sad;
	private RelativeLayout send_gone;//隐藏布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_send, container, false);
		initView();
		return view;
	}
	public void initView(){
		send_listview = (ListView)view.findViewById(R.id.send_listview);
		send_ch1 = (CheckBox)view.findViewById(R.id.send_ch1);
		send_ch1.setOnCheckedChangeListener(this);
		sad = new SendAdapter(getActivity());
		send_listview.setAdapter(sad);
		send_gone = (RelativeLayout)view.findViewById(R.id.send_gone);
	}
	/**
	 * 显示多选框
	 */
	public void showBox(){
		// send_gone is null until onCreateView has run, so an earlier call does nothing.
		if(send_gone!=null){
			send_gone.setVisibility(View.VISIBLE);
			sad.setCstate(1);
			sad.notifyDataSetChanged();
		}
	}
	/**
	 * 多选框的监听事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Flag.flag is shared with MyReceive, so a toggle here also changes what that fragment's
		// adapter reads on its next redraw.
		if(send_ch1.isChecked()){
			Flag.flag = true;
			sad.notifyDataSetChanged();
		}else{
			Flag.flag = false;
			sad.notifyDataSetChanged();
		}
	}

}
