/*
 * Shows the members signed up for one team activity and lets an organiser add or cancel sign-ups.
 * The team key, activity key and activity name come from the launch intent or from saved state,
 * and are written back to saved state on every save. The injected init() step wires the views and
 * calls loadData(), which rebuilds the adapter and stores the signing member. Adding members goes
 * through a picker started for a result. Successful sign-ups post an event on the shared EventBus,
 * which this screen also receives, so the list reloads.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemLongLickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.activity.adapter.ActivityMemberAdapter;
import com.dalmeno.golf.gui.team.activity.guest.GuestSignUpVerifyActivity;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent=R.id.common, value=R.layout.activity_activity_member_manage)
public class ActivityMemberManageActivity extends BasicActivity implements SideBar.OnTouchingLetterChangedListener, View.OnClickListener, OnItemLongLickListener {

	/**
	 * Request code used to start the picker and to recognise its reply in onActivityResult.
	 */
	private static final int REQUEST_CODE_ADD_PLAYER_PERSONS = 1;
	
	private long activityKey;
	private long teamKey;
	private String activityName;
	@InjectView
	private View click_guest_verify;
	private ActivityMemberAdapter mActivityMemberAdapter;
	@InjectView
	private SideBar sideBar;
	@InjectView
	private View click_add;
	@InjectView
	private MultiRecyclerView multi_recycler_view;
	/**
	 * Set only by a successful loadData(); new sign-ups are not sent while it is still null.
	 */
	private TeamMember member;
	
	/**
	 * The extra keys must match the ones onCreate reads back.
	 */
	public static void start(Context ctx , long teamKey , long activityKey , String activityName){
		Intent intent = new Intent(ctx, ActivityMemberManageActivity.class);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("activityKey", activityKey);
		intent.putExtra("activityName", activityName);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent so keys survive recreation; a missing intent extra
		// leaves -1.
		if(savedInstanceState != null){
			teamKey = savedInstanceState.getLong("teamKey");
			activityKey = savedInstanceState.getLong("activityKey");
			activityName = savedInstanceState.getString("activityName");
		}else{
			teamKey = getIntent().getLongExtra("teamKey", -1l);
			activityKey = getIntent().getLongExtra("activityKey", -1l);
			activityName = getIntent().getStringExtra("activityName");
		}
		
		// Registration lasts until onDestroy, so sign-up events from any screen can refresh this
		// list while it exists.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("activityKey", activityKey);
		outState.putLong("teamKey", teamKey);
		outState.putString("activityName", activityName);
	}
	
	/**
	 * Runs after the layout and views are injected, which is why listeners and the first load
	 * happen here rather than in onCreate.
	 */
	@InjectInit
	private void init(){
		initTitle("活动成员");
		initRight("设置分组");
		
		sideBar.setOnTouchingLetterChangedListener(this);
		
		click_add.setOnClickListener(this);
		click_guest_verify.setOnClickListener(this);
		
		multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
		
		loadData();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result with at least one picked person and a known member triggers a
		// request.
		if(REQUEST_CODE_ADD_PLAYER_PERSONS == requestCode && Activity.RESULT_OK == resultCode){
			List<TeamActivitySignUp> signUpList = AddSignUpPersonsActivity.getData(data);
			if(member != null && signUpList != null && !signUpList.isEmpty()){
				// Cancelling the progress dialog aborts the pending network call instead of
				// leaving it to finish unseen.
				showProgressDialog(null, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						stopNetRequest();
					}
				});
				
				TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
				teamAPI.signUpBallActivity(signUpList, AppUtils.makeTeamActivitySignUpInfo(activityKey, teamKey, member), null, null, 0, null, new PrintMessageCallback<ActivitySignUpResp>(this){

					@Override
					public void onSuccess(ActivitySignUpResp result) {
						dismissProgressDialog();
						if(result.isPackSuccess()){
							// The posted event has this screen's activityKey, so onEventMainThread
							// matches it and reloads the list from the server.
							EventBus.getDefault().post(Event.OnTeamActivitySignUpEvent.obtain(activityKey, result.getInfoKey()));
							
							showToast("添加成功");
						}else{
							showBusinessError(result);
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
	}
	
	/**
	 * Events for other activities are ignored; a match reloads the whole list rather than patching
	 * it.
	 */
	private void onEventMainThread(Event.OnTeamActivitySignUpEvent event){
		if(activityKey == event.getActivityKey()){
			loadData();
		}
	}
	
	private void loadData(){
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		// Each call builds a fresh adapter from the response and replaces the old one, so the
		// long-click listener must be set again.
		teamAPI.getBallTeamActivitySignUpList(teamKey, activityKey, -1, App.app.getUserId_2(), new PrintMessageCallback<TeamActivitySignUpResponse>(this){

			@Override
			public void onSuccess(TeamActivitySignUpResponse result) {
				 if(result.isPackSuccess()){
					 member = result.getMember();
					 mActivityMemberAdapter = new ActivityMemberAdapter(result.getTeamSignUpList(), ActivityMemberManageActivity.this,true);
					 mActivityMemberAdapter.setOnItemLongLickListener(ActivityMemberManageActivity.this);
					 multi_recycler_view.setAdapter(mActivityMemberAdapter);
					 // The long-press hint appears only when there is at least one row and the app
					 // config still asks for the reminder.
					 if(!mActivityMemberAdapter.isEmpty()&&AppConfigs.shouldRemindCancelSignUp()){
					    showToast("长按可以帮成员取消报名");
					 }
				 }else{
					showBusinessError(result);
					// On a business error or a failed request the list is cleared, not left
					// showing stale rows.
					multi_recycler_view.setAdapter(null);
				 }
			}
			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				multi_recycler_view.setAdapter(null);
			}
		});
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Letters touched before the first successful load are ignored.
		if(mActivityMemberAdapter == null){
			return;
		}
		int position = mActivityMemberAdapter.getIndexByFirstChar(s);
		// A negative index means no row starts with that letter, so the list does not move.
		if(position >= 0){
			multi_recycler_view.scrollToPosition(position);
		}
	}

	@Override
	public void onTouchUp() {
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_add:
			// Passes the rows already shown, or null before the first load, so the picker can mark
			// existing sign-ups.
			AddSignUpPersonsActivity.start(this, REQUEST_CODE_ADD_PLAYER_PERSONS, teamKey, mActivityMemberAdapter == null ? null : mActivityMemberAdapter.getArrayDataList());
			break;
		case R.id.click_guest_verify:
			GuestSignUpVerifyActivity.start(this, teamKey, activityKey);
			AppStatistics.onGuestVerifyClick(this);
			break;
			
		default:
			break;
		}
	}
	/**
	 * Handles the right-hand title button set up by initRight and opens group division for this
	 * activity.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.tv_second_menu_right:
			
			GroupDivideActivity.start(this, teamKey, activityKey);
			
			break;
			
		default:
			break;
		}
	}

	 
	/**
	 * Returns true to consume the long press; the actual cancel happens only after confirmation.
	 */
	@Override
	public boolean onItemLongClick(final RecyclerView.ViewHolder holder, final int position) {
		DialogUtil.showAlertDialog(getSupportFragmentManager(), 
				"是否要帮"+this.mActivityMemberAdapter.getDataAt(position).name+"取消报名？", 
				new DialogUtil.TipAlertDialogCallBack() {
					
					@Override
					public void onPositiveButtonClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showProgressDialog();
						final List<Long> list = new ArrayList<Long> ();
						// The cancel request takes a list of time keys; here it holds the single
						// row's key.
						list.add(ActivityMemberManageActivity.this.mActivityMemberAdapter.getDataAt(position).timeKey);
						
						TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
						teamAPI.doTeamActivityUnsignUp(list, activityKey, new PrintMessageCallback<CommonResponse>(ActivityMemberManageActivity.this){

							@Override
							public void onSuccess(CommonResponse result) {
								dismissProgressDialog();
								if(result.isPackSuccess()){
									showToast("取消成功");
									// The row is removed locally at the position captured when the
									// long press happened, and the same key list is posted for
									// other screens.
									mActivityMemberAdapter.removeDataAtIndex(position);
									EventBus.getDefault().post(Event.OnTeamActivitySignUpCancelEvent.obtain(activityKey, list));
								}else{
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
					
					@Override
					public void onNegativeButtonClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return true;
	}

	
	
}
