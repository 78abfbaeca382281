/*
 * Builds a home screen from three data sets: a banner carousel, a three-tab pager and a vertical
 * stack of content plates, each plate with its own list or grid. A background DataLoadThread first
 * posts lists cached through AppConfigs. It falls back to a bundled JSON asset when every cached
 * list is empty, then fetches advertisements and index data over the network and caches each
 * successful result. Each result reaches the UI thread as a Message whose Bundle holds Parcelable
 * lists. The fragment's handler switches on msg.what to rebuild the carousel, the pager or the
 * plates, and ends pull-to-refresh on MSG_FINISH.
 */
package com.dalmeno.golf.gui.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.Advertisement;
import com.dalmeno.golf.bean.AdvertisementResponse;
import com.dalmeno.golf.bean.GetIndexPlateResponse;
import com.dalmeno.golf.bean.IndexPlate;
import com.dalmeno.golf.bean.IndexPlateBody;
import com.dalmeno.golf.bean.IndexScoreDirectSeedingBean;
import com.dalmeno.golf.bean.IndexTeamActivityBean;
import com.dalmeno.golf.bean.IndexTeamAlbumBean;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.common.BaseFragment;
import com.dalmeno.golf.common.MultiTypeSupport;
import com.dalmeno.golf.function.api.AdvertisementApi;
import com.dalmeno.golf.function.api.IndexPlateAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.ImageAutoScrollFragment;
import com.dalmeno.golf.gui.common.ImageAutoScrollView;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.gui.score.ScoreHistoryCard;
import com.dalmeno.golf.gui.score.ScoreMainActivity;
import com.dalmeno.golf.gui.team.NewMyTeamActivity;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.URLUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 主界面
 */
public class HomeFragment2 extends BaseFragment {

