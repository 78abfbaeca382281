/*
 * Links the account given by mOpenId, mWeixinHeadUrl and nickName to a mobile number that is
 * verified by an SMS code, then signs the user in with the account the server returns. The user
 * picks a dialing region from a popup list and requests a code through RegisterApi, which starts a
 * 60-second resend countdown driven by mHandler. The user then submits the number and the code; a
 * successful bind saves the returned user through UserProvider, opens MainActivity and finishes
 * this screen. mAreaTag is shared state: the popup writes it, and both network calls turn it into
 * the prefix they send. Once RECEIVE_SMS is granted, an SMSInterceptor fills the code field, and
 * leaving early always goes through a confirmation dialog.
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
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.RegisterApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.SMSInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定微信号
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_binding_account)
public class BindingAccountActivity extends BasicActivity {

    /**
     * Each of the three clickable TextViews is bound to click(View), which dispatches on the view
     * id.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_choose_country;
    @InjectView
    private EditText et_input_mobile;
    @InjectView
    private ImageView iv_delete_input;
    @InjectView
    private EditText et_input_code;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_get_code;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_click_finish;

    /**
     * These three values come from the launching intent or from the saved state, and are passed
     * unchanged to doBindWechat; each may be null if the caller left it out.
     */
    private String mOpenId;
    private String mWeixinHeadUrl;
    private String nickName;

    /**
     * The same request code is used for the runtime permission request and for the settings screen
     * opened on refusal, so onActivityResult can recognise the return trip.
     */
    private static final int ACTION_PERMISSION_RECEIVE_SMS = 6;

    private String[] requestPermissions = new String[]{Manifest.permission.RECEIVE_SMS};

    private ListPopupWindow listPopupWindow;
    /**
     * Holds only the regions that are not selected right now; the item click handler swaps the old
     * selection back in and takes the new one out.
     */
    private List<String> mDataList = new ArrayList<>();
    private int mAreaTag = 0; // 0：大陆 1：香港 2：澳门 3：台湾

    /**
     * Packs the extras under the same keys that onCreate and onSaveInstanceState use, so all three
     * must stay in step.
     */
    public static void start(Context context, String openId, String wechatHeadUrl, String nickName) {
        Intent starter = new Intent(context, BindingAccountActivity.class);
        starter.putExtra("openId", openId);
        starter.putExtra("weixinHeadUrl", wechatHeadUrl);
        starter.putExtra("nickName", nickName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent, so a recreated activity keeps the values it saved; a
        // key that was skipped because it was empty comes back as null.
        if (savedInstanceState != null) {
            mOpenId = savedInstanceState.getString("openId");
            mWeixinHeadUrl = savedInstanceState.getString("weixinHeadUrl");
            nickName = savedInstanceState.getString("nickName");
        } else {
            mOpenId = getIntent().getStringExtra("openId");
            mWeixinHeadUrl = getIntent().getStringExtra("weixinHeadUrl");
            nickName = getIntent().getStringExtra("nickName");
        }

        // Asks for SMS access straight away, so that codes can be filled in automatically before
        // the user asks for one.
        requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_RECEIVE_SMS);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Empty values are not stored, and on restore they read back as null rather than as an
        // empty string.
        if (!TextUtils.isEmpty(mOpenId)) {
            outState.putString("openId", mOpenId);
        }

        if (!TextUtils.isEmpty(mWeixinHeadUrl)) {
            outState.putString("weixinHeadUrl", mWeixinHeadUrl);
        }

        if (!TextUtils.isEmpty(nickName)) {
            outState.putString("nickName", nickName);
        }
    }

    @InjectInit
    private void init() {
        initTitle("绑定账号");

        //添加地区国家数据
        mDataList.add("香港00852");
        mDataList.add("澳门00853");
        mDataList.add("台湾00886");

        setInputListener();
    }

    private void setInputListener() {
        et_input_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text; clearing it through the
                // icon fires this callback again and hides the icon.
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

        //clear input
        iv_delete_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input_mobile.setText("");
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_click_get_code:
                //获取验证码
                doGetCode();
                break;


            case R.id.tv_click_choose_country:
                // The popup and its adapter are built once, on the first tap, and then reused, so
                // later changes to mDataList must show up through the same adapter.
                if (listPopupWindow == null) {
                    listPopupWindow = createListPopuWindow(tv_click_choose_country);
                    listPopupWindow.setAdapter(new MyAdapter(mDataList, this));
                }

                showPopupWindow();
                // A ListPopupWindow has its list view only after show(), so these list settings
                // must come after showPopupWindow.
                listPopupWindow.getListView().setVerticalScrollBarEnabled(false);
                listPopupWindow.getListView().setFastScrollEnabled(false);
                break;
            case R.id.tv_click_finish:
                //绑定微信号
                doBindWeixin();
                break;
        }
    }

    private void doBindWeixin() {
        String mobile = et_input_mobile.getText().toString().trim();
        String code = et_input_code.getText().toString().trim();

        // The number is checked before the code, so when both are empty only the number prompt
        // appears.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {

            String countryCode = "";
            // Maps the region tag to its prefix, for example tag 2 gives "00853"; an out-of-range
            // tag would leave the prefix empty.
            if (mAreaTag == 0) {
                countryCode = "0086";
            } else if (mAreaTag == 1) {
                countryCode = "00852";
            } else if (mAreaTag == 2) {
                countryCode = "00853";
            } else if (mAreaTag == 3) {
                countryCode = "00886";
            }
            // Cancelling the progress dialog calls stopNetRequest, so a bind the user gives up on
            // does not go on to deliver its result.
            showProgressDialog("绑定中...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    stopNetRequest();
                }
            });

            RegisterApi registerApi = APIFactory.get(RegisterApi.class);
            registerApi.doBindWechat(countryCode, mobile, nickName, code, mOpenId, mWeixinHeadUrl, new PrintMessageCallback<UserLoginResponse>(this) {

                @Override
                public void onSuccess(UserLoginResponse result) {
                    dismissProgressDialog();
                    // A transport success can still be a server-side refusal; only isPackSuccess
                    // leads to saving the user and moving on, otherwise the server message is
                    // shown.
                    if (result.isPackSuccess()) {
                        UserLogin userLogin = result.getUser();
                        saveUserInfo(userLogin);

                        // MainActivity is started before finish so the user lands there instead of
                        // going back to the previous screen.
                        MainActivity.start(BindingAccountActivity.this);

                        finish();

                    } else {
                        Toast.makeText(BindingAccountActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                    // The superclass handles the error first, and the dialog is then dismissed so
                    // the screen does not stay blocked.
                    super.onFail(error);
                    dismissProgressDialog();
                }
            });
        }

    }

    private void doGetCode() {
        String mobile = et_input_mobile.getText().toString().trim();

        // Only the number is needed to request a code; the region prefix is derived exactly as in
        // doBindWeixin.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            String countryCode = "";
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
                public void onCancel(DialogInterface dialogInterface) {
                    stopNetRequest();
                }
            });

            RegisterApi registerApi = APIFactory.get(RegisterApi.class);

            registerApi.doSendDoBindWechatSms(countryCode, mobile, new PrintMessageCallback<CommonResponse>(this) {

                @Override
                public void onSuccess(CommonResponse result) {

                    dismissProgressDialog();
                    if (result.isPackSuccess()) {
                        // The button is disabled before the countdown starts, which stops repeat
                        // requests until the runnable re-enables it.
                        tv_click_get_code.setEnabled(false);
                        tv_click_get_code.setTextColor(getResources().getColor(R.color.gray_login));

                        // A zero delay runs the first tick at once, which turns the label from 60
                        // into 59 right after the code is sent.
                        mHandler.postDelayed(runnable, 0);
                        // Returning here skips the toast, which is shown only when the server
                        // reports a failure.
                        return;
                    }

                    Toast.makeText(BindingAccountActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                    super.onFail(error);
                    dismissProgressDialog();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the title back action share one confirmation path, so neither
        // can leave without the dialog.
        dealBackPressed();
    }

    @Override
    protected void back() {
        dealBackPressed();
    }

    private void dealBackPressed() {
        // The positive callback only closes the dialog and keeps the user here; the negative
        // callback also finishes the activity.
        DialogUtil.showAlertDialog(getSupportFragmentManager(), "登录尚未完成，是否继续绑定", "退出登录", "继续绑定", new DialogUtil.TipAlertDialogCallBack() {
            @Override
            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    private void saveUserInfo(UserLogin userLogin) {
        UserProvider.saveCurrentLoginUser(userLogin);
    }

    private ListPopupWindow createListPopuWindow(View anchor) {
        //anchor： poppupwindow 依附的 view
        final ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAnchorView(anchor);
        popupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.LEFT);
        //ListView的内容项点击相应
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (mAreaTag == 0) {
                    mDataList.add("中国大陆0086");
                } else if (mAreaTag == 1) {
                    mDataList.add("香港00852");
                } else if (mAreaTag == 2) {
                    mDataList.add("澳门00853");
                } else if (mAreaTag == 3) {
                    mDataList.add("台湾00886");
                }

                // The entry is read from the adapter after the add above; the add goes to the end
                // of the list, so the tapped position still points at the same entry.
                String contry = (String) adapterView.getAdapter().getItem(position);

                if (contry.equals("中国大陆0086")) {
                    mAreaTag = 0;
                    tv_click_choose_country.setText("086");
                } else if (contry.equals("香港00852")) {
                    mAreaTag = 1;
                    tv_click_choose_country.setText("852");
                } else if (contry.equals("澳门00853")) {
                    mAreaTag = 2;
                    tv_click_choose_country.setText("853");
                } else if (contry.equals("台湾00886")) {
                    mAreaTag = 3;
                    tv_click_choose_country.setText("886");
                }

                // Removing by value drops the new selection, so the list never offers the region
                // that is already chosen.
                mDataList.remove(contry);
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    private void showPopupWindow() {
        // The popup width matches the anchor's measured width; before the first layout pass that
        // width can be 0.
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
     * Static, so it holds no reference to the activity; it shows each region string in gray using
     * the context kept by CommonAdapter.
     */
    private static class MyAdapter extends CommonAdapter<String> {

        public MyAdapter(List<String> mDatas, Context mContext) {
            super(mDatas, mContext, R.layout.item_simple_text_gray_h50dp);
        }

        @Override
        public void convert(ViewHolder holder, String s) {
            holder.setText(R.id.textView, s);
            holder.setTextColor(R.id.textView, context.getResources().getColor(R.color.gray_login));
        }
    }

    /**
     * handlerRun is a stop flag that onDestroy clears, so a tick that is already running does not
     * touch the views afterwards.
     */
    private boolean handlerRun = true;
    /**
     * Seconds left in the resend countdown; it is reset to 60 when the countdown ends, ready for
     * the next request.
     */
    private int recLen = 60;
    Handler mHandler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Each tick lowers recLen, shows it and posts itself again one second later. From 60
            // the label shows 59 down to 1; at 0 the button goes green, its text goes back to the
            // request label and the counter resets.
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

    @Override
    protected void onDestroy() {
        // The flag is cleared and the pending ticks removed before super.onDestroy, so no
        // countdown update reaches a destroyed screen.
        handlerRun = false;
        mHandler.removeCallbacks(runnable);
        super.onDestroy();

        // The interceptor exists only if permission was granted, hence the null check before
        // unregistering.
        if (smsInterceptor != null) {
            smsInterceptor.unRegister();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Covers the return from the permission settings screen; if the user granted access there,
        // the same accept path sets up the interceptor.
        if (requestCode == ACTION_PERMISSION_RECEIVE_SMS) {
            if (isPermissionsAllAccepted(requestPermissions)) {
                onPermissionsAccept(ACTION_PERMISSION_RECEIVE_SMS, requestPermissions);
            }
        }
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);

        // Each grant creates and registers a new interceptor, whose listener writes any received
        // code into the code field.
        smsInterceptor = new SMSInterceptor(this);
        smsInterceptor.register();
        smsInterceptor.setOnReceiveCheckCodeListener(onReceiveCheckCodeListener);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);

        // On refusal the user can open the permission settings with the shared request code, so
        // onActivityResult can check access again on return.
        new AlertDialog.Builder(this)
                .setMessage("在设置中打开短信权限，可以自动填充验证码")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(BindingAccountActivity.this, ACTION_PERMISSION_RECEIVE_SMS);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private SMSInterceptor smsInterceptor;

    private SMSInterceptor.OnReceiveCheckCodeListener onReceiveCheckCodeListener = new SMSInterceptor.OnReceiveCheckCodeListener() {
        @Override
        public void onReceiveCheckCode(String checkCode) {
            et_input_code.setText(checkCode);
        }
    };
}
