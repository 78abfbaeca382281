/*
 * Shows the current user's message box and opens one message category per tapped row. On init it
 * titles the screen and sends a request, keyed 0, with the user's id. The framework hands the HTTP
 * reply to result, which parses it into a message object and installs a fresh adapter built from
 * it. itemClick maps list positions 1 to 7 to a category type code and a title, and starts
 * MessageSonListActivity with both as extras.
 */
package com.dalmeno.golf.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.MineMessageAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.message;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.LinkedHashMap;

/**
 * The layout is placed inside the R.id.common container that BasicActivity provides.
 */
@InjectLayer(value = R.layout.scoing_historys, parent = R.id.common)
public class MineMessageBoxActivity extends BasicActivity {
	/**
	 * The binder calls the private method named "itemClick" by its name, so renaming that method
	 * breaks row taps without a compile error.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"))
	private ListView lv_scoing_list;
	/**
	 * Stays null until a successful reply has been parsed in result.
	 */
	private message messageInfo;
	private MineMessageAdapter adapter;
	@InjectAll
	Views v;

	/**
	 * The framework fills these fields by matching their names to view ids in the injected layout.
	 */
	class Views {
		private LinearLayout ll_history_all;
	}

	@InjectInit
	private void init() {
		v.ll_history_all.setBackgroundColor(Color.WHITE);
		initTitle(R.string.message_box);
		// refreshParams is not declared here, so it is inherited from BasicActivity; it is rebuilt
		// on each init so that only userId is sent.
		refreshParams = new LinkedHashMap<String, Object>();
		refreshParams.put("userId",
				App.app.getUserId_2() + "");
		// The final 0 is the request key, which result matches in its inner switch.
		refreshCurrentList(GlobalValue.URL_USER_MESSAGEBOX, refreshParams, 0);
		// This first adapter gets whatever messageInfo holds now, which is null unless a reply has
		// already been handled; result replaces it.
		adapter = new MineMessageAdapter(this, messageInfo);
		lv_scoing_list.setAdapter(adapter);

	}

	private Intent intent;

	/**
	 * Only positions 1 to 7 open a screen; position 0 and any other position fall through the
	 * switch and do nothing. For example, position 3 sends type "11" with the team title. Type
	 * codes are sent as strings, not numbers.
	 */
	private void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 1:
			intent = new Intent(this, MessageSonListActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("title", "球友消息");
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this, MessageSonListActivity.class);
			intent.putExtra("type", "14");
			intent.putExtra("title", "约球信息");
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this, MessageSonListActivity.class);
			intent.putExtra("type", "11");
			intent.putExtra("title", "球队信息");
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this, MessageSonListActivity.class);
			intent.putExtra("title", "悬赏信息");
			intent.putExtra("type", "15");
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(this, MessageSonListActivity.class);
			intent.putExtra("title", "赛事信息");
			intent.putExtra("type", "12");
			startActivity(intent);
			break;
		case 6:
			intent = new Intent(this, MessageSonListActivity.class);
			intent.putExtra("title", "社区信息");
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		case 7:
			intent = new Intent(this, MessageSonListActivity.class);
			intent.putExtra("title", "商城消息");
			intent.putExtra("type", "16");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Handles replies only when the status is 0 and the key is 0; the progress dialog is dismissed
	 * first, for every status.
	 */
	@InjectHttp
	private void result(ResponseEntity r) {
		dismissProgressDialog();
		switch (r.getStatus()) {
		case 0:
			switch (r.getKey()) {
			case 0:
				CommonBean<message> beaninfo2 = JsonUtils.getBean(
						r.getContentAsString(), CommonBean.class,
						message.class);
				if (beaninfo2.isSuccess()) {
					// An empty message is used when rows is null, so after any successful reply
					// the adapter never receives null.
					messageInfo = new message();
					if (beaninfo2.getRows() != null) {
						messageInfo = beaninfo2.getRows();
					}
					// A new adapter is built and set for each reply rather than updating the one
					// created in init.
					adapter = new MineMessageAdapter(this, messageInfo);
					lv_scoing_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
}
