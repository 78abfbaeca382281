/*
 * Lists the caddie's reward transactions page by page, with a pull on either end of the list and a
 * total at the top. init sets the title and a right-hand text button and loads page 0. Each pull
 * calls call(type), which either moves to the next page and appends, or drops the adapter and
 * reloads from page 0. getData shares page and rewardListAdapter with call: it builds the adapter
 * from the first result, appends later pages and steps page back on failure. Clicks on the
 * injected Views go to click, which opens the reward policy page or the personal account.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CaddieRewardListResponse;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.account.PersonalAccountActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.adapter.RewardListAdapter;

/**
 * 我的奖励
 */
@InjectLayer(parent = R.id.common, value = R.layout.reward_list)
public class CaddieRewardListActivity extends BasicActivity {
    /**
     * down and pull turn on pulling at both ends, which the framework reports to call; item clicks
     * are routed to a method named itemClick.
     */
    @InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), down = true, pull = true)
    private ListView lv_reward_list;

    private RewardListAdapter rewardListAdapter;

    /**
     * Zero-based page sent to the server; call(1) increases it before loading, call(2) resets it,
     * and onFail rolls a failed increase back.
     */
    private int page = 0;

    /**
     * Holder filled by InjectAll, so its views and click bindings are reached as v.name.
     */
    @InjectAll
    Views v;

    public static void start(Context context) {
        Intent intent = new Intent(context, CaddieRewardListActivity.class);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle("我的奖励");
        initRight("奖励政策");
        getData();
    }

    /**
     * Requests the current page. A non-null list shows the list and the total, then builds or
     * extends the adapter; a null list shows the empty panel only on page 0, so a later page with
     * no data keeps the rows already shown. Header and footer completion are both signalled
     * whichever pull started the load.
     */
    private void getData() {
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.getCaddieRewardList(App.app.getUserId_2(), 7, page, new PrintMessageCallback<CaddieRewardListResponse>(this) {
            @Override
            public void onSuccess(CaddieRewardListResponse result) {
                if (result.isPackSuccess()) {
                    if (result.getTransDetailList() != null) {
                        v.ll_no_reason.setVisibility(View.GONE);
                        lv_reward_list.setVisibility(View.VISIBLE);
                        v.rl_totle.setVisibility(View.VISIBLE);
                        // A null adapter means this is the first page since start or since a
                        // refresh, so the rows replace the old ones instead of being appended.
                        if (rewardListAdapter == null) {
                            rewardListAdapter = new RewardListAdapter(result.getTransDetailList(), CaddieRewardListActivity.this);
                            lv_reward_list.setAdapter(rewardListAdapter);
                        } else {
                            rewardListAdapter.addDataListAtLast(result.getTransDetailList());
                        }
                        if (!TextUtils.isEmpty("" + result.getInSumMoney())) {
                            v.tv_reward_totle.setText("" + result.getInSumMoney());
                        }
                    } else {
                        if (page == 0) {
                            v.ll_no_reason.setVisibility(View.VISIBLE);
                            lv_reward_list.setVisibility(View.GONE);
                            v.rl_totle.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showToast(result.getPackResultMsg());
                }
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                // Undoes the increase from a load-more so the same page is asked for again; page 0
                // stays at 0.
                if (page > 0) {
                    page--;
                }
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
            }
        });
    }

    @InjectPullRefresh
    private void call(int type) {
        switch (type) {
            case 1:
                // The page is rolled back in onFail if the request fails, so the next call asks for
                // the same page again.
                page++;
                getData();
                break;
            case 2:
                // Clearing the adapter makes getData build a new one from page 0, discarding rows
                // from earlier pages.
                rewardListAdapter = null;
                page = 0;
                getData();
                break;
        }
    }

    /**
     * Reached through the InjectBinder bindings in Views; the title's right-hand text opens the
     * reward policy web page in StatisticsDataActivity, and both account buttons open
     * PersonalAccountActivity.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_second_menu_right:
                StatisticsDataActivity.start(this, " https://static.example/share/score/rewardPolicy.html", "myReward", null);
                break;
            case R.id.tv_check_account2:
                PersonalAccountActivity.start(this);
                break;
            case R.id.tv_check_account:
                PersonalAccountActivity.start(this);
                break;
        }
    }

    /**
     * Holds the injected views that this class reaches only through v; the three views bound to
     * click take part only through that listener.
     */
    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        private View tv_second_menu_right;

        @InjectView
        private RelativeLayout rl_totle;
        @InjectView
        private TextView tv_reward_totle;

        @InjectView
        private LinearLayout ll_no_reason;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private View tv_check_account;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private View tv_check_account2;
    }

}
