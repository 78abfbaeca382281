/*
 * Loads a paged list of nearby users for the stored coordinates and turns each returned user into
 * a row map for MineFriendsAdapter. Rows whose id appears in GlobalValue.globeNearFriend are
 * marked as checked. init sends the first request and registers with EventBus, result builds the
 * rows, call drives paging from pull gestures, and onPause resets paging and unregisters. The
 * adapter field also acts as a flag: while it is null, the next response replaces dataList instead
 * of adding to it.
 */
package com.dalmeno.golf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.MineFriendsAdapter;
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

/**
 * 附近朋友Fragment
 */
public class NearbyFriendFragment extends BaseFragment {

	@InjectAll
	Views v;

	/**
	 * Page number sent with each request; it starts at 1 and goes back to 1 in call type 2 and in
	 * onPause.
	 */
	private int page = 1;

	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), pull = true, down = true)
	private MyListView lv_nearbyfriends_list;

	private MineFriendsAdapter adapter;

	/**
	 * Rows shown by the adapter, keyed by view id names plus "id" and "isChecked" ("0" or "1").
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.nearby_friends, null);
		// Binds the annotated fields and listeners of this fragment to the inflated view before
		// the view is handed back.
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	@InjectInit
	private void init() {
		refresh();
		// 注册eventbus
		EventBus.getDefault().register(this);
	}

	private void refresh() {
		// Each request asks for 10 rows of the current page, sending GlobalValue.jing as xIndex
		// and GlobalValue.wei as yIndex. The final 0 is the key that case 0 in result handles.
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("page", page + "");
		refreshParams.put("rows", "10");
		refreshParams.put("userId", App.app.getData("userId"));
		refreshParams.put("xIndex", GlobalValue.jing + "");
		refreshParams.put("yIndex", GlobalValue.wei + "");
		refreshCurrentList(GlobalValue.URL_USER_NEARBYFRIENDS, refreshParams, 0);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		pd.dismiss();
		// A response with a non-zero status is not handled; only the progress dialog is dismissed.
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
			case 0:
				CommonListBean<User> beans = JsonUtils.getBeans(
						r.getContentAsString(), CommonListBean.class,
						User.class);
				// When rows is null, the list is left unchanged, but the pull indicators below are
				// still completed.
				if (beans.getRows() != null) {
					// A null adapter means a first load or a pull-down reset, so old rows are
					// dropped. Otherwise the new page is added after the existing rows.
					if (adapter == null)
						dataList.clear();

					for (User data : beans.getRows()) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Each key is set only when its value is non-null, so a missing field
						// leaves that key out of the map. The picture name is prefixed with the
						// image host.
						if (data.getPic() != null) {
							map.put("iv_mine_friends", "http://images.example:8081/"
									+ data.getPic());
						}
						if (data.getUserName() != null) {
							map.put("tv_minefriends_nickname",
									data.getUserName());
						}
						if (data.getUserSign() != null) {
							map.put("tv_mine_info", data.getUserSign());
						}
						if (data.getUserId() != null) {
							map.put("id", data.getUserId());
						}
						if (data.getDistance() != null) {
							// A distance of 3.5, for example, becomes "3.5公里".
							map.put("tv_mine_distance", data.getDistance() + "公里");
						}
						map.put("isChecked","0");
						dataList.add(map);
					}
					// 全局定义一个数组，把关注好友的集合传过来，如果全局数组里有附近好友的id，那么把它的ischecked标位1
					for(int i = 0;i<dataList.size();i++){
						if(GlobalValue.globeNearFriend.size()>0){
						for(int j =0;j<GlobalValue.globeNearFriend.size();j++){
							if(GlobalValue.globeNearFriend.get(j).get("id").toString().equals(dataList.get(i).get("id").toString())){
								dataList.get(i).put("isChecked", "1");
							}
						}
						
						}
					}
					// The first load creates and attaches the adapter; later loads reuse it and
					// only notify it of the change.
					if (adapter == null) {
						adapter = new MineFriendsAdapter(lv_nearbyfriends_list,
								dataList, R.layout.mine_friends_item);
						lv_nearbyfriends_list.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();

				break;
			}
		}
	}

	@InjectPullRefresh
	public void call(int type) {
		// Type 1 loads the next page, but page only advances once an adapter exists, so a pull
		// before any data arrives requests page 1 again. Type 2 clears the adapter and restarts at
		// page 1, so the response replaces the list.
		switch (type) {
		case 1:
			if (adapter != null) {
				page++;
			}
			refresh();
			break;
		case 2:
			adapter = null;
			page = 1;
			refresh();
			break;
		}
	}

	@Override
	public void onPause() {
		// Clearing adapter and page here makes the next response build a new adapter over a
		// cleared list. The unregister call pairs with the register call in init.
		adapter = null;
		page = 1;
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private View ll_community_picture;
	}
}
