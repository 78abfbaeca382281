/*
 * Team management menu: it reads the team and the viewer's membership from the launching Intent,
 * shows or hides rows by the viewer's permissions, and sends each row tap to a sub-screen. The
 * notice row is the exception: it opens a dialog in place and sends the new notice to the server.
 * init must call initData before the visibility checks, because they read memberInfo. teamInfo and
 * memberInfo are set once per launch and shared by every click branch.
 */
package com.dalmeno.golf.gui.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.album.TeamAlbumScanActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.URLUtils;

/**
 * 球队管理界面
 */
@InjectLayer(parent=R.id.common,value = R.layout.activity_team_manage)
public class TeamManageActivity extends BasicActivity implements View.OnClickListener {
	
	@InjectView
	private RelativeLayout rl_teamer_manage,rl_apply_examine,rl_edit_notice,rl_team_info_edit,rl_activity_manage;
	@InjectView
	private RelativeLayout rl_account_manage,rl_album_manage;

	private TeamMember memberInfo;
	private Team teamInfo;
	/**
	 * Runs after view injection, so the injected RelativeLayout fields are already bound when
	 * visibility and listeners are set here.
	 */
	@InjectInit
	private void init(){
		initTitle("球队管理");
		initData();
		// The member-management row shows only when the power string is non-empty and contains
		// "1002"; a null or empty power hides it.
		String power = memberInfo.power;
		
		//成员管理
		if(!TextUtils.isEmpty(power) && power.contains("1002"))
			rl_teamer_manage.setVisibility(View.VISIBLE);
		else
			rl_teamer_manage.setVisibility(View.GONE);
		//活动管理
		if(AppUtils.isTeamActivityManager(memberInfo))
			rl_activity_manage.setVisibility(View.VISIBLE);
		else
			rl_activity_manage.setVisibility(View.GONE);
		
		// Listeners go on every row, including hidden ones; a GONE row cannot be tapped, so its
		// branch in onClick is never reached.
		rl_teamer_manage.setOnClickListener(this);
		rl_apply_examine.setOnClickListener(this);
		rl_edit_notice.setOnClickListener(this);
		rl_team_info_edit.setOnClickListener(this);
		rl_activity_manage.setOnClickListener(this);
		rl_account_manage.setOnClickListener(this);
		rl_album_manage.setOnClickListener(this);
	}

	/**
	 * Missing extras leave teamInfo or memberInfo null.
	 */
	private void initData() {
		Intent intent = getIntent();
		teamInfo = intent.getParcelableExtra("teamInfo");
		memberInfo = intent.getParcelableExtra("memberInfo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_teamer_manage://球队成员管理
			// Team-scoped screens receive teamInfo.timeKey as the team key; nothing opens when no
			// team was passed.
			if(teamInfo != null)
				TeamMemberManageActivity.start(this,teamInfo.timeKey);
			break;
		case R.id.rl_apply_examine://申请审核
			if(teamInfo != null)
				TeamApplyVerifyActivity.start(this,teamInfo.timeKey);
			break;
		case R.id.rl_edit_notice://修改公告
			// A fresh EditText and dialog are built on each tap, so earlier input is not kept.
			final EditText inputServer = new EditText(this);
			inputServer.setFocusable(true);
			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("请输入新的公告").setView(inputServer).setNegativeButton("取消", null);
			b.setPositiveButton("发布", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					final String input = inputServer.getText().toString();
					// Empty input only shows a toast and sends no request; the dialog still
					// closes, so the user must tap the row again.
					if (TextUtils.isEmpty(input)) {
						Toast.makeText(TeamManageActivity.this, "请输入公告内容", Toast.LENGTH_SHORT).show();
					} else {
						// The local notice is updated before the request, so it holds the new text
						// even if the server rejects it.
						teamInfo.notice = input;
						showProgressDialog(null);
						TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
						// The update call takes the whole team record, so the other team fields
						// are sent unchanged next to the new notice.
						teamAPI.updateBallTeam(teamInfo.timeKey, memberInfo.userKey, teamInfo.name, 
								teamInfo.info, input, teamInfo.details, teamInfo.answerKey, new PrintMessageCallback<CommonResponse>(TeamManageActivity.this) {
							@Override
							public void onSuccess(CommonResponse result) {
								dismissProgressDialog();
								if(result.isPackSuccess()){
									Toast.makeText(TeamManageActivity.this,"公告发布成功",Toast.LENGTH_SHORT).show();
								}else
									Toast.makeText(TeamManageActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
								// Keeps the base callback's failure handling, then closes the
								// progress dialog so it does not stay on screen.
								super.onFail(error);
								dismissProgressDialog();
							}
						});
					}
				}
			});
			b.show();
			break;
		case R.id.rl_team_info_edit://修改球队信息
			TeamInfoEditActivity.start(this,teamInfo.timeKey,memberInfo.userKey);
			break;
		case R.id.rl_activity_manage://活动管理
			// Needs a positive team key; passes the member's power string, or "" when no member
			// was passed.
			if(teamInfo != null && teamInfo.timeKey >0)
				TeamActivityListActivity.start(this,"2",teamInfo.timeKey,teamInfo.name,memberInfo == null?"":memberInfo.power);
			break;
		case R.id.rl_album_manage://相册管理
			if(teamInfo !=null && teamInfo.timeKey >0){
				TeamAlbumScanActivity.start(this, teamInfo.timeKey, teamInfo.name, true);
			}
			break;
		case R.id.rl_account_manage://账目管理
			// Opens a statistics page at a URL built from the team key and the logged-in user's
			// id.
			StatisticsDataActivity.startFromAccount(this, URLUtils.getAccountManageUrl(teamInfo.timeKey, App.app.getUserId_2()), "account", memberInfo.teamKey);
			break;
		default:
			break;
		}
	}
}
