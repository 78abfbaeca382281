/*
 * Form for submitting the user's real name and ID number for verification. A commit tap checks
 * both fields, builds a RealNameAuthentication with `timeKey` set to the user id, and sends it
 * through doRealName. If that succeeds, it opens the result screen and finishes, so Back does not
 * return to the filled form.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.Intent;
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
import com.dalmeno.golf.bean.RealNameAuthentication;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common,value = R.layout.activity_real_name_authentication)
public class RealNameAuthenticationActivity extends BasicActivity implements View.OnClickListener {
	@InjectView
	private TextView tv_click_commit;
	@InjectView
	private EditText et_real_name, et_id_card_number;

	@InjectInit
	private void init() {
		initTitle("实名认证");
		tv_click_commit.setOnClickListener(this);
	}
	
	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, RealNameAuthenticationActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_click_commit:
			String realName = et_real_name.getText().toString().trim();
			String idNumber = et_id_card_number.getText().toString().trim();
			// Both fields are trimmed and the name is checked first. The first empty field shows a
			// toast and stops the submission.
			if (TextUtils.isEmpty(realName)) {
				Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(idNumber)) {
				Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
				return;
			}
			RealNameAuthentication realNameAuthentication = new RealNameAuthentication();
			realNameAuthentication.name = realName;
			realNameAuthentication.idCard = idNumber;
			// timeKey carries the same user id that the other account screens send to UserAPI.
			long userKey = App.app.getUserId_2();
			realNameAuthentication.timeKey = userKey;
			upLoadRealName(realNameAuthentication);
			break;
		}
	}
	
	private void upLoadRealName(RealNameAuthentication authentication) {
		UserAPI userAPI = APIFactory.get(UserAPI.class);
		userAPI.doRealName(authentication,new PrintMessageCallback<CommonResponse>() {
			@Override
			public void onSuccess(CommonResponse result) {
				if (result.isPackSuccess()) {
					Toast.makeText(RealNameAuthenticationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					// Nothing goes in the intent; the result screen fetches the status itself.
					RealNameAuthenticationOKActivity.start(RealNameAuthenticationActivity.this);
					finish();
				} else {
					// On failure the form stays filled so the user can correct it and resubmit.
					Toast.makeText(RealNameAuthenticationActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
