/*
 * Screen for changing the user's transaction password, in two steps. Tapping the get-code button
 * asks UserAPI to text a code to the user from App.app.getUserId_2(). If that succeeds, the button
 * is locked and grey, and `runnable` on `mHandler` counts `recLen` down once a second until the
 * button comes back. Tapping commit checks that the code and both password fields are filled and
 * that the passwords match, then calls updatePayPassWord and closes the screen if it succeeds.
 * onDestroy clears `handlerRun` and removes pending ticks so the countdown stops with the
 * activity.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common,value = R.layout.activity_modify_pay_pwd)
public class ModifyPayPwdActivity extends BasicActivity implements View.OnClickListener {
	@InjectView
	private TextView tv_click_get_code, tv_click_commit;
	@InjectView
	private EditText et_new_pwd, et_new_pwd_again, et_inpute_code;
	/**
	 * Gates each countdown tick; onDestroy clears it so a tick that still runs after destruction
	 * does nothing.
	 */
	private boolean handlerRun = true;
	/**
	 * Seconds left on the countdown. The runnable decrements before displaying, so the first label
	 * reads 59, and the value is reset to 60 once it reaches 0.
	 */
	private int recLen = 60;
	@InjectInit
	private void init() {
		initTitle("修改交易密码");
		tv_click_get_code.setOnClickListener(this);
		tv_click_commit.setOnClickListener(this);
	}
	
	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, ModifyPayPwdActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_click_get_code://获取验证码
			UserAPI userAPI = APIFactory.get(UserAPI.class);
			userAPI.doSendUpdatePayPassWordSms(App.app.getUserId_2(), new PrintMessageCallback<CommonResponse>() {
				@Override
				public void onSuccess(CommonResponse result) {
					if (result.isPackSuccess()) {
						// Locking the button stops a second SMS request while the countdown is
						// running.
						tv_click_get_code.setClickable(false);
						tv_click_get_code.setBackgroundResource(R.drawable.bg_round_border_gray);
						tv_click_get_code.setTextColor(getResources().getColor(R.color.common_text_gray));
						// A zero delay runs the first tick at once, so the label changes
						// immediately; later ticks are 1000 ms apart.
						mHandler.postDelayed(runnable, 0);
					} else {
						Toast.makeText(ModifyPayPwdActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.tv_click_commit://确认修改
			// Inputs are trimmed, so whitespace-only counts as empty. The checks run in the order
			// code, new password, confirmation, match, and the first failure shows a toast and
			// sends nothing.
			String newPwd = et_new_pwd.getText().toString().trim();
			String newPwdAgain = et_new_pwd_again.getText().toString().trim();
			String code = et_inpute_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(newPwd)) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(newPwdAgain)) {
				Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// The comparison uses the trimmed values, so "abc " and "abc" count as equal.
			if(!newPwd.equals(newPwdAgain)) {
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			UserAPI userAPI1 = APIFactory.get(UserAPI.class);
			userAPI1.updatePayPassWord(App.app.getUserId_2(), newPwd, code, new PrintMessageCallback<CommonResponse>() {
				@Override
				public void onSuccess(CommonResponse result) {
					if (result.isPackSuccess()) {
						Toast.makeText(ModifyPayPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						
						// The screen closes only on success; on failure the server's message is
						// shown and the form stays filled for a retry.
						ModifyPayPwdActivity.this.finish();
					} else {
						Toast.makeText(ModifyPayPwdActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		}
	}
	/**
	 * Created with the activity, so it posts to the main thread's looper and the runnable can
	 * touch views directly.
	 */
	Handler mHandler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (handlerRun) {
				recLen--;
				tv_click_get_code.setText("(" + recLen + "s)后重新发送");
				// Trace: 60 becomes 59 and the tick reposts. After 59 more ticks recLen is 0, so
				// the else branch unlocks the button and resets the count to 60 for the next send.
				if (recLen > 0) {
					mHandler.postDelayed(this, 1000);
				} else {
					tv_click_get_code.setClickable(true);
					tv_click_get_code.setText("获取验证码");
					recLen = 60;
					tv_click_get_code.setBackgroundResource(R.drawable.bg_round_border_blue);
					tv_click_get_code.setTextColor(getResources().getColor(R.color.common_text_blue));
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The flag is cleared and pending ticks are removed before super.onDestroy, so no tick
		// updates a destroyed screen.
		handlerRun = false;
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
