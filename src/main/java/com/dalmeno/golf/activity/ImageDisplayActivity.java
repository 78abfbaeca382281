/*
 * Full-screen image viewer. The static start method packs ImageInfo parcelables and a start index
 * into an Intent, and onCreate reads them back from the Intent or from the saved state. The
 * injected init then builds a ViewPager whose adapter inflates one page per entry. Each page shows
 * an optional small preview, then loads the big image over it and scales it up from the preview's
 * size. A long press copies the disk-cached big image to a save path and starts a media scan. Page
 * changes update a row of dot indicators and show a share menu for FUNC_SHARE entries. init relies
 * on imageInfos being non-null and on initIndex being in range.
 */
package com.dalmeno.golf.activity;

import com.dalmeno.golf.gui.common.activity.BasicActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.view.ZoomImageView;
import com.dalmeno.golf.view.dialog.CustomeListDialog;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own page-change listener so init can register it and also call
 * onPageSelected directly for the starting page.
 */
@InjectLayer(parent = R.id.common,value = R.layout.activity_display_images)
public class ImageDisplayActivity extends BasicActivity implements ViewPager.OnPageChangeListener{
    private ViewPager mViewPager;
    /**
     * Entries shown by the pager, where list index equals page position; it is written to the
     * saved state so it survives recreation.
     */
    private ArrayList<ImageInfo> imageInfos;
    /**
     * Built once in init and shared by the small and big loads: disk caching, EXIF orientation, no
     * downscaling, RGB_565 bitmaps and an error drawable on failure.
     */
    private DisplayImageOptions options;
    /**
     * Page to show first, read from the Intent extra (default 0) or from the saved state.
     */
    private int initIndex = 0;
    private LinearLayout dotLayout;
    /**
     * Kept in a field so the scanner client callbacks can reach it; a new one is made per
     * successful save and set back to null when its scan completes.
     */
    private MediaScannerConnection mediaScannerConnection;

    /**
     * One page's data: bigUrl is loaded for every page, smallUrl is an optional preview, and the
     * share fields are read only when func equals FUNC_SHARE.
     */
    public static class ImageInfo implements Parcelable{
    	/**
    	 * The only func value that is checked; any other value, including the default 0, hides the
    	 * right menu.
    	 */
    	public static final int FUNC_SHARE = 1;
    	private int func;
        private String smallUrl;
        private String bigUrl;
        private String title;
        private String shareTitle;
        private String shareDescribe;
        private String shareImageUrl;
        private String shareTargetUrl;
        
        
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
            dest.writeString(this.smallUrl);
            dest.writeString(this.bigUrl);
            dest.writeString(this.title);
            dest.writeString(this.shareTitle);
            dest.writeString(this.shareDescribe);
            dest.writeString(this.shareImageUrl);
            dest.writeString(this.shareTargetUrl);
            dest.writeInt(this.func);
        }

        /**
         * Reads fields in the same order writeToParcel wrote them.
         */
        protected ImageInfo(Parcel in) {
            this.smallUrl = in.readString();
            this.bigUrl = in.readString();
            this.title = in.readString();
            this.shareTitle = in.readString();
            this.shareDescribe = in.readString();
            this.shareImageUrl = in.readString();
            this.shareTargetUrl = in.readString();
            this.func = in.readInt();
        }

