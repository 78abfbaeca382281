/*
 * Shows a paged list of people signed up for a team activity, with each person's avatar, name,
 * mobile number and paid amount; the right title action opens group management. start passes the
 * team and activity keys, a sign-up key and a count label. init reads them, registers for EventBus
 * and requests page 0. A pull-down refresh or a RefreshEntity with key 10 drops the adapter and
 * resets the page to 0, so the next response builds a fresh list. A pull-up increments the page
 * and appends rows, and a failed request steps the page back so the same page is asked for again.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.Intent;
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
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.team.TeamGroupDivideActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_member_list)
public class ActivityMangerMemberList extends BasicActivity {

	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), pull = true, down = true)
	private ListView lv_teammemberlist;

	/**
	 * Boxed from getLongExtra, which gives 0 when an extra is absent.
	 */
	private Long teamKey, activityKey, newSignUpKey;

	/**
	 * Shown unchanged inside parentheses in the header. It is not used for paging.
	 */
	private String count;

	@InjectAll
	Views v;

	private MyAdapter myAdapter;

	@InjectInit
	private void init() {
		initTitle("球队活动");
		initRight("管理分组");

		// Registration here is paired with unregister in onDestroy, so onEventMainThread receives
		// refresh events only while this screen exists.
		EventBus.getDefault().register(this);
		teamKey = getIntent().getLongExtra("teamKey", 0);
		activityKey = getIntent().getLongExtra("activityKey", 0);
		newSignUpKey = getIntent().getLongExtra("newSignUpKey", 0);
		count = getIntent().getStringExtra("count");
		v.tv_member_count.setText("(" + count + ")");
		getList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public static void start(Context context, long teamKey, long activityKey, long newSignUpKey, String count) {
		Intent intent = new Intent(context, ActivityMangerMemberList.class);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("activityKey", activityKey);
		intent.putExtra("newSignUpKey", newSignUpKey);
		intent.putExtra("count", count);
		context.startActivity(intent);
	}

	/**
	 * Zero-based page index. It is advanced before a pull-up request and rolled back if that
	 * request fails.
	 */
	private int page = 0;

	private void getList() {
		// The user id is kept as a string by App and parsed to a long for the request.
		TeamFunc.getTeamActivitySignUpList(teamKey, activityKey, page,
				Long.parseLong(App.app.getData("userId")), new Callback<TeamActivitySignUpResponse>() {

					@Override
					public void onSuccess(TeamActivitySignUpResponse result) {
						if (result.isPackSuccess()) {
							if (result.getTeamSignUpList() != null) {
								// The first page after start or refresh gets a new adapter; later
								// pages are appended to the rows already loaded.
								if (myAdapter == null) {
									myAdapter = new MyAdapter(null, ActivityMangerMemberList.this);
									myAdapter.addDataListAtFirst(result.getTeamSignUpList());
									lv_teammemberlist.setAdapter(myAdapter);
								} else {
									myAdapter.addDataListAtLast(result.getTeamSignUpList());
								}
							}
						} else {
							ToastShow(ActivityMangerMemberList.this, result.getPackResultMsg());
						}
						// Both the header and footer indicators are stopped whichever gesture
						// started the request, because the callback does not know which one it
						// was.
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
					}

					@Override
					public void onFail() {
						// Example: a failed load of page 2 sets page back to 1, so the next
						// pull-up asks for page 2 again. Page 0 is never decremented below zero.
						if (page > 0) {
							page--;
						}
						ToastShow(ActivityMangerMemberList.this, "网络请求失败");
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
					}
				});
	}

	/**
	 * Handles only the right title action. It opens grouping with the team, activity and sign-up
	 * keys.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_second_menu_right:
			TeamGroupDivideActivity.start(this, teamKey, activityKey, newSignUpKey);
			break;
		}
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
	 * Code 1 loads the next page and appends it. Code 2 discards the adapter and reloads from page
	 * 0, so the success callback creates a new adapter.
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

		private TextView tv_member_money;

		private ImageView iv_member_icon;

		private TextView tv_member_mobile;
	}

	private class MyAdapter extends BaseObjectAdapter<TeamActivitySignUp> {

		public MyAdapter(List<TeamActivitySignUp> dataList, Context context) {
			super(dataList, context);
		}

		/**
		 * Builds each row from the sign-up at this position: a rounded avatar fetched from the
		 * user's head URL, then name, mobile and paid amount.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TeamActivitySignUp teamActivitySignUp = getDataAt(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(ActivityMangerMemberList.this, R.layout.activity_team_member_list, null);
				holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
				holder.tv_member_mobile = (TextView) convertView.findViewById(R.id.tv_member_mobile);
				holder.tv_member_money = (TextView) convertView.findViewById(R.id.tv_member_money);

				// The amount is made visible only when a row is inflated. Recycled rows keep that
				// state.
				holder.tv_member_money.setVisibility(View.VISIBLE);

				holder.iv_member_icon = (ImageView) convertView.findViewById(R.id.iv_member_icon);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.iv_member_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoadUtils.loadRoundCornerUserAvatar(holder.iv_member_icon, URLUtils.getUserHeadUrl(teamActivitySignUp.userKey));
			holder.tv_member_name.setText(teamActivitySignUp.name);
			String mobile = teamActivitySignUp.mobile;

			holder.tv_member_mobile.setText(mobile);
			// Concatenating with an empty string turns the amount into text for display.
			holder.tv_member_money.setText(teamActivitySignUp.payMoney + "");

			return convertView;

		}

	}

}
