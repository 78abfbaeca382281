/*
 * Fragment for creating a score record for a team activity at one ball park. newInstance packs the
 * activity, ball park, default signup and caddie flag into arguments, and onCreate reads them
 * back. init wires the views and starts getBallParkInfo, which fills the area list and the tee
 * list. The user picks up to two areas and up to four players, each with a tee, and a play date.
 * Each area or tee change rechecks isInfoComplete to enable the submit view, which sends
 * createScore and then opens ScoreRecordActivity.
 */
package com.dalmeno.golf.gui.score;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.android.pc.util.Handler_System;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallParkInfoResponse;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.ChooseTeamActivitySignUpActivity;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.score.adapter.BallparkAreaAdapter;
import com.dalmeno.golf.gui.score.adapter.PeopleWithTeeAdapter;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseTPlatformPopupWindow;
import com.dalmeno.golf.view.dialog.ChooseWheelDateDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click handler for its views and as the change listener of its own ChooseModeController,
 * so player selections flow back through onChooseDataChanged.
 */
public class CreateActivityScoreRecordFragment extends BaseFragment implements View.OnClickListener, ChooseModeController.OnChooseDataChangeListener<TeamActivitySignUp> {
	
	/**
	 * Sent when starting ChooseTeamActivitySignUpActivity and matched in onActivityCallResult.
	 */
	private static final int REQUEST_CODE_CHOOSE_MATCH_SIGN_UP = 1;
	
	private long activityKey;
	
	private long ballKey;
	
	private String ballName;
	
	private String scoreName;
	
	@InjectView
	private ImageView iv_team_logo;
	
	@InjectView
	private TextView tv_activity_name;
	
	@InjectView
	private TextView tv_ball_name;
	
	@InjectView
	private TextView tv_play_date;
	
	@InjectView
	private RelativeLayout rl_play_date;
	
	@InjectView
	private TextView tv_choose_people;
	
	@InjectView
	private TextView tv_click_common_record;
	
	@InjectView
	private ListView lv_area;
	
	@InjectView
	private ListView lv_people;
	
	private BallparkAreaAdapter mAreaAdapter;
	
	private PeopleWithTeeAdapter mPeopleWithTeeAdapter;
	
	private PopupWindow mPopWindow;
	
	private ChooseTPlatformPopupWindow chooseTPlatformPopuwindow;
	
	//存放球场分区以及点击的顺序记录
	private Map<String, Integer> mChoosedMap = new HashMap<>();
	
	//开球日期
	private Date createTime = new Date(System.currentTimeMillis());
	
	private TeamActivitySignUp defaultSignup;
	
	/**
	 * When true, submit adds the current user as an extra entry, sets every entry's userType to 1
	 * and reads defaultSignup.name, so this path expects a default signup.
	 */
	private boolean isCaddie;
	//T台的数据
	private List<String> mTTaiDataList;
	
