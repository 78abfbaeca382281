/*
 * Shows golf team activities on a Baidu map and switches between two views by zoom level. At zoom
 * 8 or above, the map centre is reverse-geocoded to a province, and that province's course markers
 * are fetched (cached per name) and drawn. Below zoom 8, per-province count markers are drawn from
 * a cache and refreshed from the server. The map-status listener starts both paths, and the
 * geocoder callback feeds showCityActivities. lastCityName stops the same province from being
 * redrawn. Tapping a province marker returns its name to the caller, and tapping a course marker
 * opens a detail page or a per-course list.
 */
package com.dalmeno.golf.gui.main.finder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetBookProvinceStatisticsResponse;
import com.dalmeno.golf.bean.GetTeamActivityMapInfoResponse;
import com.dalmeno.golf.bean.ProvinceCountStatistics;
import com.dalmeno.golf.bean.TeamActivityMapInfo;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.BDMapUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找活动（地图模式）
 *
 */
@InjectLayer(R.layout.activity_find_activity_from_map)
public class FindActivityFromMapActivity extends BasicActivity {

    /*** 地图级别不小于ZOOM_LEVEL_SHOW_SIMPLE_INFO时，显示城市活动信息，否则显示省份统计信息 */
    private static final int ZOOM_LEVEL_SHOW_SIMPLE_INFO = 8;
    private static final int ZOOM_LEVEL_SHOW_DETAIL_INFO = 9;

    @InjectView
    private MapView mapView;
    @InjectView(binders = @InjectBinder(method = "onClick", listeners = OnClick.class))
    View iv_click_back;

    @InstanceState
    private String initCity;
    /*** 上一次搜索定位的城市 */
    private String lastCityName;

    /*** 定位辅助类 */
    private LocationHelper mLocationHelper;

    /*** 百度地图 */
    private BaiduMap mBaiduMap;
    /*** 服务器获得的球场活动缓存 */
    private Map<String, List<TeamActivityMapInfo>> teamActivityCache = new HashMap<>();

    /*** 服务器获得的统计信息列表 */
    private List<ProvinceCountStatistics> statisticsCache = new ArrayList<>();

    /*** 反地理编码搜索，这儿只为了获取所在省份 */
    private GeoCoder mSearch;

    /*** 当前位置坐标 */
    private Location mCurrentLocation;

    /**
     * A single inflated view is reused for every province marker and refilled before each marker
     * is built.
     */
    private StatisticsViewHolder statisticsViewHolder;


