/*
 * A form for editing one prize of a team activity: the prize name, the award name and a count.
 * start passes the prize, the activity and a timeKey in the Intent. onCreate restores them from
 * saved state or the Intent, and init fills the three fields from the passed prize. click handles
 * the right title button's id: it checks the form, builds a new prize from the activity keys, the
 * timeKey and the entered values, and saves it through TeamFunc.doSavePrize.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.TeamFunc;

@InjectLayer(parent=R.id.common,value=R.layout.reward_edit)
public class RewardEditActivity extends BasicActivity
{
	private TeamActivityPrize teamprice;
	
	private TeamActivity teamActivity;
	
	private Long timeKey;
	
	@InjectAll
	Views v;
	
	public static void start(Context context,TeamActivityPrize teamprice,TeamActivity teamActivity,Long timeKey){
		Intent starter = new Intent(context,RewardEditActivity.class);
		// The cast makes the call use the Parcelable overload of putExtra, so onCreate can read
		// the prize with getParcelableExtra.
		starter.putExtra("teamprice", (Parcelable) teamprice);
		starter.putExtra("teamActivity", teamActivity);
		starter.putExtra("timeKey", timeKey);
		context.startActivity(starter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			teamActivity = savedInstanceState.getParcelable("teamActivity");
			teamprice = savedInstanceState.getParcelable("teamprice");
			timeKey = savedInstanceState.getLong("timeKey");
		}else{
			teamActivity = getIntent().getParcelableExtra("teamActivity");
			teamprice = getIntent().getParcelableExtra("teamprice");
			// If the extra is missing, timeKey becomes 0.
			timeKey = getIntent().getLongExtra("timeKey", 0L);
		}
	}
	
	@InjectInit
	private void init()
	{
		initTitle("奖品编辑");
		initRight("保存");
		v.et_reward_name.setText(teamprice.name);
		v.et_award_name.setText(teamprice.prizeName);
		// Concatenating with an empty string turns the count into text for the field.
		v.et_reward_number.setText(teamprice.prizeSize+"");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("teamActivity", teamActivity);
		outState.putParcelable("teamprice", teamprice);
		// putLong takes a primitive long, and unboxing a null Long would throw, so a null timeKey
		// is stored as 0.
		outState.putLong("timeKey", timeKey == null ? 0L : timeKey);
	}
	
	public void click(View view)
	{
		switch (view.getId())
		{
			case R.id.tv_second_menu_right: //保存
				// A new object is built here rather than changing teamprice. Its keys come from
				// the activity and the stored timeKey; the other values come from the form.
				TeamActivityPrize teamActivityPrize = new TeamActivityPrize();
				teamActivityPrize.teamKey = teamActivity.teamKey;
				teamActivityPrize.teamActivityKey = teamActivity.timeKey;
				teamActivityPrize.timeKey = timeKey;
				String rewardName = v.et_reward_name.getText().toString();
				String awardName = v.et_award_name.getText().toString();
				
				// An empty prize name stops the save and shows a toast. The award name and the
				// count are optional and stay unset when left empty.
				if(TextUtils.isEmpty(rewardName)){
					ToastShow(this, "请输入奖项名称");
					return;
				}else{
					teamActivityPrize.name = rewardName;
				}
				if(!TextUtils.isEmpty(awardName))
				{
					teamActivityPrize.prizeName = awardName;
				}
				
				if(!TextUtils.isEmpty(v.et_reward_number.getText().toString())){
					// The text must parse as an int. Anything else, such as a value above
					// Integer.MAX_VALUE, makes parseInt throw NumberFormatException.
					teamActivityPrize.prizeSize = Integer.parseInt(v.et_reward_number.getText().toString());
				}
				TeamFunc.doSavePrize(App.app.getUserId_2(), teamActivityPrize, new com.dalmeno.golf.function.Callback<CommonResponse>()
				{
					@Override
					public void onSuccess(CommonResponse result)
					{
						if(result.isPackSuccess()){
							ToastShow(RewardEditActivity.this, "保存成功");
							EventBus.getDefault().post(new RefreshEntity(13));
							finish();
						}else{
							ToastShow(RewardEditActivity.this, result.getPackResultMsg());
						}
					}

					@Override
					public void onFail()
					{
						ToastShow(RewardEditActivity.this, "保存失败");
					}
				});
				// The refresh and finish run only after a successful save, so this screen
				// stays open for another try when the save does not succeed.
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
		@InjectView
		private TextView tv_second_menu_right;
	}

}