        /**
         * Used by Intent and Bundle to rebuild ImageInfo lists from getParcelableArrayListExtra
         * and getParcelableArrayList.
         */
        public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>(){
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
     * The extra keys "imageInfos" and "initIndex" must match the ones onCreate reads. initIndex
     * must be a valid position, because onPageSelected indexes the list with it directly.
     */
    public static void start(Context context,ArrayList<ImageInfo> imageInfos, int initIndex){
        Intent intent = new Intent(context,ImageDisplayActivity.class);
        intent.putParcelableArrayListExtra("imageInfos", imageInfos);
        intent.putExtra("initIndex",initIndex);
        context.startActivity(intent);
    }

    /**
     * Wraps plain paths as entries with only bigUrl set, so pages have no preview and no share
     * menu; two paths give two entries with func 0. A null list returns null, and an empty list
     * returns an empty list.
     */
    public static ArrayList<ImageInfo> newSimpleImageInfoArrayList(List<String> imagePaths){
        ArrayList<ImageInfo> imagePaths_ = null;
        if(imagePaths!=null && imagePaths!=null){
            imagePaths_ = new ArrayList<ImageInfo>();
            for(int i=0;i<imagePaths.size();i++){
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setBigUrl(imagePaths.get(i));
                imagePaths_.add(imageInfo);
            }
        }
        return imagePaths_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState==null){
            initIndex = getIntent().getIntExtra("initIndex", 0);
            imageInfos = getIntent().getParcelableArrayListExtra("imageInfos");
        }else{
            initIndex = savedInstanceState.getInt("initIndex");
            imageInfos = savedInstanceState.getParcelableArrayList("imageInfos");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads back on recreation.
        outState.putInt("initIndex", initIndex);
        outState.putParcelableArrayList("imageInfos", imageInfos);
    }

    @InjectInit
    private void init(){
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ImageAdaper());
        mViewPager.addOnPageChangeListener(this);
        dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.default_error)
                .build();
        // Selects the starting page, then the next call applies its dot and menu state directly.
        mViewPager.setCurrentItem(initIndex);

        onPageSelected(initIndex);

