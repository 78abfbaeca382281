/*
 * Full-screen Baidu map of a list of footprint records passed in through the intent. Each onResume
 * reads the list from the SER_KEY extra, puts one marker per record, fits the view to all of them,
 * and lets a tapped marker open a bubble with the record's golf name. With no records it centres
 * on a one-time location fix instead. init must run before onResume, since it fills mBaiduMap and
 * locationHelper, which onDestroy later stops along with the map view.
 */
package com.dalmeno.golf.fragments;

import android.graphics.Color;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.common, value = R.layout.activity_allmap)
public class AllMapActivity extends BasicActivity {
    @InjectAll
    Views v;
    private Double jing;
    private Double wei;

    public double latitude;
    public double longitude;
    public double now_wei;
    public double now_jing;
    public double map_latitude;
    public double map_longitude;

    private BaiduMap mBaiduMap;
    private MapView mp_map_bmapView;
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    CommonListBean<Community> beans;
    private String[] latitudes;
    private String[] longitudes;
    private LocationHelper locationHelper;

    boolean useDefaultIcon = false;
    /**
     * Grows with every included point and is a field, so points added on earlier resumes stay
     * inside the bounds built later.
     */
    LatLngBounds.Builder bounds = new LatLngBounds.Builder();

    @Override
    protected void onResume() {
        super.onResume();
        // Expects the caller to have put a serializable CommonListBean under SER_KEY, as
        // Attention_MineFootFragment does.
        beans = (CommonListBean<Community>) getIntent().getSerializableExtra("SER_KEY");
        mp_map_bmapView.onResume();

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        if (beans.getRows()!=null&&beans.getRows().size()>0) {
        // Maps each marker to the button drawn as its bubble; the click listener looks markers up
        // here.
        final LinkedHashMap<Marker, Button> markerButtons = new LinkedHashMap<>();
        for (final Community data : beans.getRows()) {
            jing = data.getxIndex();
            wei = data.getyIndex();
            // getxIndex is passed as the latitude and getyIndex as the longitude of each marker.
            final Marker mMarkeri = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(jing, wei)).icon(bitmap));
            bounds.include(new LatLng(jing, wei));
            //创建InfoWindow展示的view
            final Button buttoni = new Button(getApplicationContext());
            buttoni.setBackgroundResource(R.drawable.custom_info_bubble);
            buttoni.setTextColor(Color.BLACK);
            buttoni.setText(data.getGolfName());
            markerButtons.put(mMarkeri, buttoni);

            //监听标注点击事件
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    // The listener is replaced on every loop pass, but all versions share
                    // markerButtons, so the one left after the loop still finds every marker added
                    // here.
                    if(markerButtons.containsKey(marker)){
                        //为弹出的InfoWindow添加点击事件
                        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                //隐藏InfoWindow
                                marker.setPosition(new LatLng(marker.getPosition().latitude+0.005,marker.getPosition().longitude+0.005));
                                // Before hiding, the marker is moved 0.005 in both coordinates,
                                // e.g. from (30.000, 120.000) to (30.005, 120.005).
                                mBaiduMap.hideInfoWindow();
                            }
                        };

                        //使用InfoWindow父类创建Infowindow
                        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(markerButtons.get(marker)), marker.getPosition(), -47, listener);
                        // The bubble is a bitmap snapshot of the stored button, placed at the
                        // marker with a vertical offset of -47.
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                    return true;
                }
            });
        }
            // Runs once after the loop, zooming so every marker position fits on screen.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }else{

            // Used only when the list has no rows: the map is centred on the device's position and
            // the server message from the list is toasted.
            locationHelper.getLocationOnce(new LocationListener() {
                @Override
                public void onReceiveLocation(Location bdLocation) {
                    LatLng cenpt = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    showToast(beans.getMessage());

                }
            });
        }
    }
    @InjectInit
    private void init() {
        initTitle(R.string.select_foot);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Assigns the map fields that onResume depends on.
        mp_map_bmapView = (MapView) findViewById(R.id.mp_map_bmapView);
        mBaiduMap = mp_map_bmapView.getMap();


        locationHelper = new LocationHelper(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        mp_map_bmapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationHelper.stop();
        mp_map_bmapView.onDestroy();

    }

    class Views {

    }
}
