/*
 * Collects a join request for a team (name, sex, almost value and an 11-character mobile),
 * pre-fills it from the logged-in user, asks for confirmation, then sends it through TeamAPI. The
 * team key arrives in the "teamKey" extra set by start and survives recreation through the
 * saved-state bundle. After injection, init fills the form with initInfo and installs the "完成"
 * handler through setRightMenu. That handler checks the fields in a fixed order and stops at the
 * first failure with a toast. After the user confirms, sendApply posts the TeamMember, and on
 * success returns to TeamHallActivity.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 *
 * @Description: 提交入队申请的资料界面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_apply_join)
public class TeamApplyJoinActivity extends BasicActivity {
    @InjectView
    private EditText et_name;
    @InjectView
    private RadioGroup rg_sex_container;
    @InjectView
    private EditText et_almost;
    @InjectView
    private EditText et_phone;
    @InjectView
    private RadioButton rb_male;
    @InjectView
    private RadioButton rb_female;

    /**
     * Key of the team being applied to; it is -1 when the launching intent lacks the extra.
     */
    private long mTeamKey;

    public static void start(Context context, long teamKey) {
        Intent intent = new Intent(context, TeamApplyJoinActivity.class);
        intent.putExtra("teamKey", teamKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the key written by
        // onSaveInstanceState wins over the intent.
        if (savedInstanceState != null) {
            mTeamKey = savedInstanceState.getLong("teamKey");
        } else {
            mTeamKey = getIntent().getLongExtra("teamKey", -1L);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamKey", mTeamKey);
    }

    @InjectInit
    private void init() {
        initTitle("入队申请资料");
        initInfo();
        // The override ignores its argument, so passing 0 still shows the "完成" menu.
        setRightMenu(0);
    }

    private void initInfo() {
        UserLogin user = UserProvider.getCurrentLoginUser();
        // With no logged-in user the form stays blank and no sex is preselected, so the submit
        // check will later ask for one.
        if (user == null) return;
        if (user.sex == UserLogin.TYPE_FEMALE) {
            rg_sex_container.check(R.id.rb_female);
        } else {
            rg_sex_container.check(R.id.rb_male);
        }
        et_phone.setText(user.mobile);
        if (user != null) {
            // -10000 marks "no almost value" and leaves the field empty; the review list shows the
            // same value as "--".
            if (user.almost != -10000) {
                et_almost.setText(AppUtils.getMoneyNoDotString(new BigDecimal(user.almost)));
            }
            // When the system setting is 1 and a value exists, the field stops taking focus so it
            // cannot be typed into, and a click only shows an explanatory toast.
            if (user.almost_system_setting.intValue() == 1 && user.almost != -10000) {
                et_almost.setFocusable(false);
                et_almost.setClickable(true);
                et_almost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(TeamApplyJoinActivity.this, "您启用了远山差点系统，无法手动更改。可至『系统设置』关闭该系统。", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    protected void setRightMenu(int resId) {
        tv_second_menu_right.setVisibility(View.VISIBLE);
        tv_second_menu_right.setText("完成");
        tv_second_menu_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member is filled in step by step, and each failed check returns before
                // anything is sent, so a rejected form never reaches the server.
                final TeamMember teamMember = new TeamMember();
                teamMember.teamKey = mTeamKey;
                teamMember.userKey = App.app.getUserId_2();
                teamMember.createTime = new Date();
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(TeamApplyJoinActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    teamMember.userName = name;
                }
                // getCheckedRadioButtonId returns -1 when nothing is checked, which falls through
                // to the "choose sex" toast.
                int checkId = rg_sex_container.getCheckedRadioButtonId();
                if (checkId == R.id.rb_male) {
                    teamMember.sex = TeamMember.SEX_MALE;
                } else if (checkId == R.id.rb_female) {
                    teamMember.sex = TeamMember.SEX_FEMALE;
                } else {
                    Toast.makeText(TeamApplyJoinActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phoneNum = et_phone.getText().toString().trim();
                // Only a trimmed length of exactly 11 passes, and digits are not checked; a
                // 10-character entry is rejected.
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
                    teamMember.mobile = phoneNum;
                } else {
                    Toast.makeText(TeamApplyJoinActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String almostStr = et_almost.getText().toString().trim();
                // Text that is not a decimal number, such as a lone "." or "-", is rejected up
                // front because the BigDecimal constructor throws NumberFormatException for it.
                if (almostStr.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
                    // Built from the text, so "12.1" stays exactly 12.1.
                    teamMember.almost = new BigDecimal(almostStr);
                    // The member is built before the dialog opens, and only the positive button
                    // sends it; the negative button just closes the dialog.
                    DialogUtil.showAlertDialog(getSupportFragmentManager(), "您确定提交吗", new DialogUtil.TipAlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            sendApply(teamMember);
                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(TeamApplyJoinActivity.this, "请设置您的差点", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    /**
     * On a packet success it shows a toast, finishes, and starts TeamHallActivity with CLEAR_TOP,
     * so an existing instance in the task is brought forward and screens above it are cleared. On
     * failure it shows the server message and keeps the form open for another try.
     */
    private void sendApply(TeamMember teamMember) {
        final TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.joinBallTeamReq(teamMember, new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result.isPackSuccess()) {
                    Toast.makeText(TeamApplyJoinActivity.this, "申请已经发送", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent intent = new Intent(TeamApplyJoinActivity.this, TeamHallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(TeamApplyJoinActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
