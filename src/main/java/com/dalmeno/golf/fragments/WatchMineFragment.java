/*
 * Fetches a paged list of user records with OKHttpUtils and shows them in a pull-to-refresh list,
 * sending the id from App.app.getUserId_2() as otherUserId. init opens a cancellable progress
 * dialog and loads page 1. The success callback turns each record into a map in dataList, then
 * either builds the adapter or notifies it. call moves to the next page or resets to page 1, and
 * tapping a row opens MineAttentionActivity for that row's userId.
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
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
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
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class WatchMineFragment extends BaseFragment {

	/**
	 * Null marks a fresh load: the next success clears dataList and sets a new adapter; call(2)
	 * sets it to null for that reason.
	 */
	private Mine_WatchAdapter adapter;
	@InjectAll
	Views v;
	@InjectView(down = true,pull = true)
	private MyListView lv_mine_watch_list;
	private int page=1;
	//关注的uId
	private String UserId = "0";
	/**
	 * 列表的数据
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Inflates without a parent, then injects this fragment's annotated fields from that layout so
	 * the list field is bound to a view in it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View layout = inflater.inflate(R.layout.mine_watch, null);
		Handler_Inject.injectFragment(this, layout);
		return layout;
	}

	@InjectInit
	@SuppressLint("NewApi")
	private void init() {
		// Cancelling the dialog calls stopNetRequest to abandon the pending load.
		showProgressDialog(null, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				stopNetRequest();
			}
		});
		refresh();
		// Position indexes dataList. Here the userId is passed as a string "userId" extra, while
		// UserPraiseActivity passes a long through MineAttentionActivity.start.
		lv_mine_watch_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent(getActivity(), MineAttentionActivity.class);
				intent.putExtra("userId",dataList.get(position).get("userId").toString());
				startActivity(intent);
			}
		});
	}
	private void refresh() {
		// A new map is built for each request. It holds the current page, a fixed 10 rows, UserId
		// (set to "0" and never changed here) and the app's user id as otherUserId.
		LinkedHashMap<String, Object> refreshParams = new LinkedHashMap<String, Object>();
		refreshParams.put("page", "" + page);
		refreshParams.put("rows", "10");
		refreshParams.put("userId", UserId);
		refreshParams.put("otherUserId", ""+App.app.getUserId_2());
		OKHttpUtils.asyncGet(GlobalValue.URL_USER_QUERYBYFOLLOWLIST, refreshParams, this, new ObjectCallback<CommonListBean<TAboutBallJoin>>(CommonListBean.class,TAboutBallJoin.class, new PrintMessageCallback<CommonListBean<TAboutBallJoin>>(activity) {
			@Override
			public void onSuccess(CommonListBean<TAboutBallJoin> beans) {
				// Only init shows the dialog, so later pull loads show progress through the pull
				// indicators alone.
				dismissProgressDialog();
				if (beans.getRows()!=null) {
					// Rows are appended only while an adapter exists, which keeps page 2's rows
					// after page 1's.
					if (adapter==null) {
						dataList.clear();
					}
					for (TAboutBallJoin data : beans.getRows()) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The whole record is kept under "info" beside the display values.
						map.put("info", data);
						if (data.getPic()!=null) {
							map.put("iv_mw_icon", "http://www.app-server.example:8081/"+data.getPic());
						}
						if (data.getUserName()!=null) {
							map.put("tv_mw_nickname",data.getUserName());
						}
						// Age is the current year minus the first four characters of the birthday,
						// with month and day ignored. The birthday must start with a four-digit
						// year, or the substring or valueOf call throws.
						SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");    
						Date curDate = new Date(System.currentTimeMillis());
						int nowYear=Integer.valueOf(formatter.format(curDate).substring(0, 4));
						if (data.getBirthday()!=null) {
							map.put("tv_age_num", nowYear-Integer.valueOf(data.getBirthday().substring(0, 4))+"");
						}
						if (data.getAlmost()!=null) {
							map.put("tv_almost_num", data.getAlmost());
						}
						if (data.getAddress()!=null) {
							map.put("tv_mw_address", data.getAddress());
						}
						map.put("sex", data.getSex());
						map.put("userId", data.getUserId()+"");
						dataList.add(map);
					}
					if (adapter==null) {
						adapter = new Mine_WatchAdapter(lv_mine_watch_list,dataList,R.layout.mine_watch_item);
						lv_mine_watch_list.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
				}
				// Both indicators stop on success whichever pull started the load.
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
			}
			@Override
			public void onFail(Callback.ERROR error) {
				// super.onFail runs first, then the dialog and indicators are cleared as in
				// onSuccess.
				super.onFail(error);	
				dismissProgressDialog();
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
			}}));
	}

	@InjectPullRefresh
	public void call(int t) {
		switch (t) {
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
