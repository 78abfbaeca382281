/*
 * Shows the details of one team activity and the actions a user can take on it. The activity key
 * comes from saved state or from the launching intent. After the views are injected, the init
 * method attaches the sticky title bar and starts the first load. That load fetches the activity,
 * the caller's team-member record, the cost list and the display flags from TeamAPI, caches them
 * in fields, and renders them in setupView. Later reloads are triggered by event-bus events whose
 * key matches this activity. Clicks open member, album, score, reward, lucky-draw, sign-up and
 * share flows, and most are gated on the cached member record.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.album.AlbumMediaScanActivity;
import com.dalmeno.golf.gui.team.reward.PublishAwardActivity;
import com.dalmeno.golf.gui.team.score.ScoreLiveBoradcastActivity;
import com.dalmeno.golf.gui.team.score.TeamScoreRankingActivity;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.StickyScrollView;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.util.List;

/** 活动详情 */
@InjectLayer(R.layout.activity_team_activity_detail)
public class ActivityDetailActivity extends BasicActivity {
	/**
	 * Key of the activity shown, or -1 when the intent carries no "activityKey" extra. It is saved
	 * in onSaveInstanceState so that a recreated screen loads the same activity.
	 */
	private long teamActivityKey;
	
	/**
	 * Together with the fields below, this is assigned only in the success branch of loadData.
	 * setupView, doShare and the click handlers read these cached values.
	 */
	private TeamActivity activity;
	private List<ActivityCost> costList;
	private boolean hasSignUp;
	private TeamMember teamMember;
	/**
	 * Chooses which screen the grade row opens: the ranking once scores are released, otherwise
	 * the live broadcast.
	 */
	private boolean hasReleaseScore;
	/**
	 * Applied near the end of setupView, so it decides the grade row's visibility.
	 */
	private boolean showScore;
	/**
	 * Applied last in setupView, so it overrides the sign-up bar visibility chosen by the date and
	 * sign-up checks.
	 */
	private boolean showSignUp;

	@InjectView
	private View ll_sign_up, ll_cancel_sign_up;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View tv_sign_up, tv_cancel_sign_up;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View tv_sign_up_for_friends;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View tv_sign_up_for_friends2;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View iv_back;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View share;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View ll_check_member;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View ll_click_quest;
	@InjectView
	private TextView tv_activity_name;// 活动名称
	@InjectView
	private TextView tv_activity_address;// 球场地址
	@InjectView
	private TextView tv_activity_ballname;// 球场名称
	@InjectView
	private TextView tv_activityapplyabortdate;// 报名截至时间
	@InjectView
	private TextView tv_activity_startdate;// 活动开始时间

	@InjectView
	private TextView tv_checkignuppeople;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View rl_activity_detail;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View rl_lucky_draw;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View rl_album;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View rl_look_grade;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private View rl_look_reward;
	
	@InjectView
	private TextView tv_activity_info;// 活动简介

	@InjectView
	private LinearLayout ll_cost;

	@InjectView
	private View ll_cost_container;
	
	@InjectView
	private ImageView activity_bg,activityicon;
	//下滑
	@InjectView
	private View titleBar;
	@InjectView
	private StickyScrollView stickyScrollView;
	
