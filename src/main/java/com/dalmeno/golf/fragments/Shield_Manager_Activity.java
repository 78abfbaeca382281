/*
 * Lists the accounts the current user has blocked, ten per page, and lets a long press lift a
 * block. init loads the first page and installs the long-press listener. The listener remembers
 * the pressed row's shieldId and position, then opens a confirm dialog whose confirm button sends
 * a request with key 1. result handles key 0 as a page of Shield rows and key 1 as the unblock
 * reply, removing the remembered row on success. call drives paging.
 */
package com.dalmeno.golf.fragments;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.adapter.Shield_ManageAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Shield;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 屏蔽的账号管理
 */
@InjectLayer(parent = R.id.common, value = R.layout.shield_manager)
public class Shield_Manager_Activity extends BasicActivity {
	@InjectAll
	Views v;
	private Shield_ManageAdapter adapter;

	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), pull = true, down = true)
	private ListView shield_listView;

	private int page = 1;

	private Button whether_btn_confirm, whether_btn_cancle;
	private TextView whether_cancle_tv;

	/**
	 * Most recently parsed list response; bean holds the most recent unblock reply.
	 */
	private CommonListBean<Shield> beans;

	private CommonBean bean;

	/**
	 * Rows keyed by view id names plus "shieldId", the id sent when unblocking.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	/**
	 * shieldId and position are set together on a long press and read when confirming and when the
	 * key 1 reply arrives. A second long press before that reply replaces both.
	 */
	private String shieldId;

    private int position;

	@InjectInit
	private void init() {
		initTitle(R.string.shield_manage);
		refresh();
		shield_listView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
                        // Returning false reports the long press as not consumed.
                        shieldId = dataList.get(position).get("shieldId")
								.toString();
                        Shield_Manager_Activity.this.position = position;
                        Toast();
						return false;
					}
				});
		addActivity(this);
	}

	public void refresh() {

		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("rows", "10");
		refreshParams.put("page", page + "");
		refreshParams.put("userId", App.app.getData("userId"));
		// Key 0 sends the reply to the list-building case in result.
		refreshCurrentList(GlobalValue.SHIELD_MANAGEN, refreshParams, 0);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		dismissProgressDialog();
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
			case 0:
				beans = JsonUtils.getBeans(r.getContentAsString(),
						CommonListBean.class, Shield.class);
				if (beans.getRows() != null) {
					// A null adapter means a first load or a pull-down reset, so the rows are
					// replaced; otherwise the page is added after the existing rows.
					if (adapter == null)
						dataList.clear();

					for (Shield data : beans.getRows()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("tv_shield", data.getUserName());
						map.put("shieldId", data.getShieldUserId());
						map.put("iv_shield", "http://images.example:8081/"
								+ data.getUserPic());
						dataList.add(map);
					}
					if (adapter == null) {
						adapter = new Shield_ManageAdapter(shield_listView,
								dataList, R.layout.shield_item);
						shield_listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else
					showToast(beans.getMessage());
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				break;
			case 1:
				bean = JsonUtils.getBean(r.getContentAsString(),
						CommonBean.class, String.class);
				showToast(bean.getMessage());
				// On success, the row at the remembered position is removed and the adapter is
				// refreshed; the message is shown either way.
				if (bean.isSuccess()) {
					dataList.remove(position);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * 删除过提示
	 */
	private void Toast() {
		// Builds a new dialog from whether_cancle_act on each call and rebinds the button and text
		// fields to its views.
		View views = LayoutInflater.from(this).inflate(
				R.layout.whether_cancle_act, null);
		whether_btn_cancle = (Button) views.findViewById(R.id.whether_btn_cancle);
		whether_btn_confirm = (Button) views
				.findViewById(R.id.whether_btn_confirm);
		whether_cancle_tv = (TextView) views.findViewById(R.id.whether_cancle_tv);
		
		whether_cancle_tv.setText("是否解除该用户的屏蔽?");
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(views, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The window fills the screen width and takes its height from the content.
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示大小
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		/**
		 * 取消或确定解除屏蔽
		 */
		whether_btn_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		whether_btn_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				// Sends the current userId and the remembered shieldId as "ids" under key 1, so
				// case 1 of result handles the reply.
				refreshParams = new LinkedHashMap<String, String>();
				refreshParams.put("userId", App.app.getData("userId"));
				refreshParams.put("ids", shieldId);
				refreshCurrentList(GlobalValue.SHIELD_CANCLE, refreshParams, 1);

			}
		});

	}

	@InjectPullRefresh
	public void call(int type) {
		// Type 1 always advances the page and adds the next page to the list. Type 2 clears the
		// adapter and restarts at page 1, so the reply replaces the list.
		switch (type) {
		case 1:
			page++;
			refresh();
			break;
		case 2:
			adapter = null;
			page = 1;
			refresh();
			break;
		}
	}

	class Views {
	}
}
