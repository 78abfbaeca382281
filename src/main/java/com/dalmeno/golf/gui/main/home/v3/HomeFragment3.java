/*
 * Home page fragment that shows stored home content at once, replaces it with data fetched for the
 * device's current location, and routes taps on page items to other screens, many of them behind a
 * login check. onCreateView sets up the vertical list and pull-to-refresh, then initData shows
 * local data, falling back to bundled assets, and calls loadData. loadData also runs on
 * pull-to-refresh and on network-recovery events. It takes one location fix, asks DataLoadHelper
 * for remote data, and on success installs a new HomePageAdapter with this fragment as its
 * listener. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.dalmeno.golf.gui.main.home.v3;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.GOLF;
import com.dalmeno.golf.bean.Advertisement;
import com.dalmeno.golf.bean.GetIndexPlateResponse;
import com.dalmeno.golf.bean.IndexPlate;
import com.dalmeno.golf.bean.IndexPlateBody;
import com.dalmeno.golf.bean.Msg;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.common.interfaces.ResultCallback;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.booking.BallParkBookMainActivity;
import com.dalmeno.golf.gui.chat.MessageListActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.main.home.DataLoadHelper;
import com.dalmeno.golf.gui.main.home.servicecustom.ServiceCustomActivity;
import com.dalmeno.golf.gui.main.home.v3.adapter.HomePageAdapter;
import com.dalmeno.golf.gui.score.ScoreHistoryActivity;
import com.dalmeno.golf.gui.score.ScoreMainActivity;
import com.dalmeno.golf.gui.team.NewMyTeamActivity;
import com.dalmeno.golf.gui.team.TeamHallActivity;
import com.dalmeno.golf.gui.user.CompleteUserinfoActivity;
import com.dalmeno.golf.utils.AppStatistics;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class HomeFragment3 extends BaseFragment implements HomePageAdapter.HomePageListener {

    /**
     * Created in onCreate with the host activity; each loadData asks it for a single location fix.
     */
    private LocationHelper locationHelper;


    /**
     * Supplies the local, asset and remote Result objects; its stop() is called when the view is
     * destroyed and before a reload after network recovery.
     */
    private DataLoadHelper dataLoadHelper = new DataLoadHelper();


    private RecyclerView recyclerView;

    /**
     * Its refresh indicator is closed only in the remote success callback.
     */
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationHelper = new LocationHelper(getActivity());


        // Registration is tied to the fragment's lifetime rather than its view's, and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rv = inflater.inflate(R.layout.fragment_home3, container, false);

        recyclerView = (RecyclerView) rv.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));


        ptrClassicFrameLayout = (PtrClassicFrameLayout) rv.findViewById(R.id.ptr_layout);
        // Keeps horizontal swipes inside the list from being taken as a pull-to-refresh gesture.
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull starts a full reload: a new location fix followed by a remote fetch.
                loadData();
            }
        });

        // initData needs recyclerView, so it runs only after the view lookups above.
        initData();
        return rv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any loading the helper still has in progress once the view is gone.
        if (dataLoadHelper != null) {
            dataLoadHelper.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onEventMainThread(Event.OnNetWorkRecoverEvent event) {//网络恢复
        // Any load in progress is stopped first, then a full location-plus-remote reload begins.
        dataLoadHelper.stop();
        loadData();
    }

    private void initData() {

        // Local data takes priority, and assets are consulted only when the local result has
        // neither an advertisement nor a plate response. An adapter is shown when either part is
        // present. If both sources are empty, the list stays without an adapter until a remote
        // load succeeds.
        DataLoadHelper.Result result = dataLoadHelper.getDataFromLocal();
        if (result.getAdvertisementResponse() != null || result.getIndexPlateResponse() != null) {
            HomePageAdapter homePageAdapter = new HomePageAdapter(activity, result);
            homePageAdapter.setHomePageListener(this);
            recyclerView.setAdapter(homePageAdapter);
        } else {
            result = dataLoadHelper.getDataFromAssets();
            if (result.getAdvertisementResponse() != null || result.getIndexPlateResponse() != null) {
                HomePageAdapter homePageAdapter = new HomePageAdapter(activity, result);
                homePageAdapter.setHomePageListener(this);
                recyclerView.setAdapter(homePageAdapter);
            }
        }

        // The remote load always runs, even when stored data is already shown.
        loadData();
    }


    private void loadData() {
        locationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(final Location location) {
                // The remote request takes longitude first, then latitude.
                dataLoadHelper.getDataFromRemote(location.getLongitude(), location.getLatitude(), new ResultCallback<DataLoadHelper.Result>() {
                    @Override
                    public void onSuccess(DataLoadHelper.Result result) {

                        GetIndexPlateResponse indexPlateResponse = result.getIndexPlateResponse();
                        // The adapter is replaced only when the plate response exists and reports
                        // success. Example: a remote result with advertisements but a failed plate
                        // response keeps the previously shown adapter.
                        if (indexPlateResponse != null && indexPlateResponse.isPackSuccess()) {
                            HomePageAdapter homePageAdapter = new HomePageAdapter(activity, result);
                            homePageAdapter.setHomePageListener(HomeFragment3.this);
                            recyclerView.setAdapter(homePageAdapter);
                        }

                        //需要完善用户信息时，跳转到完善信息页面
                        if (indexPlateResponse != null && indexPlateResponse.isPackSuccess() && indexPlateResponse.isCanPerfectUserInfo()) {
                            // Checked on every successful remote load, so each refresh that
                            // returns this flag opens the screen again.
                            CompleteUserinfoActivity.start(activity);
                        }

                    // onFailure is empty, so a failed remote load leaves whatever adapter is
                    // already showing.
                    ptrClassicFrameLayout.refreshComplete();
                    }


                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
            }
        });
    }

    //=========================
    //一批Listener 开始
    //=========================
    @Override
    public void onAdvertisementClick(Advertisement advertisement) {
        // An empty link ends the click here, before any statistics are recorded.
        if (advertisement == null || TextUtils.isEmpty(advertisement.linkaddr))
            return;


        AppStatistics.onHomeBannerClick(activity,advertisement.title,advertisement.linkaddr);

        if (!TextUtils.isEmpty(advertisement.linkaddr)) {//如果有需要跳转的activity，则跳转
            UrlInfo urlInfo = UrlInfo.createFromDaGolfLaProtocol(Uri.parse(advertisement.linkaddr));
            // A null UrlInfo does nothing. The leagues-shop, booking-detail and booking-list
            // actions proceed without a login check, and because of short-circuiting
            // doLoginIfNeeded is never called for them. Every other action proceeds only when
            // doLoginIfNeeded returns false.
            if (urlInfo != null &&
                    (urlInfo.getAction() == UrlInfo.ACTION_OPEN_LEAGUES_SHOP || urlInfo.getAction() == UrlInfo.ACTION_BALLPARK_BOOKING_DETAIL || urlInfo.getAction() == UrlInfo.ACTION_BALLPARK_BOOKING_LIST
                    || !GOLF.loginRequest.doLoginIfNeeded(activity))) {
                UrlInfo.process(activity, getChildFragmentManager(), urlInfo);
            }

        }
    }


    @Override
    public void onIndexPlateBodyCLick(IndexPlateBody indexPlateBody) {
        if (indexPlateBody == null || TextUtils.isEmpty(indexPlateBody.weblinks))
            return;
        // Follows the same pattern as advertisements: news, image and ball layouts skip the login
        // check, and other layouts proceed only when doLoginIfNeeded returns false. The statistic
        // is recorded whenever this block is entered, even if the host is not a BasicActivity.
        if (indexPlateBody.layoutType == IndexPlateBody.LAYOUT_TYPE_NEWS || indexPlateBody.layoutType == IndexPlateBody.LAYOUT_TYPE_IMAGE || indexPlateBody.layoutType == IndexPlateBody.LAYOUT_TYPE_BALL ||
                !GOLF.loginRequest.doLoginIfNeeded(activity)) {


            if (activity instanceof BasicActivity) {
                UrlInfo.onActivityCall((BasicActivity) activity, getChildFragmentManager(), indexPlateBody.weblinks);
            }

            AppStatistics.onHomePlateClick(activity,indexPlateBody.title,indexPlateBody.weblinks);
        }
    }

    @Override
    public void onRequestMore(IndexPlate indexPlate) {
        // The "more" link is gated like a plate body, but the decision uses the plate's
        // bodyLayoutType.
        if (indexPlate.bodyLayoutType == IndexPlateBody.LAYOUT_TYPE_NEWS || indexPlate.bodyLayoutType == IndexPlate.BODY_LAYOUT_TYPE_BALL || indexPlate.bodyLayoutType == IndexPlate.BODY_LAYOUT_TYPE_IMAGE ||
                !GOLF.loginRequest.doLoginIfNeeded(activity)) {

            if (activity instanceof BasicActivity) {
                UrlInfo.onActivityCall((BasicActivity) activity, getChildFragmentManager(), indexPlate.moreLink);
            }

            AppStatistics.onHomePlateMoreClick(activity,indexPlate.title,indexPlate.moreLink);
        }
    }

    @Override
    public void onStartScoringClick() {
        // Login-gated pattern used by several handlers below: the screen and its statistic run
        // only when doLoginIfNeeded returns false.
        if (!GOLF.loginRequest.doLoginIfNeeded(activity)) {
            ScoreMainActivity.start(activity);

            AppStatistics.onHomeStartScoreClick(activity);

        }
    }


    @Override
    public void onBallTeamClick(boolean hasTeam) {
        if (!GOLF.loginRequest.doLoginIfNeeded(activity)) {
            // hasTeam picks the user's own team screen; otherwise the team hall opens.
            if (hasTeam)
                NewMyTeamActivity.start(activity);
            else
                TeamHallActivity.start(activity);

            AppStatistics.onHomeTeamClick(activity);
        }
    }

    @Override
    public void onBallParkBookClick() {
        // Park booking, like service customisation below, opens without any login check.
        BallParkBookMainActivity.start(activity);
        AppStatistics.onHomeBallParkBookingClick(activity);
    }

    @Override
    public void onHistoryGradeClick() {
        if (!GOLF.loginRequest.doLoginIfNeeded(activity)) {
            ScoreHistoryActivity.start(activity);
            AppStatistics.onHomeHistoryScoreClick(activity);
        }
    }

    @Override
    public void onServiceCustomClick() {
        ServiceCustomActivity.start(activity);
        AppStatistics.onHomeServiceCustomClick(activity);
    }

    @Override
    public void onShopClick() {
        if (!GOLF.loginRequest.doLoginIfNeeded(activity)) {
            StatisticsDataActivity.startForShop(activity);
            AppStatistics.onHomeShopClick(activity);
        }
    }

    @Override
    public void onGolfPackageClick() {
        if (!GOLF.loginRequest.doLoginIfNeeded(activity)) {
            StatisticsDataActivity.startForPackageBooking(activity);
            AppStatistics.onHomeTraverPackageClick(activity);
        }
    }



    @Override
    public void onNewMsgClick(Msg newMsg) {
        if (!GOLF.loginRequest.doLoginIfNeeded(activity)) {
            // A message without a link opens the system message list and records no statistic;
            // only linked messages are counted.
            if (TextUtils.isEmpty(newMsg.linkURL)) {
                MessageListActivity.start(activity, MessageListActivity.MSG_TYPE_SYSTEM);
            } else {
                if (activity instanceof BasicActivity) {
                    UrlInfo.onActivityCall((BasicActivity) activity, getChildFragmentManager(), newMsg.linkURL);
                }
                AppStatistics.onHomeNewMsgClick(activity);
            }
        }
    }
}
