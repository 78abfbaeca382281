/*
 * Shows a full-screen pager of images that can be swiped, zoomed and rotated, with an optional
 * animation from and back to the on-screen rectangle of a source view. Callers go through start,
 * which posts a sticky EventDisplayImage; onCreate registers for it before initView, so
 * onEventMainThread can fill imageInfos and initIndex before the pager, dots or counter text are
 * built. ImageAdapter binds each page: it shows a cached thumbnail, loads the big image, and wires
 * the position animator, whose leave callback finishes the activity. It also adds long-press
 * saving and tap-to-toggle of the top menu. onBackPressed starts the exit animation first and only
 * falls through to default back handling when the page is already leaving or has no holder.
 */
package com.dalmeno.golf.gui.common.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.animation.ViewPosition;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.R;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.team.album.MediaScanner;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.CustomeListDialog;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图的activity，可以左右滑动和缩放图片
 */

public class ImageDisplayActivity extends BasicActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Holds one dot per page; it is shown only when there are 9 or fewer images.
     */
    private LinearLayout dotLayout;
    private OrientationEventListener orientationEventListener;
    /**
     * Shows "current/total" in place of the dots when there are more than 9 images.
     */
    private TextView indicatorTextView;

    /**
     * Filled from the sticky event; getCount treats null as zero pages.
     */
    @InstanceState
    private ArrayList<ImageInfo> imageInfos;

    /**
     * Page shown first, and the only page allowed to play the animated entry.
     */
    @InstanceState
    private int initIndex = 0;

    private ViewPager mViewPager;
    private ImageAdapter imageAdapter;
    /**
     * Disk caching matters beyond speed: the save action reads the file back from the disk cache,
     * and the thumbnail check asks whether the big URL is already cached. RGB_565 uses 2 bytes per
     * pixel instead of 4 for ARGB_8888.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true)
            .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.default_error).build();

    private View rl_top_menu;
    /**
     * Tracks whether the top menu is slid in; each confirmed single tap flips it.
     */
    private boolean isMenuVisible = true;

    /**
     * The list travels through the event bus rather than the intent, so the event is posted before
     * the activity starts. When the first image has a source position, the window transition is
     * turned off so only the view-position animation is seen; the size check keeps get(initIndex)
     * in range.
     */
    public static void start(Context context, ArrayList<ImageInfo> imageInfos, int initIndex){
        EventBus.getDefault().postSticky(new EventDisplayImage(imageInfos, initIndex));
        Intent intent = new Intent(context, ImageDisplayActivity.class);

        context.startActivity(intent);
        if (context instanceof Activity && imageInfos != null && imageInfos.size() > initIndex && imageInfos.get(initIndex).getFromViewPositionData() != null) {
            ((Activity) context).overridePendingTransition(0,0);
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input. Only bigUrl is set, so these pages
     * get no thumbnail, no sharing and no position animation; for example ["a", "b"] gives two
     * items with bigUrl "a" and "b".
     */
    public static ArrayList<ImageInfo> buildSimpleImageInfoList(List<String> imageURLList){
        ArrayList<ImageInfo> imageInfoList = null;
        if(imageURLList != null && !imageURLList.isEmpty()) {
            int len = imageURLList.size();
            imageInfoList = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setBigUrl(imageURLList.get(i));
                imageInfoList.add(imageInfo);
            }
        }
        return imageInfoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because initView and the adapter read imageInfos and
        // initIndex set by the sticky event.
        EventBus.getDefault().registerSticky(this);
        // Animation is allowed only on a first creation; when the activity is recreated with saved
        // state, the entry animation is not replayed.
        initView(savedInstanceState == null);

        // Maps sensor degrees to one of four requested orientations. For example, 270 gives
        // landscape, 90 gives reverse landscape and 180 gives reverse portrait. The exact
        // boundaries 45, 135, 225 and 315, and the unknown value -1, match no branch and leave the
        // orientation unchanged.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int degrees) {
                int orientation = ImageDisplayActivity.this.getRequestedOrientation();
                if ((degrees >= 0 && degrees < 45) || degrees > 315) {
                    //设置竖屏
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && degrees != 9) {
                        ImageDisplayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (degrees > 225 && degrees < 315) {
                    //设置横屏
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        ImageDisplayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else if (degrees > 45 && degrees < 135) {
                    // 设置反向横屏
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        ImageDisplayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else if (degrees > 135 && degrees < 225) {
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        ImageDisplayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                }
            }
        };
        // Paired with disable in onDestroy so sensor callbacks stop with the activity.
        orientationEventListener.enable();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the indicator chosen in initView is updated. When initView calls this for the first
        // page, the dots are not yet added, so initDot sets that first selection itself.
        if (dotLayout.getVisibility() == View.VISIBLE) {
            setCurrentDot(position);
        }
        if (indicatorTextView.getVisibility() == View.VISIBLE) {
            // Shows a 1-based position; for example, index 0 of 12 images reads "1/12".
            indicatorTextView.setText((position+1) + "/" + imageInfos.size());
        }

        final ImageInfo imageInfo = imageInfos.get(position);
        // A page marked FUNC_SHARE shows the share button and its title. The click listener is
        // replaced on each selection, so it always shares the fields of the page now selected.
        if(imageInfo.func == ImageInfo.FUNC_SHARE){
            shareTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(imageInfo.getTitle());
            shareTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShareDialog.share(ImageDisplayActivity.this, getSupportFragmentManager(), imageInfo.shareTitle, imageInfo.shareDescribe, imageInfo.shareTargetUrl, imageInfo.shareImageUrl, new ShareUtils.LogListener(v.getContext()));
                }
            });
        }else{
            shareTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private View backView;
    private TextView titleTextView;
    private TextView shareTextView;

    /**
     * Only the back area is registered with this listener, so it is the only id handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_second_menu_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances registerSticky in onCreate.
        EventBus.getDefault().unregister(this);
        if(orientationEventListener != null){
            orientationEventListener.disable();
        }
    }

    /**
     * Order matters: the adapter is set before setCurrentItem, and the dot-or-text choice reads
     * imageInfos, so the event must already have arrived. With 10 images the text shows, and with
     * 9 the dots show.
     */
    private void initView(boolean shouldAnimate) {
        setContentView(R.layout.activity_display_images);

        titleTextView = (TextView) findViewById(R.id.tv_second_menu_centre);
        backView = findViewById(R.id.ll_second_menu_left);
        backView.setOnClickListener(this);
        shareTextView = (TextView) findViewById(R.id.tv_share);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        imageAdapter = new ImageAdapter(shouldAnimate);
        mViewPager.setAdapter(imageAdapter);
        indicatorTextView = (TextView) findViewById(R.id.indicator);
        rl_top_menu = findViewById(R.id.rl_top_menu);

        mViewPager.addOnPageChangeListener(this);
        dotLayout = (LinearLayout) findViewById(R.id.dot_layout);

        // 当图片数大于9个时，不显示红点
        if (imageInfos != null && imageInfos.size() > 9) {
            dotLayout.setVisibility(View.GONE);
            indicatorTextView.setVisibility(View.VISIBLE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
            indicatorTextView.setVisibility(View.GONE);
        }

        mViewPager.setCurrentItem(initIndex);
        onPageSelected(initIndex);
        initDot(mViewPager.getAdapter(), initIndex);

    }

    /**
     * Called by the event bus for the sticky event; it only stores the values, which initView then
     * reads.
     */
    void onEventMainThread(EventDisplayImage event){
        imageInfos = event.imageInfoList;
        initIndex = event.initIndex;
    }

    /**
     * Exactly one dot, the one at position, ends up selected; its selected state picks the
     * drawable state of tab_selector.
     */
    private void setCurrentDot(int position) {
        int childCount = dotLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) dotLayout.getChildAt(i);
            if (position == i) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }
    }

    /**
     * Adds one 12dp-square dot per page with 3dp side padding, even when the dot row is hidden. A
     * null adapter leaves the row empty.
     */
    private void initDot(PagerAdapter adapter, int intialIndex) {
        if (adapter == null) {
            return;
        }

        int len = adapter.getCount();

        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(this);
            int offset = ViewUtils.dip2px(this, 3);
            imageView.setPadding(offset, 0, offset, 0);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(this, 12), ViewUtils.dip2px(this, 12)));
            imageView.setImageResource(R.drawable.tab_selector);

            if (intialIndex == i) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }

            dotLayout.addView(imageView);
        }
    }

    /**
     * Slides the menu up by its own height; for example, a 48px menu goes to translationY -48 over
     * 300ms. menuAnimateIn returns it to 0.
     */
    private void menuAnimateOut() {
        ObjectAnimator.ofFloat(rl_top_menu, "translationY", -rl_top_menu.getHeight()).setDuration(300).start();
    }

    private void menuAnimateIn() {
        ObjectAnimator.ofFloat(rl_top_menu, "translationY", 0).setDuration(300).start();
    }

    /**
     * Carries the list and start index from start() to the new activity through the sticky post.
     */
    public static class EventDisplayImage {
        ArrayList<ImageInfo> imageInfoList;
        int initIndex;

        public EventDisplayImage(ArrayList<ImageInfo> imageInfoList, int initIndex) {
            this.imageInfoList = imageInfoList;
            this.initIndex = initIndex;
        }
    }

    /**
     * 从一个页面传给另一个页面的数据
     */
    public static class ImageInfo implements Parcelable {
        private String smallUrl;//小图的url
        private String bigUrl;//大图的url
        /**
         * The packed ViewPosition string, so it survives parceling; null means no source view, so
         * there is no entry animation and the normal window transition is kept.
         */
        private String fromViewPositionData;
        private String title;
        public static final int FUNC_SHARE = 1;
        /**
         * Zero by default, meaning no share button; FUNC_SHARE turns it on.
         */
        private int func;

        private String shareTitle;
        private String shareDescribe;
        private String shareImageUrl;
        private String shareTargetUrl;


        /**
         * Unpacks a new ViewPosition on each call, or returns null when none was set.
         */
        public ViewPosition getFromViewPositionData() {
            return fromViewPositionData != null ? ViewPosition.unpack(fromViewPositionData) : null;
        }

        /**
         * Records where fromView is at call time; later moves of that view are not reflected.
         */
        public void setFromViewPositionData(View fromView) {
            this.fromViewPositionData = ViewPosition.from(fromView).pack();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getFunc() {
            return func;
        }

        public void setFunc(int func) {
            this.func = func;
        }

        public String getShareTargetUrl() {
            return shareTargetUrl;
        }

        public void setShareTargetUrl(String shareTargetUrl) {
            this.shareTargetUrl = shareTargetUrl;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public void setShareImageUrl(String shareImageUrl) {
            this.shareImageUrl = shareImageUrl;
        }

        public String getShareDescribe() {
            return shareDescribe;
        }

        public void setShareDescribe(String shareDescribe) {
            this.shareDescribe = shareDescribe;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getBigUrl() {
            return bigUrl;
        }

        public void setBigUrl(String bigUrl) {
            this.bigUrl = bigUrl;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public void setSmallUrl(String smallUrl) {
            this.smallUrl = smallUrl;
        }

        public ImageInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor exactly: func first, then the eight
            // strings in the same sequence, or fields are read into the wrong members.
            dest.writeInt(this.func);
            dest.writeString(this.smallUrl);
            dest.writeString(this.bigUrl);
            dest.writeString(this.fromViewPositionData);
            dest.writeString(this.title);
            dest.writeString(this.shareTitle);
            dest.writeString(this.shareDescribe);
            dest.writeString(this.shareImageUrl);
            dest.writeString(this.shareTargetUrl);
        }

        protected ImageInfo(Parcel in) {
            this.func = in.readInt();
            this.smallUrl = in.readString();
            this.bigUrl = in.readString();
            this.fromViewPositionData = in.readString();
            this.title = in.readString();
            this.shareTitle = in.readString();
            this.shareDescribe = in.readString();
            this.shareImageUrl = in.readString();
            this.shareTargetUrl = in.readString();
        }

        public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel source) {
                return new ImageInfo(source);
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };
    }

    /**
     * Builds pages from imageInfos and reuses view holders through RecyclePagerAdapter;
     * shouldAnimate is fixed when initView creates it.
     */
    private class ImageAdapter extends RecyclePagerAdapter<ImageViewHolder> {
        private boolean shouldAnimate;

        ImageAdapter(boolean shouldAnimate) {
            this.shouldAnimate = shouldAnimate;
        }

        @Override
        public int getCount() {
            return imageInfos == null ? 0 : imageInfos.size();
        }

        @Override
        public void onRecycleViewHolder(ImageViewHolder viewHolder) {
            // Removes the listener added in onBindViewHolder so a reused holder does not pile up
            // listeners from earlier pages, each of which could finish the activity.
            viewHolder.gestureImageView.getPositionAnimator().removePositionUpdateListener(viewHolder.positionUpdateListener);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup container) {
            View itemView = getLayoutInflater().inflate(R.layout.pager_item_image_display, container, false);
            return new ImageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder viewHolder, final int position) {

            // Clears the previous page's picture so a recycled holder does not show it while the
            // new image loads.
            viewHolder.gestureImageView.setImageDrawable(null);
            // Couples the gesture controller with the pager so horizontal drags can still change
            // pages.
            viewHolder.gestureImageView.getController().enableScrollInViewPager(mViewPager);
            viewHolder.gestureImageView.getController().getSettings()
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setRestrictRotation(true)
                    .setAnimationsDuration(300)
                    .setFitMethod(Settings.Fit.HORIZONTAL);

            final ImageInfo imageInfo = imageInfos.get(position);
            // 显示大图，优先显示缓存好的大图，否则先显示小图
            String bigImageURL = imageInfo.bigUrl;
            String smallUrl = imageInfo.smallUrl;
            // When the big image is not cached and a thumbnail URL exists, a cache-only thumbnail
            // load provides a placeholder; the big load below then replaces it.
            if (!ImageLoadUtils.hasCache(bigImageURL) && !TextUtils.isEmpty(smallUrl)) {
                ImageLoadUtils.loadCacheOnly(smallUrl, viewHolder.gestureImageView);
            }
            loadBigImage(viewHolder.progressBar, viewHolder.gestureImageView, bigImageURL);
            ViewPosition viewPosition = imageInfo.getFromViewPositionData();
            // Other pages with a source position jump straight to the entered state without
            // animating, so a later exit can still animate back to their source rectangle.
            if (viewPosition != null) {
                if (position == initIndex && shouldAnimate) {
                    viewHolder.gestureImageView.getPositionAnimator().enter(viewPosition, true);
                } else {
                    viewHolder.gestureImageView.getPositionAnimator().enter(viewPosition, false);
                }
            }

            // Position runs from 1 when fully entered to 0 at the source view. At 0 while leaving,
            // bounds are dropped and the state is pinned at 0 so the image stays on the source
            // rectangle, then the activity finishes with no transition. The background alpha
            // follows the position, so at 0.5 it is half transparent.
            ViewPositionAnimator.PositionUpdateListener updateListener = new ViewPositionAnimator.PositionUpdateListener() {
                @Override
                public void onPositionUpdate(float position, boolean isLeaving) {
                    if(isLeaving && position == 0){
                        viewHolder.gestureImageView.getController().getSettings().disableBounds();
                        viewHolder.gestureImageView.getPositionAnimator().setState(0, false, false);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                    //设置bg的透明度
                    viewHolder.bgView.setAlpha(position);
                }
            };
            // Kept on the holder so onRecycleViewHolder can remove this exact listener.
            viewHolder.positionUpdateListener = updateListener;
            viewHolder.gestureImageView.getPositionAnimator().addPositionUpdateListener(updateListener);

            viewHolder.gestureImageView.getController().setLongPressEnabled(true);
            viewHolder.gestureImageView.getController().setOnGesturesListener(new GestureController.SimpleOnGestureListener(){

                @Override
                public void onLongPress(@NonNull MotionEvent event) {
                    super.onLongPress(event);
                    String[] items = { "保存"};
                    // The dialog has a single item, so onItemClick does not check which item was
                    // chosen.
                    CustomeListDialog.newInstance(items).setOnDialogItemClickListener(new CustomeListDialog.OnDialogItemClickListener() {
                        @Override
                        public void onItemClick(CustomeListDialog dialog, String item, int itemPosition) {
                            dialog.dismiss();

                            //的到该图片在本地的位置，保存起来
                            String url = imageInfos.get(position).bigUrl;

                            // The disk cache holds the file only once the big image has been
                            // downloaded; a missing file or a failed copy both lead to the error
                            // toast.
                            File file = ImageLoader.getInstance().getDiskCache().get(url);
                            String savePath = FileUtils.getImageSavePath();

                            if (file != null && file.exists()) {
                                File aimFile = new File(savePath);
                                boolean succ = FileUtils.copyFile(file, aimFile);
                                if (succ) {
                                    Toast.makeText(ImageDisplayActivity.this, "图片已保存："+savePath, Toast.LENGTH_SHORT).show();
                                    // After a successful copy, the saved path is handed to
                                    // MediaScanner.
                                    new MediaScanner(ImageDisplayActivity.this, aimFile.getAbsolutePath()).scan();
                                    return;
                                }
                            }
                            Toast.makeText(ImageDisplayActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
                        }
                    })
                            .show(getSupportFragmentManager(), "save_image");
                }

                @Override
                public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
                    if (isMenuVisible) {
                        menuAnimateOut();
                    } else {
                        menuAnimateIn();
                    }
                    isMenuVisible = !isMenuVisible;
                    // Returns true so the tap is treated as handled.
                    return true;
                }

            });
        }


        /**
         * The progress bar is shown on start and hidden on failure, completion or cancel; a
         * failure leaves the default_error image from options. On completion, the bitmap is set
         * again as a BitmapDrawable on the view the loader returns, which is cast to
         * GestureImageView.
         */
        private void loadBigImage(final ProgressBar progressBar, final ImageView big_imageview, String bigImageURL) {

            ImageLoader.getInstance().displayImage(bigImageURL, big_imageview, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                            if (view != null) {
                                ((GestureImageView) view).setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
                            }
                            big_imageview.setEnabled(true);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private class ImageViewHolder extends RecyclePagerAdapter.ViewHolder {
        ProgressBar progressBar;
        GestureImageView gestureImageView;
        ViewPositionAnimator.PositionUpdateListener positionUpdateListener;
        View bgView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            gestureImageView = (GestureImageView) itemView.findViewById(R.id.gesture_image_view);
            bgView = itemView.findViewById(R.id.bg);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press starts the animated exit, and the update listener finishes the
        // activity when it reaches 0. A second press while leaving, or a page with no holder, uses
        // the default back handling.
        int position = mViewPager.getCurrentItem();
        ImageViewHolder viewHolder = imageAdapter.getViewHolder(position);
        if (viewHolder != null) {
            if (!viewHolder.gestureImageView.getPositionAnimator().isLeaving()) {
                viewHolder.gestureImageView.getPositionAnimator().exit(true);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
