/*
 * Shows a paged list of team members for one activity, with each member's avatar, name, mobile
 * number and a label saying whether they signed up online or are only intended members. start
 * passes the keys, the member count and the activity name, which are restored from saved state
 * when the screen is recreated. init sets the title and count and requests page 0. Pull-up appends
 * the next page, and pull-down or a RefreshEntity with key 10 rebuilds the list from page 0. A
 * failed request steps the page back. The right title action opens a web statistics page of the
 * activity's group details.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_member_list)
public class ActivityMemberList extends BasicActivity {

	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), pull = true, down = true)
	private ListView lv_teammemberlist;

	/**
	 * All four values are written in onSaveInstanceState and read back in onCreate, so the header
	 * and requests keep working after recreation.
	 */
	private long teamActivityKey;
	private long teamKey;
	private int count;
	private String activityName;

	@InjectAll
	Views v;

	private MyAdapter myAdapter;

	public static void start(Context context, long teamKey, long teamActivityKey, String activityName, int count) {
		Intent intent = new Intent(context, ActivityMemberList.class);
		intent.putExtra("teamActivityKey", teamActivityKey);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("count", count);
		intent.putExtra("activityName", activityName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Saved state takes priority over the launch intent. Missing intent extras become 0 or
		// null.
		if(savedInstanceState != null) {
			teamActivityKey = savedInstanceState.getLong("teamActivityKey");
			teamKey =savedInstanceState.getLong("teamKey");
			count = savedInstanceState.getInt("count");
			activityName = savedInstanceState.getString("activityName");
		} else {
			teamActivityKey = getIntent().getLongExtra("teamActivityKey", 0);
			teamKey = getIntent().getLongExtra("teamKey", 0);
			count = getIntent().getIntExtra("count", 0);
			activityName =  getIntent().getStringExtra("activityName");
		}
		
		// Paired with unregister in onDestroy. onEventMainThread receives refresh events only
		// while this screen exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamActivityKey", teamActivityKey);
		outState.putLong("teamKey", teamKey);
		outState.putInt("count", count);
		outState.putString("activityName", activityName);
	}

	@InjectInit
	private void init() {
		// The screen title is the activity name passed to start.
		initTitle(activityName);
		initRight("查看分组");

		// The count comes from the caller and is not updated as pages load.
		v.tv_member_count.setText("(" + count + ")");
		getList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Zero-based page index. It is raised before a pull-up request and lowered again when that
	 * request fails.
	 */
	private int page = 0;

	private void getList() {
		// The user id comes from App.getUserId_2 as a value that needs no parsing here.
		TeamFunc.getTeamActivitySignUpList(teamKey, teamActivityKey, page, App.app.getUserId_2(),
				new Callback<TeamActivitySignUpResponse>() {

					@Override
					public void onSuccess(TeamActivitySignUpResponse result) {
						// A response that is not a success shows its message as a toast and leaves
						// the list as it was.
						if (result.isPackSuccess()) {
							if (result.getTeamSignUpList() != null) {
								// The first page after start or refresh gets a new adapter; later
								// pages are appended to the rows already loaded.
								if (myAdapter == null) {
									myAdapter = new MyAdapter(null, ActivityMemberList.this);
									myAdapter.addDataListAtFirst(result.getTeamSignUpList());
									lv_teammemberlist.setAdapter(myAdapter);
								} else {
									myAdapter.addDataListAtLast(result.getTeamSignUpList());
								}
							}
						} else {
							ToastShow(ActivityMemberList.this, result.getPackResultMsg());
						}
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
					}

					@Override
					public void onFail() {
						// Example: if loading page 3 fails, page returns to 2, so the next pull-up
						// retries page 3. No toast is shown on failure here.
						if (page > 0) {
							page--;
						}
						// Both indicators are stopped, because the callback cannot tell whether a
						// pull-up or a pull-down started the request.
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
					}
				});
	}

	/**
	 * Key 10 triggers the same full reload as a pull-down. Other keys are ignored.
	 */
	public void onEventMainThread(RefreshEntity refresh) {
		if (refresh.getKey() == 10) {
			myAdapter = null;
			page = 0;
			getList();
		}

	}

	/**
	 * Opens StatisticsDataActivity with a group-detail URL built from the team key, the activity
	 * key and the user id, plus the tag "groupWatch" and a page title.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_second_menu_right:
			StatisticsDataActivity.start(this, URLUtils.getTeamActivityGroupDetailUrl(teamKey, teamActivityKey,
					App.app.getUserId_2()), "groupWatch", "报名详情");

			break;
		}
	}

	/**
	 * Code 1 advances the page and appends. Code 2 drops the adapter and reloads from page 0 into
	 * a new adapter.
	 */
	@InjectPullRefresh
	public void call(int refresh) {
		switch (refresh) {
		case 1:
			page++;
			getList();
			break;

		case 2:
			myAdapter = null;
			page = 0;
			getList();
			break;
		default:
			break;
		}
	}

	class Views {
		@InjectView
		private TextView tv_member_count;
	}

	/**
	 * Caches one row's views in the row's tag, so recycled rows skip findViewById.
	 */
	class Holder {

		private TextView tv_member_name;

		private TextView tv_is_online;

		private ImageView iv_member_icon;

		private TextView tv_member_mobile;
	}

	private class MyAdapter extends BaseObjectAdapter<TeamActivitySignUp> {

		public MyAdapter(List<TeamActivitySignUp> dataList, Context context) {
			super(dataList, context);
		}

		/**
		 * Fills each row from the member at this position. The avatar is loaded from the user's
		 * head URL with rounded corners, and the status label comes from signUpInfoKey.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TeamActivitySignUp teamActivitySignUp = getDataAt(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(ActivityMemberList.this, R.layout.activity_team_member_list, null);
				holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
				holder.tv_is_online = (TextView) convertView.findViewById(R.id.tv_is_online);
				holder.tv_member_mobile = (TextView) convertView.findViewById(R.id.tv_member_mobile);

				holder.iv_member_icon = (ImageView) convertView.findViewById(R.id.iv_member_icon);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Set on every bind, so recycled rows also scale their avatar to fill the view.
			holder.iv_member_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoadUtils.loadRoundCornerUserAvatar(holder.iv_member_icon, URLUtils.getUserHeadUrl(teamActivitySignUp.userKey));
			holder.tv_member_name.setText(teamActivitySignUp.name);
			String mobile = teamActivitySignUp.mobile;

			holder.tv_member_mobile.setText(mobile);

			// 当signUpInfoKey != -1的时候说明该用户已经报名参加活动，否则只是该球队成员，没有报名参加活动
			if (teamActivitySignUp.signUpInfoKey == -1) {
				holder.tv_is_online.setText("意向成员");
			} else {
				holder.tv_is_online.setText("线上报名");
			}

			return convertView;

		}

	}

}
