/*
 * Shows the bookable items for one ball park, picked by the key, name and coordinates that start()
 * puts in the intent. onCreate reads these from saved state if there is any, or else from the
 * intent, and onSaveInstanceState writes them back so they survive recreation. init sets the title
 * from the name, attaches paginationHelper to the recycler view with this activity as its load
 * callback, and asks the helper to refresh. onLoadData and onLoadMoreData both send the user id,
 * key and coordinates to BookBallApi and report the outcome to paginationHelper. Clicking a row
 * opens BallParkDetailsActivity with that row's timeKey.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BallparkListResopnse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookBallApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.booking.adapter.BookingMainAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.utils.PaginationHelper;

@InjectLayer(value = R.layout.activity_ball_park_goods_list, parent = R.id.common)
public class BallParkGoodsListActivity extends BasicActivity implements PaginationHelper.LoadCallback, OnItemClickListener {

    //球场的key
    private long mBallKey;
    /**
     * Used as the activity title; it stays null when the intent has no name, and a null name is
     * then not written to saved state.
     */
    private String mBallName;

    /**
     * Handed to PaginationHelper.setupWithMultiRecyclerView in init, together with this activity
     * as the LoadCallback.
     */
    @InjectView(pull = true, down = true)
    private MultiRecyclerView multi_recycler_view;

    //分页助手
    private PaginationHelper paginationHelper = new PaginationHelper();
    //适配器
    private BookingMainAdapter mAdapter;

    private double latitude; //纬度
    private double longitude;//经度

    /**
     * The extra keys here must match the ones onCreate reads and onSaveInstanceState writes, or
     * the values come back as defaults.
     */
    public static void start(Context context, long ballKey, String ballName, double latitude, double longitude) {
        Intent intent = new Intent(context, BallParkGoodsListActivity.class);
        intent.putExtra("ballKey", ballKey);
        intent.putExtra("ballName", ballName);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the values come from
        // onSaveInstanceState rather than the intent.
        if (savedInstanceState != null) {
            mBallName = savedInstanceState.getString("ballName");
            mBallKey = savedInstanceState.getLong("ballKey");
            latitude = savedInstanceState.getDouble("latitude");
            longitude = savedInstanceState.getDouble("longitude");

        } else {
            // A missing extra gives key -1 and coordinates 0 (a point on the equator, not "no
            // location"); the name stays null.
            mBallKey = getIntent().getLongExtra("ballKey", -1);
            mBallName = getIntent().getStringExtra("ballName");
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Leaving out a null name means getString returns null on restore, the same result as a
        // missing intent extra.
        if (mBallName != null)
            outState.putString("ballName", mBallName);
        outState.putLong("ballKey", mBallKey);
        outState.putDouble("latitude", latitude);
        outState.putDouble("longitude", longitude);
    }

    @InjectInit
    private void init() {
        // Reads multi_recycler_view, so it depends on view injection having already filled that
        // field.
        initTitle(mBallName);
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
        paginationHelper.refresh();
    }

    @Override
    public void onLoadData(int page) {
        // The page argument is never sent to the API, so every refresh asks for the full list for
        // this user, course and location.
        final BookBallApi bookBallApi = APIFactory.get(BookBallApi.class);
        bookBallApi.getBookingOrderListByBallKey(App.app.getUserId_2(), mBallKey, latitude, longitude, new PrintMessageCallback<BallparkListResopnse>(this) {
            @Override
            public void onSuccess(BallparkListResopnse result) {
                if (result.isPackSuccess()) {
                    // Each successful refresh builds a new adapter, which drops the old items; the
                    // click listener has to be attached again to each new adapter.
                    mAdapter = new BookingMainAdapter(result.getList(), BallParkGoodsListActivity.this);
                    mAdapter.setOnItemClickListener(BallParkGoodsListActivity.this);
                    multi_recycler_view.setAdapter(mAdapter);
                    paginationHelper.setRefreshSuccess();
                } else {
                    showToast(result.getPackResultMsg());
                    paginationHelper.setRefreshFail();
                    // A failed refresh removes the adapter only if nothing was shown before, so a
                    // list that loaded earlier stays on screen.
                    if (mAdapter == null || mAdapter.isEmpty()) {
                        multi_recycler_view.setAdapter(null);
                    }
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                paginationHelper.setRefreshFail();
                if (mAdapter == null || mAdapter.isEmpty()) {
                    multi_recycler_view.setAdapter(null);
                }
            }
        });
    }

    @Override
    public void onLoadMoreData(int page) {
        BookBallApi bookBallApi = APIFactory.get(BookBallApi.class);
        bookBallApi.getBookingOrderListByBallKey(App.app.getUserId_2(), mBallKey, latitude, longitude, new PrintMessageCallback<BallparkListResopnse>(this) {
            @Override
            public void onSuccess(BallparkListResopnse result) {
                if (result.isPackSuccess()) {
                    // Relies on mAdapter from an earlier successful refresh. The call has no page,
                    // so it answers the whole list again, which replaces the current items.
                    mAdapter.setDataList(result.getList());
                    paginationHelper.setLoadMoreSuccess();
                } else {
                    showToast(result.getPackResultMsg());
                    // Unlike a failed refresh, a failed load-more never clears the adapter; the
                    // items already shown are kept.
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

    @Override
    public void stopLoad(int page) {

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // position indexes the adapter's current list, and only that item's timeKey is passed on
        // to the details screen.
        BallParkDetailsActivity.start(this, mAdapter.getDataAt(position).timeKey);
    }
}
