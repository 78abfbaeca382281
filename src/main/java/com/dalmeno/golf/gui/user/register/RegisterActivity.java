/*
 * Drives phone-number sign-up: the user enters a mobile number, picks a region dial code from a
 * drop-down, requests an SMS verification code, then submits number, code and password to the
 * register API. Requesting a code also tells the screen whether the number is already registered.
 * If so, the screen can hand the number back to its caller; otherwise a 60-second countdown
 * disables the request button. The chosen region lives in mAreaTag and the region button's label,
 * while mDataList holds the regions not currently chosen. On creation the screen asks for
 * SMS-receive permission and, once granted, listens for incoming codes to fill the code field;
 * onDestroy stops both the countdown and that listener.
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
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.RegisterApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.SMSInterceptor;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_register2, parent = R.id.common)
public class RegisterActivity extends BasicActivity {
    /**
     * Request code shared by the runtime permission request and by the settings screen opened
     * after a refusal, so onActivityResult can recognise the return from settings.
     */
    private static final int ACTION_PERMISSION_RECEIVE_SMS = 0X06;

    @InjectView
    private CheckBox cb_agreement;
    @InjectView
    private CheckBox cb_eye_open;
    @InjectView
    private EditText et_input_code;
    @InjectView
    private EditText et_input_mobile;
    @InjectView
    private EditText et_input_pwd;
    @InjectView
    private ImageView iv_delete_input;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_agreement;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_choose_country;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_finish;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_get_code;

    private ListPopupWindow listPopupWindow;
    private String[] requestPermissions = new String[]{Manifest.permission.RECEIVE_SMS};
    /**
     * Index of the selected region: 0 mainland China (the default), 1 Hong Kong, 2 Macau, 3
     * Taiwan. doGetCode maps it to a dial code and the popup item listener updates it.
     */
    private int mAreaTag = 0;
    /**
     * Regions offered in the drop-down, always excluding the selected one; it starts without
     * mainland China because index 0 is selected by default.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Cleared in onDestroy so that a tick already running does nothing once the screen is gone.
     */
    private boolean handlerRun = true;
    private SMSInterceptor interceptor;
    /**
     * Seconds left before another code can be requested; set back to 60 when the countdown reaches
     * zero.
     */
    private int recLen = 60;
    Handler mHandler = new Handler();
    /**
     * Countdown tick: it decrements before updating the label, so the first label shown reads 59
     * s, then reposts itself every second. When recLen reaches 0 it restores the button's enabled
     * state, colour and text and resets the counter for the next request.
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

    @InjectInit
    private void init() {
        initTitle("注册");
        dealCheckbox();
        // The password starts out visible; toggling cb_eye_open switches between the visible and
        // masked input types.
        et_input_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mDataList.add("香港00852");
        mDataList.add("澳门00853");
        mDataList.add("台湾00886");

    }


    private void dealCheckbox() {
        cb_eye_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_input_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_input_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // The finish button only accepts clicks while the terms checkbox is ticked, and its
        // background colour shows which state it is in.
        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_click_finish.setClickable(true);
                    tv_click_finish.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_green_corner_3dp));
                } else {
                    tv_click_finish.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_corner_3dp));
                    tv_click_finish.setClickable(false);
                }
            }
        });

        // The clear icon is shown only while the mobile field has text.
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
     * Single handler for the four annotated TextViews, bound by the method name given in
     * InjectBinder, so renaming this method breaks those bindings.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_click_get_code:
                doGetCode();
                break;
            case R.id.tv_click_choose_country:
                // The popup and its adapter are built once and reused; the adapter is given
                // mDataList itself, so changes made by the item listener appear on the next open.
                if (listPopupWindow == null) {
                    listPopupWindow = createListPopuWindow(tv_click_choose_country);
                    listPopupWindow.setAdapter(new MyAdapter(mDataList, this));
                }
                showPopupWindow();
                // Done after showPopupWindow because a ListPopupWindow only has a list view once
                // it has been shown.
                listPopupWindow.getListView().setVerticalScrollBarEnabled(false);
                listPopupWindow.getListView().setFastScrollEnabled(false);
                break;
            case R.id.tv_click_finish:
                doRegist();
                break;
            case R.id.tv_click_agreement:
                StatisticsDataActivity.start(this, "https://terms.example/h5/app/appinfo.html", "Terms", "服务条款");
                break;
        }
    }

    /**
     * Checks run in this order: mobile present, code present, password present, then password
     * length of at least 6. Only the first failure is toasted, and no request is sent.
     */
    private void doRegist() {
        final String mobile = et_input_mobile.getText().toString().trim();
        String password = et_input_pwd.getText().toString().trim();
        String code = et_input_code.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, "密码需要至少6位", Toast.LENGTH_SHORT).show();
        } else {
            // Cancelling the progress dialog aborts the pending network request.
            showProgressDialog("注册中...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopNetRequest();
                }
            });
            RegisterApi registerApi = APIFactory.get(RegisterApi.class);
            // The country argument is the region button's label (for example "852" after picking
            // Hong Kong), not the four-digit code that doGetCode derives from mAreaTag.
            registerApi.doRegisterUser(tv_click_choose_country.getText().toString(), mobile, null, password, code, null, "0", null, null, null,
                    new PrintMessageCallback<UserLoginResponse>(this) {
                        @Override
                        public void onSuccess(UserLoginResponse result) {
                            dismissProgressDialog();
                            // A successful network call can still carry a server-side failure,
                            // whose message is shown instead.
                            if (result.isPackSuccess()) {
                                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                AppUtils.onLoginSuccess(RegisterActivity.this, result.getUser());
                            } else {
                                Toast.makeText(RegisterActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                            // The base callback prints the error message; the progress dialog must
                            // still be dismissed here.
                            super.onFail(error);
                            dismissProgressDialog();
                        }
                    });
        }

    }

    private void doGetCode() {
        final String mobile = et_input_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            String countryCode = "";
            // Example: mAreaTag 2 gives "00853"; any value outside 0 to 3 leaves the code empty.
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
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopNetRequest();
                }
            });
            RegisterApi registerApi = APIFactory.get(RegisterApi.class);

            registerApi.doSendRegisterUserSms(countryCode, mobile, new PrintMessageCallback<CheckMobileRegisterResponse>(this) {
                @Override
                public void onSuccess(CheckMobileRegisterResponse result) {
                    dismissProgressDialog();
                    if (result.isPackSuccess()) {
                        // For an already-registered number, offer to log in instead. Confirming
                        // returns the number to the caller of start() as RESULT_OK with the extra
                        // "mobile" and closes this screen.
                        if (result.isHasMobileRegistered()) {
                            DialogUtil.showAlertDialog(getSupportFragmentManager(), "手机号码已经注册过，使用该手机号码登录。", "取消", "登录", new DialogUtil.TipAlertDialogCallBack() {
                                @Override
                                public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //返回手机号，登录！
                                    Intent intent = getIntent();
                                    intent.putExtra("mobile", mobile);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // The button is disabled for the whole countdown so the runnable
                            // cannot be posted twice; posting with a delay of 0 runs the first
                            // tick at once.
                            tv_click_get_code.setEnabled(false);
                            tv_click_get_code.setTextColor(getResources().getColor(R.color.gray_login));
                            mHandler.postDelayed(runnable, 0);
                        }
                    } else {
                        Toast.makeText(RegisterActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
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
     * The item listener swaps selections. It first puts the currently selected region back into
     * mDataList, then records the clicked one in mAreaTag and the button label, and removes it
     * from the list. Example: with mainland selected and Hong Kong clicked, mainland is appended,
     * mAreaTag becomes 1, the label reads "852", and Hong Kong leaves the list, which again holds
     * three entries.
     */
    private ListPopupWindow createListPopuWindow(final View anchorView) {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.LEFT);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAreaTag == 0) {
                    mDataList.add("中国大陆0086");
                } else if (mAreaTag == 1) {
                    mDataList.add("香港00852");
                } else if (mAreaTag == 2) {
                    mDataList.add("澳门00853");
                } else if (mAreaTag == 3) {
                    mDataList.add("台湾00886");
                }


                // The re-added region goes on the end of the list, so earlier positions do not
                // move and position still points at the clicked entry.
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
                mDataList.remove(currentName);
                listPopupWindow.dismiss();
            }
        });
        return listPopupWindow;
    }

    private void showPopupWindow() {
        // The popup takes the width of the region button it drops down from.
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

    /**
     * Renders each region name as a gray single-line row.
     */
    private static class MyAdapter extends CommonAdapter<String> {
        public MyAdapter(List<String> nameList, Context context) {
            super(nameList, context, R.layout.item_simple_text_gray_h50dp);
        }

        @Override
        public void convert(ViewHolder holder, String contactsBean) {
            holder.setText(R.id.textView, contactsBean);
            holder.setTextColor(R.id.textView, context.getResources().getColor(R.color.gray_login));
        }
    }


    /**
     * Starts registration for a result; the caller receives RESULT_OK with the extra "mobile" when
     * the user chooses to log in with an already-registered number.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outcome arrives through onPermissionsAccept or onPermissionRefuse.
        requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_RECEIVE_SMS);
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped before teardown so no tick touches views afterwards; the SMS
        // listener exists, and is unregistered, only if permission was granted.
        handlerRun = false;
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
        if (interceptor != null) {
            interceptor.unRegister();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings screen does not go through the permission callbacks, so
        // acceptance is checked again here and sent to the same handler.
        if (requestCode == ACTION_PERMISSION_RECEIVE_SMS && isPermissionsAllAccepted(requestPermissions)) {
            onPermissionsAccept(ACTION_PERMISSION_RECEIVE_SMS, requestPermissions);
        }

    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // Each code the interceptor pulls from an incoming SMS is written into the code field
        // through onReceiveCheckCodeListener.
        interceptor = new SMSInterceptor(this);
        interceptor.register();
        interceptor.setOnReceiveCheckCodeListener(onReceiveCheckCodeListener);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);

        // After a refusal, offers to open the app's permission settings; the return from there is
        // handled in onActivityResult.
        new AlertDialog.Builder(this).setMessage("在设置中打开短信权限，可以自动填充验证码").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 开启权限设置页,返回结果 ACTION_PERMISSION_RECEIVE_SMS
                ActivityUtils.startPermissionSettings(RegisterActivity.this, ACTION_PERMISSION_RECEIVE_SMS);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

    }


    /**
     * Fills the verification code field automatically; it only takes effect once
     * onPermissionsAccept has registered it with the interceptor.
     */
    private SMSInterceptor.OnReceiveCheckCodeListener onReceiveCheckCodeListener = new SMSInterceptor.OnReceiveCheckCodeListener() {
        @Override
        public void onReceiveCheckCode(String checkCode) {
            et_input_code.setText(checkCode);
        }
    };
}
