/*
 * Binds a list of team activities as cards. Each card shows a background image, the activity name,
 * the course with its distance, the team name, the sign-up count and a styled info line. The info
 * line joins the state text, the begin date and, when a fee applies, the cost range into one
 * spanned string.
 */
package com.dalmeno.golf.gui.main.finder.adapter;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.span.SpanBuilder;

import java.util.List;

public class FindActivityAdapter extends CommonRecyclerAdapter<TeamActivity> {
    public FindActivityAdapter(List<TeamActivity> dataList, Context context) {
        super(dataList, context, R.layout.item_find_activity);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        TeamActivity teamActivity = getDataAt(position);
        ImageLoadUtils.displayFindActivityImage((ImageView) holder.getView(R.id.iv_activity_bg), R.drawable.ic_round_corner_top, URLUtils.getActivityBackgroundImageUrl(teamActivity.timeKey));
        holder.setText(R.id.tv_activity_name, teamActivity.name);
        // A course "A" at distance 3.5 shows as "A | 3.5km".
        holder.setText(R.id.tv_location, teamActivity.ballName + " | " + teamActivity.distance + "km");
        holder.setText(R.id.tv_team_name, teamActivity.teamName);
        // A sumCount of 12 shows as "已报12人".
        holder.setText(R.id.tv_sign_count, "已报" + teamActivity.sumCount + "人");

        int color = context.getResources().getColor(R.color.orange1);
        // The state text sits between left and right decoration image spans and is tinted orange1.
        // It is followed by two spaces and the begin date as yyyy.MM.dd.
        SpanBuilder spanBuilder = new SpanBuilder()
                .appendImageSpan(".", context, R.drawable.ic_find_activity_state_left)
                .appendSpan(teamActivity.stateShowString, new ForegroundColorSpan(color))
                .appendImageSpan(".", context, R.drawable.ic_find_activity_state_right)
                .appendSpan("  ")
                .appendSpan(DateUtils.format("yyyy.MM.dd", teamActivity.beginDate));
        // The fee part is skipped only for the exact literal "无费用". A null costRange still appends
        // it. A range "100-200" adds "    资费 100-200 元/人", with the range tinted orange1.
        if (!"无费用".equals(teamActivity.costRange)) {
            spanBuilder
                    .appendSpan("    资费 ")
                    .appendSpan(teamActivity.costRange, new ForegroundColorSpan(color))
                    .appendSpan(" 元/人");
        }
        holder.setText(R.id.tv_activity_info, spanBuilder.build());
    }
}
