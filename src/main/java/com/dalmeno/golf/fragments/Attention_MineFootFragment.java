/*
 * Small, non-interactive map preview of a user's footprint records. newInstance stores the user id
 * in the arguments, onCreateView reads it and injects the layout, and init both sets up the
 * add-footprint button and requests the first page of records. The success callback places one
 * marker per record and fits the view to them, or pans to the device's location when there are
 * none. A tap anywhere on the preview opens AllMapActivity with the same loaded list, and the map
 * view follows the fragment's resume, pause and view-destroy callbacks.
 */
package com.dalmeno.golf.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.util.Handler_Inject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.footprint.AddFootPrintActivity;
import com.dalmeno.golf.utils.OKHttpUtils;

import java.util.LinkedHashMap;

public class Attention_MineFootFragment extends BaseFragment {
    /**
     * Inflated in onCreateView and used by init to find views outside the Views holder.
     */
    View rootView;
    @InjectAll
    Views v;

    private BaiduMap mBaiduMap;
    private LocationHelper locationHelper;
    /**
     * Last successful page of records; handed to AllMapActivity on map taps, and stays null until
     * the first response arrives.
     */
    private CommonListBean<Community> beans;
    private Double jing;
    private Double wei;
    /**
     * Collects every marker point so the camera can be fitted to all of them after the loop.
     */
    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
    private String userId;

