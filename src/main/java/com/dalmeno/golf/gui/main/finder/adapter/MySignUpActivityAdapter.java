/*
 * Binds the current user's signed-up activities as list rows. Each row shows a state badge, a 70dp
 * background image, the name, the begin date, the sign-up count and the course name.
 * setActivityState runs first on each bind and sets the badge's size, background and text.
 */
package com.dalmeno.golf.gui.main.finder.adapter;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.MyTeamActivityBeen;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.span.SpanBuilder;

import java.util.List;

public class MySignUpActivityAdapter extends CommonRecyclerAdapter<MyTeamActivityBeen> {
    public MySignUpActivityAdapter(List<MyTeamActivityBeen> dataList, Context context) {
        super(dataList, context, R.layout.item_my_sign_up_activity);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        MyTeamActivityBeen teamActivity = getDataAt(position);
        setActivityState(holder, teamActivity);
        // Requests the background at 70dp in both dimensions, converted to pixels for this device.
        ImageLoadUtils.loadActivityBG((ImageView) holder.getView(R.id.iv_activity_bg), URLUtils.getActivityBackgroundImageUrl(teamActivity.timeKey, ViewUtils.dip2px(context, 70), ViewUtils.dip2px(context, 70)));
        holder.setText(R.id.tv_activity_name, teamActivity.name);
        holder.setText(R.id.tv_activity_date, DateUtils.format("yyyy.MM.dd", teamActivity.beginDate));
        // With sumCount 5 and maxCount 20 the text reads "已报名5/20（人）", with the 5 in orange. If
        // maxCount is 0 or less, the "/20" part is left out, giving "已报名5（人）".
        SpanBuilder spanBuilder = new SpanBuilder();
        spanBuilder.appendSpan("已报名");
        spanBuilder.appendSpan("" + teamActivity.sumCount, new ForegroundColorSpan(context.getResources().getColor(R.color.orange)));
        if (teamActivity.maxCount > 0) {
            spanBuilder.appendSpan("/" + teamActivity.maxCount);
        }
        spanBuilder.appendSpan("（人）");
        holder.setText(R.id.tv_sign_up, spanBuilder.build());
        holder.setText(R.id.tv_activity_address, teamActivity.ballName);
    }

    /**
     * The text size is reset to 11 on every bind, because a recycled row may still carry the 10
     * set by the "已通过" branch. The background is chosen from stateButtonString, while the badge
     * text comes from stateShowString. "报名中" and "已拒绝" share the red background, "已通过" uses green,
     * and "已取消" and any other value use gray.
     */
    private void setActivityState(RecyclerViewHolder holder, MyTeamActivityBeen teamActivity) {
        holder.setTextSize(R.id.tv_activity_state, 11);
        if ("报名中".equals(teamActivity.stateButtonString)) {
            holder.setBackgroundResource(R.id.tv_activity_state, R.drawable.ic_sign_up_state_bg_red);
        } else if ("已取消".equals(teamActivity.stateButtonString)) {
            holder.setBackgroundResource(R.id.tv_activity_state, R.drawable.ic_sign_up_state_bg_gray);
        } else if ("已通过".equals(teamActivity.stateButtonString)) {
            // Only this state shrinks the badge text to 10.
            holder.setTextSize(R.id.tv_activity_state, 10);
            holder.setBackgroundResource(R.id.tv_activity_state, R.drawable.ic_sign_up_state_bg_green);
        } else if ("已拒绝".equals(teamActivity.stateButtonString)) {
            holder.setBackgroundResource(R.id.tv_activity_state, R.drawable.ic_sign_up_state_bg_red);
        } else {
            holder.setBackgroundResource(R.id.tv_activity_state, R.drawable.ic_sign_up_state_bg_gray);
        }
        holder.setText(R.id.tv_activity_state, teamActivity.stateShowString);
    }
}
