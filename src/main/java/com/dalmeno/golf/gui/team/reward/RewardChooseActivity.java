/*
 * Shows the default prize names for a team activity, lets the user pick which ones apply, and
 * sends the chosen names to the server. start packs the current selection and the activity into
 * the Intent, and onCreate reads them back from saved state or from the Intent. init runs once the
 * views are injected: it builds the adapter, wires the select-all/clear toggle and calls getData.
 * getData turns each returned name into a prize, fills the adapter and pre-selects the entries of
 * initList that equal a default one.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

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
import com.dalmeno.golf.bean.DefaultTeamActivityPrizeResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;
import com.dalmeno.golf.gui.team.reward.adapter.ChooseRewardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择奖项界面
 * 
 */
@InjectLayer(parent=R.id.common,value=R.layout.reward_choise)
public class RewardChooseActivity extends BasicActivity
{
	/**
	 * Set in init. The custom-prize screen uses it to close this chooser after a custom prize is
	 * saved.
	 */
	public static RewardChooseActivity instance = null;
	
	/**传入的球队活动对象*/
	private TeamActivity teamActivity;
	
	/**初始化选中的列表*/
	private ArrayList<TeamActivityPrize> initList;
	
	@InjectView
	private ListView lv_reward;
	
	private ChooseRewardAdapter myRewardAdapter;
	
	private ArrayList<TeamActivityPrize> currentList;
	
	@InjectAll
	Views v;
	
	/**
	 * The Intent carries the current selection and the activity. onCreate reads them under the
	 * same keys, "initList" and "teamActivity".
	 */
	public static void start(Context context,ArrayList<TeamActivityPrize> initList,TeamActivity teamActivity)
	{
		Intent starter = new Intent(context, RewardChooseActivity.class);
		starter.putParcelableArrayListExtra("initList", initList);
		starter.putExtra("teamActivity", teamActivity);
		context.startActivity(starter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Saved state takes priority, so a recreated screen gets back the values that
		// onSaveInstanceState stored rather than rereading the Intent.
		if(savedInstanceState != null){
			teamActivity = savedInstanceState.getParcelable("teamActivity");
			initList = savedInstanceState.getParcelableArrayList("initList");
		}else{
			teamActivity = getIntent().getParcelableExtra("teamActivity");
			initList = getIntent().getParcelableArrayListExtra("initList");
		}
	}
	
	@InjectInit
	private void init()
	{
		initTitle("选择奖项");
		initRightAllChoose();
		instance = this;
		
		// The adapter starts with no data; getData supplies the list once the server answers.
		myRewardAdapter = new ChooseRewardAdapter(null,this);
		lv_reward.setAdapter(myRewardAdapter);
		
		myRewardAdapter.setOnChooseChangeListener(new OnChooseChangeListener<List<TeamActivityPrize>>(){
			
			@Override
			public void onChooseChange(List<TeamActivityPrize> currChoosedList)
			{
				// When every entry is chosen, the right button turns into clear; otherwise it
				// offers select all. For example, with 5 defaults and 5 chosen it shows clear, and
				// after one is unticked it shows select all again.
				if(currChoosedList.size() == myRewardAdapter.getDataList().size()){
					initRightClear();
				}else{
					initRightAllChoose();
				}
			}
		});
		// This runs after the adapter and listener exist, so the callback can fill the adapter and
		// its selection changes update the right button.
		getData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("teamActivity", teamActivity);
		outState.putParcelableArrayList("initList", initList);
	}
	
	public void click(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_save_reward:
				saveReward();
				break;
			case R.id.rl_add_userdefined:
					RewardUserDefindActivity.start(this, teamActivity);
				break;
			default:
				break;
		}
	}
	
