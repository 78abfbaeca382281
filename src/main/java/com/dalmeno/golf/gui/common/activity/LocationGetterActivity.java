/*
 * Lets the user pick a nearby place and returns it to the activity that started this one for a
 * result. init asks for one location fix. It then runs a paged nearby keyword search around that
 * point. Results fill a list with one checked row, and that row's place is marked on the map. The
 * right menu button takes a map snapshot, saves it to a cache file and returns a parcelable
 * LocationInfo under the "data" extra. The fields pageIndex and adapter are shared by the search,
 * result, refresh and click paths: adapter is null exactly while pageIndex is 0.
 */
package com.dalmeno.golf.gui.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.dalmeno.golf.R;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.BitmapUtils;

import java.io.File;
import java.util.List;

@InjectLayer(value = R.layout.activity_get_location, parent = R.id.common)
public class LocationGetterActivity extends BasicActivity implements OnGetPoiSearchResultListener{

    /**
     * 启动此页面是获取位置信息使用的
     */
    public static void start(Activity activity, int requestCode){
        Intent intent = new Intent(activity, LocationGetterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 通过Onresult拿到从此Activity返回的信息
     */
    public static LocationInfo getLocationInfo(Intent intent){
        return intent.getParcelableExtra("data");
    }

    @InjectAll
    private Views v;
    @InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), down = true, pull = true)
    private ListView addr_list;
    /**
     * Both stay 0.0 until the one-shot location callback fills them; search() always uses them as
     * the centre, so a search started before the fix is centred on 0.0.
     */
    private double lat,lon;
    private BaiduMap baiduMap;
    private PoiSearch poiSearch;
    private LocationHelper locationHelper;
    private POIAdapter adapter;
    /**
     * The page number for the next search. At 0 the next successful result builds a new adapter;
     * above 0 the result is appended. It only goes up after a non-empty successful result.
     */
    private int pageIndex=0;

    private static final int PAGE_COPACITY = 20;;

