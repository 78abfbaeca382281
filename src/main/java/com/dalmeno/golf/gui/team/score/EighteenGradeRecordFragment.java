/*
 * Lets the player enter a stroke count for each hole of a two-region round, one swipe page per
 * hole. Once the view is created, it requests the par list for the ball park key and both regions.
 * On success it builds a UserScoreBean whose stroke list starts at -1 for every hole and hands it
 * to a pager adapter. The plus and minus buttons on each page edit that shared bean and notify the
 * adapter, whose per-page observers redraw the counts. getRecordScore exposes the bean for the
 * controller's grade overview, and setCurrentHole jumps to a hole once the adapter exists.
 */
package com.dalmeno.golf.gui.team.score;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.GetStandarLeversResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 名 称：EighteenGradeRecordFragment
 * 功能描述：18洞杆数浏览界面
 */
public class EighteenGradeRecordFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ImageView look_grade;   //查看杆数成绩册
    private ImageView previous_hole;    //上一洞
    private ImageView next_hole;    //下一洞
    /**
     * Shows text such as "1Hole PAR4" for the selected page; only onPageSelected sets it.
     */
    private TextView currentStandardLevel;

    /**
     * Stays null until the par request succeeds with a non-empty list, so getRecordScore and
     * setCurrentHole check it first.
     */
    private PersonalScoreRecordAdapter personalScoreRecordAdapter;
    /**
     * Set by the host through setFragmentController; while it is null the grade button does
     * nothing.
     */
    private FragmentController fragmentController;
    private String region1;
    private String region2;
    private long ballParkKey;

    /**
     * onCreate reads these arguments back under the same keys, so the keys written here and the
     * keys read there must match.
     */
    public static EighteenGradeRecordFragment newInstance(long ballParkKey, String region1, String region2) {
        EighteenGradeRecordFragment eighteenGradeRecordFragment = new EighteenGradeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("region1", region1);
        bundle.putLong("ballParkKey", ballParkKey);
        bundle.putString("region2", region2);
        eighteenGradeRecordFragment.setArguments(bundle);
        return eighteenGradeRecordFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        region1 = getArguments().getString("region1");
        region2 = getArguments().getString("region2");
        ballParkKey = getArguments().getLong("ballParkKey");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eighteen_grade_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        look_grade = (ImageView) view.findViewById(R.id.look_grade);
        previous_hole = (ImageView) view.findViewById(R.id.last);
        next_hole = (ImageView) view.findViewById(R.id.next);
        currentStandardLevel = (TextView) view.findViewById(R.id.current_standard_level);
        look_grade.setOnClickListener(this);
        previous_hole.setOnClickListener(this);
        next_hole.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        setupView();
    }

    /**
     * If the response succeeds but has no par entries, no adapter is set. The pager then stays
     * empty and getRecordScore keeps returning null.
     */
    private void setupView() {
        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
        ballParkAPI.getStandarLevers(ballParkKey, region1, region2, new PrintMessageCallback<GetStandarLeversResponse>(getActivity()) {
            @Override
            public void onSuccess(GetStandarLeversResponse result) {
                if (result.isPackSuccess()) {
                    if (result.getParList() != null && result.getParList().size() > 0) {
                        UserScoreBean userScoreBean = new UserScoreBean();
                        userScoreBean.region1 = region1;
                        userScoreBean.region2 = region2;
                        userScoreBean.standardlever = result.getParList();
                        // The overview screen reads hole names by the same index as the stroke
                        // list, so this list needs an entry for every par.
                        userScoreBean.poleNameList = result.getHoleNames();
                        // -1 marks a hole with no strokes entered yet; for example, 18 pars give
                        // 18 entries of -1.
                        userScoreBean.poleNumber = makePoleNum(userScoreBean.standardlever.size());
                        personalScoreRecordAdapter = new PersonalScoreRecordAdapter(userScoreBean);
                        viewPager.setAdapter(personalScoreRecordAdapter);
                    }
                } else {
                    Toast.makeText(getActivity(), result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Previous and next only move the current page by one; ViewPager keeps the index within
        // its page range.
        switch (v.getId()) {
            case R.id.look_grade:
                if (fragmentController != null) {
                    // Passes the same bean object that the pages edit; it is null if the pars
                    // never loaded.
                    fragmentController.addGradeScanFragment(getRecordScore());
                }
                break;
            case R.id.last:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.next:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 显示当前洞的标准杆
     * @param position             当前页签
     */
    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so position 0 with a par of 4 shows "1Hole PAR4".
        currentStandardLevel.setText(new StringBuffer().append(position + 1).append("Hole ").append("PAR").append(personalScoreRecordAdapter.getStandardLevelAtHole(position)).toString());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * position is a zero-based hole index. The call is ignored until the pars have loaded, and the
     * jump is not animated.
     */
    public void setCurrentHole(int position) {
        if (personalScoreRecordAdapter != null) {
            viewPager.setCurrentItem(position, false);
        }
    }

    public void setFragmentController(FragmentController fragmentController) {
        this.fragmentController = fragmentController;
    }

    public UserScoreBean getRecordScore() {
        // Null before the par list has loaded.
        return personalScoreRecordAdapter == null ? null : personalScoreRecordAdapter.userScoreBean;
    }

    public String getRegion1() {
        return region1;
    }

    public String getRegion2() {
        return region2;
    }

    /**
     * Builds holeNum entries, each set to -1 to mean "not entered".
     */
    private List<Integer> makePoleNum(int holeNum) {
        List<Integer> dataList = new ArrayList<Integer>(holeNum);
        for (int i = 0; i < holeNum; ++i) {
            dataList.add(-1);
        }
        return dataList;
    }

    /**
     * Makes one page per par entry. Every page shares one UserScoreBean and registers its own
     * observer, so notifyDataSetChanged from any page repaints the count on every live page.
     */
    private static class PersonalScoreRecordAdapter extends PagerAdapter {
        private UserScoreBean userScoreBean;

        public PersonalScoreRecordAdapter(UserScoreBean userScoreBean) {
            this.userScoreBean = userScoreBean;
        }

        @Override
        public int getCount() {
            return userScoreBean.standardlever.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so a view matches
            // only itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_change_pole, container, false);
            // The observer is stored as the view's tag so destroyItem can find it and unregister
            // it; otherwise removed pages would keep receiving repaints.
            ScoreRecordObservle observle = new ScoreRecordObservle(position, itemView);
            registerDataSetObserver(observle);
            itemView.setTag(observle);
            // 把View添加到ViewPager中
            container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView add_pole = (ImageView) itemView.findViewById(R.id.add_pole);
            ImageView reduce_pole = (ImageView) itemView.findViewById(R.id.reduce_pole);
            //init the data
            observle.onChanged();
            add_pole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first press on an untouched hole (-1) sets the count to par, not par +
                    // 1. For par 4 the presses give 4, then 5, then 6.
                    int currPole = userScoreBean.poleNumber.get(position);
                    if (currPole < 0) {
                        currPole = userScoreBean.standardlever.get(position);
                    } else {
                        ++currPole;
                    }
                    userScoreBean.poleNumber.set(position, currPole);
                    notifyDataSetChanged();
                }
            });
            reduce_pole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An untouched hole also starts at par here, so the first press on par 4 gives
                    // 4 and the next gives 3. A result below zero is refused with a toast and not
                    // stored.
                    int currPole = userScoreBean.poleNumber.get(position);
                    if (currPole < 0) {
                        currPole = userScoreBean.standardlever.get(position);
                    } else {
                        --currPole;
                    }

                    if (currPole < 0) {
                        Toast.makeText(container.getContext(), "杆数不能小于0", Toast.LENGTH_SHORT).show();
                    } else {
                        userScoreBean.poleNumber.set(position, currPole);
                        notifyDataSetChanged();
                    }

                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page and unregisters the observer that instantiateItem kept in its tag.
            container.removeView((View) object);
            unregisterDataSetObserver((DataSetObserver) ((View) object).getTag());
        }

        /**
         * holeNum is the zero-based page index.
         */
        public int getStandardLevelAtHole(int holeNum) {
            return userScoreBean.standardlever.get(holeNum);
        }

        /**
         * Ties one page view to its hole index so it can repaint from the shared bean.
         */
        private class ScoreRecordObservle extends DataSetObserver {
            private int position;
            private View itemView;

            public ScoreRecordObservle(int position, View itemView) {
                this.position = position;
                this.itemView = itemView;
            }

            @Override
            public void onChanged() {
                // Both callbacks perform the same repaint.
                onInvalidated();
            }

            @Override
            public void onInvalidated() {
                TextView pole_number = (TextView) itemView.findViewById(R.id.pole_number);
                int poleNum = userScoreBean.poleNumber.get(position);
                // -1 shows the par in the disabled style as a hint; an entered count shows in the
                // enabled style. For example, an untouched par 3 shows "3" as disabled.
                pole_number.setText(poleNum == -1 ? ("" + userScoreBean.standardlever.get(position)) : ("" + poleNum));
                ViewUtils.setTextAppearance(pole_number, poleNum == -1 ? R.style.CustomeTextAppearance_AppendPoleNumberDisable : R.style.CustomeTextAppearance_AppendPoleNumberEnable);
            }
        }
    }
}
