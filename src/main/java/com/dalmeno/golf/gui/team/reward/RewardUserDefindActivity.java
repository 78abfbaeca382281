/*
 * A form for adding a custom prize to a team activity. The activity travels through the Intent and
 * saved state. click, bound to the right title button, needs a prize name, builds a prize from the
 * activity keys and the form, and saves it through TeamFunc.doSavePrize. After a successful save
 * it closes the prize chooser through its static instance, opens RewardAddAwardActivity for the
 * same activity and finishes this screen.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.function.TeamFunc;

/**
 * 自定义奖项界面
 * 
 */
@InjectLayer(parent=R.id.common,value=R.layout.reward_user_defined)
public class RewardUserDefindActivity extends BasicActivity
{
	/**传入的球队活动对象*/
	private TeamActivity teamActivity;
	
	@InjectAll
	Views v;
	
	public static void start(Context context, TeamActivity teamActivity)
	{
		Intent starter = new Intent(context, RewardUserDefindActivity.class);
		starter.putExtra("teamActivity", teamActivity);
		context.startActivity(starter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the Intent, so a recreated screen keeps the activity
		// that onSaveInstanceState stored.
		if(savedInstanceState != null){
			teamActivity = savedInstanceState.getParcelable("teamActivity");
		}else{
			teamActivity = getIntent().getParcelableExtra("teamActivity");
		}
	}
	
	@InjectInit
	private void init()
	{
		initTitle("自定义奖项");
		initRight("保存");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("teamActivity", teamActivity);
	}
	
	public void click(View view)
	{
		switch (view.getId())
		{
			case R.id.tv_second_menu_right:
				TeamActivityPrize teamActivityPrize = new TeamActivityPrize();
				String rewardName = v.et_reward_name.getText().toString();
				String awardName = v.et_award_name.getText().toString();
				
				// An empty name returns before any request. The prize's keys and name are set only
				// once a name is present.
				if(TextUtils.isEmpty(rewardName)){
					ToastShow(this, "请输入奖项名称");
					return;
				}else{
					teamActivityPrize.teamKey = teamActivity.teamKey;
					// The prize's teamActivityKey holds the activity's timeKey, which links the
					// new prize to that activity.
					teamActivityPrize.teamActivityKey = teamActivity.timeKey;
					teamActivityPrize.name = rewardName;
				}
					
				if(!TextUtils.isEmpty(awardName))
				{
					teamActivityPrize.prizeName = awardName;
				}
				
				// The count is optional. When it is given, it must parse as an int, or parseInt
				// throws NumberFormatException.
				if(!TextUtils.isEmpty(v.et_reward_number.getText().toString()))
					teamActivityPrize.prizeSize = Integer.parseInt(v.et_reward_number.getText().toString());
				
				TeamFunc.doSavePrize(App.app.getUserId_2(), teamActivityPrize, new com.dalmeno.golf.function.Callback<CommonResponse>(){

					@Override
					public void onSuccess(CommonResponse result)
					{
						if(result.isPackSuccess()){
							ToastShow(RewardUserDefindActivity.this, "保存成功");
							// instance is the chooser that RewardChooseActivity's init recorded.
							// Closing it before the next screen opens means going back does not
							// return to the old chooser list.
							RewardChooseActivity.instance.finish();
							RewardAddAwardActivity.start(RewardUserDefindActivity.this,teamActivity);
							finish();
						}else{
							ToastShow(RewardUserDefindActivity.this, result.getPackResultMsg());
						}
					}

					@Override
					public void onFail()
					{
						ToastShow(RewardUserDefindActivity.this, "保存失败");
					}
					
				});
				// The next screen opens and this one finishes only after a successful save, so this
				// screen stays open for another try when the save does not succeed.
				break;
			default:
				break;
		}
	}
	
	class Views
	{
		@InjectView
		private EditText et_reward_name;
		@InjectView
		private EditText et_award_name;
		@InjectView
		private EditText et_reward_number;
		/**
		 * Only the right title button is bound to click; the three text fields are just injected
		 * for reading.
		 */
		@InjectBinder(listeners=OnClick.class,method="click")
		private TextView tv_second_menu_right;
	}

}
