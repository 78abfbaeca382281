/*
 * FrameLayout form of the auto-scrolling image carousel, so it can sit directly in a layout. Every
 * constructor runs init, which builds the pager and a bottom-centred dot indicator in code, so
 * indicatorViewPager exists before setDataProvider is called. setDataProvider clamps the index,
 * installs the adapter and starts a handler loop that advances one page every 5 seconds with
 * wrap-around. The loop is tied to window attachment: detaching removes pending messages and
 * clears isContinue, and reattaching restarts it if the provider has pages.
 */
package com.dalmeno.golf.gui.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.view.NoLimitScrollViewPager;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ImageAutoScrollView extends FrameLayout{

    private NoLimitScrollViewPager mViewPager;
    private FixedIndicatorView indicator;

    /**
     * The page the next handler message will show; it is reset to 0 when a new provider has fewer
     * pages.
     */
    private int currentIndex = 0;
    /**
     * Starts true, so the first attach does not start the loop; only a detach followed by an
     * attach restarts it.
     */
    private boolean isContinue = true;

    private ImageAutoScrollFragment.DataProvider dataProvider;

    private IndicatorViewPager indicatorViewPager;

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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init(){
        mViewPager = new NoLimitScrollViewPager(getContext());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new FixedIndicatorView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Lifts the indicator 10dp above the bottom edge, converted to pixels by screen density.
        layoutParams.bottomMargin = (int) (getResources().getDisplayMetrics().density * 10);
        addView(indicator, layoutParams);
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
    }

    /**
     * A null or empty provider is ignored, so the shown pages and their timer stay. Pending
     * messages are removed first so repeated calls run only one timer.
     */
    public void setDataProvider(ImageAutoScrollFragment.DataProvider<?> dataProvider) {
        if (dataProvider != null && dataProvider.getCount() > 0) {
            this.dataProvider = dataProvider;
            // Keeps the index in range for the new data; for example, an index of 4 with a new
            // 3-page provider restarts at page 0.
            if (currentIndex >= this.dataProvider.getCount()) {
                currentIndex = 0;
            }
            indicatorViewPager.setAdapter(new MyIndicatorViewPagerAdapter());
            indicatorViewPager.setCurrentItem(currentIndex, false);
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Trace with 3 pages and currentIndex 2: page 2 is shown, the index becomes 3, which equals
     * the count, so it resets to 0 and page 0 follows 5 seconds later.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            indicatorViewPager.setCurrentItem(currentIndex, true);
            currentIndex++;
            if(currentIndex == indicatorViewPager.getAdapter().getIndicatorAdapter().getCount()){
                currentIndex = 0;
            }
            if(isContinue){
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only after a detach, and only if a non-empty provider was already set; removing
        // messages first avoids running two loops.
        if (!isContinue) {
            isContinue = true;
            if (dataProvider != null && dataProvider.getCount() > 0) {
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the queued message so nothing fires while detached; the cleared flag also stops
        // any message already running from reposting.
        handler.removeMessages(0);
        isContinue = false;
    }

    /**
     * Same shape as the fragment's provider, but its click listener type is the fragment's nested
     * listener.
     */
    public interface DataProvider<T>{
        int getCount();
        String getImageUrl(T data);
        T getDataAt(int pos);
        /** 图片点击监听事件 **/
        ImageAutoScrollFragment.DataProvider.OnPagerItemClickListener<T> getItemClickListener();

        interface OnPagerItemClickListener<T> {
            void onItemClick(int currentIndex, T data);
        }
    }


    private class MyIndicatorViewPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter{

        @Override
        public int getCount() {
            // Reports 0 pages until a provider is set.
            return dataProvider == null ? 0 : dataProvider.getCount();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup viewGroup) {
            if(convertView == null){
                float density = viewGroup.getResources().getDisplayMetrics().density;
                convertView = new ImageView(viewGroup.getContext());
                // Each dot is a 10dp square, rounded to whole pixels.
                convertView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(density * 10), Math.round(density * 10)));
                ((ImageView)convertView).setImageResource(R.drawable.tab_selector);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup viewGroup) {
            if(convertView == null){
                convertView = new ImageView(getContext());
                ((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Set on every bind, so a recycled view reports its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataProvider != null && dataProvider.getItemClickListener() != null)
                        dataProvider.getItemClickListener().onItemClick(position, dataProvider.getDataAt(position));
                }
            });

            // Loads the image for the item at this position from the provider's URL.
            if (dataProvider != null)
                ImageLoadUtils.loadGeneralImage((ImageView)convertView, dataProvider.getImageUrl(dataProvider.getDataAt(position)));

            return convertView;
        }
    }

}
