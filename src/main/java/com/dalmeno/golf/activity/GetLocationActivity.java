/*
 * Lets the user pick a nearby place and returns it to the caller. On start the device is located
 * once through the Baidu location client, and that point becomes the centre of a Baidu nearby POI
 * search for the text box keyword: nearest first, within 5000 metres, 20 per page. Results fill a
 * checkable list, and checking a row puts a single marker on the map and moves the camera there.
 * The fields pageIndex and adapter are shared by every search trigger and by onGetPoiResult: page
 * 0 builds a new adapter and later pages append to it. The finish button snapshots the map and
 * returns the chosen place with a thumbnail path.
 */
package com.dalmeno.golf.activity;

import com.dalmeno.golf.gui.common.activity.BasicActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.dalmeno.golf.R;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.BitmapUtils;
import com.dalmeno.golf.utils.LocationUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 获得位置信息
 */
@InjectLayer(parent=R.id.common,value=R.layout.activity_get_location)
public class GetLocationActivity extends BasicActivity implements OnGetPoiSearchResultListener{

    /**
     * Created in init and destroyed in onDestroy; this activity is its result listener, so every
     * reply arrives in onGetPoiResult.
     */
    private PoiSearch poiSearch ;
    @InjectAll
    private Views v;
    /**
     * Set only by the first location fix. A keyboard search started before that fix centres on the
     * default 0.0, 0.0.
     */
    private double lat;
    private double lon;
    private LocationUtils locationUtils;
    /**
     * Row taps are routed to itemClick; pull-refresh events reach call.
     */
    @InjectView(binders=@InjectBinder(listeners=OnItemClick.class,method="itemClick"),down=true,pull=true)
    private ListView addr_list;
    /**
     * Next page to request. It is reset to 0 for a fresh search and incremented only when a page
     * brings at least one POI, so an empty or failed page is requested again next time.
     */
    private int pageIndex=0;
    private final static int PAGE_COPACITY=20;
    /**
     * Null means a fresh search is pending; itemClick and the finish snapshot both check for it.
     */
    private POIAdapter adapter;
    private BaiduMap baiduMap;
    @InjectInit
    private void init(){
        initRight(R.string.finish);
        // Default keyword, used by the automatic first search.
        v.input.setText("高尔夫");
        v.input.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag=false;
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    // With the adapter cleared and the page at 0, onGetPoiResult builds a new list
                    // instead of appending to the old one.
                    adapter=null;//初始化adapter
                    pageIndex = 0;//其实位置初始化
                    search();//搜索内容
                    flag=true;
                }
                return flag;
            }
        });

        baiduMap = v.mapView.getMap();
        poiSearch= PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        locationUtils = new LocationUtils();
        locationUtils.getCurrentLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                lat= bdLocation.getLatitude();
                lon=bdLocation.getLongitude();
                // Stopping after one fix keeps lat/lon fixed, so every later page and search uses
                // this same centre.
                locationUtils.getLocClient().stop();//更新一次location以后停止服务
                search();//第一次进来开始搜索。
            }
        });
    }

    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new search clears the adapter while old rows may still be shown, so taps are ignored until it is rebuilt.
        if(adapter==null){
            return;
        }
        final PoiInfo info =adapter.getDataAt(position);
        // Goes through the adapter so the check boxes, marker and camera all move to the tapped
        // place.
        adapter.setChecked(info);
    }

    /**
     * 完成MapView生命周期
     */
    protected void onDestroy() {
        super.onDestroy();
        // Map view, location client and POI search are each released here because nothing else
        // frees them.
        v.mapView.onDestroy();
        locationUtils.getLocClient().stop();
        poiSearch.destroy();
    }

    protected void onResume() {
        super.onResume();
        v.mapView.onResume();
    }

    protected void onPause() {
        super.onPause();
        v.mapView.onPause();
    }

    public void click(View v) {
        switch(v.getId()){
            case R.id.tv_second_menu_right:
                // Disabling prevents repeated snapshots. It is never re-enabled, because every
                // branch of the callback below finishes the activity.
                tv_second_menu_right.setEnabled(false);
                // The snapshot arrives asynchronously, so the result is built inside the callback.
                baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                      if(adapter!=null){
                          PoiInfo info=adapter.getCheckInfo();
                          // No checked place means cancelling; normally the first POI is
                          // pre-selected when results load.
                          if(info==null){//未选中位置，取消返回
                              InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                              inputmanger.hideSoftInputFromWindow(GetLocationActivity.this.v.input.getWindowToken(), 0);
                              setResult(Activity.RESULT_CANCELED);
                              finish();
                              return;
                          }
                          // Reuses the launching intent, so its original extras are returned along
                          // with the new ones.
                          Intent intent = getIntent();
                          // A null snapshot or a failed write only leaves out mapThumbPath; the
                          // place itself is still returned.
                          if(bitmap!=null){
                              try {
                                  File file = FileUtils.createSDDir("Cache");
                                  if (!file.exists()) {
                                      file.mkdirs();
                                  }
                                  // The file is named by the current time in milliseconds, giving
                                  // each snapshot its own file.
                                  File file_path = new File(file, "" + System.currentTimeMillis());
                                  BitmapUtils.getInstance().BitmapToFile(bitmap, file_path);
                                  intent.putExtra("mapThumbPath", file_path.getAbsolutePath());
                              } catch (IOException e) {
                                  e.printStackTrace();
                              }
                          }
                          // E6 values are degrees times one million, e.g. 31.2345 becomes
                          // 31234500.
                          intent.putExtra("lat", info.location.latitudeE6);
                          intent.putExtra("lon", info.location.longitudeE6);
                          intent.putExtra("name",info.name);
                          intent.putExtra("address",info.address);
                          setResult(Activity.RESULT_OK, intent);
                          InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                          inputmanger.hideSoftInputFromWindow(GetLocationActivity.this.v.input.getWindowToken(), 0);
                          finish();
                      }else{
                          InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                          inputmanger.hideSoftInputFromWindow(GetLocationActivity.this.v.input.getWindowToken(), 0);
                          setResult(Activity.RESULT_CANCELED);
                          finish();
                      }
                    }
                });

                break;
            default:
                break;
        }
    }

    private void addMarker(LatLng latLng) {
        // One marker per selection; setChecked clears the map before this is called.
        BitmapDescriptor icon= BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        OverlayOptions option= new MarkerOptions().position(latLng).icon(icon);
        baiduMap.addOverlay(option);
    }

    private class Views{
        private EditText input;
        private MapView mapView;
    }

    /**
     * 开始搜索
     */
    private void search(){
        // The keyword is trimmed, and an empty result is still sent as the keyword.
        String keyWords=v.input.getText().toString().trim();
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.location(new LatLng(lat,lon));
        option.sortType(PoiSortType.distance_from_near_to_far);
        option.pageCapacity(PAGE_COPACITY);
        option.pageNum(pageIndex);//初始化为0
        // Search radius in metres around the located point.
        option.radius(5000);
        option.keyword(keyWords);
        poiSearch.searchNearby(option);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Both refresh indicators end on every reply, errors included, so neither spinner is left
        // running.
        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
        PullToRefreshManager.getInstance().onFooterRefreshComplete();
        if(poiResult.error== SearchResult.ERRORNO.NO_ERROR){
            List<PoiInfo> poiInfos=poiResult.getAllPoi();
            if(poiInfos!=null&&poiInfos.size()>0){
                // A fresh search builds the adapter and pre-selects the nearest POI. For example,
                // page 0 returns 20 rows and pageIndex becomes 1; the next load-more requests page
                // 1 and appends, giving 40 rows.
                if(pageIndex==0) {
                    adapter = new POIAdapter(poiInfos, this);
                    addr_list.setAdapter(adapter);
                    adapter.setChecked(poiInfos.get(0));
                }else{
                    adapter.addDataListAtLast(poiInfos);
                }
                pageIndex ++;
            }
        }
    }

    @InjectPullRefresh
    public void call(int id) {
        // Id 1 requests the next page with the current pageIndex; id 2 clears and restarts from
        // page 0.
        switch(id) {
            case 1:
                search();
                break;
            case 2:
                adapter = null;//初始化adapter
                pageIndex = 0;//其实位置初始化
                search();
                break;
        }
    }

    private class POIAdapter extends BaseObjectAdapter<PoiInfo>{
        /**
         * The single selected POI; rows compare against it with equals on every bind.
         */
        private PoiInfo checkInfo;
        public POIAdapter(List<PoiInfo> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if(view==null){
                view=LayoutInflater.from(context).inflate(R.layout.list_item_poi_info,viewGroup,false);
                viewHolder =new ViewHolder();
                viewHolder.addr_info=(TextView)view.findViewById(R.id.address);
                viewHolder.isChecked=(CheckBox)view.findViewById(R.id.is_checked);
                viewHolder.name=(TextView)view.findViewById(R.id.name);
                view.setTag(viewHolder);
            }else{
                viewHolder =(ViewHolder)view.getTag();
            }
            final PoiInfo poiInfo=getDataAt(position);
            viewHolder.addr_info.setText(poiInfo.address);
            viewHolder.name.setText(poiInfo.name);
            // Recycled rows show a different POI, so a new listener bound to this row's poiInfo is
            // attached on each bind.
            viewHolder.isChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Unchecking is ignored, so the selection changes only when another row is
                    // checked.
                    if(isChecked){
                        setChecked(poiInfo);
                    }
                }
            });

            // Check state is derived from checkInfo on each bind, so after notifyDataSetChanged
            // only the selected row shows as checked.
            if(poiInfo.equals(checkInfo)){
                viewHolder.isChecked.setChecked(true);
            }else{
                viewHolder.isChecked.setChecked(false);
            }
            return view;
        }

        public void setChecked(PoiInfo poiInfo){
            checkInfo=poiInfo;
            // Clearing all overlays before adding the marker leaves exactly one marker on the map.
            baiduMap.clear();
            addMarker(poiInfo.location);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(poiInfo.location));
            // Redraws the rows so the previously checked box is cleared.
            notifyDataSetChanged();
        }

        public PoiInfo getCheckInfo() {
            return checkInfo;
        }

        private class ViewHolder{
            private TextView name;
            private TextView addr_info;
            private CheckBox isChecked;
        }
    }

    /**
     * 后退
     */
    @Override
    public void onBackPressed(){
        // Leaving with the back key always reports a cancelled pick.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
    @Override
    protected void back(){
        super.back();
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using whichever view currently has focus.
        inputmanger.hideSoftInputFromWindow( getWindow().getCurrentFocus().getWindowToken(), 0);
    }
}
