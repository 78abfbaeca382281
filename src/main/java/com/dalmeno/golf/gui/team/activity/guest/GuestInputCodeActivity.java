/*
 * Lets a guest enter an activity code and opens the sign-up screen for the activity found under
 * it. The code field is prefilled with the invite code from the launching Intent, or from saved
 * state after recreation. On tapping OK, the input must be non-empty and all digits before it is
 * parsed as a long and sent to TeamAPI.getBallTeamActivity. A successful reply with an activity
 * starts GuestJoinActivity with that activity's timeKey; otherwise a toast shows the server
 * message or that the activity does not exist.
 */
package com.dalmeno.golf.gui.team.activity.guest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 * 输入参赛码界面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_guest_input_code)
public class GuestInputCodeActivity extends BasicActivity {
	/**
	 * Prefill value for the code field; it stays null when the launcher passed no "inviteCode"
	 * extra, and then the field is left empty.
	 */
	private String inviteCode;

	@InjectView
	private EditText et_inpute_code;
	@InjectView
	private TextView tv_click_ok;

	public static void start(Context ctx, String inviteCode) {
		Intent intent = new Intent(ctx, GuestInputCodeActivity.class);
		intent.putExtra("inviteCode", inviteCode);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh launch reads the Intent extra, while recreation reads the value written in
		// onSaveInstanceState under the same key.
		if (savedInstanceState == null) {
			inviteCode = getIntent().getStringExtra("inviteCode");
		} else {
			inviteCode = savedInstanceState.getString("inviteCode");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("inviteCode", inviteCode);
	}

	@InjectInit
	private void init() {
		initTitle("嘉宾报名");
		if (inviteCode != null) {
			et_inpute_code.setText(inviteCode);
		}
		tv_click_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = et_inpute_code.getText().toString().trim();
				// The digits-only check rejects input such as "12a" or "-5" before it reaches
				// Long.parseLong.
				if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
					showToast("请输入参赛码");
				} else {
					TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
					teamAPI.getBallTeamActivity(Long.parseLong(code), App.app.getUserId_2(), new PrintMessageCallback<TeamActivityResponse>(GuestInputCodeActivity.this) {
						@Override
						public void onSuccess(TeamActivityResponse result) {
							if (result.isPackSuccess()) {
								if (result.getActivity() != null) {
									// The guest flow continues by the activity's timeKey, which
									// GuestJoinActivity uses as its key to reload the same
									// activity.
									GuestJoinActivity.start(GuestInputCodeActivity.this, result.getActivity().timeKey);
								} else {
									showToast("该活动不存在");
								}
							} else {
								showToast(result.getPackResultMsg());
							}
						}
					});
				}
			}
		});
	}
}
