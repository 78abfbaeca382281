/*
 * Shows the rules of one match. The match key comes from the intent extra, or from saved state
 * after recreation, and init sends it to MatchAPI.getMatchRuleJson.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

@InjectLayer(parent= R.id.common, value= R.layout.activity_match_rule_show)
public class MatchRuleShowActivity extends BasicActivity {

	private long mMatchKey;
	
	public static void start(Context context, long matchKey){
		Intent intent = new Intent(context, MatchRuleShowActivity.class);
		
		intent.putExtra("matchKey", matchKey);
		
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState==null){
			
			// -1 when the extra is absent.
			mMatchKey = getIntent().getLongExtra("matchKey",-1);
		}else{
		
			// Restores the key written in onSaveInstanceState, so a recreated screen asks about
			// the same match.
			mMatchKey = savedInstanceState.getLong("matchKey");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putLong("matchKey", mMatchKey);
	}
	
	@InjectInit
	void init(){
		
		MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
		
		// Sent once each time init runs, using the restored or passed-in key.
		matchAPI.getMatchRuleJson(mMatchKey, new Callback<CommonResponse>() {
			
			@Override
			public void onSuccess(CommonResponse result) {
			}
			
			@Override
			public void onFail() {
				
			}
		});
	}
}
