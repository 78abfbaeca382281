/*
 * Shows a team activity's header and a live list of score entries. The activity key comes from the
 * start intent, or from saved state after recreation. The injected init loads the header and
 * attaches the row click handler, then initData fetches the list. A pull-down refresh repeats only
 * the list fetch. Tapping a row opens ScoreLiveDetailsActivity for the activity's team, this
 * activity and that row's time key.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ScoreDirectSeeding;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamScoreLiveResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.score.adapter.LiveBroadCastAdapter;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;

import java.text.SimpleDateFormat;

@InjectLayer(value = R.layout.activity_score_live_boradcast, parent = R.id.common )
public class ScoreLiveBoradcastActivity extends BasicActivity {
    @InjectView
    private RoundImage iv_activity_logo;
    @InjectView
    private TextView tv_activity_name;
    @InjectView
    private TextView tv_activity_time;
    @InjectView
    private TextView tv_activity_ball_name;

    @InjectView(down = true)
    private ListView lv_score_list;
    @InjectView
    private LinearLayout ll_nameList;
    @InjectView
    private LinearLayout ll_content;
    /**
     * Replaced on each successful list fetch; rows, and so row clicks, exist only after it has
     * been set.
     */
    private LiveBroadCastAdapter mAdapter;
    private long teamActivityKey;
    public static void start(Context ctx, long teamActivityKey) {
        Intent intent = new Intent(ctx, ScoreLiveBoradcastActivity.class);
        intent.putExtra("teamActivityKey", teamActivityKey);
        ctx.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is 0 if the intent lacks the extra. After recreation the saved value is used, so
        // the key survives.
        if(savedInstanceState == null ){
            teamActivityKey = getIntent().getLongExtra("teamActivityKey",0l);
        }else{
            teamActivityKey=savedInstanceState.getLong("teamActivityKey");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamActivityKey",teamActivityKey);
    }

    /**
     * The header request and initData are both sent without waiting for each other, so the click
     * handler may be attached before or after the list arrives.
     */
    @InjectInit
    private void init(){
        initTitle("活动成绩");
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getBallTeamActivity(teamActivityKey,App.app.getUserId_2(),new PrintMessageCallback<TeamActivityResponse>(this){
            @Override
            public void onSuccess(TeamActivityResponse result) {
                if(result.isPackSuccess()&&result.getActivity()!=null){
                    final TeamActivity teamActivity = result.getActivity();
                    ImageLoadUtils.loadActivityBG(iv_activity_logo, URLUtils.getActivityBackgroundImageUrl(teamActivityKey));
                    tv_activity_name.setText(teamActivity.name);
                    // Shows only month and day, formatted in the default locale and time zone.
                    tv_activity_time.setText(new SimpleDateFormat("MM月dd日").format(teamActivity.beginDate));
                    tv_activity_ball_name.setText(teamActivity.ballName);
                    lv_score_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ScoreDirectSeeding  scoreDirectSeeding= mAdapter.getDataAt(position);

                            // Combines the team key from the header response with the time key of
                            // the tapped row.
                            ScoreLiveDetailsActivity.start(ScoreLiveBoradcastActivity.this,teamActivity.teamKey,teamActivityKey
                                    ,mAdapter.getDataAt(position).timeKey);

                        }
                    });
                }else{
                    Toast.makeText(ScoreLiveBoradcastActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        initData();
    }

    /**
     * Both refresh indicators are closed on success and on failure, so a pull-down always
     * finishes.
     */
    private void initData() {
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getScoreDirectSeeding(App.app.getUserId_2(),teamActivityKey,new PrintMessageCallback<TeamScoreLiveResponse>(this){

            @Override
            public void onSuccess(TeamScoreLiveResponse result) {
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();

                if (result.isPackSuccess()){
                    if (result.getList()!=null){
                        // Each successful fetch with a non-null list builds a fresh adapter,
                        // replacing the previous rows rather than appending to them.
                        mAdapter = new LiveBroadCastAdapter(null,ScoreLiveBoradcastActivity.this);
                        lv_score_list.setAdapter(mAdapter);
                        mAdapter.setDataList(result.getList());
                    }
                }else{
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
            }
        });
    }

    @InjectPullRefresh
    public void call(int type){
        // Only type 2, the pull-down refresh, reloads the list; other types are ignored.
        switch(type){
            // 下拉刷新
            case 2:
                initData();
                break;
        }
    }
}