    /**
     * Starts this screen for a result; the caller reads the chosen province with getProvince.
     */
    public static void start(Activity activity, int requestCode, String city) {
        Intent intent = new Intent(activity, FindActivityFromMapActivity.class);
        intent.putExtra("city", city);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获得选中的省份data
     *
     * @param intent
     * @return
     */
    public static String getProvince(Intent intent) {
        // Reads the province name that the province-marker click puts under "data" before
        // finishing.
        return intent.getStringExtra("data");
    }

    /** 地理编码搜索结果回调 */
    private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // 地理编码：通过地址检索坐标点
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            BDMapUtils.animateMoveTo(mBaiduMap, result.getLocation());
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // 反地理编码：通过坐标点检索详细地址
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            // The province field, not the city, is used as the key, so course markers are grouped
            // and cached per province.
            String centerCity = result.getAddressDetail().province;
            Log.i("Test", "=================" + centerCity);
            // Passes false so the camera does not jump to fit markers while the user is panning.
            showCityActivities(centerCity, false);
        }
    };

    /** Baidu 地图状态监听 */
    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            //地图状态改变开始
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            //地图状态变化中
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            //地图状态改变结束
            Log.i("Test", "========onMapStatusChangeFinish========" + mapStatus.toString());
            // Uses the zoom after the change. For example, zoom 7.5 shows province counts, and
            // zoom 8.0 reverse-geocodes the new centre, which then reaches showCityActivities.
            if (mBaiduMap.getMapStatus().zoom >= ZOOM_LEVEL_SHOW_SIMPLE_INFO) {
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            } else {
                showStatisticsActivities();
            }
        }
    };

    /** Baidu Marker点击监听 */
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The "tag" and the parcelable are put into the extra info by addDetailOverlayList
            // ("detail", "ball") and addStatisticsOverlayList ("statistics", "statistics").
            String tag = marker.getExtraInfo().getString("tag");
            if ("statistics".equals(tag)) {
                ProvinceCountStatistics positionInfo = marker.getExtraInfo().getParcelable("statistics");
                if (positionInfo != null) {
                    // Reuses the launching intent as the result, so the original "city" extra
                    // travels back together with "data".
                    Intent intent = FindActivityFromMapActivity.this.getIntent();
                    intent.putExtra("data", positionInfo.name);
                    FindActivityFromMapActivity.this.setResult(RESULT_OK, intent);
                    FindActivityFromMapActivity.this.finish();
                }
            } else if ("detail".equals(tag)) {
                TeamActivityMapInfo ballMapBrief = marker.getExtraInfo().getParcelable("ball");
                if (ballMapBrief == null) {
                    return false;
                }
                // A course with exactly one activity opens that activity directly. With more than
                // one, a list opens, but only once the one-time location fix has set
                // mCurrentLocation.
                if (ballMapBrief.count == 1) {
                    FindActivityDetailActivity.start(FindActivityFromMapActivity.this, ballMapBrief.activityKey);
                } else if (mCurrentLocation == null) {
                    showToast("无法获取到位置");
                } else {
                    ActivitiesOfBallParkActivity.start(FindActivityFromMapActivity.this, ballMapBrief.ballKey, ballMapBrief.ballName);
                }
            }
            // Returns true to consume the click whenever the tag is known or missing; only a
            // "detail" marker without its parcelable returns false.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read only on first creation, so a recreated activity keeps its restored
        // value.
        if (savedInstanceState == null) {
            initCity = getIntent().getStringExtra("city");
        }
    }

    /**
     * The map and both listeners are set up before the location request and the first draw.
     * mSearch is created here before showCityActivities, because later map-status changes call
     * mSearch.reverseGeoCode.
     */
    @InjectInit
    void init() {
        setMenuVisible(false);

        mBaiduMap = mapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);

        mLocationHelper = new LocationHelper(this);
        // Requests a single fix. Until it arrives, mCurrentLocation stays null and clicks on
        // multi-activity course markers only show a message.
        mLocationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location result) {
                mCurrentLocation = result;
                setCurrentLocation(result);
            }
        });

        // 初始化反地理编码
        mSearch = GeoCoder.newInstance();
        // 添加监听反地理编码
        mSearch.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
        // 展示初始城市的活动信息
        showCityActivities(initCity, true);
    }

    void onClick(View v) {
        finish();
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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops the location helper so the one-time request cannot call back into a destroyed
        // activity.
        mLocationHelper.stop();
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    /**
     * 设置当前位置的覆盖物
     *
     * @param result
     */
    private void setCurrentLocation(Location result) {
        // Turns on the map's location layer and places the user's position with heading; the
        // configuration passes true for direction and null for mode and icon.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder().direction(result.getDirection())
                .latitude(result.getLatitude()).longitude(result.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        MyLocationConfiguration config =
                new MyLocationConfiguration(null, true, null);
        mBaiduMap.setMyLocationConfigeration(config);
    }

    /**
     * 添加球场详细信息的覆盖物
     *
     * @param data            活动信息
     * @param shouldAnimateMy 是否需要移动到当前所有点
     */
    private void addDetailOverlayList(List<TeamActivityMapInfo> data, boolean shouldAnimateMy) {
        // With no data nothing is drawn and the camera stays put; callers have already cleared the
        // map, so an empty result leaves it blank.
        if (data == null || data.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (TeamActivityMapInfo ballPark : data) {
            // Every course point is added to the bounds, so when shouldAnimateMy is true the
            // camera fits all markers of the province.
            builder.include(new LatLng(ballPark.latlon.latitude, ballPark.latlon.longitude));
            LatLng latLng = new LatLng(ballPark.latlon.latitude, ballPark.latlon.longitude);
            MarkerOptions option = BDMapUtils.buildMarkerOptions(ballPark.ballName, createOverlayBitmap(this, ballPark), latLng);
            // Centres the composed bitmap on the coordinate; createOverlayBitmap stacks the icon
            // above the label box.
            option.anchor(0.5f, 0.5f);
            Overlay overlay = mBaiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putParcelable("ball", ballPark);
            bundle.putString("tag", "detail");
            overlay.setExtraInfo(bundle);
        }
        if (shouldAnimateMy) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * 添加统计信息的覆盖物
     *
     * @param data 活动统计信息
     */
    private void addStatisticsOverlayList(List<ProvinceCountStatistics> data) {
        if (data == null || data.isEmpty()) return;
        LatLng latLng;
        for (ProvinceCountStatistics ballPark : data) {
            // Skips entries without coordinates or a name, since the name is what a click returns
            // to the caller.
            if (ballPark.latlon == null || TextUtils.isEmpty(ballPark.name)) continue;
            latLng = new LatLng(ballPark.latlon.latitude, ballPark.latlon.longitude);
            if (statisticsViewHolder == null) {
                statisticsViewHolder = new StatisticsViewHolder(this);
            }
            statisticsViewHolder.fillData(ballPark);
            OverlayOptions option = BDMapUtils.buildMarkerOptions(null, statisticsViewHolder.bodyView, latLng);
            Overlay overlay = mBaiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putParcelable("statistics", ballPark);
            bundle.putString("tag", "statistics");
            overlay.setExtraInfo(bundle);
        }
    }

    /**
     * 请求并显示球场活动详细信息
     *
     * @param centerCity 城市名称
     */
    private void showCityActivities(final String centerCity, final boolean shouldAnimateMy) {
        // Ignores an empty name, and ignores the province already on the map, so panning within
        // one province makes no request.
        if (TextUtils.isEmpty(centerCity) || centerCity.equals(lastCityName)) return;
        List<TeamActivityMapInfo> cache = teamActivityCache.get(centerCity);
        // On a cache miss the request is asynchronous, and lastCityName and the cache change only
        // in onSuccess.
        if (cache == null || cache.isEmpty()) {
            TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
            teamAPI.getTeamActivityMapInfo(App.app.getUserId_2(), centerCity, new PrintMessageCallback<GetTeamActivityMapInfoResponse>() {
                @Override
                public void onSuccess(GetTeamActivityMapInfoResponse result) {
                    // Drops a late response if the user has zoomed out below 8 meanwhile, so
                    // province counts are not overwritten; the cache and lastCityName stay unset,
                    // so the next visit fetches again.
                    if (mBaiduMap.getMapStatus().zoom < ZOOM_LEVEL_SHOW_SIMPLE_INFO) return;
                    // Clears the previous province's markers or the count markers before drawing,
                    // since both kinds share the one map.
                    mBaiduMap.clear();
                    lastCityName = centerCity;
                    teamActivityCache.put(centerCity, result.getList());
                    addDetailOverlayList(result.getList(), shouldAnimateMy);
                }
            });
        } else {
            lastCityName = centerCity;
            mBaiduMap.clear();
            addDetailOverlayList(cache, shouldAnimateMy);
        }
    }

    /**
     * 请求并显示统计信息
     */
    private void showStatisticsActivities() {
        // Reset so that zooming back in redraws even the province that was shown before.
        lastCityName = null;
        // Cached counts are shown at once, and the server is still queried every time; its
        // response clears the map and redraws unless the map has been zoomed back in meanwhile.
        if (statisticsCache != null && !statisticsCache.isEmpty()) {
            mBaiduMap.clear();
            addStatisticsOverlayList(statisticsCache);
        }
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getTeamActivityProvinceStatistics(App.app.getUserId_2(), new PrintMessageCallback<GetBookProvinceStatisticsResponse>() {
            @Override
            public void onSuccess(GetBookProvinceStatisticsResponse result) {
                // The cache is refreshed even when the drawing below is skipped, so the next
                // zoom-out shows these counts at once.
                statisticsCache = result.getList();
                if (mBaiduMap.getMapStatus().zoom >= ZOOM_LEVEL_SHOW_SIMPLE_INFO) return;
                mBaiduMap.clear();
                addStatisticsOverlayList(result.getList());
            }
        });
    }

    /** 统计信息 ViewHolder */
    private static class StatisticsViewHolder {
        private View bodyView;
        private TextView cityName;
        private TextView count;
        private TextView desc;

        /**
         * Inflates the marker layout once and keeps its three text views for fillData to refill.
         */
        StatisticsViewHolder(Context context) {
            bodyView = View.inflate(context, R.layout.marker_statics_ball_park, null);
            cityName = (TextView) bodyView.findViewById(R.id.tv_city_name);
            count = (TextView) bodyView.findViewById(R.id.tv_count);
            desc = (TextView) bodyView.findViewById(R.id.tv_desc);
        }

        public void fillData(ProvinceCountStatistics ballPark) {
            cityName.setText(ballPark.name);
            // Converts the int count to text; desc always shows the unit "个".
            count.setText(ballPark.count + "");
            desc.setText("个");
        }
    }

    /**
     * 生成一个Bitmap上绘制需要的图
     *
     * @param context
     * @param ballParkMapInfo
     * @return
     */
    private static Bitmap createOverlayBitmap(Context context, TeamActivityMapInfo ballParkMapInfo) {
        // Composes one marker bitmap: the icon at the top, centred, and below it a nine-patch box
        // holding the short course name and "N个". The icon depends on whether canSignupCount is
        // above zero.
        int resourceId = ballParkMapInfo.canSignupCount > 0 ? R.drawable.ic_statistic_ball_park_logo : R.drawable.booking_location_red;
        String text = ballParkMapInfo.count + "个";
        String ballParkName = ballParkMapInfo.ballSimpleName;

        Paint groundPaint = new Paint();
        groundPaint.setFilterBitmap(true);
        groundPaint.setDither(true);
        groundPaint.setAntiAlias(true);
        Paint areaPaint = new Paint();
        areaPaint.setDither(true);
        areaPaint.setAntiAlias(true);
        areaPaint.setTextSize(ViewUtils.sp2px(context, 12f));
        areaPaint.setColor(context.getResources().getColor(R.color.text_color_dark));

        Paint distancePaint = new Paint();
        distancePaint.setDither(true);
        distancePaint.setAntiAlias(true);
        distancePaint.setTextSize(ViewUtils.sp2px(context, 10f));
        distancePaint.setColor(context.getResources().getColor(R.color.booking_red));

        // The screen density serves as a dp-to-px factor for the gap between the two texts, e.g.
        // density 3 gives a 15 px gap.
        float offset = context.getResources().getDisplayMetrics().density;
        Bitmap groundBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        Paint.FontMetrics areaFontM = areaPaint.getFontMetrics();
        float areaLength = areaPaint.measureText(ballParkName);

        Paint.FontMetrics distanceFontM = distancePaint.getFontMetrics();
        float distanceLength = distancePaint.measureText(text);
        // The two texts sit side by side; e.g. a name 60 px wide, a count 20 px wide and density 2
        // give a content width of 60+20+10 = 90.
        float contentWidth = areaLength + distanceLength + 5 * offset;
        // Takes the taller of the two text lines, each measured from font top to bottom.
        float contentHeight = Math.max(areaFontM.bottom - areaFontM.top, distanceFontM.bottom - distanceFontM.top);
        //定义resource.Padding中的内容范围
        Rect rect = new Rect();
        //定义阴影背景的内容范围,并绘制
        NinePatchDrawable shadowDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.bg_white_shadow_corner);
        shadowDrawable.getPadding(rect);
        int paddingW = rect.right + rect.left;
        int paddingH = rect.bottom + rect.top;
        int shadowBoundsWidth = shadowDrawable.getBounds().width();
        int shadowBoundsHeight = shadowDrawable.getBounds().height();
        // The box is padding plus content, but never smaller than the drawable's current bounds.
        float width = Math.max(paddingW + contentWidth, shadowBoundsWidth);
        float height = Math.max(paddingH + contentHeight, shadowBoundsHeight);

        //计算最终的View大小
        int bitmapWidth = (int) Math.max(width, groundBitmap.getWidth());
        int bitmapHeight = (int) (height + groundBitmap.getHeight());

        // Gives the shadow its final size, which the x1 and y1 centring below reads back.
        shadowDrawable.setBounds(0, 0, (int) width, (int) height);
        Bitmap overlayBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        //绘制球场图标
        canvas.drawBitmap(groundBitmap, (bitmapWidth - groundBitmap.getWidth()) / 2, 0, groundPaint);
        //绘制阴影背景
        canvas.translate(0, groundBitmap.getHeight());
        shadowDrawable.draw(canvas);
        //绘制球场名称和活动数
        float x1 = (shadowDrawable.getBounds().width() - contentWidth) / 2;
        float y1 = (shadowDrawable.getBounds().height() - areaFontM.descent + areaFontM.ascent) / 2 - areaFontM.top;
        canvas.translate(x1, y1);
        canvas.drawText(ballParkName, 0, 0, areaPaint);
        // Undoes only the vertical shift, so the count is placed relative to the start of the
        // name.
        canvas.translate(0, -y1);

        // Moves right past the name plus the density-scaled gap.
        x1 = areaLength + 5 * offset;
        y1 = (shadowDrawable.getBounds().height() - distanceFontM.descent + distanceFontM.ascent) / 2 - distanceFontM.top;
        canvas.translate(x1, y1);
        canvas.drawText(text, 0, 0, distancePaint);
        // The icon bitmap is recycled after drawing, because only the composed bitmap is returned.
        groundBitmap.recycle();
        return overlayBitmap;
    }
}
