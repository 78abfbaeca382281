/*
 * Screen for adding a league member card. The user picks a region code from a popup, enters a name
 * and an 11-character mobile number, requests an SMS code, then submits the card. One TextWatcher
 * watches all three inputs: it shows the clear buttons and enables confirm only when every field
 * looks complete. Requesting a code disables the code button until the request fails or
 * CountDownTask finishes its countdown, and onDestroy stops that countdown. Both network calls go
 * through LeaguesAPI with the user id from App and reply on a PrintMessageCallback.
 */
package com.dalmeno.golf.gui.leagues;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联赛会员卡
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_add_leagues_card)
public class AddLeaguesCardActivity extends BasicActivity implements TextWatcher {

    //切换国家地区号码
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "onClick"))
    private TextView tv_change_region_number;
    //验证码倒计时
    private CountDownTask countDownTask = new CountDownTask();
    //会员名字删除
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "onClick"))
    private View clear_member_name;
    //会员名字
    @InjectView
    private EditText et_input_member_name;
    //手机号码删除
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "onClick"))
    private View clear_mobile_number;
    //手机输入
    @InjectView
    private EditText et_input_mobile;
    //验证码
    @InjectView
    private EditText et_input_code;
    //获取验证码
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "onClick"))
    private TextView tv_click_get_code;
    //完成
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "onClick"))
    private View confirm;
    //国家地区号码选择
    private ListPopupWindow chooseRegionListPopupWindow;
    //国家地区信息
    List<String> regionInfo = new ArrayList<>();

    /**
     * Needs no extras, since the screen reads the user id from App itself.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AddLeaguesCardActivity.class);
        context.startActivity(starter);
    }

    @InjectInit
    private void init() {
        // The first entry supplies the default label, so "086", its last three characters, is
        // shown when the screen opens.
        regionInfo.add("中国大陆0086");
        regionInfo.add("香港00852");
        regionInfo.add("澳门00853");
        regionInfo.add("台湾00886");
        initTitle("添加会员卡");
        // One watcher can serve all three fields because afterTextChanged rereads every field
        // instead of using the edited text.
        et_input_member_name.addTextChangedListener(this);
        et_input_mobile.addTextChangedListener(this);
        et_input_code.addTextChangedListener(this);
        tv_change_region_number.setText(getSimpleRegion(regionInfo.get(0)));
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_member_name:
                et_input_member_name.setText("");
                break;
            case R.id.tv_change_region_number:
                // The item listener dismisses the popup through chooseRegionListPopupWindow. That
                // field is set from the returned window before any item can be tapped. The chosen
                // entry is cut to its last three characters, the same way as the default.
                chooseRegionListPopupWindow = AppViewUtils.showChooseRegionListPopupWindow(tv_change_region_number,
                        regionInfo, tv_change_region_number.getText().toString(), new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                chooseRegionListPopupWindow.dismiss();
                                tv_change_region_number.setText(getSimpleRegion(parent.getAdapter().getItem(position).toString()));
                            }
                        });
                break;
            case R.id.clear_mobile_number:
                et_input_mobile.setText("");
                break;
            case R.id.tv_click_get_code:
                getCheckCode();
                break;
            case R.id.confirm:
                doBindLeaguesMemberCard();
                break;
            default:
                break;
        }
    }

    /**
     * 添加联赛卡
     */
    private void doBindLeaguesMemberCard() {
        String cardUserName = et_input_member_name.getText().toString().trim();
        if (TextUtils.isEmpty(cardUserName)) {
            Toast.makeText(this, "请输入会员姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String mobileNumber = et_input_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked, so any 11-character input passes. The checks run in screen
        // order and stop at the first failure with a toast.
        if (!(mobileNumber.length() == 11)) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String checkCode = et_input_code.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancelling the progress dialog calls stopNetRequest to abandon the bind request.
        showProgressDialog("会员卡添加中...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
        leaguesAPI.doBuildUserCard(App.app.getUserId_2(), cardUserName, mobileNumber, checkCode,
                new PrintMessageCallback<CommonResponse>(this) {
                    @Override
                    public void onSuccess(CommonResponse result) {
                        dismissProgressDialog();
                        // The screen closes only when the server reports success. Otherwise the
                        // server's message is shown and the user can correct the input and retry.
                        if (result.isPackSuccess()) {
                            finish();
                            Toast.makeText(AddLeaguesCardActivity.this, "会员卡添加已成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddLeaguesCardActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                        // super.onFail runs first so the base callback's error handling is kept
                        // before the dialog is dismissed.
                        super.onFail(error);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending countdown callback stops run from touching the code button after
        // the activity is destroyed.
        countDownTask.shutDown();
    }

    /**
     * 获取验证码
     */
    public void getCheckCode() {
        // The displayed three-character code, e.g. "086", is sent in its full form ("0086", "00852").
        // A blank label stops here without a message.
        String countryCode = tv_change_region_number.getText().toString().trim();
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        //手机号
        String mobileNumber = et_input_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNumber)) {
            Toast.makeText(AddLeaguesCardActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(mobileNumber.length() == 11)) {
            Toast.makeText(AddLeaguesCardActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabling the button before the request blocks repeat requests. A failure or a rejected
        // reply re-enables it; on success, the countdown re-enables it when it ends.
        tv_click_get_code.setEnabled(false);
        showProgressDialog("获取中...", false);
        LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
        leaguesAPI.doSendBuildUserCardSms(countryCode.replaceFirst("^0?", "00"), mobileNumber,
                new PrintMessageCallback<CommonResponse>(this) {
                    @Override
                    public void onSuccess(CommonResponse result) {
                        dismissProgressDialog();
                        if (result.isPackSuccess()) {
                            countDownTask.start();
                        } else {
                            tv_click_get_code.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                        super.onFail(error);
                        dismissProgressDialog();
                        tv_click_get_code.setEnabled(true);
                    }
                });
    }

    /**
     * 手机验证码倒计时
     */
    private class CountDownTask implements Runnable {
        /**
         * The Handler is created along with the activity on the main thread, so run executes there
         * and can update the button.
         */
        Handler handler = new Handler();
        private int i = 60;
        private boolean isStop;

        /**
         * Resetting i and isStop lets a new countdown start after an earlier one ended or was shut
         * down. The first tick runs right away.
         */
        public void start() {
            isStop = false;
            i = 60;
            handler.post(this);
        }

        public void shutDown() {
            isStop = true;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Each tick decrements before showing, so a start shows 59 at once and then one less
            // each second. The tick that reaches 0 re-enables the button and restores its label,
            // 60 ticks after start.
            if (!isStop) {
                i--;
                tv_click_get_code.setText("(" + i + "s)后重新发送");
                if (i > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    tv_click_get_code.setEnabled(true);
                    tv_click_get_code.setText("获取验证码");
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable theLastOfInput) {
        String cardUserName = et_input_member_name.getText().toString().trim();
        String checkCode = et_input_code.getText().toString().trim();
        String mobileNumber = et_input_mobile.getText().toString().trim();

        clear_mobile_number.setVisibility(TextUtils.isEmpty(mobileNumber) ? View.GONE : View.VISIBLE);

        clear_member_name.setVisibility(TextUtils.isEmpty(cardUserName) ? View.GONE : View.VISIBLE);

        // Confirm needs a non-empty name, a 6-character code and an 11-character mobile number.
        // For example, a 5-character code keeps it disabled, so the checks in
        // doBindLeaguesMemberCard act as a second guard.
        if ((!TextUtils.isEmpty(cardUserName)) && (!TextUtils.isEmpty(checkCode)) &&
                (!TextUtils.isEmpty(mobileNumber)) && (checkCode.length() == 6) && (mobileNumber.length() == 11)) {
            confirm.setEnabled(true);
        } else {
            confirm.setEnabled(false);
        }
    }

    /**
     * 获取回显名字
     *
     * @param region 地区+号码
     * @return 最后3位号码
     */
    private String getSimpleRegion(String region) {
        // Takes the last three characters; for example, "香港00852" gives "852". Every regionInfo
        // entry is long enough, while a string shorter than three characters would make substring
        // throw.
        return region.substring(region.length() - 3, region.length());
    }
}
