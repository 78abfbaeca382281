/*
 * Lists the current user's signed-up team activities in a paginated recycler view. init registers
 * this activity as the LoadCallback of a PaginationHelper and calls refresh on it. The onLoadData
 * and onLoadMoreData callbacks each request one page from TeamAPI and report success or failure
 * back to the helper. A first-page load replaces the adapter, while later pages are appended to
 * it. Tapping an item opens that activity's detail page.
 */
package com.dalmeno.golf.gui.main.finder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.MyTeamActivityBeen;
import com.dalmeno.golf.bean.MyTeamActivityResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.main.finder.adapter.MySignUpActivityAdapter;
import com.dalmeno.golf.utils.PaginationHelper;

/**
 * 我的报名
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_my_sign_up_activities)
public class MySignUpActivities extends BasicActivity implements PaginationHelper.LoadCallback ,OnItemClickListener{
    @InjectView
    private MultiRecyclerView multi_recycler_view;
    private MySignUpActivityAdapter mySignUpActivityAdapter;
    private PaginationHelper paginationHelper = new PaginationHelper();

    public static void start(Context context) {
        Intent intent = new Intent(context, MySignUpActivities.class);
        context.startActivity(intent);
    }

    @InjectInit
    void init() {
        initTitle("我的报名");

        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Binds the helper to the recycler view with this activity as its callback, which must
        // happen before refresh is called.
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
        paginationHelper.refresh();
    }

    @Override
    public void onLoadData(int pageIndex) {
        final TeamAPI teamAPI=APIFactory.get(TeamAPI.class);
        teamAPI.getMyTeamActivityList(App.app.getUserId_2(), pageIndex, new PrintMessageCallback<MyTeamActivityResponse>() {
            @Override
            public void onSuccess(MyTeamActivityResponse result) {
                // Builds a new adapter on every first-page load, so earlier pages are discarded.
                // The adapter is installed even when isPackSuccess is false.
                mySignUpActivityAdapter=new MySignUpActivityAdapter(result.getActivityList(),MySignUpActivities.this);
                mySignUpActivityAdapter.setOnItemClickListener(MySignUpActivities.this);
                multi_recycler_view.setAdapter(mySignUpActivityAdapter);
                if(result.isPackSuccess()){
                    paginationHelper.setRefreshSuccess();
                }else{
                    paginationHelper.setRefreshFail();
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                paginationHelper.setRefreshFail();
                // On failure the adapter is removed, so the list shows nothing.
                multi_recycler_view.setAdapter(null);
            }
        });
    }

    @Override
    public void onLoadMoreData(int pageIndex) {
        final TeamAPI teamAPI=APIFactory.get(TeamAPI.class);
        teamAPI.getMyTeamActivityList(App.app.getUserId_2(), pageIndex, new PrintMessageCallback<MyTeamActivityResponse>() {
            @Override
            public void onSuccess(MyTeamActivityResponse result) {
                if(result.isPackSuccess()){
                    paginationHelper.setLoadMoreSuccess();
                    // Appends to the adapter built by the last successful first-page load, so
                    // load-more needs onLoadData to have run first.
                    mySignUpActivityAdapter.addDataListAtLast(result.getActivityList());
                }else{
                    paginationHelper.setLoadMoreFail();
                }
            }
            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                paginationHelper.setLoadMoreFail();
            }
        });
    }

    /**
     * Does nothing, so requests already sent still finish and call their callbacks.
     */
    @Override
    public void stopLoad(int pageIndex) {

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // The position indexes the current adapter's data, which holds every page appended since
        // the last refresh.
        final MyTeamActivityBeen teamActivityBeen=mySignUpActivityAdapter.getDataAt(position);
        FindActivityDetailActivity.start(this,teamActivityBeen.teamActivityKey);
    }
}
