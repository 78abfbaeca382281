/*
 * Binds a mobile number to a WeChat sign-in: the openid, uid and wxPicUrl extras arrive in the
 * intent, the user asks for an SMS code, and then submits number and code. click(View) sends the
 * requests with keys 0 and 1, and result(ResponseEntity) handles each reply by that key. The phone
 * and code fields link the two steps, so a code must have been received before the bind request is
 * allowed. A reply with no user record forwards all five values to ResetByMobileFragment. A reply
 * with a record stores the profile in App.app, connects RongIM and switches to MainActivity.
 */
package com.dalmeno.golf.fragments.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.TUser;
import com.dalmeno.golf.fragments.ResetByMobileFragment;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.view.TimeButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微信登录后绑定手机号
 */
@InjectLayer(parent = R.id.common, value = R.layout.fragment_forget_pwd)
public class ForgetPwdActivity extends BasicActivity {

	/**
	 * Re-read from the phone field on every click and forwarded as the "mobile" extra when the
	 * bind reply carries no user.
	 */
	private String phone;

	/**
	 * Set only by a key 0 reply, so it stays null until a code request succeeds, and the next step
	 * is refused until then.
	 */
	private String code;

	@InjectAll
	Views v;

	/**
	 * Reads the three WeChat values before any click can need them, since both the bind request
	 * and the forwarded intent send them.
	 */
	@InjectInit
	private void init(){
		openid = getIntent().getStringExtra("openid");
		uid = getIntent().getStringExtra("uid");
		wxPicUrl = getIntent().getStringExtra("wxPicUrl");

		// Both states get the same green drawable, so the button looks the same before and after
		// its countdown.
		v.btn_forget_get.setAfterBg(R.drawable.tv_style_green);
		v.btn_forget_get.setBeforBg(R.drawable.tv_style_green);
		initTitle(R.string.mine_setting_bind);
		addActivity(this);
	}

	private void click(View view){
		switch(view.getId()){
			case R.id.btn_forget_get:
				phone = v.et_forget_phone.getText().toString();
				// The pattern needs 1, then one of 3, 5, 7 or 8, then nine digits: "13812345678"
				// passes, "12812345678" fails on the second digit and "1381234567" fails on
				// length.
				Pattern p = Pattern.compile("[1][3578]\\d{9}");
				Matcher m = p.matcher(phone);
				// A full match of this pattern is always 11 characters long, so the match alone
				// decides which branch runs.
				if((phone.length() == 11 && m.matches()) || m.matches()){
					// The button's run flag is set as soon as the number passes, before any reply
					// arrives.
					v.btn_forget_get.setRun(true);
					refreshParams = new LinkedHashMap<String, String>();
					refreshParams.put("mobile", phone);
					// isreg is "0" here, while the registration screen sends "1" for the same code
					// request.
					refreshParams.put("isreg", "0");
					refreshCurrentList(GlobalValue.URL_USER_GETCODE, refreshParams, 0);
				}else{
					showToast(R.string.phone_error);
					v.btn_forget_get.setRun(false);
				}
				break;
			case R.id.btn_reset_next:
				phone = v.et_forget_phone.getText().toString();
				Pattern p1 = Pattern.compile("[1][3578]\\d{9}");
				Matcher m1 = p1.matcher(phone);
				if((phone.length() == 11 && m1.matches()) || m1.matches()){
					// Checking the stored code first means nothing is sent until a code reply has
					// arrived.
					if(TextUtils.isEmpty(code)){
						showToast(R.string.code_not_null);
						return;
					}
					// An exact, case-sensitive compare with no trimming, so a stray space in the
					// typed code is rejected.
					if(!code.equals(v.et_forget_code.getText().toString())){
						showToast("验证码错误!");
						return;
					}

					// The dialog is closed at the top of result(), whatever reply comes back.
					showProgressDialog("正在绑定...");
					refreshParams = new LinkedHashMap<String, String>();
					// login "2" marks this as the bind request, which, unlike LoginActivity's "1",
					// carries the mobile and vcode as well.
					refreshParams.put("login", "2");
					refreshParams.put("openid", openid);
					refreshParams.put("uid", uid);
					refreshParams.put("vcode", code);
					refreshParams.put("mobile", phone);
					refreshParams.put("wxPicUrl", wxPicUrl);
					refreshCurrentList(GlobalValue.URL_USER_THIRDLOGIN, refreshParams, 1);
				}else{
					showToast(R.string.phone_error);
				}
				break;

		}
	}

