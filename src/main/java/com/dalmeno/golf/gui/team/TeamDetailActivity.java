/*
 * Shows one golf team's detail screen and sends taps on it to related screens. start passes the
 * team key as the "teamKey" extra, and onCreate, onNewIntent and onSaveInstanceState keep that key
 * across new launches and recreation. setupView fetches the team and the current user's membership
 * through TeamAPI and stores them in teamInfo and memberInfo. initView then builds one of six
 * layouts, chosen by the team's review state, the membership state and the member's power. onClick
 * reads the same two fields to open lists, the album, scores, sharing or management, and
 * getTeamInfoMemberInfo fetches both again before opening personal settings.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamInfoResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.album.TeamAlbumScanActivity;
import com.dalmeno.golf.gui.team.score.TeamScoreHistoryCardActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.StickyScrollView;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_details)
public class TeamDetailActivity extends BasicActivity implements
		View.OnClickListener {

	@InjectView
	private ImageView iv_back;
	@InjectView
	private ImageView iv_share;
	@InjectView
	private TextView tv_captain_name, tv_team_activity_info;

	@InjectView
	private TextView btn_join, btn_invite;
	@InjectView
	private TextView tv_team_name, tv_team_desc_or_activity;
	@InjectView
	private TextView tv_team_location, tv_team_create_time, tv_team_size;
	@InjectView
	private RelativeLayout rl_team_captain, rl_team_member, rl_team_activity,
			rl_team_album, rl_team_manage, rl_team_score, rl_team_info,
			rl_team_self_setting, rl_team_desc_or_activity;
	@InjectView
	private LinearLayout ll_container_team_location_time;
	@InjectView
	private LinearLayout ll_container_team_desc_or_activity,
			ll_container_team_activity_info, ll_apply_btn_container,
			ll_click_quest;
	@InjectView
	private ImageView iv_team_img, iv_team_logo, iv_border_desc,
			iv_border_activity;

	@InjectView
	private ImageView iv_activity_divide;
	@InjectView
	private View titleBar;
	@InjectView
	private StickyScrollView stickySrollView;

	/**
	 * Key of the team shown, or 0 when the launching intent has no "teamKey" extra. setupView, the
	 * member list, the score history and the invite link use it, while other paths use
	 * teamInfo.timeKey from the response.
	 */
	private long teamKey;
	/**
	 * Team from the last successful fetch. It is null until then, which is why the onClick cases
	 * reachable from init check it first.
	 */
	private Team teamInfo;
	/**
	 * Current user's membership record. After a successful fetch, null means the user has no
	 * record in this team, and initView shows the stranger layout.
	 */
	private TeamMember memberInfo;

	/**
	 * Opens this screen for one team. The key travels as the long extra "teamKey", which onCreate
	 * and onNewIntent read back.
	 */
	public static void start(Context context, long teamKey) {
		Intent intent = new Intent(context, TeamDetailActivity.class);
		intent.putExtra("teamKey", teamKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored bundle takes priority over the intent, so a recreated activity shows the same
		// team, using the value that onSaveInstanceState wrote.
		if (savedInstanceState != null) {
			teamKey = savedInstanceState.getLong("teamKey");
		} else {
			teamKey = getIntent().getLongExtra("teamKey", 0L);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamKey", teamKey);
	}

	@InjectInit
	private void init() {
		setMenuVisible(false);

		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);

		stickySrollView.attachToTitleBar(titleBar);

		setupView();
	}

	/**
	 * 获取teamInfo，memberInfo
	 */
	private void setupView() {
		// Cancelling the loading dialog closes the whole screen, because without the fetched team
		// there is nothing to show.
		showProgressDialog(null, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		// Sends teamKey and the logged-in user's id. One response carries both the team and this
		// user's member record.
		teamAPI.getBallTeamInfo(teamKey, App.app.getUserId_2(),
				new PrintMessageCallback<TeamInfoResponse>(this) {

					@Override
					public void onSuccess(TeamInfoResponse result) {
						dismissProgressDialog();
						// Only a packed-success result replaces the fields and rebuilds the
						// layout. On a business failure the server's message is toasted and both
						// fields keep their old values, which are null on the first load.
						if (result.isPackSuccess()) {
							teamInfo = result.getTeam();
							memberInfo = result.getTeamMember();
							initView();
						} else {
							Toast.makeText(TeamDetailActivity.this,
									result.getPackResultMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
						// The PrintMessageCallback base class handles the error first, then the
						// dialog is closed. The fields and the layout stay unchanged.
						super.onFail(error);
						dismissProgressDialog();
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the key read next, and any later
		// recreation, refer to the team just asked for when the running activity is reused.
		setIntent(intent);
		teamKey = getIntent().getLongExtra("teamKey", 0L);
		setupView();
	}

	/**
	 * Rebuilds every section from teamInfo and memberInfo. teamInfo is dereferenced without a
	 * check, so callers must set it first. Listeners are only added here, never removed, so a row
	 * wired on an earlier load stays wired when onNewIntent reloads.
	 */
	private void initView() {

		// Both the logo and the background are keyed by teamInfo.timeKey. The logo URL asks for a
		// 60dp square converted to this screen's pixels.
		String teamAvatarUrl = URLUtils.getTeamImageUrl(teamInfo.timeKey,
				ViewUtils.dip2px(this, 60), ViewUtils.dip2px(this, 60));
		ImageLoadUtils.loadTeamAvatar(iv_team_logo, teamAvatarUrl);

		tv_team_name.setText(teamInfo.name);

		String teamBGUrl = URLUtils.getTeamBackgroundImageUrl(teamInfo.timeKey);

		ImageLoadUtils.loadTeamBG(iv_team_img, teamBGUrl);

		/**
		 * 1.球队待人工审核：按钮仅提示“等待人工审核”，无功能按钮，其他功能禁用。
		 */
		if (teamInfo.state == Team.STATE_PROCCESS) {
			// While the team is under review, rows stay visible but are made non-clickable and get
			// no listener here. btn_invite becomes a gray status label, and the apply container is
			// hidden.
			ll_container_team_location_time.setVisibility(View.GONE);// 隐藏时间
																		// 隐藏地址
			ll_container_team_desc_or_activity.setVisibility(View.GONE);
			iv_share.setVisibility(View.GONE);

			rl_team_captain.setVisibility(View.GONE);

			rl_team_manage.setVisibility(View.VISIBLE);
			rl_team_manage.setClickable(false);

			rl_team_member.setVisibility(View.VISIBLE);
			rl_team_member.setClickable(false);

			rl_team_activity.setVisibility(View.VISIBLE);
			rl_team_activity.setClickable(false);

			rl_team_album.setVisibility(View.VISIBLE);
			rl_team_album.setClickable(false);

			rl_team_score.setVisibility(View.VISIBLE);

			rl_team_self_setting.setVisibility(View.GONE);
			rl_team_self_setting.setClickable(false);

			btn_invite.setVisibility(View.VISIBLE);
			btn_invite.setClickable(false);

			ll_apply_btn_container.setVisibility(View.GONE);

			btn_invite.setText("等待人工审核");
			btn_invite.setBackgroundResource(R.drawable.style_gray);

		} /**
		 * 2.人工审核未通过：按钮仅提示“人工审核未通过”，无功能按钮，其他功能禁用。
		 */
		else if (teamInfo.state == Team.STATE_NO) {

			// Same layout as the pending-review case. Only the label text on btn_invite differs.
			ll_container_team_location_time.setVisibility(View.GONE);// 隐藏时间
																		// 隐藏地址
			ll_container_team_desc_or_activity.setVisibility(View.GONE);
			iv_share.setVisibility(View.GONE);

			rl_team_captain.setVisibility(View.GONE);

			rl_team_manage.setVisibility(View.VISIBLE);
			rl_team_manage.setClickable(false);

			rl_team_member.setVisibility(View.VISIBLE);
			rl_team_member.setClickable(false);

			rl_team_activity.setVisibility(View.VISIBLE);
			rl_team_activity.setClickable(false);

			rl_team_album.setVisibility(View.VISIBLE);
			rl_team_album.setClickable(false);

			rl_team_score.setVisibility(View.VISIBLE);

			rl_team_self_setting.setVisibility(View.GONE);
			rl_team_self_setting.setClickable(false);

			btn_invite.setVisibility(View.VISIBLE);
			btn_invite.setClickable(false);

			ll_apply_btn_container.setVisibility(View.GONE);

			btn_invite.setText("人工审核未通过");
			btn_invite.setBackgroundResource(R.drawable.style_gray);

		} else {
			// A non-null memberInfo means the server returned a membership record, and its state
			// picks among cases 3 to 5. Null falls through to the stranger layout at the end.
			if (memberInfo != null) {

				/**
				 * 3.待管理员审批：显示基础信息，按钮仅提示“等待管理员审批”
				 */
				if (memberInfo.state == TeamMember.STATE_PROCCESS) {

					// Pending applicant: public info is shown, and the description falls back to a
					// placeholder when info is null or empty. This branch wires only share,
					// activity and album, so the score row is visible but gets no listener here.
					iv_activity_divide.setVisibility(View.VISIBLE);

					tv_team_name.setText(teamInfo.name);

					ll_container_team_desc_or_activity.setVisibility(View.VISIBLE);
					ll_container_team_activity_info.setVisibility(View.GONE);

					rl_team_info.setVisibility(View.GONE);
					if (teamInfo.info != null && !"".equals(teamInfo.info)) {
						tv_team_desc_or_activity.setVisibility(View.VISIBLE);
						tv_team_desc_or_activity.setText(teamInfo.info);
					} else {
						tv_team_desc_or_activity.setVisibility(View.VISIBLE);
						tv_team_desc_or_activity.setText("暂无简介");
					}

					rl_team_info.setVisibility(View.GONE);

					ll_container_team_location_time.setVisibility(View.VISIBLE);
					rl_team_captain.setVisibility(View.VISIBLE);

					rl_team_manage.setVisibility(View.GONE);
					rl_team_member.setVisibility(View.GONE);
					rl_team_activity.setVisibility(View.VISIBLE);
					rl_team_activity.setClickable(true);

					rl_team_album.setVisibility(View.VISIBLE);
					rl_team_score.setVisibility(View.VISIBLE);

					rl_team_self_setting.setVisibility(View.GONE);

					btn_invite.setVisibility(View.VISIBLE);
					btn_invite.setClickable(false);

					ll_apply_btn_container.setVisibility(View.GONE);

					btn_invite.setText("等待管理员审批");
					btn_invite.setBackgroundResource(R.drawable.style_gray);

					if (!TextUtils.isEmpty(teamInfo.captainName)) {
						tv_captain_name.setText(teamInfo.captainName);
					} else {
						tv_captain_name.setText("暂无");
					}
					tv_team_location.setText(teamInfo.crtyName);
					// A new SimpleDateFormat uses the device's default locale. establishTime must
					// be a Date or a Number of epoch milliseconds, or format throws
					// IllegalArgumentException.
					tv_team_create_time
							.setText(new SimpleDateFormat("yyyy年MM月dd日")
									.format(teamInfo.establishTime));
					// userSum is joined with a count suffix, so 12 becomes "12人".
					tv_team_size.setText(teamInfo.userSum + "人");

					iv_share.setOnClickListener(this);
					rl_team_activity.setOnClickListener(this);
					rl_team_album.setOnClickListener(this);
				} else if (memberInfo.state == TeamMember.STATE_NO) {// 显示基础信息和申请加入按钮

					// Member state STATE_NO gets the same public layout as a stranger, without the
					// divider. It shows the join button and the help-contact row instead of
					// btn_invite, and its score row gets no listener in this branch.
					iv_activity_divide.setVisibility(View.GONE);

					tv_team_name.setText(teamInfo.name);

					ll_container_team_desc_or_activity.setVisibility(View.VISIBLE);
					ll_container_team_activity_info.setVisibility(View.GONE);

					rl_team_info.setVisibility(View.GONE);
					if (teamInfo.info != null && !"".equals(teamInfo.info)) {
						tv_team_desc_or_activity.setVisibility(View.VISIBLE);
						tv_team_desc_or_activity.setText(teamInfo.info);
					} else {
						tv_team_desc_or_activity.setVisibility(View.VISIBLE);
						tv_team_desc_or_activity.setText("暂无简介");
					}

					rl_team_info.setVisibility(View.GONE);

					ll_container_team_location_time.setVisibility(View.VISIBLE);
					rl_team_captain.setVisibility(View.VISIBLE);

					rl_team_manage.setVisibility(View.GONE);
					rl_team_member.setVisibility(View.GONE);
					rl_team_activity.setVisibility(View.VISIBLE);

					rl_team_album.setVisibility(View.VISIBLE);
					rl_team_score.setVisibility(View.VISIBLE);

					rl_team_self_setting.setVisibility(View.GONE);

					btn_invite.setVisibility(View.GONE);

					ll_apply_btn_container.setVisibility(View.VISIBLE);
					ll_apply_btn_container.setClickable(true);
					// The join button and the contact row are made clickable again here, undoing
					// any setClickable(false) left by an earlier layout on the same views.
					btn_join.setClickable(true);
					ll_click_quest.setClickable(true);
					if (!TextUtils.isEmpty(teamInfo.captainName)) {
						tv_captain_name.setText(teamInfo.captainName);
					} else {
						tv_captain_name.setText("暂无");
					}
					tv_team_location.setText(teamInfo.crtyName);
					tv_team_create_time
							.setText(new SimpleDateFormat("yyyy年MM月dd日")
									.format(teamInfo.establishTime));
					tv_team_size.setText(teamInfo.userSum + "人");

					btn_join.setOnClickListener(this);
					ll_click_quest.setOnClickListener(this);

					rl_team_album.setOnClickListener(this);
					iv_share.setOnClickListener(this);
					rl_team_activity.setOnClickListener(this);

				}
				/**
				 * 4.队员：按权限区分管理者和普通队员
				 */
				else {
					// Active member: the team notice replaces the description. If notice is null
					// or empty, tv_team_activity_info keeps whatever text it already had. Album,
					// score, info, activity and share are wired for both managers and ordinary
					// members.
					iv_activity_divide.setVisibility(View.VISIBLE);
					ll_container_team_desc_or_activity.setVisibility(View.GONE);
					ll_container_team_activity_info.setVisibility(View.VISIBLE);
					if (teamInfo.notice != null && !"".equals(teamInfo.notice)) {
						tv_team_activity_info.setText(teamInfo.notice);
					}

					rl_team_album.setVisibility(View.VISIBLE);
					rl_team_album.setOnClickListener(this);

					rl_team_score.setVisibility(View.VISIBLE);
					rl_team_score.setOnClickListener(this);

					rl_team_info.setVisibility(View.VISIBLE);
					rl_team_info.setOnClickListener(this);

					rl_team_activity.setOnClickListener(this);

					iv_share.setOnClickListener(this);

					// The manager test looks for a substring, so a power string such as
					// "1003,1005" matches as well as "1005" alone.
					if (!TextUtils.isEmpty(memberInfo.power) // 1005管理者
							&& (memberInfo.power.contains("1005"))) {
						ll_container_team_location_time.setVisibility(View.GONE);// 隐藏时间
																					// 隐藏地址
						rl_team_captain.setVisibility(View.GONE);

						// Managers also get the management row. The explicit setFocusable and
						// setClickable calls turn back on rows that a review-state layout may have
						// disabled.
						rl_team_manage.setVisibility(View.VISIBLE);
						rl_team_manage.setFocusable(true);
						rl_team_manage.setClickable(true);

						rl_team_member.setVisibility(View.VISIBLE);
						rl_team_member.setFocusable(true);
						rl_team_member.setClickable(true);

						rl_team_activity.setVisibility(View.VISIBLE);
						rl_team_activity.setFocusable(true);
						rl_team_activity.setClickable(true);

						rl_team_self_setting.setVisibility(View.VISIBLE);
						rl_team_self_setting.setFocusable(true);
						rl_team_self_setting.setClickable(true);

						btn_invite.setVisibility(View.VISIBLE);
						btn_invite.setFocusable(true);
						btn_invite.setClickable(true);

						ll_apply_btn_container.setVisibility(View.GONE);

						rl_team_member.setOnClickListener(this);
						rl_team_self_setting.setOnClickListener(this);
						rl_team_manage.setOnClickListener(this);
						btn_invite.setOnClickListener(this);
						iv_share.setOnClickListener(this);

					}
					/**
					 * 5.普通队员：与管理者相似，但没有管理中心
					 */
					else {
						ll_container_team_location_time.setVisibility(View.GONE);// 隐藏时间
																					// 隐藏地址
						rl_team_captain.setVisibility(View.GONE);

						// Ordinary members get everything a manager does except the management
						// row, which is hidden.
						rl_team_manage.setVisibility(View.GONE);

						rl_team_member.setVisibility(View.VISIBLE);
						rl_team_member.setFocusable(true);
						rl_team_member.setClickable(true);

						rl_team_activity.setVisibility(View.VISIBLE);
						rl_team_activity.setFocusable(true);
						rl_team_activity.setClickable(true);

						rl_team_self_setting.setVisibility(View.VISIBLE);
						rl_team_self_setting.setFocusable(true);
						rl_team_self_setting.setClickable(true);

						btn_invite.setVisibility(View.VISIBLE);
						btn_invite.setFocusable(true);
						btn_invite.setClickable(true);

						ll_apply_btn_container.setVisibility(View.GONE);

						rl_team_member.setOnClickListener(this);
						rl_team_activity.setOnClickListener(this);
						rl_team_self_setting.setOnClickListener(this);
						btn_invite.setOnClickListener(this);
						iv_share.setOnClickListener(this);
					}
				}
			} else {/**
					 * 6.陌生人访问：显示基础信息，显示“申请加入”
					 */
				iv_activity_divide.setVisibility(View.VISIBLE);

				// Stranger layout: public info plus the join and contact rows. Unlike cases 3 and
				// 4, this branch wires the score row, so a non-member can open score history in
				// mode 0.
				tv_team_name.setText(teamInfo.name);

				ll_container_team_desc_or_activity.setVisibility(View.VISIBLE);
				ll_container_team_activity_info.setVisibility(View.GONE);
				rl_team_info.setVisibility(View.GONE);
				if (teamInfo.info != null && !"".equals(teamInfo.info)) {
					tv_team_desc_or_activity.setVisibility(View.VISIBLE);
					tv_team_desc_or_activity.setText(teamInfo.info);
				} else {
					tv_team_desc_or_activity.setVisibility(View.VISIBLE);
					tv_team_desc_or_activity.setText("暂无简介");
				}

				rl_team_info.setVisibility(View.GONE);

				ll_container_team_location_time.setVisibility(View.VISIBLE);

				rl_team_captain.setVisibility(View.VISIBLE);

				rl_team_manage.setVisibility(View.GONE);
				rl_team_member.setVisibility(View.GONE);
				rl_team_activity.setVisibility(View.VISIBLE);

				rl_team_album.setVisibility(View.VISIBLE);
				rl_team_score.setVisibility(View.VISIBLE);

				rl_team_self_setting.setVisibility(View.GONE);

				btn_invite.setVisibility(View.GONE);

				ll_apply_btn_container.setVisibility(View.VISIBLE);
				ll_apply_btn_container.setClickable(true);
				btn_join.setClickable(true);
				ll_click_quest.setClickable(true);
				if (!TextUtils.isEmpty(teamInfo.captainName)) {
					tv_captain_name.setText(teamInfo.captainName);
				} else {
					tv_captain_name.setText("暂无");
				}
				tv_team_location.setText(teamInfo.crtyName);
				tv_team_create_time.setText(new SimpleDateFormat("yyyy年MM月dd日")
						.format(teamInfo.establishTime));
				tv_team_size.setText(teamInfo.userSum + "人");

				btn_join.setOnClickListener(this);
				ll_click_quest.setOnClickListener(this);

				rl_team_album.setOnClickListener(this);
				rl_team_score.setOnClickListener(this);
				iv_share.setOnClickListener(this);

				rl_team_activity.setOnClickListener(this);
			}

		}
	}

	@Override
	public void onClick(View v) {

		// Apart from iv_back and iv_share, which init wires, a case can run only for views that
		// initView wired, which happens after a successful fetch.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_click_quest:
			// Hands answerMobile to ActivityUtils.deal. When there is no team or no number, a
			// "number not found" toast is shown instead.
			if (teamInfo != null
					&& !TextUtils.isEmpty(teamInfo.answerMobile)) {
				ActivityUtils.deal(this, teamInfo.answerMobile);
			} else {
				Toast.makeText(this, "没有找到号码", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.rl_team_activity:// 赛事列表
			// The timeKey > 0 check skips a missing team id. The list receives "1", the key, the
			// name and the member's power, or an empty string when memberInfo is null.
			if (teamInfo != null && teamInfo.timeKey > 0) {
				TeamActivityListActivity.start(this, "1", teamInfo.timeKey,
						teamInfo.name, memberInfo == null ? "" : memberInfo.power);
				AppStatistics.onTeamMainActivityClick(this);
			}
			break;

		case R.id.rl_team_member:// 队员列表
			// Uses teamKey from the intent rather than teamInfo.timeKey.
			TeamMemberListActivity.start(this, teamKey);
			break;
		case R.id.rl_team_album:// 相册
			if (teamInfo != null && teamInfo.timeKey > 0) {
				TeamAlbumScanActivity.start(this, teamInfo.timeKey,
						teamInfo.name, false);
				AppStatistics.onTeamMainAlbumClick(this);
			}
			break;

		case R.id.rl_team_info:
			if (teamInfo != null) {
				StatisticsDataActivity.start(this,
						URLUtils.getTeamDetailsUrl(teamInfo.timeKey), null,
						teamInfo.name);
			}
			break;
		case R.id.rl_team_score:// 成绩
			// AppUtils.isTeamMember picks the mode passed on: 0 for non-members, 1 for members.
			// Both paths read teamInfo.name, which is set because initView is the only place this
			// row is wired.
			if (!AppUtils.isTeamMember(memberInfo)) {// 非队员
				TeamScoreHistoryCardActivity.start(this, teamKey, teamInfo.name,
						0);
			} else {// 是队员
				if (teamInfo != null) {
					TeamScoreHistoryCardActivity.start(this, teamKey,
							teamInfo.name, 1);
				}
			}

			break;

		case R.id.rl_team_self_setting:// 个人设置
			// Fetches again before opening settings so the settings screen gets current records.
			// This row is wired only in the active-member branches, where memberInfo is non-null,
			// as getTeamInfoMemberInfo needs.
			getTeamInfoMemberInfo();

			break;

		case R.id.rl_team_manage:// 管理中心
			// Passes both records as Parcelables under "teamInfo" and "memberInfo". Only the
			// manager branch wires this row.
			Intent intent1 = new Intent(this, TeamManageActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putParcelable("teamInfo", teamInfo);
			bundle1.putParcelable("memberInfo", memberInfo);
			intent1.putExtras(bundle1);
			startActivity(intent1);

			AppStatistics.onTeamMainManageClick(this);
			break;

		case R.id.btn_invite: // 邀请
			if (teamInfo != null && teamInfo.timeKey > 0) {
				// Shares to WeChat. The title is built from the team name and the description from
				// info, and the link comes from URLUtils.wxInvitePeople using teamKey.
				ShareUtils.shareToWX(this, "欢迎加入球队" + teamInfo.name, "球队简介："
						+ teamInfo.info, URLUtils.wxInvitePeople(teamKey),
						null, new ShareUtils.LogListener(this));
			}
			break;
		case R.id.btn_join: // 申请加入
			// Wired only in the STATE_NO and stranger branches, after teamInfo has been set, so
			// timeKey can be read.
			TeamApplyJoinActivity.start(this, teamInfo.timeKey);
			break;

		case R.id.iv_share:
			// 分享
			if (teamInfo != null) {
				// Opens the share dialog with a welcome title, the team description, the team's
				// share URL and a logo URL sized to a 61dp square.
				ShareDialog.share(
						this,
						getSupportFragmentManager(),
						"欢迎加入" + teamInfo.name,
						"球队简介：" + teamInfo.info,
						URLUtils.getTeamShareTargetUrl(teamInfo.timeKey),
						URLUtils.getTeamImageUrl(teamInfo.timeKey,
								ViewUtils.dip2px(this, 61),
								ViewUtils.dip2px(this, 61)),
						new ShareUtils.LogListener(this));
			}
			break;
		}
	}

	/**
	 * 重新获取球队和队员信息后进入个人设置
	 */
	private void getTeamInfoMemberInfo() {
		// Unlike setupView, the request uses teamInfo.timeKey and memberInfo.userKey, so both
		// fields must be non-null. On success it replaces both fields but does not rerun initView,
		// so the screen keeps the layout from the earlier load.
		showLazyLoadingDialog(null, null);
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamInfo(teamInfo.timeKey,memberInfo.userKey,
				new PrintMessageCallback<TeamInfoResponse>(this) {

					@Override
					public void onSuccess(TeamInfoResponse result) {
						dismissProgressDialog();
						// A packed-success result opens TeamSelfSettingsActivity with the fresh
						// records. Otherwise the server's message is toasted and the user stays on
						// this screen.
						if (result.isPackSuccess()) {
							teamInfo = result.getTeam();
							memberInfo = result.getTeamMember();
							Intent intent = new Intent(TeamDetailActivity.this,TeamSelfSettingsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putParcelable("memberInfo", memberInfo);
							bundle.putParcelable("teamInfo", teamInfo);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Toast.makeText(TeamDetailActivity.this,
									result.getPackResultMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
						// The base class handles the error before the dialog closes, and no screen
						// is opened.
						super.onFail(error);
						dismissProgressDialog();
					}
				});
	}

}