    /**
     * The current background loader, or null after onDestroy. A pull-to-refresh stops it before
     * replacing it, so a superseded loader is always told to stop before its reference is lost.
     */
    private DataLoadThread dataLoadThread;
    private ImageAutoScrollView imageAutoScrollView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Holds one inflated view per IndexPlate; initPlate clears it and refills it.
     */
    private LinearLayout plateContainer;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the fragment, so handleMessage runs there and can touch views. Messages come only from
     * DataLoadThread. Each what value carries the Bundle keys that its matching static getter
     * reads.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // A Bundle without "scrollImages" yields null, and the provider treats null as zero
            // items.
            if (msg.what == DataLoadThread.MSG_ADVERT_DATA) {
                List<Advertisement> advertisementList = DataLoadThread.getAdvertisementList(msg);
                imageAutoScrollView.setDataProvider(new ImageAutoScrollDataProvider(advertisementList));
            } else if (msg.what == DataLoadThread.MSG_PAGER_DATA) {
                // A new adapter is built for every pager message. Lists that are absent from the
                // Bundle arrive as null. Fragments that already exist are reused and given the new
                // lists in instantiateItem.
                viewPager.setAdapter(
                        new TopViewPagerAdpater(
                                getChildFragmentManager(),
                                DataLoadThread.getActivityBeanList(msg),
                                DataLoadThread.getAlbumBeanList(msg),
                                DataLoadThread.getSeedingBeanList(msg)));
                // Rebuilds the tabs from the new adapter, using its getPageTitle values.
                tabLayout.setupWithViewPager(viewPager);
            } else if (msg.what == DataLoadThread.MSG_PLATE_LIST) {
                initPlate(DataLoadThread.getPlateArrayList(msg));
            } else if (msg.what == DataLoadThread.MSG_FINISH) {
                // Only a loader that reaches the end of run without being stopped sends this. A
                // superseded loader therefore never ends a refresh that a newer loader started.
                ptrClassicFrameLayout.refreshComplete();
            }

        }
    };

    public HomeFragment2() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Looks up the views, wires the shortcut buttons and pull-to-refresh, then starts the first
     * load. Every view field must be assigned before start(), because handleMessage dereferences
     * them as soon as the first message arrives.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageAutoScrollView = (ImageAutoScrollView) view.findViewById(R.id.imageAutoScroll);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        // On each pull, the running loader is stopped and a fresh one is created with the same
        // handler and the current activity as its Context.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 重新加载
                if (dataLoadThread != null)
                    dataLoadThread.stopLoading();
                dataLoadThread = new DataLoadThread(handler, getActivity());
                // Each pull stops the running loader and starts a new one in this field, which
                // onDestroy stops.
                dataLoadThread.start();
            }
        });
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // Each of the three shortcut buttons below opens its screen only when isLogin() returns
        // true; otherwise the click does nothing here.
        view.findViewById(R.id.my_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                NewMyTeamActivity.start(getActivity());
            }
        });
        view.findViewById(R.id.do_score_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                ScoreMainActivity.start(getActivity());
            }
        });
        view.findViewById(R.id.my_grade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                ScoreHistoryCard.start(getActivity());
            }
        });

        plateContainer = (LinearLayout) view.findViewById(R.id.extra_container);

        // The activity is the Context the thread uses to read and write caches and to open assets.
        dataLoadThread = new DataLoadThread(handler, getActivity());
        dataLoadThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stopLoading sets the stop flag and interrupts the thread. run checks the flag only
        // between stages, so the stage already in progress may still complete.
        if (dataLoadThread != null) {
            dataLoadThread.stopLoading();
            dataLoadThread = null;
        }
        // Passing null drops every pending message and callback. Results queued before the stop
        // therefore never reach views that are gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds the plate stack. Null or empty input, or a detached fragment with no activity to
     * inflate with, leaves the current plates untouched. An empty plate list from the network
     * therefore does not blank plates already shown from cache.
     */
    private void initPlate(final List<IndexPlate> indexPlateList) {
        if (indexPlateList == null || indexPlateList.isEmpty())
            return;
        if (getActivity() == null)
            return;

        // Plate messages can arrive more than once per load (cache, defaults, network). Clearing
        // first keeps each message from stacking duplicate plates.
        plateContainer.removeAllViews();

        for (int i = 0; i < indexPlateList.size(); i++) {
            final IndexPlate indexPlate = indexPlateList.get(i);
            // Inflated with the container as parent but not attached, so the root's layout
            // attributes resolve. addView below attaches the view with explicit params.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_fragment_content, plateContainer, false);

            TextView plateTitle = (TextView) itemView.findViewById(R.id.title_text);
            ImageView plateTitleIcon = (ImageView) itemView.findViewById(R.id.title_icon);
            View moreView = itemView.findViewById(R.id.more);
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            // 数据绑定
            plateTitle.setText(indexPlate.title);
            ImageLoadUtils.loadGeneralImageWithDefaultResource(plateTitleIcon, indexPlate.iconImg, R.drawable.ic_home_default_plate_title_icon);
            // The "more" link shows only when moreLink is non-empty. A click acts only when
            // isLogin() is true and UrlInfo.create returns a non-null UrlInfo.
            moreView.setVisibility(TextUtils.isEmpty(indexPlate.moreLink) ? View.GONE : View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        UrlInfo urlInfo = UrlInfo.create(indexPlate.moreLink);
                        if (urlInfo != null)
                            UrlInfo.process(getActivity(), getChildFragmentManager(), urlInfo);
                    }
                }
            });

            // 处理RecyclerView的布局逻辑
            if (indexPlate.layoutType == 1) {
                // 一列一行
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        // 禁止嵌套RecyclerView的垂直滑动
                        return false;
                    }
                });
            } else {
                // 两列一行
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        // 禁止嵌套RecyclerView的垂直滑动
                        return false;
                    }
                });
            }

            // The adapter keeps the layout manager so that it can pad grid columns and hide the
            // last-row divider by position.
            final ContentItemAdapter contentItemAdapter = new ContentItemAdapter(indexPlate.bodyList, getActivity(), recyclerView.getLayoutManager());
            contentItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                    if(isLogin()) {
                        // position indexes directly into the adapter's data list.
                        IndexPlateBody indexPlateBody = contentItemAdapter.getDataAt(position);
                        UrlInfo urlInfo = UrlInfo.create(indexPlateBody.weblinks);
                        if (urlInfo != null)
                            UrlInfo.process(getActivity(), getChildFragmentManager(), urlInfo);
                    }
                }
            });
            recyclerView.setAdapter(contentItemAdapter);

            // 将布局添加到容器
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Converts 10dp to pixels. For example, density 2.0 gives 20px, and 1.5 gives 15px;
            // the int cast truncates any fraction.
            layoutParams.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
            plateContainer.addView(itemView, layoutParams);
        }
    }

    /**
     * As a static nested class it holds no implicit reference to the fragment and reaches the UI
     * only through the handler it is given. Stages run in this order: cached banner, cached pager
     * and plates, bundled defaults, network banner, network index, finish. isStop is checked
     * between stages, so a stopped loader posts nothing after its current stage.
     */
    private static class DataLoadThread extends Thread {

        /**
         * The what codes that handleMessage switches on. Each one pairs with its own Bundle key in
         * the send and get methods.
         */
        private static final int MSG_PAGER_DATA = 0;
        private static final int MSG_PLATE_LIST = 1;
        private static final int MSG_ADVERT_DATA = 2;
        private static final int MSG_FINISH = 3;

        /**
         * Shared between this thread and the UI thread that calls stopLoading. AtomicBoolean makes
         * writes visible across threads and lets run claim the finish with getAndSet.
         */
        private AtomicBoolean isStop;
        private Handler handler;
        private Context context;

        public DataLoadThread(Handler handler, Context context) {
            super("home_page_data_load");
            this.handler = handler;
            this.context = context;

            this.isStop = new AtomicBoolean(false);
        }

        @Override
        public void run() {
            // Thread.run only calls a Runnable target, and this constructor passes none, so the
            // call does nothing.
            super.run();
            if (isStop.get())
                return;

            {
                // 广告滚动条数据
                // 实现快速响应
                ArrayList<Advertisement> scrollImages = getAdvertisementListFromLocal();
                // Cached banners are posted only when non-empty, so an empty cache never clears
                // the carousel.
                if (!isListEmpty(scrollImages))
                    sendAdvertData(scrollImages);
            }

            if (isStop.get())
                return;
            // 本地加载数据
            ArrayList<IndexTeamActivityBean> activityBeanList;
            ArrayList<IndexTeamAlbumBean> albumBeanList;
            ArrayList<IndexScoreDirectSeedingBean> seedingBeanList;

            {
                activityBeanList = getIndexTeamActivityBeanListFromLocal();
                albumBeanList = getIndexTeamAlbumBeenListFromLocal();
                seedingBeanList = getIndexScoreDirectSeedingBeanListFromLocal();

                // The pager is posted when at least one of the three lists has data. Lists that
                // are empty or null travel as missing keys and reach the adapter as null.
                if (!isListEmpty(activityBeanList) || !isListEmpty(albumBeanList) || !isListEmpty(seedingBeanList)) {
                    sendPagerData(activityBeanList, albumBeanList, seedingBeanList);
                }
            }

            if (isStop.get())
                return;
            ArrayList<IndexPlate> plateArrayList;

            {
                plateArrayList = getIndexPlateListFromLocal();
                if (!isListEmpty(plateArrayList))
                    sendPlateData(plateArrayList);
            }

            if (isStop.get())
                return;

            // 本地加载默认数据
            if (isListEmpty(activityBeanList) && isListEmpty(albumBeanList) && isListEmpty(seedingBeanList) && isListEmpty(plateArrayList)) {

                // Reached only when all four cached lists are empty; if any one list is cached,
                // the asset is skipped. The parsed defaults are posted and also written to the
                // cache, so the next run takes the cached path instead.
                GetIndexPlateResponse getIndexPlateResponse = loadDefaultDataFromAssets();

                // The response is null when the asset cannot be opened or read; it is also ignored
                // when the pack is not successful.
                if (getIndexPlateResponse != null && getIndexPlateResponse.isPackSuccess()) {
                    activityBeanList = getIndexPlateResponse.getActivityList();
                    albumBeanList = getIndexPlateResponse.getAlbumList();
                    seedingBeanList = getIndexPlateResponse.getScoreList();
                    plateArrayList = getIndexPlateResponse.getPlateList();

                    sendPagerData(activityBeanList, albumBeanList, seedingBeanList);
                    saveIndexTeamActivityBeanList(activityBeanList);
                    saveIndexTeamAlbumBeanList(albumBeanList);
                    saveIndexScoreDirectSeedingBeanList(seedingBeanList);

                    sendPlateData(plateArrayList);
                    saveIndexPlateList(plateArrayList);
                }
            }

            if (isStop.get())
                return;

            // 广告滚动条数据
            AdvertisementApi advertisementApi = APIFactory.get(AdvertisementApi.class);
            // The call returns its response directly, so the request runs on this loader thread,
            // after the cached data has already been posted.
            AdvertisementResponse advertisements = advertisementApi.getAdverList(0, 0, 0, 20);
            // isStop is rechecked after the call returns. A loader stopped during the request
            // neither posts the result nor overwrites the cache.
            if (!isStop.get() && advertisements != null && advertisements.isPackSuccess()) {
                ArrayList<Advertisement> scrollImages = advertisements.getAdvList();
                // Posted even when the list is empty. sendAdvertData then omits the key, and the
                // carousel gets a null list, which it shows as zero items.
                sendAdvertData(scrollImages);
                saveAdvertisementList(scrollImages);
            }

            if (isStop.get())
                return;

            IndexPlateAPI indexPlateAPI = APIFactory.get(IndexPlateAPI.class);
            // The user id comes from App.app.getUserId_2(); the other arguments are passed as they
            // stand.
            GetIndexPlateResponse getIndexPlateResponse = indexPlateAPI.getIndex(App.app.getUserId_2(), 0.0, 0.0, 1, 0);
            if (!isStop.get() && getIndexPlateResponse != null && getIndexPlateResponse.isPackSuccess()) {
                activityBeanList = getIndexPlateResponse.getActivityList();
                albumBeanList = getIndexPlateResponse.getAlbumList();
                seedingBeanList = getIndexPlateResponse.getScoreList();
                plateArrayList = getIndexPlateResponse.getPlateList();

                // Unlike the cached stage, a successful network pack is posted and saved without
                // an emptiness check. Empty lists therefore replace the cached ones. initPlate
                // still ignores an empty plate list, so the plates on screen stay.
                sendPagerData(activityBeanList, albumBeanList, seedingBeanList);
                saveIndexTeamActivityBeanList(activityBeanList);
                saveIndexTeamAlbumBeanList(albumBeanList);
                saveIndexScoreDirectSeedingBeanList(seedingBeanList);

                sendPlateData(plateArrayList);
                saveIndexPlateList(plateArrayList);
            }

            // getAndSet tests and sets the flag in one step. If stopLoading already ran, no finish
            // is sent. Otherwise the flag becomes true, so a later stopLoading on this finished
            // loader skips interrupt().
            if (isStop.getAndSet(true))
                return;
            Message message = handler.obtainMessage();
            message.what = MSG_FINISH;
            handler.sendMessage(message);
        }

        /**
         * Sets the flag and interrupts the thread. A call made after the flag is already true,
         * whether from an earlier stop or from run claiming the finish, does nothing.
         */
        public void stopLoading() {
            if (!isStop.get()) {
                isStop.set(true);
                interrupt();
            }
        }

        /**
         * Takes a raw List so that it accepts any element type; null counts as empty.
         */
        private boolean isListEmpty(List list) {
            return list == null || list.isEmpty();
        }

        /**
         * Each getter shares a key string with one save method below. Renaming a key on one side
         * only would make reads miss what writes store.
         */
        private ArrayList<Advertisement> getAdvertisementListFromLocal() {
            return AppConfigs.getObject(context, "home_scroll_image", ArrayList.class, Advertisement.class);
        }

        private ArrayList<IndexTeamActivityBean> getIndexTeamActivityBeanListFromLocal() {
            return AppConfigs.getObject(context, "home_team_activity", ArrayList.class, IndexTeamActivityBean.class);
        }

        private ArrayList<IndexPlate> getIndexPlateListFromLocal() {
            return AppConfigs.getObject(context, "home_index_plate", ArrayList.class, IndexPlate.class);
        }

        private ArrayList<IndexTeamAlbumBean> getIndexTeamAlbumBeenListFromLocal() {
            return AppConfigs.getObject(context, "home_team_album", ArrayList.class, IndexTeamAlbumBean.class);
        }

        private ArrayList<IndexScoreDirectSeedingBean> getIndexScoreDirectSeedingBeanListFromLocal() {
            return AppConfigs.getObject(context, "home_team_score_bd", ArrayList.class, IndexScoreDirectSeedingBean.class);
        }

        private boolean saveIndexTeamActivityBeanList(List<IndexTeamActivityBean> activityBeanList) {
            return AppConfigs.saveObject(context, "home_team_activity", activityBeanList);
        }

        private boolean saveIndexTeamAlbumBeanList(List<IndexTeamAlbumBean> albumBeanList) {
            return AppConfigs.saveObject(context, "home_team_album", albumBeanList);
        }

        private boolean saveIndexScoreDirectSeedingBeanList(List<IndexScoreDirectSeedingBean> scoreDirectSeedingBeanList) {
            return AppConfigs.saveObject(context, "home_team_score_bd", scoreDirectSeedingBeanList);
        }

        private boolean saveIndexPlateList(List<IndexPlate> indexPlateList) {
            return AppConfigs.saveObject(context, "home_index_plate", indexPlateList);
        }

        private boolean saveAdvertisementList(List<Advertisement> indexPlateList) {
            return AppConfigs.saveObject(context, "home_scroll_image", indexPlateList);
        }

        /**
         * The "scrollImages" key is set only for a non-empty list, so the receiver reads null for
         * empty or null input.
         */
        private void sendAdvertData(ArrayList<Advertisement> scrollImages) {
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            if (!isListEmpty(scrollImages))
                data.putParcelableArrayList("scrollImages", scrollImages);
            message.what = MSG_ADVERT_DATA;
            message.setData(data);
            handler.sendMessage(message);
        }

        /**
         * Each list goes under its own key only when non-empty. A message carrying all-empty lists
         * therefore has an empty Bundle.
         */
        private void sendPagerData(ArrayList<IndexTeamActivityBean> activityBeanList, ArrayList<IndexTeamAlbumBean> albumBeanList, ArrayList<IndexScoreDirectSeedingBean> seedingBeanList) {
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            if (!isListEmpty(activityBeanList))
                data.putParcelableArrayList("activityBeanList", activityBeanList);
            if (!isListEmpty(albumBeanList))
                data.putParcelableArrayList("albumBeanList", albumBeanList);
            if (!isListEmpty(seedingBeanList))
                data.putParcelableArrayList("seedingBeanList", seedingBeanList);
            message.what = MSG_PAGER_DATA;
            message.setData(data);
            handler.sendMessage(message);
        }

        private void sendPlateData(ArrayList<IndexPlate> plateArrayList) {
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            if (!isListEmpty(plateArrayList))
                data.putParcelableArrayList("plateArrayList", plateArrayList);
            message.what = MSG_PLATE_LIST;
            message.setData(data);
            handler.sendMessage(message);
        }

        /**
         * Reads the whole "home_page.json" asset into memory, then parses it with JsonUtils into a
         * GetIndexPlateResponse. Returns null when opening or reading throws IOException.
         */
        private GetIndexPlateResponse loadDefaultDataFromAssets() {
            InputStream open;
            try {
                open = context.getAssets().open("home_page.json");
                byte[] buffer = new byte[1024];
                // 先收集全部字节再解码，避免多字节字符被缓冲区截断
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                int len;
                while ((len = open.read(buffer)) != -1) {
                    byteStream.write(buffer, 0, len);
                }
                open.close();
                // new String(byte[]) decodes the bytes with the platform's default charset.
                return JsonUtils.getBean(new String(byteStream.toByteArray()), GetIndexPlateResponse.class, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * These getters are static so handleMessage can unpack a message without a loader
         * instance. Each key must match its send method. A null message, or a key that was never
         * put, yields null.
         */
        public static ArrayList<Advertisement> getAdvertisementList(Message message) {
            return message == null ? null : message.getData().getParcelableArrayList("scrollImages");
        }

        public static ArrayList<IndexTeamActivityBean> getActivityBeanList(Message message) {
            return message == null ? null : message.getData().getParcelableArrayList("activityBeanList");
        }

        public static ArrayList<IndexTeamAlbumBean> getAlbumBeanList(Message message) {
            return message == null ? null : message.getData().getParcelableArrayList("albumBeanList");
        }

        public static ArrayList<IndexScoreDirectSeedingBean> getSeedingBeanList(Message message) {
            return message == null ? null : message.getData().getParcelableArrayList("seedingBeanList");
        }

        public static ArrayList<IndexPlate> getPlateArrayList(Message message) {
            return message == null ? null : message.getData().getParcelableArrayList("plateArrayList");
        }
    }

    /**
     * An inner class, because its click handling needs the enclosing fragment's isLogin,
     * getActivity and getChildFragmentManager.
     */
    private class ImageAutoScrollDataProvider implements ImageAutoScrollFragment.DataProvider<Advertisement> {

        private List<Advertisement> dataList;

        public ImageAutoScrollDataProvider(List<Advertisement> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, which is how a missing "scrollImages" key reaches
            // the carousel.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public String getImageUrl(Advertisement scrollImage) {
            // Builds the URL from timeKey parsed with Long.valueOf and from ts.getTime(), using 0
            // when ts is null. A null advertisement gives a null URL.
            return scrollImage == null ?
                    null :
                    URLUtils.getAdvertisementUrl(
                            Long.valueOf(scrollImage.timeKey),
                            scrollImage.ts == null ? 0L : scrollImage.ts.getTime()
                    );
        }

        @Override
        public Advertisement getDataAt(int position) {
            // position must be below getCount(); a null list returns null for any position.
            return dataList == null ? null : dataList.get(position);
        }

        @Override
        public ImageAutoScrollFragment.DataProvider.OnPagerItemClickListener<Advertisement> getItemClickListener() {
            return new ImageAutoScrollFragment.DataProvider.OnPagerItemClickListener<Advertisement>() {
                @Override
                public void onItemClick(int position, Advertisement scrollImage) {
                    // The click is reported to AppStatistics before the link is checked, so a
                    // logged-in click on a banner with no link is still counted. Clicks while
                    // logged out are neither counted nor followed.
                    if(isLogin()) {
                        // 打开链接
                        AppStatistics.onHomeBannerClick(getActivity(), scrollImage.title, scrollImage.linkaddr);
                        if (!TextUtils.isEmpty(scrollImage.linkaddr)) {
                            // String.replace substitutes every "#userId" occurrence. For example,
                            // "a?u=#userId" with user id 42 becomes "a?u=42".
                            String linkAddr = scrollImage.linkaddr.replace("#userId", "" + App.app.getUserId_2());
                            UrlInfo urlInfo = UrlInfo.create(linkAddr);
                            if (urlInfo != null)
                                UrlInfo.process(getActivity(), getChildFragmentManager(), urlInfo);
                        }
                    }
                }
            };
        }
    }

    /**
     * Three fixed tabs. Positions 0, 1 and 2 map to the activity, album and live-broadcast
     * fragments, and getPageTitle uses the same order.
     */
    private class TopViewPagerAdpater extends FragmentPagerAdapter {

        private ArrayList<IndexTeamActivityBean> activityList;
        private ArrayList<IndexTeamAlbumBean> albumList;
        private ArrayList<IndexScoreDirectSeedingBean> scoreList;

        public TopViewPagerAdpater(FragmentManager fm, ArrayList<IndexTeamActivityBean> activityList, ArrayList<IndexTeamAlbumBean> albumList, ArrayList<IndexScoreDirectSeedingBean> scoreList) {
            super(fm);

            this.activityList = activityList;
            this.albumList = albumList;
            this.scoreList = scoreList;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return HomeTeamActivityFragment.newInstance(activityList);
            } else if (position == 1) {
                return HomeTeamAlbumFragment.newInstance(albumList);
            } else if (position == 2) {
                return HomeLiveBroadcastFragment.newInstance(scoreList);
            } else {
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the FragmentManager for this
            // position without calling getItem again. Without this step, a reused fragment would
            // keep the lists it was created with after a refresh.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            if (fragment instanceof HomeTeamActivityFragment) {
                HomeTeamActivityFragment homeTeamActivityFragment = (HomeTeamActivityFragment) fragment;
                homeTeamActivityFragment.setActivityList(activityList);
            } else if (fragment instanceof HomeTeamAlbumFragment) {
                HomeTeamAlbumFragment homeTeamAlbumFragment = (HomeTeamAlbumFragment) fragment;
                homeTeamAlbumFragment.setAlbumList(albumList);
            } else if (fragment instanceof HomeLiveBroadcastFragment) {
                HomeLiveBroadcastFragment homeLiveBroadcastFragment = (HomeLiveBroadcastFragment) fragment;
                homeLiveBroadcastFragment.setScoreList(scoreList);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at 3, matching the three handled positions in getItem and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return "活动";
            else if (position == 1)
                return "相册";
            else if (position == 2)
                return "直播";
            else
                return "unKnow";
        }
    }

    /**
     * Maps IndexPlateBody.layoutType to a view type, then maps each view type to an item layout.
     */
    private static class ContentItemMultiTypeSupport implements MultiTypeSupport<IndexPlateBody> {

        private static final int LAYOUT_TYPE_BALL = 4;
        private static final int LAYOUT_TYPE_TEAM = 3;
        private static final int LAYOUT_TYPE_GOODS = 2;
        private static final int LAYOUT_TYPE_IMAGE = 1;

        @Override
        public int getViewTypeCount() {
            return -1;
        }

        @Override
        public int getItemViewType(int position, IndexPlateBody data) {
            // layoutType 0 gives IMAGE, 1 gives GOODS, 2 gives TEAM and 3 gives BALL; any other
            // value gives 0. For example, layoutType 2 yields view type 3, which selects the teams
            // layout.
            return data.layoutType != 0 ? (data.layoutType == 3 ? LAYOUT_TYPE_BALL : data.layoutType == 1 ? LAYOUT_TYPE_GOODS : data.layoutType == 2 ? LAYOUT_TYPE_TEAM : 0) : LAYOUT_TYPE_IMAGE;
        }

        @Override
        public int getLayoutId(int viewType) {
            // View types 1 to 4 each select one item layout; any other view type gives 0.
            return viewType == LAYOUT_TYPE_BALL ?
                    R.layout.item_home_fragment_ball_parks :
                    viewType == LAYOUT_TYPE_GOODS ?
                            R.layout.item_home_fragment_goods :
                            viewType == LAYOUT_TYPE_IMAGE ?
                                    R.layout.item_home_fragment_images :
                                    viewType == LAYOUT_TYPE_TEAM ? R.layout.item_home_fragment_teams : 0;
        }
    }

    /**
     * Binds plate items. Fields are filled per view type, and in a grid the item padding depends
     * on the item's column.
     */
    private static class ContentItemAdapter extends CommonRecyclerAdapter<IndexPlateBody> {

        private int itemSpace;
        private RecyclerView.LayoutManager layoutManager;

        public ContentItemAdapter(List<IndexPlateBody> dataList, Context context, RecyclerView.LayoutManager layoutManager) {
            super(dataList, context, new ContentItemMultiTypeSupport());

            this.layoutManager = layoutManager;
            // Converts 4dp to pixels. For example, density 3.0 gives 12px.
            itemSpace = (int) (4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
            IndexPlateBody indexPlateBody = getDataAt(position);
            int viewType = getContentItemViewType(position);

            // Padding is set only for a grid; a linear plate keeps its inflated padding. The
            // column is position % spanCount. With 2 spans, column 0 gets right padding and column
            // 1 gets left padding, leaving a gap of twice itemSpace between them. The middle
            // branch applies only when there are 3 or more spans.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                if (position % gridLayoutManager.getSpanCount() == 0) {
                    holder.itemView.setPadding(
                            holder.itemView.getPaddingLeft(),
                            holder.itemView.getPaddingTop(),
                            itemSpace,
                            holder.itemView.getPaddingBottom()
                    );
                } else if (position % gridLayoutManager.getSpanCount() == gridLayoutManager.getSpanCount() - 1) {
                    holder.itemView.setPadding(
                            itemSpace,
                            holder.itemView.getPaddingTop(),
                            holder.itemView.getPaddingRight(),
                            holder.itemView.getPaddingBottom()
                    );
                } else {
                    holder.itemView.setPadding(
                            itemSpace,
                            holder.itemView.getPaddingTop(),
                            itemSpace,
                            holder.itemView.getPaddingBottom()
                    );
                }
            }

            // Each branch sets views by id from the layout that getLayoutId chose for the same
            // view type. The two mappings must change together.
            if (viewType == ContentItemMultiTypeSupport.LAYOUT_TYPE_TEAM) {
                // 俱乐部
                holder.setText(R.id.team_name, indexPlateBody.title);
                holder.setText(R.id.location, indexPlateBody.position);
                holder.setText(R.id.description, indexPlateBody.desc);
                // viewCount is shown inside full-width parentheses.
                holder.setText(R.id.team_member_count, "（" + indexPlateBody.viewCount + "）");
                ImageLoadUtils.loadGeneralImageWithDefaultResource(
                        (ImageView) holder.getView(R.id.avator),
                        indexPlateBody.imgURL,
                        R.drawable.ic_home_default_plate_title_icon
                );
            } else if (viewType == ContentItemMultiTypeSupport.LAYOUT_TYPE_BALL) {
                // 球场
                ImageLoadUtils.loadGeneralImageWithDefaultResource(
                        (ImageView) holder.getView(R.id.avator),
                        indexPlateBody.imgURL,
                        R.drawable.ic_home_default_plate_title_icon
                );
                holder.setText(R.id.tv_ball_name, indexPlateBody.title);
                holder.setText(R.id.txt_price, "￥" + indexPlateBody.money);
            } else if (viewType == ContentItemMultiTypeSupport.LAYOUT_TYPE_IMAGE) {
                // 图片
                ImageLoadUtils.loadGeneralImageWithDefaultResource(
                        (ImageView) holder.getView(R.id.avator),
                        indexPlateBody.imgURL,
                        R.drawable.ic_home_default_plate_title_icon
                );
                holder.setText(R.id.team_name, indexPlateBody.title);
            } else if (viewType == ContentItemMultiTypeSupport.LAYOUT_TYPE_GOODS) {
                ImageLoadUtils.loadGeneralImageWithDefaultResource(
                        (ImageView) holder.getView(R.id.avator),
                        indexPlateBody.imgURL,
                        R.drawable.ic_home_default_plate_title_icon
                );
                holder.setText(R.id.description, indexPlateBody.title);
                holder.setText(R.id.txt_price, "￥" + indexPlateBody.money);
                holder.setText(R.id.pay_count, indexPlateBody.viewCount + "人付款");

                // The divider is hidden for positions above itemCount + extraCount - 1 -
                // spanCount. With 5 items in 2 spans: extra 1, threshold 3, so only position 4
                // hides it. With 4 items: extra 0, threshold 1, so positions 2 and 3 hide it.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int itemCount = layoutManager.getItemCount();
                    int spanCount = gridLayoutManager.getSpanCount();
                    int extraCount = itemCount % spanCount;

                    // 最后一行隐藏分割线
                    if (position > itemCount + extraCount - 1 - spanCount) {
                        holder.setVisibility(R.id.divide, View.INVISIBLE);
                    } else {
                        holder.setVisibility(R.id.divide, View.VISIBLE);
                    }
                }
            }
        }
    }
}
