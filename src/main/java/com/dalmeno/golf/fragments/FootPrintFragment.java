/*
 * Shows the signed-in user's footprint records both as a paged list and as markers on a Baidu map
 * whose gestures are disabled. refresh() sends the page, page size, user id and type filters.
 * result() parses the reply into Community beans, adds one marker and one row map per record, and
 * centres the map on the last record. Pull-down and onRestart() null the adapter and reset the
 * page, so the next result() empties dataList first; pull-up only advances the page. Tapping the
 * map or ll_foot_map copies every stored coordinate pair into two string arrays and opens
 * AllMapActivity with them.
 */
package com.dalmeno.golf.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.FootPrintAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * @name com.dalmeno.golf.fragments.FootPrintFragment
 * @describe 描述：足迹地图
 */
@InjectLayer(parent = R.id.common, value = R.layout.footprint)
public class FootPrintFragment extends BasicActivity {
    @InjectAll
    Views v;
    /**
     * Coordinates of the last record handled by result(), used as the map centre. They are only
     * overwritten and never cleared, so a page with an empty row list keeps the earlier centre.
     */
    private Double jing, wei;
    /**
     * One-based page number sent to the server; call() and onRestart() manage it.
     */
    private int page = 1;
    /**
     * Null means the next successful result() starts a fresh list: it clears dataList and creates
     * a new FootPrintAdapter. Otherwise new rows are appended and the existing adapter is
     * notified.
     */
    private FootPrintAdapter adapter;
    /**
     * Holds one map per record across all loaded pages. The "longitude" and "latitude" entries are
     * read back when the full map is opened, and "infos" holds the Community bean itself.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    @InjectView(down = true, pull = true, binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"))
    private ListView lv_footprint;
    private CommonListBean<Community> beans;
    private BaiduMap mBaiduMap;
    // 定位相关
    private MyLocationConfiguration.LocationMode mCurrentMode;
    //存放经纬度
    private String[] longitude;
    private String[] latitude;

    @InjectInit
    private void init() {
        initTitle(R.string.mine_foot);
        // Dismissed at the start of result(), which runs for both successful and failed responses.
        showProgressDialog(getString(R.string.content_is_loading));
        refresh();
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap = v.mp_bmapView.getMap();
        v.mp_bmapView.showZoomControls(false);
        // Gestures are disabled at the end of init(); taps still reach the click listener set
        // below.
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                //显示所有标记
                longitude = new String[dataList.size()];
                latitude = new String[dataList.size()];
                // The arrays are rebuilt from dataList on each tap, so they cover every page
                // loaded so far. An empty list opens AllMapActivity with zero-length arrays.
                for (int i = 0; i < dataList.size(); i++) {
                    longitude[i] = dataList.get(i).get("longitude").toString();
                    latitude[i] = dataList.get(i).get("latitude").toString();
                }
                Intent intent = new Intent(FootPrintFragment.this, AllMapActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivity(intent);
                return false;
            }

            @Override
            public void onMapClick(LatLng point) {
                //显示所有标记
                longitude = new String[dataList.size()];
                latitude = new String[dataList.size()];
                for (int i = 0; i < dataList.size(); i++) {
                    longitude[i] = dataList.get(i).get("longitude").toString();
                    latitude[i] = dataList.get(i).get("latitude").toString();
                }
                Intent intent = new Intent(FootPrintFragment.this, AllMapActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivity(intent);
            }
        });
        //地图禁止移动
        uiSettings.setAllGesturesEnabled(false);
    }

    /***
     * @Content 内容：列表点击
     */
    private void itemClick(AdapterView<?> parent, View view, int position, long id) {
        Community community = (Community) dataList.get(position).get("infos");
    }

