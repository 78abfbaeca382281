/*
 * Lets a team member edit their own profile in a team and save it through TeamAPI.updateMember.
 * The member and team objects come from the intent extras memberInfo and teamInfo, or from saved
 * state on recreation, and onSaveInstanceState writes them back under the same keys. init fills
 * the form from the member, and setRightMenu turns the right title button into the save action.
 * selfSetting validates the form, copies it into that same TeamMember object and sends it; on
 * success it posts a user-change event and closes. The fee row opens the fee payment screen with
 * both objects.
 */
package com.dalmeno.golf.gui.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.MathUtils;

import java.math.BigDecimal;

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_self_settings)
public class TeamSelfSettingsActivity extends BasicActivity implements View.OnClickListener {

    @InjectView
    private EditText et_name, et_phone, et_almost, et_job, et_company, et_job_place, et_address, et_dress_size;
    @InjectView
    private RadioButton rb_male, rb_female, rb_left, rb_right;
    @InjectView
    private RadioGroup rg_sex_container, rg_used_hand_container;
    @InjectView
    private RelativeLayout rl_pay_team_fee;

    private TeamMember teamMember;
    private Team teamInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read before the intent, so edits already copied into teamMember by an
        // earlier save attempt survive recreation instead of being replaced by the original
        // extras.
        if (savedInstanceState != null) {
            teamMember = savedInstanceState.getParcelable("memberInfo");
            teamInfo = savedInstanceState.getParcelable("teamInfo");
        }
        else {
            teamMember = getIntent().getParcelableExtra("memberInfo");
            teamInfo = getIntent().getParcelableExtra("teamInfo");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null objects are skipped, so a restored bundle may lack a key, and the matching field
        // then comes back null.
        if (teamMember != null) {
            outState.putParcelable("memberInfo", teamMember);
        }
        if (teamInfo != null) {
            outState.putParcelable("teamInfo", teamInfo);
        }
    }


