/*
 * Shows at most two live scoring entries on the home page as rows stacked into the fragment's root
 * LinearLayout. newInstance stores the list in the arguments bundle under "data", onCreate reads
 * it back into scoreList, and onViewCreated inflates, fills and adds one clickable row per entry.
 * The list must be in place before onViewCreated runs, because rows are built only once and are
 * not rebuilt when the list changes later.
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
import com.dalmeno.golf.bean.IndexScoreDirectSeedingBean;
import com.dalmeno.golf.common.BaseFragment;
import com.dalmeno.golf.gui.team.score.ScoreLiveBoradcastActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 首页-直播Fragment
 *
 */
public class HomeLiveBroadcastFragment extends BaseFragment{

    /**
     * 直播数据
     */
    private List<IndexScoreDirectSeedingBean> scoreList;


    /**
     * The list travels in the arguments bundle rather than a constructor, so a fragment recreated
     * by the framework gets the same data back; passing null leaves scoreList null and no rows are
     * added.
     */
    public static HomeLiveBroadcastFragment newInstance(ArrayList<IndexScoreDirectSeedingBean> scoreList) {
        HomeLiveBroadcastFragment fragment = new HomeLiveBroadcastFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", scoreList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; this overwrites any list handed in
        // earlier through setScoreList.
        scoreList = getArguments().getParcelableArrayList("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_my_grade, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout layout = null;
        // Rows can only be stacked into a LinearLayout root, so any other root view is left empty.
        if (view instanceof LinearLayout) {
            layout = (LinearLayout) view;
        } else {
            return;
        }
        if (scoreList == null || getActivity() == null)
            return;
        // The i != 2 test caps the rows at two: with five entries only indices 0 and 1 are shown,
        // with one entry only index 0.
        for (int i = 0; i < scoreList.size() && i != 2; i++) {
            final IndexScoreDirectSeedingBean scoreDirectSeedingBean = scoreList.get(i);
            // Inflating against layout with attachToRoot false gives the row its XML layout params
            // without attaching it yet.
            final View scoreView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_fragment_score_direct_seeding, layout, false);
            TextView title = (TextView) scoreView.findViewById(R.id.tv_activity_name);
            TextView date = (TextView) scoreView.findViewById(R.id.date);
            TextView address = (TextView) scoreView.findViewById(R.id.tv_activity_address);
            ImageView avatar = (ImageView) scoreView.findViewById(R.id.avator);
            TextView scorePersonInfo = (TextView) scoreView.findViewById(R.id.score_person_info);
            TextView scorePersonCount = (TextView) scoreView.findViewById(R.id.score_person_count);
            title.setText(scoreDirectSeedingBean.title);
            // Start time is shown as month and day, for example 7 March becomes 03月07日.
            date.setText(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(scoreDirectSeedingBean.beginTime));
            address.setText(scoreDirectSeedingBean.ballName);
            ImageLoadUtils.loadGeneralImageWithDefaultResource(avatar, URLUtils.getActivityBackgroundImageUrl(scoreDirectSeedingBean.timeKey), R.drawable.ic_home_default_plate_title_icon);

            scorePersonInfo.setText(scoreDirectSeedingBean.userNames);
            // The player count is wrapped in full-width brackets, so 5 becomes （5人）.
            scorePersonCount.setText(new StringBuffer("（").append(scoreDirectSeedingBean.userSum).append("人）"));

            scoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The live score page is opened with the entry's timeKey only when isLogin()
                    // returns true; otherwise this listener does nothing.
                    if(isLogin()) {
                        ScoreLiveBoradcastActivity.start(getActivity(), scoreDirectSeedingBean.timeKey);
                    }
                }
            });

            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the first row gets fresh params with an 8dp top margin converted to pixels,
                // e.g. density 2.0 gives 16 px; later rows keep the params taken from the item
                // XML.
                params.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
                layout.addView(scoreView, params);
            } else layout.addView(scoreView);
        }
    }

    /**
     * Takes effect only when called after onCreate and before onViewCreated; a list set after the
     * view exists does not redraw the rows.
     */
    public void setScoreList(List<IndexScoreDirectSeedingBean> scoreList) {
        this.scoreList = scoreList;
    }
}
