/*
 * Shows a list of locations as markers on a Baidu MapView. start packs the list into the Intent.
 * init reads it back, adds one marker per location titled with its address, and fits the camera to
 * a bounds box that covers every point. The MapView's onResume, onPause and onDestroy are
 * forwarded from the matching activity lifecycle methods.
 */
package com.dalmeno.golf.gui.common.activity;

import android.content.Context;
import android.content.Intent;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalmeno.golf.R;

import java.util.ArrayList;

/**
 * 在地图上显示一个或多个位置
 */
@InjectLayer(value = R.layout.activity_location_display, parent = R.id.common)
public class LocationDisplayActivity extends BasicActivity {

    @InjectView
    private MapView mapView;

    /**
     * The list travels as a Parcelable ArrayList extra under "locationInfos", and init reads it
     * under the same key.
     */
    public static void start(Context context, ArrayList<LocationInfo> locationInfos) {
        Intent intent = new Intent(context, LocationDisplayActivity.class);
        intent.putParcelableArrayListExtra("locationInfos", locationInfos);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle("位置");
        ArrayList<LocationGetterActivity.LocationInfo> locationInfos = getIntent().getParcelableArrayListExtra("locationInfos");
        BaiduMap baiduMap = mapView.getMap();
        // With a null or empty list the title is still set, but no markers are added and the
        // camera is not moved.
        if (locationInfos == null || locationInfos.isEmpty()) {
            return;
        }
        // Every point is added to the builder, so the camera update in the last step covers all
        // markers and not just the first.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LocationGetterActivity.LocationInfo info : locationInfos) {
            LatLng point = new LatLng(info.getLatitude(), info.getLongitude());
            baiduMap.addOverlay(new MarkerOptions().position(point).title(info.getAddress())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
            boundsBuilder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after the activity's own call so the map resumes and pauses together with the
        // screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources after the activity's own teardown.
        mapView.onDestroy();
    }

    /**
     * 要显示的位置：经纬度和地址
     */
    public static class LocationInfo extends LocationGetterActivity.LocationInfo {
    }
}
