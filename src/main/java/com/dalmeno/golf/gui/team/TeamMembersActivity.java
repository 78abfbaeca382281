/*
 * Shows one team's member list, fetched from the server by team key, with a letter side bar that
 * scrolls the list and a tap action chosen by the launch mode. In chat mode a tap opens a RongIM
 * private chat with that member; in choose mode the tapped member is sent back to the caller and
 * the screen closes. The team key and mode come from the launching intent on first creation and
 * from saved state after recreation. The adapter only exists after a successful fetch, so the side
 * bar and item taps rely on it being set by then.
 */
package com.dalmeno.golf.gui.team;

import android.app.Activity;
import android.content.Context;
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
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.team.adapter.TeamMemberAdapter;
import com.dalmeno.golf.view.SideBar;

import io.rong.imkit.RongIM;

/**
 * 球队成员
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_member)
public class TeamMembersActivity extends BasicActivity implements
        SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {
    private static final int OPTION_NONE = 0; // 点击成员打开融云聊天
    /**
     * Chooser mode: a tap returns the member as the activity result instead of opening a chat.
     */
    private static final int OPTION_CHOOSE_TEAM_MEMBER = 1;

    @InjectView
    private ListView list_team_member;
    private long teamKey;
    private TeamMemberAdapter teamMemberAdapter;
    private int option;
    @InjectView
    private SideBar sideBar;

    /**
     * Launches in chat mode without waiting for a result.
     */
    public static void start(Context context, long teamKey) {
        Intent intent = new Intent(context, TeamMembersActivity.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("option", OPTION_NONE);
        context.startActivity(intent);
    }

    /**
     * Launches in chooser mode; the caller reads the chosen member from its result intent with
     * getData.
     */
    public static void startForChoosingTeamMember(Activity activity, int requestCode, long teamKey) {
        Intent intent = new Intent(activity, TeamMembersActivity.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("option", OPTION_CHOOSE_TEAM_MEMBER);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the member that onItemClick stored under "data"; a null intent throws a
     * NullPointerException.
     */
    public static TeamMember getData(Intent data) {
        return data.getParcelableExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent, so the mode survives recreation; a missing team key
        // falls back to 0.
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
            option = savedInstanceState.getInt("option", OPTION_NONE);
        } else {
            teamKey = getIntent().getLongExtra("teamKey", 0);
            option = getIntent().getIntExtra("option", OPTION_NONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("teamKey", teamKey);
        outState.putInt("option", option);
    }

    @InjectInit
    private void init() {
        initTitle("球队成员");
        sideBar.setOnTouchingLetterChangedListener(this);
        list_team_member.setOnItemClickListener(this);
        initData();
    }

    private void initData(){
        TeamFunc.getTeamMemberList(teamKey, App.app.getUserId_2(),-1, new Callback<TeamMemberListResponse>() {
            @Override
            public void onSuccess(TeamMemberListResponse result) {
                if (result.isPackSuccess()) {
                    // A successful reply with a null list leaves the adapter null, so side bar
                    // touches do nothing and the list stays empty.
                    if(result.getTeamMember()!=null){
                        teamMemberAdapter = new TeamMemberAdapter(result.getTeamMember(), TeamMembersActivity.this);
                        list_team_member.setAdapter(teamMemberAdapter);
                    }
                }
                else {
                    Toast.makeText(TeamMembersActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(TeamMembersActivity.this,"获取队员列表失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        if (teamMemberAdapter != null) {
            // A negative index means no member starts with that letter, and the list does not
            // move.
            int scrollIndex = teamMemberAdapter.getIndexByFirstChar(letter);
            if (scrollIndex >= 0)
                list_team_member.smoothScrollToPosition(scrollIndex);
        }
    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the adapter's data index.
        TeamMember clickTeamMember = teamMemberAdapter.getDataAt(position);
        if (option == OPTION_NONE) {
            // The member's numeric userKey is turned into a string to serve as the chat target id;
            // nothing happens if RongIM has no instance.
            if (RongIM.getInstance() != null) RongIM.getInstance().startPrivateChat(this, "" + clickTeamMember.userKey, clickTeamMember.userName);
        } else if (option == OPTION_CHOOSE_TEAM_MEMBER) {
            // The launching intent is reused, so its teamKey and option extras go back to the
            // caller along with "data".
            Intent intent = getIntent();
            intent.putExtra("data", clickTeamMember);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
