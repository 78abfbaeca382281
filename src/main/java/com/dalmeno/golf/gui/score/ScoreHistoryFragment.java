/*
 * Shows the current user's score cards as a paged, pull-to-refresh list that can be filtered by a
 * search box. PaginationHelper drives all loading: a refresh calls onLoadData, which builds a new
 * adapter and switches between the list, the "no cards" layout and the "no search result" layout,
 * while a next-page request calls onLoadMoreData, which appends to the existing adapter. A refresh
 * is started from onResume, the keyboard search action, the search icon, a pull-down gesture and a
 * RefreshEntity with key 15. Tapping a card opens a recording or detail screen, chosen from the
 * card's fields. A long press offers deletion, and a successful delete posts key 15 so the list
 * reloads. The event bus registration lasts from onCreate to onDestroy.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.ScoreHistoryListResponse;
import com.dalmeno.golf.bean.UserHistoryScore;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.score.adapter.HistoryCardAdapter;
import com.dalmeno.golf.gui.score.caddie.ScoreRecordForActivityActivity;
import com.dalmeno.golf.gui.score.caddie.ScoreRecordForPlayerActivity;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.PaginationHelper;

/**
 * Implements PaginationHelper.Callback, so the helper owns the page number and calls back into the
 * load and completion methods below.
 */
public class ScoreHistoryFragment extends BaseFragment implements PaginationHelper.Callback {

    @InjectBinder(listeners = OnClick.class, method = "click")
    private ImageView iv_search;

    @InjectView
    private EditText et_search_info;

    @InjectView
    private LinearLayout ll_list;

    /**
     * The pull flags turn on the pull-down and pull-up gestures, whose results arrive in
     * call(int).
     */
    @InjectView(down = true, pull = true)
    private ListView lv_score_list;

    @InjectView
    private RelativeLayout rl_search;

    /**
     * Shown only when an unfiltered load returns no cards.
     */
    @InjectView
    private LinearLayout ll_no_card;

    /**
     * Shown only when a load with non-empty search text returns no cards.
     */
    @InjectView
    private LinearLayout ll_state_noreason;

    @InjectBinder(listeners = OnClick.class, method = "click")
    private View tv_state_noreason;

    @InjectBinder(listeners = OnClick.class, method = "click")
    private View tv_second_menu_right;

    /**
     * Created at field initialisation with this fragment as the callback, so it exists before any
     * view is injected or any lifecycle method runs.
     */
    private PaginationHelper paginationHelper = new PaginationHelper(this);

    /**
     * Null until the first successful load that returns cards. Each such refresh replaces it with
     * a new instance, and onLoadMoreData appends only while it is non-null.
     */
    private HistoryCardAdapter historyCardAdapter;

    public ScoreHistoryFragment() { }

