/*
 * Shows the user's footprint posts both as a paged list and as markers on a map, fetched from a
 * server query keyed by the device's current location. loadList resets to page 1, waits for one
 * location fix, requests ten rows, rebuilds the list adapter and then posts message 1 to
 * uiHandler, which clears the map, drops a marker per row and fits the camera to them. Scrolling
 * to the list end while idle fetches the next page and appends it to the same adapter, guarded by
 * isLoading. Double-tapping the map hides the bottom panel; the second left button shows it again
 * and reloads page 1.
 */
package com.dalmeno.golf.gui.footprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ZuJiBean;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.footprint.adapter.ZuJiAdapter;
import com.dalmeno.golf.utils.OKHttpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FootPrintActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private static final int accuracyCircleFillColor = 0xAAFFFF88;
	private static final int accuracyCircleStrokeColor = 0xAA00FF00;
	ImageView zjll_second_menu_left, zjll_second_menu_left2;
	ListView lv_footprint;
	MapView mMapView;
	BaiduMap mBaiduMap;
	BaiduMap.OnMarkerClickListener markerClickListener;
	TextView zjtv_second_menu_right;
	BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private LocationHelper locationHelper;
	boolean isFirstLoc = true; // 是否首次定位
	LinearLayout xiabian;
	/**
	 * Collects every marker position so the camera can be fitted to all of them; uiHandler
	 * recreates it on each redraw so points from an earlier load don't linger.
	 */
	LatLngBounds.Builder bounds = new LatLngBounds.Builder();
	/**
	 * Holds the last page-1 response; both the map markers and the list item clicks read its rows.
	 * Later pages are appended to the adapter only, so the map shows page-1 rows.
	 */
	ZuJiBean bean;
	/**
	 * Page number sent to the server, starting at 1; loadList resets it and each next-page request
	 * increments it before the location fix is requested.
	 */
	int page = 1;
	View footer;
	boolean isLoading;
	/**
	 * lastVisibleItem and totalItemCount are written by onScroll and compared in
	 * onScrollStateChanged to tell that the end of the list is on screen.
	 */
	int lastVisibleItem;
	int totalItemCount;
	ZuJiAdapter adapter;
	private Button whether_btn_confirm;
	private Button whether_btn_cancle;
	List<ZuJiBean.RowsEntity> list;
	TextView whether_cancle_tv;
	/**
	 * True while the bottom panel is shown; the map double-tap sets it false and the second left
	 * button sets it back to true.
	 */
	boolean is=true;

	/**
	 * Opens this screen with a plain explicit intent carrying no extras.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, FootPrintActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.footprint);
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
		locationHelper = new LocationHelper(this);

		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));

		// 双击地图时隐藏下方列表
		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

			@Override
			public void onMapDoubleClick(LatLng point) {
				// The flag makes repeated double taps do nothing until the panel has been restored
				// through the second left button.
				if(is){
					is=false;
					xiabian.setVisibility(View.GONE);
					zjll_second_menu_left.setVisibility(View.GONE);
					zjll_second_menu_left2.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Get a reference for the custom view SwipeRefreshLayout
		final SwipeRefreshLayout swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);


		// Set a color scheme for the SwipeRefreshLayout. Each color represents
		// a
		// part of the circular indeterminate progress bar.
		swipeView.setColorSchemeResources(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light);

		// Sets the size of the progress indicator
		swipeView.setSize(SwipeRefreshLayout.LARGE);

		// Set the OnRefreshListener on the SwipeRefreshLayout
		swipeView
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The spinner is stopped after 100 ms, before loadList has even sent its
						// request; the load's own result never touches the spinner.
						swipeView.setRefreshing(true);
						Log.d("Swipe", "Refreshing Number");
						(new Handler())
								.postDelayed(new Runnable() {
									@Override
									public void run() {
										swipeView.setRefreshing(false);
										loadList();
									}
								}, 100);
					}
				});
		// The footer is inflated without a parent and added once here, then kept hidden until a
		// next-page load starts.
		footer = LayoutInflater.from(this).inflate(
				R.layout.footer_loadmore, null);
		lv_footprint.addFooterView(footer);
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		lv_footprint.setOnScrollListener(this);
		loadList();

	}
	/**
	 * Resets paging and asks for a single location fix; the request is sent only from the location
	 * callback, so nothing loads until a fix arrives.
	 */
	private void loadList()
	{
		page=1;
		locationHelper.getLocationOnce(new LocationListener() {

			@Override
			public void onReceiveLocation(Location address) {
				HashMap<String, Object> params=new HashMap<>();
				params.put("page", ""+page);
				params.put("rows", "10");
				params.put("userId", ""+App.app.getUserId_2());
				// Longitude goes in yIndex and latitude in xIndex, matching how uiHandler rebuilds
				// each marker as LatLng(xIndex, yIndex).
				params.put("yIndex", ""+address.getLongitude());
				params.put("xIndex", ""+address.getLatitude());
				params.put("searchState", "-1");
				params.put("moodType", "1");
				OKHttpUtils.asyncGet("http://www.golfapp.example:8081/dagaoerfu/userMood/queryPage.do?", params, FootPrintActivity.this, new ObjectCallback(ZuJiBean.class, null,new PrintMessageCallback<ZuJiBean>(FootPrintActivity.this) {
					@Override
					public void onSuccess(ZuJiBean result) {
						bean=result;
						// Clearing the flag here also undoes an empty next page, which left it
						// set, so paging works again after a reload.
						isLoading = false;
						footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
						// Puts back the footer that an empty next page removed.
						if (lv_footprint.getFooterViewsCount() == 0) {
							lv_footprint.addFooterView(footer);
						}
						// A fresh adapter replaces any pages appended earlier, so after a reload
						// the list holds only page-1 rows.
						adapter = new ZuJiAdapter(bean.getRows(), FootPrintActivity.this);
						lv_footprint.setAdapter(adapter);
						lv_footprint.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
													int position, long id) {

								Intent intent = new Intent();
								intent.setClass(FootPrintActivity.this,
										FootXiangQingActivity.class);
								Bundle bundle = new Bundle();
								// The tapped row travels as a Serializable extra under the key
								// user, which FootXiangQingActivity reads back.
								bundle.putSerializable("user", (Serializable) bean
										.getRows().get(position));
								intent.putExtras(bundle);
								startActivity(intent);

							}


						});
						
						// uiHandler was built on the main thread along with the activity, so
						// posting to it runs the map redraw there whichever thread delivers
						// onSuccess.
						Message msg =new Message();
						msg.what=1;
						uiHandler.sendMessage(msg);
					};
				}));
				
			}
		});
		
		
		
	}
	/**
	 * Acts only on what == 1, redrawing all markers from bean; any other code is ignored.
	 */
	Handler uiHandler=new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding);
				// Overlays, bounds and the listener chain are all reset first, so a reload never
				// keeps markers or click handlers from a previous load.
				mBaiduMap.clear();
				bounds = new LatLngBounds.Builder();
				markerClickListener = null;
				if (bean != null) {
					// With zero rows the map stays cleared and the camera is left where it was.
					if (bean.getRows().size() > 0) {
						for (int i = 0; i < bean.getRows().size(); i++) {
							// 构建MarkerOption，用于在地图上添加Marker
							Marker mMarkeri = (Marker) mBaiduMap
									.addOverlay(new MarkerOptions()
											.position(
													new LatLng(bean.getRows()
															.get(i).getXIndex(),
															bean.getRows()
																	.get(i)
																	.getYIndex()))
											.icon(bitmap));

							// Same latitude and longitude as the marker, so the fitted box covers
							// every marker.
							bounds.include(new LatLng(bean.getRows().get(i)
									.getXIndex(), bean.getRows().get(i)
									.getYIndex()));

							// 生成一个Button用于在地图中显示InfoWindow
							Button buttoni = new Button(
									getApplicationContext());
							// One button per row serves only as the info window's picture; it is
							// turned into a bitmap each time its marker is clicked.
							buttoni.setBackgroundResource(R.drawable.custom_info_bubble);
							buttoni.setTextColor(Color.BLACK);
							buttoni.setText(bean.getRows().get(i).getGolfName());

							// A final copy, so the anonymous click listener can capture the
							// marker; other markers go on to the listener set before.
							final Marker rowMarker = mMarkeri;
							final BaiduMap.OnMarkerClickListener previous = markerClickListener;

							// Each row installs a new listener that wraps the one before, so with
							// three rows a click tests row 3's marker, then row 2's, then row 1's;
							// markerClickListener always points at the head of this chain.
							mBaiduMap
									.setOnMarkerClickListener(markerClickListener = new BaiduMap.OnMarkerClickListener() {
										@Override
										public boolean onMarkerClick(
												Marker marker) {
											if (marker == rowMarker) {

												InfoWindow.OnInfoWindowClickListener listener = null;
												listener = new InfoWindow.OnInfoWindowClickListener() {
													@Override
													public void onInfoWindowClick() {
														// Tapping the info window moves the marker 0.005
														// degrees north and east, e.g. from (31.000,
														// 121.000) to (31.005, 121.005), then closes the
														// window.
														LatLng ll = rowMarker.getPosition();
														LatLng llNew = new LatLng(
																ll.latitude + 0.005,
																ll.longitude + 0.005);
														rowMarker.setPosition(llNew);
														mBaiduMap.hideInfoWindow();
													}
												};
												InfoWindow mInfoWindow = new InfoWindow(
														BitmapDescriptorFactory
																.fromView(buttoni),
														rowMarker.getPosition(),
														-47, listener);
												mBaiduMap.showInfoWindow(mInfoWindow);
											} else if (previous != null) {
												return previous.onMarkerClick(marker);
											}
											// True is returned as well when no row in the chain
											// matched the clicked marker.
											return true;
										}
									});
						}
						// Moves and zooms the camera so the box built from every row's position is
						// in view.
						mBaiduMap.setMapStatus(MapStatusUpdateFactory
								.newLatLngBounds(bounds.build()));
						MapStatusUpdateFactory.zoomTo(5.0f);

					}
					
				}
				break;

			default:
				break;
			}
			
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed and location updates are stopped along with the activity.
		mMapView.onDestroy();
		locationHelper.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zjll_second_menu_left:
			finish();
			break;
		case R.id.zjll_second_menu_left2:
			if(!is){
				is=true;
				xiabian.setVisibility(View.VISIBLE);
				zjll_second_menu_left2.setVisibility(View.GONE);
				zjll_second_menu_left.setVisibility(View.VISIBLE);
				
			}
			// Page 1 is reloaded on every press, whether or not the panel had been hidden.
			xiabian.setVisibility(View.VISIBLE);
			loadList();
			break;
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
			int visibleItemCount, int totalItemCount) {
		// The footer counts as an item, e.g. first 5 plus 6 visible gives 11, equal to a total of
		// 11 only when the footer row is showing.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	/*
	 * 列表滚动到底部并停止时加载下一页
	 */
	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState) {
		// Loading needs both the end of the list on screen and the scroll at rest, so a fling past
		// the end triggers at most one load once it stops.
		if (lastVisibleItem == totalItemCount
				&& scrollState == SCROLL_STATE_IDLE) {
			// Prevents duplicate page requests. It is cleared after a non-empty page or a failure.
			// After an empty page it stays set and the footer is removed, so paging stops until
			// page 1 is loaded again.
			if (!isLoading) {
				// The flag is set before the location fix is requested, so a second idle scroll
				// during the wait sends nothing.
				isLoading = true;
				// 开始加载数据
				footer.findViewById(R.id.load_layout).setVisibility(
						View.VISIBLE);
				page++;
				locationHelper.getLocationOnce(new LocationListener() {

					@Override
					public void onReceiveLocation(Location address) {
						HashMap<String, Object> params=new HashMap<>();
						params.put("page", ""+page);
						params.put("rows", "10");
						params.put("userId", ""+App.app.getUserId_2());
						params.put("yIndex", ""+address.getLongitude());
						params.put("xIndex", ""+address.getLatitude());
						params.put("searchState", "-1");
						params.put("moodType", "1");
						OKHttpUtils.asyncGet("http://www.golfapp.example:8081/dagaoerfu/userMood/queryPage.do?", params, FootPrintActivity.this, new ObjectCallback(ZuJiBean.class, null,new PrintMessageCallback<ZuJiBean>(FootPrintActivity.this) {
							@Override
							public void onSuccess(ZuJiBean bean) {
								// A non-empty page is appended to the existing adapter, keeping
								// the earlier rows in place.
								if (bean.getRows().size()!=0) {
									adapter.addAll(bean.getRows());
									isLoading = false;								
									footer.findViewById(R.id.load_layout).setVisibility(
											View.GONE);
								}else {
									Toast.makeText(getApplicationContext(), "已是最后一页", Toast.LENGTH_SHORT).show();
									// Removing the footer lowers totalItemCount by one, and with
									// isLoading still set no further page is asked for.
									lv_footprint.removeFooterView(footer);
								}
							};
							@Override
							public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
								super.onFail(error);
								// Clearing the flag lets the next scroll to the end try again,
								// with page already advanced.
								isLoading = false;
								footer.findViewById(R.id.load_layout).setVisibility(
										View.GONE);
							}
						}));
						
					}
				});
				
				
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
	}
}
