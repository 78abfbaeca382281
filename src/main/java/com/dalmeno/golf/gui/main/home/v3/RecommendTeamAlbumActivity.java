/*
 * Shows recommended team albums in a two-column, paginated grid and opens an album's media view
 * when an item is tapped. init attaches PaginationHelper to the MultiRecyclerView. The helper then
 * calls onLoadData for a refresh and onLoadMoreData for later pages. Each of these requests that
 * page from IndexPlateAPI for the current user and reports success or failure back to the helper.
 * A refresh builds a new adapter, while load-more appends to the existing one.
 */
package com.dalmeno.golf.gui.main.home.v3;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetRecommendAlbumListResponse;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.IndexPlateAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.main.home.v3.adapter.RecommendTeamAlbumAdapter;
import com.dalmeno.golf.gui.team.album.AlbumMediaScanActivity;
import com.dalmeno.golf.utils.PaginationHelper;

@InjectLayer(parent = R.id.common,value = R.layout.activity_recommend_team_album)
public class RecommendTeamAlbumActivity extends BasicActivity implements PaginationHelper.LoadCallback, OnItemClickListener {


    @InjectView
    private MultiRecyclerView multi_recycler_view;

    /**
     * Created only by a successful refresh; item clicks and load-more read it, so both rely on a
     * refresh having succeeded first.
     */
    private RecommendTeamAlbumAdapter recommendTeamAlbumAdapter;

    private PaginationHelper paginationHelper = new PaginationHelper();

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendTeamAlbumActivity.class);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle("球队掠影");

        multi_recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        // Registers this activity as the helper's LoadCallback; refresh() then triggers the first
        // onLoadData.
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
        paginationHelper.refresh();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        TeamAlbum album = recommendTeamAlbumAdapter.getDataAt(position);
        // Only the album's timeKey and teamKey come from the tapped item; the remaining arguments
        // are fixed for entry from the home page.
        AlbumMediaScanActivity.start(this, album.timeKey, album.teamKey, 0L,null,false, AlbumMediaScanActivity.ENTER_FROM_HOME_PAGE);
    }

    @Override
    public void onLoadData(int page) {
        IndexPlateAPI indexPlateAPI = APIFactory.get(IndexPlateAPI.class);
        indexPlateAPI.getRecommendAlbumList(App.app.getUserId_2(), page, new PrintMessageCallback<GetRecommendAlbumListResponse>(this) {
            @Override
            public void onSuccess(GetRecommendAlbumListResponse result) {
                // Success replaces the whole adapter, so a refresh discards any pages loaded
                // earlier.
                if (result.isPackSuccess()) {
                    paginationHelper.setRefreshSuccess();
                    recommendTeamAlbumAdapter = new RecommendTeamAlbumAdapter(result.getAlbumList(), RecommendTeamAlbumActivity.this);
                    recommendTeamAlbumAdapter.setOnItemClickListener(RecommendTeamAlbumActivity.this);
                    multi_recycler_view.setAdapter(recommendTeamAlbumAdapter);

                } else {
                    // The grid is cleared only when nothing is showing yet; after an earlier
                    // success, a failed refresh keeps the existing items visible.
                    if (recommendTeamAlbumAdapter == null || recommendTeamAlbumAdapter.isEmpty())
                        multi_recycler_view.setAdapter(null);
                    showBusinessError(result);
                    paginationHelper.setRefreshFail();
                }

            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                paginationHelper.setRefreshFail();
                // Same rule as a business error: existing items stay and an empty grid is cleared.
                if (recommendTeamAlbumAdapter == null || recommendTeamAlbumAdapter.isEmpty())
                    multi_recycler_view.setAdapter(null);
            }
        });
    }

    @Override
    public void onLoadMoreData(int page) {
        IndexPlateAPI indexPlateAPI = APIFactory.get(IndexPlateAPI.class);
        indexPlateAPI.getRecommendAlbumList(App.app.getUserId_2(), page, new PrintMessageCallback<GetRecommendAlbumListResponse>(this) {
            @Override
            public void onSuccess(GetRecommendAlbumListResponse result) {
                if (result.isPackSuccess()) {
                    paginationHelper.setLoadMoreSuccess();
                    // The helper is told of success first, then the new page is appended after the
                    // items already shown.
                    recommendTeamAlbumAdapter.addDataListAtLast(result.getAlbumList());
                } else {
                    showBusinessError(result);
                    paginationHelper.setLoadMoreFail();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                // Failure only reports back to the helper; items already loaded are kept.
                paginationHelper.setLoadMoreFail();
            }
        });
    }

    @Override
    public void stopLoad(int page) {

    }
}
