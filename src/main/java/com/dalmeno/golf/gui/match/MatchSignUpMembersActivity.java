/*
 * Shows the members signed up for a match and lets the match's publisher go on to the next setup
 * step. start passes the match key and the publisher flag as extras, and onCreate restores them
 * from saved state or the intent. init asks MatchAPI for the sign-up list. The response fills the
 * list and picks the right button's label: the combat label or the grouping label. click opens the
 * screen that matches that label.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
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
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetMatchSignUpResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.match.adapter.MatchSignUpMembersAdapter;

@InjectLayer(parent = R.id.common, value = R.layout.activity_scan_match_sign_up_members)
public class MatchSignUpMembersActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    /**
     * Extra keys must match the ones onCreate and onSaveInstanceState use, or the values fall back
     * to 0 and false.
     */
    public static void start(Context context, long matchKey, boolean isMatchPublisher) {
        Intent intent = new Intent(context, MatchSignUpMembersActivity.class);
        intent.putExtra("matchKey", matchKey);
        intent.putExtra("isMatchPublisher", isMatchPublisher);
        context.startActivity(intent);
    }

    /**
     * Match identifier sent with the sign-up request and forwarded to the combat and grouping
     * screens; 0 when no extra was supplied.
     */
    private long matchKey;
    /**
     * Only gates the right-button action in click; the list loads the same way for everyone.
     */
    private boolean isMatchPublisher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority so a recreated activity keeps its values even if the intent
        // is replaced.
        if (savedInstanceState != null) {
            matchKey = savedInstanceState.getLong("matchKey");
            isMatchPublisher = savedInstanceState.getBoolean("isMatchPublisher");
        } else {
            matchKey = getIntent().getLongExtra("matchKey", 0);
            isMatchPublisher = getIntent().getBooleanExtra("isMatchPublisher", false);
        }
    }

    @InjectView
    private ListView listView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes under the same keys onCreate reads back.
        outState.putLong("matchKey", matchKey);
        outState.putBoolean("isMatchPublisher", isMatchPublisher);
    }

    @InjectInit
    void init() {
        initTitle("报名成员");
        listView.setOnItemClickListener(this);
        MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
        // The request carries matchKey and App.app.getUserId_2(); results arrive through the
        // callback, and nothing is shown until then.
        matchAPI.getMatchSignUpList(matchKey, App.app.getUserId_2(), new Callback<GetMatchSignUpResponse>() {
            @Override
            public void onSuccess(GetMatchSignUpResponse result) {
                if (result.isPackSuccess()) {

                    // Example: isNeedSetCombat true sets the label 设置对抗, which click maps to
                    // SetTeamCombatActivity; false sets 设置分组, which opens GroupDivideActivity.
                    if (result.isNeedSetCombat()) {
                        initRight("设置对抗");
                    } else {
                        initRight("设置分组");
                    }

                    listView.setAdapter(new MatchSignUpMembersAdapter(result.getList(), MatchSignUpMembersActivity.this));
                } else {
                    Toast.makeText(MatchSignUpMembersActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(MatchSignUpMembersActivity.this, "获取赛事报名人失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Dispatches on the clicked view's current text, so a label matching neither string, or a
     * non-publisher, opens nothing.
     */
    void click(View v) {
        switch (v.getId()) {
            case R.id.tv_second_menu_right:
                if (isMatchPublisher) {
                    TextView textView = (TextView) v;
                    if (textView.getText().equals("设置对抗")) {
                        SetTeamCombatActivity.start(this, matchKey);
                    } else if (textView.getText().equals("设置分组")) {
                        GroupDivideActivity.start(this, matchKey);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
