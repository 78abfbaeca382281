/*
 * Shows a list of image paths in a ViewPager under a black title bar built in code, with back, a
 * page counter and delete. The list comes from the intent, or from saved state after recreation.
 * Delete removes the current page's path from that same list and refreshes the pager. Tapping
 * back, pressing the Back key and deleting the last image all go through onBackPressed, which sets
 * the result.
 */
package com.dalmeno.golf.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 浏览已选的图片，可以删除。
 * 传入"ID"（开始显示的位置）和"imageUrls"（图片路径）；返回时以RESULT_OK带回剩下的"imageUrls"。
 */
public class PhotoActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * These keys are shared by the intent extras, the saved state and the result, so onCreate
     * reads both sources the same way.
     */
    private static final String EXTRA_POSITION = "ID";
    private static final String EXTRA_IMAGES = "imageUrls";

    private ArrayList<String> imageUrls;
    private ViewPager viewPager;
    private TextView titleView;
    private TextView backView;
    private TextView deleteView;

    public static void start(Activity activity, int requestCode, ArrayList<String> images, int position) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_IMAGES, images);
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<String> getResult(Intent data) {
        return data == null ? null : data.getStringArrayListExtra(EXTRA_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins so deletions made before a recreation are kept. With neither source,
        // the list is empty and the page is 0.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        imageUrls = source == null ? null : source.getStringArrayList(EXTRA_IMAGES);
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = source == null ? 0 : source.getInt(EXTRA_POSITION, 0);

        int padding = ViewUtils.dip2px(this, 12);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setBackgroundColor(Color.BLACK);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        backView = createTitleText("返回", padding);
        titleView = createTitleText("", padding);
        titleView.setGravity(Gravity.CENTER);
        deleteView = createTitleText("删除", padding);
        titleBar.addView(backView);
        // Weight 1 with width 0 lets the counter take the space left between the two buttons.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(deleteView);
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(position);
        updateTitle();
    }

    private TextView createTitleText(String text, int padding) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void updateTitle() {
        // Pages are 0-based and the counter is 1-based: index 2 of 5 images reads 3/5.
        titleView.setText((viewPager.getCurrentItem() + 1) + "/" + imageUrls.size());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_IMAGES, imageUrls);
        outState.putInt(EXTRA_POSITION, viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            onBackPressed();
        } else if (v == deleteView) {
            // The isEmpty check keeps remove from throwing on an empty list.
            if (!imageUrls.isEmpty()) {
                imageUrls.remove(viewPager.getCurrentItem());
                viewPager.getAdapter().notifyDataSetChanged();
            }
            if (imageUrls.isEmpty()) {
                // Deleting the last image closes the screen and returns the empty list.
                onBackPressed();
            } else {
                updateTitle();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every exit, even when nothing was deleted.
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_IMAGES, imageUrls);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = imageUrls.get(position);
            ImageLoadUtils.loadGeneralImage(imageView, path.contains("://") ? path : "file://" + path);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed. After a delete, all pages are destroyed and rebuilt,
            // so no page keeps showing a removed path.
            return POSITION_NONE;
        }
    }
}
