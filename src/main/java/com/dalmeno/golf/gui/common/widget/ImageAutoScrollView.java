/*
 * Shows a full-size image pager with a row of indicator dots centred at its bottom, and moves to
 * the next page every five seconds. setDataProvider installs an inner adapter that reads counts,
 * items and image URLs from the provider, then starts a Handler message loop. That loop shares
 * currentIndex and isContinue with the window callbacks. Attaching to a window restarts the loop
 * when the provider has items, and detaching removes the pending message and stops further
 * rescheduling.
 */
package com.dalmeno.golf.gui.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.NoLimitScrollViewPager;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ImageAutoScrollView extends FrameLayout {


    private NoLimitScrollViewPager mViewPager;
    private FixedIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Page the next handler message will show; it is advanced and wrapped in handleMessage and
     * kept when the provider is replaced.
     */
    private int currentIndex = 0;

    private DataProvider dataProvider;

    /**
     * Cleared on detach so that a message already being handled does not schedule another.
     */
    private boolean isContinue = true;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Shows currentIndex before advancing it, so the first message shows the current page;
            // with 3 tabs the pages go 0, 1, 2, then currentIndex reaches 3 and wraps to 0.
            indicatorViewPager.setCurrentItem(currentIndex, true);

            currentIndex ++;
            if (currentIndex >= indicatorViewPager.getAdapter().getIndicatorAdapter().getCount()) {
                currentIndex = 0;
            }

            if (isContinue) {
                // Message code 0 is the only one used, so removeMessages(0) elsewhere cancels this
                // pending step.
                sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }
    };

    public ImageAutoScrollView(Context context) {
        super(context);
        init();
    }

    public ImageAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mViewPager = new NoLimitScrollViewPager(getContext());
        // The pager is added first and the indicator after it, so the dots are drawn on top of the
        // images.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new FixedIndicatorView(getContext());
        LayoutParams indicatorLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        // A 5dp bottom margin, converted to pixels with the screen density.
        indicatorLayoutParams.bottomMargin = (int) (5 * getResources().getDisplayMetrics().density);
        addView(indicator, indicatorLayoutParams);

        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
    }

    public void setDataProvider(DataProvider<?> dataProvider) {
        // A null or empty provider is ignored, leaving any earlier provider and loop running
        // unchanged.
        if (dataProvider != null && dataProvider.getCount() > 0 && indicatorViewPager != null) {
            this.dataProvider = dataProvider;
            indicatorViewPager.setAdapter(new MyIndicatorViewPagerAdapter());
            // Keeps the earlier position when it still fits and otherwise jumps to the last page,
            // without animation; an earlier index of 4 with a new count of 3 selects min(4, 2) =
            // 2.
            indicatorViewPager.setCurrentItem(Math.min(currentIndex, indicatorViewPager.getAdapter().getPagerAdapter().getCount() - 1), false);

            //每隔一段时间，自动切换一个
            handler.removeMessages(0);
            isContinue = true;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isContinue = true;
        if (dataProvider != null && dataProvider.getCount() > 0) {
            // Cancels any leftover message so that reattaching does not start a second loop.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(0);
        isContinue = false;
    }

    private class MyIndicatorViewPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        @Override
        public int getCount() {
            // The count is read from the provider on each call, so it follows the provider's
            // current size.
            return dataProvider == null ? 0 : dataProvider.getCount();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A new dot is a 12dp square image with 3dp side padding, showing the tab_selector
            // drawable.
            if (convertView == null) {
                float density = container.getResources().getDisplayMetrics().density;
                convertView = new ImageView(container.getContext());
                int margin = Math.round(3 * density);
                convertView.setPadding(margin, 0, margin, 0);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(container.getContext(), 12), ViewUtils.dip2px(container.getContext(), 12)));
                ((ImageView)convertView).setImageResource(R.drawable.tab_selector);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new ImageView(getContext());
                ((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The listener is set on every bind, outside the null check, because a reused view may
            // now stand for a different position.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataProvider != null && dataProvider.getItemClickListener() != null) {
                        dataProvider.getItemClickListener().onItemClick(position, dataProvider.getDataAt(position));
                    }
                }
            });

            if (dataProvider != null) {
                // The image is loaded again on each bind, because a reused view may still hold
                // another page's picture.
                ImageLoadUtils.loadGeneralImage(((ImageView)convertView),
                        dataProvider.getImageUrl(dataProvider.getDataAt(position)));
            }

            return convertView;
        }
    }
}
