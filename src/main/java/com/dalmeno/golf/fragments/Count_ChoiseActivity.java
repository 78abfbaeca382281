/*
 * Lets the user pick a golf course from a searchable, paged list and hands the choice back to the
 * caller. A caller launches it with start() and, on RESULT_OK, turns the returned intent into a
 * BallPark with getData(). Typing, the keyboard search key, the search button and pull-down all go
 * through doRefresh(), which resets paging to page 0; pull-up goes through doLoadMore(). Both
 * first ask LocationHelper for one location fix and then call getDataList(). Its callback either
 * replaces the adapter's list on page 0 or appends to it on later pages, and closes the matching
 * pull-to-refresh indicator.
 */
package com.dalmeno.golf.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BallparkListResopnse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;

import java.util.List;

/**
 * 通用球场搜索
 */
@InjectLayer(parent = R.id.common ,value = R.layout.activity_choose_ballpark)
public class Count_ChoiseActivity extends BasicActivity implements View.OnClickListener{

    @InjectView
    private EditText et_key_word;
    @InjectView
    private TextView tv_search;
    @InjectView(down = true,pull = true)
    private ListView lv_ballpark;

    /**
     * Starts with no data and is filled only by getDataList(), through setDataList for page 0 or
     * addDataListAtLast for later pages.
     */
    private MyAdapter mAdapter;

    /**
     * Zero-based page index sent to the search API. doRefresh() resets it to 0 and doLoadMore()
     * increments it. The location callbacks read it when the fix arrives, not when the request was
     * started.
     */
    private int currentpage  = 0;
    private LocationHelper locationHelper;

    /**
     * The selection comes back to the caller's onActivityResult under requestCode; read it there
     * with getData().
     */
    public static void start(Activity activity,int requestCode){
        Intent intent = new Intent(activity,Count_ChoiseActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * Rebuilds a BallPark from the extras set in the item click handler. "id" holds timeKey as a
     * decimal string, so "1024" becomes 1024L, and "count" holds ballName. Long.parseLong throws
     * NumberFormatException if "id" is absent or not a number, so pass only intents returned by
     * this activity.
     */
    public static BallPark getData(Intent data){
        BallPark tBallInfo = new BallPark();
        tBallInfo.timeKey = Long.parseLong(data.getStringExtra("id"));
        tBallInfo.ballName = data.getStringExtra("count");
        return tBallInfo;
    }

    @InjectInit
    private void init(){
        initTitle(R.string.count_choise);
        // The adapter is attached before the first doRefresh(), so the search callback always has
        // a list to fill.
        mAdapter = new MyAdapter(null,this);
        lv_ballpark.setAdapter(mAdapter);
        locationHelper = new LocationHelper(this);
        tv_search.setOnClickListener(this);
        lv_ballpark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The pick is also written to GlobalValue, so code that reads globeId and count
                // sees it without the result intent.
                GlobalValue.globeId=""+mAdapter.getDataAt(position).timeKey;
                GlobalValue.count=mAdapter.getDataAt(position).ballName;
                // The extras go onto the intent this activity was started with, and that same
                // intent is returned as the result.
                Intent intent = getIntent();
                intent.putExtra("count", mAdapter.getDataAt(position).ballName);
                // The cast needs BallPark to implement Parcelable at runtime; otherwise a
                // ClassCastException is thrown here.
                intent.putExtra("data", (Parcelable) mAdapter.getDataAt(position));
                // Stored as a string, which getData() parses back to a long.
                intent.putExtra("id",mAdapter.getDataAt(position).timeKey+"");
                setResult(RESULT_OK, intent);
                finish();





            }
        });

