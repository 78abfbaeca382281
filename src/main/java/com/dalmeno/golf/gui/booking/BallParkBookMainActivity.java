/*
 * Shows a paged list of ball parks for booking, filtered by the province text in tv_location and
 * ordered by the sort chosen with three radio buttons. On init it gets one location fix, puts its
 * province into tv_location and loads the first list through getBallBookingListV1. Sort changes
 * and province picks go through refreshData, which takes a fresh fix and requests page 0 through
 * getBallBookingList. PaginationHelper drives onLoadData and onLoadMoreData, which replace or
 * extend the adapter and report the outcome back to the helper. mSortType survives recreation
 * through the saved-state bundle, and the LocationHelper is stopped when a province is picked or
 * the activity is destroyed.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.booking.adapter.BookingMainAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.PaginationHelper;

/**
 * The activity is its own listener for the toolbar and sort button clicks, for the pagination load
 * callbacks and for list item clicks.
 */
@InjectLayer(value = R.layout.activity_ball_park_book_main, parent = R.id.common)
public class BallParkBookMainActivity extends BasicActivity implements View.OnClickListener, PaginationHelper.LoadCallback, OnItemClickListener {
    /**
     * Request codes for the province picker and the map screen; onActivityResult tells the two
     * replies apart by them, so they must stay distinct.
     */
    private final static int ACTION_CHOOSE_PROVINCE = 0;
    private final static int ACTION_CHOOSE_PROVINCE_FROM_MAP = 1;

    /**
     * Holds the ball park list; its adapter is replaced on each successful first-page load and set
     * to null when a first-page load fails while nothing is shown.
     */
    @InjectView
    private MultiRecyclerView multi_recycler_view;

    /**
     * Shows the current province and doubles as the filter: every list request, the map screen and
     * the search screen read its trimmed text.
     */
    @InjectView
    private TextView tv_location;

    @InjectView
    private ImageView iv_back;

    @InjectView
    private ImageView iv_search;

    @InjectView
    private ImageView iv_navigation;

    /**
     * Checked in init to match mSortType; the buttons inside have their own click listeners that
     * start the reload.
     */
    @InjectView
    private RadioGroup rg_container;

    @InjectView
    private RadioButton rb_recommend;

    @InjectView
    private RadioButton rb_distance;

    @InjectView
    private RadioButton rb_price;

    /**
     * Created in init; refreshData, onLoadData and onLoadMoreData call it without a null check, so
     * they rely on init having run first.
     */
    private LocationHelper locationUtils;

