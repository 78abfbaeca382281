/*
 * Lets the organizer split a match's registered players into groups for each round and save them.
 * init loads the group list for matchKey and the current user and wraps it in a
 * MatchGroupDivideAdapter, which calls back here to pick a player for a slot or to request a
 * random or almost-based grouping of a round. Picking a player stores the slot and its row
 * adapter, then starts ChooseMatchTeamPlayerActivity. onActivityResult writes the chosen player
 * into that slot and clears the same player from the other slots of that adapter. click sends the
 * whole adapter data through batchUpdateMatchCombatGroup and closes the screen on success.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.DoAutomaticGroupResponse;
import com.dalmeno.golf.bean.GetMatchCombatListResponse;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.bean.MatchRound;
import com.dalmeno.golf.bean.MatchRoundBean;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.match.adapter.MatchGroupDivideAdapter;

/**
 * 举例：
 * 此赛事为团队赛，可以有多个球队参加。一个球队的名称为“A队”，它报名的人数为M。另一个球队的名称为“B队”，它报名的人数为N。
 * 
 * 此赛事分组的作用是：将A队和B队的人先进行组队，从而形成一组一组这样的数据：（A队某个人，B队某个人），（A队某个人，B队某个人），...
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_match_group_divide)
public class GroupDivideActivity extends BasicActivity implements MatchGroupDivideAdapter.OnMatchGroupDivideListener {

    @InjectView(down = true)
    private ListView       listView;
    /**
     * Taken from the Intent, with 0 when the extra is absent, and kept across recreation.
     */
    private long           matchKey;
    private static final int REQUEST_CODE_CHOOSE_MATCH_TEAM_PLAYER = 1;
    /**
     * 当前项目对应的MatchCombatGroup对象
     * 用于选择数据
     * 为临时对象
     */
    private MatchCombatGroup currentMatchCombatGroup;
    
    /**
     * ListView的项目使用的Adapter
     * 对应于currentMatchCombatGroup
     */
    private MatchGroupDivideAdapter.TeamVsTeamItemAdapter teamVsTeamItemAdapter;
    
    /**
     * Stays null until the group list loads successfully; click does nothing while it is null.
     */
    private MatchGroupDivideAdapter groupDivideAdapter;

    public static void start(Context context, long matchKey) {
        Intent intent = new Intent(context, GroupDivideActivity.class);
        intent.putExtra("matchKey", matchKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the pending slot is restored here; teamVsTeamItemAdapter is not, and
        // onActivityResult needs both to apply a choice.
        if (savedInstanceState != null) {
            this.matchKey = savedInstanceState.getLong("matchKey");
            this.currentMatchCombatGroup=savedInstanceState.getParcelable("currentMatchCombatGroup");
        } else {
            this.matchKey = getIntent().getLongExtra("matchKey", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("matchKey", matchKey);
        // Stored only when a player choice is in progress.
        if(currentMatchCombatGroup!=null){
            outState.putParcelable("currentMatchCombatGroup", currentMatchCombatGroup);
        }
    }

    @InjectInit
    void init() {
        this.initTitle("分组");
        this.initRight("完成");
        MatchAPI macthApi = APIFactory.get(MatchAPI.class);
        // On success the adapter is built with this activity as its listener. Otherwise the server
        // message, or a load-failure toast on network failure, is shown and the list stays empty.
        macthApi.getMatchGroupList(this.matchKey, App.app.getUserId_2(), new com.dalmeno.golf.function.Callback<GetMatchCombatListResponse>() {

            @Override
            public void onSuccess(GetMatchCombatListResponse result) {
                if (result.isPackSuccess() ) {
                    GroupDivideActivity.this.groupDivideAdapter = new MatchGroupDivideAdapter(result.getList(), GroupDivideActivity.this);
                    GroupDivideActivity.this.groupDivideAdapter.setOnMatchGroupDivideListener(GroupDivideActivity.this);
                    GroupDivideActivity.this.listView.setAdapter(GroupDivideActivity.this.groupDivideAdapter);
                } else {
                    Toast.makeText(GroupDivideActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(GroupDivideActivity.this, "获取报名信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only for this request code, only on RESULT_OK, and only after
        // onChooseTeamMember has recorded a slot and its adapter.
        if(requestCode==REQUEST_CODE_CHOOSE_MATCH_TEAM_PLAYER && resultCode==RESULT_OK && currentMatchCombatGroup!=null && teamVsTeamItemAdapter!=null){
            MatchCombatGroup m=ChooseMatchTeamPlayerActivity.getData(data);
            // The chosen player's fields are copied into the recorded slot object in place, so the
            // adapter that handed it over shows them after the refresh.
            currentMatchCombatGroup.sex=m.sex;
            currentMatchCombatGroup.almost=m.almost;
            currentMatchCombatGroup.userKey=m.userKey;
            currentMatchCombatGroup.userName=m.userName;
            
            /**
             * 将所有已经有这个userKey的对象改成空
             */
            for(int i=0;i<teamVsTeamItemAdapter.getCount();i++){
                // Each row has four slots. Any slot other than the current one that already holds
                // the chosen userKey is reset to an empty player (almost null, sex 1, userKey 0,
                // name null), so a player fills at most one slot in this adapter. For example, if
                // player 7 sits in row 0 left1 and is chosen for row 2 right1, row 0 left1 is
                // emptied. The check compares object identity, which keeps the current slot. Rows
                // in other adapters are not touched.
                MatchGroupDivideAdapter.TeamVSItem groupItem = teamVsTeamItemAdapter.getDataAt(i);
                if(groupItem.matchCombatLeft1!=null && groupItem.matchCombatLeft1.userKey==m.userKey && groupItem.matchCombatLeft1!=currentMatchCombatGroup ){
                    groupItem.matchCombatLeft1.almost=null;
                    groupItem.matchCombatLeft1.sex=1;
                    groupItem.matchCombatLeft1.userKey=0;
                    groupItem.matchCombatLeft1.userName=null;
                }
                if(groupItem.matchCombatLeft2!=null && groupItem.matchCombatLeft2.userKey==m.userKey && groupItem.matchCombatLeft2!=currentMatchCombatGroup){
                    groupItem.matchCombatLeft2.almost=null;
                    groupItem.matchCombatLeft2.sex=1;
                    groupItem.matchCombatLeft2.userKey=0;
                    groupItem.matchCombatLeft2.userName=null;
                }
                if(groupItem.matchCombatRight1!=null && groupItem.matchCombatRight1.userKey==m.userKey && groupItem.matchCombatRight1!=currentMatchCombatGroup){
                    groupItem.matchCombatRight1.almost=null;
                    groupItem.matchCombatRight1.sex=1;
                    groupItem.matchCombatRight1.userKey=0;
                    groupItem.matchCombatRight1.userName=null;
                }
                if(groupItem.matchCombatRight2!=null && groupItem.matchCombatRight2.userKey==m.userKey && groupItem.matchCombatRight2!=currentMatchCombatGroup){
                    groupItem.matchCombatRight2.almost=null;
                    groupItem.matchCombatRight2.sex=1;
                    groupItem.matchCombatRight2.userKey=0;
                    groupItem.matchCombatRight2.userName=null;
                }
            }
            
            // The slot changes above are made in place, so the list only shows them after this
            // refresh.
            teamVsTeamItemAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onChooseTeamMember(final MatchGroupDivideAdapter.TeamVsTeamItemAdapter adapter, final MatchCombatGroup matchCombatGroup) {
        // These two fields are what onActivityResult applies the choice to. The chooser gets the
        // slot's matchKey and teamKey.
        this.currentMatchCombatGroup=matchCombatGroup;
        this.teamVsTeamItemAdapter=adapter;
        ChooseMatchTeamPlayerActivity.start(this,REQUEST_CODE_CHOOSE_MATCH_TEAM_PLAYER,matchCombatGroup.matchKey,matchCombatGroup.teamKey);
    }

    @Override
    public void onDivideRandom(final MatchGroupDivideAdapter adapter, final MatchRoundBean matchRoundBean) {
        MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
        // Grouping type 1 is sent for random. On success the round's combatList is replaced in
        // place and the round is marked set up with GROUPTYPE_RANDOM. If either list is null,
        // nothing changes and no message appears.
        matchAPI.getAutomaticGroupList(App.app.getUserId_2(), matchRoundBean.timeKey, 1, new com.dalmeno.golf.function.Callback<DoAutomaticGroupResponse>() {

            @Override
            public void onSuccess(DoAutomaticGroupResponse result) {
                if (result.isPackSuccess()) {
                    if(result.getList()!=null && matchRoundBean.combatList!=null){
                        matchRoundBean.combatList.clear();
                        matchRoundBean.combatList.addAll(result.getList());
                        matchRoundBean.isSetUp=MatchRound.ISSETUP_YES;
                        matchRoundBean.groupType=MatchRound.GROUPTYPE_RANDOM;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(GroupDivideActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(GroupDivideActivity.this, "分组失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDivideByAlmost(final MatchGroupDivideAdapter adapter, final MatchRoundBean matchRoundBean) {
        MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
        // The same request with type 2 sets GROUPTYPE_ALMOST. The field order before addAll does
        // not matter, because the refresh comes last.
        matchAPI.getAutomaticGroupList(App.app.getUserId_2(), matchRoundBean.timeKey, 2, new com.dalmeno.golf.function.Callback<DoAutomaticGroupResponse>() {

            @Override
            public void onSuccess(DoAutomaticGroupResponse result) {
                if (result.isPackSuccess()) {
                    if(result.getList()!=null && matchRoundBean.combatList!=null){
                        matchRoundBean.combatList.clear();
                        matchRoundBean.isSetUp=MatchRound.ISSETUP_YES;
                        matchRoundBean.groupType=MatchRound.GROUPTYPE_ALMOST;
                        matchRoundBean.combatList.addAll(result.getList());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(GroupDivideActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(GroupDivideActivity.this, "分组失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Sends every round's groups with matchKey and the user id; the screen closes only when the
     * server reports success.
     */
    void click(View view){
        if(groupDivideAdapter!=null){
            MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
            matchAPI.batchUpdateMatchCombatGroup(this.matchKey, groupDivideAdapter.getDataList(), App.app.getUserId_2(), new com.dalmeno.golf.function.Callback<CommonResponse>() {
                
                @Override
                public void onSuccess(CommonResponse result) {
                    if(!result.isPackSuccess()){
                        Toast.makeText(GroupDivideActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(GroupDivideActivity.this, "分组设置成功", Toast.LENGTH_SHORT).show();
                        GroupDivideActivity.this.finish();
                    }
                }
                
                @Override
                public void onFail() {
                    Toast.makeText(GroupDivideActivity.this, "分组设置失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
