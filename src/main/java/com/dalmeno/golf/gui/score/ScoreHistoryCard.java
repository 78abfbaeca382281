/*
 * Shows the user's score cards as a paged, searchable list loaded through
 * ScoreAPI.getScoreHistory. getData requests the current page with the current search text. A null
 * adapter marks a fresh load: the first successful page creates the adapter, and later pages are
 * appended to it. Search, pull-down, restart and a RefreshEntity with key 15 all reset the page
 * and the adapter before reloading, while pull-up increments the page. A tap opens a recording or
 * detail screen chosen from the card's finish state, owner and source type. A long press asks for
 * confirmation and deletes the card, then posts key 15 to trigger the reload.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.ScoreHistoryListResponse;
import com.dalmeno.golf.bean.UserHistoryScore;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.adapter.HistoryCardAdapter;
import com.dalmeno.golf.gui.score.caddie.ScoreRecordForActivityActivity;
import com.dalmeno.golf.gui.score.caddie.ScoreRecordForPlayerActivity;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DialogUtil;

@InjectLayer(parent = R.id.common, value = R.layout.history_card)
public class ScoreHistoryCard extends BasicActivity {

    /**
     * Both pull-down and pull-up refresh are enabled; the resulting refresh type is delivered to
     * call.
     */
    @InjectView(down = true, pull = true)
    private ListView lv_score_list;
    /**
     * Null means the next successful load replaces the list rather than appending to it; every
     * reset path sets it to null together with page = 0.
     */
    private HistoryCardAdapter historyCardAdapter;
    @InjectAll
    Views v;
    /**
     * Zero-based page index sent to the server. It is incremented before a load-more request and
     * rolled back in getData if that request fails.
     */
    private int page = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, ScoreHistoryCard.class);

        // SINGLE_TOP avoids stacking a second copy when this activity is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle("历史记分卡");
        initRight("取回记分");

        // Paired with unregister in onDestroy, so RefreshEntity events arrive while the activity
        // exists.
        EventBus.getDefault().register(this);
        v.et_search_info.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a new search from page 0. Other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 0;
                    historyCardAdapter = null;
                    getData();
                    hideInput(v);
                    return true;
                }
                return false;
            }
        });
        lv_score_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps are ignored before the first page has loaded or after a reset has cleared
                // the adapter.
                if (historyCardAdapter == null) {
                    return;
                }
                // A scoreFinish of 0 reopens the recording screen, and any other value opens a
                // detail screen. For an unfinished card, userType 1 with the current user as
                // recorder passes true and the recorder name, and userType 0 passes false and no
                // name. Any other unfinished combination opens nothing.
                UserHistoryScore scoreItem = historyCardAdapter.getDataAt(position);
                //未结束
                if (scoreItem.scoreFinish == 0) {
                    //自己记分
                    if (scoreItem.userType == 1 && scoreItem.scoreUserKey == App.app.getUserId_2()) {
                        if (scoreItem.scoreModel == 0) {
                            ScoreRecordActivity.start(ScoreHistoryCard.this, scoreItem.timeKey, true, scoreItem.scoreUserName, false, -1, false);
                        } else {
                            ScoreRecordActivity.start(ScoreHistoryCard.this, scoreItem.timeKey, true, scoreItem.scoreUserName, false, -1, false);
                        }
                    }
                    //别人记分，不让篡改
                    else if (scoreItem.userType == 0) {
                        if (scoreItem.scoreModel == 0) {
                            ScoreRecordActivity.start(ScoreHistoryCard.this, scoreItem.timeKey, false, null, false, -1, false);
                        } else {
                            ScoreRecordActivity.start(ScoreHistoryCard.this, scoreItem.timeKey, false, null, false, -1, false);
                        }
                    }
                }//已结束
                else {
                    //他人代记的记分卡
                    if (scoreItem.userType == 1 && scoreItem.scoreUserKey != App.app.getUserId_2()) {
                        // For a finished card with userType 1 and another recorder, srcType 1 or 2
                        // opens the activity record screen and srcType 0 opens the player record
                        // screen. Any other srcType opens nothing.
                        if (scoreItem.srcType == 1 || scoreItem.srcType == 2)
                            ScoreRecordForActivityActivity.start(ScoreHistoryCard.this, historyCardAdapter.getDataAt(position).timeKey);
                        else if (scoreItem.srcType == 0)
                            ScoreRecordForPlayerActivity.start(ScoreHistoryCard.this, historyCardAdapter.getDataAt(position).timeKey);
                    } else {
                        //普通记分卡赛事
                        if (scoreItem.srcType == 1 || scoreItem.srcType == 2) {
                            // All remaining finished cards use the same split: srcType 1 or 2
                            // opens activity details, 0 opens personal details, and other values
                            // do nothing.
                            HistoryCardActivityDetails.start(ScoreHistoryCard.this, scoreItem.timeKey);
                        } else if (scoreItem.srcType == 0) {
                            HistoryCardPersonalDetials.start(ScoreHistoryCard.this, scoreItem.timeKey);
                        }
                    }
                }
            }
        });
        lv_score_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                //代记的记分卡在提示中注明记分人
                if (historyCardAdapter == null) {
                    // Returning true consumes the long press even when nothing is loaded, so no
                    // item click follows it.
                    return true;
                }
                // A scoreFinish of 2 selects the prompt that names the card's recorder
                // (scoreUserName).
                if (historyCardAdapter.getDataAt(position).scoreFinish == 2) {
                    deleteCard(position, "该记分卡由" + historyCardAdapter.getDataAt(position).scoreUserName + "代记，确定删除吗？");
                } else {
                    deleteCard(position, "确定删除该记分卡吗？");
                }
                return true;
            }
        });
        getData();
    }

    /**
     * The card is taken from the adapter when the dialog opens, so later reloads do not change
     * which card is deleted.
     */
    private void deleteCard(final int position, String msg) {
        final UserHistoryScore deleteItem = historyCardAdapter.getDataAt(position);
        // The dialog is dismissed only once the server answers, on both success and failure, so it
        // stays open during the request.
        DialogUtil.showAlertDialog(getSupportFragmentManager(), msg, new DialogUtil.TipAlertDialogCallBack() {
            @Override
            public void onPositiveButtonClick(final DialogInterface dialog, int which) {
                ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                scoreAPI.deleteScore(App.app.getUserId_2(), deleteItem.timeKey, new PrintMessageCallback<CommonResponse>(ScoreHistoryCard.this) {
                    @Override
                    public void onSuccess(CommonResponse result) {
                        dialog.dismiss();
                        if (result.isPackSuccess()) {
                            showToast("删除记分卡成功");
                            // Key 15 reaches this activity's own onEventMainThread, which reloads
                            // from page 0 so that the deleted card drops out of the list.
                            EventBus.getDefault().post(new RefreshEntity(15));
                        } else {
                            showToast(result.getPackResultMsg());
                        }
                    }

                    @Override
                    public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                        // The callback's default failure handling runs first, then the dialog is
                        // closed.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        // The search text and the page are captured when the request is sent; requestPage lets
        // onFail tell whether page still refers to this request.
        final String key = v.et_search_info.getText().toString();
        final int requestPage = page;
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getScoreHistory(App.app.getUserId_2(), page, key, new PrintMessageCallback<ScoreHistoryListResponse>(this) {
            @Override
            public void onSuccess(ScoreHistoryListResponse result) {
                if (result.isPackSuccess()) {
                    if (result.getList() != null) {
                        // A null adapter means a first load or a reset. A new adapter is built,
                        // the list and the search bar are shown, and both empty-state views are
                        // hidden.
                        if (historyCardAdapter == null) {
                            historyCardAdapter = new HistoryCardAdapter(result.getList(), ScoreHistoryCard.this);
                            lv_score_list.setAdapter(historyCardAdapter);
                            lv_score_list.setVisibility(View.VISIBLE);
                            v.ll_state_noreason.setVisibility(View.GONE);
                            v.ll_no_card.setVisibility(View.GONE);
                            v.rl_search.setVisibility(View.VISIBLE);
                        } else {
                            historyCardAdapter.addDataListAtLast(result.getList());
                        }
                    } else {
                        // A null list on page 0 means no cards. With a search key, the search bar
                        // stays and the no-result view is shown; without one, the no-card view is
                        // shown and search is hidden. A null list on a later page leaves the
                        // display unchanged.
                        if (page == 0) {
                            lv_score_list.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(key)) {
                                v.ll_no_card.setVisibility(View.GONE);
                                v.rl_search.setVisibility(View.VISIBLE);
                                v.ll_state_noreason.setVisibility(View.VISIBLE);
                            } else {
                                v.ll_no_card.setVisibility(View.VISIBLE);
                                v.rl_search.setVisibility(View.GONE);
                                v.ll_state_noreason.setVisibility(View.GONE);
                            }


                        }
                    }
                } else {
                    showToast(result.getPackResultMsg());
                }
                // Both header and footer spinners are stopped, whichever refresh started the load.
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                // Rolls back a failed load-more so that the next pull-up asks for the same page
                // again. Example: the request for page 2 fails, page returns to 1, and the next
                // pull-up requests 2 again. Nothing changes if page has moved since the request,
                // such as after a reset to 0.
                if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
            }
        });
    }

    /**
     * Key 15 is the reload signal posted after a delete; other keys are ignored.
     */
    public void onEventMainThread(RefreshEntity refreshEntity) {
        if (refreshEntity.getKey() == 15) {
            historyCardAdapter = null;
            page = 0;
            getData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        historyCardAdapter = null;
        page = 0;
        getData();
    }

    @InjectPullRefresh
    private void call(int refreshType) {
        // Type 1 loads the next page and appends it; type 2 discards the adapter and reloads from
        // page 0. Other values do nothing.
        switch (refreshType) {
            case 1:
                page++;
                getData();
                break;
            case 2:
                historyCardAdapter = null;
                page = 0;
                getData();
                break;
        }
    }

    public void click(View view) {
        // The search button hides the keyboard and reloads from page 0 with the current text; the
        // title's right menu opens score retrieval.
        switch (view.getId()) {
            case R.id.iv_search:
                hideInput(view);
                historyCardAdapter = null;
                page = 0;
                getData();
                break;

            case R.id.tv_second_menu_right:
                RetrieveScoreActivity.start(this);
                break;
        }
    }

    /**
     * Holds the views injected by id through InjectAll; fields marked with InjectBinder get a
     * click listener that calls click.
     */
    class Views {
        @InjectView
        private LinearLayout ll_no_card;
        @InjectView
        private LinearLayout ll_state_noreason;
        @InjectView
        private LinearLayout ll_list;

        @InjectBinder(listeners = OnClick.class, method = "click")
        private View tv_state_noreason;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private ImageView iv_search;
        @InjectView
        private EditText et_search_info;
        @InjectView
        private RelativeLayout rl_search;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private View tv_second_menu_right;
    }

}
