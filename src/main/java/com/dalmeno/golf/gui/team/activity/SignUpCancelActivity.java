/*
 * Lets the user withdraw chosen players from a team activity they signed up for. The TeamActivity
 * comes from the intent and is kept through recreation via the saved-state bundle. init shows the
 * activity's name, end date, course, sign-up count and image, then loads the user's own sign-ups
 * into a choosable list. The commit button is enabled only while signUpEndTime is not before
 * getTime() and at least one entry is chosen, and it is rechecked whenever the choice changes.
 * After a confirmation dialog, the chosen entries' time keys are sent for withdrawal. On success
 * the screen closes and posts a cancel event.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.activity.adapter.ExitActivitySignUpPersonAdapter;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.ExpandListView;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.span.SpanBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消报名操作
 */
@InjectLayer(parent = R.id.common, value = R.layout.ctivity_cancle_sign_up )
public class SignUpCancelActivity extends BasicActivity {

	@InjectView
	private RoundImage iv_activity_icon;	
	@InjectView
	private ImageView iv_activity_state;
	@InjectView
	private TextView tv_activity_name;
	@InjectView
	private TextView tv_activity_date;
	@InjectView
	private TextView tv_activity_mobile;
	@InjectView
	private TextView tv_count;
	@InjectView
	private TextView tv_back_money;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private View btn_commit;
	@InjectView
	private TextView tv_sign_member;
	@InjectView
    private ImageView iv_member_icon;
	@InjectView
	private ExpandListView lv_teamcanclelist;
	@InjectView
    private TextView tv_member_name;
	private ExitActivitySignUpPersonAdapter myAdapter;
	/**
	 * Set in onCreate from the saved state or the intent. It must be non-null by init, because
	 * getData and updateCommitButtonState read its fields directly.
	 */
	private TeamActivity activity;
	
	public static void start(Context context, TeamActivity activity) {
		Intent intent = new Intent(context, SignUpCancelActivity.class);
		intent.putExtra("teamActivity", activity);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null) {
			activity = savedInstanceState.getParcelable("teamActivity");
		} else {
			activity = getIntent().getParcelableExtra("teamActivity");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved here so onCreate can restore it from the bundle instead of the intent.
		outState.putParcelable("teamActivity", this.activity);
	}
	
	@InjectInit
	private void init(){
		initTitle("退出活动");
		getData();
	}
	
	private void getData() {
		tv_activity_name.setText(activity.name);
		tv_activity_date.setText(DateUtils.format("MM月dd日", activity.endDate));
		tv_count.setText(activity.ballName);
		SpanBuilder spanBuilder = new SpanBuilder();
		spanBuilder.appendSpan("已报名");
		// The count is drawn in orange, and the "/max" part appears only when maxCount is
		// positive. For example, sumCount 5 and maxCount 20 gives 已报名5/20 （人）, while maxCount 0
		// gives 已报名5 （人）.
		spanBuilder.appendSpan(activity.sumCount + "", new ForegroundColorSpan(getResources().getColor(R.color.orange)));
		if(activity.maxCount > 0){
			spanBuilder.appendSpan("/"+activity.maxCount);
		}
		spanBuilder.appendSpan(" （人）");
		tv_sign_member.setText(spanBuilder.build());
		//加载活动背景
		ImageLoadUtils.loadActivityBG(iv_activity_icon, URLUtils.getActivityBackgroundImageUrl(activity.timeKey, ViewUtils.dip2px(this, 60), ViewUtils.dip2px(this, 60)));
		// The state icon is hidden once signUpEndTime sorts before getTime(). The same comparison
		// also gates the commit button.
		if (activity.signUpEndTime.compareTo(getTime()) < 0) {//已经截止
			iv_activity_state.setVisibility(View.GONE);
		} else{
			iv_activity_state.setVisibility(View.VISIBLE);
		}
		// myAdapter is still null at this point, so the button starts disabled.
		updateCommitButtonState();
		// The adapter starts with no data. The listener recomputes the button state on every
		// change of choice.
		myAdapter = new ExitActivitySignUpPersonAdapter(null, this);
		myAdapter.getChooseModeController().addOnChooseDataChangeListener(new ChooseModeController.OnChooseDataChangeListener<TeamActivitySignUp>(){
			@Override
			public void onChooseDataChanged(List<TeamActivitySignUp> dataList) {
				updateCommitButtonState();
			}});
		lv_teamcanclelist.setAdapter(myAdapter);
		getList();
	}

	/**
	 * 获取自己已经报名的打球人（可退出的打球人）
	 */
	private void getList() {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getUserActivitySignUpList(activity.timeKey, App.app.getUserId_2(), new PrintMessageCallback<TeamActivitySignUpResponse>(this) {
			@Override
			public void onSuccess(TeamActivitySignUpResponse result) {
				// A failed response or an empty list leaves the list empty and the member fields
				// unset. No progress dialog is shown for this load.
				if (result.isPackSuccess()) {
					List<TeamActivitySignUp> teamActivitySignUps = result.getTeamSignUpList();
					if (teamActivitySignUps != null && teamActivitySignUps.size() > 0) {
						myAdapter.setDataList(teamActivitySignUps);
						//获取自己的信息
						TeamActivitySignUp signUp = teamActivitySignUps.get(0);
						tv_member_name.setText(signUp.name);
						tv_activity_mobile.setText(signUp.mobile);
						//如果只有自己一个人选中
						if (teamActivitySignUps.size() == 1) {
							myAdapter.getChooseModeController().addChooseData(signUp);
						}
					}
				}
			}
			
		});
	}
	private void cancelSignUp() {
		// myAdapter is null only before getData has run.
		if (myAdapter != null) {
			showProgressDialog(null, null);
			//获取所有选中
			List<TeamActivitySignUp> chooseDataList = myAdapter.getChooseModeController().getChooseDataList();
			// final so the callback can include the same keys in the cancel event.
			final List<Long> timeKeys = new ArrayList<Long>();
			for (int i = 0; i < chooseDataList.size(); i++) {
				timeKeys.add(Long.valueOf(chooseDataList.get(i).timeKey));
			}
			TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
			teamAPI.doTeamActivityUnsignUp(timeKeys, activity.timeKey, new PrintMessageCallback<CommonResponse>(this) {
				@Override
				public void onSuccess(CommonResponse result) {
					dismissProgressDialog();
					if (result.isPackSuccess()) {
						showToast("成功退出");
						finish();
						EventBus.getDefault().post(Event.OnTeamActivitySignUpCancelEvent.obtain(activity.timeKey, timeKeys));
					} else {
						// On a business failure the server's message is shown and the screen stays
						// open.
						showToast(result.getPackResultMsg());
					}
				}
				@Override
				public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
					super.onFail(error);
					dismissProgressDialog();
				}
			});
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// Withdrawal runs only from the positive button. The negative button just closes the
			// dialog.
			DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "是否确认退出活动？", new DialogUtil.TipAlertDialogCallBack() {
				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					cancelSignUp();
				}
				
				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;

		}
	}
	private void updateCommitButtonState() {
		// All three conditions must hold. For example, an end time still ahead with nothing chosen
		// leaves the button disabled.
		if(myAdapter!=null && activity.signUpEndTime.compareTo(getTime()) >= 0 && myAdapter.getChooseModeController().getChooseCount() > 0){
			btn_commit.setEnabled(true);
		} else {
			btn_commit.setEnabled(false);
		}
	}

}