	private void getData()
	{
		// The stored userId must hold a decimal number, or Long.parseLong throws
		// NumberFormatException before any request is made.
		TeamFunc.getDefaultPrizeList(teamActivity.timeKey, Long.parseLong(App.app.getData("userId")), new com.dalmeno.golf.function.Callback<DefaultTeamActivityPrizeResponse>()
		{

			@Override
			public void onSuccess(DefaultTeamActivityPrizeResponse result)
			{
				if(result.isPackSuccess()){
					List<String> prizeNameLists = result.getList();
					// A null list leaves the adapter empty and nothing selected.
					if(prizeNameLists != null){
						List<TeamActivityPrize> defaultList = new ArrayList<TeamActivityPrize>();
						for(int i=0; i<prizeNameLists.size(); i++){
							TeamActivityPrize teamActivityPrize = new TeamActivityPrize();
							teamActivityPrize.name = prizeNameLists.get(i);
							defaultList.add(teamActivityPrize);
						}
						myRewardAdapter.setDataList(defaultList);
						
						// The selection keeps only the initList entries that equal one of the
						// defaults under TeamActivityPrize.equals. The initList object is added,
						// not the default one. For example, if initList has 3 prizes and 2 of them
						// match, 2 are selected.
						if(initList != null){
							List<TeamActivityPrize> chooseList = new ArrayList<TeamActivityPrize>();
							for(int i=0; i< initList.size(); i++){
								TeamActivityPrize initData = initList.get(i);
								for(int j=0; j<defaultList.size(); j++){
									if(initData.equals(defaultList.get(j))){
										chooseList.add(initData);
									}
								}
							}
							// This is set after setDataList, so the choices refer to the list that
							// was just loaded.
							myRewardAdapter.setChooosedList(chooseList);
						}
					}
					
				}else{
					ToastShow(RewardChooseActivity.this, result.getPackResultMsg());
				}
				
			}

			@Override
			public void onFail()
			{
				ToastShow(RewardChooseActivity.this, "获取默认奖项列表失败");
			}
			
		});
	}
	
	/**
	 * 保存奖项列表
	 */
	private void saveReward()
	{
		// Only a non-null chosen list is sent. Each prize is reduced to its name before the update
		// call.
		List<TeamActivityPrize> teamActivityPrizes = myRewardAdapter.getChooosedList();
		if(teamActivityPrizes == null){
			teamActivityPrizes = new ArrayList<TeamActivityPrize>();
		}else{
			List<String> prizeNames = new ArrayList<String>();
			for(int i=0; i<teamActivityPrizes.size(); i++){
				prizeNames.add(teamActivityPrizes.get(i).name);
			}
			TeamFunc.doUpdateDefaultPrize(App.app.getUserId_2(), teamActivity.teamKey, teamActivity.timeKey, prizeNames, new com.dalmeno.golf.function.Callback<CommonResponse>(){

				@Override
				public void onSuccess(CommonResponse result)
				{
					if(result.isPackSuccess()){
						// On success, EventBus subscribers are sent a RefreshEntity before this
						// screen closes. On failure the screen stays open and shows the server
						// message or a toast.
						EventBus.getDefault().post(new RefreshEntity(13));
						RewardChooseActivity.this.finish();
					}else{
						ToastShow(RewardChooseActivity.this, result.getPackResultMsg());
					}
				}

				@Override
				public void onFail()
				{
					Toast.makeText(RewardChooseActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
				
			});
		}

	}
	
	private void initRightClear()
	{
		initRight("清空");
		// Each call replaces the right button's listener, so only the most recently chosen action,
		// clear or select all, runs on a tap.
		tv_second_menu_right.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				myRewardAdapter.ClearAllChoosed();
			}
		});
	}
	
	private void initRightAllChoose()
	{
		initRight("全选");
		tv_second_menu_right.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				myRewardAdapter.setAllChoosed();
			}
		});
	}
	
	/**
	 * The injector binds both views' clicks to click, which picks the action from the view id.
	 */
	class Views
	{
		@InjectBinder(listeners=OnClick.class,method="click")
		private View rl_add_userdefined;
		@InjectBinder(listeners=OnClick.class,method="click")
		private View tv_save_reward;
	}

}
