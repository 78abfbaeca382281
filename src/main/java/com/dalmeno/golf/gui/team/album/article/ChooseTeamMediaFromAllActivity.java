/*
 * Lets the user pick team media from the team's full, paginated media list and hands the picks
 * back to the caller through the activity result. PaginationHelper drives loading: refresh() in
 * init triggers onLoadData for the first page, and later pages arrive through onLoadMoreData and
 * are appended to the adapter. The adapter is created only once the first page answers, whether
 * that succeeded or failed, so code that touches it earlier must check for null. In single mode a
 * tap returns that item at once; in multi mode taps toggle the selection and the right menu
 * confirms it. The result carries a "data" list of TeamMedia and the caller's itemIndex echoed
 * back.
 */
package com.dalmeno.golf.gui.team.album.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetTeamMediaListAllResponse;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.album.adapter.AlbumMediaScanAdapter;
import com.dalmeno.golf.utils.PaginationHelper;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_team_media_from_all)
public class ChooseTeamMediaFromAllActivity extends BasicActivity implements OnItemClickListener, PaginationHelper.LoadCallback, ChooseModeController.OnChooseDataChangeListener<TeamMedia> {
    /**
     * Selection modes passed to start(); onItemClick handles only these two values, so any other
     * mode makes taps do nothing.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * Team whose media is listed; falls back to 0 when the extra is absent.
     */
    private long teamKey;
    /**
     * Index supplied by the caller and returned unchanged in the result, letting the caller match
     * the pick to its own item.
     */
    private int itemIndex;
    @InjectView
    private MultiRecyclerView multi_recycler_view;
    private PaginationHelper paginationHelper = new PaginationHelper();
    private AlbumMediaScanAdapter albumMediaScanAdapter;
    /**
     * Keys of media to show as already chosen; may be null.
     */
    private ArrayList<Long> defaultKeyList;
    private int mode;

