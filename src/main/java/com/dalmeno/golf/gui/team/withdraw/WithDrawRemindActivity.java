/*
 * Shows a withdrawal notice for a team. It keeps teamKey across recreation and passes it on to the
 * withdrawal form when confirm is tapped. The key comes from the launching Intent, or from saved
 * state after recreation, and defaults to -1 when absent.
 */
package com.dalmeno.golf.gui.team.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 * 提现温馨提示
 */
@InjectLayer(parent = R.id.common,value = R.layout.activity_team_withdraw_remind)
public class WithDrawRemindActivity extends BasicActivity {
	
	/**
	 * Callers launch the notice here with the team key. The same key later reaches
	 * TeamMoneyWithdrawCommitActivity.
	 */
	public static void start(Context context,long teamKey){
		Intent intent=new Intent(context,WithDrawRemindActivity.class);
		intent.putExtra("teamKey", teamKey);
		context.startActivity(intent);
	}
	
	/**
	 * The injection framework binds confirm's click to onWithDrawToPersonalAccountClick by method
	 * name, so renaming that method breaks the button.
	 */
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="onWithDrawToPersonalAccountClick"))
	private View confirm;//去提现
	
	private long teamKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority, so a recreated activity keeps the key written in
		// onSaveInstanceState.
		if(savedInstanceState!=null){
			teamKey=savedInstanceState.getLong("teamKey", -1L);
		}else{
			teamKey=getIntent().getLongExtra("teamKey", -1L);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same "teamKey" name that onCreate reads back.
		outState.putLong("teamKey", teamKey);
	}
	
	/**
	 * Forwards the current key, which is -1 if none was ever supplied.
	 */
	private void onWithDrawToPersonalAccountClick(View v){
		TeamMoneyWithdrawCommitActivity.start(this,teamKey);
	}

}