	/**
	 * Entry point for other screens; onCreate reads the key back under the same "activityKey"
	 * name.
	 */
	public static void start(Context context, long activityKey) {
		Intent intent = new Intent(context, ActivityDetailActivity.class);
		intent.putExtra("activityKey", activityKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the three onEventMainThread handlers
		// only run while this screen exists.
		EventBus.getDefault().register(this);

		// Saved state takes priority over the intent, so a recreated activity keeps the key it
		// had.
		if (savedInstanceState != null) {
			teamActivityKey = savedInstanceState.getLong("activityKey");
		} else {
			teamActivityKey = getIntent().getLongExtra("activityKey", -1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("activityKey", teamActivityKey);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);// 注销事件总线注册
	}

	/**
	 * Called by the injection framework once the layout views are bound, so the injected fields
	 * are usable here.
	 */
	@InjectInit
	private void intView() {
		stickyScrollView.attachToTitleBar(titleBar);
		// Clears any cached copy of this activity's background image before setupView loads it
		// again.
		ImageLoadUtils.removeCache(URLUtils.getActivityBackgroundImageUrl(teamActivityKey));// 清空BG
		// Tells other subscribers which activity key is now being viewed.
		EventBus.getDefault().post(Event.OnEnterActivityDetailEvent.obtain(teamActivityKey));
		loadData();
	}

	void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			finish();
			break;
		// 查看成员
		case R.id.ll_check_member:
			// Non-members get a toast. Managers open the management screen keyed by timeKey, and
			// other members open the read-only list with sumCount. The click is counted in all
			// three branches.
			if (!AppUtils.isTeamMember(teamMember)) {
				Toast.makeText(ActivityDetailActivity.this, "您不是球队成员，无法查看。", Toast.LENGTH_SHORT).show();
			} else if (AppUtils.isTeamActivityManager(teamMember)) {
				ActivityMemberManageActivity.start(this, activity.teamKey, activity.timeKey, activity.name);
			} else {
				ActivityMemberListActivity.start(this,activity.teamKey, teamActivityKey,activity.sumCount);
			}
			AppStatistics.onTeamActivityMembersClick(this);
			break;
		// 活动相册
		case R.id.rl_album:
			// Returns before the statistics call, so denied album clicks are not counted.
			if (!AppUtils.isTeamMember(teamMember)) {
				Toast.makeText(ActivityDetailActivity.this, "您不是球队成员，无法查看。", Toast.LENGTH_SHORT).show();
				return;
			}
			AlbumMediaScanActivity.start(ActivityDetailActivity.this, 0L, activity.teamKey, teamActivityKey, activity.teamName, true, AlbumMediaScanActivity.ENTER_FROM_ACTIVITY);
			AppStatistics.onTeamActivityAlbumClick(this);
			break;
		case R.id.rl_look_grade:
			// Unlike the album and reward cases, this does not return early, so denied grade
			// clicks are still counted.
			if(!AppUtils.isTeamMember(teamMember)){
				showToast("您不是球队成员，无法查看。");
			} else if(hasReleaseScore){//已发布成绩
				TeamScoreRankingActivity.start(this, activity.teamKey, activity.timeKey);
			} else {
				ScoreLiveBoradcastActivity.start(this, activity.timeKey);
			}
			AppStatistics.onTeamActivityGradeClick(this);
			break;
			
		case R.id.rl_look_reward:
			if (!AppUtils.isTeamMember(teamMember)) {
				Toast.makeText(ActivityDetailActivity.this, "您不是球队成员，无法查看。", Toast.LENGTH_SHORT).show();
				return;
			}
			PublishAwardActivity.start(this, activity.teamKey, activity.timeKey);
			AppStatistics.onTeamActivityAwardPrizeClick(this);
			break;
		case R.id.rl_lucky_draw:
			// Users who have signed up may open the lucky draw even if they are not team members.
			if(hasSignUp||AppUtils.isTeamMember(teamMember)){
				WebViewActivityUtils.toLuckDrawActivity(this,App.app.getUserId_2(), activity.teamKey, teamActivityKey);
			} else {
				Toast.makeText(ActivityDetailActivity.this, "您不是球队成员，无法查看。", Toast.LENGTH_SHORT).show();
				return;
			}
			AppStatistics.onTeamActivityWithdrawClick(this);
			break;
		// 活动问题
		case R.id.ll_click_quest:
			// Dials the organiser's mobile through ActivityUtils; nothing happens when no number
			// was returned.
			String number = activity.userMobile;
			if (!TextUtils.isEmpty(number)) {
				ActivityUtils.deal(this, number);
			}
			break;
		case R.id.share:
			// Sharing is skipped until a load has filled the activity.
			if (activity != null) {
				doShare();
			}
			break;
		// 立即报名
		case R.id.tv_sign_up:
			if (!AppUtils.isTeamMember(teamMember)) {
				Toast.makeText(ActivityDetailActivity.this, "您不是球队成员，无法报名。", Toast.LENGTH_SHORT).show();
				return;
			}
			// Sign-up is keyed by the activity's timeKey. The result arrives back here as a
			// sign-up event that reloads this screen.
			SignUpActivity.start(this, activity.timeKey);
			AppStatistics.onTeamActivitySignUpClick(this);
			break;
		// 给朋友报名
		case R.id.tv_sign_up_for_friends:
			// Both sign-up-for-friends buttons share one path and are not gated on membership
			// here.
			signUpForFriends();
			break;
		// 取消报名
		case R.id.tv_cancel_sign_up:
			if (activity != null) {
				SignUpCancelActivity.start(ActivityDetailActivity.this, activity);
			}
			break;
		case R.id.tv_sign_up_for_friends2:
			signUpForFriends();
			break;
		}
	}

