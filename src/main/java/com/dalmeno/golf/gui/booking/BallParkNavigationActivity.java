/*
 * Shows one golf course as a marker on a Baidu map and hands navigation off to an installed map
 * app. The course name, league flag and coordinates come from the extras written by start() or
 * from the saved-state bundle, and are kept in fields. Those fields drive both the marker drawn by
 * showOverlay and addOverlay and the later navigation request. A one-shot fix from LocationHelper
 * turns on the user's own position dot. Tapping the marker lists installed map apps from MapUtiles
 * in a ChooseDialog and launches the chosen one with the course's name and coordinates, while
 * onPause, onResume and onDestroy forward to the MapView.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalmeno.golf.R;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.MapUtiles;
import com.dalmeno.golf.view.dialog.ChooseDialog;

import java.util.List;

/**
 * 球场导航
 */
@InjectLayer(value = R.layout.activity_ball_park_navigation, parent = R.id.common)
public class BallParkNavigationActivity extends BasicActivity implements View.OnClickListener {
    @InjectView
    private MapView mapView;
    /**
     * Taken from mapView in init; the marker, the camera move and the user's location data are all
     * applied through this map.
     */
    private BaiduMap mBaiduMap;

    @InjectView
    private ImageView iv_click_back;


    /**
     * ballName is the marker label and the destination name passed to the map apps; when it is
     * empty, tapping the marker does nothing.
     */
    private String ballName;
    /**
     * A value of 1 selects the red marker icon, and any other value selects the blue one.
     */
    private int isLeague;
    /**
     * Boxed Doubles filled from primitive extras; when the extras are absent the defaults put the
     * course at 0,0.
     */
    private Double latitude, longitude;
    /**
     * Created in init and stopped in onDestroy.
     */
    LocationHelper mLocationHelper;    //定位类

    /**
     * @param inActivity
     * @param ballName       球场名
     * @param isLeague       是否是联赛球场
     * @param latitude       球场维度
     * @param longitude      球场经度
     */
    public static void start(Context inActivity, String ballName, int isLeague, double latitude, double longitude) {
        // These extra keys must match the keys read back in onCreate.
        Intent intent = new Intent(inActivity, BallParkNavigationActivity.class);
        intent.putExtra("ballName", ballName);
        intent.putExtra("isLeague", isLeague);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        inActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle takes priority over the launch intent, so a recreated screen shows the
        // same course; its keys are the ones onSaveInstanceState writes.
        if (savedInstanceState != null) {
            ballName = savedInstanceState.getString("ballName");
            isLeague = savedInstanceState.getInt("isLeague");
            latitude = savedInstanceState.getDouble("latitude");
            longitude = savedInstanceState.getDouble("longitude");
        } else {
            ballName = getIntent().getStringExtra("ballName");
            isLeague = getIntent().getIntExtra("isLeague", 0);
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ballName is written only when it is non-null; on restore getString returns null for the
        // missing key, which is the same state as before.
        if (ballName != null) {
            outState.putString("ballName", ballName);
        }
        outState.putInt("isLeague", isLeague);
        outState.putDouble("latitude", latitude);
        outState.putDouble("longitude", longitude);
    }

    /**
     * Reads the course fields and the injected mapView and iv_click_back, so those must be set
     * before it runs.
     */
    @InjectInit
    private void init() {
        setMenuVisible(false);
        // Fetched first because the location callback, the overlay and the marker listener all go
        // through mBaiduMap.
        mBaiduMap = mapView.getMap();

        mLocationHelper = new LocationHelper(this);
        // Only one fix is requested; when it arrives, setCurrentLocation turns on the position dot
        // and feeds it that fix.
        mLocationHelper.getLocationOnce( new LocationListener() {
                    @Override
                    public void onReceiveLocation(Location location) {
                        setCurrentLocation(location);
                    }
                });
        showOverlay();
        iv_click_back.setOnClickListener(this);

        // addOverlay adds a single marker, so any marker click here means the course marker.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            //一个marker  选择地图app
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!TextUtils.isEmpty(ballName)) {
                    final MapUtiles mapUtiles = new MapUtiles();
                    // An empty name list shows a toast instead of the dialog.
                    List<String> mapAppNameList = mapUtiles.getMapAppNameList();
                    if (mapAppNameList.size() == 0 || mapAppNameList.isEmpty()) {
                        Toast.makeText(BallParkNavigationActivity.this, "您尚未安装任何地图app", Toast.LENGTH_SHORT).show();
                    } else {
                        // The list is copied into an array of the same size because ChooseDialog
                        // takes a String array.
                        String[] strings = new String[mapAppNameList.size()];
                        strings = mapAppNameList.toArray(strings);
                        ChooseDialog.newInstance("选择地图App", strings, null).setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
                            @Override
                            public void onItemClick(String item, int position, DialogFragment dialog) {
                                // The tapped item is matched against three fixed app names, and
                                // each one calls its own MapUtiles method with the course name and
                                // coordinates; any other item just closes the dialog.
                                if (item.equals("百度地图")) {//goto baidumap navigation
                                    mapUtiles.gotoBaiduMapNavigation(BallParkNavigationActivity.this, ballName, latitude, longitude);
                                } else if (item.equals("高德地图")) {//goto gaode navigation
                                    mapUtiles.gotoGaoDeNavigation(BallParkNavigationActivity.this, ballName, latitude, longitude);
                                } else if (item.equals("腾讯地图")) {//goto tence navigation
                                    mapUtiles.gotoTecentNavigation(BallParkNavigationActivity.this, ballName, latitude, longitude);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onLastItemClick(DialogFragment dialog) {
                                // The dialog's last item only closes the dialog.
                                dialog.dismiss();
                            }
                        }).show(getSupportFragmentManager(), "choose_navigation");
                    }
                }
                return false;
            }
        });
    }

    /**
     * 显示覆盖物
     */
    private void showOverlay() {
        // The bounds hold only the course point, so the status update moves the map onto the
        // course.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(latitude, longitude));
        // The marker is added before the camera move.
        addOverlay();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build()));
    }

    /**
     * 添加覆盖物。设置球场名称，和球场图标以示区别
     */
    private void addOverlay() {
        LatLng point = new LatLng(latitude, longitude);
        // Inflated with no parent only so it can be rendered into a bitmap below; it is never
        // attached to the screen.
        View overlay = LayoutInflater.from(this).inflate(R.layout.booking_navigation_overlay, null, false);

        TextView tv_name = (TextView) overlay.findViewById(R.id.tv_name);
        ImageView imageView = (ImageView) overlay.findViewById(R.id.imageView);
        tv_name.setText(ballName);
        if (isLeague == 1) {
            imageView.setImageResource(R.drawable.booking_location_red);
        } else {
            imageView.setImageResource(R.drawable.booking_location_blue);
        }
        // fromView turns the whole inflated layout into one image, so the marker shows the course
        // name and the coloured pin together.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(overlay);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .title(ballName)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);

    }

    private void setCurrentLocation(Location location) {
        // The my-location layer is enabled before the data is set, so the fix is drawn.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder()
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        // Passes no location mode and no custom icon, and sets the direction flag to true so the
        // location's heading is used.
        MyLocationConfiguration config = new MyLocationConfiguration(null, true, null);
        mBaiduMap.setMyLocationConfigeration(config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed and the helper created in init is stopped.
        mapView.onDestroy();
        mLocationHelper.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_click_back:
                finish();
                break;
        }
    }
}