	/**
	 * Argument keys must match those read in onCreate; activityName is stored under "scoreName"
	 * and shown as the activity title.
	 */
	public static CreateActivityScoreRecordFragment newInstance(
			long activityKey, String activityName, long ballKey, String ballName, TeamActivitySignUp signup, boolean isCaddie) {
		Bundle args = new Bundle();
		args.putLong("activityKey", activityKey);
		args.putLong("ballKey", ballKey);
		args.putString("ballName", ballName);
		args.putParcelable("defaultSignup", signup);
		args.putString("scoreName", activityName);
		args.putBoolean("isCaddie", isCaddie);
		
		CreateActivityScoreRecordFragment fragment = new CreateActivityScoreRecordFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	private ChooseModeController<TeamActivitySignUp> chooseModeController;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Missing long arguments fall back to 0, and missing strings or the parcelable to null.
		activityKey = getArguments().getLong("activityKey", 0);
		scoreName = getArguments().getString("scoreName");
		ballKey = getArguments().getLong("ballKey", 0);
		ballName = getArguments().getString("ballName");
		defaultSignup = getArguments().getParcelable("defaultSignup");
		isCaddie = getArguments().getBoolean("isCaddie", false);
		
		chooseModeController = new ChooseModeController<TeamActivitySignUp>();
		// At most four players can be chosen.
		chooseModeController.setMaxChoose(4);
		chooseModeController.addOnChooseDataChangeListener(this);
		
		// Two signups count as the same player by userKey when both keys are positive; otherwise
		// by timeKey, e.g. two entries with userKey 0 match only if their timeKey values are
		// equal.
		chooseModeController.setComparator(new ChooseModeController.Comparator<TeamActivitySignUp>() {

			@Override
			public boolean compare(TeamActivitySignUp chooseData, TeamActivitySignUp addData) {
				if(chooseData.userKey > 0 && addData.userKey > 0){
					return chooseData.userKey == addData.userKey;
				}else{
					return chooseData.timeKey == addData.timeKey;
				}
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_choose_activity_record, container, false);
		// The @InjectView fields stay null until this injection runs against the inflated view,
		// and init, marked @InjectInit, uses them.
		Handler_Inject.injectFragment(this, view);
		
		return view;
	}

	@InjectInit
	private void init(){
		tv_play_date.setText(DateUtils.format("yyyy年MM月dd日", createTime));
		tv_choose_people.setOnClickListener(this);
		rl_play_date.setOnClickListener(this);
		tv_click_common_record.setOnClickListener(this);
		// 60dp is converted to pixels and used for both sides of the requested background image.
		int dip60 = ViewUtils.dip2px(activity, 60);
		ImageLoadUtils.loadActivityBG(iv_team_logo, URLUtils.getActivityBackgroundImageUrl(activityKey, dip60, dip60));
		tv_activity_name.setText(scoreName);
		tv_ball_name.setText(ballName);
		
		// Both adapters start with no data; the area list is filled by getBallParkInfo and the
		// player list by onChooseDataChanged.
		mAreaAdapter = new BallparkAreaAdapter(null, activity);
		lv_area.setAdapter(mAreaAdapter);
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a chosen area unselects it and drops its stored position; tapping an
				// unchosen one selects it, unless two are already chosen.
				if(mAreaAdapter.getChooseList().contains(mAreaAdapter.getDataAt(position))) {
					//如果选中的数据中已经有了, 那么应该取消选中, 并且把map集合和记录顺序的数据中删除这条数据
					mAreaAdapter.getChooseList().remove(mAreaAdapter.getDataAt(position));
					mChoosedMap.remove(mAreaAdapter.getDataAt(position));
					mAreaAdapter.notifyDataSetChanged();
				}else{
					// The two-area cap shows the tip popup anchored at the row's checkbox and
					// returns before the completeness check.
					if(mAreaAdapter.getCheckCount() == 2) {
						CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
						//已经选了2个，则弹出提示信息
						dismissPopupWindow();
						showPopupWindow(checkBox);
						return;
					}
					mAreaAdapter.addChooseData(mAreaAdapter.getDataAt(position));
					// The area's list position is stored, and submit uses it to order start and
					// end areas.
					mChoosedMap.put(mAreaAdapter.getDataAt(position), position);
				}
				checkInfoComplete();
			}
		});
		
		lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, final int parentPosition, long id) {
				// Only one tee popup is kept open; a new one is built per tap with the current tee
				// list.
				if(chooseTPlatformPopuwindow != null){
					chooseTPlatformPopuwindow.dismiss();
				}
				chooseTPlatformPopuwindow = new ChooseTPlatformPopupWindow(view.getContext(), mTTaiDataList, new ChooseTPlatformPopupWindow.OnTPlatformClickListener() {
					@Override
					public void onTplatformItemClick(String item) {
						chooseTPlatformPopuwindow.dismiss();
						// The chosen tee is written into the tapped player's bean, found by the
						// captured row position.
						mPeopleWithTeeAdapter.getDataAt(parentPosition).tTaiwan = item;
						dismissPopupWindow();
						mPeopleWithTeeAdapter.notifyDataSetChanged();
						checkInfoComplete();
					}
				});
				View ancherView = view.findViewById(R.id.ll_choose_t);
				chooseTPlatformPopuwindow.showAtTop(ancherView);
			}
		});
		mPeopleWithTeeAdapter = new PeopleWithTeeAdapter(null, activity);
		lv_people.setAdapter(mPeopleWithTeeAdapter);
		
		// Seeds the chosen players with the signup passed to newInstance.
		if(defaultSignup != null){
			chooseModeController.addChooseData(defaultSignup);
		}
		
		getBallParkInfo();
	}
	
	/**
	 * The submit view is enabled only while isInfoComplete holds.
	 */
	private void checkInfoComplete(){
		if(isInfoComplete()){
			tv_click_common_record.setEnabled(true);
		}else{
			tv_click_common_record.setEnabled(false);
		}
	}
	
	private void getBallParkInfo(){
		BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
		ballParkAPI.getBallParkInfo(ballKey, new PrintMessageCallback<BallParkInfoResponse>(activity){

			@Override
			public void onSuccess(BallParkInfoResponse result) {
				if(result.isPackSuccess()){
					if(result.getBallAreas() != null && result.getBallAreas().size() > 0){
						mAreaAdapter.setDataList(result.getBallAreas());
						
						
						// Exactly two areas are both preselected with positions 0 and 1; a single
						// area is preselected without a map entry, which submit does not need for
						// one area; with more than two nothing is preselected.
						if(result.getBallAreas().size() == 2){
							mAreaAdapter.addChooseData(result.getBallAreas().get(0));
							mChoosedMap.put(result.getBallAreas().get(0), 0);
							mAreaAdapter.addChooseData(result.getBallAreas().get(1));
							mChoosedMap.put(result.getBallAreas().get(1), 1);
						}else if(result.getBallAreas().size() == 1){
							mAreaAdapter.addChooseData(result.getBallAreas().get(0));
						}else if(result.getBallAreas().size() > 2){
							//不选
						}
					}
					// Tee options for the player popup; stays null if the request fails or is not
					// a success.
					mTTaiDataList = result.gettAll();
				}else{
					showToast(result.getPackResultMsg());
				}
				// Runs on both success and failure so the submit state reflects whatever data
				// arrived.
				checkInfoComplete();
			}
			
			@Override
			public void onFail(Callback.ERROR error) {
				super.onFail(error);
				checkInfoComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_play_date:
			selectDate();
			break;
			
		case R.id.tv_choose_people:
			//打开添加已报名球友的界面
			ChooseTeamActivitySignUpActivity.start(
					activity, REQUEST_CODE_CHOOSE_MATCH_SIGN_UP, -1, defaultSignup != null ? defaultSignup.userKey : 0, activityKey, mPeopleWithTeeAdapter.getMaxAddNumber(), defaultSignup != null ? defaultSignup.timeKey : 0, chooseModeController.getChooseDataArrayList());
			break;
			
		case R.id.tv_click_common_record:
			if(mPeopleWithTeeAdapter != null){
				// Submit stops at the first player with no tee and names that player in the toast.
				for(SourcedUserScoreBean user : mPeopleWithTeeAdapter.getDataList()){
					if(TextUtils.isEmpty(user.tTaiwan)){
						showToast("请选择" + user.userName + "的T台");
						return;
					}
				}
				// Copied so the caddie's own entry is not added to the adapter's list.
				List<SourcedUserScoreBean> userList = new ArrayList<SourcedUserScoreBean>(mPeopleWithTeeAdapter.getDataList());
				//添加上自己
				if(isCaddie){
					SourcedUserScoreBean selfScore = new SourcedUserScoreBean();
					selfScore.userKey = App.app.getUserId_2();
					selfScore.userName = defaultSignup.name;
					selfScore.userMobile = UserProvider.getCurrentLoginUser().mobile;
					// The caddie's own entry gets tee "0" and shares userType 1 with every other
					// entry.
					selfScore.tTaiwan = "0";
					userList.add(selfScore);
					for(int i = 0 ;i < userList.size();i++){
						userList.get(i).userType = 1;
					}
				}
				
				String startKey = null; 
				String endKey = null;
				// The area with the lower list position becomes the start. Example: choose list
				// [area at 3, area at 1] gives 3 < 1 false, so start is the area at position 1 and
				// end the one at 3.
				if(mAreaAdapter.getChooseList().size() >= 2){
					if(mChoosedMap.get(mAreaAdapter.getChooseList().get(0)) < mChoosedMap.get(mAreaAdapter.getChooseList().get(1))){
						//排序
						startKey = mAreaAdapter.getChooseList().get(0);
						endKey = mAreaAdapter.getChooseList().get(1);
					}else{
						startKey = mAreaAdapter.getChooseList().get(1);
						endKey = mAreaAdapter.getChooseList().get(0);
					}
				}else if(mAreaAdapter.getChooseList().size() == 1){
					startKey = mAreaAdapter.getChooseList().get(0);
					endKey = mAreaAdapter.getChooseList().get(0);
				}
				ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
				scoreAPI.createScore(App.app.getUserId_2(), ballKey, activityKey, 1, startKey, endKey, createTime, userList, new PrintMessageCallback<CreateScoreResponse>(activity){

					@Override
					public void onSuccess(CreateScoreResponse result) {
						if(result.isPackSuccess()){
							// The hosting activity is finished first, and its reference is still
							// used to start the record screen.
							activity.finish();
							if(isCaddie){
								ScoreRecordActivity.start(activity, result.getScorekey(), true, defaultSignup.name, false, -1, false);
							}else{
								ScoreRecordActivity.start(activity, result.getScorekey(), false, null, false, -1, false);
							}
						}else{
							showToast(result.getPackResultMsg());
						}
					}
				});
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onActivityCallResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityCallResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case REQUEST_CODE_CHOOSE_MATCH_SIGN_UP:
			if(resultCode == Activity.RESULT_OK){
				// The selection is replaced as a whole with the returned list, not merged.
				chooseModeController.clear();
				List<TeamActivitySignUp> list = ChooseTeamActivitySignUpActivity.getResult(data);
				chooseModeController.addChooseDataList(list);
			}
			break;

		default:
			break;
		}
	}
	
	private void showPopupWindow(View v){
    	View contentView = inflater.inflate(R.layout.toast_show_alert, null);
		// Measuring with unspecified specs yields the content's natural size, used for the
		// window's width and height.
		contentView.measure(0, 0);
        
        mPopWindow = new PopupWindow(contentView);
        
        mPopWindow.setWidth(contentView.getMeasuredWidth());
        mPopWindow.setHeight(contentView.getMeasuredHeight());
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow dismisses on outside touch only when it
        // has one.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: popup width 300, screen 1080, anchor x 900, 63dp as 189px gives 300 - (1080 -
        // 900 - 189) = 309, so the popup shifts left by 309 plus half the anchor width, minus 10.
        int offsetX = (int) (mPopWindow.getWidth() - (screenWidth - v.getX() - Handler_System.dip2px(63)));
        mPopWindow.showAsDropDown(v, -offsetX - v.getWidth()/2 + 10, 0);
    }
	
	/**
	 * 方法功能: 关闭tips提示信息
	 */
	private void dismissPopupWindow() {
		// Clearing the field after dismissing makes a repeat call a no-op.
		if(mPopWindow != null && mPopWindow.isShowing()){
			mPopWindow.dismiss();
			mPopWindow = null;
		}
	}
	
	/**
	 * True for a one-area course with that area chosen, or when two areas are chosen and each
	 * listed player has a tee; with two areas and no players it is also true; any other count is
	 * false.
	 */
	public boolean isInfoComplete(){
		if(mAreaAdapter.getCheckCount() == 1 && mAreaAdapter.getDataList().size() == 1){
			return true;
		}else if(mAreaAdapter.getCheckCount() == 2){
			for(SourcedUserScoreBean user : mPeopleWithTeeAdapter.getDataList()){
				if(TextUtils.isEmpty(user.tTaiwan)){
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}
	
	public void selectDate(){
		ChooseWheelDateDialog
		.newInstance(null)
		.setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {

			@Override
			public void onDateChoose(String dateStr, int year, int month,
					int day, Date date, DialogInterface d) {
				d.dismiss();
				// A future date is rejected and the previous createTime kept; the dialog closes
				// either way.
				if(date.after(new Date(System.currentTimeMillis()))){
					showToast("打球时间只能在今天之前");
				}else{
					createTime = date;
					// The label is built from the dialog's year, month and day values as given,
					// not from the date format used in init.
					tv_play_date.setText(year + "年" + month + "月" + day + "日");
				}
			}

		}).show(getChildFragmentManager(), "choose_date");
	}

	/**
	 * Converts each signup into a score bean, copying identity fields and giving a default tee
	 * chosen from the player's sex.
	 */
	private List<SourcedUserScoreBean> makeUserScoreBeanList(List<TeamActivitySignUp> list){
		ArrayList<SourcedUserScoreBean> scoreBeanList = new ArrayList<>();
		for(int i = 0;i < list.size();i++){
			TeamActivitySignUp signup = list.get(i);
			SourcedUserScoreBean score = new SourcedUserScoreBean();
			score.userKey = signup.userKey;
			score.userName = signup.name;
			score.userMobile = signup.mobile;
			score.almost = signup.almost;
			score.sex = signup.sex;
			score.timeKey = signup.timeKey;
			score.tTaiwan = AppUtils.getDefaultTPlatformBySex(signup.sex);
			scoreBeanList.add(score);
		}
		return scoreBeanList;
	}

	@Override
	public void onChooseDataChanged(List<TeamActivitySignUp> list) {
		// The player list is rebuilt on every selection change, so tees picked earlier are reset
		// to the sex-based defaults.
		mPeopleWithTeeAdapter.setDataList(makeUserScoreBeanList(list));
	}

}
