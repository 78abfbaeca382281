/*
 * Shows a Baidu map that switches between per-province booking totals and individual course
 * markers depending on zoom. At start it draws the courses for the city passed in the intent and
 * fits the camera to them. After each camera move, a zoom of 8 or more reverse-geocodes the map
 * centre and feeds that province to showCityBallParks. A lower zoom draws the province totals
 * instead, from cache or a fresh request. Course lists are cached per province and the totals
 * once, while lastCityName and pendingCityName stop repeat redraws and stale responses.
 */
package com.dalmeno.golf.gui.booking;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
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
import com.dalmeno.golf.bean.BookParkMapInfo;
import com.dalmeno.golf.bean.GetBookProvinceStatisticsResponse;
import com.dalmeno.golf.bean.GetBookingOrderMapInfo;
import com.dalmeno.golf.bean.ProvinceCountStatistics;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookBallApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.ninepatch.NinePatchChunk;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.BDMapUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_ball_park_map)
public class BallParkMapActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Threshold checked after every camera move: zoom 8.0 or more shows course markers for the
     * centre province, anything below shows province totals.
     */
    private static final int ZOOM_LEVEL_SHOW_SIMPLE_INFO = 8;   //显示简单信息的比例尺
    private static final int ZOOM_LEVEL_SHOW_DETAIL_INFO = 9;   //显示详细信息的比例尺

    @InjectView
    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Restored across activity recreation, which is why onCreate reads the intent extra only when
     * there is no saved state.
     */
    @InstanceState
    private String mInitCityName;

    private LocationHelper mLocationHelper;
    /**
     * Null until the one-shot location fix arrives; course taps that need coordinates are refused
     * while it is still null.
     */
    private Location mCurrentLocation;
    /**
     * Province whose course markers are on the map now; asking again for it does nothing, and
     * switching to totals resets it to null so the next zoom-in redraws.
     */
    private String lastCityName;
    // Province most recently asked for; only its course response is drawn.
    private String pendingCityName;

    /**
     * Keyed by province name from the reverse geocode or the launch intent; only non-empty lists
     * are stored, so an empty answer is requested again next time.
     */
    private Map<String, List<BookParkMapInfo>> ballParkCache = new HashMap<>();
    /**
     * Replaced by the first non-empty totals response and reused for every later zoom-out without
     * another request.
     */
    private List<ProvinceCountStatistics> statisticsCache = new ArrayList<>();

    private GeoCoder mSearch;
    @InjectView
    private ImageView iv_click_back;

    //显示统计图时候的信息窗口
    private static class StatisticsViewHolder {
        /**
         * One inflated view is shared by every totals marker; it is refilled right before each
         * marker is built from it.
         */
        private View bodyView;
        //所属地区
        private TextView cityName;
        //订场数量
        private TextView count;

        public StatisticsViewHolder(Context context) {
            bodyView = View.inflate(context, R.layout.marker_statics_ball_park, null);
            cityName = (TextView) bodyView.findViewById(R.id.tv_city_name);
            count = (TextView) bodyView.findViewById(R.id.tv_count);
        }

        public void fillData(ProvinceCountStatistics data) {
            cityName.setText(data.name);
            count.setText(data.count + "");
        }
    }

    /**
     * Created on the first totals draw and kept for the rest of the activity's life.
     */
    private StatisticsViewHolder statisticsViewHolder;

    //地理编码与反地理编码监听器
    private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Pans the map to a forward-geocoded point; null or failed results are ignored.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // 移动到某经纬度
                BDMapUtils.animateMoveTo(mBaiduMap, result.getLocation());
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // The province, not the city, of the map centre is the cache key, so moves within
                // one province neither refetch nor redraw; false keeps the user's camera instead
                // of refitting it.
                String centerCity = result.getAddressDetail().province;
                Log.i("Test", "=================" + centerCity);
                showCityBallParks(centerCity, false);
            }
        }
    };

    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            Log.i("Test", "========onMapStatusChangeFinish========" + mapStatus.toString());
            // Reads zoom from the live map status; at 8 or more the centre is reverse-geocoded and
            // the answer arrives later in onGetReverseGeoCodeResult.
            if (mBaiduMap.getMapStatus().zoom >= ZOOM_LEVEL_SHOW_SIMPLE_INFO) {
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            } else {
                showStatisticsBallParks();
            }
        }
    };

    /**
     * Starts for a result; the city extra seeds the first course query, and the chosen province
     * comes back through getProvince.
     */
    public static void start(Activity context, int requestCode, String city) {
        Intent intent = new Intent(context, BallParkMapActivity.class);
        intent.putExtra("city", city);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the province name placed under "data" when a totals marker is tapped; getStringExtra
     * gives null if it is absent.
     */
    public static String getProvince(Intent data) {
        return data.getStringExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored mInitCityName is used instead of the intent.
        if (savedInstanceState == null) {
            mInitCityName = getIntent().getStringExtra("city");
        }
    }

    @SuppressWarnings("unused")
    @InjectInit
    private void init() {
        // Wires the back button and map listeners, asks for one location fix, creates the
        // geocoder, then draws the initial courses.
        setMenuVisible(false);
        iv_click_back.setOnClickListener(this);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
        mLocationHelper = new LocationHelper(this);
        mLocationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location location) {
                mCurrentLocation = location;
                setCurrentLocation(location);
            }
        });
        // 创建
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
        // True makes the camera fit the initial courses; a null or empty name draws nothing and
        // leaves the map as it is.
        showCityBallParks(mInitCityName, true);
    }

    private void showCityBallParks(final String cityName, final boolean isAuto) {
        // Set before the empty and duplicate checks, so any newer request, even for the province
        // already shown, makes an earlier in-flight response for another province be dropped.
        pendingCityName = cityName;
        if (!TextUtils.isEmpty(cityName) && !cityName.equals(lastCityName)) {
            List<BookParkMapInfo> ballParks = ballParkCache.get(cityName);
            // Cache miss: the list is fetched for the current user, stored even if a newer
            // province is now pending, but drawn only if it is still the pending one.
            if (ballParks == null || ballParks.isEmpty()) {
                BookBallApi bookBallApi = APIFactory.get(BookBallApi.class);
                bookBallApi.getBookingOrderMapInfo(App.app.getUserId_2(), cityName, new PrintMessageCallback<GetBookingOrderMapInfo>(this) {
                    @Override
                    public void onSuccess(GetBookingOrderMapInfo data) {
                        if (data.isPackSuccess()) {
                            List<BookParkMapInfo> ballParks = data.getList();
                            if (ballParks != null && !ballParks.isEmpty()) {
                                ballParkCache.put(cityName, ballParks);
                                if (cityName.equals(pendingCityName)) {
                                    lastCityName = cityName;
                                    addDetailOverlayList(ballParks, isAuto);
                                }
                            }
                        } else {
                            // Server-reported failure is shown as a short toast and nothing is
                            // cached or drawn.
                            Toast.makeText(BallParkMapActivity.this, data.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Cache hit draws at once, with no request.
                lastCityName = cityName;
                addDetailOverlayList(ballParks, isAuto);
            }
        }
    }

    private void showStatisticsBallParks() {
        // Clearing both names makes the next zoom-in redraw courses even for the same province,
        // and discards any course response still in flight.
        lastCityName = null;
        pendingCityName = null;
        // Only an empty cache triggers a request; once filled, zooming out just redraws the stored
        // totals.
        if (statisticsCache == null || statisticsCache.isEmpty()) {
            BookBallApi bookBallApi = APIFactory.get(BookBallApi.class);
            bookBallApi.getBookProvinceStatistics(App.app.getUserId_2(), new PrintMessageCallback<GetBookProvinceStatisticsResponse>(this) {
                @Override
                public void onSuccess(GetBookProvinceStatisticsResponse data) {
                    if (data.isPackSuccess()) {
                        List<ProvinceCountStatistics> statisticsList = data.getList();
                        if (statisticsList != null && !statisticsList.isEmpty()) {
                            statisticsCache = statisticsList;
                            addStatisticsOverlayList(statisticsList);
                        }
                    } else {
                        Toast.makeText(BallParkMapActivity.this, data.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            addStatisticsOverlayList(statisticsCache);
        }
    }

    private void setCurrentLocation(Location location) {
        // Shows the device position and heading; the configuration passes null mode and null icon
        // with direction enabled.
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        MyLocationConfiguration configuration = new MyLocationConfiguration(null, true, null);
        mBaiduMap.setMyLocationConfigeration(configuration);
    }

    private void addDetailOverlayList(List<BookParkMapInfo> ballParks, boolean isAuto) {
        // Clearing first removes totals or earlier course markers, so the map holds only this
        // province's courses.
        mBaiduMap.clear();
        // Every course position is added so the bounds span all markers drawn below.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (ballParks != null && !ballParks.isEmpty()) {
            for (BookParkMapInfo ballPark : ballParks) {
                builder.include(new LatLng(ballPark.latlon.latitude, ballPark.latlon.longitude));
                // 位置
                LatLng location = new LatLng(ballPark.latlon.latitude, ballPark.latlon.longitude);
                // icon
                Bitmap icon = createOverlayBitmap(this, ballPark);
                MarkerOptions markerOptions = BDMapUtils.buildMarkerOptions(ballPark.ballName, icon, location);
                // Centres the composite bitmap on the course's coordinates.
                markerOptions.anchor(0.5f, 0.5f);
                // 画在地图上
                Overlay overlay = mBaiduMap.addOverlay(markerOptions);
                Bundle extraInfo = new Bundle();
                extraInfo.putParcelable("ball", ballPark);
                extraInfo.putString("tag", "detail");
                // The click handler reads the tag "detail" and the course under "ball" back from
                // this bundle.
                overlay.setExtraInfo(extraInfo);
            }
            // Only the initial draw refits the camera; that move ends in a status-change callback
            // and is then handled like any user move, refitting nothing.
            if (isAuto) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                mBaiduMap.setMapStatus(mapStatusUpdate);
            }
        }
    }

    private void addStatisticsOverlayList(List<ProvinceCountStatistics> statisticsList) {
        // Removes course markers before the per-province totals are drawn.
        mBaiduMap.clear();
        if (statisticsList != null && !statisticsList.isEmpty()) {
            for (ProvinceCountStatistics statistics : statisticsList) {
                // 位置
                LatLng location = new LatLng(statistics.latlon.latitude, statistics.latlon.longitude);
                // icon
                if (statisticsViewHolder == null) {
                    statisticsViewHolder = new StatisticsViewHolder(this);
                }
                statisticsViewHolder.fillData(statistics);
                // The shared view was refilled just above, so this marker is built with this
                // province's name and count.
                MarkerOptions markerOptions = BDMapUtils.buildMarkerOptions(null, statisticsViewHolder.bodyView, location);
                markerOptions.anchor(0.5f, 0.5f);
                // 画在地图上
                Overlay overlay = mBaiduMap.addOverlay(markerOptions);
                Bundle extraInfo = new Bundle();
                extraInfo.putParcelable("statistics", statistics);
                extraInfo.putString("tag", "statistics");
                // The tag "statistics" and the province object let the click handler return the
                // province name.
                overlay.setExtraInfo(extraInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_click_back:
                finish();
                break;
        }
    }

    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Stays false only when a detail marker carries no course; every other path consumes
            // the click.
            boolean flag = false;
            // The tag written when the overlay was added picks the branch; any other tag falls
            // through and returns true.
            String tag = marker.getExtraInfo().getString("tag");
            if ("statistics".equals(tag)) {
                ProvinceCountStatistics statistics = marker.getExtraInfo().getParcelable("statistics");
                if (statistics != null) {
                    // Reuses the launching intent, so its city extra goes back alongside the
                    // chosen province under "data".
                    Intent intent = getIntent();
                    intent.putExtra("data", statistics.name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if ("detail".equals(tag)) {
                BookParkMapInfo ball = marker.getExtraInfo().getParcelable("ball");
                if (ball == null) {
                    return flag;
                }
                // Exactly one bookable entry opens details by bookballKey; any other count opens
                // the course's list, which needs the device position.
                if (ball.bookCount == 1) {
                    // 前往场馆详情
                    BallParkDetailsActivity.start(BallParkMapActivity.this, ball.bookballKey);
                } else {
                    if (mCurrentLocation == null) {
                        Toast.makeText(BallParkMapActivity.this, "无法获取到位置", Toast.LENGTH_SHORT).show();
                        // Returns true so the tap is consumed even though nothing opens.
                        return true;
                    }
                    // 前往场馆列表
                    BallParkGoodsListActivity.start(BallParkMapActivity.this, ball.ballKey, ball.ballName, mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                }
            }
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Baidu MapView's lifecycle follows the activity through onPause, onResume and here in
        // onDestroy.
        mapView.onDestroy();
        mLocationHelper.stop(); // 释放定位
        if (mSearch != null) {
            mSearch.destroy();
        }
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

    /**
     * Builds a marker image: the red or blue pin centred on top, and below it a nine-patch bubble
     * holding the short course name then the price.
     */
    private static Bitmap createOverlayBitmap(Context context, BookParkMapInfo data) {
        int resid = -1;
        // isLeague 1 picks the red pin and red price text; any other value picks blue.
        if (data.isLeague == 1) {
            resid = R.drawable.booking_location_red;
        } else {
            resid = R.drawable.booking_location_blue;
        }
        String str_payInfo = "¥ " + AppUtils.getMoneyNoDotString(data.price);
        int paytextColor = data.isLeague == 1 ? context.getResources().getColor(R.color.booking_red) : context.getResources().getColor(R.color.booking_blue);
        String ballName = data.ballSimpleName;

        float density = context.getResources().getDisplayMetrics().density;
        // 创建bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resid);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true); // 设置抗锯齿
        paint.setTextSize(ViewUtils.sp2px(context, 12));
        // 测量文字尺寸
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float ballNamewidth = paint.measureText(ballName);
        float paywidth = paint.measureText(str_payInfo);
        // 5 dp gap between name and price; at density 2 that is 10 px.
        float dpss = 5f * density;
        // Text row width, e.g. name 60 px + price 30 px + gap 10 px = 100 px.
        float width = ballNamewidth + paywidth + dpss;
        float height = (fontMetrics.bottom - fontMetrics.top);
        // The canvas is as wide as the wider of text row and pin, and as tall as pin plus one text
        // line, before the bubble's padding is added below.
        int bitmapWidth = (int) Math.max(width, bitmap.getWidth());
        int bitmapHeight = (int) (height + bitmap.getHeight());

        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_white_shadow_corner);

        byte[] chunk = bg.getNinePatchChunk();
        Rect rect = new Rect();
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(context.getResources(), bg, chunk, NinePatchChunk.deserialize(chunk).mPaddings, null);
        // rect receives the nine-patch padding, used to size the bubble and the output canvas.
        ninePatchDrawable.getPadding(rect);

        int left = 0;
        int top = 0;
        // The bubble is never smaller than its source image; with padding 8 + 8 and text 100, a 40
        // px image stretches to 116 px.
        int right = Math.max(bg.getWidth(), (int) (rect.left + width + rect.right));
        int bottom = Math.max(bg.getHeight(), (int) (rect.top + height + rect.bottom));
        ninePatchDrawable.setBounds(left, top, right, bottom);

        // Padding is added on each side, so a 100 px text row becomes a 116 px wide bitmap.
        bitmapWidth += rect.left;
        bitmapWidth += rect.right;
        bitmapHeight += rect.top;
        bitmapHeight += rect.bottom;

        Bitmap outBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        // 创建画布
        Canvas canvas = new Canvas(outBitmap);

        // 绘制图标
        // 将icon居中
        canvas.drawBitmap(bitmap, (bitmapWidth - bitmap.getWidth()) / 2, 0, paint);
        // 绘制背景
        canvas.translate(0, bitmap.getHeight());
        ninePatchDrawable.draw(canvas);

        // 绘制文字
        float textStartX = (right - left - width) / 2f;
        // Centres the line box vertically in the bubble, then subtracts fontMetrics.top, which is
        // negative, to turn that box's top into a baseline y.
        float textStartY = (bottom - top - fontMetrics.descent + fontMetrics.ascent) / 2f - fontMetrics.top;
        canvas.translate(textStartX, textStartY);
        paint.setColor(context.getResources().getColor(R.color.text_color_dark));
        canvas.drawText(ballName, 0, 0, paint);
        // Moves past the name and the gap so the price starts 5 dp after it, in its own colour.
        canvas.translate(ballNamewidth + dpss, 0);
        paint.setColor(paytextColor);
        canvas.drawText(str_payInfo, 0, 0, paint);

        // The decoded pin and bubble images are freed once drawn; only the composite is returned.
        bitmap.recycle();
        bg.recycle();
        return outBitmap;
    }
}