	/**
	 * Each of the three handlers ignores events for other activities and reloads everything for
	 * its own key.
	 */
	void onEventMainThread(Event.OnTeamActivitySignUpCancelEvent event) {
		if (event.getActivityKey() == teamActivityKey) {
			loadData();
		}
	}

	void onEventMainThread(Event.OnTeamActivitySignUpEvent event) {
		if(event.getActivityKey() == teamActivityKey){
			loadData();
		}
	}
	
	void onEventMainThread(Event.OnTeamActivityInfoChangeEvent event) {
		if (event.getActivityKey() == teamActivityKey) {
			loadData();
		}
	}

	private void loadData() {
		// Cancelling the loading dialog closes the screen, because there would be nothing to show.
		showProgressDialog(null, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ActivityDetailActivity.this.finish();
			}
		});
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivity(teamActivityKey, App.app.getUserId_2(), new PrintMessageCallback<TeamActivityResponse>(this) {
			@Override
			public void onSuccess(TeamActivityResponse result) {
				dismissProgressDialog();
				// On a business error, the fields keep the values of any previous load.
				if (result.isPackSuccess()) {
					activity = result.getActivity();
					teamMember = result.getTeamMember();
					costList = result.getCostList();
					hasSignUp = result.isHasSignUp();
					hasReleaseScore = result.isHasReleaseScore();
					showScore = result.isShowScore();
					showSignUp = result.isShowSignUp();
					// setupView is called only after every field has been assigned, because it
					// reads them all.
					setupView();
				} else {
					showBusinessError(result);
				}
			}
			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				// A network failure leaves the screen as it was and only removes the dialog.
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 分享
	 */
	private void doShare() {
		// Example: ballName "A", no beginDate, no subsidy, and costs (果岭费, 500) and (球童费, null)
		// give "活动场地：A，果岭费500.0元;球童费0.0元。".
		StringBuilder shareContent = new StringBuilder("活动场地：");
		shareContent.append(activity.ballName).append("，");

		if (activity.beginDate != null) {
			shareContent.append("活动时间：");

			shareContent.append(DateUtils.format("yyyy-MM-dd HH:mm", activity.beginDate)).append("，");
		}

		// The subsidy appears only when it is present and greater than zero.
		if (activity.subsidyPrice != null && activity.subsidyPrice.doubleValue() > 0.0) {
			shareContent.append("平台补贴：").append(activity.subsidyPrice.doubleValue()).append("元").append("。");
		}

		if (costList != null) {
			for (int i = 0; i < costList.size(); i++) {
				ActivityCost activityCost = costList.get(i);
				// A null money value is shared as 0.0, while setupView leaves that cost out
				// entirely.
				shareContent.append(activityCost.costName).append(activityCost.money == null ? 0.0 : activityCost.money.doubleValue()).append("元");
				// The last cost ends the text with a full stop, and the earlier costs are
				// separated by semicolons.
				if (i == costList.size() - 1) {
					shareContent.append("。");
				} else {
					shareContent.append(";");
				}
			}
		}

		// The title is the activity name followed by "报名". The thumbnail is requested at 100 by
		// 100.
		ShareDialog.share(this, getSupportFragmentManager(), activity.name + "报名", shareContent.toString(), URLUtils.getTeamActivityShareTargetUrl(activity.teamKey, activity.timeKey, App.app.getUserId_2()), URLUtils.getActivityBackgroundImageUrl(activity.timeKey, 100, 100), new ShareUtils.LogListener(this));
	}

	private void setupView() {
		// The cost section is hidden when the list is null or empty.
		if (costList == null || costList.isEmpty()) {
			ll_cost_container.setVisibility(View.GONE);
		} else {
			ll_cost_container.setVisibility(View.VISIBLE);
		}
		// Cleared first so that each reload rebuilds the rows instead of adding duplicates.
		ll_cost.removeAllViews();
		if (costList != null && costList.size() > 0) {
			for (int i = 0; i < costList.size(); i++) {
				View costItem = LayoutInflater.from(this).inflate(R.layout.cost_item_for_detials, ll_cost, false);
				// Items with null money are inflated but never added. If every item lacks money,
				// the container stays visible with no rows.
				if (costList.get(i).money != null) {
					ll_cost.addView(costItem);
					TextView tv_cost_name = (TextView) costItem.findViewById(R.id.tv_cost_name);
					TextView tv_cost_price = (TextView) costItem.findViewById(R.id.tv_cost_price);
					tv_cost_name.setText(costList.get(i).costName);
					tv_cost_price.setText(costList.get(i).money + "");
				}
			}
		}
		tv_activity_name.setText(activity.name);
		tv_activity_address.setText(activity.ballAddress);
		tv_activity_ballname.setText(activity.ballName);

		// The start shows date and time, while the sign-up deadline shows the date only.
		String startDate = DateUtils.format("yyyy年MM月dd日 HH时mm分", activity.beginDate);
		String signUpDate = DateUtils.format("yyyy年MM月dd日", activity.signUpEndTime);

		tv_activity_startdate.setText(startDate);
		tv_activityapplyabortdate.setText(signUpDate);

		if (!TextUtils.isEmpty(activity.info)) {
			tv_activity_info.setVisibility(View.VISIBLE);
			tv_activity_info.setText(activity.info);
		} else {
			tv_activity_info.setVisibility(View.GONE);
		}

		// INVISIBLE rather than GONE keeps the layout space when nobody has signed up.
		if (activity.sumCount == 0) {
			tv_checkignuppeople.setVisibility(View.INVISIBLE);
		} else {
			tv_checkignuppeople.setVisibility(View.VISIBLE);
			tv_checkignuppeople.setText(AppUtils.getSignUpUserNumberDisplay(activity));
		}
		
		// 背景图
		ImageLoadUtils.loadActivityBG(activity_bg, URLUtils.getActivityBackgroundImageUrl(activity.timeKey));
		// 图标
		ImageLoadUtils.loadTeamAvatar(activityicon, URLUtils.getTeamImageUrl(activity.teamKey, ViewUtils.dip2px(ActivityDetailActivity.this, 60), ViewUtils.dip2px(ActivityDetailActivity.this, 60)));

		// 是否报名
		if (activity.endDate.compareTo(getTime()) < 0) {// 活动已结束
			// The checks run in order: activity ended, then sign-up deadline passed, then already
			// signed up. In the first two cases both bars are hidden.
			ll_sign_up.setVisibility(View.GONE);
			ll_cancel_sign_up.setVisibility(View.GONE);
		} else if (activity.signUpEndTime.compareTo(getTime()) < 0) {// 已过报名截止时间
			ll_sign_up.setVisibility(View.GONE);
			ll_cancel_sign_up.setVisibility(View.GONE);
		} else if (hasSignUp) {// 已报名
			ll_sign_up.setVisibility(View.GONE);
			ll_cancel_sign_up.setVisibility(View.VISIBLE);
		} else {// 未报名
			ll_sign_up.setVisibility(View.VISIBLE);
			ll_cancel_sign_up.setVisibility(View.GONE);
		}
		rl_look_grade.setVisibility(showScore ? View.VISIBLE : View.GONE);//是否显示公布成绩
		// This overrides the sign-up bar chosen by the branches above; for example, showSignUp
		// true shows it even after the deadline. The cancel bar keeps its earlier visibility.
		ll_sign_up.setVisibility((showSignUp ? View.VISIBLE : View.GONE));//是否显示报名
	}

	private void signUpForFriends() {
		// Does nothing until a load returns a member record. The team key comes from that record
		// rather than from the activity.
		if (teamMember != null) {
			AddSignUpPersonActivity2.startForSignUpForFriends(this, teamMember.teamKey, teamActivityKey);
			AppStatistics.onTeamActivitySignUpMoreClick(this);
		}
	}
}