    /**
     * Extra keys written here must match those read in onCreate and onSaveInstanceState; the
     * result reaches the caller's onActivityResult under req.
     */
    public static void start(Activity activity, int req, int mode, long teamKey, ArrayList<Long> defaultKeyList, int itemIndex) {
        Intent intent = new Intent(activity, ChooseTeamMediaFromAllActivity.class);
        intent.putExtra("defaultKeyList", defaultKeyList);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("itemIndex", itemIndex);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, req);
    }

    /**
     * Reads the chosen media that onItemClick or click stored under "data" in the result intent.
     */
    public static ArrayList<TeamMedia> getDataList(Intent intent) {
        return intent.getParcelableArrayListExtra("data");
    }

    /**
     * Returns the itemIndex echoed back by this activity, or 0 if it is absent.
     */
    public static int getItemIndex(Intent intent) {
        return intent.getIntExtra("itemIndex", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the launch intent so a recreated activity keeps its
        // values; in both paths a missing mode reads as 0, which is MODE_SINGLE.
        if (savedInstanceState != null) {
            defaultKeyList = (ArrayList<Long>) savedInstanceState.getSerializable("defaultKeyList");
            teamKey = savedInstanceState.getLong("teamKey");
            itemIndex = savedInstanceState.getInt("itemIndex");
            mode = savedInstanceState.getInt("mode");
        } else {
            defaultKeyList = (ArrayList<Long>) getIntent().getSerializableExtra("defaultKeyList");
            teamKey = getIntent().getLongExtra("teamKey", 0);
            itemIndex = getIntent().getIntExtra("itemIndex", 0);
            mode = getIntent().getIntExtra("mode", MODE_SINGLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when null, so a restored activity also sees null for defaultKeyList.
        if (defaultKeyList != null) {
            outState.putSerializable("defaultKeyList", defaultKeyList);
        }
        outState.putLong("teamKey", teamKey);
        outState.putInt("itemIndex", itemIndex);
        outState.putInt("mode", mode);
    }

    @InjectInit
    void init() {
        initTitle("所有照片");
        // Only multi mode needs the confirm and cancel menus, because single mode finishes on the
        // first tap.
        if (mode == MODE_MULTI) {
            initRight("确定");
            setLeftMenuText("取消");
        }
        multi_recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        // Wires paging to the list and to this activity's callbacks; refresh() then starts the
        // first-page request through onLoadData.
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
        paginationHelper.refresh();
    }

    private void initAdapter() {
        // The null check builds the adapter only on the first response, so later refreshes reuse
        // it and keep the chosen items.
        if (albumMediaScanAdapter == null) {
            albumMediaScanAdapter = new AlbumMediaScanAdapter(null, this);
            albumMediaScanAdapter.setHeaderEnable(false);
            albumMediaScanAdapter.getChooseModeController().addOnChooseDataChangeListener(this);
            // Default keys become placeholder TeamMedia that carry only timeKey; a null or empty
            // key list gives null here.
            albumMediaScanAdapter.getChooseModeController().addChooseDataList(makeMediaList(defaultKeyList));
            albumMediaScanAdapter.setOnItemClickListener(this);
            multi_recycler_view.setAdapter(albumMediaScanAdapter);
        }
    }

    /**
     * The left menu closes without setting a result; the right menu returns the current selection.
     * Before the first response there is no adapter, so confirming does nothing.
     */
    void click(View v) {
        switch (v.getId()) {
            case R.id.tv_second_menu_left:
                finish();
                break;
            case R.id.tv_second_menu_right:
                if (albumMediaScanAdapter == null) {
                    break;
                }
                // Reuses the launch intent as the result, so its original extras travel back
                // alongside "data" and itemIndex.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("data", albumMediaScanAdapter.getChooseModeController().getChooseDataArrayList());
                intent.putExtra("itemIndex", itemIndex);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Example: keys [5, 9] yield two new TeamMedia whose timeKey is 5 and 9 and whose other fields
     * keep their defaults.
     */
    private ArrayList<TeamMedia> makeMediaList(ArrayList<Long> list) {
        if (list == null || list.isEmpty()) return null;
        ArrayList<TeamMedia> listMedia = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TeamMedia teamMedia = new TeamMedia();
            teamMedia.timeKey = list.get(i);
            listMedia.add(teamMedia);
        }
        return listMedia;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        TeamMedia data = albumMediaScanAdapter.getDataAt(position);
        if (mode == MODE_SINGLE) {
            // Wraps the tapped item in a one-element list so the result has the same shape as in
            // multi mode.
            ArrayList<TeamMedia> list = new ArrayList<>();
            list.add(data);
            Intent intent = getIntent();
            intent.putParcelableArrayListExtra("data", list);
            intent.putExtra("itemIndex", itemIndex);
            setResult(RESULT_OK, intent);
            finish();
        } else if (mode == MODE_MULTI) {
            // Toggle: tapping a chosen item unchooses it, and tapping any other item chooses it.
            if (albumMediaScanAdapter.getChooseModeController().isChoose(data)) {
                albumMediaScanAdapter.getChooseModeController().removeChooseData(data);
            } else {
                albumMediaScanAdapter.getChooseModeController().addChooseData(data);
            }
        }
    }

    /**
     * 检测选中条目的变化
     *
     * @param chooseList
     */
    @Override
    public void onChooseDataChanged(List<TeamMedia> chooseList) {
        // Confirm stays enabled only while at least one item is chosen; a null list counts as
        // empty.
        if (chooseList != null && !chooseList.isEmpty()) {
            tv_second_menu_right.setEnabled(true);
        } else {
            tv_second_menu_right.setEnabled(false);
        }
    }

    @Override
    public void onLoadData(int page) {
        // Refresh path: loads the given page and replaces the adapter's whole list with it.
        TeamAPI api = APIFactory.get(TeamAPI.class);
        api.getTeamMediaListAll(App.app.getUserId_2(), teamKey, 0, page, new PrintMessageCallback<GetTeamMediaListAllResponse>(this) {

            @Override
            public void onSuccess(GetTeamMediaListAllResponse response) {
                // Runs before the success check so the adapter exists even when the first page
                // fails, letting confirm clicks and later pages reach it.
                initAdapter();
                if (response.isPackSuccess()) {
                    paginationHelper.setRefreshSuccess();
                    List<TeamMedia> newList = response.getMediaList();
                    albumMediaScanAdapter.setDataList(newList);
                } else {
                    showBusinessError(response);
                    paginationHelper.setRefreshFail();
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                initAdapter();
                paginationHelper.setRefreshFail();
            }
        });
    }

    @Override
    public void onLoadMoreData(int page) {
        // Append path: relies on the adapter built during an earlier refresh and adds the page
        // after the items already shown.
        TeamAPI api = APIFactory.get(TeamAPI.class);
        api.getTeamMediaListAll(App.app.getUserId_2(), teamKey, 0, page, new PrintMessageCallback<GetTeamMediaListAllResponse>(this) {
            @Override
            public void onSuccess(GetTeamMediaListAllResponse response) {
                if (response.isPackSuccess()) {
                    paginationHelper.setLoadMoreSuccess();
                    List<TeamMedia> newList = response.getMediaList();
                    albumMediaScanAdapter.addDataListAtLast(newList);
                } else {
                    showBusinessError(response);
                    paginationHelper.setLoadMoreFail();
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                paginationHelper.setLoadMoreFail();
            }
        });
    }

    /**
     * Nothing is cancelled here, so a response that arrives later still updates the list.
     */
    @Override
    public void stopLoad(int page) {

    }
}
