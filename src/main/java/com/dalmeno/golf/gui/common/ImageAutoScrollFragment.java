/*
 * Fragment that shows a paged image carousel with a dot indicator and advances it every 5 seconds.
 * newInstance stores a starting index in the arguments; onCreate reads it but prefers the saved
 * index after recreation. setDataProvider uses indicatorViewPager, which is built in
 * onViewCreated, so it must be called after the view exists. It installs the adapter, jumps to
 * currentIndex and starts the handler loop. Each message shows currentIndex, advances it with
 * wrap-around and reposts itself while isContinue stays true.
 */
package com.dalmeno.golf.gui.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ImageAutoScrollFragment extends Fragment {

    private ViewPager mViewPager;
    private Indicator indicator;

    /**
     * The page the next handler message will show; it is saved so a recreated fragment resumes
     * near the same page.
     */
    private int currentIndex = 0;
    private boolean isContinue = true;

    /**
     * Read by the adapter on every bind, so replacing it changes what later pages and clicks
     * report.
     */
    private DataProvider dataProvider;

    private IndicatorViewPager indicatorViewPager;

    public static ImageAutoScrollFragment newInstance(int initIndex) {
        ImageAutoScrollFragment fragment = new ImageAutoScrollFragment();
        Bundle arg = new Bundle();
        arg.putInt("initIndex", initIndex);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            currentIndex = args.getInt("initIndex");
        }
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("initIndex");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("initIndex", currentIndex);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_auto_scroll, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        indicator = (Indicator) view.findViewById(R.id.guide_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
    }

    /**
     * A null or empty provider does nothing, so the previous adapter and loop stay. Pending
     * messages are removed before sending so repeated calls run only one loop.
     */
    public void setDataProvider(DataProvider<?> dataProvider) {
        this.dataProvider = dataProvider;
        if (this.dataProvider != null && this.dataProvider.getCount() > 0) {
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
    public void onDestroy() {
        super.onDestroy();
        // The pending message is not removed; it fires once more, then stops reposting because the
        // flag is false.
        isContinue = false;
    }

    /**
     * Supplies the pages by position: the count, the item at each position, its image URL and an
     * optional click listener.
     */
    public interface DataProvider<T>{
        int getCount();
        String getImageUrl(T data);
        T getDataAt(int pos);
        /** 图片点击监听事件 **/
        OnPagerItemClickListener<T> getItemClickListener();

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
                // Each dot is a 10dp square; at a density of 2.0 that is Math.round(20.0) = 20
                // pixels per side.
                float density = viewGroup.getResources().getDisplayMetrics().density;
                convertView = new ImageView(viewGroup.getContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(density * 10), Math.round(density * 10)));
                ((ImageView)convertView).setImageResource(R.drawable.tab_selector);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup viewGroup) {
            if(convertView == null){
                convertView = new ImageView(getActivity());
                ((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Set on every bind, so a recycled view reports its current position rather than the
            // one it was created for.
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
