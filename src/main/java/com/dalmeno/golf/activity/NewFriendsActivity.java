/*
 * Shows a paged list of users from the follow-list query and opens a user's page when a row is
 * tapped. init sets the title and loads page 1; pull gestures change the page and reload through
 * refresh, and onHttpResult (key 0) either builds the adapter from the first non-empty page or
 * appends rows to it. The page and adapter fields are shared by these paths: a null adapter means
 * the next non-empty response replaces the list instead of extending it.
 */
package com.dalmeno.golf.activity;

import com.dalmeno.golf.gui.common.activity.BasicActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.dalmeno.golf.adapter.NewFrendsAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.NewFriend;
import com.dalmeno.golf.fragments.Mine_AttentionFragment;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 新的朋友 
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_new_frends)
public class NewFriendsActivity extends BasicActivity {

	@InjectView(binders = { @InjectBinder(listeners = { OnItemClick.class }, method = "itemClick") }, down = true, pull = true)
	private ListView							newfriends_listview;
	private NewFrendsAdapter					adapter;
	/**
	 * Page number sent with each request; starts at 1, is raised by pull-up and is reset to 1 by
	 * pull-down.
	 */
	private int									page		= 1;

	@InjectInit
	private void init() {
		initTitle(R.string.new_friends);
		refresh();
	}

	/**
	 * Reads the tapped row through the list view's own adapter and passes its user id, turned into
	 * a string, to the attention screen.
	 */
	protected void itemClick(AdapterView<?> adapterView, View item, int position, long id) {
		NewFrendsAdapter adapter = (NewFrendsAdapter) adapterView.getAdapter();
		NewFriend data = adapter.getDataAt(position);
		Mine_AttentionFragment.start(NewFriendsActivity.this,"" + data.getUserId());
	}

	@InjectPullRefresh
	private void onPullOrDown(int types) {
		switch (types) {
		// Type 1 (pull up) asks for the next page, whose rows are appended to the current adapter.
		case 1: // 上拉加载更多，给页码加1，并刷新页面
			page++;
			refresh();
			break;
		case 2:// 下拉刷新执行的操作，页码重置，刷新页面
			// Clearing the adapter makes onHttpResult build a fresh adapter from the reply instead
			// of appending to the old rows.
			adapter = null;
			page = 1;
			refresh();
			break;
		}
	}

	// 刷新页面
	private void refresh() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Asks for 10 rows per page; request key 0 routes the reply to the case in onHttpResult.
		params.put("userId", "0");
		params.put("otherUserId", App.app.getData("userId"));
		params.put("page", page + "");
		params.put("rows", "10");
		refreshCurrentList(GlobalValue.URL_USER_QUERYBYFOLLOWLIST, params, 0);
	}

	@InjectHttp
	private void onHttpResult(ResponseEntity res) {
		switch (res.getKey()) {
		case 0: // 刷新列表数据
			CommonListBean<NewFriend> fum = JsonUtils.getBeans(res.getContentAsString(), CommonListBean.class, NewFriend.class);
			if (fum != null) {
				if (!fum.getSuccess()) {
					showToast(fum.getMessage());
				} else {

					List<NewFriend> rows = fum.getRows();
					// A missing or empty row list leaves the shown list unchanged.
					if (rows != null && rows.size() > 0) {
						if (adapter == null) {
							adapter = new NewFrendsAdapter(rows, NewFriendsActivity.this);
							newfriends_listview.setAdapter(adapter);
						} else
							adapter.addDataListAtLast(rows);
					}
				}
			}
			// Both refresh indicators are closed for every key-0 reply, including a parse failure
			// or an error message.
			PullToRefreshManager.getInstance().onHeaderRefreshComplete();
			PullToRefreshManager.getInstance().onFooterRefreshComplete();
			break;
		}
	}
}
