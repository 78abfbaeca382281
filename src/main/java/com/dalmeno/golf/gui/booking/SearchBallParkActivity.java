/*
 * Lets the user search golf ball parks by keyword and browse the paged results. On start it shows
 * a keyword panel with up to four hot ball-park names from BookBallApi and the search history
 * stored in AppConfigs. Tapping an entry or submitting the search box only calls
 * paginationHelper.refresh(). onLoadData then records the keyword in the history, gets one
 * location fix and requests the first page, replacing the keyword panel with the result list on
 * success. onLoadMoreData appends later pages, and tapping a result opens its details screen.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BallparkListResopnse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookBallApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.booking.adapter.BookingMainAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.PaginationHelper;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_search_ball_park_book)
public class SearchBallParkActivity extends BasicActivity implements View.OnClickListener, PaginationHelper.LoadCallback, OnItemClickListener {

    @InjectView
    private EditText et_search;
    @InjectView
    private TextView tv_click_cancel;
    @InjectView
    private MultiRecyclerView multi_recycler_view;
    @InjectView
    private LinearLayout ll_hot_search_container;
    @InjectView
    private ScrollView sv_key_word_list_container;
    @InjectView
    private LinearLayout ll_history_search_container;
    @InjectView
    private ImageView iv_click_delete;
    /**
     * Null until the first successful refresh. Each successful refresh replaces it with a new
     * adapter, and load-more appends to it.
     */
    private BookingMainAdapter mAdapter;
    private PaginationHelper paginationHelper = new PaginationHelper();
    private String mCityName;
    /**
     * Assigned only when a refresh succeeds, so it always matches the results on screen rather
     * than whatever is currently typed.
     */
    private String mSearchKeyWord;
    private LocationHelper locationUtils;

    /**
     * The city name travels as the "cityName" extra, which onCreate reads back under the same key.
     */
    public static void start(Context context, String cityName) {
        Intent intent = new Intent(context, SearchBallParkActivity.class);
        intent.putExtra("cityName", cityName);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state takes priority over the launching intent, so the value kept by
        // onSaveInstanceState survives recreation.
        if (savedInstanceState != null) {
            mCityName = savedInstanceState.getString("cityName");
        } else {
            mCityName = getIntent().getStringExtra("cityName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCityName != null) {
            outState.putString("cityName", mCityName);
        }
    }

    @InjectInit
    private void init() {
        // Passing zero for both animations removes the enter transition; onPause does the same for
        // leaving.
        overridePendingTransition(0, 0);
        this.setMenuVisible(false);
        locationUtils = new LocationHelper(this);
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Binds the helper to the recycler view with this activity as its LoadCallback, so refresh
        // and load-more requests arrive in onLoadData and onLoadMoreData.
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it even
                // when the box is blank, and other actions fall through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWords=et_search.getText().toString().trim();
                    // The keyword is trimmed, so input made only of spaces also gets the prompt
                    // and starts no search.
                    if(TextUtils.isEmpty(keyWords)){
                        Toast.makeText(SearchBallParkActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    }else {
                        // The keyword is not passed here; onLoadData reads it back from et_search.
                        paginationHelper.refresh();
                    }
                    return true;
                }
                return false;
            }
        });
        tv_click_cancel.setOnClickListener(this);
        iv_click_delete.setOnClickListener(this);
        // Starts in keyword mode: results hidden and the hot/history panel shown until a refresh
        // succeeds.
        multi_recycler_view.setVisibility(View.GONE);
        sv_key_word_list_container.setVisibility(View.VISIBLE);
        // Order matters. getHotBallParkList also clears the history container, so the history must
        // be built after it.
        getHotBallParkList();
        makeHistoryWordList();
    }

    private void getHotBallParkList() {
        ll_hot_search_container.removeAllViews();
        // Emptying the history container here means the later makeHistoryWordList call is what
        // fills it.
        ll_history_search_container.removeAllViews();
        BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);
        ballParkAPI.getHotBallList(new PrintMessageCallback<BallparkListResopnse>(SearchBallParkActivity.this) {
            @Override
            public void onSuccess(BallparkListResopnse result) {
                // A reply can arrive but still be marked unsuccessful. Its message is then shown
                // as a toast, and a null list is skipped.
                if (result.isPackSuccess()) {
                    if (result.getList() != null) {
                        makeSearchWordList(result.getList());

                    }
                } else {
                    Toast.makeText(SearchBallParkActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
            }
        });
    }

    private void makeSearchWordList(final List<BallPark> ballParkList ) {
        ll_hot_search_container.removeAllViews();
        // At most four names are shown. For example, 10 returned parks give 4 rows, and 2 give 2
        // rows.
        for (int i = 0; i < ballParkList.size() && i<4; i++) {
            final TextView textView = new TextView(this);

            textView.setText(ballParkList.get(i).ballName);
            textView.setTextColor(getResources().getColor(R.color.text_black));
            textView.setTextSize(15);
            textView.setSingleLine();
            textView.setPadding(0, 15, 0, 15);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text must be set before refresh(), because onLoadData takes its keyword
                    // from the search box.
                    et_search.setText(textView.getText().toString().trim());
                    paginationHelper.refresh();
                }
            });

            ll_hot_search_container.addView(textView);
        }
    }
    private void makeHistoryWordList(){
        ll_history_search_container.removeAllViews();
        // History is stored as a list of strings under one AppConfigs key, newest first; a missing
        // entry leaves the container empty.
        List<String> history =AppConfigs.getObject("search_ball_park_history", List.class);
        if (history != null) {
            for (int i = 0; i < history.size(); i++) {
                final TextView textView = new TextView(this);
                textView.setText(history.get(i));
                textView.setTextColor(getResources().getColor(R.color.common_text_gray));
                textView.setTextSize(15);
                textView.setSingleLine();
                textView.setPadding(0, 15, 0, 15);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_search.setText(textView.getText().toString().trim());
                        paginationHelper.refresh();
                    }
                });

                ll_history_search_container.addView(textView);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_cancel:
                finish();
                break;
            case R.id.iv_click_delete:
                // Clearing the history asks for confirmation first, and cancelling only dismisses
                // the dialog.
                DialogUtil.showAlertDialog(getSupportFragmentManager(), "确定清空搜索历史", new DialogUtil.TipAlertDialogCallBack() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        // Saving null wipes the stored history, and the rebuild right after
                        // empties the visible list to match.
                        AppConfigs.saveObject("search_ball_park_history", null);
                        makeHistoryWordList();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLoadData(final int page) {
        final String keyWord = et_search.getText().toString().trim();
        // Each search moves its keyword to the front of the history. For example, with ["a","b"],
        // searching "b" removes it to give ["a"], then inserting at 0 gives ["b","a"]. A new
        // keyword "c" gives ["c","a","b"].
        List<String> history =AppConfigs.getObject("search_ball_park_history", List.class);
        if (history == null) {
            history = new ArrayList<String>();
        }
        if (history.contains(keyWord)) {
            history.remove(keyWord);
        }
        history.add(0, keyWord);
        AppConfigs.saveObject("search_ball_park_history", history);
        makeHistoryWordList();
        // Cancelling the progress dialog stops the network request, so a slow search can be
        // abandoned.
        showProgressDialog("搜索中...",new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        // The request waits for one location fix and sends its latitude and longitude with the
        // keyword and the page number given by the helper.
        locationUtils.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location bdLocation) {
                BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);
            ballParkAPI.getBallBookingList(App.app.getUserId_2(), page, 0, keyWord, null, null, bdLocation.getLatitude(), bdLocation.getLongitude(), new PrintMessageCallback<BallparkListResopnse>(SearchBallParkActivity.this) {
                @Override
                public void onSuccess(BallparkListResopnse result) {
                    dismissProgressDialog();

                    if (result.isPackSuccess()) {
                        mSearchKeyWord = keyWord;
                        // A fresh adapter replaces any earlier results, so a refresh never mixes
                        // pages from different keywords.
                        mAdapter = new BookingMainAdapter(result.getList(), SearchBallParkActivity.this);
                        mAdapter.setOnItemClickListener(SearchBallParkActivity.this);
                        multi_recycler_view.setAdapter(mAdapter);
                        // The view switches to results only on success; a failed first search
                        // keeps the keyword panel in view.
                        sv_key_word_list_container.setVisibility(View.GONE);
                        multi_recycler_view.setVisibility(View.VISIBLE);
                        // Reporting success or failure back to the helper on every path keeps its
                        // paging state in step with the request.
                        paginationHelper.setRefreshSuccess();
                    } else {
                        paginationHelper.setRefreshFail();
                        showToast(result.getPackResultMsg());
                        // Earlier non-empty results stay on screen after a failed refresh. Only an
                        // empty or missing adapter is detached.
                        if (mAdapter == null || mAdapter.isEmpty()) {
                            multi_recycler_view.setAdapter(null);
                        }
                    }
                }

                @Override
                public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                    super.onFail(error);
                    dismissProgressDialog();
                    paginationHelper.setRefreshFail();
                    if (mAdapter == null || mAdapter.isEmpty()) {
                        multi_recycler_view.setAdapter(null);
                    }
                }
            });
            }
        });
    }

    @Override
    public void onLoadMoreData(final int page) {
        // Load-more uses the keyword of the last successful refresh, so editing the search box
        // between pages does not change the keyword for the next page.
        final String keyWord = mSearchKeyWord;
        // Load-more also moves the keyword to the front of the history, the same way as in
        // onLoadData.
        List<String> history =AppConfigs.getObject("search_ball_park_history", List.class);
        if (history == null) {
            history = new ArrayList<String>();
        }
        if (history.contains(keyWord)) {
            history.remove(keyWord);
        }
        history.add(0, keyWord);
        AppConfigs.saveObject("search_ball_park_history", history);
        makeHistoryWordList();
        // Unlike a refresh, a page load shows no progress dialog. The next page is fetched with a
        // fresh location fix.
        locationUtils.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location bdLocation) {
                BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);
                ballParkAPI.getBallBookingList(App.app.getUserId_2(), page, 0, keyWord, null, null, bdLocation.getLatitude(), bdLocation.getLongitude(), new PrintMessageCallback<BallparkListResopnse>(SearchBallParkActivity.this) {
                    @Override
                    public void onSuccess(BallparkListResopnse result) {

                        if (result.isPackSuccess()) {
                            // This relies on mAdapter having been set by an earlier successful
                            // refresh, which is also what sets mSearchKeyWord.
                            mAdapter.addDataListAtLast(result.getList());
                            paginationHelper.setLoadMoreSuccess();
                        } else {
                            // A failed page leaves the rows already loaded untouched and only
                            // tells the helper the page failed.
                            paginationHelper.setLoadMoreFail();
                            showToast(result.getPackResultMsg());
                        }
                    }

                    @Override
                    public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                        super.onFail(error);
                        paginationHelper.setLoadMoreFail();
                    }
                });
            }
        });
    }

    @Override
    public void stopLoad(int page) {

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the current adapter's data, and that item's timeKey identifies the
        // park for the details screen.
        BallParkDetailsActivity.start(this,mAdapter.getDataAt(position).timeKey);
    }
}