    private RelativeLayout tj_rl_reward_ball;
    /**
     * Only the first page is requested here, since nothing in this class changes it.
     */
    private int page = 1;//页码
    /**
     * Factory that carries the id of the user whose records are shown; an empty id makes init
     * query the logged-in user's records.
     */
    public static Attention_MineFootFragment newInstance(String id) {
        Attention_MineFootFragment fragment = new Attention_MineFootFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate and stopped in onDestroy, so it spans every view the fragment
        // creates in between.
        locationHelper = new LocationHelper(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationHelper.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        v.mp_minefoot_bmapView.onResume();
    }

    @Override
    public void onPause() {
        // The map view is paused before the fragment's own onPause and destroyed in onDestroyView,
        // tying its lifetime to the fragment's view.
        v.mp_minefoot_bmapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        v.mp_minefoot_bmapView.onDestroy();
        super.onDestroyView();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        userId = getArguments().getString("userId");

        rootView = inflater.inflate(R.layout.attention_minefoot, null);
        // Injection runs against rootView, so the Views holder and the @InjectInit method work on
        // this freshly inflated layout.
        Handler_Inject.injectFragment(this, rootView);
        return rootView;
    }

    @InjectInit
    private void init() {
        tj_rl_reward_ball = (RelativeLayout) rootView.findViewById(R.id.tj_rl_reward_ball);
        //是否显示足迹圆圈
        if(userId.equals(""+ App.app.getUserId_2())){
            tj_rl_reward_ball.setVisibility(View.VISIBLE);
        }else{
            tj_rl_reward_ball.setVisibility(View.GONE);
        }
        tj_rl_reward_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), AddFootPrintActivity.class);
                startActivity(intent2);
            }
        });
        //足迹
        LinkedHashMap<String, Object> refreshParams = new LinkedHashMap<>();
        refreshParams.put("page", "" + page);
        refreshParams.put("rows", "10");
        // An empty id falls back to the logged-in user, so the request always names some user.
        if(TextUtils.isEmpty(userId)){
            refreshParams.put("userId", "" + App.app.getUserId_2());
        }else{
            refreshParams.put("userId", userId);
        }
        // searchState and moodType are sent as fixed strings with each request.
        refreshParams.put("searchState", "-1");
        refreshParams.put("moodType", "1");
        // The request is asynchronous; onSuccess uses mBaiduMap, which is assigned below right
        // after the request is issued.
        OKHttpUtils.asyncGet("http://www.golfapp.example:8081/golfapp/userMood/queryPage.do", refreshParams, this,
                new ObjectCallback<CommonListBean<Community>>(CommonListBean.class, Community.class, new PrintMessageCallback<CommonListBean<Community>>(activity) {
                    @Override
                    public void onSuccess(CommonListBean<Community> result) {
                        beans = result;
                        // With rows, markers and bounds are built; with none, the map is panned to
                        // a single location fix instead.
                        if (beans.getRows()!=null&&beans.getRows().size()>0) {
                            final LinkedHashMap<Marker, Button> markerButtons = new LinkedHashMap<>();
                            for (final Community data : beans.getRows()) {
                                jing = data.getxIndex();
                                wei = data.getyIndex();
                                BitmapDescriptor bitmap = BitmapDescriptorFactory
                                        .fromResource(R.drawable.icon_gcoding);
                                // As in AllMapActivity, getxIndex becomes the latitude and
                                // getyIndex the longitude.
                                final Marker mMarkeri = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(jing, wei)).icon(bitmap));
                                bounds.include(new LatLng(jing, wei));
                                //创建InfoWindow展示的view
                                final Button buttoni = new Button(getActivity());
                                buttoni.setBackgroundResource(R.drawable.custom_info_bubble);

                                buttoni.setTextColor(Color.BLACK);
                                buttoni.setText(data.getGolfName());
                                markerButtons.put(mMarkeri, buttoni);

                                //监听标注点击事件
                                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                                    // Re-registered on every pass, but all versions read the same
                                    // markerButtons, so the last one covers every marker of this
                                    // response.
                                    public boolean onMarkerClick(final Marker marker) {
                                        if(markerButtons.containsKey(marker)){
                                            //为弹出的InfoWindow添加点击事件
                                            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                                                @Override
                                                public void onInfoWindowClick() {
                                                    //隐藏InfoWindow
                                                    marker.setPosition(new LatLng(marker.getPosition().latitude+0.005,marker.getPosition().longitude+0.005));
                                                    // The tapped marker is nudged 0.005 in both
                                                    // coordinates before the bubble hides, e.g. (30.000,
                                                    // 120.000) to (30.005, 120.005).
                                                    mBaiduMap.hideInfoWindow();
                                                }
                                            };

                                            //使用InfoWindow父类创建Infowindow
                                            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(markerButtons.get(marker)), marker.getPosition(), -47, listener);
                                            // Shows a snapshot of the stored button at the marker
                                            // with a vertical offset of -47.
                                            mBaiduMap.showInfoWindow(mInfoWindow);
                                        }
                                        return true;
                                    }
                                });
                            }

                            // Fits the camera to every point collected in bounds.
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));

                        }else{

                            locationHelper.getLocationOnce(new LocationListener() {
                                @Override
                                public void onReceiveLocation(Location bdLocation) {
                                    LatLng cenpt = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(cenpt);
                                    // Animated pan only; the zoom level is left as it was.
                                    mBaiduMap.animateMapStatus(mMapStatusUpdate);//动画实现
                                }
                            });
                        }


                    }
                }));

        mBaiduMap = v.mp_minefoot_bmapView.getMap();
        // Zoom controls are hidden here and all gestures are turned off at the end of init, so the
        // user cannot move the preview.
        v.mp_minefoot_bmapView.showZoomControls(false);
        UiSettings uiSettings = mBaiduMap.getUiSettings();

        //点击地图，跳转路线
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
           // Tapping a map point of interest also opens the full map with the loaded list under
           // SER_KEY, which AllMapActivity reads in onResume.
           public boolean onMapPoiClick(MapPoi mapPoi){
               Intent mIntent = new Intent(getActivity(),AllMapActivity.class);
               Bundle mBundle = new Bundle();
               mBundle.putSerializable("SER_KEY", beans);
               mIntent.putExtras(mBundle);
               startActivity(mIntent);
               return false;
           }

            @Override
            public void onMapClick(LatLng latLng) {
                // Guards against a tap arriving after the fragment has left its activity.
                if(getActivity()!=null){
                Intent mIntent = new Intent(getActivity(),AllMapActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("SER_KEY", beans);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }}
        });
        // Disables every map gesture so the preview keeps the view set by the response handler.
        uiSettings.setAllGesturesEnabled(false);


    }
    class Views {
        private MapView mp_minefoot_bmapView;
    }
}
