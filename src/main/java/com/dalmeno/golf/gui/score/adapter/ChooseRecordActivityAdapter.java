/*
 * Renders recent scoring choices with two row layouts. Matches get the match layout with round and
 * match type; activities and any other srcType get the plain activity layout. The nested
 * MyMultiTypeSupport maps each item's srcType to a view type and each view type to a layout.
 * convert then branches on the holder's layout id to fill the views of that layout.
 */
package com.dalmeno.golf.gui.score.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.ScoreRecentChoice;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.MultiTypeSupport;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 记录对象（活动赛事）
 */
public class ChooseRecordActivityAdapter extends CommonAdapter<ScoreRecentChoice> {

    public ChooseRecordActivityAdapter(List<ScoreRecentChoice> dataList, Context context) {
        // Each adapter gets its own type support, which decides the row layout per item.
        super(dataList, context, new MyMultiTypeSupport());
    }

    @Override
    public void convert(ViewHolder holder, ScoreRecentChoice data) {
        // Branches on the layout id rather than srcType, so it must stay consistent with
        // getLayoutId below.
        if (holder.getLayoutId() == R.layout.list_item_choose_record_object_match) {//赛事
            // The match background URL is built from srcKey alone, whereas the activity row also
            // passes a 60dp-square size converted to pixels.
            ImageLoadUtils.loadActivityBG((ImageView) holder.getView(R.id.iv_activity_logo), URLUtils.getActivityBackgroundImageUrl(data.srcKey));
            holder.setText(R.id.tv_activity_name, data.choiceName);
            holder.setText(R.id.tv_activity_ball_name, data.ballName);
            // beginDate is shown as a two-digit month and day with Chinese unit markers.
            holder.setText(R.id.tv_activity_time, new SimpleDateFormat("MM月dd日", Locale.CHINA).format(data.beginDate));
            // Wraps the AppUtils.intToZH rendering of round between 第 and 轮.
            StringBuffer roundName = new StringBuffer("第") ;
            String round = AppUtils.intToZH(data.round);
            roundName.append(round).append("轮");
            holder.setText(R.id.tv_round_index, roundName);
            holder.setText(R.id.tv_match_type, data.typeName);

        } else if (holder.getLayoutId() == R.layout.list_item_choose_record_object) {//活动
            ImageLoadUtils.loadActivityBG((ImageView) holder.getView(R.id.iv_activity_logo), URLUtils.getActivityBackgroundImageUrl(data.srcKey, ViewUtils.dip2px(context, 60), ViewUtils.dip2px(context, 60)));
            holder.setText(R.id.tv_activity_name, data.choiceName);
            holder.setText(R.id.tv_activity_ball_name, data.ballName);
            holder.setText(R.id.tv_activity_time, new SimpleDateFormat("MM月dd日", Locale.CHINA).format(data.beginDate));
        }

    }

    private static class MyMultiTypeSupport implements MultiTypeSupport<ScoreRecentChoice> {
        private static final int ITEM_TYPE_TEAM_ACTIVITY = 0;
        private static final int ITEM_TYPE_MATCH = 1;


        /**
         * Must equal the number of distinct values getItemViewType returns, here 0 and 1.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }


        @Override
        public int getItemViewType(int position, ScoreRecentChoice data) {
            // Starts at the activity type, so any srcType other than MATCH also gets the activity
            // layout; the ACTIVITY branch sets the same value.
            int type = ITEM_TYPE_TEAM_ACTIVITY;
            if (data.srcType == ScoreRecentChoice.MATCH) {
                type = ITEM_TYPE_MATCH;
            } else if (data.srcType == ScoreRecentChoice.ACTIVITY) {
                type = ITEM_TYPE_TEAM_ACTIVITY;
            }
            return type;
        }

        @Override
        public int getLayoutId(int viewType) {
            // Any view type other than ITEM_TYPE_MATCH maps to the activity layout.
            return viewType == ITEM_TYPE_MATCH ? R.layout.list_item_choose_record_object_match : R.layout.list_item_choose_record_object;
        }
    }

}
