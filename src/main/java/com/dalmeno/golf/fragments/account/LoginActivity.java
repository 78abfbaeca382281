/*
 * Login screen with two ways in: a phone and password checked by Validator, or a WeChat
 * authorisation through the Umeng social SDK. A password login goes through onValidationSucceeded
 * as request key 0. WeChat goes through login() and loginToPrivateServer() as key 1, and
 * result(ResponseEntity) handles both keys. After a successful login the profile is copied into
 * App.app, RongIM is connected and MainActivity opens. A WeChat reply with no user record opens
 * ForgetPwdActivity to bind a phone, passing the values taken back from the request parameters.
 * Register and forgot-password clicks only open other screens, and all the clicks meet in
 * click(View).
 */
package com.dalmeno.golf.fragments.account;

import android.content.Intent;
import android.os.Bundle;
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
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.Password;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.TUser;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录界面
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_register)
public class LoginActivity extends BasicActivity implements Validator.ValidationListener{
	/**
	 * Its binder-annotated fields route clicks to click(View), which tells them apart by view id.
	 */
	@InjectAll
	Views v;

	//微信的appId
	public static final String APP_ID = "YOUR_WX_APP_ID";
	//微信操作对象
	public IWXAPI api;
	/**
	 * Reused for the forgot-password page and for the bind screen opened from result().
	 */
	private Intent intent;
	//h5页面地址
	private String path;

	@InjectInit
	private void init() {
		// The WeChat API object is created and registered here in init, so it is ready before any
		// click.
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		// 将该 app 注册到微信
		api.registerApp(APP_ID);
		initTitle(R.string.login_account);
		initRight(R.string.register);
		validator = new Validator(this);
		validator.setValidationListener(this);
		// When the "mobile" extra is absent, setText(null) leaves the field empty.
		if(getIntent() != null) {
			et_register_phone.setText(getIntent().getStringExtra("mobile"));
		}

		addActivity(this);

		String appIds = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";

		// Adds the WeChat handler to the Umeng social SDK; login(SHARE_MEDIA.WEIXIN) goes through
		// mController, which comes from that SDK.
		UMWXHandler wxHandler = new UMWXHandler(this, appIds, appSecret);

		wxHandler.addToSocialSDK();
	}

	private void click(View v){
		switch(v.getId()){
			// The title-bar right item and the register link both open RegisterActivity, and both
			// check the network first.
			case R.id.tv_second_menu_right:
				if(!isNetworkAvailable(this)){
					showToast("请检查网络连接");
					return;
				}
				switchActivity(RegisterActivity.class);
				break;
			case R.id.tv_register_forget:
				//忘记密码
				path = "http://" + GlobalValue.webIP + "/app/login/Forgetpassword.html";
				intent = new Intent(this, StatisticsDataActivity.class);
				intent.putExtra("path", path);
				intent.putExtra("type","forget_password");
				startActivity(intent);
				break;
			case R.id.tv_register_register:
				if(!isNetworkAvailable(this)){
					showToast("请检查网络连接");
					return;
				}
				//注册
				switchActivity(RegisterActivity.class);
				break;
			case R.id.btn_register_login:
				//登录
				validator.validate();
				break;
			case R.id.ll_register_wx_login:
				//微信登录
				if(!isNetworkAvailable(this)){
					showToast("请检查网络连接");
					return;
				}
				login(SHARE_MEDIA.WEIXIN);
				break;
		}
	}

