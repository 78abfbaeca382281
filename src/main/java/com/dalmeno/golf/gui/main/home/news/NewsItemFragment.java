/*
 * Shows one news category as a paged list with pull-to-refresh. The category comes from the page
 * position in the fragment arguments, and fetchData maps it to a news type. getNewsList requests
 * page mCurrentIndex. Pulling up moves to the next page and pulling down resets to page 0. Page 0
 * replaces the list and later pages are appended, while a failed request rolls the page index
 * back. Tapping an item opens its detail in a web view.
 */
package com.dalmeno.golf.gui.main.home.news;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetNewsListResponse;
import com.dalmeno.golf.bean.GolfNewS;
import com.dalmeno.golf.common.BaseLazyLoadFragment;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.NewsApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;

import java.util.List;

public class NewsItemFragment extends BaseLazyLoadFragment {

    /**
     * Argument key for the tab position, 0 to 3.
     */
    public static final String ARGS_PAGE = "argsPosition";
    /**
     * pull and down enable both refresh gestures, which are delivered to call(int).
     */
    @InjectView(pull = true, down = true)
    private ListView listView;
    private MyAdapter mAdapter;
    /**
     * Zero-based page that the next request asks for.
     */
    private int mCurrentIndex = 0;
    private int mType;

    private int mPosition;
    private static SparseArrayCompat<NewsItemFragment> framents;


    /**
     * Returns a fragment from the static map if one exists for this position, or else a new one
     * with the position stored in its arguments.
     */
    public static NewsItemFragment newInstance(int position) {
        if (framents == null)
            framents = new SparseArrayCompat<>();
        NewsItemFragment fragment = framents.get(position);
        if (fragment != null) {
            return fragment;
        }
        fragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fetchData depends on mPosition, so it relies on this having run first.
        mPosition = getArguments().getInt(ARGS_PAGE);
        Handler_Inject.injectFragment(this, view);
        // Starts with no data; getNewsList fills it.
        mAdapter = new MyAdapter(null, activity);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               GolfNewS s= mAdapter.getDataAt(position);
                WebViewActivityUtils.toNewsDetailActivity(activity,s);
            }
        });
    }

    @Override
    public void fetchData() {
        // Positions 0 to 3 match the four tabs in NewsMainActivity. Any other position leaves
        // mType unchanged.
        if (mPosition == 0) {
            mType = GolfNewS.NEW_TYPE_MATCH;
        } else if (mPosition == 1) {
            mType = GolfNewS.NEW_TYPE_BALL_SKILLS;
        } else if (mPosition == 2) {
            mType = GolfNewS.NEW_TYPE_ACTIVITY;
        } else if (mPosition == 3) {
            mType = GolfNewS.NEW_TYPE_VIDEO;
        }
        showLoading();
        getNewsList();
    }

    private void getNewsList() {
        NewsApi newsApi = APIFactory.get(NewsApi.class);
        // Captures the page being requested so that a later rollback can tell whether the index
        // has moved since.
        final int requestIndex = mCurrentIndex;
        newsApi.getNewList(App.app.getUserId_2(), mType, mCurrentIndex, new PrintMessageCallback<GetNewsListResponse>(activity) {
            @Override
            public void onSuccess(GetNewsListResponse result) {
                // Both indicators are ended whichever gesture started the request.
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();

                showContent();

                if (result.isPackSuccess()) {
                    // An empty page leaves the list unchanged and keeps mCurrentIndex as it is.
                    if (result.getNewList() == null || result.getNewList().isEmpty()) {
                        return;
                    }
                    // Page 0, from the first load or a pull-down, replaces the list; later pages
                    // append.
                    if (mCurrentIndex == 0) {
                        mAdapter.setDataList(result.getNewList());
                    } else {
                        mAdapter.addDataListAtLast(result.getNewList());
                    }
                } else {
                    // On a server-side failure the page increment is undone and the server message
                    // is shown.
                    rollBackIndex(requestIndex);
                    Toast.makeText(activity, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
                rollBackIndex(requestIndex);
                super.onFail(error);
            }
        });
    }

    /**
     * Undoes a page increment only if the failed request was past page 0 and no other request has
     * changed the index since. For example, a pull-up moves the index from 2 to 3 and that request
     * fails, so the index goes back to 2. If a pull-down had reset it to 0 in the meantime, it is
     * left alone.
     */
    private void rollBackIndex(int requestIndex) {
        if (requestIndex > 0 && mCurrentIndex == requestIndex) {
            mCurrentIndex--;
        }
    }

    @Override
    protected int getLoadingLayoutId() {
        return R.layout.default_loading_layout;
    }

    @Override
    protected int getErrorLayoutId() {
        return R.layout.default_error_layout;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.simple_listview_no_divider;
    }

    @InjectPullRefresh
    public void call(int flag) {
        switch (flag) {
            case 1: // 上拉刷新
                mCurrentIndex++;
                getNewsList();
                break;
            case 2: // 下拉刷新
                mCurrentIndex = 0;
                getNewsList();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the image, title and summary, and shows the video marker only when mediaTypes is
     * "video".
     */
    private class MyAdapter extends CommonAdapter<GolfNewS> {

        public MyAdapter(List<GolfNewS> dataList, Context context) {
            super(dataList, context, R.layout.item_list_news);
        }

        @Override
        public void convert(ViewHolder holder, GolfNewS data) {
            ImageLoadUtils.loadNewsLogo((ImageView) holder.getView(R.id.imageView), data.picURL);
            holder.setText(R.id.tv_title, data.title);
            holder.setText(R.id.tv_desc, data.summary);
            if (data.mediaTypes.equals("video")) {
                holder.setVisibility(R.id.iv_video, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_video, View.GONE);
            }
        }
    }
}
