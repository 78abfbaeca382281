/*
 * Lists selectable profession entries from the server and records the one the user taps. init
 * requests page 1 with 10 rows under key 0. result appends each row's description and workId to
 * dataList, then creates the RealtyAdapter on the first response or notifies it after that.
 * itemClick stores the tapped row's description and workId in GlobalValue.reality and
 * GlobalValue.workId and finishes the screen. click on tv_realty_get sends the chosen workId for
 * the stored userId under key 1, or just goes back if none is set.
 */
package com.dalmeno.golf.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.adapter.RealtyAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Reality;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent=R.id.common,value=R.layout.info_realty)
public class Info_RealtyActivity extends BasicActivity {
	@InjectAll
	Views v;
	private View rootView;
	@InjectView(binders=@InjectBinder(listeners=OnItemClick.class,method="itemClick"))
	private MyListView lv_realty_list;
	private RealtyAdapter adapter;
	private int page=1;
	/**
	 * One map per row with keys "tv_realty" and "workId"; the adapter holds this same list, so
	 * appending to it and notifying refreshes the rows.
	 */
	private ArrayList<HashMap<String,String>> dataList=new ArrayList<HashMap<String,String>>();
	private String workId;
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_realty_get;
	}
	private void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Highlights the row, then copies its values out. A row without a description becomes "",
		// so the label and GlobalValue.reality never receive null.
		adapter.changeSelect(position);
		workId=dataList.get(position).get("workId");
		String realty=dataList.get(position).get("tv_realty");
		if (realty==null) {
			realty="";
		}
		v.tv_realty_get.setText(realty);
		GlobalValue.reality=realty;
		GlobalValue.workId=workId;
		this.finish();
	}
	
	@InjectInit
	private void init(){
		initTitle(R.string.realty_choise);
		refreshParams=new LinkedHashMap<String, Object>();
		refreshParams.put("page", page+"");
		refreshParams.put("rows", "10");
		refreshCurrentList(GlobalValue.URL_USER_REALITYCHOISE, refreshParams, 0);
		addActivity(this);
	}
	//提交事件
	private void click(View v){
		if (!TextUtils.isEmpty(workId)) {
			refreshParams=new LinkedHashMap<String, Object>();
			refreshParams.put("userId", App.app.getData("userId"));
			refreshParams.put("workId", workId);
			refreshCurrentList(GlobalValue.URL_USER_UPDATE, refreshParams, 1);
		}else {
			back();
		}
	}
	@InjectHttp
	private void result(ResponseEntity r){
		// The progress dialog is dismissed before the key is checked, so every response closes it.
		dismissProgressDialog();
		switch (r.getKey()) {
		case 0:// 获取列表
			if (r.getStatus() == 0) {
				// 执行成功
				CommonListBean<Reality> beans=JsonUtils.getBeans(r.getContentAsString(), CommonListBean.class, Reality.class);
				// A response with null rows returns early, leaving the list and adapter unchanged.
				if (beans.getRows()!=null) {
					for (Reality data : beans.getRows()) {
						HashMap<String, String> hashMap=new HashMap<String, String>();
						// The "tv_realty" key is left out when the description is null; itemClick
						// turns that into "".
						if (data.getDesction()!=null) {
							hashMap.put("tv_realty",data.getDesction());
						}
						hashMap.put("workId", data.getWorkId());
						dataList.add(hashMap);
					}
				}else {
					return;
				}
				// The first response creates the adapter over dataList; later ones only notify it.
				if (adapter == null) {
					adapter=new RealtyAdapter(lv_realty_list, dataList,R.layout.realty_item);
					lv_realty_list.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				
			}
			break;
		case 1:// 提交修改
			if (r.getStatus() == 0) {
				// 执行成功
				CommonBean bean=JsonUtils.getBean(r.getContentAsString(), CommonBean.class, String.class);
				// On success it goes back; the server message is shown as a toast whatever the
				// outcome.
				if (bean.isSuccess()) {
					back();
				}
				showToast(bean.getMessage());
			}
			break;
		default:
			break;
		}
	}
}
