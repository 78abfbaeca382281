/*
 * Runs an SMS-code check for assigning or removing a team's fund-manager permission, and startTag
 * picks the mode: 1 means assign, and any other value means cancel, including the -1 default when
 * the extra is missing. start packs the four extras that init reads back to set the title and
 * texts and to wire both buttons. Tapping the code button asks TeamAPI to send a code. On a
 * successful response the button turns grey and a 60-second countdown runs through runnable on
 * mHandler. Tapping save sends the trimmed code with the assign or cancel request and closes the
 * screen on success, and onDestroy halts the countdown.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_money_manager_set)
public class TeamMoneyManagerSetActivity extends BasicActivity implements View.OnClickListener {

    @InjectView
    private TextView tv_cancel_or_set, tv_change_power_msg, tv_click_get_code, tv_click_save;

    @InjectView
    private EditText et_inpute_code;

    private long memberKey, teamKey;
    private String accountMobile;
    private int startTag;

    @InjectInit
    private void init() {
        // Missing extras fall back to -1 for startTag and 0 for both keys, and -1 lands in the
        // cancel branch below.
        startTag = getIntent().getIntExtra("startTag", -1);
        teamKey = getIntent().getLongExtra("teamKey", 0);
        memberKey = getIntent().getLongExtra("memberKey", 0);
        accountMobile = getIntent().getStringExtra("accountMobile");
        if (startTag == 1) {
            initTitle("设置资金管理权限");
            tv_cancel_or_set.setText("设置方式");
            tv_change_power_msg.setText("                       为了球队资金的安全和管理，球队资金管理权限只能设置一人，取消资金管理者时，需进行手机验证");
            // Both modes show the same hint built from accountMobile, and nothing is sent until
            // the code button is tapped.
            et_inpute_code.setHint("发送验证码到" + accountMobile);
            tv_click_save.setText("确认设置管理权限");

        } else {
            initTitle("取消权限");
            tv_cancel_or_set.setText("取消方式");
            tv_change_power_msg.setText("                       为了保护球队资金安全，取消资金管理者管理权限，请先输入资金管理验证码。");
            et_inpute_code.setHint("发送验证码到" + accountMobile);
            tv_click_save.setText("确认");

        }

        tv_click_get_code.setOnClickListener(this);
        tv_click_save.setOnClickListener(this);
    }

    /**
     * handlerRun is cleared in onDestroy so that a tick already dequeued does nothing. recLen
     * holds the seconds left and goes back to 60 when the countdown ends.
     */
    private boolean handlerRun = true;
    private int recLen = 60;
    Handler mHandler = new Handler();

    /**
     * Each tick subtracts one and reposts itself a second later while seconds remain. The first
     * tick is posted with no delay, so the label shows 59s at once. After 60 ticks recLen reaches
     * 0, the button becomes clickable again and turns blue, and recLen resets so the next send
     * counts from 60.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            if (handlerRun) {
                recLen--;
                tv_click_get_code.setText("(" + recLen + "s)后重新发送");
                if (recLen > 0) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    tv_click_get_code.setClickable(true);
                    tv_click_get_code.setText("获取验证码");
                    recLen = 60;
                    tv_click_get_code.setBackgroundResource(R.drawable.bg_round_border_blue);
                    tv_click_get_code.setTextColor(getResources().getColor(R.color.common_text_blue));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Both steps are needed: removeCallbacks drops the queued tick, and the flag covers a tick
        // that runs anyway, so no view is touched after the activity goes away.
        handlerRun = false;
        mHandler.removeCallbacks(runnable);

        super.onDestroy();
    }

    /**
     * The extra keys here must match those read in init, and startTag 1 opens assign mode while
     * any other value opens cancel mode.
     */
    public static void start(Context context, int startTag, long teamKey, long memberKey, String accountMobile) {
        Intent intent = new Intent(context, TeamMoneyManagerSetActivity.class);
        intent.putExtra("startTag", startTag);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("memberKey", memberKey);
        intent.putExtra("accountMobile", accountMobile);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_get_code:
                // Assign mode sends the code request with the target memberKey, while the cancel
                // mode request carries only the team key and the current user id.
                if (startTag == 1) {
                    TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                    teamAPI.doSendSmsCheckCodeFromAccountMgr(teamKey, memberKey, App.app.getUserId_2(), new PrintMessageCallback<CommonResponse>(this) {
                        @Override
                        public void onSuccess(CommonResponse result) {
                            if (result.isPackSuccess()) {
                                // The button is disabled before the tick is posted so that a
                                // second tap cannot start a parallel countdown, which would make
                                // recLen fall by two each second.
                                tv_click_get_code.setClickable(false);
                                tv_click_get_code.setBackgroundResource(R.drawable.bg_round_border_gray);
                                tv_click_get_code.setTextColor(getResources().getColor(R.color.common_text_gray));
                                mHandler.postDelayed(runnable, 0);
                            } else {
                                // On a failed response the button stays enabled and the server's
                                // message is shown, so the user can retry at once.
                                Toast.makeText(TeamMoneyManagerSetActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                }
                else {
                    TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                    teamAPI.doSendSmsCheckCodeToAccountMgr(teamKey, App.app.getUserId_2(), new PrintMessageCallback<CommonResponse>(this) {
                        @Override
                        public void onSuccess(CommonResponse result) {
                            if (result.isPackSuccess()) {
                                tv_click_get_code.setClickable(false);
                                tv_click_get_code.setBackgroundResource(R.drawable.bg_round_border_gray);
                                tv_click_get_code.setTextColor(getResources().getColor(R.color.common_text_gray));
                                mHandler.postDelayed(runnable, 0);
                            } else {
                                Toast.makeText(TeamMoneyManagerSetActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                }
                break;
            case R.id.tv_click_save:
                // The code is only checked for being non-empty after trimming, and its format is
                // left for the server to judge. An empty field returns before any request is made.
                String inputCode = et_inpute_code.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    Toast.makeText(TeamMoneyManagerSetActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (startTag == 1) {
                    TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                    teamAPI.doSetAccountMgr(teamKey, memberKey, App.app.getUserId_2(), inputCode, new PrintMessageCallback<CommonResponse>(this) {
                        @Override
                        public void onSuccess(CommonResponse result) {
                            if (result.isPackSuccess()) {
                                Toast.makeText(TeamMoneyManagerSetActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                                // The screen closes only on success, so the entered code stays in
                                // place after a rejected attempt.
                                finish();
                            } else {
                                Toast.makeText(TeamMoneyManagerSetActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                }
                else {

                    TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                    teamAPI.doUnSetAccountMgr(teamKey, memberKey, App.app.getUserId_2(), inputCode, new PrintMessageCallback<CommonResponse>(this) {
                        @Override
                        public void onSuccess(CommonResponse result) {
                            if (result.isPackSuccess()) {
                                Toast.makeText(TeamMoneyManagerSetActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(TeamMoneyManagerSetActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                }
                break;
            default:
                break;
        }

    }
}
