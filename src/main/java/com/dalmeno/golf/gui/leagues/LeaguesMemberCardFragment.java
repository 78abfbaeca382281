/*
 * Shows the signed-in user's league membership cards in a pull-to-refresh list, reloading them
 * from the leagues API on every resume and on every pull. loadData merges the usable and unusable
 * card lists from the response. An empty result switches to one of two empty states; a non-empty
 * one gets a fresh LeaguesMemberCardAdapter with this fragment as its item-click and quick-bind
 * listener. Quick bind is reached from the tv_add button or the adapter's footer link; it calls
 * the bind endpoint and reloads the list on success. Views are bound by Handler_Inject in
 * onCreateView, so they can only be used after that call.
 */
package com.dalmeno.golf.gui.leagues;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetLeaguesCardListResponse;
import com.dalmeno.golf.bean.LeagueUserCard;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.cardselling.CardMallActivity;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.leagues.adapter.LeaguesMemberCardAdapter;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.AppViewUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LeaguesMemberCardFragment extends BaseFragment implements OnItemClickListener,LeaguesMemberCardAdapter.OnQuickBindListener {

    @InjectView
    private RecyclerView recyclerView;

    @InjectView
    private PtrClassicFrameLayout ptr_layout;
    @InjectView
    private View rl_empty;
    @InjectView
    private View view_remind_negative;
    @InjectView
    private TextView tv_empty_desc;
    /**
     * The binder refers to the private onClick method by its name string, so that method's name
     * and signature must stay in step with this annotation and the one below.
     */
    @InjectView(binders = {
            @InjectBinder(listeners = {OnClick.class}, method = "onClick")
    })
    private View tv_add;

    @InjectView(binders = {
            @InjectBinder(listeners = {OnClick.class}, method = "onClick")
    })
    private View tv_card_shop;

    public static LeaguesMemberCardFragment newInstance() {
        LeaguesMemberCardFragment f = new LeaguesMemberCardFragment();
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_leagues_member_card, container, false);
        Handler_Inject.injectFragment(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pull calls loadData directly; both of its callbacks call refreshComplete, so the pull
        // header is released on success and on failure.
        ptr_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        // Only the layout manager is set here; the adapter is attached later, in loadData, once
        // data arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }

    /**
     * Both injected buttons share this handler and are told apart by view id.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                //快速绑定
                onQuickBind();
                break;
            case R.id.tv_card_shop:
                // Opens the card mall and records a statistics event for the tap.
                CardMallActivity.start(activity);
                AppStatistics.onMineLeagueMemberCardShopClick(activity);
                break;
        }
    }

    private LeaguesMemberCardAdapter leaguesMemberCardAdapter;


    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means the list is fetched again after returning from the card
        // mall or the detail page; both callbacks of loadData dismiss this dialog.
        showProgressDialog(null, true);
        loadData();
    }

    private void loadData() {
        LeaguesAPI api = APIFactory.get(LeaguesAPI.class);
        api.getUserCardList(App.app.getUserId_2(), -1, 0, new PrintMessageCallback<GetLeaguesCardListResponse>(activity) {
            @Override
            public void onSuccess(GetLeaguesCardListResponse result) {
                dismissProgressDialog();
                ptr_layout.refreshComplete();
                if (result.isPackSuccess()) {
                    // Cards from getCanCardList go first and cards from getNoCanCardList after
                    // them. The adapter places its divider at the first card whose state is not
                    // STATE_AVAILABLE, so this order decides where that divider falls.
                    List<LeagueUserCard> dataList = new ArrayList<>();
                    if (result.getCanCardList() != null) {
                        dataList.addAll(result.getCanCardList());
                    }
                    if (result.getNoCanCardList() != null) {
                        dataList.addAll(result.getNoCanCardList());
                    }
                    if (dataList.isEmpty()) {
                        // The bind prompt appears only if the server reports bindable cards and a
                        // user is logged in; buildRemindSpan reads the user's mobile, so this
                        // check guards it. For example, getCanBuildNumber 2 with a logged-in user
                        // shows rl_empty with the count 2. A count of 0, or no user, shows the
                        // negative reminder pointing to the membership shop instead.
                        if(result.getCanBuildNumber()>0&& UserProvider.getCurrentLoginUser()!=null) {
                            //可通过手机号绑定
                            rl_empty.setVisibility(View.VISIBLE);
                            view_remind_negative.setVisibility(View.GONE);
                            // A null listener is passed, so this empty-state text carries no bind
                            // link; binding from here goes through the tv_add button.
                            tv_empty_desc.setText(LeaguesMemberCardAdapter.buildRemindSpan(activity, result.getCanBuildNumber(), null));
                        }else{
                            rl_empty.setVisibility(View.GONE);
                            view_remind_negative.setVisibility(View.VISIBLE);
                            AppViewUtils.setNegativeRemindText(view_remind_negative,"您还没有加入联盟会籍，点击联盟会籍商城，加入君高联盟，立即开始享受联盟优惠吧！",0);
                        }
                        // Clears any cards shown by an earlier load, so stale rows do not stay
                        // visible under the empty state.
                        recyclerView.setAdapter(null);
                    }else{
                        rl_empty.setVisibility(View.GONE);
                        view_remind_negative.setVisibility(View.GONE);
                        // A new adapter is built on each non-empty load; the bindable count is
                        // passed so the adapter can decide whether to show its bind footer.
                        leaguesMemberCardAdapter = new LeaguesMemberCardAdapter(dataList, activity,result.getCanBuildNumber());
                        leaguesMemberCardAdapter.setOnQuickBindListener(LeaguesMemberCardFragment.this);
                        leaguesMemberCardAdapter.setOnItemClickListener(LeaguesMemberCardFragment.this);
                        recyclerView.setAdapter(leaguesMemberCardAdapter);
                    }
                } else {
                    showBusinessError(result);
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
                ptr_layout.refreshComplete();
            }
        });
    }


    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // The tapped card's timeKey and the user id open the card's detail web page.
        LeagueUserCard leagueUserCard = leaguesMemberCardAdapter.getDataAt(position);
        WebViewActivityUtils.toLeaguesMemberCardDetail(activity, leagueUserCard.timeKey, App.app.getUserId_2());
    }

    @Override
    public void onQuickBind() {
        // On success a new progress dialog is shown before reloading; loadData's callbacks dismiss
        // it, so the list refreshes to include the newly bound cards.
        showProgressDialog("绑定中...");
        LeaguesAPI api = APIFactory.get(LeaguesAPI.class);
        api.doFastBuildUserCard(App.app.getUserId_2(), new PrintMessageCallback<CommonResponse>(activity) {

            @Override
            public void onSuccess(CommonResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    showProgressDialog(null);
                    loadData();
                } else {
                    showBusinessError(result);
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });

    }
}
