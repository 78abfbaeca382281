/*
 * Shows a paged list of team activities for one province, sorted by date or by distance, and keeps
 * it current. PaginationHelper calls onLoadData for the first page and onLoadMoreData for later
 * pages. Each of these first waits for one location fix, then calls TeamAPI with the user id,
 * page, sortType, the province text and the coordinates, and reports success or failure back to
 * the helper. The province comes from the first location fix, from a city chooser, or from a map
 * screen, and each change calls refresh. EventBus events about opened activity details trigger a
 * refresh when the opened activity is on screen.
 */
package com.dalmeno.golf.gui.main.finder;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.GOLF;
import com.dalmeno.golf.bean.GetFindActivityListResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.main.finder.adapter.FindActivityAdapter;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.PaginationHelper;
import com.dalmeno.golf.utils.ViewUtils;

public class FindActivityFragment extends BaseFragment implements PaginationHelper.LoadCallback, OnItemClickListener {
    /**
     * Request codes passed to the two chooser screens; onActivityCallResult matches on them to
     * tell which screen returned a result.
     */
    private static final int ACTION_CHOOSE_PROVINCE = 0;
    private static final int ACTION_CHOOSE_PROVINCE_FROM_MAP = 1;

    /**
     * Set up in onViewCreated with this fragment as its LoadCallback, so its refresh and paging
     * lead to onLoadData and onLoadMoreData, which report each outcome back to it.
     */
    private PaginationHelper paginationHelper = new PaginationHelper();

    /**
     * Null until the first successful first-page load, then replaced on every successful
     * first-page load and appended to by onLoadMoreData; onItemClick and the detail event handler
     * read from it.
     */
    private FindActivityAdapter findActivityAdapter;

    /**
     * The province text is both what the user sees and the query filter: both load methods read it
     * when the location arrives, not when the load starts.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onClick")}) private TextView tv_province;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onClick")}) private View iv_my_activity;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onClick")}) private View iv_location;
    @InjectView(binders = {@InjectBinder(listeners = OnCompoundChecked.class, method = "onCheckChange")}) private RadioButton cb_sort_by_date;
    @InjectView(binders = {@InjectBinder(listeners = OnCompoundChecked.class, method = "onCheckChange")}) private RadioButton cb_sort_by_distance;
    @InjectView private MultiRecyclerView multi_recycler_view;

    /**
     * Used on every page load to get a single location fix before the request is sent.
     */
    private LocationHelper locationHelper;

    /**
     * 0 sorts by date and 1 sorts by distance; the value is sent to the API unchanged and carried
     * across saved instance state.
     */
    @InstanceState private int sortType = 0;

    /** Whether the province still has to be filled in from the first received location. */
    private boolean isInit = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationHelper = new LocationHelper(activity);
        // Paired with unregister in onDestroy, so onEventMainThread receives events only while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_find_activity , container ,false);
        // Binds the annotated views and routes their listeners to onClick and onCheckChange; it
        // must run before any injected view field is used.
        Handler_Inject.injectFragment(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From KitKat on, the placeholder status bar view is shown at the status bar's height so
        // the content starts below it; older versions keep the layout as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View statusBar = view.findViewById(R.id.view_status_bar);
            statusBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
            lp.height = ViewUtils.getStatusBarHeight(activity);
            statusBar.setLayoutParams(lp);
        }

