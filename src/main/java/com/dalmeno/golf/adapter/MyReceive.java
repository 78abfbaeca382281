/*
 * Fragment that lists received items through ReceiveAdapter and offers a select-all check box.
 * showAllcheckBox reveals the hidden panel and puts the adapter into check-box mode. Toggling
 * receive_ch1 writes the static Flag.flag, which the adapter reads to check or clear every row on
 * redraw.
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

public class MyReceive extends Fragment implements CompoundButton.OnCheckedChangeListener{
private View view=null;
private ListView receive_listview;//启动布局
private CheckBox receive_ch1;//启动多选框
private ReceiveAdapter ra;//收到动态的适配器
private RelativeLayout receive_gone;//隐藏布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_receive, container, false);
		initView();
		return view;
	}
	/**
	 * Needs view to be inflated first, since every lookup goes through it; onCreateView calls it
	 * right after inflating.
	 */
	public void initView(){
		receive_listview = (ListView)view.findViewById(R.id.receive_listview);
		receive_ch1 = (CheckBox)view.findViewById(R.id.receive_ch1);
		receive_ch1.setOnCheckedChangeListener(this);//启动状态监听器
		ra = new ReceiveAdapter(getActivity());
		receive_listview.setAdapter(ra);
		receive_gone= (RelativeLayout)view.findViewById(R.id.receive_gone);
	}
	/**
	 * 显示多选框
	 */
	public void showAllcheckBox(){
		// receive_gone is null until onCreateView has run, so an earlier call does nothing.
		if(receive_gone!=null){
			receive_gone.setVisibility(View.VISIBLE);
			ra.setCheckstate(1);
			ra.notifyDataSetChanged();
		}
	}
	/**
	 * 多选框的监听事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the box itself instead of the isChecked argument; the listener is set only on
		// receive_ch1, so both give the same value.
		if(receive_ch1.isChecked()){
			Flag.flag = true;
			ra.notifyDataSetChanged();
		}else{
			Flag.flag = false;
			ra.notifyDataSetChanged();
		}
	}

}
