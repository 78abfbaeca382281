/*
 * Binds the bodies of one plate inside its nested RecyclerView. Each bind first sets padding or a
 * background from the item's place in the layout manager it was given (its grid column, or first,
 * middle or last in a horizontal row). It then fills the views for the body's view type and scales
 * the image container from the plate's imgWidth and imgHeight. View types and layouts come from
 * IndexPlateBodyItemSupport, passed to the base class. The manager must be the one attached to the
 * same RecyclerView, or the column and position logic will not match what is on screen.
 */
package com.dalmeno.golf.gui.main.home.v3.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.IndexPlate;
import com.dalmeno.golf.bean.IndexPlateBody;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.ScaleRelativeLayout;

import java.util.List;

public class IndexPlateBodyAdapter extends CommonRecyclerAdapter<IndexPlateBody> {
    /**
     * Only checked for its type, span count and orientation; this adapter never attaches it.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * 4dp in pixels, truncated; for example, density 3.0 gives 12 px, and density 1.5 gives 6 px.
     */
    private int itemSpace;
    /**
     * The screen-edge margin, applied only to the outermost column or to the first and last items
     * of a horizontal row.
     */
    private int horizontalSpace;
    /**
     * May be null; image scaling is then skipped and the layout's own size is kept.
     */
    private IndexPlate indexPlate;