        //recyclerview相关
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);

        // Sets the radio buttons from sortType, which may be a restored value. The checks this
        // causes reach onCheckChange, but sortType already matches there, so no extra refresh
        // starts.
        updateSortView();

        // Starts the first load, which also fills the province from the first location fix.
        paginationHelper.refresh();
    }

    /**
     * Any value other than 0 or 1 leaves both buttons as they are.
     */
    private void updateSortView(){
        if(sortType == 0){
            cb_sort_by_date.setChecked(true);
            cb_sort_by_distance.setChecked(false);
        }
        else if(sortType == 1){
            cb_sort_by_date.setChecked(false);
            cb_sort_by_distance.setChecked(true);
        }
    }

    void onClick(View v){
        switch (v.getId()){
            case R.id.tv_province:/*选择省份*/
                ChooseFindActivityCityActivity.start(activity , ACTION_CHOOSE_PROVINCE);
                break;
            case R.id.iv_location:/*从地图选择省份*/
                // The map screen gets the province currently shown as its starting point.
                FindActivityFromMapActivity.start(activity, ACTION_CHOOSE_PROVINCE_FROM_MAP, tv_province.getText().toString().trim());
                break;
            case R.id.iv_my_activity:/*报名的活动*/
                // MySignUpActivities opens and the click is counted only when doLoginIfNeeded
                // returns false.
                if(!GOLF.loginRequest.doLoginIfNeeded(activity)){
                    MySignUpActivities.start(activity);

                    AppStatistics.onFindActivityMineClick(activity);
                }
                break;
        }
    }

    void onCheckChange(CompoundButton compoundButton , boolean isChecked){
        // Uncheck events are ignored. Because of the sortType comparison, the setChecked calls
        // made by updateSortView re-enter here without starting a second refresh.
        if(isChecked){
            switch (compoundButton.getId()){
                case R.id.cb_sort_by_date:
                    if(sortType != 0){
                        sortType = 0;
                        updateSortView();
                        onSortTypeChange();
                    }
                    break;
                case R.id.cb_sort_by_distance:
                    if(sortType != 1){
                        sortType = 1;
                        updateSortView();
                        onSortTypeChange();
                    }
                    break;
            }
        }
    }

    private void onSortTypeChange(){
        paginationHelper.refresh();
    }


    @Override
    public void onActivityCallResult(int requestCode, int resultCode, Intent data) {
        super.onActivityCallResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-empty province name changes the filter; a cancelled or empty
        // result leaves the province text and the list as they were.
        if(requestCode == ACTION_CHOOSE_PROVINCE && resultCode == Activity.RESULT_OK){
            //城市选择结果
            String locationProvince = ChooseFindActivityCityActivity.getData(data);
            if(!TextUtils.isEmpty(locationProvince)){
                tv_province.setText(locationProvince);

                paginationHelper.refresh();
            }
        }
        else if((requestCode == ACTION_CHOOSE_PROVINCE_FROM_MAP) && (resultCode == Activity.RESULT_OK)){
            //从地图选择的省份
            String mapSelectedProvince = FindActivityFromMapActivity.getProvince(data);
            if(!TextUtils.isEmpty(mapSelectedProvince)){
                tv_province.setText(mapSelectedProvince);
                paginationHelper.refresh();
            }
        }
    }

    /**
     * Refreshes the list when the opened activity is among the visible rows. For example, with
     * visible positions 3 to 7 and 10 content items, rows 3 to 7 are compared by timeKey. With
     * only 7 items, position 7 lies outside the data, so the method returns without checking.
     */
    protected void onEventMainThread(Event.OnEnterActivityDetailEvent event) {
        long activityKey = event.getActivityKey();
        int firstVisiblePosition = multi_recycler_view.findFirstVisiblePosition();
        int lastVisiblePosition = multi_recycler_view.findLastVisiblePosition();
        //adapter的数据未覆盖全部可见位置时不处理
        if( (findActivityAdapter == null) || (findActivityAdapter.getContentItemCount() <= firstVisiblePosition)
                || (findActivityAdapter.getContentItemCount() <= lastVisiblePosition)) {
            return;
        }

        //遍历可见范围内的数据
        for(int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            // Adapter positions are used directly as data indexes here.
            TeamActivity findActivity = findActivityAdapter.getDataAt(i);
            if (findActivity.timeKey == activityKey) {
                paginationHelper.refresh();
                return;
            }
        }
    }

    @Override
    public void onLoadData(final int page) {
        // The request is sent from inside the location callback, so the page load waits for the
        // fix and uses its latitude and longitude.
        locationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location location) {
                // Only the first fix after the fragment is created writes its province; later
                // loads keep whatever province is currently shown, including one the user picked.
                if(isInit){
                    tv_province.setText(location.getProvince());
                    isInit = false;
                }

                String province = tv_province.getText().toString().trim();
                TeamAPI api = APIFactory.get(TeamAPI.class);
                api.getMyTeamActivityListByProvince(App.app.getUserId_2() , page , sortType , province , location.getLatitude() , location.getLongitude()
                        , new PrintMessageCallback<GetFindActivityListResponse>() {
                            @Override
                            public void onSuccess(GetFindActivityListResponse response) {
                                if(response.isPackSuccess()){
                                    // Each successful first page gets a new adapter, which
                                    // replaces the previous list instead of adding to it.
                                    findActivityAdapter = new FindActivityAdapter(response.getList() ,activity);
                                    findActivityAdapter.setOnItemClickListener(FindActivityFragment.this);
                                    multi_recycler_view.setAdapter(findActivityAdapter);
                                    paginationHelper.setRefreshSuccess();
                                }
                                else{
                                    // On a failed response, a list that already has items stays on
                                    // screen; the adapter is cleared only when there was nothing
                                    // to show.
                                    if(findActivityAdapter == null || findActivityAdapter.isEmpty()){
                                        multi_recycler_view.setAdapter(null);
                                    }
                                    paginationHelper.setRefreshFail();

                                    showBusinessError(response);
                                }
                            }

                            @Override
                            public void onFail(Callback.ERROR error) {
                                super.onFail(error);
                                paginationHelper.setRefreshFail();

                                // Same rule as for a failed response: existing items are kept, and
                                // the adapter is cleared only when it is null or empty.
                                if(findActivityAdapter == null || findActivityAdapter.isEmpty()){
                                    multi_recycler_view.setAdapter(null);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onLoadMoreData(final int page) {
        locationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location location) {
                // Later pages use the province shown when the fix arrives, so they follow the same
                // filter as the first page unless it was changed in between.
                String province = tv_province.getText().toString().trim();
                TeamAPI api = APIFactory.get(TeamAPI.class);
                api.getMyTeamActivityListByProvince(App.app.getUserId_2() , page , sortType , province , location.getLatitude() , location.getLongitude()
                        , new PrintMessageCallback<GetFindActivityListResponse>() {
                            @Override
                            public void onSuccess(GetFindActivityListResponse response) {
                                if(response.isPackSuccess()) {
                                    paginationHelper.setLoadMoreSuccess();
                                    // Appends to the adapter built by the last successful
                                    // first-page load.
                                    findActivityAdapter.addDataListAtLast(response.getList());
                                }
                                else{
                                    paginationHelper.setLoadMoreFail();
                                    showBusinessError(response);
                                }
                            }

                            @Override
                            public void onFail(Callback.ERROR error) {
                                super.onFail(error);
                                paginationHelper.setLoadMoreFail();
                            }
                        });
            }
        });
    }

    @Override
    public void stopLoad(int page) {
        // Stops the fragment's network requests; the page number is not used.
        stopNetRequest();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        if(!GOLF.loginRequest.doLoginIfNeeded(activity)){
            // The clicked position indexes the adapter data, and its timeKey identifies the
            // activity that opens in the detail screen.
            TeamActivity findActivity = findActivityAdapter.getDataAt(position);
            FindActivityDetailActivity.start(activity , findActivity.timeKey);
        }
    }


}
