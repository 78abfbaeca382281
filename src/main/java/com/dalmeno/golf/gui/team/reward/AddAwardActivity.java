/*
 * Lets the user pick award entries for a team activity from a server-supplied list of default
 * prize names, then hands the picked list back to the caller. start packs the current prize list
 * and the activity into the intent, and onCreate restores them from saved state or from the
 * intent. The injected init then builds the adapter and calls getData, which turns each name into
 * a default prize (isDefault 1) and pre-checks the rows that match default entries in initList. On
 * save, getResultList merges the checked rows with the user-defined entries (isDefault 0) from
 * initList and returns them in the "data" extra, which getChooseAwardList reads.
 */
package com.dalmeno.golf.gui.team.reward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.DefaultTeamActivityPrizeResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.function.Callback.ERROR;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.reward.adapter.ChooseRewardAdapter;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent=R.id.common,value=R.layout.activity_add_award)
public class AddAwardActivity extends BasicActivity implements OnClickListener{
	@InjectView
	private ListView lv_reward;
	@InjectView
	private View tv_save_reward;
	@InjectView
	private View rl_add_userdefined;
	private ChooseRewardAdapter mAdapter;
	private static final int REQUEST_CODE_USER_DEFIND_AWARD = 1;
	private ArrayList<TeamActivityPrize> initList;
	private TeamActivity activity;
	private List<String> systemListAll;
	/**
	 * activity must not be null, because getData reads its timeKey as soon as the screen
	 * initialises.
	 */
	public static void start(Activity acty,int requestCode,ArrayList<TeamActivityPrize > initList,TeamActivity  activity){
		Intent intent = new Intent(acty, AddAwardActivity.class);
		intent.putExtra("initList", initList);
		intent.putExtra("activity", activity);
		acty.startActivityForResult(intent, requestCode);
	}
	public static ArrayList<TeamActivityPrize> getChooseAwardList(Intent data){
		return data.getParcelableArrayListExtra("data");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent, so a recreated screen keeps the same inputs;
		// onSaveInstanceState writes them back under the same keys.
		if(savedInstanceState != null){
			initList = savedInstanceState.getParcelableArrayList("initList");
			activity = savedInstanceState.getParcelable("activity");
		}else{
			initList = getIntent().getParcelableArrayListExtra("initList");
			activity = getIntent().getParcelableExtra("activity");
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(initList != null)
			outState.putParcelableArrayList("initList", initList);
		if(activity != null)
			outState.putParcelable("activity", activity);
	}
	@InjectInit
	private void init() {
		initTitle("添加奖项");
		initRightAllChoose();
		// With no initial list, nothing is pre-checked, and getResultList returns a copy of the
		// checked rows only.
		if(initList == null){
			initList = new ArrayList<TeamActivityPrize>();
		}
		rl_add_userdefined.setOnClickListener(this);
		tv_save_reward.setOnClickListener(this);
		mAdapter = new ChooseRewardAdapter(null, this);
		lv_reward.setAdapter(mAdapter);
		// The right-hand menu follows the selection: it offers clear when every row is checked and
		// select-all otherwise, e.g. 3 of 3 checked shows clear, 2 of 3 shows select-all.
		mAdapter.setOnChooseChangeListener(new OnChooseChangeListener<List<TeamActivityPrize>>() {
			@Override
			public void onChooseChange(List<TeamActivityPrize> currChoosedList) {
				if(currChoosedList.size() == mAdapter.getDataList().size()){
					initRightClear();
				}else{
					initRightAllChoose();
				}
			}
		});
		getData();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_add_userdefined:{
			// Started without a request code; the custom-award screen closes this screen itself
			// through the activity manager.
			AddUserDefindAwardActivity.start(this, activity);
			break;
		}
		case R.id.tv_save_reward:{
			List<TeamActivityPrize> resultList = getResultList();
			Intent intent = new Intent();
			// The cast holds because both branches of getResultList build an ArrayList.
			intent.putExtra("data", (ArrayList<TeamActivityPrize>)resultList);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
		}
	}
	
	private void getData(){
		// Cancelling the progress dialog aborts the request and closes the screen.
		showProgressDialog(null, new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopNetRequest();
				finish();
			}
		});
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getDefaultPrizeList(activity.timeKey, App.app.getUserId_2(), new PrintMessageCallback<DefaultTeamActivityPrizeResponse>(this){
			
			@Override
			public void onSuccess(DefaultTeamActivityPrizeResponse result) {
				dismissProgressDialog();
				if(result.isPackSuccess()){
					List<String> prizeNameLists = result.getList();
					systemListAll = prizeNameLists != null ? new ArrayList<>(prizeNameLists) : new ArrayList<String>();
					if(prizeNameLists != null && !prizeNameLists.isEmpty()){
						List<TeamActivityPrize> systemAwardList = new ArrayList<>();
						for(int i = 0;i<prizeNameLists.size();i++){
							TeamActivityPrize teamActivityPrize = new TeamActivityPrize();
							teamActivityPrize.name = prizeNameLists.get(i);
							teamActivityPrize.isDefault = 1;
							teamActivityPrize.teamActivityKey = activity.timeKey;
							teamActivityPrize.teamKey = activity.teamKey;
							systemAwardList.add(teamActivityPrize);
						}
						mAdapter.setDataList(systemAwardList);
						// Only default entries (isDefault 1) in initList are matched, by exact
						// name, against the new rows. Example: initList holds default "Longest
						// Drive" and user-defined "Best Dressed"; only the "Longest Drive" row is
						// pre-checked.
						if(initList != null && !initList.isEmpty()){
							List<TeamActivityPrize> chooseList = new ArrayList<>();
							for(TeamActivityPrize prize : initList){
								if(prize.isDefault == 1){
									for(TeamActivityPrize systemPrize : systemAwardList){
										if(prize.name.equals(systemPrize.name)){
											chooseList.add(systemPrize);
											break;
										}
									}
								}
							}
							mAdapter.setChooosedList(chooseList);
						}
					}
				}else{
					showToast(result.getPackResultMsg());
				}
			}
			@Override
			public void onFail(ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * Builds the list returned on save. For each checked row, an initList default entry with the
	 * same name is reused in place of the freshly built row, so values already held on that entry
	 * carry over. Rows checked for the first time use the adapter's object. User-defined entries
	 * from initList are always appended after the checked ones, in their original order, because
	 * this screen cannot uncheck them.
	 */
	private List<TeamActivityPrize> getResultList(){
		List<TeamActivityPrize> chooosedList = mAdapter.getChooosedList();
		List<TeamActivityPrize> resultList;
		if(initList != null && !initList.isEmpty()){
			resultList = new ArrayList<>();
			//初始userlist
			List<TeamActivityPrize> userList = new ArrayList<>();
			for(TeamActivityPrize initPrize : initList){
				if(initPrize.isDefault == 0)
					userList.add(initPrize);
			}
			
			if(chooosedList != null && !chooosedList.isEmpty()){
				for(TeamActivityPrize prize : chooosedList){
					boolean isExist = false;
					for(TeamActivityPrize initPrize : initList){
						if(prize.name.equals(initPrize.name) && initPrize.isDefault == 1){
							isExist = true;
							resultList.add(initPrize);
							break;
						}
					}
					if(isExist == false){
						resultList.add(prize);
					}
				}
			}
			
			resultList.addAll(userList);
		}else{
			resultList = new ArrayList<>(chooosedList);
		}
		return resultList;
	}
	
	/**
	 * Each call replaces both the menu text and its click listener, so only the latest mode is
	 * active.
	 */
	private void initRightClear(){
		initRight("清空");
		tv_second_menu_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapter.ClearAllChoosed();
			}
		});
	}
	
	private void initRightAllChoose(){
		initRight("全选");
		tv_second_menu_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapter.setAllChoosed();
			}
		});
	}

}
