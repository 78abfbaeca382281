/*
 * Builds the home screen list: one header row with an advertisement carousel, shortcut buttons and
 * an optional new-message strip, then one row per plate, each holding a nested RecyclerView of
 * that plate's bodies. The plate list and the header data both come from the DataLoadHelper.Result
 * given at construction. The constructor hands the plate list to the base adapter, and the header
 * reads the advertisement and plate responses from the same result each time it binds. Clicks are
 * forwarded to one HomePageListener. The anonymous click handlers read that field when tapped, but
 * the carousel provider copies it at header bind time, so set the listener before the header
 * binds.
 */
package com.dalmeno.golf.gui.main.home.v3.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Advertisement;
import com.dalmeno.golf.bean.AdvertisementResponse;
import com.dalmeno.golf.bean.GetIndexPlateResponse;
import com.dalmeno.golf.bean.IndexPlate;
import com.dalmeno.golf.bean.IndexPlateBody;
import com.dalmeno.golf.bean.Msg;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewDivider;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.gui.common.widget.ImageAutoScrollView;
import com.dalmeno.golf.gui.main.home.DataLoadHelper;
import com.dalmeno.golf.utils.ImageLoadUtils;

public class HomePageAdapter extends CommonRecyclerAdapter<IndexPlate> {
    /**
     * Callbacks for every tap handled by this adapter; each is called only when a listener has
     * been set.
     */
    public interface HomePageListener {
        void onIndexPlateBodyCLick(IndexPlateBody body);

        void onBallParkBookClick();

        void onServiceCustomClick();

        void onShopClick();

        void onGolfPackageClick();

        void onHistoryGradeClick();

        /**
         * Receives response.isHaveTeam(), read when the team button is tapped rather than when the
         * header was bound.
         */
        void onBallTeamClick(boolean isJoinedTeam);

        void onStartScoringClick();

        void onAdvertisementClick(Advertisement advertisement);

        /**
         * Receives the whole plate whose "more" button was tapped; that button is visible only for
         * plates with a non-empty moreLink.
         */
        void onRequestMore(IndexPlate plate);

        void onNewMsgClick(Msg msg);
    }

    /**
     * Kept for header binding; the constructor calls result.getIndexPlateResponse() directly, so a
     * null result fails there.
     */
    private DataLoadHelper.Result result;
    private HomePageListener homePageListener;

    public HomePageAdapter(Context context, DataLoadHelper.Result result) {
        // When there is no plate response, null goes to the base class as the data list, so only
        // the header has data to show.
        super(result.getIndexPlateResponse() != null ? result.getIndexPlateResponse().getPlateList() :
                        null, context, R.layout.item_home_fragment_content, R.layout.item_home_framgent_header,
                -1);
        this.result = result;
        // Turns on the header row, whose views onBindHeaderViewHolder fills.
        setHeaderEnable(true);
    }

