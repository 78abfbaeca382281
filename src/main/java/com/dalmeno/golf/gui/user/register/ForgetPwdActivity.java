/*
 * Runs the forgotten-password screen: the user enters a phone number, picks a dialing region and
 * asks for an SMS code, then submits the code with a new password. Requesting a code calls
 * doSendForgetPasswordSms. If the number is registered, the code button is locked behind a
 * 60-second countdown run by mHandler and runnable. If RECEIVE_SMS is granted, an SMSInterceptor
 * fills the code field from the incoming SMS. A successful updatePassword saves the returned user,
 * opens MainActivity and closes this screen. The region chosen in the popup is kept in mAreaTag
 * and read again when a code is requested.
 */
package com.dalmeno.golf.gui.user.register;

import android.Manifest;
import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.CheckMobileRegisterResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.SMSInterceptor;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BasicActivity {

    /**
     * One request code serves both the runtime permission request and the round trip to the
     * settings screen, so onActivityResult can tell that the user came back from settings.
     */
    private static final int ACTION_PERMISSION_RECEIVE_SMS = 6;
    private String[] requestPermissions = new String[]{Manifest.permission.RECEIVE_SMS};
    /**
     * Stays null until the SMS permission is accepted, which is why onDestroy checks it before
     * unregistering.
     */
    private SMSInterceptor smsInterceptor;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    private TextView tv_click_choose_country;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    private TextView tv_click_get_code;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    private TextView tv_click_finish;
    @InjectView
    private CheckBox cb_eye_open;
    @InjectView
    private EditText et_input_mobile, et_input_code, et_input_pwd;
    @InjectView
    private ImageView iv_delete_input;

    private ListPopupWindow listPopupWindow;
    /**
     * Region index: 0 to 3 map to the four prefixes in getCheckCode and to the labels in the popup
     * handler. The default is 0, which is why that region's label is not put in mDataList at
     * start.
     */
    private int mAreaTag = 0;
    /**
     * Holds only the regions that are not currently selected. The popup handler swaps the old
     * selection back in and takes the new one out.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Cleared in onDestroy so that a tick already posted does nothing after the screen is gone.
     */
    private boolean handlerRun = true;

    private int recLen = 60;

    Handler mHandler = new Handler();
    /**
     * Countdown tick. The first post has a delay of 0, so recLen drops from 60 to 59 at once.
     * Ticks then repeat every second until recLen reaches 0. At that point the button is enabled
     * again and recLen is reset to 60, ready for the next request.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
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
     * Started for a result, so the caller's onActivityResult receives the given requestCode when
     * this screen finishes.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SMS permission is asked for on every creation. Without it no interceptor is created,
        // and the code must be typed by hand.
        requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_RECEIVE_SMS);
    }

    /**
     * Runs after view injection, so the injected views are usable here.
     */
    @InjectInit
    private void init() {
        initTitle("忘记密码");

        // Only the three non-default regions are listed at first, because region 0 is the initial
        // selection.
        mDataList.add("香港00852");
        mDataList.add("澳门00853");
        mDataList.add("台湾00886");

        et_input_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        //eyeCheckbox
        dealEyeCheckbox();
    }

    /**
     * Connects three behaviours: the checkbox toggles password visibility, the clear icon shows
     * only while the mobile field has text, and tapping the icon empties that field.
     */
    private void dealEyeCheckbox() {
        cb_eye_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    et_input_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // The hidden variation is combined with TYPE_CLASS_TEXT, because a variation
                    // flag alone carries no input class.
                    et_input_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        et_input_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    iv_delete_input.setVisibility(View.GONE);
                } else {
                    iv_delete_input.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_delete_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input_mobile.setText("");
            }
        });
    }

    /**
     * Single click target for the three injected clickable views. Other view ids fall through and
     * nothing happens.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_click_get_code:
                getCheckCode();
                break;
            case R.id.tv_click_choose_country:
                // The popup is built once and reuses one adapter over mDataList. Later changes to
                // the list show up the next time it opens.
                if (listPopupWindow == null) {
                    listPopupWindow = createListPopuWindow(tv_click_choose_country);
                    listPopupWindow.setAdapter(new MyAdapter(mDataList, this));
                }
                showPopupWindow();
                // These list-view settings are applied after showPopupWindow, because the list
                // view of a ListPopupWindow is created when it is shown.
                listPopupWindow.getListView().setVerticalScrollBarEnabled(false);
                listPopupWindow.getListView().setFastScrollEnabled(false);
                break;
            case R.id.tv_click_finish:
                updatePassword();
                break;
        }
    }

    /**
     * 更新用户密码
     */
    private void updatePassword() {
        // All three inputs are trimmed first. A value made only of spaces counts as empty, and the
        // length check uses the trimmed password.
        String userName = et_input_mobile.getText().toString().trim();
        String userSecurityCode = et_input_code.getText().toString().trim();
        String userPassword = et_input_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userSecurityCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userPassword)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (userPassword.length() < 6) {
            Toast.makeText(this, "密码需要至少6位", Toast.LENGTH_SHORT).show();
        } else {
            // Cancelling the progress dialog also stops the network request, so a cancelled reset
            // never reaches onSuccess.
            showProgressDialog("重置中...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopNetRequest();
                }
            });
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            userAPI.updatePassword(userName, userPassword, userSecurityCode, new PrintMessageCallback<UserLoginResponse>(this) {
                @Override
                public void onSuccess(UserLoginResponse result) {
                    dismissProgressDialog();
                    // A failure reported by the server keeps the user on this screen and shows the
                    // server's message instead.
                    if (result.isPackSuccess()) {
                        UserLogin user = result.getUser();
                        // The user returned by a successful reset is saved as the logged-in user,
                        // so it acts as a login.
                        UserProvider.saveCurrentLoginUser(user);//保存当前登陆用户的信息

                        MainActivity.start(ForgetPwdActivity.this);
                        finish();
                    } else {
                        Toast.makeText(ForgetPwdActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                    // Base failure handling runs first. The dialog is then dismissed so it does
                    // not stay open after a network error.
                    super.onFail(error);
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 获取验证码：短信会以onReceiveCheckCodeListener回调回来，并写到et_input_code中去
     */
    private void getCheckCode() {
        String userName = et_input_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            String country = "";
            // Turns the popup's region index into the prefix sent with the phone number. Example:
            // after choosing the entry whose label ends in 00853, mAreaTag is 2 and "00853" is
            // sent.
            if (mAreaTag == 0) {//中国大陆
                country = "0086";
            } else if (mAreaTag == 1) {
                country = "00852";
            } else if (mAreaTag == 2) {
                country = "00853";
            } else if (mAreaTag == 3) {
                country = "00886";
            }
            showProgressDialog("获取中...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopNetRequest();
                }
            });
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            userAPI.doSendForgetPasswordSms(country, userName, new PrintMessageCallback<CheckMobileRegisterResponse>(this) {
                @Override
                public void onSuccess(CheckMobileRegisterResponse result) {
                    dismissProgressDialog();
                    if (result.isPackSuccess()) {
                        // The countdown starts only when the server confirms the number is
                        // registered. Otherwise a toast is shown and the button stays usable.
                        if (result.isHasMobileRegistered()) {
                            tv_click_get_code.setEnabled(false);
                            tv_click_get_code.setTextColor(getResources().getColor(R.color.gray_login));

                            // A delay of 0 makes the first countdown label appear at once instead
                            // of one second later.
                            mHandler.postDelayed(runnable, 0);
                        } else {
                            Toast.makeText(ForgetPwdActivity.this, "您还没有注册过君高高尔夫", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ForgetPwdActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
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
     * The popup hangs below and left-aligned with the region view. Its click handler keeps
     * mAreaTag, the region label and mDataList in step.
     */
    private ListPopupWindow createListPopuWindow(View view) {
        final ListPopupWindow listPopuWindow = new ListPopupWindow(this);
        listPopuWindow.setAnchorView(view);
        listPopuWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.LEFT);

        listPopuWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts the label of the current selection back into the list before the new one is
                // removed. Example: with mAreaTag 0, choosing the 00852 entry adds the 0086 label
                // and removes the 00852 entry, leaving the three other regions. The reassignments
                // to mAreaTag inside these branches keep its value unchanged.
                String preString = "";
                if (mAreaTag == 0) {
                    preString = "中国大陆0086";
                    mAreaTag = 0;
                    mDataList.add(preString);
                } else if (mAreaTag == 1) {
                    preString = "香港00852";
                    mAreaTag = 1;
                    mDataList.add(preString);
                } else if (mAreaTag == 2) {
                    preString = "澳门00853";
                    mAreaTag = 2;
                    mDataList.add(preString);
                } else if (mAreaTag == 3) {
                    preString = "台湾00886";
                    mAreaTag = 3;
                    mDataList.add(preString);
                }

                // Reads the tapped label from the adapter. The equality checks below then set
                // mAreaTag and the short code shown on the region view.
                String nowString = (String) parent.getAdapter().getItem(position);

                if (nowString.equals("中国大陆0086")) {
                    mAreaTag = 0;
                    tv_click_choose_country.setText("086");
                } else if (nowString.equals("香港00852")) {
                    mAreaTag = 1;
                    tv_click_choose_country.setText("852");
                } else if (nowString.equals("澳门00853")) {
                    mAreaTag = 2;
                    tv_click_choose_country.setText("853");
                } else if (nowString.equals("台湾00886")) {
                    mAreaTag = 3;
                    tv_click_choose_country.setText("886");
                }
                // Removes by value, not by position. Removal happens after the add above, so the
                // list keeps exactly the three unselected labels.
                mDataList.remove(nowString);
                listPopuWindow.dismiss();
            }
        });

        return listPopuWindow;
    }

    private void showPopupWindow() {
        // The dropdown width matches the region view. Its measured width is known by the time the
        // user can tap it.
        listPopupWindow.setWidth(tv_click_choose_country.getMeasuredWidth());
        listPopupWindow.show();
        listPopupWindow.getListView().setDividerHeight(0);
        listPopupWindow.getListView().setSelector(R.color.transparent);
    }

    private void dismissPopupWindow() {
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
            listPopupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared and pending ticks are removed before teardown, so the countdown
        // cannot touch the views afterwards.
        handlerRun = false;
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
        if (smsInterceptor != null) {
            smsInterceptor.unRegister();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the settings screen opened in onPermissionRefuse. The
        // interceptor is registered only if every requested permission is now granted.
        if (requestCode == ACTION_PERMISSION_RECEIVE_SMS && isPermissionsAllAccepted(requestPermissions)) {
            onPermissionsAccept(ACTION_PERMISSION_RECEIVE_SMS, requestPermissions);
        }
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // A new interceptor is registered each time this runs, and its codes go to
        // onReceiveCheckCodeListener.
        smsInterceptor = new SMSInterceptor(this);
        smsInterceptor.register();
        smsInterceptor.setOnReceiveCheckCodeListener(onReceiveCheckCodeListener);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // Explains that granting SMS access enables auto-fill. "Go to settings" opens the
        // permission settings with the shared request code, and onActivityResult checks the
        // permission again on return.
        new AlertDialog.Builder(this)
                .setMessage("在设置中打开短信权限，可以自动填充验证码")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(ForgetPwdActivity.this, ACTION_PERMISSION_RECEIVE_SMS);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Copies a code taken from an incoming SMS straight into the code field. The user still has to
     * press finish.
     */
    private SMSInterceptor.OnReceiveCheckCodeListener onReceiveCheckCodeListener = new SMSInterceptor.OnReceiveCheckCodeListener() {
        @Override
        public void onReceiveCheckCode(String vcode) {
            et_input_code.setText(vcode);
        }
    };

    /**
     * Shows each region label as plain gray text in the popup rows.
     */
    private static class MyAdapter extends CommonAdapter<String> {

        public MyAdapter(List<String> dataList, Context context) {
            super(dataList, context, R.layout.item_simple_text_gray_h50dp);
        }

        @Override
        public void convert(ViewHolder holder, String data) {
            holder.setText(R.id.textView, data);
            // Uses the row's context to resolve the color, and applies it to every row.
            holder.setTextColor(R.id.textView, context.getResources().getColor(R.color.gray_login));
        }
    }
}
