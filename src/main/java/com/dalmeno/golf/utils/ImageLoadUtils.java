/*
 * Wraps Universal Image Loader behind static helpers. initImageLoader configures the shared
 * ImageLoader singleton once, and every display helper funnels into the ten-argument displayImage,
 * which builds per-call DisplayImageOptions from cache flags, placeholder resources and an
 * optional BitmapDisplayer. The per-purpose loaders differ only in those arguments, such as
 * whether results are cached and which drawable stands in while loading, on failure or for an
 * empty uri. The cache helpers at the end read, write and clear the same memory and disk caches
 * that the loads fill. initImageLoader must have run before any other method, since they all go
 * through ImageLoader.getInstance().
 */
package com.dalmeno.golf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.common.imageloader.MosaicsDisplayer;
import com.dalmeno.golf.function.thirdparty.imageloader.RoundBitmapDisplayer;
import com.dalmeno.golf.function.thirdparty.imageloader.ShapeBitmapDisplayer;
import com.dalmeno.golf.pic.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片加载框架工具
 * 外观模式
 */
public class ImageLoadUtils {
	/**
	 * 图片加载回调接口
	 */
	public interface ImageLoadingListener extends
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	}

	/**
	 * 图片加载进度回调接口
	 */
	public interface ImageLoadingProgressListener extends
			com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {

	}

	/**
	 * 图片ImageAware接口，主要用于框架内部使用
	 */
	public interface ImageAware extends com.nostra13.universalimageloader.core.imageaware.ImageAware {

	}

	/**
	 * 加载图片到ImageView上
	 *
	 * @param uri                   图片的绝对路径
	 * @param imageView             图片展示控件
	 * @param catchInMemory         图片加载完毕后，是否缓存到内在
	 * @param catchOnDisk           图片加载完毕后，是否缓存到硬盘
	 * @param emptyUriDrawable      图片url为空时的默认图片
	 * @param errorDrawable         图片加载错误时，替代的图片
	 * @param loadingDrawable       图片加载过程中的替代图片
	 * @param iBitmapDisplayer      图片处理机制
	 * @param iImageLoadingListener 图片加载回调
	 * @param listener              图片加载进度回调
	 */
	public static void displayImage(String uri,
									 ImageView imageView,
									 boolean catchInMemory,
									 boolean catchOnDisk,
									 int emptyUriDrawable,
									 int errorDrawable,
									 int loadingDrawable,
									 BitmapDisplayer iBitmapDisplayer,
									 ImageLoadingListener iImageLoadingListener,
									 ImageLoadingProgressListener listener) {
		// Options are built fresh for each call and passed explicitly, so the library uses them
		// instead of the defaults set in initImageLoader, and resetViewBeforeLoading therefore
		// does not apply here. RGB_565 stores two bytes per pixel with no alpha, half the memory
		// of ARGB_8888, and EXIF orientation is honoured when decoding.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(catchInMemory)
				.cacheOnDisk(catchOnDisk)
				.showImageOnFail(errorDrawable)
				.showImageForEmptyUri(emptyUriDrawable)
				.showImageOnLoading(loadingDrawable)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true);
		// A null displayer leaves the library's default displayer in place, which is how the
		// nine-argument overload and the plain loaders get an unshaped image.
		if (iBitmapDisplayer != null) {
			builder.displayer(iBitmapDisplayer);
		}
		DisplayImageOptions options = builder.build();

		// Wrapping the view in ImageViewAware lets the library track it, and the null target size
		// lets the library size the decode from the view itself.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), options, null, iImageLoadingListener, listener);
	}

	/**
	 * 加载图片到ImageView上
	 *
	 * @param uri                   图片的绝对路径
	 * @param imageView             图片展示控件
	 * @param catchInMemory         图片加载完毕后，是否缓存到内在
	 * @param catchOnDisk           图片加载完毕后，是否缓存到硬盘
	 * @param emptyUriDrawable      图片url为空时的默认图片
	 * @param errorDrawable         图片加载错误时，替代的图片
	 * @param loadingDrawable       图片加载过程中的替代图片
	 * @param iImageLoadingListener 图片加载回调
	 * @param listener              图片加载进度回调
	 */
	public static void displayImage(String uri, ImageView imageView,
									 boolean catchInMemory,
									 boolean catchOnDisk,
									 int emptyUriDrawable,
									 int errorDrawable,
									 int loadingDrawable,
									 ImageLoadingListener iImageLoadingListener,
									 ImageLoadingProgressListener listener) {
		// Same as the full overload with no displayer.
		displayImage(uri, imageView, catchInMemory, catchOnDisk, emptyUriDrawable, errorDrawable, loadingDrawable, null, iImageLoadingListener, listener);
	}

	/**
	 * 框架初始化
	 *
	 * @param context 上下文
	 */
	public static void initImageLoader(Context context) {
		// These defaults only reach load calls that pass no options of their own.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.build();

		// Disk-cached images live in the directory FileUtils.getImageCacheDir returns. The
		// configuration below decodes on three threads at priority 3, below Thread.NORM_PRIORITY
		// of 5, takes tasks first in first out and names cache files by an MD5 of the uri.
		File cacheDir = FileUtils.getImageCacheDir();
		// 磁盘缓存有效期为一天（秒）
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.threadPoolSize(3)
				.threadPriority(3)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.diskCache(new LimitedAgeDiskCache(cacheDir, 86400L))
				.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context) {
					// images go where the HTTP layer sends every request (its golf.server setting)
					@Override
					protected java.io.InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Only the address that is fetched goes through OKHttpUtils.newRequest;
						// the uri given to displayImage remains the key for the memory and disk
						// caches.
						return super.getStreamFromNetwork(OKHttpUtils.newRequest(imageUri, null).build().urlString(), extra);
					}
				})
				.build();
		// The library ignores a second init apart from a warning, so only the first configuration
		// takes effect.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 加载普通用户头像
	 *
	 * @param imageView 显示头像的控件
	 */
	public static void loadUserAvatar(ImageView imageView, String imageUrl) {
		// Avatars skip both caches, so the loader keeps no copy of them; the same drawable covers
		// empty uri, failure and loading.
		displayImage(imageUrl, imageView, false, false, R.drawable.tu11111, R.drawable.tu11111, R.drawable.tu11111, null, null);
	}

	/**
	 * 加载普通球童头像
	 */
	public static void loadCaddieAvatar(ImageView imageView, String imageUrl) {
		// Passing null as the displayer makes this identical to calling the nine-argument
		// overload.
		displayImage(imageUrl, imageView, false, false, R.drawable.icn_photo, R.drawable.icn_photo, R.drawable.icn_photo, null, null, null);
	}

	/**
	 * 加载圆角用户头像
	 *
	 * @param imageView 显示头像的控件
	 */
	public static void loadRoundCornerUserAvatar(ImageView imageView, String imageUrl) {
		// The third constructor argument is 5 dp converted to pixels through the application
		// context.
		RoundBitmapDisplayer displayer = new RoundBitmapDisplayer(null, 0, ViewUtils.dip2px(App.app, 5));
		displayImage(imageUrl, imageView, false, false, R.drawable.tu11111, R.drawable.tu11111, R.drawable.tu11111, displayer, null, null);
	}

	/**
	 * 加载球场圆角头像 加载显示头像的控件
	 */
	public static void loadBallParKRoundCornerAvatar(ImageView imageView, String imageUrl) {
		RoundBitmapDisplayer displayer = new RoundBitmapDisplayer(null, 0, ViewUtils.dip2px(App.app, 5));
		displayImage(imageUrl, imageView, false, false, R.drawable.team_logo, R.drawable.team_logo, R.drawable.team_logo, displayer, null, null);
	}


	/**
	 * 加载圆形用户头像
	 *
	 * @param imageView 显示头像的控件
	 */
	public static void loadCircleUserAvatar(ImageView imageView, String imageUrl) {
		// CircleBitmapDisplayer crops the bitmap to a circle as it is shown.
		displayImage(imageUrl, imageView, false, false, R.drawable.logo_round, R.drawable.logo_round, R.drawable.logo_round, new CircleBitmapDisplayer(), null, null);
	}

	/**
	 * 加载圆形用户头像,图片为空不显示默认图片
	 *
	 * @param imageView 显示头像的控件
	 */
	public static void loadCircleUserNoDefaultImgAvatar(ImageView imageView, String imageUrl) {
		// Resource id 0 means no drawable to the library, so nothing stands in while loading, on
		// failure or for an empty uri.
		displayImage(imageUrl, imageView, false, false, 0, 0, 0, new CircleBitmapDisplayer(), null, null);
	}

	/**
	 * 加载异型用户头像
	 *
	 * @param imageView   显示头像的控件
	 * @param sharpResId 形状资源Id
	 */
	public static void displayFindActivityImage(ImageView imageView, int sharpResId, String imageUrl) {
		// The shape comes from sharpResId, resolved with the view's own context.
		ShapeBitmapDisplayer displayer = new ShapeBitmapDisplayer(imageView.getContext(), sharpResId);
		// Unlike the avatar loaders this caches in memory and on disk, and passes 0 for loading so
		// no placeholder shows while the image loads.
		displayImage(imageUrl, imageView, true, true, R.drawable.team_bj, R.drawable.team_bj, 0, displayer, null, null);
	}

	/**
	 * 加载球队头像
	 *
	 * @param imageView 显示头像的控件
	 */
	public static void loadTeamAvatar(ImageView imageView, String imageUrl) {
		displayImage(imageUrl, imageView, false, false, R.drawable.team_logo, R.drawable.team_logo, R.drawable.team_logo, null, null);
	}
	
	/**
	 * 加载背景图片
	 *
	 * @param imageView 显示头像的控件
	 * @param imageUrl 图片的绝对路径
	 */
	public static void loadTeamBG(ImageView imageView, String imageUrl) {
		displayImage(imageUrl, imageView,false, false, R.drawable.team_bj, R.drawable.team_bj, R.drawable.team_bj, null, null);
	}
	
	/**
	 * 加载背景图片
	 */
	public static void loadActivityBG(ImageView imageView, String imageUrl) {
		displayImage(imageUrl, imageView, false, false, R.drawable.team_bj, R.drawable.team_bj, R.drawable.team_bj, null, null);
	}
	
	/**
	 * 加载新闻图片
	 *
	 */
	public static void loadNewsLogo(ImageView imageView, String imageUrl) {
		// News logos are cached in memory and on disk, unlike avatars and team images.
		displayImage(imageUrl, imageView, true, true, R.drawable.logo_news_default, R.drawable.logo_news_default, R.drawable.logo_news_default, null, null);
	}

	/**
	 * 加载通用图片（非用户头像等突出特点的图片）
	 */
	public static void loadGeneralImage(ImageView imageView,String imageUrl){
		// Cached in both layers, with no placeholders at all and the default displayer.
		displayImage(imageUrl,imageView,true,true,0,0,0,null,null,null);
	}

	/**
	 * 加带有默认资源的加载通用图片，（非用户头像等突出特点的图片）
	 * @param loadingRes 加载时默认资源
	 * @param errorRes 错误时默认资源
	 * @param emptyUrlRes url为空时默认资源
	 */
	public static void loadGeneralImageWithDefaultResource(ImageView imageView,String imageUrl,int loadingRes,int errorRes,int emptyUrlRes){
		// This method takes loading, error, empty, while displayImage takes empty, error, loading,
		// so the three are passed in reverse order here.
		displayImage(imageUrl,imageView,true,true,emptyUrlRes,errorRes,loadingRes,null,null);
	}

	/**
	 * 带有默认资源的加载通用图片，（非用户头像等突出特点的图片）
	 * @param drawableId 统一默认资源Id
	 */
	public static void loadGeneralImageWithDefaultResource(ImageView imageView,String imageUrl,int drawableId){
		// One drawable fills all three placeholder slots.
		loadGeneralImageWithDefaultResource(imageView, imageUrl, drawableId, drawableId, drawableId);
	}

	/**
	 * 带有一般默认图片的一般图片加载
	 */
	public static void loadGeneralImageWithDefaultResource(ImageView imageView,String imageUrl){
		// Falls back to default_photo in every slot.
		loadGeneralImageWithDefaultResource(imageView, imageUrl, R.drawable.default_photo, R.drawable.default_photo, R.drawable.default_photo);
	}

	/**
	 * 马赛克播放打赏
	 */
	public static void loadMosaicImage(ImageView imageView,String imageUrl){
		// Cached in both layers and drawn through MosaicsDisplayer.
		displayImage(imageUrl, imageView, true, true, R.drawable.default_photo, R.drawable.default_photo, R.drawable.default_photo, new MosaicsDisplayer(), null, null);
	}

	/**
	 * 将file写入磁盘缓存
	 */
	public static void writeToSDCache(String url, File file){
		try {
			// The file's bytes are stored in the disk cache under url, so hasCache or
			// loadCacheOnly for that url finds them. A missing file surfaces as
			// FileNotFoundException, an IOException, and is only printed, and the boolean that
			// save returns is ignored.
			ImageLoader.getInstance().getDiskCache().save(url, new FileInputStream(file), null);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 读取已有磁盘缓存，显示到View短
	 * 一般用于非网络图片
	 */
	public static void loadCacheOnly(String imageURL,ImageView imageView){
		// The memory cache is checked first; a recycled bitmap counts as absent because it can no
		// longer be drawn.
		Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(imageURL);
		if (bitmap == null || bitmap.isRecycled()) {
			File file = ImageLoader.getInstance().getDiskCache().get(imageURL);
			if(file != null && file.exists()){
				// The disk copy is decoded through ImageCompress.compress with 300 and 300, and
				// the result is not put back in the memory cache, so each call decodes the file
				// again.
				bitmap = ImageCompress.compress(file.getAbsolutePath(),300, 300);
			}
		}
		// If neither cache has the image the view is left unchanged.
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
		}
	}


	/**
	 * 查看缓存中是否有图片缓存
	 */
	public static boolean hasCache(String imageURL){
		// Answers true when either a live bitmap sits in the memory cache or a disk cache file for
		// the url exists; it decodes nothing.
		Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(imageURL);
		if (bitmap == null || bitmap.isRecycled()) {
			File file = ImageLoader.getInstance().getDiskCache().get(imageURL);
			if(file != null && file.exists()) {
				return true;
			}
		}else{
			return true;
		}
		return false;
	}

	/**
	 * 移除图片缓存
	 */
	public static void removeCache(String imageUrl){
		// MemoryCacheUtils.removeFromCache drops every memory entry for this uri, whatever size it
		// was cached at, before the disk file is removed.
		MemoryCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getMemoryCache());
		ImageLoader.getInstance().getDiskCache().remove(imageUrl);
	}

}
