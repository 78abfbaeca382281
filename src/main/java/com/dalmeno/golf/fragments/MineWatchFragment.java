/*
 * Shows a pull-to-refresh list of the users the current user follows, fetched 10 per page. refresh
 * sends the page number, the user id and otherUserId to the follow-list URL. onSuccess turns each
 * returned row into a map of display fields and appends it to dataList. A null adapter marks a
 * fresh load: dataList is cleared and a new adapter is created, otherwise the existing adapter is
 * notified. call drives paging: a pull up loads the next page, and a pull down resets to page 1
 * with the adapter set to null. Tapping a row opens MineAttentionActivity for that row's user.
 */
package com.dalmeno.golf.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
import com.dalmeno.golf.adapter.Mine_WatchAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.TAboutBallJoin;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.view.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MineWatchFragment extends BaseFragment {
	/**
	 * pull and down enable both refresh directions; the framework reports which one fired through
	 * call.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), pull = true, down = true)
	private MyListView lv_mine_watch_list;
	private CommonListBean<TAboutBallJoin> beans;
	private Mine_WatchAdapter adapter;
	/**
	 * Page numbers start at 1; call increments page to load more and resets it to 1 on a full
	 * reload.
	 */
	private int page = 1;
	/**
	 * Always sent as "0"; nothing in this class changes it.
	 */
	private String otherUserId = "0";
	@InjectAll
	Views v;
	/**
	 * Backs the adapter; it grows by up to 10 maps per successful page and is cleared only when
	 * adapter is null.
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflater is stored in a field that BaseFragment declares.
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.mine_watch, null);
		// Binds the annotated fields against rootView; lv_mine_watch_list and v are unusable
		// before this call.
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}

	class Views {
	}

	@SuppressLint("NewApi")
	@InjectInit
	private void init() {
		// Cancelling the dialog stops the in-flight request.
		showProgressDialog(null, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MineWatchFragment.this.stopNetRequest();
			}
		});
		refresh();
	}

	@SuppressLint("NewApi")
	private void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), MineAttentionActivity.class);
		// position indexes dataList directly; the "userId" entry holds the followed user's id,
		// taken from getOtherUserId.
		intent.putExtra("userId", dataList.get(position).get("userId")
				.toString());
		startActivity(intent);
	}

	private void refresh() {
		LinkedHashMap<String, Object> refreshParams = new LinkedHashMap<String, Object>();
		refreshParams.put("page", page + "");
		refreshParams.put("rows",
				"10");
		refreshParams.put("userId",
				App.app.getUserId_2() + "");
		refreshParams.put("otherUserId", otherUserId);
		// The reply is parsed as CommonListBean of TAboutBallJoin rows before onSuccess or onFail
		// runs.
		OKHttpUtils.asyncGet(GlobalValue.URL_USER_QUERYBYFOLLOWLIST,
				refreshParams, this, new ObjectCallback(CommonListBean.class,
						TAboutBallJoin.class,
						new PrintMessageCallback<CommonListBean<TAboutBallJoin>>(
								activity) {
							@Override
							public void onSuccess(
									CommonListBean<TAboutBallJoin> beans) {
								dismissProgressDialog();
								if (beans.getRows() != null) {
									// A null adapter means page 1 after init or a pull down, so
									// earlier rows are dropped; for later pages, rows are
									// appended.
									if (adapter == null) {
										dataList.clear();
									}
									for (TAboutBallJoin data : beans.getRows()) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("info", data);
										if (data.getPic() != null) {
											map.put(
													"iv_mw_icon",
													"http://img.example:8081/"
															+ data.getPic());
										}
										if (data.getUserName() != null) {
											map.put("tv_mw_nickname",
													data.getUserName());
										}
										// Age is the current year minus the birth year, both taken
										// as the first four characters of their date strings.
										// Month and day are ignored, so a user whose birthday has
										// not yet come this year is shown one year older. The
										// birthday must have at least four leading digits, or
										// parsing throws.
										Date curDate = new Date(System.currentTimeMillis());
										int nowYear = Integer.valueOf(DateUtils
												.formatYYYY_MM_DD(curDate)
												.substring(0, 4));
										if (data.getBirthday() != null) {
											map.put("tv_age_num", (nowYear - Integer
													.valueOf(data.getBirthday()
															.substring(0, 4)))
													+ "");
										}
										if (data.getAlmost() != null) {
											map.put("tv_almost_num",
													data.getAlmost());
										}
										if (data.getAddress() != null) {
											map.put("tv_mw_address",
													data.getAddress());
										}
										// sex and userId are put into every row, even when other
										// fields are skipped.
										map.put("sex", data.getSex());
										map.put("userId",
												data.getOtherUserId() + "");
										dataList.add(map);
									}
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									} else {
										adapter = new Mine_WatchAdapter(
												lv_mine_watch_list, dataList,
												R.layout.mine_watch_item);
										lv_mine_watch_list.setAdapter(adapter);
									}
								} else {
									// When rows is null the server message is shown, and the list
									// is left as it was.
									showToast(beans.getMessage());
								}
								// Both header and footer completion are signalled whichever
								// direction fired, so neither spinner stays visible.
								PullToRefreshManager.getInstance()
										.onHeaderRefreshComplete();
								PullToRefreshManager.getInstance()
										.onFooterRefreshComplete();
							}

							@Override
							public void onFail(Callback.ERROR error) {
								super.onFail(error);
								// The dialog and refresh spinners are cleared on failure as well,
								// so a failed load does not leave them running.
								dismissProgressDialog();
								PullToRefreshManager.getInstance()
										.onHeaderRefreshComplete();
								PullToRefreshManager.getInstance()
										.onFooterRefreshComplete();
							}
						}));
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		dismissProgressDialog();
		switch (r.getStatus()) {
		case 0:
			switch (r.getKey()) {
			}
			break;
		}
	}

	/**
	 * refreshType 1 loads the next page and appends to it. refreshType 2 reloads from page 1;
	 * setting adapter to null makes onSuccess clear dataList and build a new adapter. Other values
	 * are ignored.
	 */
	@InjectPullRefresh
	public void call(int refreshType) {
		switch (refreshType) {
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
}
