/*
 * Lets the user pick one member of a team and hands that member back to the screen that opened it.
 * The caller passes a team key. The member list for that team and the current user is fetched
 * through TeamFunc and shown in the list, and the side bar's letters scroll it. Tapping a row puts
 * the chosen TeamMember under "data", sets RESULT_OK and closes. The team key is kept in the saved
 * instance state, so a recreated screen asks for the same team.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamMemberListResponse;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.team.adapter.TeamMemberAdapter;
import com.dalmeno.golf.view.SideBar;

/**
 * 挑选群成员
 */

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_member_manage)
public class ChooseTeamMemberActivity extends BasicActivity implements SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {
    @InjectView
    private ListView list_team_member_manage;
    @InjectView
    private SideBar sideBar;

    /**
     * Comes from the "teamKey" extra, or 0 when that extra is missing. On recreation it is read
     * back from the saved state instead.
     */
    private long teamKey;
    /**
     * Stays null until a load succeeds with a non-null member list, which is why the letter
     * handler checks it first.
     */
    private TeamMemberAdapter teamMemberAdapter;

    /**
     * 跳转
     */
    public static void start(Activity activity, long teamKey, int requestCode) {
        // The team key is the only extra, and the caller gets the answer back under its own
        // request code.
        Intent intent = new Intent(activity, ChooseTeamMemberActivity.class);
        intent.putExtra("teamKey", teamKey);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the "data" extra that onItemClick puts on the result intent.
     */
    public static TeamMember getData(Intent data) {
        return data.getParcelableExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the screen is being recreated, so the saved key is used in
        // preference to the launch extra.
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
        } else {
            teamKey = getIntent().getLongExtra("teamKey", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamKey", teamKey);
    }

    @InjectInit
    private void init() {
        initTitle("成员管理");
        // Both listeners are registered before the fetch starts, so they can fire while the list
        // is still empty.
        sideBar.setOnTouchingLetterChangedListener(this);
        list_team_member_manage.setOnItemClickListener(this);
        loadData();
    }

    private void loadData() {
        // Passes the team key, the current user's id and a literal 0. The result arrives through
        // the success or failure callback.
        TeamFunc.getTeamMemberList(teamKey, App.app.getUserId_2(), 0, new com.dalmeno.golf.function.Callback<TeamMemberListResponse>() {
            @Override
            public void onSuccess(TeamMemberListResponse result) {
                // A successful reply with a null member list leaves the list unchanged. An
                // unsuccessful reply shows the message the response carries.
                if (result.isPackSuccess()) {
                    if (result.getTeamMember() != null) {
                        teamMemberAdapter = new TeamMemberAdapter(result.getTeamMember(), ChooseTeamMemberActivity.this);
                        list_team_member_manage.setAdapter(teamMemberAdapter);
                    }
                } else {
                    Toast.makeText(ChooseTeamMemberActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                // Used when the request itself fails and no response object exists.
                Toast.makeText(ChooseTeamMemberActivity.this, "获取队员列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        if (teamMemberAdapter != null) {
            // A negative index means no entry starts with that letter, so the list does not move.
            int scrollIndex = teamMemberAdapter.getIndexByFirstChar(letter);
            if (scrollIndex >= 0) {
                list_team_member_manage.smoothScrollToPosition(scrollIndex);
            }
        }
    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeamMember teamMember = teamMemberAdapter.getDataAt(position);
        // Reuses the launching intent, so the result also carries the original "teamKey" extra
        // next to "data".
        Intent intent = getIntent();
        intent.putExtra("data", teamMember);
        setResult(RESULT_OK, intent);
        finish();
    }
}
