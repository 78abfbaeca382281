/*
 * Picks activity sign-ups for the caller and hands them back as an activity result. start launches
 * it for a result with a pick limit and the team and activity keys; setupView fetches the sign-up
 * list from TeamAPI and builds an adapter whose choose controller is capped at maxChoose and
 * reports changes back here. When the number of picked entries reaches maxChoose, the picks are
 * stored under "data" and the screen finishes with RESULT_OK; getData reads them back on the
 * caller's side.
 */
package com.dalmeno.golf.gui.team.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.adapter.ChooseTeamActivitySignupPersonAdapter;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_choose_activity_signup, parent = R.id.common)
public class ChooseActivitySignupActivity extends BasicActivity implements SideBar.OnTouchingLetterChangedListener, ChooseModeController.OnChooseDataChangeListener<TeamActivitySignUp> {

    @InjectView
    private ListView listView;
    @InjectView
    private SideBar sideBar;

    /**
     * Exact number of picks that ends the screen; it is kept in saved state so recreation keeps
     * the same limit.
     */
    private int maxChoose;
    private long teamKey;
    private long activityKey;

    private ChooseTeamActivitySignupPersonAdapter signupAdapter;

    public static void start(Activity context, int maxChoose, int requestCode, long teamKey, long activityKey) {
        Intent intent = new Intent(context, ChooseActivitySignupActivity.class);
        intent.putExtra("maxChoose", maxChoose);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("activityKey", activityKey);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the list stored by onChooseDataChanged; call it only for a RESULT_OK result, since the
     * key is filled only on that path.
     */
    public static ArrayList<TeamActivitySignUp> getData(Intent data) {
        return data.getParcelableArrayListExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            maxChoose = savedInstanceState.getInt("maxChoose");
            teamKey = savedInstanceState.getLong("teamKey");
            activityKey = savedInstanceState.getLong("activityKey");
        } else {
            maxChoose = getIntent().getIntExtra("maxChoose", 0);
            teamKey = getIntent().getLongExtra("teamKey", 0);
            activityKey = getIntent().getLongExtra("activityKey", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("maxChoose", maxChoose);
        outState.putLong("teamKey", teamKey);
        outState.putLong("activityKey", activityKey);
    }

    @InjectInit
    private void init() {
        initTitle("补录记分");
        sideBar.setOnTouchingLetterChangedListener(this);
        setupView();
    }

    private void setupView() {
        TeamAPI api = APIFactory.get(TeamAPI.class);
        api.getBallTeamActivitySignUpList(teamKey, activityKey, 0, App.app.getUserId_2(), new PrintMessageCallback<TeamActivitySignUpResponse>(this) {
            @Override
            public void onSuccess(TeamActivitySignUpResponse result) {
                if (result.isPackSuccess()) {
                    // The adapter, and with it the letter index, exists only after this response;
                    // a failed response leaves it null and only shows the server message.
                    signupAdapter = new ChooseTeamActivitySignupPersonAdapter(result.getTeamSignUpList(), ChooseActivitySignupActivity.this, -1);
                    signupAdapter.getChooseModeController().setMaxChoose(maxChoose);
                    signupAdapter.getChooseModeController().addOnChooseDataChangeListener(ChooseActivitySignupActivity.this);
                    listView.setAdapter(signupAdapter);
                } else {
                    Toast.makeText(ChooseActivitySignupActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Guards letter touches made before the list has loaded; a negative index means no entry
        // starts with that letter.
        if (signupAdapter != null) {
            int selectPosition = signupAdapter.getIndexByFirstChar(s);
            if (selectPosition >= 0) {
                listView.smoothScrollToPosition(selectPosition);
            }
        }
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void onChooseDataChanged(List<TeamActivitySignUp> currChoosedList) {
        // Finishes only on an exact match: with maxChoose 1 the first pick returns, and with a
        // higher cap the user keeps picking until the count equals it.
        if (maxChoose == currChoosedList.size()) {
            // Reuses the launch intent as the result, so the caller also gets maxChoose, teamKey
            // and activityKey back with the picks.
            Intent intent = getIntent();
            intent.putParcelableArrayListExtra("data", new ArrayList<>(currChoosedList));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