	@InjectHttp
	@SuppressLint("NewApi")
	private void result(ResponseEntity r){
		dismissProgressDialog();
		// Replies with a status other than 0 are dropped silently once the dialog is closed.
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
				case 0:
					// The message field is taken as the code without checking the success flag.
					CommonBean<String> bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, String.class);
					code = bean.getMessage();
					break;
				case 1:
					CommonBean<TUser> ubean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, TUser.class);
					// With no user record the flow moves to ResetByMobileFragment with the same
					// values, and this activity is not finished here.
					if (ubean.getRows() == null) {
						Intent intent = new Intent(this, ResetByMobileFragment.class);
						intent.putExtra("openid", openid);
						intent.putExtra("mobile", phone);
						intent.putExtra("vcode", code);
						intent.putExtra("wxPicUrl", wxPicUrl);
						intent.putExtra("uid", uid);
						startActivity(intent);

						// peekDecorView() may return null before the window is set up, so the
						// keyboard is hidden only when a view exists.
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					} else {
						// Numeric fields are turned into strings with "" + value because every
						// stored value is a string.
						App.app.setData("userId", "" + ubean.getRows().getUserId());
						App.app.setData("userName", ubean.getRows().getUserName());
						App.app.setData("mobile", ubean.getRows().getMobile());
						App.app.setData("passWord", ubean.getRows().getPassWord());
						App.app.setData("birthday", ubean.getRows().getBirthday());
						App.app.setData("address", ubean.getRows().getAddress());
						App.app.setData("userSign", ubean.getRows().getUserSign());
						App.app.setData("almost", "" + ubean.getRows().getAlmost());
						App.app.setData("pic", ubean.getRows().getPic());
						App.app.setData("sex", "" + ubean.getRows().getSex());
						App.app.setData("infoState", "" + ubean.getRows().getInfoState());
						App.app.setData("money", "" + ubean.getRows().getMoney());
						App.app.setData("isPlayBall", "" + ubean.getRows().getIsPlayBall());
						App.app.setData("rongTk", ubean.getRows().getRongTk());

						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}

						// The switch to MainActivity is requested before connect() runs, and this
						// screen finishes last.
						switchActivity(MainActivity.class);
						connect(ubean.getRows().getRongTk());
						closeAplication();
						finish();
					}
					break;
			}
		}
	}

	/**
	 * The two binder-annotated buttons route their clicks to click(View), which tells them apart
	 * by view id.
	 */
	class Views{
		private EditText et_forget_phone;

		private EditText et_forget_code;

		@InjectBinder(listeners = {OnClick.class},method = "click")
		private TimeButton btn_forget_get;

		@InjectBinder(listeners = {OnClick.class},method = "click")
		private View btn_reset_next;

		private TextView tv_title;

	}

	/**
	 * Filled in init() from the intent extras, and null when an extra is absent.
	 */
	private String openid;
	private String uid;
	private String wxPicUrl;

	/**
	 * 连接融云服务器
	 * @param token
	 */
	private void connect(String token){
		// Connects only when the current process name equals the package name, so other processes
		// of the app skip it; every callback only logs.
		if (getApplicationInfo().packageName.equals(AppUtils.getCurProcessName(getApplicationContext()))) {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * Token 错误。可以从下面两点检查 1.  Token
				 * 是否过期,如果过期您需要向 App Server 重新请求一个新的 Token
				 * 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
				 */
				@Override
				public void onTokenIncorrect() {
					Log.d("LoginActivity", "--onTokenIncorrect");
				}

				/**
				 * 连接融云成功
				 * @param userid 当前 token 对应的用户 id
				 */
				@Override
				public void onSuccess(String userid) {
					Log.d("LoginActivity", "--onSuccess" + userid);
				}

				/**
				 * 连接融云失败
				 * @param errorCode 错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode){
					Log.d("LoginActivity", "--onError" + errorCode);
				}

			});
		}
	}

}
