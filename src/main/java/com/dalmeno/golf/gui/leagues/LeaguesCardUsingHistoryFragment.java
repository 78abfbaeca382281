/*
 * Fragment listing the current user's card usage log, with pull-to-refresh and load-more.
 * onViewCreated attaches an empty adapter and starts the first load. The injected call method
 * changes offset and reloads. loadData replaces the list and sets the empty-record hint when
 * offset is 0, and appends to the list otherwise.
 */
package com.dalmeno.golf.gui.leagues;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetUserCardUsedLogListResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.leagues.adapter.LeaguesCardUsingHistoryAdapter;
import com.dalmeno.golf.utils.AppViewUtils;

/**
 * 使用历史
 */
public class LeaguesCardUsingHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    //使用记录列表
    @InjectView(pull = true, down = true)
    private ListView listView;

    //无记录提示view
    @InjectView
    private View view_remind_negative;
    //偏移量
    private int offset;
    //adapter
    private LeaguesCardUsingHistoryAdapter historyAdapter;

    public static LeaguesCardUsingHistoryFragment newInstance() {
        LeaguesCardUsingHistoryFragment fragment = new LeaguesCardUsingHistoryFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_leagues_card_using_history, container, false);
        // Injection has to run here, before onViewCreated, because that method and loadData use
        // the injected listView and view_remind_negative.
        Handler_Inject.injectFragment(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(this);
        // The adapter starts with a null list; the first successful load fills it through
        // setDataList.
        historyAdapter = new LeaguesCardUsingHistoryAdapter(null, activity);
        listView.setAdapter(historyAdapter);
        // Both callbacks in loadData dismiss this dialog, whether the first load succeeds or
        // fails.
        showProgressDialog(null);
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @InjectPullRefresh
    public void call(int action) {
        switch (action) {
            //加载更多
            case 1:
                // offset moves by one per load-more, not by the number of rows received. For
                // example, it goes 0, then 1, then 2, and a refresh sets it back to 0.
                offset += 1;
                loadData();
                break;
            //刷新
            case 2:
                offset = 0;
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * 加载使用记录
     */
    private void loadData() {
        LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
        leaguesAPI.getUserCardUsedLogList(App.app.getUserId_2(), offset,
                new PrintMessageCallback<GetUserCardUsedLogListResponse>(activity) {
                    @Override
                    public void onSuccess(GetUserCardUsedLogListResponse result) {
                        // Header and footer are both completed whatever started the load, because
                        // one callback serves the first load, refresh and load-more.
                        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                        PullToRefreshManager.getInstance().onFooterRefreshComplete();
                        dismissProgressDialog();
                        // An offset of 0 means a first load or a refresh: the list is replaced and
                        // the empty hint is decided from this reply. Later pages are appended and
                        // leave the hint as it was.
                        if (offset == 0) {
                            if (result.getLogList() == null || result.getLogList().isEmpty()) {
                                AppViewUtils.setNegativeRemindText(view_remind_negative, "您还没有使用记录哦", View.VISIBLE);
                            } else {
                                AppViewUtils.setNegativeRemindText(view_remind_negative, "", View.GONE);
                            }
                            historyAdapter.setDataList(result.getLogList());
                        } else {
                            historyAdapter.addDataListAtLast(result.getLogList());
                        }
                    }

                    @Override
                    public void onFail(Callback.ERROR error) {
                        super.onFail(error);
                        // A failed load still ends both pull animations and the dialog, so the
                        // list does not stay stuck in a loading state.
                        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                        PullToRefreshManager.getInstance().onFooterRefreshComplete();
                        dismissProgressDialog();
                    }
                });
    }
}
