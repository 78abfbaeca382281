/*
 * Shows recommended players for the current user, one page at a time from
 * UserFriendApi.getRecommendFriendList. Each load replaces the adapter contents; the right menu
 * "下一批" (next batch) goes through click, which raises the page and reloads. Tapping a row opens
 * its profile, and the add action opens the add-friend request screen. The activity is on the
 * EventBus from onCreate to onDestroy so that an OnApplyAddRecommendFriendEvent can mark the
 * matching player as chosen.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetRecommendFriendResponse;
import com.dalmeno.golf.bean.RecommendFriendBean;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.chat.adapter.RecommendFriendAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 * 球友推荐
 */
@InjectLayer(value = R.layout.activity_recommend_friends, parent = R.id.common)
public class RecommendFriendsActivity extends BasicActivity implements AdapterView.OnItemClickListener, RecommendFriendAdapter.OnAddFriendListener{

	@InjectView(down = false, pull = false)
	private ListView listView;
	/**
	 * Zero-based page of recommendations; it only ever increases.
	 */
	private int page;
	private RecommendFriendAdapter adapter;

	public static void start(Context context) {
		Intent intent = new Intent(context, RecommendFriendsActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy keeps the activity on the bus for its
		// whole lifetime, so events sent while the add-friend screen is on top still reach it.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@InjectInit
	private void init() {
		initTitle("推荐球友");
		initRight("下一批");
		listView.setOnItemClickListener(this);
		// The adapter is created once with no data; each load swaps in its list through
		// setDataList.
		adapter = new RecommendFriendAdapter(null, this);
		adapter.setOnAddFriendListener(this);
		listView.setAdapter(adapter);

		refresh();
	}
	
	void click(View v) {
		// Each tap asks for the following batch; for example, after the initial page 0 the first
		// tap loads page 1.
		page ++ ;
		refresh();
	}

	private void refresh() {
		showProgressDialog(null, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopNetRequest();
			}
		});
		UserFriendApi uf = APIFactory.get(UserFriendApi.class);
		uf.getRecommendFriendList(App.app.getUserId_2(), page, new PrintMessageCallback<GetRecommendFriendResponse>(this){
			@Override
			public void onSuccess(GetRecommendFriendResponse result) {
				dismissProgressDialog();
				if(result.isPackSuccess()){
					// Replaces the rows rather than appending, so only the latest batch is shown.
					adapter.setDataList(result.getList());
				}else{
					Toast.makeText(RecommendFriendsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}		
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RecommendFriendAdapter recommendFriendAdapter = (RecommendFriendAdapter) parent.getAdapter();
		RecommendFriendBean recommendFriendBean = recommendFriendAdapter.getDataAt(position);
		FriendDetailsActivity.start(this, recommendFriendBean.friendKey);
	}
	
	@Override
	public void onAddFriend(long userKey) {
		// Only opens the request screen; the row is marked later, when the apply event arrives.
		SendApplyAddFriendActivity.start(this, userKey);
	}
	
	/**
	 * When an apply event arrives, the matching player is found by friend key and added to the
	 * adapter's chosen set. If that player is not in the current batch, nothing changes.
	 */
	private void onEventMainThread(Event.OnApplyAddRecommendFriendEvent event) {
		//接收到申请添加好友的消息,选中当前的球友
		if (adapter != null) {
			RecommendFriendBean bean = adapter.findDataByFriendKey(event.getFriendKey());
			if(bean != null) {
				adapter.getChooseModeController().addChooseData(bean);
			}
		}
	}
	
}
