/*
 * Lists the people signed up for one team activity in a paged RecyclerView, with a letter side bar
 * for jumping to a name. PaginationHelper drives loading: a refresh calls onLoadData, which
 * replaces the adapter, and a load-more calls onLoadMoreData, which appends to it. Both loads also
 * store the team and activity names that the right title button needs to open the group view.
 * Sign-up and cancellation events restart the list from a refresh.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.activity.adapter.ActivityMemberAdapter;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.utils.PaginationHelper;
import com.dalmeno.golf.view.SideBar;

@InjectLayer(parent = R.id.common, value = R.layout.activity_member_list)
public class ActivityMemberListActivity extends BasicActivity implements PaginationHelper.LoadCallback,SideBar.OnTouchingLetterChangedListener{
    PaginationHelper   paginationHelper = new PaginationHelper();
	private long teamActivityKey;//球队活动的key，就是时间
	private long teamKey;
	private int count;
	private ActivityMemberAdapter activityMemberAdapter;
	/**
	 * Together with activityName, this stays null until a load returns a list, and until then the
	 * group button does nothing.
	 */
	private String teamName;
	private String activityName;
	
	@InjectView
	private MultiRecyclerView multi_recycler_view;
	
	@InjectView
	private SideBar sideBar;
	
	public static void start(Context context, long teamKey, long teamActivityKey, int count) {
		Intent intent = new Intent(context, ActivityMemberListActivity.class);
		intent.putExtra("teamActivityKey", teamActivityKey);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("count", count);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the intent, and missing extras default to 0.
		if (savedInstanceState != null) {
			teamActivityKey = savedInstanceState.getLong("teamActivityKey");
			teamKey = savedInstanceState.getLong("teamKey");
			count = savedInstanceState.getInt("count");
		} else {
			teamActivityKey = getIntent().getLongExtra("teamActivityKey", 0);
			teamKey = getIntent().getLongExtra("teamKey", 0);
			count = getIntent().getIntExtra("count",0);
		}
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);//注册
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamActivityKey", teamActivityKey);
		outState.putLong("teamKey", teamKey);
		outState.putInt("count", count);
	}

	@InjectInit
	private void init() {
		initTitle("活动成员");
		initRight("查看分组");
	    multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
		// The helper must be bound to the view and this callback before refresh, so that the first
		// refresh reaches onLoadData.
		PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
		sideBar.setOnTouchingLetterChangedListener(this);
		paginationHelper.refresh();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*
	 * 刷新
	 */
	public void onEventMainThread(Event.OnTeamActivitySignUpCancelEvent entity){
		// These handlers refresh on any sign-up event, whatever its activity key.
		paginationHelper.refresh();
	}
	/*
	 * 刷新
	 */
	public void onEventMainThread(Event.OnTeamActivitySignUpEvent entity){
		paginationHelper.refresh();
	}
	
	public void click(View v) {
		switch (v.getId()) {
		//查看分组
		case R.id.tv_second_menu_right:
			// Both names must be non-empty, and they are only set by a load that returned a list.
			if (!TextUtils.isEmpty(teamName)&&!TextUtils.isEmpty(activityName)) {
				WebViewActivityUtils.toGroupDetailActivity(this, teamKey, teamActivityKey,teamName, activityName);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onLoadData(int page) {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivitySignUpList(teamKey, teamActivityKey, page,App.app.getUserId_2(), new PrintMessageCallback<TeamActivitySignUpResponse>(this) {
			@Override
			public void onSuccess(TeamActivitySignUpResponse result) {
				showBusinessError(result);
    			if(result.isPackSuccess()){
    				paginationHelper.setRefreshSuccess();
    				if (result.getTeamSignUpList()!=null) {
    					// Each successful refresh creates a fresh adapter, so earlier pages are
    					// dropped. A null list keeps the previous adapter and names.
    					activityMemberAdapter = new ActivityMemberAdapter(result.getTeamSignUpList(), ActivityMemberListActivity.this, false);
					    multi_recycler_view.setAdapter(activityMemberAdapter);
						teamName = result.getTeamName();
						activityName = result.getActivityName();
					}
    			}else{
    				paginationHelper.setRefreshFail();
    				// A failed refresh empties the list.
    				multi_recycler_view.setAdapter(null);
    			}
			}
			
			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				paginationHelper.setRefreshFail();
				multi_recycler_view.setAdapter(null);
			}
		});
	}

	@Override
	public void stopLoad(int page) {
	}

	@Override
	public void onLoadMoreData(int page) {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivitySignUpList(teamKey, teamActivityKey,page,App.app.getUserId_2(), new PrintMessageCallback<TeamActivitySignUpResponse>(this) {
			@Override
			public void onSuccess(TeamActivitySignUpResponse result) {
				showBusinessError(result);
				if(result.isPackSuccess()){
    				paginationHelper.setLoadMoreSuccess();
    				if (result.getTeamSignUpList()!=null) {
    					// Appends to the adapter created by the last successful refresh, so
    					// load-more relies on a refresh having succeeded first.
    					activityMemberAdapter.addDataListAtLast(result.getTeamSignUpList());
						teamName = result.getTeamName();
						activityName = result.getActivityName();
					}
    			}else{
    				paginationHelper.setLoadMoreFail();
    			}
			}
			
			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				// A failed load-more keeps the rows already shown.
				paginationHelper.setLoadMoreFail();
			}
		});
	}

	
	@Override
	public void onTouchingLetterChanged(String str) {
		// The adapter is null before the first list arrives. A negative index means no name starts
		// with that letter, so the list does not scroll.
		if (activityMemberAdapter != null) {
			int position = activityMemberAdapter.getIndexByFirstChar(str);
			if (position >= 0) {
				multi_recycler_view.scrollToPosition(position);
			}
		}
	}

	@Override
	public void onTouchUp() {
	}
}
