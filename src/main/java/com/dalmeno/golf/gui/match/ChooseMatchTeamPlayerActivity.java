/*
 * Lists the players of one team who can sign up for a match and returns the one the user taps to
 * the calling screen. A caller starts it with a request code and reads the pick in
 * onActivityResult through getData. matchKey and teamKey come from the intent or saved state, init
 * fetches the list through MatchAPI and fills the header and list, and onItemClick sends the
 * chosen MatchCombatGroup back.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.GetCanMatchTeamSignUpListResponse;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.match.adapter.MatchTeamPlayerAdapter;

import java.util.List;

/**
 * 获取球队成员
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_match_team_player)
public class ChooseMatchTeamPlayerActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    /**
     * 赛事主键
     */
    private long matchKey;
    /**
     * 球队主键
     */
    private long teamKey;

    @InjectView
    private TextView team_name;

    @InjectView
    private TextView signup_count;

    @InjectView
    private ListView listView;

    /**
     * 选择球队成员
     *
     * @param activity
     * @param requestCode
     * @param matchKey     赛事主键
     * @param teamKey      球队主键
     */
    public static void start(Activity activity,int requestCode, long matchKey,long teamKey) {
        // Both keys travel as long extras and are read back in onCreate, where a missing key
        // becomes 0.
        Intent intent = new Intent(activity, ChooseMatchTeamPlayerActivity.class);
        intent.putExtra("matchKey", matchKey);
        intent.putExtra("teamKey", teamKey);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Returns the MatchCombatGroup that onItemClick stored under "data", or null if there is none.
     */
    public static MatchCombatGroup getData(Intent intent) {
        return intent.getParcelableExtra("data");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a recreated screen keeps the same match and team
        // even if the intent changed.
        if(savedInstanceState != null) {
            matchKey = savedInstanceState.getLong("matchKey");
            teamKey = savedInstanceState.getLong("teamKey");
        } else {
            matchKey = getIntent().getLongExtra("matchKey",0);
            teamKey = getIntent().getLongExtra("teamKey",0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("matchKey",matchKey);
        outState.putLong("teamKey",teamKey);
    }

    @InjectInit
    void init() {
        initTitle("报名成员");
        // The listener is set before the request, so items become clickable as soon as the adapter
        // arrives.
        listView.setOnItemClickListener(this);
        MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
        matchAPI.getCanMatchTeamSignUpList(matchKey, teamKey, new Callback<GetCanMatchTeamSignUpListResponse>() {
            @Override
            public void onSuccess(GetCanMatchTeamSignUpListResponse result) {
                // A reply can arrive and still report failure; in that case the server's message
                // is shown as a toast and the list stays empty.
                if(result.isPackSuccess()) {
                    team_name.setText(result.getTeamName());
                    int count = 0;
                    List<MatchCombatGroup> matchCombatGroups = result.getList();
                    // A null list counts as zero players, so the header then reads （0人）; with 12
                    // players it reads （12人）.
                    if(matchCombatGroups != null) count = matchCombatGroups.size();
                    signup_count.setText(new StringBuffer("（").append(count).append("人）"));
                    // The adapter receives the list as returned, even when it is null.
                    listView.setAdapter(new MatchTeamPlayerAdapter(matchCombatGroups, ChooseMatchTeamPlayerActivity.this));
                } else {
                    Toast.makeText(ChooseMatchTeamPlayerActivity.this,result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                // Shown when the request itself fails, as opposed to an unsuccessful reply handled
                // above.
                Toast.makeText(ChooseMatchTeamPlayerActivity.this,"获取球队成员失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list's own adapter, so the cast depends on
        // MatchTeamPlayerAdapter returning MatchCombatGroup objects.
        MatchCombatGroup matchCombatGroup = (MatchCombatGroup) parent.getAdapter().getItem(position);
        // Reusing the launching intent means the result also carries matchKey and teamKey next to
        // "data".
        Intent intent = getIntent();
        intent.putExtra("data", matchCombatGroup);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
