/*
 * Lets a user set a password to finish a third-party login. init copies openid, uid, mobile,
 * wxPicUrl and vcode from the launching Intent. click posts them, together with the typed password
 * and login "3", to the third-party login URL. result stores the returned TUser fields in App
 * data, opens MainActivity and starts a RongIM connection with the returned token.
 */
package com.dalmeno.golf.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.Password;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.TUser;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.LinkedHashMap;

/**
 * Although the class is named as a fragment, it extends BasicActivity, and its layout is injected
 * through the annotation.
 */
@InjectLayer(R.layout.reset_password_bymobile)
public class ResetByMobileFragment extends BasicActivity {
	@InjectAll
	Views v;

	Validator validator;

	@InjectView
	@Password(order = 1, minLength = 6, messageResId = R.string.pwd_length, trim = true)
	private EditText et_reset_bymobile;
	
	private String pwd;
	
	/**
	 * Set from the launching Intent in init and sent unchanged with the login request; any of them
	 * is null if its extra was not supplied.
	 */
	private String openid;
	
	private String uid;
	
	private String mobile;
	
	private String wxPicUrl;
	 
	private String vcode;
	
	@InjectInit
	@SuppressLint("NewApi")
	private void init() {
		Intent intent = getIntent();
		openid = intent.getStringExtra("openid");
		uid = intent.getStringExtra("uid");
		mobile = intent.getStringExtra("mobile");
		wxPicUrl = intent.getStringExtra("wxPicUrl");
		vcode = intent.getStringExtra("vcode");
		// Hides the right title icon and sets the title text.
		v.iv_right.setVisibility(View.GONE);
		v.tv_title.setText(R.string.set_pwd);

	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_reset_mobile:
			// Only empty input is rejected here, and the text is sent exactly as typed, without
			// trimming.
			if (TextUtils.isEmpty(et_reset_bymobile.getText().toString())) {
				showToast("请输入密码!");
			} else {
				showProgressDialog("正在设置...");
				pwd = et_reset_bymobile.getText().toString();
				refreshParams = new LinkedHashMap<String, String>();
				// The fixed login value "3" is sent with the Intent values and the password; key 0
				// routes the reply to case 0 of result.
				refreshParams.put("login", "3");
				refreshParams.put("openid", openid);
				refreshParams.put("mobile", mobile);
				refreshParams.put("vcode", vcode);
				refreshParams.put("uid", uid);
				refreshParams.put("wxPicUrl", wxPicUrl);
				refreshParams.put("psw", et_reset_bymobile.getText().toString());
				refreshCurrentList(GlobalValue.URL_USER_THIRDLOGIN,
						refreshParams, 0);
			}
			break;
		}
	}
	@InjectHttp
	private void result(ResponseEntity r)
	{
		dismissProgressDialog();
		// When the status is non-zero, only the progress dialog is dismissed.
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
			case 0:
				CommonBean<TUser> bean = JsonUtils.getBean(
						r.getContentAsString(), CommonBean.class, TUser.class);
				// A null rows object means no login took place, and the server message is shown
				// instead. Otherwise each profile field is stored as a string under its own key.
				if (bean.getRows() != null) {
					App.app.setData("userId", bean.getRows().getUserId() + "");
					App.app.setData("userName", bean.getRows().getUserName());
					App.app.setData("mobile", bean.getRows().getMobile());
					App.app.setData("passWord", bean.getRows().getPassWord());
					App.app.setData("birthday", bean.getRows().getBirthday());
					App.app.setData("address", bean.getRows().getAddress());
					App.app.setData("userSign", bean.getRows().getUserSign());
					App.app.setData("almost", bean.getRows().getAlmost() + "");
					App.app.setData("pic", bean.getRows().getPic());
					App.app.setData("sex", bean.getRows().getSex() + "");
					App.app.setData("infoState", bean.getRows().getInfoState()
							+ "");
					App.app.setData("money", bean.getRows().getMoney() + "");
					App.app.setData("isPlayBall", bean.getRows().getIsPlayBall()
							+ "");
					App.app.setData("rongTk", bean.getRows().getRongTk());
					// MainActivity is started first; then the RongIM connection is started with
					// the same token just stored, and this screen is closed.
					switchActivity(MainActivity.class);
					// 融云登录
					connect(bean.getRows().getRongTk());
					closeAplication();
					finish();
				} else {
					showToast(bean.getMessage());
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 融云连接
	 * @param token
	 */
	private void connect(String token) {

		// Connects only when the running process name equals the package name, so calls from any
		// other process do nothing.
		if (getApplicationInfo().packageName.equals(AppUtils.getCurProcessName(getApplicationContext()))) {

			/**
			 * 建立与服务器的连接
			 */
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * Token 错误
				 */
				@Override
				public void onTokenIncorrect() {

					Log.d("LoginActivity", "--onTokenIncorrect");
				}

				@Override
				public void onSuccess(String userid) {

					Log.d("LoginActivity", "--onSuccess" + userid);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

					Log.d("LoginActivity", "--onError" + errorCode);
				}
			});
		}
	}
	
	class Views {
		private TextView tv_title;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private View btn_reset_mobile;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private View iv_left;

		private View iv_right;

		private EditText et_forget_code;

	}
}
