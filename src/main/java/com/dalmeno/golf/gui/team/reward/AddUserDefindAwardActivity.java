/*
 * Collects a custom award (award name, prize text and an optional count) for a team activity and
 * passes it on to SetAwardActivity. onCreate restores the TeamActivity from saved state or from
 * the intent. The title-bar save button is handled in click, which builds a prize with isDefault 0
 * and the activity's keys, starts SetAwardActivity, and closes both this screen and
 * AddAwardActivity.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.AppActivityManager;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent=R.id.common,value=R.layout.reward_user_defined)
public class AddUserDefindAwardActivity extends BasicActivity{

	@InjectView
	private EditText et_name;
	@InjectView
	private EditText et_award_name;
	@InjectView
	private EditText et_reward_number;

	private TeamActivity activity;
	/**
	 * Started without a request code, so no result comes back to the caller from this launch.
	 */
	public static void start(Context context, TeamActivity activity){
		Intent intent = new Intent(context, AddUserDefindAwardActivity.class);
		intent.putExtra("activity", activity);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState ==null){
			activity = getIntent().getParcelableExtra("activity");
		}else{
			activity = savedInstanceState.getParcelable("activity");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(activity != null)
			outState.putParcelable("activity", activity);
	}

	@InjectInit
	private void init(){
		initTitle("自定义奖项");
		initRight("保存");
	}
	public static TeamActivityPrize getResultAward(Intent data){
		return data.getParcelableExtra("data");
	}

	public void click(View view) {
		switch(view.getId()){
		case R.id.tv_second_menu_right:{
			String name = et_name.getText().toString();
			String awardName = et_award_name.getText().toString();
			String countStr = et_reward_number.getText().toString();
			// Only the award name is required; empty prize text is stored as it is.
			if(TextUtils.isEmpty(name)){
				showToast("请输入您要添加的奖项名称");
				return;
			}
			TeamActivityPrize prize = new TeamActivityPrize();
			prize.name = name;
			prize.prizeName = awardName;
			// An empty count field means 0; "3" gives a prizeSize of 3.
			if(!TextUtils.isEmpty(countStr))
				prize.prizeSize = Integer.parseInt(countStr);
			else
				prize.prizeSize = 0;
			prize.isDefault = 0;
			prize.teamActivityKey = activity.timeKey;
			prize.teamKey = activity.teamKey;
			SetAwardActivity.start(this, activity,prize);
			finish();
			// Also asks the activity manager to finish AddAwardActivity, so the selection screen
			// is closed along with this one.
			AppActivityManager.getInstance().finishActivity(AddAwardActivity.class);
			break;
		}
		}


	}

}
