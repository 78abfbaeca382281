/*
 * Lets a team member add a golf score for one activity participant, then submits it through
 * ScoreAPI.makeupTeamScore. The participant (userKey, userName, almost) arrives as extras from
 * start, survives recreation through the saved-state bundle, and can be swapped by picking someone
 * in ChooseActivitySignupActivity, which comes back through onActivityResult. setupView rebuilds
 * the screen for the current participant: it drops any score fragments, forces simple mode and
 * adds a fresh SimpleScoreRecordFragment. The two radio buttons switch between that fragment and
 * an EighteenGradeFragment by hiding one and showing or creating the other, and click reads the
 * score from whichever mode is checked.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

@InjectLayer(value = R.layout.activity_append_score, parent = R.id.common)
public class AppendScoreActivity extends BasicActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request code passed to the picker and matched in onActivityResult; results with any other
     * code are ignored there.
     */
    private static final int REQUEST_CHOOSE_SIGNUP = 1;

    @InjectView
    private ImageView user_avator;
    @InjectView
    private TextView user_name;
    @InjectView
    private TextView chadian;
    @InjectView
    private RadioButton simple_score_record;
    @InjectView
    private RadioButton use_eighteen_grade;
    @InjectView
    private FrameLayout fragment_container;

    // 活动
    private long activityKey;

    private long teamKey;
    // 参赛者user信息
    private long userKey;
    private String userName;
    /**
     * Shown in the chadian view and copied into the submitted UserScoreBean; it may be null, which
     * shows as an empty string.
     */
    private BigDecimal almost;

    /**
     * Cached mode fragments; they are refreshed by tag lookup because the fragment manager
     * restores its own instances after recreation, which these fields would not point to.
     */
    private SimpleScoreRecordFragment simpleScoreRecordFragment;
    private EighteenGradeFragment eighteenGradeFragment;

    // 场地
    private long ballKey;


    /**
     * Passes the participant and activity context as extras; almost travels as a Serializable, so
     * it is read back with getSerializableExtra.
     */
    public static void start(Context context, long personUserKey, BigDecimal almost, String name, long activityKey, long teamKey, long ballKey) {
        Intent intent = new Intent(context, AppendScoreActivity.class);
        intent.putExtra("userKey", personUserKey);
        intent.putExtra("activityKey", activityKey);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("almost", almost);
        intent.putExtra("ballKey", ballKey);
        intent.putExtra("userName", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent because onActivityResult may have switched to another
        // participant since launch; reading the intent here would bring back the first one.
        if (savedInstanceState != null){
            userKey = savedInstanceState.getLong("userKey");
            activityKey = savedInstanceState.getLong("activityKey");
            userName = savedInstanceState.getString("userName");
            teamKey = savedInstanceState.getLong("teamKey");
            ballKey = savedInstanceState.getLong("ballKey");
            almost = (BigDecimal) savedInstanceState.getSerializable("almost");
        }else {
            // Missing extras fall back to 0 for the keys and null for userName and almost.
            userKey = getIntent().getLongExtra("userKey", 0);
            activityKey = getIntent().getLongExtra("activityKey", 0);
            userName = getIntent().getStringExtra("userName");
            teamKey = getIntent().getLongExtra("teamKey", 0);
            ballKey = getIntent().getLongExtra("ballKey", 0);
            almost = (BigDecimal) getIntent().getSerializableExtra("almost");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("userKey", userKey);
        outState.putLong("activityKey", activityKey);
        outState.putString("userName", userName);
        outState.putLong("teamKey", teamKey);
        outState.putLong("ballKey", ballKey);
        outState.putSerializable("almost", almost);
    }

    @InjectInit
    private void init() {
        initTitle("添加成绩");
        initRight("完成");
        // Listeners are attached before setupView, so the radio changes it makes already go
        // through onCheckedChanged.
        simple_score_record.setOnCheckedChangeListener(this);
        use_eighteen_grade.setOnCheckedChangeListener(this);
        setupView();
    }

    private void setupView() {
        // Both tag lookups pick up fragments the system restored, so they are removed instead of a
        // duplicate being stacked on top.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (simpleScoreRecordFragment == null) {
            simpleScoreRecordFragment = (SimpleScoreRecordFragment) getSupportFragmentManager().findFragmentByTag("simple");
        }
        if (eighteenGradeFragment == null) {
            eighteenGradeFragment = (EighteenGradeFragment) getSupportFragmentManager().findFragmentByTag("grade");
        }
        if (simpleScoreRecordFragment != null) {
            transaction.remove(simpleScoreRecordFragment);
        }
        if (eighteenGradeFragment != null) {
            transaction.remove(eighteenGradeFragment);
            // Only this field is cleared because the simple field is reassigned below, while a
            // null eighteen field tells click and onBackPressed that no region mode is live.
            eighteenGradeFragment = null;
        }
        // A new participant always starts in simple mode; setChecked fires onCheckedChanged at
        // once, before this transaction is committed.
        if (use_eighteen_grade.isChecked()) {
            simple_score_record.setChecked(true);
            use_eighteen_grade.setChecked(false);
        }
        simpleScoreRecordFragment = SimpleScoreRecordFragment.newInstance();
        transaction.add(R.id.fragment_container, simpleScoreRecordFragment, "simple");
        // commitAllowingStateLoss avoids the exception that commit throws when this runs from
        // onActivityResult while state is still marked saved; the change may then be lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss();
        user_name.setText(userName);
        chadian.setText(almost == null ? "" : almost.toString());
        ImageLoadUtils.loadRoundCornerUserAvatar(user_avator, URLUtils.getUserHeadUrl(userKey));
    }


    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toChooseSignupPerson"))
    private View click_rl;

    private void toChooseSignupPerson(View v) {
        // A maxChoose of 1 makes the picker return as soon as one person is picked.
        ChooseActivitySignupActivity.start(this, 1, REQUEST_CHOOSE_SIGNUP, teamKey, activityKey);
    }

    /**
     * The other mode is hidden rather than removed, so what was typed into it survives a switch
     * back; the fragment is created only on first use.
     */
    private void showSimpleScoreRecordFragment() {
        Fragment eighteenGradeFragment = getSupportFragmentManager().findFragmentByTag("grade");
        if (eighteenGradeFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(eighteenGradeFragment)
                    .commit();
        }
        simpleScoreRecordFragment = (SimpleScoreRecordFragment) getSupportFragmentManager().findFragmentByTag("simple");
        if (simpleScoreRecordFragment == null) {
            simpleScoreRecordFragment = SimpleScoreRecordFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, simpleScoreRecordFragment, "simple")
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(simpleScoreRecordFragment).commit();

        }
    }

    /**
     * Mirror of showSimpleScoreRecordFragment; the region-mode fragment is built with ballKey,
     * which it hands on to its child steps.
     */
    private void showUseEighteenGradeFragment() {
        Fragment scoreRecordFragment = getSupportFragmentManager().findFragmentByTag("simple");
        if (scoreRecordFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(scoreRecordFragment)
                    .commit();
        }
        eighteenGradeFragment = (EighteenGradeFragment) getSupportFragmentManager().findFragmentByTag("grade");
        if (eighteenGradeFragment == null) {
            eighteenGradeFragment = EighteenGradeFragment.newInstance(ballKey);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, eighteenGradeFragment, "grade")
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(eighteenGradeFragment).commit();

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button becoming checked acts; the uncheck event of the other button is ignored,
        // so one switch shows one fragment.
        if (buttonView.getId() == R.id.simple_score_record && isChecked) {
            showSimpleScoreRecordFragment();
        } else if (buttonView.getId() == R.id.use_eighteen_grade && isChecked) {
            showUseEighteenGradeFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // If the region fragment consumed the press by popping one of its own steps, the activity
        // still closes when simple mode is showing, since that step was hidden; in region mode the
        // press stays inside the fragment. With no step to pop, or no region fragment, back
        // behaves normally.
        if (eighteenGradeFragment != null && eighteenGradeFragment.onBackPressed()) {
            if (simple_score_record.isChecked()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_second_menu_right://记分添加
                showProgressDialog("添加中...");
                // Regions stay null in simple mode, where only the pole count from
                // SimpleScoreRecordFragment is sent.
                String region1 = null;
                String region2 = null;
                UserScoreBean userScoreBean;
                // 分为两种添加方式 1、简单记分  2、按区域添加成绩
                if (eighteenGradeFragment != null && use_eighteen_grade.isChecked()) {
                    // Region mode is read only when that fragment exists and its button is
                    // checked, so a hidden leftover fragment is not used.
                    region1 = eighteenGradeFragment.getRegion1();
                    region2 = eighteenGradeFragment.getRegion2();
                    userScoreBean = eighteenGradeFragment.getUserScoreBeen();
                } else {
                    userScoreBean = new UserScoreBean();
                    userScoreBean.poles = simpleScoreRecordFragment.getCurrentPole();
                }
                // The participant fields are set after either branch, so the bean carries the
                // person currently shown.
                userScoreBean.userKey = userKey;
                userScoreBean.userName = userName;
                userScoreBean.almost = almost;
                ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                scoreAPI.makeupTeamScore(App.app.getUserId_2(), activityKey, region1, region2, userScoreBean, new PrintMessageCallback<CommonResponse>(this) {
                    @Override
                    public void onSuccess(CommonResponse result) {
                        dismissProgressDialog();
                        // Both outcomes fall through to the refresh post and finish, so the screen
                        // closes whether or not the server accepted the score.
                        if (result.isPackSuccess()) {
                            Toast.makeText(AppendScoreActivity.this, "记分添加成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AppendScoreActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // 通知刷新
                        EventBus.getDefault().post(new RefreshEntity(18));
                        finish();
                    }

                    @Override
                    public void onFail(Callback.ERROR error) {
                        super.onFail(error);
                        // A failure leaves the screen open so the user can submit again, after the
                        // base callback has handled the error.
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_SIGNUP && resultCode == RESULT_OK) {
            ArrayList<TeamActivitySignUp> datas = ChooseActivitySignupActivity.getData(data);
            // Only the first picked person is used; an empty or missing list leaves the current
            // participant unchanged.
            if (datas != null && datas.size() >= 1) {
                TeamActivitySignUp choosedData = datas.get(0);
                userName = choosedData.name;
                userKey = choosedData.userKey;
                almost = choosedData.almost;
                // setupView resets the mode fragments, so scores entered for the previous person
                // are dropped.
                setupView();
            }
        }
    }
}
