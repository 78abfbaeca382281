/*
 * Shows a fixed list of team media handed in by the caller, with a placeholder carrying defaultKey
 * registered as the initial choice, and returns the tapped item. The tv_choose view instead opens
 * ChooseTeamMediaFromAllActivity in single mode, seeded with the same key, and forwards that
 * activity's single pick as this activity's own result. Unlike that activity, the result here
 * holds one TeamMedia under "data" rather than a list, together with the caller's itemIndex.
 */
package com.dalmeno.golf.gui.team.album.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.team.album.adapter.AlbumMediaScanAdapter;

import java.util.ArrayList;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_history_team_media)
public class ChooseTeamMediaFromHistoryActivity extends BasicActivity implements OnItemClickListener {
    /**
     * Request code for the all-media picker; onActivityResult handles only results with this code.
     */
    private static final int ACTION_CHOOSE_FROM_ALL = 0;
    @InjectView
    private RecyclerView recyclerView;
    private ArrayList<TeamMedia> teamMediaList;
    private long defaultKey;
    private long teamKey;
    private int itemIndex;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View tv_choose;

    private AlbumMediaScanAdapter albumMediaScanAdapter;

    /**
     * The grid shows exactly the items in teamMediaList; nothing in this activity loads more.
     */
    public static void start(Activity activity, int req, long teamKey, long defaultKey, ArrayList<TeamMedia> teamMediaList, int itemIndex) {
        Intent intent = new Intent(activity, ChooseTeamMediaFromHistoryActivity.class);
        intent.putExtra("defaultKey", defaultKey);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("itemIndex", itemIndex);
        intent.putParcelableArrayListExtra("teamMediaList", teamMediaList);
        activity.startActivityForResult(intent, req);
    }

    /**
     * Reads the single TeamMedia stored under "data" by onItemClick or onActivityResult.
     */
    public static TeamMedia getData(Intent intent) {
        return intent.getParcelableExtra("data");
    }

    public static int getItemIndex(Intent intent) {
        return intent.getIntExtra("itemIndex", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority; teamMediaList comes back null when it was null at save time,
        // since onSaveInstanceState skips it.
        if (savedInstanceState != null) {
            teamMediaList = savedInstanceState.getParcelableArrayList("teamMediaList");
            defaultKey = savedInstanceState.getLong("defaultKey");
            teamKey = savedInstanceState.getLong("teamKey");
            itemIndex = savedInstanceState.getInt("itemIndex");
        } else {
            defaultKey = getIntent().getLongExtra("defaultKey", 0);
            teamMediaList = getIntent().getParcelableArrayListExtra("teamMediaList");
            teamKey = getIntent().getLongExtra("teamKey", 0);
            itemIndex = getIntent().getIntExtra("itemIndex", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("defaultKey", defaultKey);
        if (teamMediaList != null) {
            outState.putParcelableArrayList("teamMediaList", teamMediaList);
        }
        outState.putLong("teamKey", teamKey);
        outState.putInt("itemIndex", itemIndex);
    }

    @InjectInit
    void init() {
        initTitle("选择封面");
        albumMediaScanAdapter = new AlbumMediaScanAdapter(teamMediaList, this);
        albumMediaScanAdapter.setOnItemClickListener(this);
        albumMediaScanAdapter.setHeaderEnable(false);
        // Placeholder holding only defaultKey as its timeKey, registered as the initial choice;
        // with no extra its timeKey is 0.
        TeamMedia mi = new TeamMedia();
        mi.timeKey = defaultKey;
        albumMediaScanAdapter.getChooseModeController().addChooseData(mi);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(albumMediaScanAdapter);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        TeamMedia data = albumMediaScanAdapter.getDataAt(position);

        // Returns the tapped item directly, reusing the launch intent so its extras go back as
        // well.
        Intent intent = getIntent();
        intent.putExtra("data", data);
        intent.putExtra("itemIndex", itemIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    void onClick(View v) {
        // Wraps the one default key in a list because the all-media picker takes a key list.
        ArrayList<Long> defaultKeyList = new ArrayList<>();
        defaultKeyList.add(defaultKey);
        ChooseTeamMediaFromAllActivity.start(this, ACTION_CHOOSE_FROM_ALL, ChooseTeamMediaFromAllActivity.MODE_SINGLE, teamKey, defaultKeyList, itemIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_CHOOSE_FROM_ALL && resultCode == RESULT_OK) {
            ArrayList<TeamMedia> list = ChooseTeamMediaFromAllActivity.getDataList(data);
            // A missing or empty list leaves this screen open with no result set.
            if (list == null || list.size() <= 0) return;
            Intent intent = getIntent();
            intent.putExtra("data", list.get(0));
            // The child echoes the itemIndex it was given, which is this activity's own, so the
            // caller receives the same value.
            intent.putExtra("itemIndex", ChooseTeamMediaFromAllActivity.getItemIndex(data));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
