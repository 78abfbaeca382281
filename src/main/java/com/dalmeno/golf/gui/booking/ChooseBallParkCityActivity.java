/*
 * City picker that returns a chosen city name to the caller. The caller starts it with
 * startActivityForResult and reads the answer back with getChooseCity. A name can come from four
 * places: the located city in the list header, the hot-city grid, the pinyin-sorted full list, or
 * the keyword search results. Each of these puts the name into the launch intent under "data",
 * sets RESULT_OK and finishes. init wires the search box, side bar, header and list, then starts a
 * location fix and fetches the hot and full city lists from BookBallApi. Side-bar letters are
 * turned into list positions through ChooseCityAdapter, offset by the header.
 */
package com.dalmeno.golf.gui.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.AllCityBean;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookBallApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择球场城市
 */
@InjectLayer(value = R.layout.activity_choose_ball_park_city, parent = R.id.common)
public class ChooseBallParkCityActivity extends BasicActivity implements SideBar.OnTouchingLetterChangedListener, View.OnClickListener {
    // 定位按钮
    private TextView mTv_locate_city;
    /**
     * mIv_refresh and mTv_locate_city live in the list header, so they are found in initHeaderView
     * rather than injected.
     */
    private ImageView mIv_refresh;
    // 搜索框
    @InjectView
    private EditText et_search;
    // 取消
    @InjectView
    private TextView tv_click_cancel;
    /**
     * Holds the TextViews that doSearch builds; rl_all_container is hidden while these results are
     * shown.
     */
    @InjectView
    private LinearLayout ll_search_result_container;
    // 所有城市
    @InjectView
    private RelativeLayout rl_all_container;
    @InjectView
    private SideBar sideBar;
    @InjectView
    private ListView listView;
    // 定位
    private LocationHelper locationUtils;
    // 热门城市
    private List<AllCityBean.CityBean> mHotCityList;
    // 所有城市
    private List<AllCityBean.CityBean> mAllCityList;
    /**
     * Both adapters start with no data and are filled by getCityList when the response arrives.
     */
    private ChooseCityAdapter mAdapter;
    private HeaderGridAdapter mHeaderGridAdapter;

