/*
 * Loads the logged-in user's friends from the server one page at a time and shows them in a
 * pull-to-refresh list, marking as checked each friend whose id already appears in
 * GlobalValue.globeFriend. refresh builds the request for the current page and sends it through
 * refreshCurrentList with key 0. result parses the reply into row maps, appends them to dataList,
 * then either creates the adapter or tells it the data changed. A null adapter field acts as a
 * reset flag: onPause and a pull with orientation 2 null it and set page back to 1, so the next
 * reply rebuilds the list from the first page.
 */
package com.dalmeno.golf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.MineGlobeAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.User;
import com.dalmeno.golf.common.BaseFragment;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MineFriendsFragment extends BaseFragment {
	/**
	 * Page number sent to the server; it starts at 1 and only grows on an orientation 1 pull while
	 * a list already exists.
	 */
	private int page = 1;
	@InjectAll
	Views v;
	@InjectView(binders = { @InjectBinder(listeners = { OnItemClick.class }, method = "itemClick") }, down = true, pull = true)
	private MyListView lv_minefriends_list;
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private MineGlobeAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.mine_friends, null);
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	@InjectInit
	private void init() {
		refresh();
	}

	/**
	 * Builds a fresh parameter map on each call and asks for 10 rows of the current page for the
	 * logged-in user; key 0 is how result recognises the reply.
	 */
	private void refresh() {
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("page", "" + page);
		refreshParams.put("rows", "10");
		refreshParams.put("userId", App.app.getData("userId"));
		refreshCurrentList(GlobalValue.URL_USER_MINEFRIENDS, refreshParams,
				0);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getStatus()) {
			case 0:
				// 如果请求成功
				switch (r.getKey()) {
					case 0:
						CommonListBean<User> userCommomList = (CommonListBean<User>) JsonUtils
								.getBeans(r.getContentAsString(),
										CommonListBean.class, User.class);
						if (userCommomList.getRows() != null) {
							// A null adapter means the list was reset, so old rows are dropped
							// before this page is appended; otherwise the page is added after the
							// rows already shown.
							if (adapter == null) {
								dataList.clear();
							}
							for (User user : userCommomList.getRows()) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								if (user.getPic() != null) {
									map.put("iv_globe_friends",
											"http://www.sportsclub.example:8081/" + user.getPic());
								}
								if (user.getUserName() != null) {
									map.put("tv_globe_nickname",
											user.getUserName());
								}
								if (user.getUserSign() != null) {
									map.put("tv_globe_info", user.getUserSign());
								}
								if (user.getUserId() != null) {
									map.put("id", user.getUserId());
								}
								// Every row starts unchecked, and the loop below may flip it.
								map.put("isChecked", "0");
								dataList.add(map);
							}
							// Checks every row, including rows from earlier pages, against every
							// globeFriend entry by id string; for example, 20 rows and 3 selected
							// friends make 60 comparisons.
							for (int i = 0; i < dataList.size(); i++) {
								if (GlobalValue.globeFriend.size() > 0) {
									for (int j = 0; j < GlobalValue.globeFriend
											.size(); j++) {
										if (GlobalValue.globeFriend.get(j)
												.get("id").toString()
												.equals(dataList.get(i).get("id")
														.toString())) {
											dataList.get(i).put("isChecked", "1");
										}
									}
								}
							}
							if (adapter == null) {
								adapter = new MineGlobeAdapter(lv_minefriends_list, dataList,
										R.layout.mine_globe_item);
								lv_minefriends_list.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
						// Runs after any successful key 0 reply, even when rows were null, so both
						// the header and footer spinners stop.
						PullToRefreshManager.getInstance()
								.onHeaderRefreshComplete();
						PullToRefreshManager.getInstance()
								.onFooterRefreshComplete();
						break;
				}
				break;
		}
	}

	@Override
	public void onPause() {
		// With adapter cleared and page set back to 1, the next reply after returning starts the
		// list over from page 1.
		adapter = null;
		page = 1;
		super.onPause();
	}

	@InjectPullRefresh
	public void call(int orientation) {
		switch (orientation) {
			// page is only advanced when a list exists, so a load-more right after a reset still
			// asks for page 1.
			case 1:
				if (adapter != null) {
					page++;
				}
				refresh();
				break;
			case 2:
				// Orientation 2 resets the list to page 1 in the same way as onPause.
				adapter = null;
				page = 1;
				refresh();
				break;
		}
	}

	class Views {

	}
}
