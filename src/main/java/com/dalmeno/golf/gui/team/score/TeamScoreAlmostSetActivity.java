/*
 * Lets the user pick how handicaps are set for one team activity (automatic or self-reported) and
 * whether its scores are locked or synced. start() packs the activity key, team key, handicap mode
 * and lock state into the Intent, and onCreate reads them back. The injected init() then draws the
 * two option images and the lock icon from those fields. Tapping the auto or self-report row only
 * changes almostType on the device; setAlmost sends it when the right title button is tapped.
 * Tapping the lock icon flips lockScore and sends the new state at once through setLock.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.teamscore_almostset)
public class TeamScoreAlmostSetActivity extends BasicActivity{
	@InjectAll
	Views v;
	private long teamActivitykey;
	private long teamkey;
	private int almostType;//差点方式  0自动计算     1为成员自报
	/**
	 * Holds either TeamActivity.UNLOCK_SOCRE or TeamActivity.LOCK_SOCRE; it is toggled in click
	 * and drives both the icon and the value sent by setLock.
	 */
	private int lockScore;
	
	
	/**
	 * The extra keys here must match the ones read in onCreate; lockState is stored under
	 * "lockScore".
	 */
	public static void start(Context context, long teamActivityKey,long teamkey,int almostType,int lockState) {
		Intent intent = new Intent(context, TeamScoreAlmostSetActivity.class);
		intent.putExtra("teamActivitykey",teamActivityKey);
		intent.putExtra("teamkey",teamkey);
		intent.putExtra("almostType",almostType);
		intent.putExtra("lockScore", lockState);
		context.startActivity(intent);
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved Bundle takes priority because onSaveInstanceState writes the current fields.
		// That includes a mode or lock change made by a tap but not yet confirmed, which the
		// original Intent extras would lose.
		if (savedInstanceState != null) {

			teamActivitykey = savedInstanceState.getLong("teamActivitykey", teamActivitykey);
			teamkey = savedInstanceState.getLong("teamkey", teamkey);
			almostType = savedInstanceState.getInt("almostType",almostType);
			lockScore = savedInstanceState.getInt("lockScore", lockScore);

		} else {

			teamActivitykey = getIntent().getLongExtra("teamActivitykey", teamActivitykey);
			teamkey = getIntent().getLongExtra("teamkey", teamkey);
			almostType = getIntent().getIntExtra("almostType", almostType);
			lockScore = getIntent().getIntExtra("lockScore", lockScore);

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamActivitykey", teamActivitykey);
		outState.putLong("teamkey",teamkey);
		outState.putInt("almostType",almostType);
		outState.putInt("lockScore", lockScore);
	}
	
	@InjectInit
	private void init(){
		initTitle("差点设置");
		initRight("确定");
		
		// Any value other than ALMOST_NEWPEORIA shows the self-report row as selected.
		if(almostType == TeamActivity.ALMOST_NEWPEORIA){
			v.iv_auto.setImageResource(R.drawable.xz);
			v.iv_handle.setImageResource(R.drawable.xz_w);
		}else{
			v.iv_auto.setImageResource(R.drawable.xz_w);
			v.iv_handle.setImageResource(R.drawable.xz);
		}
		
		// Any value other than UNLOCK_SOCRE is drawn as locked.
		if(lockScore == TeamActivity.UNLOCK_SOCRE){
			v.iv_whether_lock.setBackgroundResource(R.drawable.unlock11);
			v.tv_whether_lock.setText("同步");
		}else{
			v.iv_whether_lock.setBackgroundResource(R.drawable.lock11);
			v.tv_whether_lock.setText("锁定");
		}
		
	}
	
	/**
	 * 是否锁定
	 * @param lockScore
	 */
	private void setLock(final int lockScore){
		// The callback reads the final parameter rather than the field, so the toast names the
		// state actually requested. The caller updates the field right after this call returns.
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.lockActivityScore(App.app.getUserId_2(), teamActivitykey, lockScore, new PrintMessageCallback<CommonResponse>(this){

			@Override
			public void onSuccess(CommonResponse t) {
				if (t.isPackSuccess()) {
					if(lockScore == TeamActivity.UNLOCK_SOCRE){
						showToast("设置为同步");
					}else{
						showToast("设置为锁定");
					}
				}else{
					showToast(t.getPackResultMsg());
				}
			}
		});
	}
	
	public void click(final View view){
		switch (view.getId()) {
		case R.id.tv_second_menu_right:
			ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
			// Sends the almostType currently held, which reflects the last row tapped.
			scoreAPI.setAlmost(App.app.getUserId_2(), teamkey, teamActivitykey, almostType, new PrintMessageCallback<CommonResponse>(
					this) {
				
				@Override
				public void onSuccess(CommonResponse t) {
					if (t.isPackSuccess()) {
						// If almostType matches neither constant, no toast is shown, but the
						// refresh event is still posted and the screen still closes.
						if(almostType == TeamActivity.ALMOST_NEWPEORIA){
							showToast("差点设置成功，为新新贝利亚算法自动计算方式");
						}else if(almostType == TeamActivity.ALMOST_USER){
							showToast("差点设置成功，为成员自报方式");
						}
						// Tells EventBus subscribers that handle key 17 to reload before the
						// screen finishes.
						EventBus.getDefault().post(new RefreshEntity(17));
						finish();
					}else{
						showToast(t.getPackResultMsg());
					}
				}
			});
			break;	
		case R.id.iv_whether_lock:
			
			// The icon, label and field switch immediately, without waiting for the server's
			// reply. If lockScore matches neither constant, nothing changes here, but the event
			// below is still posted.
			if(lockScore == TeamActivity.UNLOCK_SOCRE){
				v.iv_whether_lock.setBackgroundResource(R.drawable.lock11);
				v.tv_whether_lock.setText("锁定");
				
				//联网
				setLock(TeamActivity.LOCK_SOCRE);
				lockScore = TeamActivity.LOCK_SOCRE;
			}else if(lockScore == TeamActivity.LOCK_SOCRE){
				v.iv_whether_lock.setBackgroundResource(R.drawable.unlock11);
				v.tv_whether_lock.setText("同步");
				
				//联网
				setLock(TeamActivity.UNLOCK_SOCRE);
				lockScore = TeamActivity.UNLOCK_SOCRE;
			}
			
			// Posted as soon as the request is sent, whatever the server later answers.
			EventBus.getDefault().post(new RefreshEntity(17));
			break;

		// Choosing a row only updates the images and almostType. Nothing reaches the server until
		// the right title button is tapped.
		case R.id.rl_auto:
			v.iv_auto.setImageResource(R.drawable.xz);
			v.iv_handle.setImageResource(R.drawable.xz_w);
			almostType = TeamActivity.ALMOST_NEWPEORIA;
			break;
		case R.id.rl_handle:
			v.iv_auto.setImageResource(R.drawable.xz_w);
			v.iv_handle.setImageResource(R.drawable.xz);
			almostType = TeamActivity.ALMOST_USER;
			break;
		}
	}
	/**
	 * Fields are found by their id names, and the ones with InjectBinder route taps to click,
	 * which switches on the view id.
	 */
	class Views{
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private View tv_second_menu_right;
		
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private RelativeLayout rl_auto;
		
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private RelativeLayout rl_handle;
		
		private ImageView iv_auto;
		
		private ImageView iv_handle;
		
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private ImageView iv_whether_lock;
		
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private LinearLayout ll_whether_lock;
		
		@InjectView
		private TextView tv_whether_lock;
	}
}
