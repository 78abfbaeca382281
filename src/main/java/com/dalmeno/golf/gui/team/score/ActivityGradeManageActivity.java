/*
 * Lists the scores of one team activity for management, lets the user choose which score entries
 * to save or publish, and opens related score screens. The keys and labels come from the start()
 * extras or from the saved state, and init() fills the header, wires the select-all box and row
 * taps, then loads the list with getData(). The adapter reports each change in the chosen rows
 * through onChooseChange, which rebuilds scoreKeyList and the count label; save() and publish()
 * both send that list. getData() runs again whenever a RefreshEntity with key 17 or 18 arrives
 * through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.ScoreBean;
import com.dalmeno.golf.bean.TeamActivityScoreResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.score.adapter.ActivityGradeManageAdapter;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_grade_manage)
public class ActivityGradeManageActivity extends BasicActivity implements OnChooseChangeListener<List<ScoreBean>> {

    /**
     * Holds the injected views declared in Views; the fields marked with InjectBinder send their
     * taps to click(View).
     */
    @InjectAll
    Views v;
    /**
     * Replaced on every successful load that returns a list, so it stays null until the first such
     * load and the select-all box and row taps always act on the latest list.
     */
    private ActivityGradeManageAdapter activityGradeManageAdapter;
    /**
     * Score keys of the currently chosen rows, in the order the adapter reports them; save() and
     * publish() send this list as it is.
     */
    private List<Long> scoreKeyList = new ArrayList<>();
    private long teamActivitykey;
    private String name,date;
    /**
     * Taken from the last successful load and only forwarded to TeamScoreAlmostSetActivity; they
     * are not put in the saved state, so they stay 0 until getData() succeeds again.
     */
    private int almostType, lockScore;
    /**
     * Only passed on to AppendScoreActivity once a signup has been chosen; it is read with a
     * default of 0.
     */
    private long ballKey;

    private long teamkey;
    /**
     * Request code for ChooseActivitySignupActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_SIGNUP = 1;


    /**
     * The extra keys written here are the same keys onCreate reads back, so renaming one means
     * changing both places.
     */
    public static void start(Context mContext, long teamActivitykey, long teamkey, String name,String date,long ballKey) {
        Intent intent = new Intent(mContext, ActivityGradeManageActivity.class);
        intent.putExtra("teamActivitykey", teamActivitykey);
        intent.putExtra("teamkey", teamkey);
        intent.putExtra("name", name);
        //用于调用AppendScoreActivity传值使用
        intent.putExtra("ballKey", ballKey);
        intent.putExtra("date",date);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity takes its keys from the bundle written in onSaveInstanceState
        // instead of the launching intent; the field's current value, still 0 at this point, is
        // the fallback.
        if (savedInstanceState != null) {
            teamActivitykey = savedInstanceState.getLong("teamActivitykey", teamActivitykey);
            teamkey = savedInstanceState.getLong("teamkey", teamkey);
            name = savedInstanceState.getString("name");
            date = savedInstanceState.getString("date");
            ballKey = savedInstanceState.getLong("ballKey");
        } else {
            teamActivitykey = getIntent().getLongExtra("teamActivitykey", teamActivitykey);
            teamkey = getIntent().getLongExtra("teamkey", teamkey);
            name = getIntent().getStringExtra("name");
            date = getIntent().getStringExtra("date");
            ballKey = getIntent().getLongExtra("ballKey", 0);
        }
        // Registration lets onEventMainThread receive RefreshEntity posts; onDestroy undoes it so
        // a finished activity gets no more events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamActivitykey", teamActivitykey);
        outState.putLong("teamkey", teamkey);
        outState.putString("name", name);
        outState.putString("date", date);
        outState.putLong("ballKey", ballKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs once the views are injected, so v is usable here; name and date must already have been
     * set by onCreate.
     */
    @InjectInit
    private void init() {
        initTitle(name);
        initRight("保存");
        v.tv_count_name.setText(name);
        v.tv_date.setText(date);
        v.cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Taps on select-all before the first successful load do nothing, because no
                // adapter exists yet.
                if (activityGradeManageAdapter != null) {
                    if (isChecked) {
                        activityGradeManageAdapter.setAllChoosed();
                    } else {
                        activityGradeManageAdapter.ClearAllChoosed();
                    }
                }
            }
        });
        v.lv_grade_manage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the personal score card for the tapped row, passing its score key and user
                // key along with the team and activity keys.
                long scorekey = activityGradeManageAdapter.getDataAt(position).scoreKey;
                long userKey = activityGradeManageAdapter.getDataAt(position).userKey;
                TeamScorePersonalCardActivity.start(ActivityGradeManageActivity.this, teamkey, teamActivitykey, scorekey, userKey);
            }
        });
        getData();
    }

    /**
     * Receives the whole current selection each time, so the key list is cleared and rebuilt
     * rather than patched; with 3 rows chosen the label shows 3 and scoreKeyList holds their three
     * score keys.
     */
    @Override
    public void onChooseChange(List<ScoreBean> currChoosedList) {
        v.tv_release_number.setText(currChoosedList.size() + "");
        scoreKeyList.clear();
        for (int i = 0; i < currChoosedList.size(); i++) {
            scoreKeyList.add(currChoosedList.get(i).scoreKey);
        }
    }

    protected void onEventMainThread(RefreshEntity refreshEntity) {
        // reload the list on score refresh events
        if (refreshEntity.getKey() == 18) {
            getData();
        }
        // Keys 18 and 17 both lead to the same full reload.
        if (refreshEntity.getKey() == 17) {
            getData();
        }
    }

    /**
     * Fetches the activity's score list for the current user. On a packed success it stores
     * almostType and lockScore, then either shows the header with a new adapter or, when the list
     * is null, hides the header; a packed failure shows the server message.
     */
    private void getData() {
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getTeamActivityScoreMgrList(App.app.getUserId_2(), teamActivitykey, new PrintMessageCallback<TeamActivityScoreResponse>(this) {
            @Override
            public void onSuccess(TeamActivityScoreResponse result) {
                if (result.isPackSuccess()) {
                    almostType = result.almostType;
                    lockScore = result.lockScore;
                    if (result.getList() != null) {
                        v.rl_list_title.setVisibility(View.VISIBLE);
                        // The activity is handed over twice, since it is both a Context and the
                        // OnChooseChangeListener for List<ScoreBean>.
                        activityGradeManageAdapter = new ActivityGradeManageAdapter(result.getList(), ActivityGradeManageActivity.this, ActivityGradeManageActivity.this);
                        v.lv_grade_manage.setAdapter(activityGradeManageAdapter);
                    } else {
                        v.rl_list_title.setVisibility(View.GONE);
                    }
                } else {
                    showToast(result.getPackResultMsg());
                }

            }
        });
    }


    /**
     * Holder for the injected layout views; tv_second_menu_right, tv_almost_set, tv_addrecord and
     * tv_release route their taps to click().
     */
    class Views {
        @InjectView
        private TextView tv_count_name;
        @InjectView
        private ListView lv_grade_manage;
        @InjectView
        private RelativeLayout rl_list_title;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        private TextView tv_second_menu_right;
        @InjectView
        private CheckBox cb_all;
        @InjectView
        private TextView tv_release_number;

        @InjectBinder(listeners = {OnClick.class}, method = "click")
        private TextView tv_almost_set;


        @InjectBinder(listeners = {OnClick.class}, method = "click")
        private TextView tv_addrecord;
        @InjectView
        private TextView tv_date;

        @InjectBinder(listeners = {OnClick.class}, method = "click")
        private TextView tv_release;

    }

    /**
     * Sends the chosen score keys without publishing them. The check reads the count label that
     * onChooseChange sets, so "0" means nothing is chosen and no request goes out.
     */
    private void save() {
        if (v.tv_release_number.getText().equals("0")) {
            showToast("请选择发布人");
        } else {
            ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
            scoreAPI.saveTeamActivityScore(App.app.getUserId_2(), teamkey, teamActivitykey, scoreKeyList, new PrintMessageCallback<CommonResponse>(this) {
                @Override
                public void onSuccess(CommonResponse result) {
                    if (result.isPackSuccess()) {
                        showToast("保存成功");
                    } else {
                        showToast(result.getPackResultMsg());
                    }
                }
            });
        }
    }

    /**
     * Saves first and publishes only after that save succeeds, so the server holds the current
     * selection before publishing; a failure at either step shows the server message and leaves
     * the screen open.
     */
    private void publish() {
        if (v.tv_release_number.getText().equals("0")) {
            showToast("请选择发布人");
        } else {
            //强制保存
            ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
            scoreAPI.saveTeamActivityScore(App.app.getUserId_2(), teamkey, teamActivitykey, scoreKeyList, new PrintMessageCallback<CommonResponse>(this) {
                @Override
                public void onSuccess(CommonResponse result) {
                    if (result.isPackSuccess()) {
                        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                        scoreAPI.publishTeamActivityScore(App.app.getUserId_2(), teamkey, teamActivitykey, new PrintMessageCallback<CommonResponse>(ActivityGradeManageActivity.this) {
                            @Override
                            public void onSuccess(CommonResponse result) {
                                if (result.isPackSuccess()) {
                                    showToast("发布成功");
                                    // On publish success this screen closes and the ranking screen
                                    // for the same team and activity opens, with this activity as
                                    // the context for the start call.
                                    finish();
                                    TeamScoreRankingActivity.start(ActivityGradeManageActivity.this, teamkey, teamActivitykey);
                                } else {
                                    showToast(result.getPackResultMsg());
                                }
                            }
                        });
                    } else {
                        showToast(result.getPackResultMsg());
                    }
                }
            });
        }
    }

    /**
     * Shared handler named in the InjectBinder entries of Views; it switches on the view id to
     * pick the action.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_almost_set:
                TeamScoreAlmostSetActivity.start(this, teamActivitykey, teamkey, almostType, lockScore);
                break;
            case R.id.tv_addrecord:
                // The chosen signups come back to onActivityResult under REQUEST_CHOOSE_SIGNUP.
                ChooseActivitySignupActivity.start(this, 1, REQUEST_CHOOSE_SIGNUP, teamkey, teamActivitykey);
                break;
            case R.id.tv_release:
                publish();
                break;
            case R.id.tv_second_menu_right:
                save();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSE_SIGNUP:
                if (resultCode == RESULT_OK) {
                    // Only the first returned signup is used; a null or empty list, or any result
                    // other than RESULT_OK, does nothing.
                    ArrayList<TeamActivitySignUp> signUps = ChooseActivitySignupActivity.getData(data);
                    if (signUps != null && signUps.size() > 0) {
                        TeamActivitySignUp signUp = signUps.get(0);
                        // ballKey from the launching extras is passed along with the signup's
                        // userKey, almost, name, activityKey and teamKey.
                        AppendScoreActivity.start(this,
                                signUp.userKey,
                                signUp.almost,
                                signUp.name,
                                signUp.activityKey,
                                signUp.teamKey,
                                ballKey);
                    }
                }
                break;
        }
    }
}