        et_key_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed. Other actions return false, so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWords = et_key_word.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWords)) {
                        Toast.makeText(Count_ChoiseActivity.this,"请输入关键字",Toast.LENGTH_SHORT).show();
                    } else {
                        doRefresh(keyWords);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        et_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the search button, this path refreshes on every edit, including when the
                // field becomes empty. Clearing the text therefore sends an empty keyword instead
                // of showing the toast.
                currentpage = 0;
                final String keyWords = s.toString().trim();
                doRefresh(keyWords);
            }
        });
        // Initial load, sent with a null keyword.
        doRefresh(null);
    }

    private void doRefresh(String keyWords){
        stopNetRequest();
        currentpage = 0;
        final String finalKeyWords = keyWords;
        locationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location bdLocation) {
                // Without a location fix the search still runs, with 0 for both coordinates.
                if (bdLocation != null) {
                    getDataList(finalKeyWords, bdLocation.getLongitude(), bdLocation.getLatitude(), currentpage);
                } else {
                    getDataList(finalKeyWords, 0, 0, currentpage);
                }
            }
        });
    }

    /**
     * Nothing in flight is stopped here. The page counter moves forward before the location fix
     * arrives: on the first pull-up after a refresh it goes from 0 to 1.
     */
    private void doLoadMore(String keyWords){
        currentpage++;
        final String finalKeyWords = keyWords;
        locationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location bdLocation) {
                if (bdLocation != null) {
                    getDataList(finalKeyWords,bdLocation.getLongitude(),bdLocation.getLatitude(),currentpage);
                }else{
                    getDataList(finalKeyWords,0,0,currentpage);
                }
            }
        });
    }


    /**
     * page is captured as final, so the callback can tell a first page from a later one even if
     * currentpage changes in the meantime. The API call receives latitude before longitude, the
     * reverse of this method's parameter order.
     */
    private void getDataList(String keyWords,double longitude,double latitude,final int page){
        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);

        ballParkAPI.getBallSearchList(null,null,keyWords,latitude,longitude,page, new PrintMessageCallback<BallparkListResopnse>(this){
            @Override
            public void onSuccess(BallparkListResopnse result) {
                // The indicator is closed before the result is checked, so it stops even when the
                // server reports failure.
                if(page == 0){
                    PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                }else{
                    PullToRefreshManager.getInstance().onFooterRefreshComplete();
                }
                if (result.isPackSuccess()) {
                    // Page 0 replaces the whole list; any other page appends to its end.
                    if(page == 0){
                        mAdapter.setDataList(result.getList());
                    }else{
                        mAdapter.addDataListAtLast(result.getList());
                    }
                } else {
                    // A server-side failure leaves the current list unchanged and shows the
                    // server's message.
                    Toast.makeText(Count_ChoiseActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                // super.onFail runs first. The same indicator handling as in onSuccess follows, so
                // a failed request does not leave the list stuck refreshing.
                super.onFail(error);
                if(page == 0){
                    PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                }else{
                    PullToRefreshManager.getInstance().onFooterRefreshComplete();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search://搜索
                final String keyWords = et_key_word.getText().toString().trim();
                // Empty input only shows a toast; no request is sent.
                if (TextUtils.isEmpty(keyWords)) {
                    Toast.makeText(this,"请输入关键字",Toast.LENGTH_SHORT).show();
                }else {
                    doRefresh(keyWords);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called by the pull-to-refresh framework. Type 2 is a pull-down, which reloads page 0, and
     * type 1 is a pull-up, which loads the next page; both use the current trimmed keyword.
     */
    @InjectPullRefresh
    public void call(int type) {
        switch (type) {
            case 2:// 下拉刷新 有新的数据
                final String keyWords = et_key_word.getText().toString().trim();
                doRefresh(keyWords);
                break;
            case 1:// 上拉加载更多 有新的数据
                String keyword = et_key_word.getText().toString().trim();
                doLoadMore(keyword);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location helper created in init().
        locationHelper.stop();
    }

    /**
     * Binds each BallPark to a list_item_choose_ballpark row that shows only its ballName.
     */
    private static class MyAdapter extends CommonAdapter<BallPark>{

        public MyAdapter(List<BallPark> dataList, Context context) {
            super(dataList, context,R.layout.list_item_choose_ballpark);
        }

        @Override
        public void convert(ViewHolder holder, BallPark data) {
            holder.setText(R.id.tv_ballpark_name,data.ballName);
        }
    }

}
