/*
 * Lets the user pick one person from a list of not-yet-signed-up TeamActivitySignUp records that
 * the caller passes in, with no loading of its own. The list is shown through
 * SignupPersonChooserAdapter, and the side bar's letters scroll to the matching entry. Tapping a
 * row returns that record under "data" with RESULT_OK, and onActivityResult decodes it for the
 * caller. The list survives recreation through the saved instance state.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.gui.team.activity.adapter.SignupPersonChooserAdapter;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;

/**
 * 选择队员
 */

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_team_activity_person)
public class TeamActivitySignUpPersonChooserActivity extends BasicActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {

    @InjectView
    private ListView listView;
    @InjectView
    private SideBar sideBar;


    /**
     * Comes from the "unSignUpList" extra, or from the saved state on recreation, and is handed
     * straight to the adapter.
     */
    private ArrayList<TeamActivitySignUp> teamActivitySignUps;
    private SignupPersonChooserAdapter signupPersonChooserAdapter;


    /**
     * 跳转
     */
    public static void start(Activity activity, int requestCode, ArrayList<TeamActivitySignUp> unSignUpList) {
        Intent intent = new Intent(activity, TeamActivitySignUpPersonChooserActivity.class);
        intent.putParcelableArrayListExtra("unSignUpList", unSignUpList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null unless the result is RESULT_OK. Otherwise it returns the record that
     * onItemClick stored under "data".
     */
    public static TeamActivitySignUp onActivityResult(int resultCode, Intent data) {
        TeamActivitySignUp teamActivitySignUp = null;
        if (resultCode == Activity.RESULT_OK) {
            teamActivitySignUp = data.getParcelableExtra("data");
        }
        return teamActivitySignUp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved copy takes precedence over the launch extra whenever the screen is recreated.
        if (savedInstanceState != null) {
            teamActivitySignUps = savedInstanceState.getParcelableArrayList("unSignUpList");
        } else {
            teamActivitySignUps = getIntent().getParcelableArrayListExtra("unSignUpList");
        }

    }

    @InjectInit
    private void init() {
        initTitle("选择队员");
        // The adapter is created before either listener is registered, so click and letter events
        // always find it set.
        signupPersonChooserAdapter = new SignupPersonChooserAdapter(teamActivitySignUps, this);
        listView.setAdapter(signupPersonChooserAdapter);
        listView.setOnItemClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null list is not saved, so a recreated screen reads null from the bundle.
        if (teamActivitySignUps != null) {
            outState.putParcelableArrayList("unSignUpList", teamActivitySignUps);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = getIntent();
        // The launching intent is reused, so the result also still carries the "unSignUpList"
        // extra.
        intent.putExtra("data", signupPersonChooserAdapter.getDataAt(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // A negative position means no entry begins with that letter, and the list stays where it
        // is.
        int position = signupPersonChooserAdapter.getIndexByFirstChar(letter);
        if (position >= 0) {
            listView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onTouchUp() {

    }
}
