/*
 * Shows one team member's profile and, when the viewer may set permissions, offers a
 * permission-setting row and a remove button. The member and the viewer's key, name and mobile
 * come from start() extras. onSaveInstanceState stores them, so a recreated screen reads the saved
 * bundle instead. init asks the server for the viewer's own membership in that team to decide what
 * to show, then fills the text views from the passed member. Click listeners are attached only
 * after a successful response, so before that, or on failure, the two controls do nothing. A
 * removal closes the screen and posts a refresh event.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamInfoResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查看或者管理球队成员详情的界面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_member_details)
public class TeamMemberDetailActivity extends BasicActivity implements View.OnClickListener {

	@InjectView
	private TextView tv_name, tv_sex, tv_almost, tv_phone_number, tv_join_time, tv_ball_age,
			tv_job, tv_company, tv_job_place, tv_address, tv_dress_size, tv_used_hand;
	@InjectView
	private RelativeLayout rl_power_set;
	/**
	 * The member being viewed, not the viewer; its teamKey and timeKey identify the removal
	 * target.
	 */
	private TeamMember teamMember;
	@InjectView
	private TextView btn_eliminate_out;

	// 当前用户的
	private long accountUserKey;
	/**
	 * These viewer fields are only forwarded unchanged to TeamMemberPowerSetActivity.
	 */
	private String accountUserName;
	private String accountUserMobile;

	/**
	 * The extra keys written here must match the ones read in onCreate and saved in
	 * onSaveInstanceState.
	 */
	public static void start(Context context, TeamMember teamMember, long accountUserKey,
							 String accountUserName, String accountUserMobile) {
		Intent intent = new Intent(context, TeamMemberDetailActivity.class);
		intent.putExtra("teamMember", teamMember);
		intent.putExtra("accountUserKey", accountUserKey);
		intent.putExtra("accountUserName", accountUserName);
		intent.putExtra("accountUserMobile", accountUserMobile);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved bundle wins over the Intent; a missing accountUserKey extra
		// defaults to 0.
		if (savedInstanceState != null) {
			teamMember = savedInstanceState.getParcelable("teamMember");
			accountUserKey = savedInstanceState.getLong("accountUserKey");
			accountUserName = savedInstanceState.getString("accountUserName");
			accountUserMobile = savedInstanceState.getString("accountUserMobile");
		}else{
			teamMember = getIntent().getParcelableExtra("teamMember");
			accountUserKey = getIntent().getLongExtra("accountUserKey", 0);
			accountUserName = getIntent().getStringExtra("accountUserName");
			accountUserMobile = getIntent().getStringExtra("accountUserMobile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("teamMember", teamMember);
		outState.putLong("accountUserKey", accountUserKey);
		// Null strings are skipped; getString then returns null for the absent key, so the
		// restored value is the same null.
		if(accountUserName != null)
			outState.putString("accountUserName", accountUserName);
		if(accountUserMobile != null)
			outState.putString("accountUserMobile", accountUserMobile);
	}

	@InjectInit
	private void init() {
		initTitle("球队成员管理");

		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		// The request pairs the viewed member's teamKey with the logged-in user's id, so the
		// returned member is the viewer's own membership; it is used only for the permission
		// check.
		teamAPI.getBallTeamInfo(teamMember.teamKey, App.app.getUserId_2(), new PrintMessageCallback<TeamInfoResponse>(TeamMemberDetailActivity.this) {
			@Override
			public void onSuccess(TeamInfoResponse result) {
				if (!result.isPackSuccess()) {
					Toast.makeText(TeamMemberDetailActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				} else {
					TeamMember myTeamMember = result.getTeamMember();
					// One check drives both the permission row and the remove button, so they
					// always appear or hide together.
					if (AppUtils.canSetPower(myTeamMember)) {
						rl_power_set.setVisibility(View.VISIBLE);
						btn_eliminate_out.setVisibility(View.VISIBLE);
					} else {
						rl_power_set.setVisibility(View.GONE);
						btn_eliminate_out.setVisibility(View.GONE);
					}
					String name = teamMember.userName;
					String mobile = teamMember.mobile;
					int sex = teamMember.sex;
					BigDecimal almost = teamMember.almost;
					Date createTime = teamMember.createTime;

					tv_name.setText(name);
					if (sex == TeamMember.SEX_MALE)
						tv_sex.setText("男");
					else if (sex == TeamMember.SEX_FEMALE)
						tv_sex.setText("女");
					else
						tv_sex.setText("未知");
					// A null value or exactly -10000 shows an empty field; any other value is
					// formatted by AppUtils.getMoneyNoDotString.
					tv_almost.setText((almost == null || almost.doubleValue() == -10000) ? "" : AppUtils.getMoneyNoDotString(almost));
					// An empty mobile leaves whatever text the layout already holds.
					if (!TextUtils.isEmpty(teamMember.mobile))
						tv_phone_number.setText(mobile);
					// MM and dd are zero-padded, so the third day of the first month prints as
					// 01月03日.
					SimpleDateFormat createTimeFormat = new SimpleDateFormat("yyyy年MM月dd日");
					tv_join_time.setText(createTimeFormat.format(createTime));
					// Appending "" makes a String; passing the int itself to setText would make
					// Android treat it as a string resource id.
					tv_ball_age.setText(teamMember.ballage + "");
					// The null checks show an empty field instead of the text "null" that string
					// concatenation would produce.
					tv_job.setText(teamMember.industry == null ? "" : teamMember.industry + "");
					tv_company.setText(teamMember.company == null ? "" : teamMember.company + "");
					tv_job_place.setText(teamMember.occupation == null ? "" : teamMember.occupation + "");
					tv_address.setText(teamMember.address == null ? "" : teamMember.address + "");
					tv_dress_size.setText(teamMember.size == null ? "" : teamMember.size + "");
					// Any hand value other than the two constants shows blank.
					if (teamMember.hand == TeamMember.HAND_LEFT)
						tv_used_hand.setText("左手");
					else if (teamMember.hand == TeamMember.HAND_RIGHT)
						tv_used_hand.setText("右手");
					else
						tv_used_hand.setText("");
					rl_power_set.setOnClickListener(TeamMemberDetailActivity.this);
					btn_eliminate_out.setOnClickListener(TeamMemberDetailActivity.this);
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_power_set:
				// 权限设置
				TeamMemberPowerSetActivity.start(this, teamMember, accountUserKey, accountUserName, accountUserMobile);
				// This screen closes once the permission screen opens, so going back from there
				// skips this detail view.
				finish();
				break;
			case R.id.btn_eliminate_out:
				// 踢人
				DialogUtil.showAlertDialog(getSupportFragmentManager(), "是否将该队员踢出球队？", new DialogUtil.TipAlertDialogCallBack() {

					@Override
					public void onPositiveButtonClick(DialogInterface dialog, int which) {
						// The confirmation dialog closes before the request, so the user cannot
						// tap confirm again while the request runs.
						dialog.dismiss();
						TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
						// Arguments are the team key, the member record's timeKey and the
						// logged-in user's id.
						teamAPI.deleteTeamMember(teamMember.teamKey, teamMember.timeKey, App.app.getUserId_2(), new PrintMessageCallback<CommonResponse>(TeamMemberDetailActivity.this) {
							@Override
							public void onSuccess(CommonResponse result) {
								if (result.isPackSuccess()) {
									Toast.makeText(TeamMemberDetailActivity.this, "踢出成功", Toast.LENGTH_SHORT).show();
									// After a successful removal the screen closes and a
									// RefreshEntity(20) event is posted through EventBus, so
									// subscribers to that event can reload.
									TeamMemberDetailActivity.this.finish();
									EventBus.getDefault().post(new RefreshEntity(20));
								} else {
									Toast.makeText(TeamMemberDetailActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
								}
							}

						});
					}

					@Override
					public void onNegativeButtonClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				break;
			default:
				break;
		}
	}

	private void getTeamInfoMemberInfo() {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamInfo(teamMember.teamKey, teamMember.userKey, new PrintMessageCallback<TeamInfoResponse>(TeamMemberDetailActivity.this) {
			@Override
			public void onSuccess(TeamInfoResponse result) {
				if (!result.isPackSuccess()) {
					Toast.makeText(TeamMemberDetailActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				} else {
					TeamMember teamMemberDetail = result.getTeamMember();
					TeamMemberPowerSetActivity.start(TeamMemberDetailActivity.this, teamMemberDetail, accountUserKey, accountUserName, accountUserMobile);
				}

			}
		});
	}
}
