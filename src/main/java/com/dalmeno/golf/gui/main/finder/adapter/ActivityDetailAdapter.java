/*
 * Binds the sign-up list of one team activity, with a header above the member rows. Each member
 * row shows name, avatar, sex icon, identity label and handicap. The mobile number is shown only
 * while isActivityManager is true. The header shows the activity's images, course, dates, sign-up
 * count and fee lines, and links to the explanation, team and grouping screens. Header data
 * arrives through setHeaderData, which stores the activity and cost list in fields and rebinds
 * every row. Until then the header's activity fields stay as inflated and its cost container is
 * hidden.
 */
package com.dalmeno.golf.gui.main.finder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.gui.main.finder.ActivityExplainActivity;
import com.dalmeno.golf.gui.team.TeamDetailActivity;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.List;

public class ActivityDetailAdapter extends CommonRecyclerAdapter<TeamActivitySignUp> {

    private TeamActivity activity;
    private List<ActivityCost> costList;
    private boolean isActivityManager = false;

    public ActivityDetailAdapter(List<TeamActivitySignUp> dataList, Context context) {
        // Passes the member row layout and the header layout to the base adapter;
        // setHeaderEnable(true) then makes the header row part of the list.
        super(dataList, context, R.layout.list_item_activity_member, R.layout.header_activity_detail, 0);
        setHeaderEnable(true);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        holder.setVisibility(R.id.group_name, View.GONE);
        TeamActivitySignUp data = getDataAt(position);
        holder.setText(R.id.user_name, data.name);
        ImageLoadUtils.loadUserAvatar((ImageView) holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.userKey));
        // Female members get the xb_n icon; any other sex value falls to xb_nn.
        holder.setImageDrawable(R.id.iv_sex, data.sex == UserLogin.TYPE_FEMALE ? context.getResources().getDrawable(R.drawable.xb_n) : context.getResources().getDrawable(R.drawable.xb_nn));
        holder.setText(R.id.tv_user_mobile, data.mobile);
        holder.setVisibility(R.id.tv_user_mobile, isActivityManager ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.tv_user_identity, View.VISIBLE);
        holder.setText(R.id.tv_user_identity, AppUtils.getSignUpUserIdentify(data));
        // Members and guests get different orange shades; any other user type leaves the text
        // color unchanged.
        if (data.userType == TeamActivitySignUp.USER_TYPE_MEMBER) {
            holder.setTextColor(R.id.tv_user_identity, context.getResources().getColor(R.color.orange2));
        } else if (data.userType == TeamActivitySignUp.USER_TYPE_GUEST) {
            holder.setTextColor(R.id.tv_user_identity, context.getResources().getColor(R.color.orange));
        }

        holder.setText(R.id.tv_almost, "差点：" + AppUtils.getAlmostDisplay(data.almost));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        // A null or empty cost list hides the whole fee section.
        if (costList != null && !costList.isEmpty()) {
            holder.setVisibility(R.id.ll_cost_container, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.ll_cost_container, View.GONE);
        }

        // The cost rows are cleared before re-adding, so each header rebind rebuilds them instead
        // of stacking duplicates.
        holder.removeAllViews(R.id.ll_cost);
        if (costList != null && costList.size() > 0) {
            for (int i = 0; i < costList.size(); i++) {
                // Inflating against ll_cost with attachToRoot false gives the item that parent's
                // layout params. The item is added only if the cost has a non-null money value, so
                // entries without money produce no row.
                View costItem = LayoutInflater.from(context).inflate(R.layout.cost_item_for_detials, ((ViewGroup) holder.getView(R.id.ll_cost)), false);
                if (costList.get(i).money != null) {
                    holder.addView(R.id.ll_cost, costItem);

                    TextView tv_cost_name = (TextView) costItem.findViewById(R.id.tv_cost_name);
                    TextView tv_cost_price = (TextView) costItem.findViewById(R.id.tv_cost_price);
                    tv_cost_name.setText(costList.get(i).costName);
                    // Concatenating with an empty string turns money into display text.
                    tv_cost_price.setText(costList.get(i).money + "");
                }
            }
        }


        // With no activity set, the images, texts and click listeners below are not bound.
        if(activity!=null){
            ImageLoadUtils.loadActivityBG((ImageView) holder.getView(R.id.activity_bg), URLUtils.getActivityBackgroundImageUrl(activity.timeKey));
            ImageLoadUtils.loadTeamAvatar((ImageView) holder.getView(R.id.activityicon), URLUtils.getTeamImageUrl(activity.teamKey, ViewUtils.dip2px(context, 60), ViewUtils.dip2px(context, 60)));
            holder.setText(R.id.tv_activity_address, activity.ballAddress);
            holder.setText(R.id.tv_activity_ballname, activity.ballName);

            String startDate = DateUtils.format("yyyy年MM月dd日 HH时mm分", activity.beginDate);
            String signUpDate = DateUtils.format("yyyy年MM月dd日", activity.signUpEndTime);

            holder.setText(R.id.tv_activity_startdate, startDate);
            holder.setText(R.id.tv_activityapplyabortdate, signUpDate);

            // A zero count hides the sign-up link with INVISIBLE, which keeps its space in the
            // layout.
            if (activity.sumCount == 0) {
                holder.setVisibility(R.id.tv_checkignuppeople, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.tv_checkignuppeople, View.VISIBLE);
                holder.setText(R.id.tv_checkignuppeople, AppUtils.getSignUpUserNumberDisplay(activity));
            }

            // These listeners read the adapter's activity field when clicked. A later
            // setHeaderData therefore changes what a click opens.
            holder.setOnClickListener(R.id.rl_activity_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityExplainActivity.start(context, activity.name, activity.info);
                }
            });

            holder.setOnClickListener(R.id.activityicon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeamDetailActivity.start(context, activity.teamKey);
                }
            });

            holder.setOnClickListener(R.id.tv_look_up_divide, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grouping web page opens only when both the team name and the activity
                    // name are non-empty; otherwise the click does nothing.
                    if (!TextUtils.isEmpty(activity.teamName) && !TextUtils.isEmpty(activity.name)) {
                        WebViewActivityUtils.toGroupDetailActivity(context, activity.teamKey, activity.timeKey, activity.teamName, activity.name);
                    }
                }
            });
        }


    }

    /**
     * notifyDataSetChanged rebinds the header and every member row, not just the header.
     */
    public void setHeaderData(TeamActivity activity, List<ActivityCost> costList) {
        this.activity = activity;
        this.costList = costList;
        notifyDataSetChanged();
    }
}