    public static void start(Activity inActivity, int requestCode) {
        Intent intent = new Intent(inActivity, ChooseBallParkCityActivity.class);
        inActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param data
     * @return 获得用户选择的城市名
     */
    public static String getChooseCity(Intent data) {
        // Reads the "data" key that every selection path writes before finishing.
        return data.getStringExtra("data");
    }

    @InjectInit
    private void init() {
        setMenuVisible(false);
        // Only the IME search action is handled and consumed, even when the box is empty; other
        // actions return false and keep their default handling.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKeyWords = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKeyWords)) {
                        Toast.makeText(ChooseBallParkCityActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    } else {

                        // doSearch reads and checks the text again itself.
                        doSearch();
                    }
                    b = true;
                }
                return b;
            }
        });
        tv_click_cancel.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);

        // The header must be inflated and wired before doLocate runs, because doLocate uses its
        // refresh icon and city label.
        View header = View.inflate(ChooseBallParkCityActivity.this, R.layout.header_choose_ball_park_city, null);
        initHeaderView(header);
        // The header is added before setAdapter, as older ListView versions require.
        listView.addHeaderView(header);
        mAdapter = new ChooseCityAdapter(null, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                // The position counts the header, so the header-wrapping adapter from listView is
                // used rather than mAdapter; a tap on the header yields a null item and is
                // ignored.
                Object item = listView.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                intent.putExtra("data", ((AllCityBean.CityBean) item).getCName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        doLocate();
        getCityList();
    }

    private void doLocate() {
        // The refresh icon spins a full turn about its centre every 500 ms with no end, until the
        // location callback clears the animation.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(false);
        mIv_refresh.startAnimation(rotateAnimation);
        // 定位
        locationUtils = new LocationHelper(ChooseBallParkCityActivity.this);
        locationUtils.getLocationOnce( new LocationListener() {
            @Override
            public void onReceiveLocation(Location bdLocation) {
                mIv_refresh.clearAnimation();
                // The label changes only when the fix carries an address with a non-empty city; a
                // trailing 市 is dropped, so 上海市 becomes 上海.
                if (bdLocation.hasAddr()) {
                    String city = bdLocation.getCity();
                    if (!TextUtils.isEmpty(city)) {
                        if (city.endsWith("市")) {
                            city = city.substring(0, city.length() - 1);
                        }
                        mTv_locate_city.setText(city);
                    }
                }
            }
        });
    }

    private void getCityList() {
        BookBallApi bookBallApi = APIFactory.get(BookBallApi.class);
        bookBallApi.getBookCityList(new PrintMessageCallback<AllCityBean>(ChooseBallParkCityActivity.this) {
            @Override
            public void onSuccess(AllCityBean result) {
                // A null result keeps the earlier lists, and each adapter is updated only when its
                // list is non-null.
                if (result != null) {
                    mHotCityList = result.getHotList();
                    mAllCityList = result.getList();
                }
                if (mHotCityList != null) {
                    mHeaderGridAdapter.setDataList(mHotCityList);
                }
                if (mAllCityList != null) {
                    mAdapter.setDataList(mAllCityList);
                }
            }
        });
    }

    /**
     * 搜索
     */
    private void doSearch() {

        // If the full list has not loaded yet, a non-empty keyword does nothing.
        String keyWord = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(ChooseBallParkCityActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
        } else if (mAllCityList != null) {
            // Plain substring match on the city name, so the keyword 州 matches every name that
            // contains it.
            List<AllCityBean.CityBean> searchList = new ArrayList<>();
            for (int i = 0; i < mAllCityList.size(); i++) {
                if (mAllCityList.get(i).getCName().contains(keyWord)) {
                    searchList.add(mAllCityList.get(i));
                }
            }
            if (searchList.size() != 0) {
                // The full list is hidden so that only the matches are visible.
                rl_all_container.setVisibility(View.GONE);
                // Old results are removed so that repeated searches do not pile up.
                ll_search_result_container.removeAllViews();
                for (int i = 0; i < searchList.size(); i++) {
                    final TextView textView = new TextView(ChooseBallParkCityActivity.this);
                    // Padding values are in pixels, not dp.
                    textView.setPadding(40, 50, 0, 30);
                    textView.setTextSize(16f);
                    textView.setTextColor(getResources().getColor(R.color.text_black));
                    textView.setText(searchList.get(i).getCName());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = getIntent();
                            // The result is the text shown on the tapped view, which is the
                            // matched city name.
                            intent.putExtra("data", textView.getText().toString().trim());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    ll_search_result_container.addView(textView);
                }
            } else {
                Toast.makeText(ChooseBallParkCityActivity.this, "无搜索结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initHeaderView(View header) {
        TextView tv_click_relocate = (TextView) header.findViewById(R.id.tv_click_relocate);
        mTv_locate_city = (TextView) header.findViewById(R.id.tv_locate_city);
        mIv_refresh = (ImageView) header.findViewById(R.id.iv_refresh);

        mTv_locate_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Returns whatever text the label shows at the moment of the tap.
                intent.putExtra("data", mTv_locate_city.getText().toString().trim());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        tv_click_relocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLocate();
            }
        });
        // The grid has no header, so a grid position is used directly as an index into its adapter
        // data.
        GridView gridView = (GridView) header.findViewById(R.id.gridView);
        mHeaderGridAdapter = new HeaderGridAdapter(null, this);
        gridView.setAdapter(mHeaderGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                intent.putExtra("data", mHeaderGridAdapter.getDataAt(position).getCName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (mAdapter != null) {
            // A negative index means no city starts with that letter, and the list stays where it
            // is; otherwise the header count is added, so index 5 with one header scrolls to
            // position 6.
            int scrollIndex = mAdapter.getIndexByFirstChar(s);
            if (scrollIndex >= 0) {
                listView.smoothScrollToPosition(scrollIndex + listView.getHeaderViewsCount());
            }
        }
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen torn down before doLocate set the field.
        if (locationUtils != null) {
            locationUtils.stop();
        }
    }

    /**
     * PinyinSortAdapter orders the cities by the string from getSortString, here the city name,
     * and gives each row a SortData with its pinyin and a first-of-group flag.
     */
    private static class ChooseCityAdapter extends PinyinSortAdapter<AllCityBean.CityBean> {

        public ChooseCityAdapter(List<AllCityBean.CityBean> dataList, Context context) {
            super(dataList, context, R.layout.item_list_choose_city);
        }

        @Override
        protected void convert(ViewHolder holder, AllCityBean.CityBean data, SortData sortData) {
            // The group letter is the first character of the pinyin and is shown only on the first
            // city of each group, so every letter appears once; an empty pinyin shows nothing.
            holder.setText(R.id.group_name, TextUtils.isEmpty(sortData.pinyinString) ? "" : sortData.pinyinString.substring(0, 1));
            holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
            holder.setText(R.id.tv_city_name, data.getCName());
        }

        @Override
        protected String getSortString(AllCityBean.CityBean data) {
            return data.getCName();
        }
    }

    /**
     * Hot-city grid cells show the name with the course count in brackets, so a count of 12 shows
     * as (12).
     */
    private static class HeaderGridAdapter extends CommonAdapter<AllCityBean.CityBean> {

        public HeaderGridAdapter(List<AllCityBean.CityBean> dataList, Context context) {
            super(dataList, context, R.layout.item_header_choose_ball_park_city);
        }

        @Override
        public void convert(ViewHolder holder, AllCityBean.CityBean data) {
            holder.setText(R.id.tv_city, data.getCName());
            holder.setText(R.id.tv_ball_park_count, "(" + data.getBallCount() + ")");
        }
    }
}
