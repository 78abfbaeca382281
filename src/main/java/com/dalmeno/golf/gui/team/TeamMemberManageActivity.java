/*
 * Lists a team's members and opens a tapped member's detail screen. The team key comes in as the
 * "teamKey" extra from start() and is kept across recreation through the saved bundle. initData
 * uses that key to fetch the member list together with the fund manager's key, name and mobile.
 * init wires the side bar and the list, then loads once. After that, only an EventBus
 * RefreshEntity with key 20 reloads the list, and the power-setting screen posts that event after
 * a successful save.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamMemberListResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.adapter.TeamMemberAdapter;
import com.dalmeno.golf.view.SideBar;

/**
 * 成员管理
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_member_manage)
public class TeamMemberManageActivity extends BasicActivity implements SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {

    /**
     * The key travels as a long extra named "teamKey", the same name onCreate reads back from the
     * intent and the saved bundle.
     */
    public static void start(Context context, long teamKey) {
        Intent intent = new Intent(context, TeamMemberManageActivity.class);
        intent.putExtra("teamKey", teamKey);
        context.startActivity(intent);
    }

    private long teamKey;// 球队标号
    /**
     * These three stay 0 or null until initData gets a successful response. They are only
     * forwarded, unchanged, to the detail screen with each tapped member.
     */
    private long accountUserKey;// 资金管理人
    private String accountUserName;// 资金管理人名字
    private String accountUserMobile;// 资金管理人手机号

    @InjectView
    private SideBar sideBar;
    @InjectView
    private ListView list_team_member_manage;
    private TeamMemberAdapter teamMemberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity takes the key from its saved bundle rather than the intent.
        // getLongExtra falls back to 0 when the extra is missing.
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
        } else {
            teamKey = getIntent().getLongExtra("teamKey", 0);
        }
        // Registering here and unregistering in onDestroy bound the window in which RefreshEntity
        // events can reach this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamKey", teamKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void onEventMainThread(RefreshEntity refreshEntity) {
        // Only key 20 triggers a reload, and other keys are ignored here.
        // TeamMemberPowerSetActivity posts RefreshEntity(20) after it saves a member's identity
        // and power.
        if (refreshEntity.getKey() == 20) {
            initData();
        }
    }

    @InjectInit
    private void init() {
        initTitle("成员管理");
        sideBar.setOnTouchingLetterChangedListener(this);
        list_team_member_manage.setOnItemClickListener(this);
        // This is the only load besides the key-20 event. Letter touches and item taps depend on
        // the adapter it creates.
        initData();
    }

    private void initData() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getBallTeamMemberList(teamKey, App.app.getUserId_2(), -1, new PrintMessageCallback<TeamMemberListResponse>(this) {
            @Override
            public void onSuccess(TeamMemberListResponse result) {
                if (result.isPackSuccess()) {// 请求成功
                    accountUserKey = result.getAccountUserKey();
                    accountUserName = result.getAccountUserName();
                    accountUserMobile = result.getAccountUserMobile();
                    // A null member list leaves any earlier adapter in place, so the list keeps
                    // showing its previous rows.
                    if (result.getTeamMember() != null) {
                        teamMemberAdapter = new TeamMemberAdapter(result.getTeamMember(), TeamMemberManageActivity.this);
                        list_team_member_manage.setAdapter(teamMemberAdapter);
                    }
                } else {
                    Toast.makeText(TeamMemberManageActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // There is no adapter before the first successful load, so letter touches do nothing. A
        // negative index returned by the adapter leaves the list where it is.
        if (teamMemberAdapter != null) {
            int scrollIndex = teamMemberAdapter.getIndexByFirstChar(s);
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
        // The position indexes the adapter's data directly, since this screen adds no header views
        // to the list.
        TeamMember teamMember = teamMemberAdapter.getDataAt(position);
        TeamMemberDetailActivity.start(TeamMemberManageActivity.this, teamMember, accountUserKey, accountUserName, accountUserMobile);

    }
}
