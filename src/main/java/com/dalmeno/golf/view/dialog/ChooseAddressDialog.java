/*
 * Shows a bottom-sheet city picker with three tiers, and delivers the chosen region id and name to
 * a listener. The tiers are a fixed grid of hot cities, a grid of first-level regions loaded with
 * fatherId "1", and a list of child regions loaded for whichever grid region is tapped. Every row
 * is a HashMap whose "type" entry is "1" for the selected row and "0" for all others. Tapping a
 * row in a tier clears the marks in the other grid and stores its id and name in city_id and
 * city_name. Each tap overwrites the previous one. The complete button hands over the last pick.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.CityAdapter;
import com.dalmeno.golf.adapter.HotCityAdapter;
import com.dalmeno.golf.adapter.ScreenCityAdapter;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.TCity;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.OKHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ChooseAddressDialog extends DialogFragment {

	private GridView gv_city;
	private ListView city_listView;
	private GridView gv_hot_city;
	private LinearLayout ll_hide_hotcity;
	private LinearLayout ll_hotcity;
	private Button btn_complete;

	/**
	 * Hot-city rows, with the keys city, type and id. They are built locally in onViewCreated and
	 * never fetched.
	 */
	private ArrayList<HashMap<String, Object>> dataList_hotcity=new ArrayList<HashMap<String, Object>>();
	/**
	 * Child rows for the tapped first-level region, with the keys tv_city, city_id and type. These
	 * keys differ from the other two lists.
	 */
	private ArrayList<HashMap<String, Object>> dataList_citys=new ArrayList<HashMap<String, Object>>();
	/**
	 * First-level regions from the fatherId "1" request, with the keys city, id and type.
	 */
	private ArrayList<HashMap<String, Object>> dataList_city=new ArrayList<HashMap<String, Object>>();

	private CommonListBean<TCity> city;
	private CityAdapter city_adapter;
	private ScreenCityAdapter screen_city_adapter;
	private HotCityAdapter city_hotadapter;

	/**
	 * Holds the most recent pick from any tier. The complete button stays inert while this is
	 * null.
	 */
	private String city_id;
	/**
	 * Can be null when the picked region came back without a name, because the "city" or "tv_city"
	 * key is then never put.
	 */
	private String city_name;

	private OnAddressChooseListener onAddressChooseListener;

	/**
	 * Creates and shows the dialog in a single call. The listener goes into a field, not into the
	 * arguments Bundle.
	 */
	public static void chooseAddress(AppCompatActivity activity,OnAddressChooseListener onAddressChooseListener) {
		ChooseAddressDialog dialog = new ChooseAddressDialog();
		dialog.setOnAddressChooseListener(onAddressChooseListener);
		dialog.show(activity.getSupportFragmentManager(), "chooseAddress");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.offer_screen, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		btn_complete=(Button)view.findViewById(R.id.btn_complete);
		gv_city=(GridView) view.findViewById(R.id.gv_city);
		gv_hot_city=(GridView) view.findViewById(R.id.gv_hot_city);
		ll_hide_hotcity=(LinearLayout)view.findViewById(R.id.ll_hide_hotcity);
		city_listView=(ListView)view.findViewById(R.id.city_listView);
		ll_hotcity=(LinearLayout)view.findViewById(R.id.ll_hotcity);
		getDialog().getWindow().setWindowAnimations(R.style.main_menu_animstyle);
		getDialog().setCanceledOnTouchOutside(true);

		// Clearing first keeps the list at eight rows when the view is created again for the same
		// fragment instance.
		dataList_hotcity.clear();
		// The two arrays are paired by index, and the loop below assumes exactly eight entries in
		// each. Position 1, for example, yields the id "10" with citys[1].
		final String[] ids = new String[] { "2","10","232","234","122","267","23","3" };
		final String[] citys = new String[] { "北京","上海","广州","深圳","杭州","海口","重庆","天津" };
		for (int i = 0; i < 8; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("city",citys[i]);
			map.put("type","0");
			map.put("id",""+ids[i]);
			dataList_hotcity.add(map);
		}
		city_hotadapter = new HotCityAdapter(dataList_hotcity,getActivity());
		gv_hot_city.setAdapter(city_hotadapter);
		gv_hot_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//热门城市点击回调
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Single-select: every hot city is reset to "0" before the tapped one is marked
				// "1".
				for (int i = 0; i < dataList_hotcity.size(); i++) {
					dataList_hotcity.get(i).put("type","0");
				}
				dataList_hotcity.get(position).put("type","1");
				city_hotadapter.notifyDataSetChanged();
				//热门城市的点击事件
				city_id=""+ids[position];
				city_name=""+citys[position];
				for (int i = 0; i < dataList_city.size(); i++) {
					dataList_city.get(i).put("type","0");
				}
				// city_adapter stays null until the first-level response arrives, so the grid is
				// notified only once it exists.
				if (city_adapter!=null)
					city_adapter.notifyDataSetChanged();
			}
		});

		ll_hotcity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {//展开更多热门城市信息
				ll_hide_hotcity.setVisibility(View.VISIBLE);
			}
		});

		gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 其他地点市的点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Collapses the expanded hot-city panel and drops the child adapter. The response
				// below then starts a fresh child list.
				ll_hide_hotcity.setVisibility(View.GONE);
				screen_city_adapter=null;
				for (int i = 0; i < dataList_city.size(); i++) {
					dataList_city.get(i).put("type","0");
				}
				dataList_city.get(position).put("type","1");
				city_adapter.notifyDataSetChanged();
				for (int i = 0; i < dataList_hotcity.size(); i++) {
					dataList_hotcity.get(i).put("type","0");
				}
				city_hotadapter.notifyDataSetChanged();
				// Reads "id" with toString, so a region whose getRegion_ID returned null would
				// throw at this point. The name, by contrast, is null-checked.
				String c_id=dataList_city.get(position).get("id").toString();
				city_id=c_id;
				Object name=dataList_city.get(position).get("city");
				city_name=name!=null?name.toString():null;
				LinkedHashMap<String, Object> refreshParams = new LinkedHashMap<String, Object>();
				refreshParams.put("fatherId",dataList_city.get(position).get("id").toString());
				OKHttpUtils.asyncGet(GlobalValue.URL_SELECT_CITY, refreshParams, ChooseAddressDialog.this,
						new ObjectCallback<CommonListBean<TCity>>(CommonListBean.class,TCity.class, new PrintMessageCallback<CommonListBean<TCity>>(getActivity()) {
							@Override
							public void onSuccess(
									CommonListBean<TCity> result) {
								city=result;
								if (city.getRows()!=null) {
									// The adapter is null only on the first response after a grid
									// tap, and that response replaces the earlier children. A
									// response that arrives while an adapter already exists
									// appends its rows and notifies that adapter instead.
									if (screen_city_adapter==null)
										dataList_citys.clear();
									for (TCity str : city.getRows()) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										if (str.getRegion_NAME()!=null)
											map.put("tv_city", str.getRegion_NAME());
										map.put("city_id", str.getRegion_ID());
										map.put("type","0");
										dataList_citys.add(map);
									}
									if (screen_city_adapter==null) {
										screen_city_adapter = new ScreenCityAdapter(city_listView,dataList_citys,R.layout.screen_city_item);
										city_listView.setAdapter(screen_city_adapter);
									}else {
										screen_city_adapter.notifyDataSetChanged();
									}
								}
							}
						}));
			}
		});

		city_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//第三级城市选择回调
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				for (int i = 0; i < dataList_citys.size(); i++) {
					dataList_citys.get(i).put("type","0");
				}
				dataList_citys.get(position).put("type","1");
				if (screen_city_adapter!=null)
					screen_city_adapter.notifyDataSetChanged();

				// A child pick overrides any grid or hot-city pick. Its id comes from "city_id",
				// not "id".
				city_id=""+dataList_citys.get(position).get("city_id").toString();
				Object name=dataList_citys.get(position).get("tv_city");
				city_name=name!=null?name.toString():null;
			}
		});

		btn_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 确定按钮
				// Nothing happens, and the dialog stays open, until a region has been picked and a
				// listener has been set.
				if (city_id != null && onAddressChooseListener != null) {
					onAddressChooseListener.onAddressChoose(city_id, city_name);
					dismiss();
				}
			}
		});

		// The initial first-level load. The grid gets its adapter only when the response reports
		// success, so the grid click handler can assume city_adapter exists.
		LinkedHashMap<String, Object> refreshParams = new LinkedHashMap<String, Object>();
		refreshParams.put("fatherId","1");
		OKHttpUtils.asyncGet(GlobalValue.URL_SELECT_CITY, refreshParams, this,
				new ObjectCallback<CommonListBean<TCity>>(CommonListBean.class, TCity.class, new PrintMessageCallback<CommonListBean<TCity>>(getActivity()) {
					@Override
					public void onSuccess(CommonListBean<TCity> result) {
						city = result;
						if (city.getSuccess()) {

							// Rows are appended to dataList_city without clearing it first.
							for (TCity str : city.getRows()) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								if (str.getRegion_NAME()!=null)
									map.put("city", str.getRegion_NAME());
								map.put("id", str.getRegion_ID());
								map.put("type","0");
								dataList_city.add(map);
							}
							city_adapter = new CityAdapter(dataList_city,getActivity());
							gv_city.setAdapter(city_adapter);
						}
					}
				}));
	}

	@Override
	public int getTheme() {
		return R.style.transparentFrameWindowStyle;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume so the window spans the full width and sits at the bottom, with its
		// height fitted to the content.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setOnAddressChooseListener(OnAddressChooseListener onAddressChooseListener) {
		this.onAddressChooseListener = onAddressChooseListener;
	}

	public interface OnAddressChooseListener {
		void onAddressChoose(String id, String address);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Passes this fragment, the same object given to both asyncGet calls, to
		// OKHttpUtils.cancel once the dialog goes away.
		OKHttpUtils.cancel(this);
	}
}
