/*
 * Shows one team event's details and the current user's sign-up entries for it, and lets the user
 * cancel the entries they select. The event arrives as a Parcelable under "teamActivity", from
 * start() or saved state. init fills the header from it, then getList fetches the sign-ups
 * asynchronously and builds an adapter with every entry preselected; the adapter's selection
 * listener recomputes the refund total. The commit button calls UnSignUp, which sends the chosen
 * entries' keys to the server and, on success, opens the refund screen with those entries and
 * posts two refresh events.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.account.CancleAndRefundActivity;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;
import com.dalmeno.golf.gui.team.activity.adapter.SignUpPersonAdapter;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.ExpandListView;
import com.dalmeno.golf.view.RoundImage;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 取消报名
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.ctivity_cancle_sign_up)
public class ActivityCancleSignUp extends BasicActivity {

	/**
	 * Filled by the injection framework; the commit button's clicks are routed to click(View).
	 */
	@InjectAll
	Views v;
	/**
	 * Read from the intent or saved state in onCreate, and used by getData, getList and UnSignUp.
	 */
	private TeamActivity activity;
	/**
	 * Stays null until the sign-up list loads with at least one entry; UnSignUp does nothing while
	 * it is null.
	 */
	private SignUpPersonAdapter myAdapter;
	@InjectView
	private ExpandListView lv_teamcanclelist;

	/**
	 * The key "teamActivity" must match the one that onCreate and onSaveInstanceState use.
	 */
	public static void start(Context context, TeamActivity activity) {
		Intent starter = new Intent(context, ActivityCancleSignUp.class);
		starter.putExtra("teamActivity", activity);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes precedence over the intent, so the same event is restored after
		// recreation.
		if (savedInstanceState != null) {
			activity = savedInstanceState.getParcelable("teamActivity");
		} else {
			activity = getIntent().getParcelableExtra("teamActivity");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("teamActivity", activity);
	}

	@InjectInit
	private void init() {
		initTitle("取消报名");
		getData();
	}

	private void getData() {
		v.tv_activity_name.setText(activity.name);
		// The date shown is the event's end date as month and day, e.g. "03月15日".
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		v.tv_activity_date.setText(sdf.format(activity.endDate));
		v.tv_count.setText(activity.ballName);
		v.tv_sign_member.setText(activity.sumCount + "/" + activity.maxCount);
		ImageLoadUtils.loadTeamAvatar(v.iv_activity_icon,
				URLUtils.getActivityBackgroundImageUrl(activity.timeKey));

		ImageLoadUtils.loadRoundCornerUserAvatar(v.iv_member_icon,
				URLUtils.getUserHeadUrl(activity.userKey));
		v.tv_member_name.setText(activity.userName);
		v.tv_activity_mobile.setText(activity.userMobile);

		// A negative compareTo result means the sign-up end time is earlier than getTime()'s
		// value. The label then reads as closed, and the commit button is greyed and made
		// unclickable; otherwise the button stays clickable.
		if (activity.signUpEndTime.compareTo(getTime()) < 0) {
			v.tv_activity_state.setText("报名已结束");
		} else {
			v.tv_activity_state.setText("报名中");
		}
		if (activity.signUpEndTime.compareTo(getTime()) < 0) {
			v.btn_commit.setBackgroundResource(R.color.gray);
			v.btn_commit.setClickable(false);
		} else {
			v.btn_commit.setClickable(true);
		}
		getList();
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button btn_commit;
		@InjectView
		private TextView tv_activity_name, tv_activity_date, tv_activity_mobile,
				tv_count, tv_sign_member, tv_back_money, tv_activity_state,
				tv_member_name;
		private ImageView iv_member_icon;
		@InjectView
		private RoundImage iv_activity_icon;
	}

	/**
	 * Requests this user's sign-ups for the event identified by its timeKey.
	 */
	private void getList() {
		TeamFunc.getUserActivitySignUpList(activity.timeKey,
				App.app.getUserId_2(),
				new Callback<TeamActivitySignUpResponse>() {

					@Override
					public void onSuccess(TeamActivitySignUpResponse t) {
						if (t.isPackSuccess()) {

							final List<TeamActivitySignUp> teamActivitySignUps = t
									.getTeamSignUpList();
							// A null or empty list leaves myAdapter null, so the commit button
							// then has no effect.
							if (teamActivitySignUps != null
									&& teamActivitySignUps.size() > 0) {
								myAdapter = new SignUpPersonAdapter(
										teamActivitySignUps,
										ActivityCancleSignUp.this, false, true);
								myAdapter
										.setOnChoosedChangeListener(new OnChooseChangeListener<List<TeamActivitySignUp>>() {

											@Override
											public void onChooseChange(
													List<TeamActivitySignUp> t) {
												// Sums payMoney over the chosen entries, treating
												// null as 0; for example 200 and 150.5 give
												// "350.50元".
												double backMoney = 0;
												for (int i = 0; i < t.size(); i++) {
													TeamActivitySignUp entity = t
															.get(i);
													double d = entity.payMoney == null ? 0
															: entity.payMoney
																	.doubleValue();
													backMoney = backMoney + d;
												}

												DecimalFormat df = new DecimalFormat(
														"0.00");
												v.tv_back_money.setText(df
														.format(backMoney)
														+ "元");

											}
										});
								// Preselects every entry, so by default a cancel covers all of
								// them; the listener is registered before this call.
								myAdapter.addChoosedData(teamActivitySignUps);
								lv_teamcanclelist.setAdapter(myAdapter);

							}

						}

					}

					@Override
					public void onFail() {

					}
				});
	}
/**
 * Collects the timeKey of each chosen entry and sends the list together with the event's key.
 */
private void UnSignUp(){
	if(myAdapter!=null){
		// Declared final so the callback can hand the same entries to the refund screen.
		final List<TeamActivitySignUp> chooseDataList = myAdapter.getChoosedList();
		List<Long> keyList=new ArrayList<Long>();
		for (int i = 0; i < chooseDataList.size(); i++) {
			keyList.add(chooseDataList.get(i).timeKey);
		}
		TeamFunc.doActivityUnsignUp(keyList, activity.timeKey, new Callback<CommonResponse>() {
			
			@Override
			public void onSuccess(CommonResponse t) {
	               if(t.isPackSuccess()){
	            	   ToastShow(ActivityCancleSignUp.this, "取消成功");
	            	   finish();
	            	   // The cast requires getChoosedList to return an ArrayList; any other List
	            	   // type throws ClassCastException here.
	            	   CancleAndRefundActivity.start(ActivityCancleSignUp.this, (ArrayList<TeamActivitySignUp>)chooseDataList);
	        			// Two RefreshEntity events, 10 and 9, are posted for subscribers elsewhere
	        			// to refresh.
	        			EventBus.getDefault().post(new RefreshEntity(10));
	        			EventBus.getDefault()
	        					.post(new RefreshEntity(9));
	               }else{
	            	   // The server's rejection message is shown, and the screen stays open.
	            	   ToastShow(ActivityCancleSignUp.this, t.getPackResultMsg());
	               }
				
			}
			
			@Override
			public void onFail() {
				ToastShow(ActivityCancleSignUp.this, "取消失败");
				
			}
		});
		
	
	}
}
	/**
	 * Named as the handler in the InjectBinder annotation on Views.btn_commit.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			UnSignUp();
			break;

		default:
			break;
		}

	}

}
