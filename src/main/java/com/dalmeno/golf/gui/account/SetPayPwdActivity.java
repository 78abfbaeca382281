/*
 * Lets the logged-in user set a six-character trade password, confirmed by an SMS code. onCreate
 * requests the RECEIVE_SMS permission. onPermissionsAccept registers an SMSInterceptor that types
 * a received code into the code field, and onActivityResult also calls it after a trip to the
 * settings screen; onPermissionRefuse offers that settings screen. The get-code button asks the
 * server to send a code and, once that succeeds, disables itself and runs a 60-second countdown on
 * mHandler; the finish button validates both fields and submits them. onDestroy stops the
 * countdown and unregisters the interceptor.
 */
package com.dalmeno.golf.gui.account;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.SMSInterceptor;

/**
 * 设置交易密码
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_set_pay_pwd)
public class SetPayPwdActivity extends BasicActivity {

    @InjectView
    private EditText et_input_code;//输入验证码
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_get_code;//获取验证码
    @InjectView
    private CheckBox cb_eye_open;//查看密码
    @InjectView
    private EditText et_input_pwd;//输入密码
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_finish;//完成

    /**
     * Request code shared by the permission request and by the settings screen opened from the
     * refusal dialog, so onActivityResult can recognise the return from settings.
     */
    private static final int ACTION_PERMISSION_RECEIVE_SMS = 6;
    private String[] requestPermissions = {Manifest.permission.RECEIVE_SMS};
    private SMSInterceptor smsInterceptor;//短信拦截器
    /**
     * Cleared in onDestroy so that a countdown tick still running after that point does nothing,
     * on top of the queued callbacks being removed.
     */
    private boolean handlerRun = true;

    /**
     * 开始页面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetPayPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked at creation so the interceptor can already be listening when the user requests a
        // code.
        requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_RECEIVE_SMS);
    }

    @InjectInit
    private void init() {
        initTitle("设置交易密码");
        // The hint names the mobile number the code is sent to; the countdown restores this same
        // hint when it ends.
        et_input_code.setHint("发送至 " + UserProvider.getCurrentLoginUser().mobile);
        //设置密码显示
        dealCheckbox();
        // The password starts in plain text whatever the checkbox shows, because the listener set
        // above only reacts to later changes of the checkbox.
        HideReturnsTransformationMethod hrt = HideReturnsTransformationMethod.getInstance();
        et_input_pwd.setTransformationMethod(hrt);
    }

    /**
     * 绑定点击事件
     *
     * @param view
     */
    public void click(View view) {
        // Both clickable text views are bound to this method by name through @InjectBinder; any
        // other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_click_get_code://获取验证码
                getCheckCode();
                break;
            case R.id.tv_click_finish://完成
                updatePassword();
                break;
        }
    }


    private void dealCheckbox() {
        cb_eye_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows the password as plain text, unchecked masks it.
                if (isChecked) {
                    //非隐藏
                    HideReturnsTransformationMethod hrt = HideReturnsTransformationMethod.getInstance();
                    et_input_pwd.setTransformationMethod(hrt);
                } else {
                    PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                    et_input_pwd.setTransformationMethod(instance);
                }

            }
        });
    }

    /**
     * Seconds left before a new code may be requested; reset to 60 when the countdown ends so the
     * next send starts a full minute again.
     */
    private int recLen = 60;
    Handler mHandler = new Handler();
    /**
     * One tick per second. Each tick decrements before displaying, so the first run, posted with
     * no delay, already shows 59s. It reposts itself while recLen is above zero; the tick that
     * reaches 0 at once replaces the (0s) text with the enabled get-code button, its green colour
     * and the original hint.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 验证码重发倒计时
            if (handlerRun) {
                recLen--;
                tv_click_get_code.setText("(" + recLen + "s)后重新发送");
                if (recLen > 0) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    tv_click_get_code.setEnabled(true);
                    tv_click_get_code.setTextColor(getResources().getColor(R.color.app_green));
                    tv_click_get_code.setText("获取验证码");
                    et_input_code.setHint("发送至 " + UserProvider.getCurrentLoginUser().mobile);
                    recLen = 60;
                }

            }
        }
    };

    /**
     * Checks stop at the first failure: empty code, empty password, then a trimmed length other
     * than 6. For example, '12345' and '1234567' are refused, and spaces around either field are
     * dropped before checking.
     */
    private void updatePassword() {
        String code = et_input_code.getText().toString().trim();
        final String password = et_input_pwd.getText().toString().trim();

        if (android.text.TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (android.text.TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (password.length() != 6) {
            Toast.makeText(this, "请输入6位数字密码", Toast.LENGTH_SHORT).show();
        } else {
            // Cancelling the progress dialog calls stopNetRequest, so backing out abandons the
            // request instead of waiting for it.
            showProgressDialog("设置中...", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    stopNetRequest();
                }
            });
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            // Sends the user id, the new password and the code together. A packed success closes
            // the screen; any other answer shows the server's message and keeps the inputs for
            // another try.
            userAPI.updatePayPassWord(UserProvider.getCurrentLoginUser().userId, password, code, new PrintMessageCallback<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse result) {

                    dismissProgressDialog();

                    if (result.isPackSuccess()) {
                        Toast.makeText(SetPayPwdActivity.this, "交易密码设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SetPayPwdActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFail(Callback.ERROR error) {
                    // After the inherited failure handling, the dialog is dismissed so the screen
                    // can be used again.
                    super.onFail(error);
                    dismissProgressDialog();
                }
            });
        }


    }

    /**
     * The button is disabled only after the server confirms the send, so a failed or rejected
     * request leaves it clickable for a retry.
     */
    private void getCheckCode() {
        showProgressDialog("获取中...", new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.doSendUpdatePayPassWordSms(UserProvider.getCurrentLoginUser().userId, new PrintMessageCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {

                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    tv_click_get_code.setEnabled(false);
                    tv_click_get_code.setTextColor(getResources().getColor(R.color.gray_login));
                    // A zero delay runs the first tick as soon as the main looper reaches it,
                    // starting the countdown from 60.
                    mHandler.postDelayed(runnable, 0);
                    // While the countdown runs, the hint becomes a plain prompt instead of the
                    // phone number.
                    et_input_code.setHint("请输入验证码");
                } else {
                    Toast.makeText(SetPayPwdActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown before teardown keeps a pending tick from touching the views of a
        // destroyed activity.
        handlerRun = false;
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
        // The interceptor exists only once the permission was accepted, so it may be null here.
        if (smsInterceptor != null) {
            smsInterceptor.unRegister();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen opened by the refusal dialog returns with
        // ACTION_PERMISSION_RECEIVE_SMS. If the permission is now granted, onPermissionsAccept is
        // called by hand so the interceptor is registered just as on a direct grant.
        switch (requestCode) {
            case ACTION_PERMISSION_RECEIVE_SMS:
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_RECEIVE_SMS, requestPermissions);
                }
                break;
        }
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // Each call builds and registers a new interceptor that reports codes to
        // onReceiveCheckCodeListener.
        smsInterceptor = new SMSInterceptor(this);
        smsInterceptor.register();
        smsInterceptor.setOnReceiveCheckCodeListener(onReceiveCheckCodeListener);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // Refusal does not block the screen, since the code can still be typed by hand. The dialog
        // only offers the settings page, opened with the same request code so onActivityResult
        // checks the permission again.
        new AlertDialog.Builder(this).setMessage("在设置中打开短信权限，可以自动填充验证码").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.startPermissionSettings(SetPayPwdActivity.this, ACTION_PERMISSION_RECEIVE_SMS);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Puts an intercepted code into the code field, replacing anything already typed there.
     */
    private SMSInterceptor.OnReceiveCheckCodeListener onReceiveCheckCodeListener = new SMSInterceptor.OnReceiveCheckCodeListener() {
        @Override
        public void onReceiveCheckCode(String checkCode) {
            et_input_code.setText(checkCode);
        }
    };

}
