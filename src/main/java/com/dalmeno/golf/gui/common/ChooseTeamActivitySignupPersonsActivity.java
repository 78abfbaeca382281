/*
 * Lets the user pick players from a team activity's sign-up list and hands the chosen entries back
 * to the calling screen. A caller opens it through start with the keys, a maximum count, a locked
 * sign-up key and a preselected list. These come from the intent, or from saved state after the
 * activity is recreated. init builds the adapter, seeds it with the preselection and then fetches
 * the sign-up list asynchronously. The adapter reports each selection change to onChooseChange,
 * which fills up to three slots with delete buttons, and the side bar scrolls the list by initial
 * letter. Commit returns the adapter's chosen list under "data" with RESULT_OK, to be read back
 * with getResult.
 */
package com.dalmeno.golf.gui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.common.adapter.ChooseTeamActivitySignupPersonAdapter;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择 战队活动 报名 ，打球人
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_team_activity_signup_persons)
public class ChooseTeamActivitySignupPersonsActivity extends BasicActivity implements
        OnChooseChangeListener<List<TeamActivitySignUp>>,SideBar.OnTouchingLetterChangedListener{
    /**
     * Created in init and holds the selection: onChooseChange mirrors it and onCommitClick reads
     * it, so it must exist before either runs.
     */
    private ChooseTeamActivitySignupPersonAdapter chooseTeamActivitySignupPersonAdapter;
    @InjectView
    private ListView listView;
    /**
     * The four keys below are -1 when the launching intent lacks the extra.
     */
    private long teamKey;
    private long activityKey;
    private long userKey;
    /**
     * Handed unchanged to the adapter, which decides how this sign-up is treated.
     */
    private long unChangeableSignupKey;
    private int maxChoose;//最大可选择的个数
    /**
     * May be null when the caller passed null; a null value is not saved, so it stays null after
     * recreation.
     */
    private ArrayList<TeamActivitySignUp> defaultChooseList;

    @InjectView
    private RelativeLayout first_rl;
    @InjectView
    private RelativeLayout second_rl;
    @InjectView
    private RelativeLayout third_rl;
    @InjectView
    private ImageView first_delete;
    @InjectView
    private ImageView second_delete;
    @InjectView
    private ImageView third_delete;
    @InjectView
    private TextView first_user_name;
    @InjectView
    private TextView second_user_name;
    @InjectView
    private TextView third_user_name;

    @InjectView(binders = @InjectBinder(method = "onCommitClick", listeners = OnClick.class))
    private View commit;
    @InjectView
    private SideBar sideBar;

    /**
     * The caller must handle the reply in onActivityResult with the same requestCode and read the
     * list with getResult.
     */
    public static void start(Activity activity, int requestCode, long teamKey, long userKey, long activityKey, int maxChoose,long unChangeableSignupKey,ArrayList<TeamActivitySignUp> defaultChooseList) {
        Intent intent = new Intent(activity, ChooseTeamActivitySignupPersonsActivity.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("activityKey", activityKey);
        intent.putExtra("maxChoose", maxChoose);
        intent.putExtra("userKey", userKey);
        intent.putExtra("unChangeableSignupKey",unChangeableSignupKey);
        intent.putExtra("defaultChooseList",defaultChooseList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only a RESULT_OK reply from onCommitClick carries the "data" extra; this method does no null
     * check on data.
     */
    public static ArrayList<TeamActivitySignUp> getResult(Intent data) {
        return data.getParcelableArrayListExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent, so values survive recreation; its keys must
        // match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
            activityKey = savedInstanceState.getLong("activityKey");
            maxChoose = savedInstanceState.getInt("maxChoose");
            userKey = savedInstanceState.getLong("userKey");
            unChangeableSignupKey = savedInstanceState.getLong("unChangeableSignupKey");
            defaultChooseList = savedInstanceState.getParcelableArrayList("defaultChooseList");
        } else {
            teamKey = getIntent().getLongExtra("teamKey", -1);
            activityKey = getIntent().getLongExtra("activityKey", -1);
            defaultChooseList = getIntent().getParcelableArrayListExtra("defaultChooseList");
            maxChoose = getIntent().getIntExtra("maxChoose", -1);
            userKey = getIntent().getLongExtra("userKey", -1);
            unChangeableSignupKey = getIntent().getLongExtra("unChangeableSignupKey",-1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("activityKey", activityKey);
        outState.putLong("teamKey", teamKey);
        outState.putInt("maxChoose", maxChoose);
        outState.putLong("userKey", userKey);
        // getParcelableArrayList gives null for a missing key, so skipping a null list restores it
        // as null.
        if(defaultChooseList!=null)
            outState.putParcelableArrayList("defaultChooseList",defaultChooseList);
        outState.putLong("unChangeableSignupKey",unChangeableSignupKey);
    }

    /**
     * Uses the injected listView and sideBar, so it depends on the views being bound first.
     */
    @InjectInit
    private void init() {
        initTitle("选择打球人");
        sideBar.setOnTouchingLetterChangedListener(this);
        // The adapter starts with no data; the preselection is set before the network list
        // arrives, so it is in place when setDataList runs.
        chooseTeamActivitySignupPersonAdapter = new ChooseTeamActivitySignupPersonAdapter(null, this,maxChoose,unChangeableSignupKey);
        listView.setAdapter(chooseTeamActivitySignupPersonAdapter);
        chooseTeamActivitySignupPersonAdapter.setOnChooseChangeListener(this);
        chooseTeamActivitySignupPersonAdapter.setDefaultChoosedDataList(defaultChooseList);
        // The result only updates the adapter. A null list leaves it empty, and onFail does
        // nothing, so on failure the list stays empty with no message.
        TeamFunc.getTeamActivitySignUpList(teamKey, activityKey, 0, userKey, new Callback<TeamActivitySignUpResponse>() {
            @Override
            public void onSuccess(TeamActivitySignUpResponse result) {
                if (result.isPackSuccess()) {
                    if (result.getTeamSignUpList() != null)
                        chooseTeamActivitySignupPersonAdapter.setDataList(result.getTeamSignUpList());
                }else {
                    // On a failed pack, the server's result message is shown instead of loading
                    // data.
                    Toast.makeText(ChooseTeamActivitySignupPersonsActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {

            }
        });


    }

    private void onCommitClick(View v) {
        ArrayList<TeamActivitySignUp> chooseDataList = chooseTeamActivitySignupPersonAdapter.getChoosedDataList();
        // Reuses the launching intent as the result, so the caller gets its original extras back
        // alongside "data".
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("data", chooseDataList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onChooseChange(List<TeamActivitySignUp> currChoosedList) {
        if (currChoosedList != null && currChoosedList.size() > 0){
            if(currChoosedList.size() == 1){
                first_rl.setVisibility(View.VISIBLE);
                second_rl.setVisibility(View.INVISIBLE);
                third_rl.setVisibility(View.INVISIBLE);

                final TeamActivitySignUp firstSignUp = currChoosedList.get(0);
                first_user_name.setText(firstSignUp.name);
                // Each slot's listener captures that exact entry, and it is re-registered on every
                // change, so a delete always removes the entry currently shown there.
                first_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTeamActivitySignupPersonAdapter.removeChoosedData(firstSignUp);
                    }
                });

            }else if(currChoosedList.size() == 2){
                first_rl.setVisibility(View.VISIBLE);
                second_rl.setVisibility(View.VISIBLE);
                third_rl.setVisibility(View.INVISIBLE);

                final TeamActivitySignUp firstSignUp = currChoosedList.get(0);
                first_user_name.setText(firstSignUp.name);
                first_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTeamActivitySignupPersonAdapter.removeChoosedData(firstSignUp);
                    }
                });

                final TeamActivitySignUp secondSignUp = currChoosedList.get(1);
                second_user_name.setText(secondSignUp.name);
                second_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTeamActivitySignupPersonAdapter.removeChoosedData(secondSignUp);
                    }
                });

            }else if(currChoosedList.size() == 3){
                first_rl.setVisibility(View.VISIBLE);
                second_rl.setVisibility(View.VISIBLE);
                third_rl.setVisibility(View.VISIBLE);

                final TeamActivitySignUp firstSignUp = currChoosedList.get(0);
                first_user_name.setText(firstSignUp.name);
                first_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTeamActivitySignupPersonAdapter.removeChoosedData(firstSignUp);
                    }
                });

                final TeamActivitySignUp secondSignUp = currChoosedList.get(1);
                second_user_name.setText(secondSignUp.name);
                second_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTeamActivitySignupPersonAdapter.removeChoosedData(secondSignUp);
                    }
                });

                final TeamActivitySignUp thirdSignUp = currChoosedList.get(2);
                third_user_name.setText(thirdSignUp.name);
                third_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTeamActivitySignupPersonAdapter.removeChoosedData(thirdSignUp);
                    }
                });
            }
        } else {
            first_rl.setVisibility(View.INVISIBLE);
            second_rl.setVisibility(View.INVISIBLE);
            third_rl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // A negative index means no entry starts with that letter, so the list stays where it is.
        int firstPos = chooseTeamActivitySignupPersonAdapter.getIndexByFirstChar(s);
        if(firstPos >= 0){
            listView.smoothScrollToPosition(firstPos);
        }
    }

    @Override
    public void onTouchUp() {

    }
}
