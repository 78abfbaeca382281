/*
 * Sets up and drives short-video recording through the Qupai service obtained from the Alibaba
 * SDK. initVideo starts asynchronous SDK initialization; on success the callback stores the
 * service in a static field and configures recording with a 480x480 frame, 30 fps, one thumbnail
 * and a watermark. Until that callback has run, showRecordPage does nothing. The calling activity
 * forwards its result to onActivityResult, which wraps the returned bundle in a RecordResult for
 * the handler and then asks the service to delete the draft.
 */
package com.dalmeno.golf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.dalmeno.golf.app.App;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiService;

/**
 * 小视频管理
 */
public class VideoManager {
	/**
	 * Assigned only by the init callback and stays null if initialization fails; each caller
	 * checks it for null before use.
	 */
	private static QupaiService qupaiService;
	//视频尺寸
	public static final int VIDEO_WIDTH = 480;
	public static final int VIDEO_HEIGHT = 480;
	

	/**
	 * 初始化视频相
	 * @param context
	 */
	public static void initVideo(Context context){
		// 初始化阿里录制SDK
		AlibabaSDK.asyncInit(context, new AlinanaInitResult() );
	}

	/**
	 * 打开录制界面
	 * @param requestCode
	 */
	public static void showRecordPage(Activity activity , int requestCode , boolean isGuideShow){
		if(qupaiService != null){
			qupaiService.showRecordPage(activity, requestCode, isGuideShow);
		}
	}

	/**
	 * 草稿释放
	 * @param data
	 */
	public static void onActivityResult(Context context , int resultCode, Intent data , RecordResultHandler recordResultHandler) {
		// Any result other than RESULT_OK is ignored entirely: the handler is not called and no
		// draft is deleted.
		if (resultCode == Activity.RESULT_OK) {
			//设置结果
			RecordResult result = new RecordResult(data);
			if(recordResultHandler != null){
				recordResultHandler.onReciveResult(result);
			}
			// The handler has already run at this point, before deleteDraft receives the same
			// intent.
			if(qupaiService !=null){
				qupaiService.deleteDraft(context.getApplicationContext(), data);
			}
		}
	}
	
	public interface RecordResultHandler{
		public void onReciveResult(RecordResult recordResult);
	}
	
	private static class AlinanaInitResult implements InitResultCallback{
		@Override
		public void onSuccess() {
			qupaiService = AlibabaSDK.getService(QupaiService.class);
			if (qupaiService != null) {

				UISettings _UISettings = new UISettings() {
					@Override
					public boolean hasEditor() {
						return true;
					}

					@Override
					public boolean hasImporter() {
						return true;
					}

					@Override
					public boolean hasGuide() {
						return false;
					}

					@Override
					public boolean hasSkinBeautifer() {
						return true;
					}
				};

				// 2048 * 1000 gives a video bitrate of 2,048,000; the faststart flag is passed to
				// the muxer as given.
				MovieExportOptions movie_options = new MovieExportOptions.Builder()
						.setVideoBitrate(2048 * 1000)
						.configureMuxer("movflags", "+faststart").build();

				ProjectOptions projectOptions = new ProjectOptions.Builder()
						.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT)
						.setVideoFrameRate(30)
						.setDurationRange(2, 8).get();

				ThumbnailExportOptions thumbnailExportOptions = new ThumbnailExportOptions.Builder()
						.setCount(1).get();

				VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
						.setWaterMarkPath("assets://Qupai/watermark/qupai-logo.png")
						.setWaterMarkPosition(1)
						.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
						.setBeautyProgress(80)
						.setBeautySkinOn(true)
						.setMovieExportOptions(movie_options)
						.setThumbnailExportOptions(thumbnailExportOptions).build();
				qupaiService.initRecord(info, projectOptions, _UISettings);
			}
		}
		
		@Override
		public void onFailure(int errorCode, String message) {
			// Only a toast is shown; qupaiService stays null, so later calls to showRecordPage do
			// nothing.
			Toast.makeText(App.app, "初始化失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	public static class RecordResult {
		public static final String RESULT_KEY = "qupai.edit.result"; 
		public static final String XTRA_PATH   = "path";
		public static final String XTRA_THUMBNAIL= "thumbnail";
		public static final String XTRA_DURATION = "duration";

		private final Bundle _Bundle;

		public RecordResult(Intent intent){
			// The whole result is read from one bundle extra stored under RESULT_KEY. The getters
			// return null for a missing path or thumbnail and 0 for a missing duration.
			_Bundle = intent.getBundleExtra(RESULT_KEY);	
		}

		//视频路径
		public String getPath(){return _Bundle.getString(XTRA_PATH);};
		//获取缩略图
		public String[] getThumbnail() { return _Bundle.getStringArray(XTRA_THUMBNAIL);}
		//获取持续时间
		public long getDuration() { return _Bundle.getLong(XTRA_DURATION);}
	}
}