    @InjectInit
    private void init() {
        initTitle("个人设置");
        setRightMenu(0);
        rl_pay_team_fee.setOnClickListener(this);

        et_name.setText(TextUtils.isEmpty(teamMember.userName) ? "" : teamMember.userName);
        // Any sex value other than SEX_FEMALE shows as male, and selfSetting writes SEX_MALE back
        // for it on save.
        rg_sex_container.check(teamMember.sex == TeamMember.SEX_FEMALE ? R.id.rb_female : R.id.rb_male);
        et_phone.setText(!TextUtils.isEmpty(teamMember.mobile) ? teamMember.mobile : "");

        // The almost field stays empty when almost is null or exactly -10000. Otherwise it shows
        // the value as formatted by AppUtils.
        if (teamMember.almost != null && teamMember.almost.doubleValue() != -10000) {
            et_almost.setText(AppUtils.getMoneyNoDotString(teamMember.almost));
        }

        // 启用了差点系统且已有差点时，不允许手动修改
        if (teamMember.almost_system_setting == 1 && teamMember.almost != null && teamMember.almost.doubleValue() != -10000) {
            // Making the field not focusable keeps the keyboard from opening, while keeping it
            // clickable lets taps reach the listener that shows the toast.
            et_almost.setFocusable(false);
            et_almost.setClickable(true);
            et_almost.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(TeamSelfSettingsActivity.this, "您启用了君高差点系统，无法手动更改。可至『系统设置』关闭该系统。", Toast.LENGTH_SHORT).show();
                }
            });
        }

        et_job.setText(!TextUtils.isEmpty(teamMember.industry) ? teamMember.industry : "");
        et_company.setText(!TextUtils.isEmpty(teamMember.company) ? teamMember.company : "");
        et_job_place.setText(!TextUtils.isEmpty(teamMember.occupation) ? teamMember.occupation : "");
        et_address.setText(!TextUtils.isEmpty(teamMember.address) ? teamMember.address : "");
        et_dress_size.setText(!TextUtils.isEmpty(teamMember.size) ? teamMember.size : "");
        // If hand matches neither constant, no hand button is checked, and selfSetting then leaves
        // hand unchanged.
        if (teamMember.hand == TeamMember.HAND_LEFT) {
            rg_used_hand_container.check(R.id.rb_left);
        }
        if (teamMember.hand == TeamMember.HAND_RIGHT) {
            rg_used_hand_container.check(R.id.rb_right);
        }
    }

    @Override
    protected void setRightMenu(int resId) {
        tv_second_menu_right.setVisibility(View.VISIBLE);
        tv_second_menu_right.setText("保存");
        tv_second_menu_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selfSetting();
            }
        });
    }

    /**
     * Checks run in field order and stop at the first failure with a toast, and any fields
     * accepted before that failure are already written into teamMember. Name, an 11-character
     * phone and almost are required. For example, a trimmed phone of 10 digits is rejected after
     * the new name is stored.
     */
    private void selfSetting() {
        // 姓名
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        teamMember.userName = name;

        // 性别
        if (rg_sex_container.getCheckedRadioButtonId() == R.id.rb_female) {
            teamMember.sex = TeamMember.SEX_FEMALE;
        } else {
            teamMember.sex = TeamMember.SEX_MALE;
        }

        // 手机
        String phoneNum = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        teamMember.mobile = phoneNum;

        // 差点number
        String almostStr = et_almost.getText().toString().trim();
        if (TextUtils.isEmpty(almostStr)) {
            Toast.makeText(this, "请输入差点", Toast.LENGTH_SHORT).show();
            return;
        }
        // BigDecimal.valueOf goes through the shortest decimal text, so an input of 12.3 stays 12.3.
        teamMember.almost = BigDecimal.valueOf(MathUtils.safeParseDouble(almostStr));

        // 行业
        String job = et_job.getText().toString().trim();
        // Optional fields are only overwritten when non-empty, so clearing one keeps the member's
        // previous value instead of blanking it.
        if (!TextUtils.isEmpty(job)) {
            teamMember.industry = job;
        }
        // 公司
        String company = et_company.getText().toString().trim();
        if (!TextUtils.isEmpty(company)) {
            teamMember.company = company;
        }
        // 工作地点
        String jobPlace = et_job_place.getText().toString().trim();
        if (!TextUtils.isEmpty(jobPlace)) {
            teamMember.occupation = jobPlace;
        }
        // 联系地址
        String address = et_address.getText().toString().trim();
        if (!TextUtils.isEmpty(address)) {
            teamMember.address = address;
        }
        // 服装尺码
        String dressSize = et_dress_size.getText().toString().trim();
        if (!TextUtils.isEmpty(dressSize)) {
            teamMember.size = dressSize;
        }

        // 用手
        int checkRbId = rg_used_hand_container.getCheckedRadioButtonId();
        if (checkRbId == R.id.rb_left) {
            teamMember.hand = TeamMember.HAND_LEFT;
        }
        if (checkRbId == R.id.rb_right) {
            teamMember.hand = TeamMember.HAND_RIGHT;
        }

        // The request sends the modified teamMember itself, and a failed response leaves those
        // edits in memory for another try.
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.updateMember(teamMember, new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result.isPackSuccess()) {
                    Toast.makeText(TeamSelfSettingsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // The event carries the member's userKey so that listeners can refresh that
                    // user's info before this screen finishes.
                    EventBus.getDefault().post(Event.OnUserInfoChangeEvent.obtain(teamMember.userKey));

                    finish();
                } else {
                    Toast.makeText(TeamSelfSettingsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_pay_team_fee:
                // The member is sent under the key teamMember, not the key memberInfo that this
                // screen reads.
                Intent intent = new Intent(TeamSelfSettingsActivity.this, TeamFeePaymentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("teamInfo", teamInfo);
                bundle.putParcelable("teamMember", teamMember);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }

    }


}
