/*
 * Lets a user pick a password after phone verification, then registers, optionally redeems an
 * invite code, and logs in. The mobile number and verification code arrive as intent extras in
 * init. Pressing the done button runs the validator, and its success callback posts the
 * registration request. Every server reply comes back through result, which dispatches on the
 * request key: 0 for registration, 1 for login and 2 for the invite code. A successful
 * registration chains into a login with the password kept in passWord. A successful login stores
 * the profile and opens the main screen.
 */
package com.dalmeno.golf.fragments.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.ConfirmPassword;
import com.android.pc.ioc.verification.annotation.Password;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.User;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.LinkedHashMap;

@InjectLayer(value = R.layout.fragment_setpwd,parent = R.id.common)
public class SetPwdActivity extends BasicActivity implements Validator.ValidationListener {

    /**
     * Checked first: the trimmed text must be at least six characters, otherwise the pwd_length
     * message is shown.
     */
    @InjectView
    @Password(order = 1, trim = true, minLength = 6, messageResId = R.string.pwd_length)
    private EditText et_register_pwd;

    /**
     * Checked second, after the password rule, and must match et_register_pwd.
     */
    @ConfirmPassword(order = 2, messageResId = R.string.pwd_must_same)
    @InjectView
    private EditText et_register_pwd_confirm;

    @InjectAll
            Views v;

    /**
     * Holds the last parsed reply; each branch of result overwrites it.
     */
    private CommonBean<User> bean;
    /**
     * Set from the trimmed password when validation succeeds, so the login request and the stored
     * credentials reuse exactly what was registered.
     */
    private String passWord;
    private String mobile;
    private String code;

    @InjectInit
    private void init() {
        initTitle(R.string.set_pwd);
        // When an extra is absent, mobile or code stays null and is put into the request maps
        // unchanged.
        if (getIntent() != null) {
            mobile = getIntent().getStringExtra("mobile");
            code = getIntent().getStringExtra("code");
        }

        // The validator checks the annotated fields in their order values and reports to
        // onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        addActivity(this);
    }

    Validator validator;

    /**
     * Reached through the Views binder for btn_register_done; only that id starts validation.
     */
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_register_done:
                validator.validate();
                break;
            default:
                break;
        }
    }

    @InjectHttp
    @SuppressLint("NewApi")
    private void result(ResponseEntity r) {
        dismissProgressDialog();
        // Only status 0 is handled; any other status just dismisses the progress dialog.
        if (r.getStatus() == 0) {
                switch (r.getKey()) {
                    //注册
                    case 0:
                        bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, User.class);
                        // The button is re-enabled and turned green again whether or not
                        // registration succeeded, undoing the lock set in onValidationSucceeded.
                        v.btn_register_done.setClickable(true);
                    	v.btn_register_done.setBackground(getResources().getDrawable(R.drawable.tv_style_green));
                        if (bean.isSuccess()) {
                            //注册成功
                            if (!TextUtils.isEmpty(v.et_invitecode_pwd.getText().toString())) {
                                refreshParams = new LinkedHashMap<String, String>();
                                refreshParams.put("userId", bean.getRows().getUserId());
                                refreshParams.put("code", v.et_invitecode_pwd.getText().toString());
                                refreshCurrentList(GlobalValue.URL_INVITE_CODE, refreshParams, 2);
                            }
                            //注册成功 后 登录
                            showProgressDialog("正在登录...", false);
                            App.app.setData("firstRegister", "isFirst");
                            refreshParams = new LinkedHashMap<String, String>();
                            refreshParams.put("mobile", mobile);
                            refreshParams.put("passWord", passWord);
                            // Logs in with the same mobile and the password saved in passWord; the
                            // reply arrives as key 1.
                            refreshCurrentList(GlobalValue.URL_USER_LOGIN, refreshParams, 1);
                        } else {
                            showToast(bean.getMessage());
                        }
                        break;
                    //自动登录
                    case 1:
                        // Login reply; rows holds the user profile on success.
                        bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, User.class);
                        if (bean.isSuccess()) {
                            //自动登录成功
                            App.app.setData("userId", "" + bean.getRows().getUserId());
                            App.app.setData("userName", bean.getRows().getUserName());
                            App.app.setData("mobile", mobile);
                            App.app.setData("passWord", passWord);
                            App.app.setData("birthday", bean.getRows().getBirthday());
                            App.app.setData("address", bean.getRows().getAddress());
                            App.app.setData("userSign", bean.getRows().getUserSign());
                            App.app.setData("almost", bean.getRows().getAlmost());
                            App.app.setData("pic", bean.getRows().getPic());
                            App.app.setData("sex", "" + bean.getRows().getSex());
                            App.app.setData("infoState", "" + bean.getRows().getInfoState());
                            App.app.setData("money", "" + bean.getRows().getMoney());
                            App.app.setData("isPlayBall", "" + bean.getRows().getIsPlayBall());
                            // peekDecorView returns null when the window has no decor view yet, so
                            // the keyboard is hidden only when one exists.
                            View view = getWindow().peekDecorView();
                            if (view != null) {
                                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            // Ends earlier screens through closeAplication and
                            // BasicActivity.activity, then opens MainActivity and finishes this
                            // one.
                            closeAplication();
                            BasicActivity.activity.finish();
                            switchActivity(MainActivity.class);
                            finish();
                        } else {
                            //自动登录失败
                            showToast("自动登录失败,请重新登录");
                            // On login failure the user goes to LoginActivity with the mobile
                            // number passed as the mobile extra, and the same screens are closed.
                            Intent intent = new Intent(this,LoginActivity.class);
                            intent.putExtra("mobile",mobile);
                            startActivity(intent);
                            finish();
                            closeAplication();
                            BasicActivity.activity.finish();
                            
                        }
                        break;
                    //注册 传递邀请码
                    case 2:
                        // The invite code reply is only parsed into bean; no message is shown
                        // either way.
                        bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, User.class);
                        break;

                    default:
                        break;
                }
        }
    }

    @SuppressLint("NewApi")
	@Override
    public void onValidationSucceeded() {
        // Trimmed to match the trim applied by the @Password rule, so the stored password is the
        // one that was checked.
        passWord=et_register_pwd.getText().toString().trim();
        refreshParams = new LinkedHashMap<String, String>();
        refreshParams.put("mobile", mobile);
        // The registration reply comes back to result as key 0.
        refreshParams.put("password", passWord);
        refreshParams.put("code", code);
        refreshCurrentList(GlobalValue.URL_USER_REGIST, refreshParams, 0);
        // The button is disabled and grayed until the registration reply arrives, which blocks
        // duplicate submissions.
        v.btn_register_done.setClickable(false);
    	v.btn_register_done.setBackground(getResources().getDrawable(R.drawable.tv_style_gray));
        showProgressDialog("注册中", false);
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        // Only EditText failures get focus and a toast; a failure on any other view shows nothing.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            showToast(message);
        }
    }

    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        private View btn_register_done;
        private EditText et_invitecode_pwd;
        
    }
}