    public void setHomePageListener(HomePageListener homePageListener) {
        this.homePageListener = homePageListener;
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        final IndexPlate indexPlate = getDataAt(position);
        holder.setText(R.id.title_text, indexPlate.title);
        ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.title_icon),
                indexPlate.iconImg, R.drawable.ic_home_default_plate_title_icon);
        // Both null and "" count as empty for TextUtils.isEmpty, so either one hides the button.
        holder.setVisibility(R.id.more, TextUtils.isEmpty(indexPlate.moreLink) ? View.GONE : View.VISIBLE);
        // indexPlate is final and captured, so a tap reports the plate bound to this row at this
        // time, not a later one.
        holder.setOnClickListener(R.id.more, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (homePageListener != null) {
                    homePageListener.onRequestMore(indexPlate);
                }
            }
        });
        // The layout manager is set on every bind because a recycled row may have shown a plate
        // with a different layoutType.
        final RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // A recycled row still holds the divider of its last bind, so it is removed before any is added.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        //设置正确的layout类型
        if (indexPlate.layoutType == IndexPlate.LAYOUT_TYPE_LIST) {//线性布局
            // Vertical scrolling is turned off, so the nested list does not take vertical drags
            // and the outer list scrolls instead.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Only list plates get a divider; the removal loop above keeps dividers from stacking
            // up when a row is rebound.
            RecyclerViewDivider itemDivider = new RecyclerViewDivider(0, 1, context.getResources().getColor(R.color.common_divide));
            recyclerView.addItemDecoration(itemDivider);
        } else if (indexPlate.layoutType == IndexPlate.LAYOUT_TYPE_HORIZONTAL_SCROLL) {//横向布局
            // Horizontal plates keep their own scrolling and have no divider.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {//其余都是grid布局
            // Every other layoutType, including unknown values, becomes a two-column grid. The
            // span count of 2 drives the column padding in IndexPlateBodyAdapter.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
        // Must run after setLayoutManager, because the body adapter reads the manager passed here
        // to work out columns and edge padding. A new adapter is made on each bind.
        final IndexPlateBodyAdapter bodyAdapter = new IndexPlateBodyAdapter(indexPlate.bodyList, context, recyclerView.getLayoutManager(), indexPlate);
        bodyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Position is resolved against the body adapter, so the plate's own body is
                // reported.
                IndexPlateBody indexPlateBody = bodyAdapter.getDataAt(position);
                if (homePageListener != null) {
                    homePageListener.onIndexPlateBodyCLick(indexPlateBody);
                }
            }
        });
        recyclerView.setAdapter(bodyAdapter);
    }


    @Override
    public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
        if (result != null) {
            AdvertisementResponse advertisementResponse = result.getAdvertisementResponse();
            // The carousel is filled only when the advertisement response exists and
            // isPackSuccess(); otherwise it is left as it was.
            if (advertisementResponse != null && advertisementResponse.isPackSuccess()) {
                final ImageAutoScrollView autoScrollView = (ImageAutoScrollView) holder.getView(R.id
                        .imageAutoScroll);
                // The provider captures the current listener value, so a listener set later does
                // not reach this carousel until the header binds again.
                autoScrollView.setDataProvider(new
                        ImageAutoScrollDataProvider(advertisementResponse.getAdvList(), homePageListener));
            }
            // The shortcut buttons are wired whether or not either response succeeded.
            holder.setOnClickListener(R.id.do_score_record, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homePageListener != null) {
                        homePageListener.onStartScoringClick();
                    }
                }
            });
            holder.setOnClickListener(R.id.ball_park_booking, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homePageListener != null) {
                        homePageListener.onBallParkBookClick();
                    }
                }
            });
            holder.setOnClickListener(R.id.service_custom, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homePageListener != null) {
                        homePageListener.onServiceCustomClick();
                    }
                }
            });
            holder.setOnClickListener(R.id.shop, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homePageListener != null) {
                        homePageListener.onShopClick();
                    }
                }
            });
            holder.setOnClickListener(R.id.travel_package, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homePageListener != null) {
                        homePageListener.onGolfPackageClick();
                    }
                }
            });
            holder.setOnClickListener(R.id.history_score, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (homePageListener != null) {
                        homePageListener.onHistoryGradeClick();
                    }
                }
            });

            final GetIndexPlateResponse response = result.getIndexPlateResponse();
            // The team button and message strip depend on a successful plate response.
            if (response != null && response.isPackSuccess()) {
                holder.setOnClickListener(R.id.my_team, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (homePageListener != null) {
                            homePageListener.onBallTeamClick(response.isHaveTeam());
                        }
                    }
                });
                final Msg newMsg = response.getNewMsg();
                // With no new message, the strip is hidden and the text and click setup below are
                // skipped.
                holder.setVisibility(R.id.rl_message, newMsg != null ? View.VISIBLE : View.GONE);
                if (newMsg != null) {
                    // The title slot shows the sender field nSrcName, and the description slot
                    // shows the message title.
                    holder.setText(R.id.tv_message_title, newMsg.nSrcName);
                    holder.setText(R.id.tv_message_describe, newMsg.title);
                    holder.setOnClickListener(R.id.rl_message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (homePageListener != null) {
                                homePageListener.onNewMsgClick(newMsg);
                            }
                        }
                    });
                }

            } else {
                // On failure, only the team button's click is cleared; the message strip's
                // visibility is not changed here.
                holder.setOnClickListener(R.id.my_team, null);
            }
        }
    }
}