    @InjectInit
    private void init(){
        initRight(R.string.finish);
        v.input.setText("高尔夫");
        // Pressing the keyboard's search action restarts paging from page 0. Returning true
        // consumes the action; other actions are left to the default handling.
        v.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flag = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    adapter = null;
                    pageIndex = 0;
                    search();
                    flag = true;
                }
                return flag;
            }
        });
        baiduMap = v.mapView.getMap();
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        locationHelper = new LocationHelper(this);
        // The first search is started only from here, once the position is known.
        locationHelper.getLocationOnce(new LocationListener() {

            @Override
            public void onReceiveLocation(Location bdLocation) {
                lat = bdLocation.getLatitude();
                lon = bdLocation.getLongitude();
                search();
            }

        });
    }

    protected void itemClick(AdapterView<?> parent, View view,
                             int position, long id){
        // adapter is null before the first non-empty result and after a reset, so taps are ignored
        // then.
        if(adapter == null) return;
        PoiInfo info = adapter.getDataAt(position);
        adapter.setChecked(info);
    }

    @Override
    protected void onDestroy() {
        // The MapView is forwarded the lifecycle calls, as the Baidu map SDK requires, and the
        // search and location helpers are released with the activity.
        super.onDestroy();
        v.mapView.onDestroy();
        poiSearch.destroy();
        locationHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        v.mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        v.mapView.onPause();
    }

    public void click(View v){
        switch (v.getId()) {
            case R.id.tv_second_menu_right:{
                // The button stays disabled until the snapshot callback runs, so repeated taps
                // cannot start several snapshots or finish twice.
                tv_second_menu_right.setEnabled(false);
                baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {

                    @Override
                    public void onSnapshotReady(Bitmap shot) {
                        tv_second_menu_right.setEnabled(true);
                        InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(LocationGetterActivity.this.v.input.getWindowToken(), 0);
                        // Without results or a selection the activity simply stays open and no
                        // result is set.
                        if(adapter == null) return;
                        PoiInfo info = adapter.getCheckInfo();
                        if(info == null) return;
                        LocationInfo locationInfo = new LocationInfo();
                        if(shot != null) {//把截图放到一个位置
                            // The file name is the current time in milliseconds, so each pick
                            // writes a new file in the cache directory.
                            File saveFile =  new File(FileUtils.CACHE_DIR, "" + System.currentTimeMillis());
                            BitmapUtils.BitmapToFile(shot,saveFile);
                            locationInfo.setThumbnailUri(Uri.fromFile(saveFile));
                        }
                        locationInfo.setAddress(info.address);
                        // The E6 fields of the picked location are copied as they are into the
                        // latitude and longitude fields.
                        locationInfo.setLatitude(info.location.latitudeE6);
                        locationInfo.setLongitude(info.location.longitudeE6);
                        locationInfo.setName(info.name);
                        // The launching intent is reused as the result intent; getLocationInfo
                        // reads the same "data" key.
                        Intent intent = getIntent();
                        intent.putExtra("data", locationInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
            default:
                break;
        }
    }

    private void addMarker(LatLng latLng){
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        baiduMap.addOverlay(option);
    }

    private void search(){
        String keyWords = v.input.getText().toString().trim();
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        // The keyword comes from the input box. The centre is the fixed position, results are
        // sorted nearest first with PAGE_COPACITY (20) per page, and pageNum is the current
        // pageIndex. The answer arrives asynchronously in onGetPoiResult.
        option.location(new LatLng(lat, lon));
        option.sortType(PoiSortType.distance_from_near_to_far);
        option.pageCapacity(PAGE_COPACITY);
        option.pageNum(pageIndex);
        option.radius(5000);
        option.keyword(keyWords);
        poiSearch.searchNearby(option);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult detailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Both refresh indicators are closed on every answer, including errors and empty pages, so
        // a pull never stays spinning.
        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
        PullToRefreshManager.getInstance().onFooterRefreshComplete();
        if(poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiInfos = poiResult.getAllPoi();
            if(poiInfos != null && poiInfos.size()>0) {
                // Example: after a reset the first page (pageIndex 0) builds a new adapter,
                // selects its first item and moves pageIndex to 1. A pull-up then asks for page 1
                // and appends it, and pageIndex becomes 2. An empty or failed page changes
                // nothing, so the same page is asked for again next time.
                if(pageIndex == 0 ) {
                    adapter = new POIAdapter(poiInfos,this);
                    addr_list.setAdapter(adapter);
                    adapter.setChecked(poiInfos.get(0));
                }else {
                    adapter.addDataListAtLast(poiInfos);
                }
                pageIndex ++;
            }
        }

    }

    @InjectPullRefresh
    public void call(int type) {
        switch(type) {
            case 1://上拉加载
                search();
                break;
            case 2://下拉刷新
                adapter = null;
                pageIndex = 0;
                search();
                break;
        }
    }

    /**
     * Holds the single selected place in checkInfo. Selecting a place redraws the rows so that
     * only the row equal to checkInfo shows as checked.
     */
    private class POIAdapter extends BaseObjectAdapter<PoiInfo>{

        private PoiInfo checkInfo;

        public POIAdapter(List<PoiInfo> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_poi_info, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.addr_info = (TextView)convertView.findViewById(R.id.address);
                viewHolder.isChecked = (CheckBox)convertView.findViewById(R.id.is_checked);
                viewHolder.name = (TextView)convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final PoiInfo poiInfo = getDataAt(position);
            viewHolder.addr_info.setText(poiInfo.address);
            viewHolder.name.setText(poiInfo.name);
            // The listener is installed before the checked state is set, so restoring a checked
            // row fires it and re-applies the same selection. Unchecking a box does not clear
            // checkInfo, so the next redraw checks that row again.
            viewHolder.isChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if(isChecked){
                        setChecked(poiInfo);
                    }

                }
            });
            if(poiInfo.equals(checkInfo)){
                viewHolder.isChecked.setChecked(true);
            }else{
                viewHolder.isChecked.setChecked(false);
            }
            return convertView;
        }

        public void setChecked(PoiInfo poiInfo){
            checkInfo = poiInfo;
            // Clearing the map first removes the previous marker, so only the selected place is
            // marked.
            baiduMap.clear();
            addMarker(poiInfo.location);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(poiInfo.location));
            notifyDataSetChanged();
        }

        public PoiInfo getCheckInfo(){
            return checkInfo;
        }

        private class ViewHolder{
            private TextView addr_info;
            private CheckBox isChecked;
            private TextView name;
        }

    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled so the caller does not look for the "data" extra.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void back() {
        super.back();
        InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        // The keyboard is only hidden when some view in the window currently has focus.
        View focus = this.getWindow().getCurrentFocus();
        if(focus != null) {
            inputmanger.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private class Views{
        private MapView mapView;
        private EditText input;
    }

    /**
     * Carries the picked place back to the caller through the result intent. The address, name and
     * thumbnail may be null.
     */
    public static class LocationInfo implements Parcelable{

        /**
         * 经度
         */
        private double longitude;
        /**
         * 纬度
         */
        private double latitude;
        /**
         * 位置名称
         */
        private String name;
        /**
         * 地址
         */
        private String address;
        /**
         * 缩略图
         */
        private Uri thumbnailUri;

        public double getLongitude() {
            return longitude;
        }
        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
        public double getLatitude() {
            return latitude;
        }
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getAddress() {
            return address;
        }
        public void setAddress(String address) {
            this.address = address;
        }

        public Uri getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(Uri thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (longitude, latitude, name, address, thumbnail) must match the read
            // order in LocationInfo(Parcel); changing one without the other scrambles the fields.
            dest.writeDouble(this.longitude);
            dest.writeDouble(this.latitude);
            dest.writeString(this.name);
            dest.writeString(this.address);
            dest.writeParcelable(this.thumbnailUri, flags);
        }


        public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
            public LocationInfo createFromParcel(Parcel source) {
                return new LocationInfo(source);
            }

            public LocationInfo[] newArray(int size) {
                return new LocationInfo[size];
            }
        };

        public LocationInfo() {
        }

        protected LocationInfo(Parcel in) {
            this.longitude = in.readDouble();
            this.latitude = in.readDouble();
            this.name = in.readString();
            this.address = in.readString();
            // The Uri class loader is passed so that the parcelable thumbnail written by
            // writeParcelable can be recreated.
            this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        }


    }
}