    /**
     * 必须存在体部的adapter构造方法
     */
    public IndexPlateBodyAdapter(List<IndexPlateBody> dataList, Context context, RecyclerView.LayoutManager layoutManager,
                                 IndexPlate indexPlate) {
        // The item support supplies the layout for each view type, so no single layout id is
        // passed.
        super(dataList, context, new IndexPlateBodyItemSupport());
        this.layoutManager = layoutManager;
        this.itemSpace = (int) (4 * context.getResources().getDisplayMetrics().density);
        this.indexPlate = indexPlate;
        horizontalSpace = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        IndexPlateBody indexPlateBody = getDataAt(position);
        int viewType = getContentItemViewType(position);
        // Grid items other than goods get column padding; goods get backgrounds instead, in the
        // next block.
        if (layoutManager instanceof GridLayoutManager && viewType != IndexPlateBodyItemSupport.LAYOUT_TYPE_GOODS) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The column is position % spanCount. With 2 spans, position 4 is column 0 (edge
            // margin left, itemSpace right) and position 5 is column 1 (the mirror image). The
            // middle branch runs only with more than 2 spans.
            if (position % gridLayoutManager.getSpanCount() == 0) {
                holder.itemView.setPadding(horizontalSpace, holder.itemView.getPaddingTop(), itemSpace, holder.itemView.getPaddingBottom());
            } else if (position % gridLayoutManager.getSpanCount() == gridLayoutManager.getSpanCount() - 1) {
                holder.itemView.setPadding(itemSpace, holder.itemView.getPaddingTop(), horizontalSpace, holder.itemView.getPaddingBottom());
            } else {
                holder.itemView.setPadding(itemSpace, holder.itemView.getPaddingTop(), itemSpace, holder.itemView.getPaddingBottom());
            }
        }

        if (layoutManager instanceof GridLayoutManager && viewType == IndexPlateBodyItemSupport.LAYOUT_TYPE_GOODS) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            if (position % gridLayoutManager.getSpanCount() == 0) {
                // With 2 spans, even positions get the left background and odd positions the
                // right; middle columns of wider grids get no background set here.
                holder.itemView.setBackgroundResource(R.drawable.ic_home_goods_bg_left);
            } else if (position % gridLayoutManager.getSpanCount() == gridLayoutManager.getSpanCount() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.ic_home_goods_bg_right);
            }
        }

        // GridLayoutManager is a subclass of LinearLayoutManager, so grids also pass this check.
        // The two-span grids built by HomePageAdapter are vertical, so only horizontal plates are
        // padded here.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // First item: edge margin on the left, none on the right. Last item: 6dp on the
                // left, edge margin on the right. Others: 6dp on the left. A single item hits the
                // first branch only, so it gets no right margin.
                if (position == 0) {
                    holder.itemView.setPadding(horizontalSpace, holder.itemView.getPaddingTop(), 0, holder.itemView.getPaddingBottom());
                } else if (position == getContentItemCount() - 1) {
                    holder.itemView.setPadding(ViewUtils.dip2px(context, 6), holder.itemView.getPaddingTop(), horizontalSpace, holder.itemView.getPaddingBottom());
                } else {
                    holder.itemView.setPadding(ViewUtils.dip2px(context, 6), holder.itemView.getPaddingTop(), 0, holder.itemView.getPaddingBottom());
                }
            }
        }

        // Low-version items match none of the branches below, so their layout is shown with
        // nothing bound.
        if (viewType == IndexPlateBodyItemSupport.LAYOUT_TYPE_TEAM) {
            if (indexPlate != null && indexPlate.imgHeight > 0 && indexPlate.imgWidth > 0) {
                ScaleRelativeLayout scaleRelativelayout = (ScaleRelativeLayout) holder.getView(R.id.avator_container);
                // The ratio is height over width; for example, imgHeight 300 and imgWidth 400 give
                // 0.75. The float cast stops integer division from giving 0.
                scaleRelativelayout.setScale(indexPlate.imgHeight / ((float) indexPlate.imgWidth));
            }
            holder.setText(R.id.team_name, indexPlateBody.title);
            holder.setText(R.id.location, indexPlateBody.position);
            holder.setText(R.id.description, indexPlateBody.desc);
            // Member count comes from viewCount, wrapped in full-width parentheses.
            holder.setText(R.id.team_member_count, "（" + indexPlateBody.viewCount + "）");
            ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.avator),
                    indexPlateBody.imgURL, R.drawable.ic_home_default);
        } else if (viewType == IndexPlateBodyItemSupport.LAYOUT_TYPE_BALL) {
            if (indexPlate != null && indexPlate.imgHeight > 0 && indexPlate.imgWidth > 0) {
                ScaleRelativeLayout scaleRelativelayout = (ScaleRelativeLayout) holder.getView(R.id.avator_container);
                scaleRelativelayout.setScale(indexPlate.imgHeight / ((float) indexPlate.imgWidth));
            }
            ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.avator),
                    indexPlateBody.imgURL, R.drawable.ic_home_default);
            holder.setText(R.id.tv_ball_name, indexPlateBody.title);
            // The price is money with a ￥ prefix and no formatting.
            holder.setText(R.id.txt_price, "￥" + indexPlateBody.money);
        } else if (viewType == IndexPlateBodyItemSupport.LAYOUT_TYPE_IMAGE) {
            if (indexPlate != null && indexPlate.imgHeight > 0 && indexPlate.imgWidth > 0) {
                ScaleRelativeLayout scaleRelativelayout = (ScaleRelativeLayout) holder.getView(R.id.avator_container);
                scaleRelativelayout.setScale(indexPlate.imgHeight / ((float) indexPlate.imgWidth));
            }
            ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.avator),
                    indexPlateBody.imgURL, R.drawable.ic_home_default);
            holder.setText(R.id.team_name, indexPlateBody.title);
        } else if (viewType == IndexPlateBodyItemSupport.LAYOUT_TYPE_GOODS) {
            if (indexPlate != null && indexPlate.imgHeight > 0 && indexPlate.imgWidth > 0) {
                ScaleRelativeLayout scaleRelativelayout = (ScaleRelativeLayout) holder.getView(R.id.avator_container);
                scaleRelativelayout.setScale(indexPlate.imgHeight / ((float) indexPlate.imgWidth));
            }
            ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.avator),
                    indexPlateBody.imgURL, R.drawable.ic_home_default);
            holder.setText(R.id.description, indexPlateBody.title);
            holder.setText(R.id.txt_price, "￥" + indexPlateBody.money);
            // The pay count is viewCount followed by a "people paid" suffix.
            holder.setText(R.id.pay_count, indexPlateBody.viewCount + "人付款");
        } else if (viewType == IndexPlateBodyItemSupport.LAYOUT_TYPE_MATCH_NEWS) {//比赛最新新闻
            if (indexPlate != null && indexPlate.imgHeight > 0 && indexPlate.imgWidth > 0) {
                ScaleRelativeLayout scaleRelativelayout = (ScaleRelativeLayout) holder.getView(R.id.rl_news_image_container);
                // News items pass width over height; for example, imgWidth 400 and imgHeight 300
                // give about 1.33.
                scaleRelativelayout.setScale(indexPlate.imgWidth / ((float) indexPlate.imgHeight));
            }
            ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.news_image),
                    indexPlateBody.imgURL, R.drawable.ic_news_default);
            holder.setText(R.id.news_title, indexPlateBody.title);
            holder.setText(R.id.news_describe, indexPlateBody.desc);
            // The video badge shows only when isVideo is exactly 1.
            holder.setVisibility(R.id.news_video_flag, indexPlateBody.isVideo == 1 ? View.VISIBLE : View.GONE);
        } else if (viewType == IndexPlateBodyItemSupport.LAYOUT_TYPE_GOLF_PACKAGE) {
            if (indexPlate != null && indexPlate.imgHeight > 0 && indexPlate.imgWidth > 0) {
                ScaleRelativeLayout scaleRelativelayout = (ScaleRelativeLayout) holder.getView(R.id.rl_ball_park_logo_container);
                // Golf package items also use width over height, like news items.
                scaleRelativelayout.setScale(indexPlate.imgWidth / ((float) indexPlate.imgHeight));
            }
            ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.iv_ball_park_logo),
                    indexPlateBody.imgURL, R.drawable.ic_news_default);
            holder.setText(R.id.tv_ballpark_name, indexPlateBody.title);
            holder.setText(R.id.tv_ball_park_price, "￥" + indexPlateBody.money);
        }


    }
}
