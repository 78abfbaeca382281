/*
 * Shows the user's posted entries both as a paged list and as markers on a map, with live GPS
 * tracking as a fallback. loadList posts page 1 to the query URL in GlobalValue, stores the parsed
 * ZuJiBean in bean, rebuilds the list adapter and sends message 1 to uiHandler. uiHandler then
 * clears the map, adds one marker and name bubble per row and fits the camera around them.
 * Scrolling to the end of the list fetches the next page through the shared page counter and
 * appends its rows to the adapter. The is flag, a double-tap on the map and the second menu icon
 * switch between a map-only view and the list panel, and onResume triggers each load.
 */
package com.dalmeno.golf.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.ZuJiAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ZuJiBean;
import com.dalmeno.golf.utils.GlobalValue;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootPrintActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener{
	
	ZuJiAdapter adapter;
	ListView lv_footprint;
	ImageView zjll_second_menu_left;
	ImageView zjll_second_menu_left2;
	LinearLayout xiabian;
	TextView zjtv_second_menu_right;
	private Button whether_btn_cancle;
	private Button whether_btn_confirm;
	TextView whether_cancle_tv;
	RequestParams params;
	/**
	 * Static, so one value is shared by every instance of this activity; loadList resets it to 1
	 * and the scroll handler raises it before each next-page request.
	 */
	static int page = 1;
	List<ZuJiBean.RowsEntity> list;
	Handler uiHandler;
	MapView mMapView;
	LocationClient mLocClient;
	ZuJiBean bean;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	BaiduMap mBaiduMap;
	/**
	 * Registered with mLocClient in onCreate; it only gets fixes after mLocClient.start(), which
	 * is called only when a load fails or returns no rows.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true; // 是否首次定位
	private static final int accuracyCircleFillColor = 0xAAFFFF88;
	private static final int accuracyCircleStrokeColor = 0xAA00FF00;

	/**
	 * lastVisibleItem and totalItemCount are written by onScroll and read by onScrollStateChanged
	 * to detect the end of the list.
	 */
	int lastVisibleItem;
	int totalItemCount;
	/**
	 * Set while a next-page request is in flight so further idle-at-end events don't send
	 * duplicates; both callbacks clear it.
	 */
	boolean isLoading;
	View footer;
	/**
	 * Collects every marker position so the camera can frame all of them; uiHandler swaps in a
	 * fresh builder before each redraw so old positions don't widen the box.
	 */
	LatLngBounds.Builder bounds = new LatLngBounds.Builder();
	/**
	 * The one marker-click listener finds the tapped marker's bubble here, so the map is cleared
	 * together with this map.
	 */
	Map<Marker, Button> markerButtons = new HashMap<Marker, Button>();
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.footprint);
		SDKInitializer.initialize(getApplicationContext());
		mMapView = (MapView) findViewById(R.id.mp_bmapView);
		zjll_second_menu_left = (ImageView) findViewById(R.id.zjll_second_menu_left);
		zjll_second_menu_left.setOnClickListener(this);
		lv_footprint = (ListView) findViewById(R.id.lv_footprint);
		zjll_second_menu_left2 = (ImageView) findViewById(R.id.zjll_second_menu_left2);
		zjll_second_menu_left2.setOnClickListener(this);
		xiabian = (LinearLayout) findViewById(R.id.xiabian);
		zjtv_second_menu_right = (TextView) findViewById(R.id.zjtv_second_menu_right);
		zjtv_second_menu_right.setOnClickListener(this);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Once started, the client asks for a new fix every 1000 ms, each delivered to myListener.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// 配置定位图层显示方式,自定义定位图标
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));

		// A double-tap hides the list panel and shows the second icon, giving a map-only view;
		// only list mode (is true) reacts, so repeated double-taps do nothing.
		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
			
			@Override
			public void onMapDoubleClick(LatLng arg0)
			{
				if (is) {
					is = false;
					xiabian.setVisibility(View.GONE);
					zjll_second_menu_left.setVisibility(View.GONE);
					zjll_second_menu_left2.setVisibility(View.VISIBLE);
				}
			}
		});

		// Pull-to-refresh stops the spinner after 100 ms and reloads page 1 through loadList,
		// which replaces the list rather than appending to it.
		final SwipeRefreshLayout swipeView = (SwipeRefreshLayout)findViewById(R.id.swipe);
		swipeView.setColorSchemeResources(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light);
		swipeView.setSize(SwipeRefreshLayout.LARGE);
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				swipeView.setRefreshing(true);
				Log.d("Swipe", "Refreshing Number");
				(new Handler()).postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						swipeView.setRefreshing(false);
						loadList();
					}
				}, 100);
			}
		});

		// The footer carries the load-more spinner; it stays hidden until a next-page request
		// starts and is removed once an empty page comes back.
		footer = LayoutInflater.from(this).inflate(R.layout.footer_loadmore, null);
		lv_footprint.addFooterView(footer);
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		lv_footprint.setOnScrollListener(this);
	}

	/**
	 * Always requests page 1 with 10 rows for the stored userId; GlobalValue.wei is sent as yIndex
	 * and GlobalValue.jing as xIndex.
	 */
	private void loadList()
	{
		page = 1;
		params = new RequestParams();
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("rows", "10");
		params.addBodyParameter("userId", App.app.getData("userId") + "");
		params.addBodyParameter("yIndex", GlobalValue.wei+"");
		params.addBodyParameter("xIndex", GlobalValue.jing+"");
		params.addBodyParameter("searchState", -1 + "");// 没有查询状态
		params.addBodyParameter("moodType", 1 + "");
		Log.e("结果11111：", App.app.getData("userId"));
		Log.e("结果y：", GlobalValue.jing+"");
		Log.e("结果x：", GlobalValue.wei+"");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, GlobalValue.URL_USER_USERMOOD_QUERY + "?",
				params, new RequestCallBack<String>() {
					
					@Override
					public void onLoading(long total, long current, boolean isUploading){
						 // Progress is not used; markers are drawn from onSuccess once bean holds
						 // the response.
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("结果：", responseInfo.result + "");
						Gson gson = new Gson();
						bean = gson.fromJson(responseInfo.result, ZuJiBean.class);
						isLoading = false;
						footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
						// The footer may have been removed after the last page, so it is added
						// back to let load-more work again after a reload.
						if (lv_footprint.getFooterViewsCount() == 0) {
							lv_footprint.addFooterView(footer);
						}
						// Message 1 makes uiHandler draw markers from bean. uiHandler is assigned
						// in onResume, so this relies on onResume having run.
						Message msg = new Message();
						msg.what = 1;
						uiHandler.sendMessage(msg);
						// A new adapter built from this response replaces the old one, which drops
						// any pages appended by scrolling.
						adapter = new ZuJiAdapter(bean.getRows(),
								FootPrintActivity.this);
						lv_footprint.setAdapter(adapter);
						// arg2 is used directly as an index into bean.getRows(), read when the
						// click happens, and that row goes to the detail screen under the "user"
						// key.
						lv_footprint.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								Intent intent = new Intent();
								intent.setClass(FootPrintActivity.this,
										FootXiangQingActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("user", bean.getRows()
										.get(arg2));
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// With no list to show, location tracking starts so the map at least
						// centres on the user.
						mLocClient.start();
					}
				});
	}

	/**
	 * Builds a full-width, wrap-height dialog from whether_cancle_act; the cancel button and a tap
	 * outside both close it.
	 */
	protected void JoinToast()
	{
		LayoutInflater inflater1 = LayoutInflater.from(FootPrintActivity.this);
		View view2 = inflater1.inflate(R.layout.whether_cancle_act, null);
		whether_cancle_tv = (TextView) view2
				.findViewById(R.id.whether_cancle_tv);
		whether_cancle_tv.setText("确定删除足迹吗？");
		whether_btn_cancle = (Button) view2
				.findViewById(R.id.whether_btn_cancle);
		whether_btn_confirm = (Button) view2
				.findViewById(R.id.whether_btn_confirm);

		final Dialog dialog = new Dialog(FootPrintActivity.this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view2, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		whether_btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		whether_btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mMapView.onDestroy();
		mLocClient.stop();// 退出时销毁定位
		mBaiduMap.setMyLocationEnabled(false);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.zjll_second_menu_left:
			finish();
			break;
		// Returns from map-only mode by restoring the panel and the first icon, then reloads page
		// 1 in either mode.
		case R.id.zjll_second_menu_left2:
			if (!is) {
				is = true;
				xiabian.setVisibility(View.VISIBLE);
				zjll_second_menu_left2.setVisibility(View.GONE);
				zjll_second_menu_left.setVisibility(View.VISIBLE);
			}
			xiabian.setVisibility(View.VISIBLE);
			loadList();
			break;
		// No result is read back; the list refreshes on return because onResume calls loadList.
		case R.id.zjtv_second_menu_right:
			Intent intent2 = new Intent();
			intent2.setClass(FootPrintActivity.this, AddFootPrintActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// One past the last visible index, and the count includes the footer row; e.g. first 5, 6
		// visible, total 11 gives 11 == 11, so the end is on screen.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	boolean is = true;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Fires only when scrolling has stopped with the last row visible and no request is
		// already pending.
		if (lastVisibleItem == totalItemCount
				&& scrollState == SCROLL_STATE_IDLE) {
			if (!isLoading) {
				isLoading = true;
				footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
				// Raised before the request is sent; onFailure lowers it again.
				page++;
				params = new RequestParams();
				params.addBodyParameter("page", page + "");
				params.addBodyParameter("rows", "10");
				params.addBodyParameter("userId", App.app.getData("userId"));
				params.addBodyParameter("yIndex", GlobalValue.wei+"");
				params.addBodyParameter("xIndex", GlobalValue.jing+"");
				params.addBodyParameter("searchState", -1 + "");// 没有查询状态
				params.addBodyParameter("moodType", 1 + "");
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, GlobalValue.URL_USER_USERMOOD_QUERY
						+ "?", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						Gson gson = new Gson();
						ZuJiBean bean = gson.fromJson(responseInfo.result,
								ZuJiBean.class);
						isLoading = false;
						footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
						// An empty page means no more data: a toast is shown and the spinner
						// footer is taken out of the list.
						if (bean.getRows().size() != 0) {
							// Appends to the adapter built by loadList; this bean is local, so the
							// field bean and the map markers still hold page 1 only.
							adapter.addAll(bean.getRows());
						} else {
							Toast.makeText(getApplicationContext(), "已是最后一页", 0).show();
							lv_footprint.removeFooterView(footer);
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading){
						// Progress is not used; onSuccess and onFailure clear isLoading and hide
						// the footer.
					}
					
					
					@Override
					public void onFailure(HttpException error, String msg)
					{
						// The page was not loaded, so the next scroll to the end asks for it again.
						page--;
						isLoading = false;
						footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
					}
				});
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mMapView.onResume();
		// Each time the activity comes to the front, including on return from the detail and add
		// screens, page 1 is reloaded.
		loadList();
		uiHandler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					 //定义Maker坐标点
					BitmapDescriptor bitmap = BitmapDescriptorFactory
						    .fromResource(R.drawable.icon_gcoding);
					// Old markers, the bounds and the marker-to-bubble map are all reset so a
					// reload doesn't pile up stale entries.
					mBaiduMap.clear();
					bounds = new LatLngBounds.Builder();
					markerButtons.clear();
					// bean stays null until the first successful load.
					if (bean!=null) {
						if (bean.getRows().size() > 0) {
							for (int i = 0; i < bean.getRows().size(); i++) {
								// 构建MarkerOption，用于在地图上添加Marker 
								final Marker mMarkeri =(Marker)(mBaiduMap.addOverlay(new MarkerOptions()
								        .position(new LatLng(bean.getRows().get(i).getXIndex(), bean.getRows().get(i).getYIndex()))
								        .icon(bitmap)));
								bounds.include(new LatLng(bean.getRows().get(i).getXIndex(), bean.getRows().get(i).getYIndex()));
								// 创建InfoWindow展示的view  
								final Button buttoni = new Button(getApplicationContext());
								buttoni.setBackgroundResource(R.drawable.custom_info_bubble);
								buttoni.setTextColor(Color.BLACK);
								buttoni.setText(bean.getRows().get(i).getGolfName());
								markerButtons.put(mMarkeri, buttoni);
								//添加点击事件
								//定义用于显示该InfoWindow的坐标点
								//创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
								//显示InfoWindow
								mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
									
									@Override
									public boolean onMarkerClick(final Marker arg0) {
										final Button shown = markerButtons.get(arg0);
										if (shown != null) {
											InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener(){
								                public void onInfoWindowClick(){
								                    // Tapping the bubble moves the marker 0.005 degrees
								                    // north and east of where it is, then hides the
								                    // bubble.
								                    arg0.setPosition(new LatLng(arg0.getPosition().latitude + 0.005, arg0.getPosition().longitude + 0.005));
								                    mBaiduMap.hideInfoWindow();
								                }
											};
											// The bubble is the row's button turned into a bitmap,
											// drawn 47 pixels above the marker's position.
											mBaiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(shown), arg0.getPosition(), -47, listener));
										}
										return true;
									}
								});
							}
							// Frames the camera on the box around all markers; with a single row
							// the box shrinks to one point.
							mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));											
							MapStatusUpdateFactory.zoomTo(5);
						} else {
							// The server answered but with no rows, so the map falls back to live
							// location tracking.
							mLocClient.start();
						}
					}
					break;	
				default:
					break;
				}
			}
		};
		
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Heading is fixed at 100 degrees, while accuracy radius and coordinates come from the
			// fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix moves the camera, to zoom 18; later fixes just move the location
			// dot, so the camera stays where the user panned it.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();  
                builder.target(ll).zoom(18.0f);  
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build())); 
				
			}
		}

		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}
	
	
	
}
