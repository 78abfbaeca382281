/*
 * Shows a paginated list of team activities held at one ball park, fetched from TeamAPI by the
 * park key. start packs the park name and key into the intent; onCreate reads them only on a fresh
 * launch, and on a restore the @InstanceState fields keep their saved values. init titles the
 * screen, wires the PaginationHelper to the recycler view and asks it to refresh. onLoadData
 * builds a new adapter from a page and onLoadMoreData appends a page to that adapter, so more
 * pages depend on an earlier onLoadData success. Tapping a row opens the detail screen for that
 * activity's timeKey.
 */
package com.dalmeno.golf.gui.main.finder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetTeamActivityListByBallResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.main.finder.adapter.FindActivityAdapter;
import com.dalmeno.golf.utils.PaginationHelper;

@InjectLayer(value = R.layout.activity_activities_of_ball_park, parent = R.id.common)
public class ActivitiesOfBallParkActivity extends BasicActivity implements PaginationHelper.LoadCallback, OnItemClickListener {

	@InstanceState
    private String ballParkName;
	
	@InstanceState
	private long ballKey;

	@InjectView
	private MultiRecyclerView multi_recycler_view;

	private FindActivityAdapter findActivityAdapter;
	
	private PaginationHelper paginationHelper = new PaginationHelper();

	public static void start(Context context,long ballKey,String ballParkName) {
		Intent intent = new Intent(context, ActivitiesOfBallParkActivity.class);
		intent.putExtra("ballParkName", ballParkName);
		intent.putExtra("ballKey", ballKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ballParkName = getIntent().getStringExtra("ballParkName");
			// A missing extra leaves the key at 0, which is then sent as the ball key on every
			// request.
			ballKey = getIntent().getLongExtra("ballKey", 0);
		}
	}

	@InjectInit
	void init() {
		initTitle(ballParkName + "球场活动");
		multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
		PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
		paginationHelper.refresh();
	}

	@Override
	public void stopLoad(int targetPage) {
		
	}

	@Override
	public void onLoadData(int targetPage) {
		final TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getTeamActivityListByBall(App.app.getUserId_2(), targetPage, ballKey,new PrintMessageCallback<GetTeamActivityListByBallResponse>() {

			@Override
			public void onSuccess(GetTeamActivityListByBallResponse t) {
				// The adapter is rebuilt on every onSuccess, even when the pack is not successful,
				// so any rows shown before are replaced by this response's list.
				findActivityAdapter = new FindActivityAdapter(t.getList(), ActivitiesOfBallParkActivity.this);
				findActivityAdapter.setOnItemClickListener(ActivitiesOfBallParkActivity.this);
				multi_recycler_view.setAdapter(findActivityAdapter);
				if (t.isPackSuccess()) {
					paginationHelper.setRefreshSuccess();
				} else {
					showBusinessError(t);
					paginationHelper.setRefreshFail();
				}
			}

			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				paginationHelper.setRefreshFail();
				// A transport failure clears the visible list, but findActivityAdapter still holds
				// the last adapter, so later appends and clicks act on the old data.
				multi_recycler_view.setAdapter(null);
			}

		});
	}

	@Override
	public void onLoadMoreData(int targetPage) {
		final TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getTeamActivityListByBall(App.app.getUserId_2(), targetPage, ballKey,new PrintMessageCallback<GetTeamActivityListByBallResponse>() {

			@Override
			public void onSuccess(GetTeamActivityListByBallResponse t) {
				if (t.isPackSuccess()) {
					paginationHelper.setLoadMoreSuccess();
					// Appends after the last row of the adapter made by onLoadData; if no first
					// page ever succeeded, findActivityAdapter is still null here.
					findActivityAdapter.addDataListAtLast(t.getList());
				} else {
					showBusinessError(t);
					paginationHelper.setLoadMoreFail();
				}

			}

			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				paginationHelper.setLoadMoreFail();
			}

		});
	}

	@Override
	public void onItemClick(RecyclerView.ViewHolder vh, int position) {
		// The position indexes the adapter's own list, so it matches the row only while that
		// adapter is the one attached to the view.
		TeamActivity bean =  findActivityAdapter.getDataAt(position);
		FindActivityDetailActivity.start(this, bean.timeKey);
	}

}
