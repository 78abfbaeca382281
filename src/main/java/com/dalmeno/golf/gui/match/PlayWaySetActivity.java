/*
 * Lets the user choose a play way and its rules, then returns the choice to the caller. init
 * downloads the full rule JSON, keeps it in json, and on the UI thread builds a PlayWaySetAdapter
 * over the parsed list and defaultPlayWay. When the adapter reports a rule change,
 * PlayWayDetailSetActivity opens with that JSON, and its result replaces the adapter's chosen play
 * way. click returns the adapter's choice under "data" for getData, and onDestroy cancels requests
 * tied to this activity. Two static helpers convert between a PlayWay tree and a flat PlayBase
 * list linked by timeKey and parentKey.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.match.adapter.PlayWaySetAdapter;
import com.dalmeno.golf.gui.match.adapter.PlayWaySetAdapter.OnChangePlayWayRuleListener;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.PlayWayWrapper;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayBase;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayWay;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayWayRule;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayWayRuleDetail;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_play_way_set)
public class PlayWaySetActivity extends BasicActivity implements OnChangePlayWayRuleListener {
    /**
     * Lets onActivityResult tell the detail screen's result apart from other requests.
     */
    private static final int REQUEST_CODE_SET_RULE_DETAIL = 1;

    /**
     * Created only after the rule JSON arrives, so it is null until then; click checks for that.
     */
    private PlayWaySetAdapter playWaySetAdapter;

    public static void start(Activity activity, int requestCode, PlayWay defaultPlayWay) {
        Intent intent = new Intent(activity, PlayWaySetActivity.class);
        intent.putExtra("defaultPlayWay", defaultPlayWay);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Preselected play way handed to the adapter; may be null, since onSaveInstanceState skips
     * writing it when null.
     */
    private PlayWay defaultPlayWay;

    public static PlayWay getData(Intent data) {
        return data.getParcelableExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            defaultPlayWay = savedInstanceState.getParcelable("defaultPlayWay");
        } else {
            defaultPlayWay = getIntent().getParcelableExtra("defaultPlayWay");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (defaultPlayWay != null) {
            outState.putParcelable("defaultPlayWay", defaultPlayWay);
        }
    }

    @InjectView
    private ListView listView;
    /**
     * Raw downloaded JSON, kept so each detail screen receives the same text the list was parsed
     * from.
     */
    private String json;

    @InjectInit
    private void init() {

        initTitle("玩法设置");
        initRight("完成");

        // 从服务器获取玩法规则
        OKHttpUtils.asyncGet("http://res.app.example/download/json/rule_all.json", null, this, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    json = response.body().string();

                    // Adapter creation and setAdapter are posted through runOnUiThread because
                    // views may only be changed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playWaySetAdapter = new PlayWaySetAdapter(PlayWayWrapper.parse(json), PlayWaySetActivity.this, defaultPlayWay);
                            playWaySetAdapter.setOnChangePlayWayRuleListener(PlayWaySetActivity.this);
                            listView.setAdapter(playWaySetAdapter);
                        }
                    });
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OKHttpUtils.cancle(this);
    }


    @Override
    public void OnChangePlayWayRule(PlayWay playBean) {
        // The detail screen gets the raw json plus the tapped play way and finds the same play way
        // again by timeKey.
        PlayWayDetailSetActivity.start(this, REQUEST_CODE_SET_RULE_DETAIL, json, playBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK carrying a non-null play way updates the adapter; a cancelled detail
        // screen keeps the previous choice.
        if (requestCode == REQUEST_CODE_SET_RULE_DETAIL && resultCode == RESULT_OK) {
            PlayWay playWay = PlayWayDetailSetActivity.getData(data);
            if (playWay != null) {
                playWaySetAdapter.setChoosePlayWay(playWay);
            }
        }
    }

    /**
     * RESULT_OK is set even without an adapter or a choice, in which case getData on the result
     * yields null.
     */
    void click(View v) {
        Intent intent = getIntent();
        if (playWaySetAdapter != null && playWaySetAdapter.getChoosePlayWay() != null) {
            intent.putExtra("data", playWaySetAdapter.getChoosePlayWay());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Rebuilds a three-level tree from a flat list. Example: entries A (timeKey 5), B (parentKey
     * 5, timeKey 7) and C (parentKey 7) give play way A holding rule B, which holds detail C.
     */
    private static PlayWay listToPlayWay(List<PlayBase> playBeanList, long timeKey) {
        if (playBeanList == null) {
            return null;
        }
        PlayWay playBean = new PlayWay();

        // 设置玩法基本信息
        for (int i = 0; i < playBeanList.size(); i++) {
            PlayBase playBeanTmp = playBeanList.get(i);
            // Every matching entry is copied into the same playBean, so with duplicate timeKeys
            // the later entry is applied last; no match leaves only default fields.
            if (playBeanTmp.timeKey == timeKey) {
                PlayBase.copy(playBeanTmp, playBean);
            }
        }

        // 设置玩法规则
        List<PlayWayRule> ruleBeans = new ArrayList<PlayWayRule>();
        for (int i = 0; i < playBeanList.size(); i++) {
            PlayBase playBeanTmp = playBeanList.get(i);
            if (playBeanTmp.parentKey == timeKey) {
                PlayWayRule ruleBean = new PlayWayRule();
                PlayBase.copy(playBeanTmp, ruleBean);
                ruleBeans.add(ruleBean);
            }
        }
        playBean.ruleList = ruleBeans;
        // 设置玩法规则细则
        for (int i = 0; i < ruleBeans.size(); i++) {
            PlayWayRule ruleBeanTmp = ruleBeans.get(i);
            List<PlayWayRuleDetail> ruleFieldBeans = new ArrayList<PlayWayRuleDetail>();
            for (int j = 0; j < playBeanList.size(); j++) {
                PlayBase playBeanTmpTmp = playBeanList.get(j);
                if (playBeanTmpTmp.parentKey == ruleBeanTmp.timeKey) {
                    PlayWayRuleDetail ruleFieldBean = new PlayWayRuleDetail();
                    PlayBase.copy(playBeanTmpTmp, ruleFieldBean);
                    ruleFieldBeans.add(ruleFieldBean);
                }
            }
            ruleBeanTmp.ruleDetailList = ruleFieldBeans;
        }
        return playBean;
    }

    /**
     * Flattens depth-first: the play way comes first, then each rule directly followed by its
     * details, all as new PlayBase copies. Example: A with rules B (details C, D) and E gives [A,
     * B, C, D, E]. A null ruleList or ruleDetailList adds nothing.
     */
    public static ArrayList<PlayBase> playWayToList(PlayWay playBean) {
        if (playBean == null) {
            return null;
        }
        ArrayList<PlayBase> playBeans = new ArrayList<PlayBase>();
        PlayBase playBeanTmp = new PlayBase();
        PlayBase.copy(playBean, playBeanTmp);
        playBeans.add(playBeanTmp);
        // 存入规则
        if (playBean.ruleList != null) {
            for (int i = 0; i < playBean.ruleList.size(); i++) {
                PlayWayRule ruleBean = playBean.ruleList.get(i);
                PlayBase playBeanTmpTmp = new PlayBase();
                PlayBase.copy(ruleBean, playBeanTmpTmp);
                playBeans.add(playBeanTmpTmp);
                // 存入规则细则
                if (ruleBean.ruleDetailList != null) {
                    for (int j = 0; j < ruleBean.ruleDetailList.size(); j++) {
                        PlayWayRuleDetail ruleFieldBean = ruleBean.ruleDetailList.get(j);
                        PlayBase playBeanTmpTmpTmp = new PlayBase();
                        PlayBase.copy(ruleFieldBean, playBeanTmpTmpTmp);
                        playBeans.add(playBeanTmpTmpTmp);
                    }
                }
            }
        }
        return playBeans;
    }

}