    public static Intent newIntent(Context context) {
        return new Intent(context, BallParkBookMainActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(newIntent(context));
    }

    /**
     * Null until the first successful load; onLoadMoreData appends to it and onItemClick reads
     * items from it by position.
     */
    private BookingMainAdapter mAdapter;

    // 当前选择的方式
    private int mSortType = BallPark.RECOMMEND;
    /**
     * Linked to the recycler view in init; after each onLoadData or onLoadMoreData call it is told
     * the result through one of its success or fail setters.
     */
    private PaginationHelper paginationHelper = new PaginationHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the sort chosen before recreation; without a saved bundle the field keeps
        // RECOMMEND.
        if (savedInstanceState != null) {
            mSortType = savedInstanceState.getInt("sort");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "sort" key that onCreate reads back.
        outState.putInt("sort", mSortType);
    }

    @InjectInit
    private void init() {
        setMenuVisible(false);
        // Syncs the radio selection with mSortType; a value other than these three leaves the
        // group unchecked.
        if (mSortType == BallPark.RECOMMEND) {
            rg_container.check(R.id.rb_recommend);
        } else if (mSortType == BallPark.DISTANCE) {
            rg_container.check(R.id.rb_distance);
        } else if (mSortType == BallPark.PRICE_ASC) {
            rg_container.check(R.id.rb_price);
        }
        tv_location.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_navigation.setOnClickListener(this);

        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Wires pagination so the helper calls onLoadData and onLoadMoreData on this activity.
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);

        locationUtils = new LocationHelper(this);
        // The first fix both fills the province label and triggers the first load; with no address
        // or an empty province the label stays as it was, and the request sends that existing
        // text.
        locationUtils.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location location) {
                if (location.hasAddr()) {
                    String province = location.getProvince();
                    if (!TextUtils.isEmpty(province)) {
                        tv_location.setText(province);
                    }
                }
                // Runs even when the fix has no address, so the list still loads with its
                // coordinates.
                refreshDataWithLocation(location);
            }
        });
        rb_recommend.setOnClickListener(this);
        rb_distance.setOnClickListener(this);
        rb_price.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_location:
                // The picked province comes back in onActivityResult under ACTION_CHOOSE_PROVINCE.
                ChooseBallParkProvinceActivity.start(this, ACTION_CHOOSE_PROVINCE);
                break;
            case R.id.iv_navigation:
                // Passes the shown province to the map; a province chosen there returns under
                // ACTION_CHOOSE_PROVINCE_FROM_MAP.
                BallParkMapActivity.start(this, ACTION_CHOOSE_PROVINCE_FROM_MAP, tv_location.getText().toString().trim());
                AppStatistics.onBookingMapClick(this);
                break;
            case R.id.iv_search:
                SearchBallParkActivity.start(this, tv_location.getText().toString().trim());
                AppStatistics.onBookingSearchClick(this);
                break;
            // Each sort button stores its sort, then refreshData reloads page 0 with it.
            case R.id.rb_recommend:     // 推荐排序
                mSortType = BallPark.RECOMMEND;
                refreshData();
                break;
            case R.id.rb_distance:      // 距离排序
                mSortType = BallPark.DISTANCE;
                refreshData();
                break;
            case R.id.rb_price:         // 价格排序
                mSortType = BallPark.PRICE_ASC;
                refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both replies stop location updates, show the chosen province and reload with it as the
        // filter; results other than RESULT_OK are ignored.
        if (requestCode == ACTION_CHOOSE_PROVINCE && resultCode == RESULT_OK) {
            if (locationUtils != null) {
                // Stopped before refreshData, which then asks the helper for another one-off fix.
                locationUtils.stop();
            }
            String city = ChooseBallParkProvinceActivity.getData(data);
            tv_location.setText(city);
            refreshData();
            AppStatistics.onBookingExchangeProvinceClick(this, city);
        } else if (requestCode == ACTION_CHOOSE_PROVINCE_FROM_MAP && resultCode == RESULT_OK) {
            if (locationUtils != null) {
                locationUtils.stop();
            }
            String city = BallParkMapActivity.getProvince(data);
            tv_location.setText(city);
            refreshData();
            AppStatistics.onBookingExchangeProvinceClick(this, city);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationUtils != null) {
            locationUtils.stop();
        }
    }

    /**
     * 根据当前方式刷新数据
     */
    private void refreshData() {
        // Shows a progress dialog that every callback path below dismisses, then asks for a new
        // fix so the request carries current coordinates.
        showProgressDialog();
        locationUtils.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location bdLocation) {
                BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);
                // Always requests page 0 with the current sort and the trimmed province text.
                ballParkAPI.getBallBookingList(App.app.getUserId_2(), 0,
                        mSortType, null, null, tv_location.getText().toString().trim(),
                        bdLocation.getLatitude(), bdLocation.getLongitude(),
                        new PrintMessageCallback<BallparkListResopnse>(BallParkBookMainActivity.this) {
                            @Override
                            public void onSuccess(BallparkListResopnse result) {
                                dismissProgressDialog();
                                // A successful reply replaces the adapter outright rather than
                                // appending, so the list shows only this page.
                                if (result.isPackSuccess()) {
                                    mAdapter = new BookingMainAdapter(result.getList(), BallParkBookMainActivity.this);
                                    mAdapter.setOnItemClickListener(BallParkBookMainActivity.this);
                                    multi_recycler_view.setAdapter(mAdapter);
                                    paginationHelper.setRefreshSuccess();
                                } else {
                                    showToast(result.getPackResultMsg());
                                    paginationHelper.setRefreshFail();
                                    // On a failed reply the list is cleared only when nothing is
                                    // displayed yet; a non-empty list stays on screen.
                                    if (mAdapter == null || mAdapter.isEmpty()) {
                                        multi_recycler_view.setAdapter(null);
                                    }
                                }
                            }

                            @Override
                            public void onFail(ERROR error) {
                                // The base callback runs first, then the same cleanup as a failed
                                // reply.
                                super.onFail(error);
                                dismissProgressDialog();
                                paginationHelper.setRefreshFail();
                                if (mAdapter == null || mAdapter.isEmpty()) {
                                    multi_recycler_view.setAdapter(null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Sends the same request as refreshData but with the fix already received in init and through
     * getBallBookingListV1; it shows no progress dialog, yet each path still calls
     * dismissProgressDialog.
     */
    private void refreshDataWithLocation(Location bdLocation) {
        BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);
        ballParkAPI.getBallBookingListV1(App.app.getUserId_2(), 0, mSortType,
                null, null, tv_location.getText().toString().trim(),
                bdLocation.getLatitude(), bdLocation.getLongitude(),
                new PrintMessageCallback<BallparkListResopnse>(BallParkBookMainActivity.this) {
                    @Override
                    public void onSuccess(BallparkListResopnse result) {
                        dismissProgressDialog();
                        if (result.isPackSuccess()) {
                            mAdapter = new BookingMainAdapter(result.getList(), BallParkBookMainActivity.this);
                            mAdapter.setOnItemClickListener(BallParkBookMainActivity.this);
                            multi_recycler_view.setAdapter(mAdapter);
                            paginationHelper.setRefreshSuccess();
                        } else {
                            showToast(result.getPackResultMsg());
                            paginationHelper.setRefreshFail();
                            if (mAdapter == null || mAdapter.isEmpty()) {
                                multi_recycler_view.setAdapter(null);
                            }
                        }
                    }

                    @Override
                    public void onFail(ERROR error) {
                        super.onFail(error);
                        dismissProgressDialog();
                        paginationHelper.setRefreshFail();
                        if (mAdapter == null || mAdapter.isEmpty()) {
                            multi_recycler_view.setAdapter(null);
                        }
                    }
                });
    }

    @Override
    public void onLoadData(final int page) {
        locationUtils.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location bdLocation) {
                BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);
                ballParkAPI.getBallBookingList(App.app.getUserId_2(), page, mSortType,
                        null, null, tv_location.getText().toString().trim(),
                        bdLocation.getLatitude(), bdLocation.getLongitude(),
                        new PrintMessageCallback<BallparkListResopnse>(BallParkBookMainActivity.this) {
                            @Override
                            public void onSuccess(BallparkListResopnse result) {
                                // Dismisses the dialog even when this load did not show one.
                                dismissProgressDialog();
                                if (result.isPackSuccess()) {
                                    mAdapter = new BookingMainAdapter(result.getList(), BallParkBookMainActivity.this);
                                    mAdapter.setOnItemClickListener(BallParkBookMainActivity.this);
                                    multi_recycler_view.setAdapter(mAdapter);
                                    paginationHelper.setRefreshSuccess();
                                } else {
                                    showToast(result.getPackResultMsg());
                                    paginationHelper.setRefreshFail();
                                    if (mAdapter == null || mAdapter.isEmpty()) {
                                        multi_recycler_view.setAdapter(null);
                                    }
                                }
                            }

                            @Override
                            public void onFail(ERROR error) {
                                super.onFail(error);
                                dismissProgressDialog();
                                paginationHelper.setRefreshFail();
                                if (mAdapter == null || mAdapter.isEmpty()) {
                                    multi_recycler_view.setAdapter(null);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onLoadMoreData(final int page) {
        locationUtils.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location bdLocation) {
                BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);
                ballParkAPI.getBallBookingList(App.app.getUserId_2(), page, mSortType,
                        null, null, tv_location.getText().toString().trim(),
                        bdLocation.getLatitude(), bdLocation.getLongitude(),
                        new PrintMessageCallback<BallparkListResopnse>(BallParkBookMainActivity.this) {
                            @Override
                            public void onSuccess(BallparkListResopnse result) {
                                dismissProgressDialog();
                                if (result.isPackSuccess()) {
                                    // mAdapter must already exist from a first-page load; the new
                                    // items go after the ones shown.
                                    mAdapter.addDataListAtLast(result.getList());
                                    paginationHelper.setLoadMoreSuccess();
                                } else {
                                    showToast(result.getPackResultMsg());
                                    paginationHelper.setLoadMoreFail();
                                }
                            }

                            @Override
                            public void onFail(ERROR error) {
                                super.onFail(error);
                                dismissProgressDialog();
                                // On failure the items already shown stay unchanged.
                                paginationHelper.setLoadMoreFail();
                            }
                        });
            }
        });
    }

    @Override
    public void stopLoad(int page) {

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        BallParkDetailsActivity.start(this, mAdapter.getDataAt(position).timeKey);
        AppStatistics.onBookingBallParkItemClick(this);
    }
}
