/*
 * Lets the user pick a match format for a given play way and hands the choice back to the caller
 * as an activity result. The caller uses start with a request code, then reads the chosen item in
 * its onActivityResult through getMatchFormat. The two keys come from the launching intent or from
 * saved state. init downloads a JSON list, filters it by playWayKey on the UI thread into the list
 * adapter, and a tap on an item returns it.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.match.adapter.MatchFormatAdapter;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.PlayWayWrapper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 赛制设置,目前只包含赛制选择
 */
@InjectLayer(parent = R.id.common, value = R.layout.match_competition_rules_set)
public class ChooseMatchFormatActivity extends BasicActivity {

    /**
     * Selects which group of formats PlayWayWrapper.getByTimeKey takes from the downloaded JSON; 0
     * when the launching intent lacks it.
     */
    private long playWayKey;

    /**
     * 默认赛制
     */
    private long defaultMatchFormatKey;

    @InjectView
    private ListView lv_rule_choose;

    private MatchFormatAdapter matchFormatAdapter;


    // 启动赛制选择
    public static void start(Activity activity, int requestCode, long playWayKey,long defaultMatchFormatKey) {
        Intent intent = new Intent(activity, ChooseMatchFormatActivity.class);
        intent.putExtra("playWayKey", playWayKey);
        intent.putExtra("defaultMatchFormatKey",defaultMatchFormatKey);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the Parcelable stored under "data" by the item click handler; returns null if the
     * result intent carries none.
     */
    public static PlayWayWrapper.PlayBase getMatchFormat(Intent intent) {
        return intent.getParcelableExtra("data");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority so the keys survive process recreation; on a first launch
        // they come from the intent.
        if (savedInstanceState != null) {
            playWayKey = savedInstanceState.getLong("playWayKey");
            defaultMatchFormatKey = savedInstanceState.getLong("defaultMatchFormatKey");
        } else {
            playWayKey = getIntent().getLongExtra("playWayKey", 0);
            defaultMatchFormatKey = getIntent().getLongExtra("defaultMatchFormatKey",0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("playWayKey", playWayKey);
        outState.putLong("defaultMatchFormatKey",defaultMatchFormatKey);
    }


    @InjectInit
    private void init() {
        initTitle("赛制设置");

        // Failures are ignored, so a failed download leaves the list empty with no message.
        OKHttpUtils.asyncGet("http://res.sportsapp.example/download/json/matchFormart.json", null, this, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if(response.isSuccessful()) {
                    // The body is read on the callback thread before switching threads, keeping
                    // the network read off the UI thread; the adapter and ListView are then
                    // touched only inside runOnUiThread.
                    final String json = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            matchFormatAdapter = new MatchFormatAdapter(PlayWayWrapper.getByTimeKey(playWayKey,json),
                                    ChooseMatchFormatActivity.this,defaultMatchFormatKey);
                            lv_rule_choose.setAdapter(matchFormatAdapter);
                        }
                    });
                }
            }
        });

        lv_rule_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result, so the result carries playWayKey
                // and defaultMatchFormatKey as well as the chosen item under "data".
                Intent intent = getIntent();
                intent.putExtra("data", (Parcelable) matchFormatAdapter.getDataAt(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancle gets the same activity object that init passed to asyncGet, so the pending
        // download is tied to this screen's lifetime.
        OKHttpUtils.cancle(this);
    }
}