    public static ScoreHistoryFragment newInstance() {
        ScoreHistoryFragment fragment = new ScoreHistoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onEventMainThread subscribed for
        // the fragment's whole life, including while its view is not shown.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_card, container, false);
        // Binds the annotated view fields and their click bindings against the inflated layout;
        // the listeners set in init depend on these fields being bound first.
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    @InjectInit
    private void init() {
        //搜索框点击按钮时
        et_search_info.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //调用搜索接口
                    paginationHelper.refresh();
                    hideInput(v);
                    // Returning true consumes the search action. Any other editor action returns
                    // false, so its default handling still runs.
                    return true;
                }
                return false;
            }
        });

        lv_score_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current data, so it refers to the most
                // recently loaded list.
                UserHistoryScore scoreItem = historyCardAdapter.getDataAt(position);

                //记分中的记分卡
                if (scoreItem.scoreFinish == 0) {
                    //自己创建的比赛/活动
                    if ((scoreItem.userType == 1) && (scoreItem.scoreUserKey == App.app.getUserId_2())) {
                        if (scoreItem.scoreModel == 0) {
                            ScoreRecordActivity.start(activity,
                                    scoreItem.timeKey,
                                    true,
                                    scoreItem.scoreUserName,
                                    false, -1, false);

                        }else{
                            ScoreRecordActivity.start(activity,
                                    scoreItem.timeKey,
                                    true,
                                    scoreItem.scoreUserName,
                                    false, -1, false);
                        }

                    }
                    //自己创建的自助记分卡
                    else if (scoreItem.userType == 0){
                        if (scoreItem.scoreModel == 0) {
                            ScoreRecordActivity.start(activity, scoreItem.timeKey, false, null, false, -1, false);
                        }else{
                            ScoreRecordActivity.start(activity, scoreItem.timeKey, false, null, false, -1, false);
                        }

                    }

                    //已完成的记分卡
                } else {
                    //自己参与的比赛/活动
                    if ((scoreItem.userType == 1) && (scoreItem.scoreUserKey != App.app.getUserId_2())) {
                        if (scoreItem.srcType == 1
                                ||  scoreItem.srcType == 2) {
                            ScoreRecordForActivityActivity.start(activity, historyCardAdapter.getDataAt(position).timeKey);
                        } else if (scoreItem.srcType == 0) {
                            ScoreRecordForPlayerActivity.start(activity, historyCardAdapter.getDataAt(position).timeKey);
                        }

                    }else{
                        //进入记分卡详情
                        if (scoreItem.srcType == 1
                                ||  scoreItem.srcType == 2) {
                            HistoryCardActivityDetails.start(activity, scoreItem.timeKey);
                        } else if (scoreItem.srcType == 0) {
                            HistoryCardPersonalDetials.start(activity, scoreItem.timeKey);
                        }
                    }
                }

            }
        });

        lv_score_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A card with scoreFinish 2 gets a confirmation message that names scoreUserName
                // as the person who recorded it. Every other card gets the plain confirmation.
                if (historyCardAdapter.getDataAt(position).scoreFinish == 2) {
                    deleteCard(position, "该记分卡由" + historyCardAdapter.getDataAt(position).scoreUserName + "代记，确定删除吗？");
                }else {
                    deleteCard(position, "确定删除该记分卡吗？");
                }
                // Returning true consumes the long press, so the item click handler does not also
                // open the card.
                return true;
            }
        });
    }

    /**
     * Only the search icon has a case here. The query is not passed along; onLoadData reads it
     * from the search box when the refresh runs.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                //调用搜索
                hideInput(view);
                paginationHelper.refresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除记分卡
     */
    private void deleteCard(final int position, String message) {
        // The delete request is sent only after the user confirms. Cancel just closes the dialog.
        // The card is taken when the dialog opens, so a reload meanwhile cannot change it.
        final long timeKey = historyCardAdapter.getDataAt(position).timeKey;
        // The dialog is hosted by the child fragment manager, so it belongs to this fragment
        // rather than to the activity.
        DialogUtil.showAlertDialog(getChildFragmentManager(), message,
                new DialogUtil.TipAlertDialogCallBack() {
                    @Override
                    public void onPositiveButtonClick(final DialogInterface dialog, int which) {
                        //调用删除记分卡接口
                        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                        // The delete uses the timeKey captured before the dialog opened, together
                        // with the current user id.
                        scoreAPI.deleteScore(App.app.getUserId_2(), timeKey,
                                new PrintMessageCallback<CommonResponse>(activity){
                            @Override
                            public void onSuccess(CommonResponse result) {

                                // The dialog stays open until the server answers. It is dismissed
                                // here and in onFail, so every outcome closes it.
                                dialog.dismiss();

                                if (result.isPackSuccess()) {
                                    showToast("删除记分卡成功");
                                    //更新列表
                                    EventBus.getDefault().post(new RefreshEntity(15));
                                }else {
                                    showToast(result.getPackResultMsg());
                                }
                            }

                            @Override
                            public void onFail(Callback.ERROR error) {
                                super.onFail(error);
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Delivered on the main thread by the bus; any key other than 15 is ignored.
     */
    public void onEventMainThread(RefreshEntity refreshEntity) {
        if (refreshEntity.getKey() == 15) {
            paginationHelper.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the list after returning from a recording, detail or
        // delete flow.
        paginationHelper.refresh();
    }

    /**
     * The pull-to-refresh framework reports the gesture type: 2 reloads from the start and 1
     * requests the next page. Other values do nothing.
     */
    @InjectPullRefresh
    private void call(int type) {
        switch (type) {
            case 2:
                paginationHelper.refresh();
                break;
            case 1:
                paginationHelper.nextPage();
                break;
        }
    }

    /**
     * Any view attached to the window supplies a usable window token for hiding the soft keyboard.
     */
    public void hideInput(View view) {
        // 得到InputMethodManager的实例
        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软件盘
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onLoadData(int page) {
        // The query is read when the request starts; an empty box loads the unfiltered history.
        final String searchStr = et_search_info.getText().toString();

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getScoreHistory(App.app.getUserId_2(), page, searchStr, new PrintMessageCallback<ScoreHistoryListResponse>(activity) {
            @Override
            public void onSuccess(ScoreHistoryListResponse result) {
                if (result.isPackSuccess()) {

                    //有记分卡的情况
                    if ((result.getList() != null) && (!result.getList().isEmpty())) {

                        historyCardAdapter = new HistoryCardAdapter(result.getList(), activity);
                        lv_score_list.setAdapter(historyCardAdapter);
                        lv_score_list.setVisibility(View.VISIBLE);
                        ll_state_noreason.setVisibility(View.GONE);
                        ll_no_card.setVisibility(View.GONE);
                        rl_search.setVisibility(View.VISIBLE);
                        //没有记分卡的情况
                    }else {

                        lv_score_list.setVisibility(View.GONE);
                        //在搜索得到的结果为空的情况
                        if (!TextUtils.isEmpty(searchStr)) {
                            ll_no_card.setVisibility(View.GONE);
                            rl_search.setVisibility(View.VISIBLE);
                            ll_state_noreason.setVisibility(View.VISIBLE);
                            //未搜索时得到的结果为空的情况
                        }else {
                            ll_no_card.setVisibility(View.VISIBLE);
                            rl_search.setVisibility(View.GONE);
                            ll_state_noreason.setVisibility(View.GONE);
                        }

                    }
                    // Called for empty results as well, so the helper treats an empty page as a
                    // successful refresh.
                    paginationHelper.setRefreshSuccess();
                } else {
                    // A rejected response keeps the previous adapter and layouts and only shows
                    // the server's message.
                    paginationHelper.setRefreshFail();
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                paginationHelper.setRefreshFail();
            }
        });
    }

    @Override
    public void onLoadMoreData(int page) {
        // The search box is read again here, so the next page uses whatever text the box holds
        // now.
        final String searchStr = et_search_info.getText().toString();

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getScoreHistory(App.app.getUserId_2(), page, searchStr, new PrintMessageCallback<ScoreHistoryListResponse>(activity) {
            @Override
            public void onSuccess(ScoreHistoryListResponse result) {
                if (result.isPackSuccess()) {
                    // Results are appended only after a refresh has created an adapter. Otherwise
                    // they are dropped, but the load is still reported as successful.
                    if (result.getList() != null && historyCardAdapter != null) {
                        historyCardAdapter.addDataListAtLast(result.getList());
                    }
                    paginationHelper.setLoadMoreSuccess();
                } else {
                    paginationHelper.setLoadMoreFail();
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                paginationHelper.setLoadMoreFail();
            }
        });
    }

    @Override
    public void stopLoad(int page) {

    }

    @Override
    public void onRefreshComplete() {
        // Ends the header animation through the shared PullToRefreshManager instance once the
        // helper reports the refresh as finished.
        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
    }

    @Override
    public void onLoadMoreComplete() {
        // The footer counterpart of onRefreshComplete, called when a next-page load finishes.
        PullToRefreshManager.getInstance().onFooterRefreshComplete();
    }
}
