/*
 * Lets the user adjust the rules of one chosen play way and hands it back to the caller. start
 * passes the full rule JSON and the chosen PlayWay, and onCreate takes them from saved state or
 * the intent. init parses the JSON, finds the play way with the same timeKey, and lists its rules
 * together with the chosen ones. click returns choosePlayWay as a RESULT_OK extra that getData
 * reads back.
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
import com.dalmeno.golf.gui.match.adapter.PlayWayDetailSetAdapter;
import com.dalmeno.golf.utils.PlayWayWrapper;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayWay;

import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_match_set_play_way_detail)
public class PlayWayDetailSetActivity extends BasicActivity {

    private String jsonData;
    private PlayWay choosePlayWay;

    public static void start(Activity activity, int requestCode, String jsonData, PlayWay choosePlayWay) {
        Intent intent = new Intent(activity, PlayWayDetailSetActivity.class);
        intent.putExtra("jsonData", jsonData);
        intent.putExtra("choosePlayWay", choosePlayWay);
        activity.startActivityForResult(intent, requestCode);
    }

    public static PlayWay getData(Intent data) {
        return data.getParcelableExtra("choosePlayWay");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            jsonData = savedInstanceState.getString("jsonData");
            choosePlayWay = savedInstanceState.getParcelable("choosePlayWay");
        } else {
            jsonData = getIntent().getStringExtra("jsonData");
            choosePlayWay = getIntent().getParcelableExtra("choosePlayWay");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("jsonData", jsonData);
        // Skipping a null value means getParcelable yields null again after recreation.
        if (choosePlayWay != null) {
            outState.putParcelable("choosePlayWay", choosePlayWay);
        }
    }

    @InjectView
    private ListView listView;

    @InjectInit
    void init() {
        initRight("保存");
        // choosePlayWay must be non-null here because its name becomes the title.
        initTitle(choosePlayWay.name);
        List<PlayWay> playWayList = PlayWayWrapper.parse(jsonData);

        // A null or empty parse leaves the list without an adapter while the title and save button
        // remain.
        if (playWayList == null || playWayList.isEmpty()) {
            return;
        }

        for (int i = 0; i < playWayList.size(); i++) {
            PlayWay playBean = playWayList.get(i);
            // Only the first play way with a matching timeKey supplies rule rows; break stops the
            // scan, and no match leaves the list empty.
            if (playBean.timeKey == choosePlayWay.timeKey) {

                PlayWayDetailSetAdapter playWayDetailSetAdapter = new PlayWayDetailSetAdapter(playBean.ruleList, this, choosePlayWay.ruleList);
                listView.setAdapter(playWayDetailSetAdapter);

                break;
            }
        }

    }


    /**
     * Puts choosePlayWay back into the launching intent under the key getData reads, then closes.
     */
    void click(View view) {
        Intent intent = getIntent();
        intent.putExtra("choosePlayWay", choosePlayWay);
        setResult(RESULT_OK, intent);
        finish();
    }

}