    /***
     * 回到前台
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen reloads from page 1. Because adapter is null, the rows are
        // replaced rather than appended.
        adapter = null;
        page = 1;
        refresh();
    }

    /***
     * @Content 内容：点击事件
     */
    private void click(View view) {
        // Bound through Views to the title views and to ll_foot_map. Only ll_foot_map has a
        // branch, so taps on the title views do nothing here.
        switch (view.getId()) {
            case R.id.ll_foot_map://显示所有标记
                longitude = new String[dataList.size()];
                latitude = new String[dataList.size()];
                for (int i = 0; i < dataList.size(); i++) {
                    longitude[i] = dataList.get(i).get("longitude").toString();
                    latitude[i] = dataList.get(i).get("latitude").toString();
                }
                Intent intent = new Intent(FootPrintFragment.this, AllMapActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @InjectHttp
    private void result(ResponseEntity r) {
        // Handles the response to refresh(); key 0 is the request key that refresh() passes to
        // refreshCurrentList. A non-zero status only closes the pull indicators.
        dismissProgressDialog();
        //返回正确
        if (r.getStatus() == 0) {
            switch (r.getKey()) {
                case 0:
                    beans = JsonUtils.getBean(r.getContentAsString(), CommonListBean.class, Community.class);
                    // A reply with success false changes nothing on screen except closing the
                    // indicators below.
                    if (beans.getSuccess()) {
                        // Pull-down and onRestart() set adapter to null, so this is where a reload
                        // drops the old rows.
                        if (adapter == null) {
                            dataList.clear();
                        }
                        if (beans.getRows() != null) {
                            for (Community data : beans.getRows()) {
                                //屏幕中心
                                jing = data.getxIndex();
                                wei = data.getyIndex();
                                //添加标记点
                                // 定义Maker坐标点
                                LatLng point = new LatLng(data.getxIndex(), data.getyIndex());
                                // 构建Marker图标
                                BitmapDescriptor bitmap = BitmapDescriptorFactory
                                        .fromResource(R.drawable.icon_openmap_mark);
                                // 构建MarkerOption，用于在地图上添加Marker
                                OverlayOptions options = new MarkerOptions()
                                        .position(point).icon(bitmap);
                                // 在地图上添加Marker，并显示
                                mBaiduMap.addOverlay(options);
                                // addOverlay runs once per record on every load, including loads
                                // after a pull-down.
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("ci_foot_img", "http://www.sample-host.example:8081/" + data.getuPic());
                                // These three fields are put only when non-null, so a row map may
                                // lack any of these keys.
                                if (data.getUserName() != null) {
                                    map.put("tv_community_user_name", data.getUserName());
                                }
                                if (data.getCreateTime() != null) {
                                    map.put("tv_foot_time", data.getCreateTime());
                                }
                                if (data.getGolfName() != null) {
                                    map.put("tv_foot_place", "" + data.getGolfName());
                                }
                                //得到经纬度
                                map.put("longitude", "" + data.getxIndex());
                                map.put("latitude", "" + data.getyIndex());
                                // itemClick() reads the bean back by this "infos" key.
                                map.put("infos", data);
                                dataList.add(map);
                            }
                            // 没有任何坐标时不移动地图
                            if (jing != null && wei != null) {
                                // Zoom level 15, centred on the last record of this page. With
                                // three rows, the third row's coordinates are used.
                                LatLng cenpt = new LatLng(jing, wei);
                                //定义地图状态
                                MapStatus mMapStatus = new MapStatus.Builder()
                                        .target(cenpt).zoom(15).build();
                                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                        .newMapStatus(mMapStatus);
                                mBaiduMap.setMapStatus(mMapStatusUpdate);
                            }

                            // The adapter is created only when it is null, so pages appended later
                            // stay on the same ListView adapter.
                            if (adapter == null) {
                                adapter = new FootPrintAdapter(lv_footprint, dataList, R.layout.footprint_item);
                                lv_footprint.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Shown when the reply carries no row list at all.
                            showToast(beans.getMessage());
                        }
                    }
                    // Both indicators are closed because this handler does not know whether the
                    // request came from a pull-down or a pull-up.
                    PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                    PullToRefreshManager.getInstance().onFooterRefreshComplete();
                    break;
                default:
                    break;
            }
        } else {
            PullToRefreshManager.getInstance().onHeaderRefreshComplete();
            PullToRefreshManager.getInstance().onFooterRefreshComplete();
        }
    }

    /***
     * @param call 类型
     * @Content 内容：软件下方列表刷新
     */
    @InjectPullRefresh
    public void call(int call) {
        // Type 1 is a pull-up: it requests page + 1, and the results are appended. Type 2 is a
        // pull-down: it restarts at page 1, and because adapter is set to null, the list is
        // replaced.
        switch (call) {
            case 1:
                page++;
                refresh();
                break;
            case 2:
                adapter = null;
                page = 1;
                refresh();
                break;
            default:
                break;
        }
    }

    /***
     * @Content 内容： 数据更新
     */
    private void refresh() {
        // Requests ten records per page for the current user, with searchState -1 and moodType 1.
        // The final 0 is the key that result() switches on.
        refreshParams = new LinkedHashMap<String, Object>();
        //分页
        refreshParams.put("page", "" + page);
        refreshParams.put("rows", "10");
        //登入后台id
        refreshParams.put("userId", "" + App.app.getUserId_2());
        //搜索类型
        refreshParams.put("searchState", "-1");
        //动态类型
        refreshParams.put("moodType", "1");
        refreshCurrentList("http://www.sample-host.example:8081/sample/userMood/queryPage.do", refreshParams, 0);
    }

    /***
     * @Description 描述：组件都放在这里
     */
    class Views {
        //头部
        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView tv_second_menu_right, tv_title;
        private View iv_right;
        //地图
        private MapView mp_bmapView;
        /**
         * ll_foot_map is the only view whose id click() handles.
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        private LinearLayout ll_foot_map;
    }

}
