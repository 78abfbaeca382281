/*
 * Lists the messages of one type for the signed-in user, ten per page, with pull-down refresh and
 * pull-up paging. The caller's intent supplies the title and message type; freshen() posts the
 * request for the current page, result() turns each returned TChatContext into a map and appends
 * it to dataList, and call(int) moves the page number before asking again. The adapter field
 * doubles as a flag: null means the next reply starts the list over.
 */
package com.dalmeno.golf.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.MessageSonAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.TChatContext;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.common, value = R.layout.scoing_historys)
public class MessageSonListActivity extends BasicActivity {
	@InjectAll
	Views v;

	private String title;
	private String type;
	@InjectView(down = true, pull = true, binders = { @InjectBinder(listeners = OnItemClick.class, method = "itemClick") })
	private ListView lv_scoing_list;
	private Intent intent;
	private int page = 1;
	/**
	 * Shared with the adapter, which displays this same list; rows are appended here and the
	 * adapter is told to redraw.
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private MessageSonAdapter adapter;
	private CommonListBean<TChatContext> beans;

	@InjectInit
	private void init() {
		v.ll_history_all.setBackgroundColor(Color.WHITE); 
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		initTitle(title);
		// page is still 1 on first load, so the first request asks for rows 1 to 10.
		freshen();
	}

	public void freshen() {
		showProgressDialog(getString(R.string.content_is_loading));
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("page", "" + page);
		// Page size is fixed at 10; page is sent as a page number, not an offset.
		refreshParams.put("rows", "" + 10);
		refreshParams.put("userId", "" + App.app.getUserId_2());
		//消息类型
		refreshParams.put("messType", type);
		refreshCurrentList(GlobalValue.URL_MESSAGESON_LIST, refreshParams, 0);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		dismissProgressDialog();
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
			case 0:
				beans = JsonUtils.getBean(r.getContentAsString(), CommonListBean.class, TChatContext.class);
				if (beans.getSuccess()) {
					// A null adapter means a first load or a pull-down refresh, so old rows are
					// dropped; on paging the adapter exists and new rows are appended.
					if (adapter == null) {
						dataList.clear();
					}
					for (TChatContext data : beans.getRows()) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Optional fields are put in the map only when present, so the adapter
						// sees a missing key for them, while the counter and user id are always
						// added as strings.
						if (data.getuPic() != null) {
							map.put("iv_message_type", "http://www.app-server.example:8081/" + data.getuPic());
						}
						if (data.getTitle() != null) {
							map.put("tv_system_title", data.getTitle());
						}
						if (data.getCreateTime() != null) {
							map.put("tv_system_times", data.getCreateTime());
						}
						if (data.getContent() != null) {
							map.put("tv_system_details", data.getContent());
						}

						if(data.getuName() != null) {
							map.put("name",data.getuName());
						}

						map.put("tv_message_size", "" + data.getSeeCount());

						map.put("userId", "" + data.getUserId());


						dataList.add(map);
					}
					if (adapter == null) {
						// Created on the first successful reply with layout message_box; later
						// replies reuse it and only notify it of the change.
						adapter = new MessageSonAdapter(lv_scoing_list, dataList, R.layout.message_box);
						lv_scoing_list.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					showToast(beans.getMessage());
				}
				// Both pull indicators are stopped whatever the outcome, so neither stays spinning
				// after a failed load.
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				break;
			}
		}
	}

	@InjectPullRefresh
	public void call(int type) {
		switch (type) {
		case 1:
			page++;
			freshen();
			break;
		case 2:
			adapter = null;
			page = 1;
			freshen();
			break;
		}
	}

	class Views {
		private LinearLayout ll_history_all;
	}

}
