/*
 * Shows one user's mood posts as a paged, vertically scrolling timeline grouped by month and day.
 * onViewCreated requests page 1, and the scroll listener requests the next page when the last row
 * becomes visible. Each response goes to RecyclerViewAdpater, which adds the rows to its raw list.
 * handlePersonalCommunity then rebuilds the grouped list from that whole raw list. isLoadMore and
 * page are shared by the scroll listener and the request callbacks, so only one page request runs
 * at a time and a failed page is asked for again on the next scroll.
 */
package com.dalmeno.golf.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.bean.PersonalCommunity;
import com.dalmeno.golf.fragments.community.CommunityDetailActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PersonalMoodListFragment extends BaseFragment{

    /**
     * Taken from the arguments bundle in onCreateView. It is sent as the userId query value after
     * string concatenation, so a null id goes out as the text "null".
     */
    private String userId;

    private LinearLayoutManager mLayoutManager;
    private RecyclerViewAdpater adapter;

    /**
     * 1-based page number sent to the server. It goes up through loadMore, back down when that
     * page's request fails, and back to 1 when the view is created.
     */
    private int page = 1;

    private RecyclerView mRecyclerView;

    /**
     * True from the moment a bottom scroll starts a request until either callback clears it. While
     * it is true, further scrolling starts no new request.
     */
    private boolean isLoadMore = false;

    /**
     * The id is stored in the arguments bundle rather than a field, so the framework restores it
     * when the fragment is re-created. onCreateView reads it back from there, so instances must
     * come from this method.
     */
    public static PersonalMoodListFragment newInstance(String userId){
        PersonalMoodListFragment fragment = new PersonalMoodListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        userId = bundle.getString("userId");

        // The RecyclerView built in code is the fragment's entire view. It is not inflated from a
        // layout.
        mRecyclerView = new RecyclerView(getActivity());

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new RecyclerViewAdpater(getContext());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否加载更多
                if (!isLoadMore && adapter != null) {
                    // dy>0 表示向下滑动
                    if (dy > 0) {
                        int lastVisiblePos = mLayoutManager.findLastVisibleItemPosition();
                        // 滑到底部了
                        int count = adapter.getItemCount();
                        // This matches when the last row shown is the adapter's final position.
                        // For example, with a count of 11 the last visible position must be 10. It
                        // only runs on a downward scroll (dy > 0), so layout passes and upward
                        // scrolls never load more.
                        if (lastVisiblePos == count - 1) {
                            isLoadMore = true;
                            loadMore();
                            // The loading footer is switched on after the request is sent. Both
                            // callbacks switch it off again.
                            if (adapter != null) {
                                adapter.setFooterEnable(true);
                            }
                        }
                    }
                }
            }
        });

        return mRecyclerView;
    }

    /**
     * Raises page before calling refresh, which reads the field. If the request fails, the
     * callbacks lower it back.
     */
    protected void loadMore() {
        page++;
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Handler_Inject.injectFragment(this,view);
        // Resets to page 1 whenever the view is created, because the adapter made in onCreateView
        // starts empty.
        page = 1;
        refresh();
    }

    /**
     * Sends one page request of 10 rows for the current userId and page. The callback either
     * merges the rows into the adapter or rolls page back.
     */
    private void refresh(){
        LinkedHashMap<String,Object> params = new LinkedHashMap<>();
        params.put("userId",""+userId);
        params.put("page",""+page);
        params.put("rows","10");
        // Both the outer and the element class are given, so the response is parsed as a
        // CommonListBean of PersonalCommunity rows.
        ObjectCallback callback = new ObjectCallback(CommonListBean.class, PersonalCommunity.class,
                new PrintMessageCallback<CommonListBean<PersonalCommunity>>(activity) {

                    @Override
                    public void onSuccess(CommonListBean<PersonalCommunity> commonListBean) {

                        // Cleared before the success check, so an unsuccessful response also
                        // re-arms scroll loading.
                        isLoadMore = false;
                        if(adapter != null){
                            adapter.setFooterEnable(false);
                        }

                        if(commonListBean != null && commonListBean.getSuccess()){
                            if(adapter == null){
                                adapter = new RecyclerViewAdpater(getContext());
                                adapter.setData(commonListBean.getRows());
                            }else{
                                // Appends the page to the rows already loaded and regroups all of
                                // them.
                                adapter.addData(commonListBean.getRows());
                            }
                        }else if(page > 1){
                            page--;
                        }
                    }

                    @Override
                    public void onFail(Callback.ERROR error) {
                        super.onFail(error);
                        isLoadMore = false;
                        if(page > 1){
                            page--;
                        }
                        if(adapter != null){
                            adapter.setFooterEnable(false);
                        }
                    }
                });
        OKHttpUtils.asyncGet(GlobalValue.URL_COMMUNITY_GET_PERSONAL,params,this,callback);
    }

    /**
     * Wraps each post and marks where a new month and a new day begin. createTime is split on "-"
     * and only used if it has exactly three parts. A leading zero is dropped from the middle part,
     * so "03" with a last part "05" gives a detail of "3 - 05" and a month of "3月". A post whose
     * time is empty or does not split into three parts gets neither label.
     */
    private List<HandledPersonalCommunity> handlePersonalCommunity(List<PersonalCommunity> list){
        List<HandledPersonalCommunity> handledPersonalCommunities = new ArrayList<>();
        String lastMonth = null;
        String lastDate= null;
        for(int i = 0; i < list.size(); i++){
            PersonalCommunity personalCommunity = list.get(i);
            HandledPersonalCommunity handledPersonalCommunity = new HandledPersonalCommunity();
            handledPersonalCommunity.setPersonalCommunity(personalCommunity);

            String timeStr = personalCommunity.getCreateTime();
            if(!TextUtils.isEmpty(timeStr)){
                String[] timeArray = timeStr.split("-");
                if(timeArray != null && timeArray.length == 3){
                    String monthStr = timeArray[1];
                    if(monthStr.startsWith("0")){
                        monthStr = monthStr.substring(1,monthStr.length());
                    }
                    String timeDetail = monthStr + " - " + timeArray[2];
                    monthStr += "月";
                    // A month label is set only on the first post of a run with the same month.
                    // For example, three posts in month 3 in a row label only the first one. The
                    // same rule applies to the day detail below.
                    if(!monthStr.equals(lastMonth)){
                        handledPersonalCommunity.setMonth(monthStr);
                    }
                    if(!timeDetail.equals(lastDate)){
                        handledPersonalCommunity.setDetailData(timeDetail);
                    }

                    // These are updated only for posts whose time could be parsed. An unparsable
                    // post between two posts of the same month does not start a new run.
                    lastMonth = monthStr;
                    lastDate = timeDetail;
                }
            }

            handledPersonalCommunities.add(handledPersonalCommunity);
        }

        return handledPersonalCommunities;
    }

    /**
     * Keeps the raw PersonalCommunity rows and shows the grouped list built from them. Every
     * change regroups the full raw list, so labels stay correct across page boundaries.
     */
    private class RecyclerViewAdpater extends CommonRecyclerAdapter<HandledPersonalCommunity>{

        private List<PersonalCommunity> rawDataList = new ArrayList<>();

        public RecyclerViewAdpater(Context context) {
            super(null, context, R.layout.list_item_personal_mood, 0, R.layout.default_load_more);
        }

        @Override
        public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
            HandledPersonalCommunity handledPersonalCommunity = getDataAt(position);
            // Both branches set the text, visibility and timeline image because recycled holders
            // keep their views' previous state. Month rows get the large timeline image and the
            // other rows get the small one.
            if(!TextUtils.isEmpty(handledPersonalCommunity.month)){
                holder.setText(R.id.month,handledPersonalCommunity.month);
                holder.setVisibility(R.id.month,View.VISIBLE);
                holder.setImageResource(R.id.time_line_image,R.drawable.ic_time_line_big_image);
            }else{
                holder.setText(R.id.month,handledPersonalCommunity.month);
                holder.setVisibility(R.id.month,View.GONE);
                holder.setImageResource(R.id.time_line_image,R.drawable.ic_time_line_small_image);
            }
            // With no day detail, the timeline image is hidden as well, which overrides the image
            // chosen above.
            if(!TextUtils.isEmpty(handledPersonalCommunity.detailData)){
                holder.setText(R.id.detail_time,handledPersonalCommunity.detailData);
                holder.setVisibility(R.id.detail_time,View.VISIBLE);
                holder.setVisibility(R.id.time_line_image,View.VISIBLE);
            }else{
                holder.setVisibility(R.id.detail_time,View.GONE);
                holder.setVisibility(R.id.time_line_image,View.GONE);
            }

            final PersonalCommunity personalCommunity = handledPersonalCommunity.getPersonalCommunity();
            // 考虑到多个图片，暂时只取第一张进行显示
            String pic = null;
            List<Community.ImageInfo> imgs = personalCommunity.getImages();
            if(imgs != null && imgs.size() > 0){
                pic = imgs.get(0).getPath();
            }
            if(TextUtils.isEmpty(pic)){
                pic = personalCommunity.getPic();
            }
            holder.setVisibility(R.id.community_pic,TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
            ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView)holder.getView(R.id.community_pic), URLUtils.getImageUrl(pic));

            holder.setText(R.id.community_content,personalCommunity.getMoodContent()); // 内容

            holder.setText(R.id.community_praise,""+personalCommunity.getAssistCount()); // 点赞

            holder.setText(R.id.community_share,""+personalCommunity.getForwardNum()); // 分享

            holder.setText(R.id.community_comment,""+personalCommunity.getCommentCount()); // 评论

            // Tapping the row body opens the detail screen for this post's mood id. The post is
            // captured as final for the listener.
            holder.setOnClickListener(R.id.body, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDetailActivity.start(getActivity(),personalCommunity.getUserMoodId());
                }
            });
        }

        @Override
        public int getFooterItemCount() {
            // Always reports one footer item. Its visibility is switched by setFooterEnable.
            return 1;
        }

        public void setData(List<PersonalCommunity> list){
            // Replaces every row, unlike addData, which keeps the rows already loaded.
            rawDataList.clear();
            rawDataList.addAll(list);
            setDataList(handlePersonalCommunity(rawDataList));
        }

        public void addData(List<PersonalCommunity> list){
            // Regrouping the whole list rather than just the new page continues runs across pages.
            // If page 1 ends in month 3 and page 2 begins in month 3, no second month label
            // appears.
            rawDataList.addAll(list);
            setDataList(handlePersonalCommunity(rawDataList));
        }
    }

    /**
     * One display row. month and detailData stay null when they repeat the previous post, and the
     * binder hides those views when they are empty.
     */
    private class HandledPersonalCommunity{
        private String month;
        private String detailData;
        private PersonalCommunity personalCommunity;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDetailData() {
            return detailData;
        }

        public void setDetailData(String detailData) {
            this.detailData = detailData;
        }

        public PersonalCommunity getPersonalCommunity() {
            return personalCommunity;
        }

        public void setPersonalCommunity(PersonalCommunity personalCommunity) {
            this.personalCommunity = personalCommunity;
        }
    }
}
