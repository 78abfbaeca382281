/*
 * Shows fixed details of one ball park, received as a Parcelable BallPark under the extra key
 * "ballPark". onCreate takes it from saved state or from the intent, and onSaveInstanceState puts
 * it back so it survives recreation. init sets a fixed title, fills the text views from mBallPark,
 * and registers this activity on the navigation and call rows. onClick opens
 * LocationDisplayActivity with the park's coordinates and address, or passes the park's mobile
 * number to ActivityUtils.deal.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.activity.LocationDisplayActivity;
import com.dalmeno.golf.utils.ActivityUtils;

import java.util.ArrayList;

@InjectLayer(value = R.layout.activity_ball_park_information, parent = R.id.common)
public class BallParkInformationActivity extends BasicActivity implements View.OnClickListener {

    //全局的数据对象
    private BallPark mBallPark;

    @InjectView
    private TextView tv_location;
    @InjectView
    private TextView tv_mobile;
    @InjectView
    private TextView tv_ball_park_mode;
    @InjectView
    private TextView tv_build_time;
    @InjectView
    private TextView tv_ball_park_size;
    @InjectView
    private TextView tv_green_gress;
    @InjectView
    private TextView tv_ball_park_hole_num;
    @InjectView
    private TextView tv_ball_park_designer;
    @InjectView
    private TextView tv_fairway_length;
    @InjectView
    private TextView tv_fairway_gress;
    @InjectView
    private TextView tv_ball_park_info;

    @InjectView
    private LinearLayout ll_click_navigation;//点击地图导航
    @InjectView
    private LinearLayout ll_click_call;//点击电话联系

    public static void start(Context context, BallPark ballPark) {
        Intent intent = new Intent(context, BallParkInformationActivity.class);
        // The object goes into the intent as a Parcelable under "ballPark", the same key onCreate
        // reads back with getParcelableExtra.
        intent.putExtra("ballPark", ballPark);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated activity restores the park from the bundle and does not read the intent
            // again.
            mBallPark = savedInstanceState.getParcelable("ballPark");
        } else {
            mBallPark = getIntent().getParcelableExtra("ballPark");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipping null means that on restore getParcelable gives null, the same as a missing
        // intent extra.
        if (mBallPark != null)
            outState.putParcelable("ballPark", mBallPark);
    }

    @InjectInit
    private void init() {
        initTitle("球场详情");
        showBallParkInfo();
        // Both rows share one listener, and onClick tells them apart by view id.
        ll_click_navigation.setOnClickListener(this);
        ll_click_call.setOnClickListener(this);
    }

    /**
     * 显示球场信息
     */
    private void showBallParkInfo() {
        tv_ball_park_mode.setText(mBallPark.type);
        tv_build_time.setText(mBallPark.buildTime);
        tv_ball_park_size.setText(mBallPark.areaMeasure);
        tv_green_gress.setText(mBallPark.greenGrass);
        // Adding "" turns holesSum into text; an int passed straight to setText would be read as a
        // string resource id.
        tv_ball_park_hole_num.setText(mBallPark.holesSum + "");
        tv_ball_park_designer.setText(mBallPark.designer);
        tv_fairway_length.setText(mBallPark.fairwayLength);
        tv_fairway_gress.setText(mBallPark.fairwayGrass);
        tv_location.setText(mBallPark.address);
        tv_mobile.setText(mBallPark.mobile);
        tv_ball_park_info.setText(mBallPark.profile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_click_navigation:
                // LocationDisplayActivity takes a list of locations, so the single park location
                // is wrapped in a one-element ArrayList.
                ArrayList<LocationDisplayActivity.LocationInfo> locationInfoArrayList = new ArrayList<>();
                LocationDisplayActivity.LocationInfo locationInfo = new LocationDisplayActivity.LocationInfo();
                locationInfo.setLatitude(mBallPark.latitude);
                locationInfo.setLongitude(mBallPark.longitude);
                locationInfo.setAddress(mBallPark.address);
                locationInfoArrayList.add(locationInfo);
                LocationDisplayActivity.start(BallParkInformationActivity.this, locationInfoArrayList);
                break;

            case R.id.ll_click_call:
                //呼叫号码吧
                if (mBallPark != null) {
                    // The mobile string is passed as stored on BallPark, with no formatting or
                    // checks in this class.
                    ActivityUtils.deal(BallParkInformationActivity.this, mBallPark.mobile);
                }
                break;
        }
    }

}
