/*
 * Lets a logged-in user set a new login password by requesting an SMS verification code for the
 * stored mobile number, then submitting that code with the new password. onCreate asks for the
 * SMS-receive permission, and once it is granted an SMSInterceptor fills the code field when a
 * code message arrives. After the server accepts a send request, a Handler-driven Runnable counts
 * down on the get-code button once per second and re-enables the button at zero. Submitting checks
 * the inputs locally before calling the update API. On success the returned user replaces the
 * stored current user and the screen closes, and onDestroy stops the countdown and unregisters the
 * interceptor.
 */
package com.dalmeno.golf.gui.user.register;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.SMSInterceptor;

/**
 * The layout is placed inside the container with id common; init uses the injected views, so it
 * can only run once they are bound.
 */
@InjectLayer(parent = R.id.common,value = R.layout.activity_set_login_pwd)
public class SetLoginPwdActivity extends BasicActivity {

    /**
     * The same request code is used for the permission request and for the settings screen launch,
     * so both results come back to the permission handling in onActivityResult.
     */
    private static final int ACTION_PERMISSION_RECEIVE_SMS = 6;
    @InjectView
    private EditText et_input_code;
    @InjectView
    private EditText et_input_pwd;
    @InjectView
    private CheckBox cb_eye_open;
    /**
     * Both text views send taps to click(View), which picks the action by view id.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class,method = "click"))
    private TextView tv_click_finish,tv_click_get_code;

    private String[] requestPermissions = new String[]{Manifest.permission.RECEIVE_SMS};
    /**
     * Cleared in onDestroy so that a tick already taken off the queue does nothing once the
     * activity is gone.
     */
    private boolean handlerRun = true;
    /**
     * Seconds left. It is decremented before display, so the first tick shows 59, and it is reset
     * to 60 at zero so the next send starts a full countdown.
     */
    private int recLen = 60;
    Handler mHandler = new Handler();
    /**
     * Each tick re-posts itself 1000 ms later while recLen stays above 0. Starting from 60, the
     * button shows 59 down to 0 over about a minute, and the tick that reaches 0 restores the
     * button.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if(handlerRun) {
                recLen--;
                tv_click_get_code.setText("(" + recLen + "s)后重新发送");
                if (recLen > 0) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    tv_click_get_code.setEnabled(true);
                    tv_click_get_code.setTextColor(getResources().getColor(R.color.app_green));
                    tv_click_get_code.setText("获取验证码");
                    // The send step replaced this hint with an input prompt, so the destination
                    // number is shown again.
                    et_input_code.setHint("发送至 " + UserProvider.getCurrentLoginUser().mobile);
                    recLen = 60;
                }
            }
        }
    };
    private SMSInterceptor smsInterceptor;

    public static void start(Context context){
        Intent intent = new Intent(context,SetLoginPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The accept and refuse overrides below handle the outcome of this request.
        requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_RECEIVE_SMS);
    }

    @InjectInit
    private void init(){
        this.initTitle("设置登录密码");

        // Requires a logged-in user; the mobile number is read from the current user here and
        // again on every send and submit.
        et_input_code.setHint("发送至 " + UserProvider.getCurrentLoginUser().mobile);
        dealCheckbox();
        // The password starts out visible; the checkbox listener changes this only when the box is
        // toggled.
        et_input_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    public void click(View view){
        switch (view.getId()){
            case R.id.tv_click_get_code:
                //弹出请求发送短信验证码
                getCheckCode();
                break;
            case R.id.tv_click_finish:

                updatePassword();
                break;

        }
    }

    private void dealCheckbox() {
        cb_eye_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    et_input_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    et_input_pwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    /**
     * Checks run in order: empty code, empty password, then length. The first failure shows a
     * toast and sends nothing. Input is trimmed first, so "12345" or " 12345 " is rejected and
     * "123456" passes.
     */
    private void updatePassword() {
        String mobile = UserProvider.getCurrentLoginUser().mobile;
        String code = et_input_code.getText().toString().trim();
        String password = et_input_pwd.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(password)){
            Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
        }else if(password.length()<6){
            Toast.makeText(this,"密码需要至少6位",Toast.LENGTH_SHORT).show();
        }else {
            // Cancelling the progress dialog stops the pending network request.
            showProgressDialog("重置中...", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    stopNetRequest();
                }
            });
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            userAPI.updatePassword(mobile, password, code, new PrintMessageCallback<UserLoginResponse>(this) {

                @Override
                public void onSuccess(UserLoginResponse result) {
                    dismissProgressDialog();
                    // A reply that arrives can still report failure at the server level; that
                    // message is shown and the screen stays open. Transport errors go to onFail
                    // instead.
                    if (result.isPackSuccess()){

                        Toast.makeText(SetLoginPwdActivity.this,"密码重置成功",Toast.LENGTH_SHORT).show();
                        // The user returned by the server replaces the stored current user before
                        // the screen closes.
                        UserProvider.saveCurrentLoginUser(result.getUser());
                        finish();
                    }else{
                        Toast.makeText(SetLoginPwdActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                    super.onFail(error);
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Sends the set-password SMS using the current user's country code and mobile. The button is
     * disabled only after the server confirms the send.
     */
    private void getCheckCode() {
        String mobile = UserProvider.getCurrentLoginUser().mobile;
        String code = UserProvider.getCurrentLoginUser().countryCode;

        showProgressDialog("获取中...", new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                stopNetRequest();
            }
        });

        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.doSendSetPasswordSms(code, mobile, new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                dismissProgressDialog();
                if (commonResponse.isPackSuccess()){
                    et_input_code.setHint("请输入验证码");
                    tv_click_get_code.setEnabled(false);
                    tv_click_get_code.setTextColor(getResources().getColor(R.color.gray_login));
                    // A zero delay starts the countdown at once, so the button shows 59
                    // immediately.
                    mHandler.postDelayed(runnable, 0);
                }else{
                    Toast.makeText(SetLoginPwdActivity.this,commonResponse.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The flag is cleared before callbacks are removed, so no tick can run or re-post after
        // this point.
        handlerRun = false;
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
        // The interceptor exists only if the SMS permission was granted.
        if(smsInterceptor!=null){
            smsInterceptor.unRegister();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case ACTION_PERMISSION_RECEIVE_SMS:
                if(isPermissionsAllAccepted(requestPermissions)){
                    onPermissionsAccept(ACTION_PERMISSION_RECEIVE_SMS,requestPermissions);
                }
                break;
        }
    }
    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        smsInterceptor = new SMSInterceptor(this);
        smsInterceptor.register();
        smsInterceptor.setOnReceiveCheckCodeListener(onReceiveCheckCodeListener);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        new AlertDialog.Builder(this).setMessage("在设置中打开短信权限，可以自动填充验证码")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //权限设置
                        ActivityUtils.startPermissionSettings(SetLoginPwdActivity.this,ACTION_PERMISSION_RECEIVE_SMS);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Only fills the code field; the user still has to tap finish to submit.
     */
    private SMSInterceptor.OnReceiveCheckCodeListener onReceiveCheckCodeListener =  new SMSInterceptor.OnReceiveCheckCodeListener() {
        @Override
        public void onReceiveCheckCode(String checkCode) {
            et_input_code.setText(checkCode);
        }
    };
}
