/*
 * Handles user sign-in by phone number with either a password or an SMS code, and by WeChat
 * authorization through the social SDK. Button taps are routed through click, which switches
 * between the password and code forms, opens the area-prefix popup, starts the code request or
 * login, or launches the register and forgot-password screens. The mIsPasswordLogin flag picks the
 * login call in dealLogin, and onResume redraws the tab styling from it. The countdown runnable
 * and mHandler rate-limit code requests. The RECEIVE_SMS permission result decides whether an
 * SMSInterceptor is registered to fill in received codes, and onDestroy tears that down.
 */
package com.dalmeno.golf.gui.user.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LoginApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.user.register.BindingAccountActivity;
import com.dalmeno.golf.gui.user.register.ForgetPwdActivity;
import com.dalmeno.golf.gui.user.register.RegisterActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.SMSInterceptor;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录页面
 */
@InjectLayer(value = R.layout.activity_login2, parent = R.id.common)
public class LoginActivity extends BasicActivity {
  @InjectView private RelativeLayout rl_pwd_login_container;
  @InjectView private EditText et_input_mobile;
  @InjectView private EditText et_input_pwd;
  @InjectView private CheckBox cb_eye_open;
  @InjectView private ImageView iv_delete_input;
  @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "click"))
  private TextView tv_click_get_code;
  @InjectView private RelativeLayout rl_code_login_container;
  @InjectView private EditText et_input_code;
  @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "click"))
  private TextView tv_click_forget_pwd;
  @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "click"))
  private TextView tv_click_choose_country;
  @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "click"))
  private TextView tv_click_pwd_login;
  @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "click"))
  private TextView tv_click_code_login;
  @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "click"))
  private TextView tv_click_login;
  @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "click"))
  private TextView tv_click_regist;
  @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "click"))
  private LinearLayout ll_click_weichat_login;

  /**
   * Passed both to the WeChat API registration and to the social SDK's WeChat handler in init, so
   * the two must share the same value.
   */
  public static final String APP_ID = "YOUR_WECHAT_APP_ID";

  /**
   * Request codes for screens started for a result; onActivityResult tells the returns apart by
   * these values, and they must stay distinct from ACTION_PERMISSION_RECEIVE_SMS.
   */
  private static final int REQUEST_CODE_FORGET = 1;
  private static final int REQUEST_CODE_REGIDT = 2;

  /**
   * Created lazily on the first area-prefix tap and reused afterwards, so its adapter is attached
   * only once.
   */
  private ListPopupWindow listPopupWindow;

  /**
   * Requested in onCreate; if every entry is granted, onPermissionsAccept registers the SMS code
   * interceptor.
   */
  private String[] requestPermissions = new String[] { Manifest.permission.RECEIVE_SMS };

  /**
   * Used both as the permission request code and as the request code for the settings screen, so
   * the return from settings is handled in onActivityResult under this case.
   */
  private static final int ACTION_PERMISSION_RECEIVE_SMS = 6;

  /**
   * Prefill values for the phone and password fields, taken from the start intent or restored
   * state. They are never updated from what the user types, so saved state carries only these
   * starting values.
   */
  private String mDefalutMobile;
  private String mDefalutPassword;

  /**
   * Launches this screen with a phone number and password that init shows in the input fields when
   * they are non-empty; either may be null.
   */
  public static void start(Context context, String mobile, String password) {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra("mobile", mobile);
    intent.putExtra("password", password);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restored state wins over the intent, so the values from the first launch survive recreation
    // through onSaveInstanceState.
    if (savedInstanceState != null) {
      mDefalutMobile = savedInstanceState.getString("mobile");
      mDefalutPassword = savedInstanceState.getString("password");
    } else {
      mDefalutMobile = getIntent().getStringExtra("mobile");
      mDefalutPassword = getIntent().getStringExtra("password");
    }
    // The outcome arrives through onPermissionsAccept or onPermissionRefuse, and only the accept
    // path enables automatic code filling.
    requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_RECEIVE_SMS);
  }

  /**
   * Saves the prefill values under the same keys onCreate reads back, so a recreated activity
   * prefills the same way.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("password", mDefalutPassword);
    outState.putString("mobile", mDefalutMobile);
  }

  /**
   * Re-applies the tab styling and container visibility from mIsPasswordLogin on every resume.
   * This is how the flag set in onActivityResult after register or password reset becomes visible,
   * since those cases change only the flag and not the views.
   */
  @Override protected void onResume() {
    super.onResume();
    if (mIsPasswordLogin) {
      tv_click_pwd_login.setTextColor(getResources().getColor(R.color.common_black));
      tv_click_pwd_login.setBackgroundResource(R.drawable.bg_border_bottom_green_2dp_solid_white);
      tv_click_code_login.setTextColor(getResources().getColor(R.color.common_text_gray));
      tv_click_code_login.setBackgroundColor(getResources().getColor(R.color.white));
      rl_pwd_login_container.setVisibility(View.VISIBLE);
      rl_code_login_container.setVisibility(View.GONE);
    } else {
      tv_click_pwd_login.setTextColor(getResources().getColor(R.color.common_text_gray));
      tv_click_pwd_login.setBackgroundColor(getResources().getColor(R.color.white));
      tv_click_code_login.setTextColor(getResources().getColor(R.color.common_black));
      tv_click_code_login.setBackgroundResource(R.drawable.bg_border_bottom_green_2dp_solid_white);
      rl_pwd_login_container.setVisibility(View.GONE);
      rl_code_login_container.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs through the injection framework's init hook. It prefills the fields, wires the
   * password-visibility and clear-input listeners, seeds the area list, and registers the WeChat
   * handler that weixinLogin relies on.
   */
  @InjectInit private void init() {
    initTitle("登录账户");
    // Publishes this activity in the static instance field, which stays set after the activity is
    // destroyed.
    instance = this;
    if (!TextUtils.isEmpty(mDefalutMobile)) {
      et_input_mobile.setText(mDefalutMobile);
    }

    if (!TextUtils.isEmpty(mDefalutPassword)) {
      et_input_pwd.setText(mDefalutPassword);
    }
    dealEyeCheckbox();
    // Starts the password field masked, which matches the checkbox starting unchecked.
    et_input_pwd.setInputType(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // The list holds every area except the current one. mAreaTag starts at 0 (mainland), so only
    // the other three are seeded, and the popup click handler keeps this invariant by swapping
    // entries.
    mDataList.add("香港00852");
    mDataList.add("澳门00853");
    mDataList.add("台湾00886");

    //微信登陆配置
    IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, false);
    api.registerApp(APP_ID);
    String appIds = APP_ID;
    String appSecret = "YOUR_WECHAT_APP_SECRET";
    // Registers WeChat with the social SDK so that mController.doOauthVerify can authorize against
    // it in weixinLogin.
    UMWXHandler wxHandler = new UMWXHandler(this, appIds, appSecret);
    wxHandler.addToSocialSDK();
  }

  /**
   * Wires three listeners. The checkbox switches the password field between visible and masked
   * input types, the delete icon appears only while the phone field has text, and tapping the icon
   * clears that field.
   */
  private void dealEyeCheckbox() {
    cb_eye_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          et_input_pwd.setInputType(InputType.TYPE_CLASS_TEXT
              | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
          et_input_pwd.setInputType(
              InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
      }
    });
    et_input_mobile.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Keys visibility on the current text, so clearing the field through the delete icon also
      // hides the icon again.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
          iv_delete_input.setVisibility(View.GONE);
        } else {
          iv_delete_input.setVisibility(View.VISIBLE);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
    iv_delete_input.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        et_input_mobile.setText("");
      }
    });
  }

  public void click(View view) {
    switch (view.getId()) {
      case R.id.tv_click_get_code:
        getCode();
        break;
      case R.id.tv_click_choose_country:

        // The popup and its adapter are created once and then shown again on later taps, with the
        // adapter built over the shared mDataList.
        if (listPopupWindow == null) {
          listPopupWindow = createListPopuWindow(tv_click_choose_country);
          listPopupWindow.setAdapter(new MyAdapter(mDataList, this));
        }
        // show() must run before getListView() is used, because the popup's list view is set up
        // when it is shown.
        showPopupWindow();
        listPopupWindow.getListView().setVerticalScrollBarEnabled(false);
        listPopupWindow.getListView().setFastScrollEnabled(false);
        break;
      case R.id.tv_click_pwd_login:
        // Acts only when the mode actually changes, so tapping the current tab does nothing.
        if (!mIsPasswordLogin) {
          tv_click_pwd_login.setTextColor(getResources().getColor(R.color.common_black));
          tv_click_pwd_login.setBackgroundResource(R.drawable.bg_border_bottom_green_2dp_solid_white);
          tv_click_code_login.setTextColor(getResources().getColor(R.color.common_text_gray));
          tv_click_code_login.setBackgroundColor(getResources().getColor(R.color.white));
          rl_pwd_login_container.setVisibility(View.VISIBLE);
          rl_code_login_container.setVisibility(View.GONE);
          mIsPasswordLogin = true;
        }
        break;
      case R.id.tv_click_code_login:

        // Mirrors the password-tab case: it restyles the tabs, swaps the visible container and
        // clears the flag so dealLogin takes the SMS-code branch.
        if (mIsPasswordLogin) {
          tv_click_pwd_login.setTextColor(getResources().getColor(R.color.common_text_gray));
          tv_click_pwd_login.setBackgroundColor(getResources().getColor(R.color.white));
          tv_click_code_login.setTextColor(getResources().getColor(R.color.common_black));
          tv_click_code_login.setBackgroundResource(
              R.drawable.bg_border_bottom_green_2dp_solid_white);
          rl_pwd_login_container.setVisibility(View.GONE);
          rl_code_login_container.setVisibility(View.VISIBLE);
          mIsPasswordLogin = false;
        }
        break;
      case R.id.tv_click_forget_pwd:
        // Started with a request code; on RESULT_OK the returned phone and password prefill the
        // form in onActivityResult.
        ForgetPwdActivity.start(this, REQUEST_CODE_FORGET);
        break;
      case R.id.tv_click_login:
        dealLogin();
        break;
      case R.id.tv_click_regist:
        //注册
        RegisterActivity.start(this, REQUEST_CODE_REGIDT);
        break;
      //微信登陆
      case R.id.ll_click_weichat_login:
        weixinLogin(SHARE_MEDIA.WEIXIN);
        break;
    }
  }


  /**
   * Runs the WeChat login chain: OAuth to get an openid, then a profile fetch for nickname and
   * avatar, then the server login with the openid. A response that needs registration leads to the
   * account-binding screen with all three values, and any other successful response completes the
   * login.
   */
  private void weixinLogin(SHARE_MEDIA platform) {
    mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
      @Override public void onStart(SHARE_MEDIA share_media) {
        // Cancelling this progress dialog calls stopNetRequest, the same cancel handling used by
        // every network call in this activity.
        showProgressDialog("授权中...", new DialogInterface.OnCancelListener() {
          @Override public void onCancel(DialogInterface dialog) {
            stopNetRequest();
          }
        });
      }

      @Override public void onError(SocializeException e, SHARE_MEDIA share_media) {
        showToast("授权失败");
        dismissProgressDialog();
      }

      @Override public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        // The authorization dialog is closed before the openid check, so an empty openid ends the
        // flow with no dialog and no message.
        dismissProgressDialog();

        final String openid = bundle.getString("openid");
        if (!TextUtils.isEmpty(openid)) {
          // 获取到 openid 后，再获取微信昵称和头像
          mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN,
              new SocializeListeners.UMDataListener() {
                @Override public void onStart() {

                }

                @Override public void onComplete(int status, Map<String, Object> info) {
                  // Only a 200 status with a non-null info map continues. Any other result shows
                  // the get-user-info error toast and makes no server call.
                  if (status == 200 && info != null) {
                    final String nickname = (String) info.get("nickname");
                    final String headimgurl = (String) info.get("headimgurl");
                    showProgressDialog("登录中...", new DialogInterface.OnCancelListener() {
                      @Override public void onCancel(DialogInterface dialog) {
                        stopNetRequest();
                      }
                    });
                    LoginApi loginApi = APIFactory.get(LoginApi.class);
                    loginApi.doWeiXinLogin(openid,
                        new PrintMessageCallback<UserLoginResponse>(LoginActivity.this) {
                          @Override public void onSuccess(UserLoginResponse result) {
                            if (result.isPackSuccess()) {
                              dismissProgressDialog();
                              // The server asks for registration when the WeChat account is not
                              // yet linked, so the openid, avatar URL and nickname go to the
                              // binding screen instead of logging in.
                              if (result.isNeedRegister()) {
                                BindingAccountActivity.start(LoginActivity.this, openid,
                                    headimgurl, nickname);
                              } else {
                                AppUtils.onLoginSuccess(LoginActivity.this, result.getUser());
                              }
                            } else {
                              //登录失败
                              dismissProgressDialog();
                              Toast.makeText(LoginActivity.this, result.getPackResultMsg(),
                                  Toast.LENGTH_SHORT).show();
                            }
                          }

                          @Override public void onFail(Callback.ERROR error) {
                            super.onFail(error);
                            dismissProgressDialog();
                          }
                        }
                    );
                  } else {
                    showToast(R.string.error_get_user_info);
                  }
                }
              });
        }
      }

      @Override public void onCancel(SHARE_MEDIA share_media) {
        showToast("授权取消");
        dismissProgressDialog();
      }
    });
  }

  /**
   * Requests a login SMS code for the trimmed phone number, prefixed by the area selected in
   * mAreaTag. On success it disables the button and starts the countdown runnable; on a failed
   * response it shows the server's message.
   */
  private void getCode() {
    String mobile = et_input_mobile.getText().toString().trim();
    if (TextUtils.isEmpty(mobile)) {
      Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
    } else {
      String countryCode = "";
      // Maps the area tag to the dialing prefix sent with the request. For example, tag 2, set
      // when the Macau entry is picked, sends 00853. Tags are only ever set to 0 through 3, so the
      // empty default is not reached through the popup.
      if (mAreaTag == 0) {
        countryCode = "0086";
      } else if (mAreaTag == 1) {
        countryCode = "00852";
      } else if (mAreaTag == 2) {
        countryCode = "00853";
      } else if (mAreaTag == 3) {
        countryCode = "00886";
      }
      showProgressDialog("获取中...", new DialogInterface.OnCancelListener() {
        @Override public void onCancel(DialogInterface dialog) {
          stopNetRequest();
        }
      });
      LoginApi loginApi = APIFactory.get(LoginApi.class);
      loginApi.doSendLoginCheckCodeSms(mobile, countryCode,
          new PrintMessageCallback<CommonResponse>(this) {
            @Override public void onSuccess(CommonResponse result) {
              dismissProgressDialog();
              if (result.isPackSuccess()) {
                // The button is re-enabled only when the countdown reaches zero, which blocks
                // repeated requests for 60 seconds.
                tv_click_get_code.setEnabled(false);
                tv_click_get_code.setTextColor(getResources().getColor(R.color.gray_login));
                // A zero delay runs the first tick at once, so the label shows 59 seconds
                // immediately after a successful request.
                mHandler.postDelayed(runnable, 0);
              } else {
                Toast.makeText(LoginActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT)
                    .show();
              }
            }

            @Override public void onFail(Callback.ERROR error) {
              super.onFail(error);
              dismissProgressDialog();
            }
          }
      );
    }
  }


  /**
   * 倒计时处理
   */
  private boolean handlerRun = true;
  /**
   * Seconds left in the resend countdown. Each tick decrements it first, and it is reset to 60
   * when it reaches zero so the next request starts a full countdown.
   */
  private int recLen = 60;
  /**
   * Created on the thread that builds the activity, so the runnable's view updates run on the main
   * thread.
   */
  Handler mHandler = new Handler();
  /**
   * One countdown tick. With recLen at 60 the first run shows 59 and posts itself every 1000 ms.
   * The run that brings it to 0 re-enables the button, restores its text and colour, and resets
   * the count, so about 59 seconds pass between the first and the last tick.
   */
  Runnable runnable = new Runnable() {
    @Override public void run() {
      // Cleared in onDestroy, so a tick that is already queued does nothing once the activity is
      // gone.
      if (handlerRun) {
        recLen--;
        tv_click_get_code.setText("(" + recLen + "s)后重新发送");
        if (recLen > 0) {
          mHandler.postDelayed(this, 1000);
        } else {
          tv_click_get_code.setEnabled(true);
          tv_click_get_code.setTextColor(getResources().getColor(R.color.app_green));
          tv_click_get_code.setText("获取验证码");
          recLen = 60;
        }
      }
    }
  };

  /**
   * 登录
   */
  private void dealLogin() {
    // Both modes need a non-empty trimmed phone number. Unlike getCode, neither login call sends
    // the area prefix.
    String phoneNum = et_input_mobile.getText().toString().trim();
    if (TextUtils.isEmpty(phoneNum)) {
      Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
      return;
    }

    // The flag set by the tab taps, onActivityResult and its initial value picks password login or
    // SMS-code login, and each branch checks its own field for empty input before any network
    // call.
    if (mIsPasswordLogin) {

      String password = et_input_pwd.getText().toString().trim();
      if (TextUtils.isEmpty(password)) {
        Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        return;
      }
      showProgressDialog("登录中...", new DialogInterface.OnCancelListener() {
        @Override public void onCancel(DialogInterface dialog) {
          stopNetRequest();
        }
      });
      LoginApi loginApi = APIFactory.get(LoginApi.class);
      loginApi.doLoginByTelphonePassword(phoneNum, password,
          new PrintMessageCallback<UserLoginResponse>(this) {
            @Override public void onSuccess(UserLoginResponse result) {
              dismissProgressDialog();
              if (result.isPackSuccess()) {
                AppUtils.onLoginSuccess(LoginActivity.this, result.getUser());
              } else {
                Toast.makeText(LoginActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT)
                    .show();
              }
            }

            @Override public void onFail(Callback.ERROR error) {
              super.onFail(error);
              dismissProgressDialog();
            }
          }
      );
    } else {

      // Reads the code field, which the SMS interceptor may have filled in automatically.
      String code = et_input_code.getText().toString().trim();
      if (TextUtils.isEmpty(code)) {
        Toast.makeText(this, "请输入动态密码", Toast.LENGTH_SHORT).show();
        return;
      }

      showProgressDialog("登录中...", new DialogInterface.OnCancelListener() {
        @Override public void onCancel(DialogInterface dialog) {
          stopNetRequest();
        }
      });
      LoginApi loginApi = APIFactory.get(LoginApi.class);
      loginApi.doLoginByTelphoneCheckCode(phoneNum, code,
          new PrintMessageCallback<UserLoginResponse>(this) {
            @Override public void onSuccess(UserLoginResponse result) {
              dismissProgressDialog();
              if (result.isPackSuccess()) {
                AppUtils.onLoginSuccess(LoginActivity.this, result.getUser());
              } else {
                Toast.makeText(LoginActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT)
                    .show();
              }
            }

            @Override public void onFail(Callback.ERROR error) {
              super.onFail(error);
              dismissProgressDialog();
            }
          }
      );
    }
  }

  /**
   * Builds the area popup anchored under the prefix view. Its click handler keeps mDataList equal
   * to every area except the selected one by putting the old selection back and removing the new
   * one.
   */
  private ListPopupWindow createListPopuWindow(View anchorView) {
    final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
    listPopupWindow.setAnchorView(anchorView);
    listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.LEFT);
    listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Puts the currently selected area back into the list before the pick is applied. For
        // example, with tag 0 and a tap on the Hong Kong entry, mainland is added, the tag becomes
        // 1 and Hong Kong is removed.
        if (mAreaTag == 0) {
          mDataList.add("中国大陆0086");
        } else if (mAreaTag == 1) {
          mDataList.add("香港00852");
        } else if (mAreaTag == 2) {
          mDataList.add("澳门00853");
        } else if (mAreaTag == 3) {
          mDataList.add("台湾00886");
        }
        // The item is read before the list changes. The added entry goes to the end, so the
        // clicked position still points at the tapped item.
        String currentName = (String) parent.getAdapter().getItem(position);
        if (currentName.equals("中国大陆0086")) {
          mAreaTag = 0;
          tv_click_choose_country.setText("086");
        } else if (currentName.equals("香港00852")) {
          mAreaTag = 1;
          tv_click_choose_country.setText("852");
        } else if (currentName.equals("澳门00853")) {
          mAreaTag = 2;
          tv_click_choose_country.setText("853");
        } else if (currentName.equals("台湾00886")) {
          mAreaTag = 3;
          tv_click_choose_country.setText("886");
        }
        // Removes the selection by value, so the list keeps exactly one entry per area that is not
        // selected.
        mDataList.remove(currentName);
        listPopupWindow.dismiss();
      }
    });
    return listPopupWindow;
  }

  /**
   * True shows the password form, false the SMS-code form; onResume, the tab taps and dealLogin
   * all read it.
   */
  private boolean mIsPasswordLogin = true;
  /**
   * Index of the selected area, from 0 to 3, matching the prefixes in getCode and the labels in
   * the popup handler; 0 is the default.
   */
  private int mAreaTag = 0;
  /**
   * Backing list for the popup adapter. It is mutated in place by the popup click handler.
   */
  private List<String> mDataList = new ArrayList<>();

  /**
   * 弹出区域窗口
   */
  private void showPopupWindow() {
    // Recomputed on every show so the popup width matches the prefix view's measured width.
    listPopupWindow.setWidth(tv_click_choose_country.getMeasuredWidth());
    listPopupWindow.show();
    listPopupWindow.getListView().setDividerHeight(0);
    listPopupWindow.getListView().setSelector(R.color.transparent);
  }

  /**
   * Assigned in init and never cleared in this activity.
   */
  public static LoginActivity instance = null;

  /*忘记密码、注册返回及权限设置返回*/

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Handles three returns. Forgot-password and register results switch to password mode and
    // prefill any non-empty phone and password, and the return from the permission settings screen
    // re-checks the SMS permission.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_FORGET:
        if (resultCode == RESULT_OK) {
          mIsPasswordLogin = true;
          String mobile = data.getStringExtra("mobile");
          String pwd = data.getStringExtra("password");
          if (!TextUtils.isEmpty(mobile)) {
            et_input_mobile.setText(mobile);
          }
          if (!TextUtils.isEmpty(pwd)) {
            et_input_pwd.setText(pwd);
          }
        }
        break;

      case REQUEST_CODE_REGIDT:
        if (resultCode == RESULT_OK) {
          mIsPasswordLogin = true;
          String mobile = data.getStringExtra("mobile");
          String pwd = data.getStringExtra("password");
          if (!TextUtils.isEmpty(mobile)) {
            et_input_mobile.setText(mobile);
          }
          if (!TextUtils.isEmpty(pwd)) {
            et_input_pwd.setText(pwd);
          }
        }
        break;
      // Returning from system settings gives no permission callback, so the grant is re-checked
      // here and the accept path is invoked by hand.
      case ACTION_PERMISSION_RECEIVE_SMS:
        if (isPermissionsAllAccepted(requestPermissions)) {
          onPermissionsAccept(ACTION_PERMISSION_RECEIVE_SMS, requestPermissions);
        }
        break;
    }
  }

  /**
   * Stops the countdown both by clearing the flag and by removing queued callbacks, so no tick
   * updates views after destruction.
   */
  @Override protected void onDestroy() {
    handlerRun = false;
    mHandler.removeCallbacks(runnable);
    super.onDestroy();
    // Unregisters the interceptor only if the permission was granted and it was therefore created.
    if (smsInterceptor != null)
      smsInterceptor.unRegister();
  }

  /**
   * Adapter for the area popup; each row shows one area label from mDataList in the gray login
   * text colour.
   */
  private static class MyAdapter extends CommonAdapter<String> {
    public MyAdapter(List<String> dataList, Context context) {
      super(dataList, context, R.layout.item_simple_text_gray_h50dp);
    }

    @Override public void convert(ViewHolder holder, String data) {
      holder.setText(R.id.textView, data);
      holder.setTextColor(R.id.textView, context.getResources().getColor(R.color.gray_login));
    }
  }

  /**
   * Social SDK controller shared by the OAuth and profile calls in weixinLogin; it is created with
   * the activity.
   */
  private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

  /*智能填写验证码*/
  private SMSInterceptor smsInterceptor;

  /**
   * Puts the code extracted from an incoming SMS into the code field, where dealLogin reads it on
   * the next login tap.
   */
  private SMSInterceptor.OnReceiveCheckCodeListener onReceiveCheckCodeListener =
      new SMSInterceptor.OnReceiveCheckCodeListener() {
        @Override public void onReceiveCheckCode(String checkCode) {
          et_input_code.setText(checkCode);
        }
      };

  /**
   * Creates and registers the SMS interceptor and attaches the listener that fills the code field.
   */
  @Override protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
    super.onPermissionsAccept(requestCode, permissions);
    smsInterceptor = new SMSInterceptor(LoginActivity.this);
    smsInterceptor.register();
    smsInterceptor.setOnReceiveCheckCodeListener(onReceiveCheckCodeListener);
  }

  /**
   * On refusal it offers to open the app's permission settings. Returning from there reaches
   * onActivityResult under ACTION_PERMISSION_RECEIVE_SMS, where the grant is checked again.
   */
  @Override protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
    super.onPermissionRefuse(requestCode, permission);
    new AlertDialog.Builder(LoginActivity.this).setMessage("在设置中打开短信权限，可以自动填充验证码")
        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ActivityUtils.startPermissionSettings(LoginActivity.this,
                ACTION_PERMISSION_RECEIVE_SMS);
          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .create()
        .show();
  }
}