        // The dots from initDot do not exist yet when onPageSelected runs just above, so initDot
        // marks initIndex as selected itself.
        initDot(mViewPager.getAdapter(), initIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentDot(position);
        // Throws if position is outside the list, for example with an empty list.
        final ImageInfo imageInfo = imageInfos.get(position);
        if(imageInfo.func == ImageInfo.FUNC_SHARE){
        	setMenuVisible(true);
        	initRight("分享");
        	initTitle(imageInfo.getTitle());
        	tv_second_menu_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareDialog.share(ImageDisplayActivity.this, getSupportFragmentManager(), imageInfo.shareTitle, imageInfo.shareDescribe, imageInfo.shareTargetUrl, imageInfo.shareImageUrl, new ShareUtils.LogListener(v.getContext()));
				}
			});
        }else{
        	setMenuVisible(false);
        }
    }
    

	@Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The inflated page view itself is the key object, which is why isViewFromObject compares
     * identity and destroyItem removes the object directly.
     */
    private class ImageAdaper extends PagerAdapter{

        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = getLayoutInflater().inflate(R.layout.pager_item_image_display, container,false);
            final ImageView small_imageview = (ImageView) page.findViewById(R.id.small_imageview);
            final ZoomImageView big_imageview = (ZoomImageView) page.findViewById(R.id.zoom_imageview);
            final ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.progressBar1);
            big_imageview.enable();
            // Holds the zoom view disabled until loadBigImage's completion callback enables it
            // after the big bitmap is set.
            big_imageview.setEnabled(false);
            // Offers a single save item. Saving copies the file ImageLoader already has in its
            // disk cache for bigUrl rather than downloading again. It ends with the error toast
            // when no cached file exists or the copy fails.
            big_imageview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CustomeListDialog.newInstance(new String[]{"保存"})
                            .setOnDialogItemClickListener(new CustomeListDialog.OnDialogItemClickListener() {
                                @Override
                                public void onItemClick(CustomeListDialog dialog, String item, int itemPosition) {
                                    dialog.dismiss();
                                    String url = imageInfos.get(position).bigUrl;
                                    File file = ImageLoader.getInstance().getDiskCache().get(url);
                                    String savePath = FileUtils.getImageSavePath();
                                    boolean succ = false;
                                    if(file!=null && file.exists()){
                                        File aimFile = new File(savePath);
                                        succ = FileUtils.copyFile(file,aimFile);
                                        if(succ){
                                            Toast.makeText(ImageDisplayActivity.this,"图片已保存："+savePath, Toast.LENGTH_SHORT).show();
                                            //通知图库更新
                                            mediaScannerConnection = new MediaScannerConnection(ImageDisplayActivity.this, new MyMediaScannerConnectionClient(aimFile));
                                            // connect is asynchronous; the scan itself starts in
                                            // onMediaScannerConnected.
                                            mediaScannerConnection.connect();
                                            // Returning skips the error toast below, which every
                                            // other path reaches.
                                            return;
                                        }
                                    }
                                    Toast.makeText(ImageDisplayActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
                                }
                            }).show(getSupportFragmentManager(),"save_image");
                    return true;
                }
            });
            // loadBigImage is called from the preview's start callback and again from whichever
            // callback ends it. Only the completed preview passes its pixel size; the others pass
            // 0, 0.
            String smallUrl = imageInfos.get(position).smallUrl;
            if(!TextUtils.isEmpty(smallUrl)){
                ImageLoader.getInstance().displayImage(smallUrl, small_imageview, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        loadBigImage(progressBar, big_imageview, small_imageview, position,0,0);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        loadBigImage(progressBar, big_imageview, small_imageview, position,0,0);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        int smallWidth = bitmap.getWidth();
                        int smallHeight = bitmap.getHeight();
                        ((ImageView)view).setImageBitmap(bitmap);
                        loadBigImage(progressBar, big_imageview, small_imageview, position,smallWidth,smallHeight);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        loadBigImage(progressBar, big_imageview, small_imageview, position,0,0);
                    }
                });
            }else{
                // With no preview URL, the big image loads straight away with no scale animation.
                loadBigImage(progressBar, big_imageview, small_imageview, position,0,0);
            }

            container.addView(page,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        /**
         * Shows the spinner while loading. On success or failure it hides both the spinner and the
         * preview, so the big view or its error drawable remains; on cancel only the spinner is
         * hidden.
         */
        private void loadBigImage(final ProgressBar progressBar,final ImageView big_imageview,final ImageView small_imageview,int position,final int smallWidth,final int smallHeight){
            String bigUrl = imageInfos.get(position).bigUrl;
            ImageLoader.getInstance().displayImage(bigUrl, big_imageview, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    small_imageview.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                    small_imageview.setVisibility(View.INVISIBLE);
                    if(view!=null){
                        ((ZoomImageView)view).setImageDrawable(new BitmapDrawable(getResources(),bitmap));
                    }
                    big_imageview.setEnabled(true);

                    // Sizes of 0 mean no usable preview, so no animation. For example, a 200x150
                    // preview and an 800x600 big image give scaleX 0.25 and scaleY 0.25, so the
                    // image grows from preview size to full size about its centre over 200 ms.
                    if(smallWidth>0 && smallHeight>0){
                        float scaleX = ((float)smallWidth)/bitmap.getWidth();
                        float scaleY = ((float)smallHeight)/bitmap.getHeight();
                        Animation animation = new ScaleAnimation(scaleX,1.f,scaleY,1.f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                        animation.setDuration(200);
                        view.startAnimation(animation);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to MobclickAgent in step with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Sets w_l on the dot at currentPosition and w_h on every other existing dot; with no children
     * it changes nothing.
     */
    private void setCurrentDot(int currentPosition){
        float density = getResources().getDisplayMetrics().density;
        int p = Math.round(4 * density);
        int childCount = dotLayout.getChildCount();
        for (int j = 0; j < childCount; ++j) {
            ImageView icon = (ImageView) dotLayout.getChildAt(j);
            if (currentPosition == j) {
                icon.setImageResource(R.drawable.w_l);
            } else {
                icon.setImageResource(R.drawable.w_h);
            }
        }
    }

    /**
     * Appends one dot per adapter item with 4 dp of padding on each side, rounded to pixels
     * (density 2.0 gives 8 px); a null adapter adds nothing.
     */
    private void initDot(PagerAdapter adapter,int intialIndex){
        if(adapter!=null){
            float density = getResources().getDisplayMetrics().density;
            int p = Math.round(4 * density);
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                ImageView icon = new ImageView(this);
                icon.setPadding(p, 0, p, 0);
                if(intialIndex==i){
                    icon.setImageResource(R.drawable.w_l);
                }else{
                    icon.setImageResource(R.drawable.w_h);
                }
                dotLayout.addView(icon);
            }
        }
    }

    /**
     * Scans one saved file once the connection is up, then disconnects and clears the activity's
     * connection field.
     */
    private class MyMediaScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient{
        private File savedFile;

        public MyMediaScannerConnectionClient(File savedFile) {
            this.savedFile = savedFile;
        }

        @Override
        public void onMediaScannerConnected() {
            mediaScannerConnection.scanFile(savedFile.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String s, Uri uri) {
            mediaScannerConnection.disconnect();
            mediaScannerConnection = null;
        }
    }
}