	/**
	 * 请求授权
	 * @param platform
     */
	private void login(SHARE_MEDIA platform) {
		// Authorisation and the profile lookup are both asynchronous, so the private-server login
		// starts only from the inner callback.
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				//授权开始的方法
				showToast("授权开始");
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				//授权错误的方法
				showToast("授权失败");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				//授权成功的方法
				//value中包含了openid
				String openid = value.getString("openid");
				String uid = value.getString("uid");
				String access_token = value.getString("access_token");
				// If any of the three values is empty, nothing more happens and no message is
				// shown.
				if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(access_token)) {
					App.app.setData("openid", openid);
					App.app.setData("uid", uid);
					App.app.setData("access_token", access_token);

					//获取相关授权信息
					mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							if (status == 200 && info != null) {
								String nickname = (String) info.get("nickname"); //名字
								String headimgurl = (String) info.get("headimgurl"); //头像
								// The dialog opens just before the request, and result() closes it
								// when the reply comes back.
								showProgressDialog("正在登录...");
								loginToPrivateServer(openid, uid, headimgurl);
							} else {
								showToast(R.string.error_get_user_info);
							}

						}
					});

				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				//授权取消的方法
				showToast("授权取消");
			}
		});

	}

	@Override
	public void onValidationSucceeded() {
		//登录
		phone = et_register_phone.getText().toString();
		passWord = et_register_pwd.getText().toString();

		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("mobile", phone);
		refreshParams.put("passWord", passWord);
		refreshCurrentList(GlobalValue.URL_USER_LOGIN, refreshParams, 0);
		showProgressDialog("正在登录，请稍后...");

	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// Only a failure on an EditText moves focus there and shows the rule's message; other
		// failing views are ignored.
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			showToast(message);
		}

	}

	/**
	 * Shared by both reply keys; each reply overwrites it.
	 */
	private CommonBean<TUser> bean;

	//手机号
	private String phone;
	//密码
	private String passWord;

	/**
	 * Order 1 needs at least one character in the phone field; order 2 needs a password of six or
	 * more characters after trimming.
	 */
	@InjectView
	@TextRule(minLength = 1, order = 1, messageResId = R.string.please_enter_publish_number)
	private EditText et_register_phone;
	@InjectView
	@Password(minLength = 6, order = 2, messageResId = R.string.pwd_length, trim = true)
	private EditText et_register_pwd;
	private Validator validator;

	@InjectHttp
	private void result(ResponseEntity r) {
		dismissProgressDialog();
		// Replies with a status other than 0 are dropped after the dialog is closed.
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
				case 0:
					bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class,
							TUser.class);
					// On failure the server's message is shown and the user stays on this screen.
					if (bean.isSuccess()) {
						App.app.setData("userId", "" + bean.getRows().getUserId());
						App.app.setData("userName", bean.getRows().getUserName());
						// The mobile and password stored here are the typed values, while key 1
						// below stores the server's.
						App.app.setData("mobile", phone);
						App.app.setData("passWord", passWord);
						App.app.setData("birthday", bean.getRows().getBirthday());
						App.app.setData("address", bean.getRows().getAddress());
						App.app.setData("userSign", bean.getRows().getUserSign());
						App.app.setData("almost", "" + bean.getRows().getAlmost());
						App.app.setData("pic", bean.getRows().getPic());
						App.app.setData("sex", "" + bean.getRows().getSex());
						App.app.setData("infoState", "" + bean.getRows().getInfoState());
						App.app.setData("money", "" + bean.getRows().getMoney());
						App.app.setData("isPlayBall", "" + bean.getRows().getIsPlayBall());
						App.app.setData("rongTk", bean.getRows().getRongTk());

						connect(bean.getRows().getRongTk());
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
						// Before this screen finishes, the static BasicActivity.activity is also
						// finished and MainActivity is requested.
						closeAplication();

						BasicActivity.activity.finish();
						switchActivity(MainActivity.class);
						finish();
					} else {
						showToast(bean.getMessage());
					}
					break;
				case 1:
					bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class,
							TUser.class);
					// A WeChat login with a user record goes straight to MainActivity, without
					// hiding the keyboard.
					if (bean.getRows() != null) {
						App.app.setData("userId", "" + bean.getRows().getUserId());
						App.app.setData("userName", bean.getRows().getUserName());
						App.app.setData("mobile", bean.getRows().getMobile());
						App.app.setData("passWord", bean.getRows().getPassWord());
						App.app.setData("birthday", bean.getRows().getBirthday());
						App.app.setData("address", bean.getRows().getAddress());
						App.app.setData("userSign", bean.getRows().getUserSign());
						App.app.setData("almost", "" + bean.getRows().getAlmost());
						App.app.setData("pic", bean.getRows().getPic());
						App.app.setData("sex", "" + bean.getRows().getSex());
						App.app.setData("infoState", "" + bean.getRows().getInfoState());
						App.app.setData("money", "" + bean.getRows().getMoney());
						App.app.setData("isPlayBall", "" + bean.getRows().getIsPlayBall());
						App.app.setData("rongTk", bean.getRows().getRongTk());

						connect(bean.getRows().getRongTk());
						closeAplication();
						switchActivity(MainActivity.class);
						finish();
					} else {
						// With no user record the bind screen gets openid, uid and wxPicUrl read
						// back from this request's parameters; wxPicUrl is null when no head image
						// URL was sent. This screen stays open.
						this.intent = new Intent(this, ForgetPwdActivity.class);
						this.intent.putExtra("openid", r.getParams().get("openid"));
						this.intent.putExtra("uid", r.getParams().get("uid"));
						this.intent.putExtra("wxPicUrl", r.getParams().get("wxPicUrl"));
						startActivity(this.intent);
					}
					break;
			}
		}
	}

	class Views{
		private View iv_left;
		private TextView tv_title;
		private View iv_right;

		@InjectBinder(listeners = {
				OnClick.class
		}, method = "click")
		private View ll_register_menu;

		//忘记密码
		@InjectBinder(listeners = {
				OnClick.class
		}, method = "click")
		private View tv_register_forget;

		//账号密码不匹配提示
		private TextView tv_register_error;

		//注册
		@InjectBinder(listeners = {
				OnClick.class
		}, method = "click")
		private View tv_register_register;

		//登录按钮
		@InjectBinder(listeners = {
				OnClick.class
		}, method = "click")
		private View btn_register_login;

		//微信登录
		@InjectBinder(listeners = {
				OnClick.class
		}, method = "click")
		private View ll_register_wx_login;
	}

	/**
	 * 连接融云服务器
	 * @param token
     */
	private void connect(String token){
		// Connects only in the process named after the package; every callback just logs.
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

	/**
	 * Built when the activity is constructed under the "com.umeng.login" descriptor, so it exists
	 * before init runs.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	private void loginToPrivateServer(String openid, String uid, String wxPicUrl){
		// A local map is used here instead of the inherited refreshParams field.
		LinkedHashMap<String, String> refreshParams = new LinkedHashMap<String, String>();
		// login "1" is the plain WeChat login, and its reply comes back as key 1.
		refreshParams.put("login", "1");
		refreshParams.put("openid", openid);
		refreshParams.put("uid", uid);
		if(wxPicUrl != null) {
			refreshParams.put("wxPicUrl", wxPicUrl);
		}
		refreshCurrentList(GlobalValue.URL_USER_THIRDLOGIN, refreshParams, 1);
	}

}
