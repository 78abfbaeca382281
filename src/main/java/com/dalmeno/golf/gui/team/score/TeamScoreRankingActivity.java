/*
 * Shows a team schedule's released stroke ranking, with two tabs that request rank type 1 or rank
 * type 0 from ScoreAPI. start packs the team and schedule keys, and onCreate restores them from
 * the intent or from saved state. The injected init loads type 1 and makes each list row open
 * TeamScorePersonalCardReleased. Each getData response refreshes the header, the date range and
 * the list adapter, and keeps title and teamName for the share text built in click.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamScoreRankingResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.score.adapter.ScoreRankingAdapter;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

/**
 * 团队杆数成绩排名
 */
@InjectLayer(parent = R.id.common, value = R.layout.teamscore_ranking)
public class TeamScoreRankingActivity extends BasicActivity {
    private long teamkey;//球队key
    private long timekey;//赛程key

    @InjectView
    private ListView lv_score_ranking;//排名列表
    /**
     * Replaced on every successful response that carries a list. Tab clicks set it to null, but
     * the ListView keeps showing its old adapter until new data arrives.
     */
    private ScoreRankingAdapter scoreRankingAdapter;//适配器
    private String title;//标题
    private String teamName;

    @InjectAll
    Views v;

    /**
     * 跳转方法
     *
     * @param teamkey 球队key
     * @param timekey 赛程key
     */
    public static void start(Context context, long teamkey, long timekey) {
        Intent intent = new Intent(context, TeamScoreRankingActivity.class);
        intent.putExtra("teamkey", teamkey);
        intent.putExtra("timekey", timekey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the keys from the intent, and recreation reads them from the
        // bundle, where a missing key gives 0.
        if (savedInstanceState == null) {
            teamkey = getIntent().getLongExtra("teamkey", teamkey);
            timekey = getIntent().getLongExtra("timekey", timekey);
        } else {
            teamkey = savedInstanceState.getLong("teamkey");
            timekey = savedInstanceState.getLong("timekey");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamkey", teamkey);
        outState.putLong("timekey", timekey);
    }

    @InjectInit
    private void init() {
        setRightImageSrc(R.drawable.white_share);
        // Loads rank type 1 first, the same type that the total-ranking tab requests.
        getData(1);
        lv_score_ranking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from the list's current adapter. timekey is passed in the
                // schedule-key position of the personal card's start.
                long scoreKey = ((ScoreRankingAdapter) parent.getAdapter()).getDataAt(position).scoreKey;
                //跳转个人成绩
                TeamScorePersonalCardReleased.start(TeamScoreRankingActivity.this, teamkey, timekey, scoreKey);
            }
        });
    }

    //请求数据
    private void getData(int rankType) {
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        // rankType comes from the selected tab; the other arguments are the two keys, the current
        // user id and a fixed 1.
        scoreAPI.getReleasePolenumberRanking(teamkey, App.app.getUserId_2(), timekey, 1l, rankType, new PrintMessageCallback<TeamScoreRankingResponse>(this) {
            @Override
            public void onSuccess(TeamScoreRankingResponse result) {
                if (result.isPackSuccess()) {
                    //显示比赛类型
                    v.tv_count_name.setText(result.getBallName());
                    title=result.getTitle();
                    teamName=result.getTeamName();
                    initTitle(result.getTitle());
                    // A one-day event shows a single yyyy/MM/dd date; otherwise the start and end
                    // dates are joined as "yyyy/MM/dd - yyyy/MM/dd".
                    if (DateUtils.isSameDay(result.getDate(), result.getEndDate())) {
                        v.tv_date.setText(DateUtils.format("yyyy/MM/dd", result.getDate()));
                    } else {
                        v.tv_date.setText(DateUtils.format("yyyy/MM/dd", result.getDate()) + " - " + DateUtils.format("yyyy/MM/dd", result.getEndDate()));
                    }
                    // Only a null list shows the no-data panel. A non-null empty list still shows
                    // the ListView, with no rows.
                    if (result.getScoreList() != null) {
                        v.ll_no_reason.setVisibility(View.GONE);
                        lv_score_ranking.setVisibility(View.VISIBLE);
                        //设置适配器
                        scoreRankingAdapter = new ScoreRankingAdapter(result.getScoreList(), TeamScoreRankingActivity.this);
                        lv_score_ranking.setAdapter(scoreRankingAdapter);
                    } else {
                        v.ll_no_reason.setVisibility(View.VISIBLE);
                        lv_score_ranking.setVisibility(View.GONE);
                    }
                } else {
                    showToast(result.getPackResultMsg());
                }
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_second_menu_right:
                // Uses title and teamName from the last response. The share URL carries the keys,
                // user id and fixed 1 but not the selected rank type.
                ShareDialog.share(this, getSupportFragmentManager(), title + "成绩排名", teamName + title + "的成绩", URLUtils.getTeamCardShareTargetUrl(teamkey, App.app.getUserId_2(), timekey, 1l), null, new ShareUtils.LogListener(this));
                break;
            case R.id.tv_totle_ranking:
                scoreRankingAdapter = null;
                // Marks the total tab as selected with white text and the other tab with grey,
                // then reloads rank type 1.
                v.tv_totle_ranking.setBackgroundResource(R.drawable.l_zuo);
                v.tv_tee_ranking.setBackgroundResource(R.drawable.b_you);
                v.tv_totle_ranking.setTextColor(Color.WHITE);
                v.tv_tee_ranking.setTextColor(0xff999999);
                getData(1);
                break;
            case R.id.tv_tee_ranking:
                scoreRankingAdapter = null;
                // Mirrors the total tab: the right tab is marked selected and the list reloads
                // with rank type 0.
                v.tv_totle_ranking.setBackgroundResource(R.drawable.b_zuo);
                v.tv_tee_ranking.setBackgroundResource(R.drawable.l_you);
                v.tv_totle_ranking.setTextColor(0xff999999);
                v.tv_tee_ranking.setTextColor(Color.WHITE);
                getData(0);
                break;
        }
    }

    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        private ImageView iv_second_menu_right;

        @InjectBinder(listeners = OnClick.class, method = "click")
        private RadioButton tv_totle_ranking;//总杆排名

        @InjectBinder(listeners = OnClick.class, method = "click")
        private RadioButton tv_tee_ranking;

        @InjectView
        private LinearLayout ll_no_reason;

        @InjectView
        private TextView tv_date;

        @InjectView
        private TextView tv_count_name;


    }
}
