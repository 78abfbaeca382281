/*
 * Shows at most two team activity entries on the home page, each as a row added to the fragment's
 * root LinearLayout. The list is passed in through the arguments bundle by newInstance, read back
 * in onCreate, and turned into rows in onViewCreated, where each row shows title, date, head
 * count, course, cost and an optional state icon. Tapping a row opens the activity detail page for
 * that entry's timeKey when isLogin() allows it. Rows are built once, so later changes to
 * activityList are not shown.
 */
package com.dalmeno.golf.gui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.IndexTeamActivityBean;
import com.dalmeno.golf.common.BaseFragment;
import com.dalmeno.golf.gui.team.activity.ActivitiesDetails;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 首页-球队活动Fragment
 *
 */
public class HomeTeamActivityFragment extends BaseFragment{

    /**
     * 球队活动数据
     */
    private ArrayList<IndexTeamActivityBean> activityList;


    /**
     * Arguments keep the list across fragment recreation; a null list is stored as null and leads
     * to no rows.
     */
    public static HomeTeamActivityFragment newInstance(ArrayList<IndexTeamActivityBean> activityList) {
        HomeTeamActivityFragment fragment = new HomeTeamActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", activityList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; the value read here replaces anything set before
        // through setActivityList.
        activityList = getArguments().getParcelableArrayList("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_team_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout layout = null;
        // Any root that is not a LinearLayout gets no rows at all.
        if (view instanceof LinearLayout) {
            layout = (LinearLayout) view;
        } else {
            return;
        }
        if (activityList == null || getActivity() == null)
            return;
        // Stops at index 2, so a list of four shows only its first two entries and a list of one
        // shows one.
        for (int i = 0; i < activityList.size() && i != 2; i++) {

            final IndexTeamActivityBean teamActivityBean = activityList.get(i);
            final View inviteView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_fragment_team_activity, layout, false);
            TextView title = (TextView) inviteView.findViewById(R.id.tv_activity_name);
            TextView date = (TextView) inviteView.findViewById(R.id.tv_activity_date);
            TextView personNumber = (TextView) inviteView.findViewById(R.id.tv_activity_count);
            TextView address = (TextView) inviteView.findViewById(R.id.tv_activity_address);
            TextView cost = (TextView) inviteView.findViewById(R.id.tv_activity_cost);
            ImageView avatar = (ImageView) inviteView.findViewById(R.id.avator);
            ImageView state = (ImageView) inviteView.findViewById(R.id.iv_state);
            title.setText(teamActivityBean.title);
            // Date shown as month and day, e.g. 12 October gives 10月12日.
            date.setText(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(teamActivityBean.beginTime));
            // The empty-string concatenation turns the number into text, since a bare int passed
            // to setText would be read as a resource id.
            personNumber.setText(teamActivityBean.userSum + "");
            address.setText(teamActivityBean.ballName);
            // Cost is followed by the yuan sign character, so 200 is shown as 200元.
            cost.setText(teamActivityBean.money + "元");
            ImageLoadUtils.loadGeneralImageWithDefaultResource(avatar, URLUtils.getActivityBackgroundImageUrl(teamActivityBean.timeKey), R.drawable.ic_home_default);
            // The state icon is shown only when state equals 1; GONE for every other value also
            // removes the space it takes.
            state.setVisibility(teamActivityBean.state == 1 ? View.VISIBLE : View.GONE);

            inviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isLogin()) {
                        // The third argument 0 is passed unchanged to ActivitiesDetails.start
                        // together with the entry's timeKey.
                        ActivitiesDetails.start(getActivity(), teamActivityBean.timeKey, 0);
                    }
                }
            });

            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first row alone gets an 8dp top margin, which is 24 px at density 3.0; later
                // rows use the params from their item XML.
                params.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
                layout.addView(inviteView, params);
            } else layout.addView(inviteView);
        }
    }

    /**
     * Has an effect only between onCreate and onViewCreated, because onCreate overwrites the field
     * and rows are never rebuilt.
     */
    public void setActivityList(ArrayList<IndexTeamActivityBean> activityList) {
        this.activityList = activityList;
    }
}
