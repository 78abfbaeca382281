/*
 * Shows a four-tab news screen. A ViewPager of NewsItemFragment pages is kept in step with a
 * RadioGroup of tab buttons. Tapping a button checks it in the group, and onCheckedChanged then
 * moves the pager and highlights that tab's background. Swiping the pager checks the matching
 * button, which goes through the same onCheckedChanged path, so the page and tab state change in
 * one place.
 */
package com.dalmeno.golf.gui.main.home.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 * Inflates activity_news_main into the container with id common.
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_news_main)
public class NewsMainActivity extends BasicActivity implements View.OnClickListener {


    @InjectView
    private ViewPager viewPager;
    @InjectView
    private RadioGroup rg_container;
    @InjectView
    private RadioButton rb_match;
    @InjectView
    private RadioButton rb_skill;
    @InjectView
    private RadioButton rb_activity;
    @InjectView
    private RadioButton rb_video;

    @InjectView
    private RelativeLayout rl_match;
    @InjectView
    private RelativeLayout rl_skill;
    @InjectView
    private RelativeLayout rl_activity;
    @InjectView
    private RelativeLayout rl_video;

    /**
     * Opens this screen from any context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NewsMainActivity.class);
        context.startActivity(starter);
    }

    @InjectInit
    private void init() {
        initTitle("高球资讯");
        rb_match.setOnClickListener(this);
        rb_skill.setOnClickListener(this);
        rb_activity.setOnClickListener(this);
        rb_video.setOnClickListener(this);

        // With four pages, a limit of 3 keeps every page's fragment alive once it has been
        // created, since each other page is at most three positions away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        setViewPagerAndRadioGroupListener();
    }

    /**
     * 给 ViewPager 和 RadioGroup设置监听
     */
    private void setViewPagerAndRadioGroupListener() {
        // 按钮选中事件
        rg_container.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button order match, skill, activity, video maps to pages 0 to 3. This order
                // must agree with the position-to-type mapping in NewsItemFragment.fetchData. Each
                // case highlights one background and clears the other three.
                switch (checkedId) {
                    case R.id.rb_match:
                        viewPager.setCurrentItem(0);
                        rl_match.setBackgroundResource(R.drawable.bg_tab_news_select);
                        rl_skill.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        rl_activity.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        rl_video.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        break;
                    case R.id.rb_skill:
                        viewPager.setCurrentItem(1);
                        rl_match.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        rl_skill.setBackgroundResource(R.drawable.bg_tab_news_select);
                        rl_activity.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        rl_video.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        break;
                    case R.id.rb_activity:
                        viewPager.setCurrentItem(2);
                        rl_match.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        rl_skill.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        rl_activity.setBackgroundResource(R.drawable.bg_tab_news_select);
                        rl_video.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        break;
                    case R.id.rb_video:
                        viewPager.setCurrentItem(3);
                        rl_match.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        rl_skill.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        rl_activity.setBackgroundResource(R.drawable.bg_tab_news_unselect);
                        rl_video.setBackgroundResource(R.drawable.bg_tab_news_select);
                        break;
                    default:
                        break;
                }
            }
        });
        // viewpager 滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe back to the buttons; checking one fires onCheckedChanged above,
                // which sets the same page and updates the backgrounds.
                if (position == 0) {
                    rg_container.check(R.id.rb_match);


                } else if (position == 1) {
                    rg_container.check(R.id.rb_skill);


                } else if (position == 2) {

                    rg_container.check(R.id.rb_activity);
                } else if (position == 3) {
                    rg_container.check(R.id.rb_video);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes taps through the group so that onCheckedChanged does all the switching.
        switch (v.getId()) {
            case R.id.rb_match:
                rg_container.check(R.id.rb_match);
                break;
            case R.id.rb_skill:
                rg_container.check(R.id.rb_skill);
                break;
            case R.id.rb_activity:
                rg_container.check(R.id.rb_activity);
                break;
            case R.id.rb_video:
                rg_container.check(R.id.rb_video);
                break;
        }
    }

    /**
     * Pages come from NewsItemFragment.newInstance, which reuses a fragment if the static map
     * holds one for that position.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter{

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return NewsItemFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Must match the four buttons and the four positions that NewsItemFragment maps to
            // news types.
            return 4;
        }
    }
}
