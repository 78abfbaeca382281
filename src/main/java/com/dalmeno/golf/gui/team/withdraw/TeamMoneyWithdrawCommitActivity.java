/*
 * Handles a team-fund withdrawal. On init the screen reads teamKey from the Intent and loads the
 * withdrawable balance and phone number into hints. "Get code" asks the server to send a check
 * code and, on success, starts a 60-second countdown driven by mHandler and runnable. Submitting
 * validates the amount, remark and code in that order. It then shows a cancellable progress dialog
 * and calls doTeamWithDraw, finishing the activity on success. onDestroy stops the countdown.
 */
package com.dalmeno.golf.gui.team.withdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetTeamBalanceResponse;
import com.dalmeno.golf.function.Callback.ERROR;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.math.BigDecimal;

/**
 * 球队资金提现
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_money_withdraw_commit)
public class TeamMoneyWithdrawCommitActivity extends BasicActivity implements OnClickListener {

	@InjectView
	private TextView tv_send_to_phone;//发送验证码到此手机

	@InjectView
	private TextView tv_click_get_code;// 点击获取验证码
	
	@InjectView
	private TextView tv_click_commit;// 点击提交

	@InjectView
	private EditText et_inpute_code;// 输入验证码的编辑
	
	@InjectView
	private EditText et_money_num;//提现金额
	
	@InjectView
	private EditText et_withdraw_log;//提现说明
	
	/**
	 * Defaults to 0 when the Intent has no "teamKey" extra. start always supplies it.
	 */
	private long teamKey;
	
	@InjectInit
	private void init() {
		this.initTitle("球队资金提现");
		
		teamKey = getIntent().getLongExtra("teamKey", 0);
		
		tv_click_get_code.setOnClickListener(this);
		tv_click_commit.setOnClickListener(this);
		
		
		initMobileAndMoney();

		// The watcher only reacts to later edits, so the commit button's state before the first
		// keystroke comes from the layout.
		dealBtnState();
	}

	//初始化可提现金额和手机号码
	private void initMobileAndMoney(){
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		
		// Fills only hint texts, so a failed or empty response leaves the layout's defaults in
		// place.
		teamAPI.getTeamBalance(App.app.getUserId_2(), teamKey,
				new PrintMessageCallback<GetTeamBalanceResponse>(this) {

			@Override
			public void onSuccess(GetTeamBalanceResponse result) {
				if(result.isPackSuccess()){
					BigDecimal money = result.getMoney();
					String mobile = result.getMobile();
					
					if(money != null){
						//金额
						et_money_num.setHint("当前可提现金额为"+money.toString()+"元");
					}
					if(!TextUtils.isEmpty(mobile)){
						//手机号码
						tv_send_to_phone.setText("发送验证码至"+mobile);
					}
					
				}
			}
		});
	}

	
	/**
	 * 输入验证码框内容变化时，修改提交按钮状态
	 */
	private void dealBtnState() {
		et_inpute_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any untrimmed text enables submit, even spaces. onClick trims and checks the
				// code again.
				if (TextUtils.isEmpty(s)) {
					tv_click_commit.setEnabled(false);
				} else {
					tv_click_commit.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_click_get_code:
			//获取验证码
			 TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
			 teamAPI.doSendTeamWithDrawCheckCode(App.app.getUserId_2(), teamKey,
			 new PrintMessageCallback<CommonResponse>(this) {
			
			 @Override
			 public void onSuccess(CommonResponse result) {
				 if(result.isPackSuccess()){
					 // Blocks new taps until the countdown re-enables the button.
					 tv_click_get_code.setClickable(false);
					 tv_click_get_code.setBackgroundResource(R.drawable.bg_round_border_gray);
					 tv_click_get_code.setTextColor(getResources().getColor(R.color.common_text_gray));//灰色
					 // A zero delay starts the first tick at once, so the text shows "(59s)" right
					 // away.
					 mHandler.postDelayed(runnable, 0);
				 }else{
					 Toast.makeText(TeamMoneyWithdrawCommitActivity.this, result.getPackResultMsg(),
								Toast.LENGTH_SHORT).show();
				 }
			 }
			 });
			break;
		case R.id.tv_click_commit:

			//提交提现申请
			if(TextUtils.isEmpty(et_money_num.getText().toString().trim())){
				Toast.makeText(TeamMoneyWithdrawCommitActivity.this, "请输入正确的金额",
						Toast.LENGTH_SHORT).show();
				return;
			}else{
				// For example, "." throws and becomes zero, "0.00" compares equal to zero, and
				// "12.5" passes. The first two are both rejected.
				BigDecimal payNum;
				try {
					payNum = new BigDecimal(et_money_num.getText().toString().trim());
				} catch (NumberFormatException e) { // 如 "."
					payNum = BigDecimal.ZERO;
				}
				if(payNum.compareTo(BigDecimal.ZERO)<=0){
					Toast.makeText(TeamMoneyWithdrawCommitActivity.this, "请输入正确的金额",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			String remark = et_withdraw_log.getText().toString().trim();
			if(TextUtils.isEmpty(remark)){
				Toast.makeText(TeamMoneyWithdrawCommitActivity.this, "请输入备注",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			String code = et_inpute_code.getText().toString().trim();
			if(TextUtils.isEmpty(code)){
				Toast.makeText(TeamMoneyWithdrawCommitActivity.this, "请输入验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Cancelling the dialog stops the network request, so no result arrives to finish the
			// activity.
			showProgressDialog("提现中...", new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					stopNetRequest();
				}
			});
			
			TeamAPI teamAPI1 = APIFactory.get(TeamAPI.class);
			// Parses the same trimmed text again; it passed the checks above.
			teamAPI1.doTeamWithDraw(App.app.getUserId_2(), teamKey,new BigDecimal(et_money_num.getText().toString().trim()), code, remark,
					new PrintMessageCallback<CommonResponse>(this) {
					
					@Override
					public void onSuccess(CommonResponse result) {
						dismissProgressDialog();
						if(result.isPackSuccess()){
							//提现成功
							Toast.makeText(TeamMoneyWithdrawCommitActivity.this, "提现成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}else{
						
							Toast.makeText(TeamMoneyWithdrawCommitActivity.this, result.getPackResultMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFail(ERROR error) {
						// The base handling runs first, then the dialog is dismissed so the user
						// can retry.
						super.onFail(error);
						dismissProgressDialog();
					}
			});
			break;
		default:
			break;
		}
	}
	

	// 更改获取验证码信息handler
	private boolean handlerRun = true;
	/**
	 * Seconds left. It is decremented before display and reset to 60 when it reaches zero.
	 */
	private int recLen = 60;
	Handler mHandler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// handlerRun turns false in onDestroy, so a tick that is already running updates
			// nothing.
			if (handlerRun) {
				recLen--;
				tv_click_get_code.setText("(" + recLen + "s)后重新发送");
				// Each tick reschedules itself one second later. After 60 ticks recLen hits 0, and
				// the button becomes clickable and blue again.
				if (recLen > 0) {//60秒后才能点击
					mHandler.postDelayed(this, 1000);
				} else {
					tv_click_get_code.setClickable(true);
					tv_click_get_code.setText("获取验证码");
					recLen = 60;
					tv_click_get_code.setBackgroundResource(R.drawable.bg_round_border_blue);
					tv_click_get_code.setTextColor(getResources().getColor(R.color.common_text_blue));//蓝色
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		handlerRun = false;
		// Removes any pending tick so the runnable no longer touches views after destroy.
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	/**
	 * Entry point that passes teamKey as the "teamKey" extra read by init.
	 */
	public static void start(Context ctx,long teamKey){
		Intent it=new Intent(ctx,TeamMoneyWithdrawCommitActivity.class);
		it.putExtra("teamKey", teamKey);
		ctx.startActivity(it);
	}
	
}
