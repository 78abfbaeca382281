/*
 * Lazily initialises the Qupai recording service through AlibabaSDK, opens its record page and
 * unpacks the Intent the record page returns. A single instance, made by the holder class on the
 * first getInstance call, caches the service. As a result, only the first successful
 * showRecordPage pays for async SDK init and recorder setup, and later calls open the page
 * directly. The caller's Activity has to forward its result here, where onActivityResult wraps the
 * Intent in a RecordResult, passes it to the handler and then deletes the draft.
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
 * 拍摄工具类
 */
public class VideoCapture {
    /**
     * These give a square 480 by 480 video and are passed to setVideoSize.
     */
    public static final int VIDEO_WIDTH = 480;
    public static final int VIDEO_HEIGHT = 480;
    private QupaiService qupaiService;

    private VideoCapture() {
    }

    public static VideoCapture getInstance() {
        return SingletonInnerClass.CAPTURE;
    }

    public void showRecordPage(Activity activity, int requestCode, boolean isFirst) {
        if (qupaiService != null) {
            qupaiService.showRecordPage(activity, requestCode, isFirst);
            return;
        }

        // If init fails, a toast is shown and qupaiService stays null, so the next call tries to
        // init again.
        AlibabaSDK.asyncInit(activity, new InitResultCallback() {

            @Override
            public void onSuccess() {
                qupaiService = AlibabaSDK.getService(QupaiService.class);
                if (qupaiService != null) {
                    UISettings quCustomSetting = new UISettings() {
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

                    // 2048 * 1000 gives 2,048,000 bits per second; "+faststart" puts the MP4 index
                    // at the start of the file so playback can begin before the whole file is
                    // loaded.
                    MovieExportOptions movie_options = new MovieExportOptions.Builder()
                            .setVideoBitrate(2048 * 1000).configureMuxer("movflags", "+faststart")
                            .build();

                    // Recording runs at 30 frames per second, and a clip must last between 2 and 8
                    // seconds.
                    ProjectOptions projectOptions = new ProjectOptions.Builder()
                            .setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT).setVideoFrameRate(30)
                            .setDurationRange(2, 8.f).get();
                    // One thumbnail is exported, which is what RecordResult.getThumbnail returns
                    // as an array.
                    ThumbnailExportOptions thumbnailExportOptions = new ThumbnailExportOptions.Builder()
                            .setCount(1).get();
                    // The recorder starts on the back camera with skin beautifying on at level 80,
                    // and a watermark is loaded from the app assets.
                    VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
                            .setWaterMarkPath("assets://Qupai/watermark/qupai-logo.png")
                            .setWaterMarkPosition(1)
                            .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                            .setBeautyProgress(80).setBeautySkinOn(true)
                            .setMovieExportOptions(movie_options)
                            .setThumbnailExportOptions(thumbnailExportOptions).build();

                    // initRecord has to run before the first showRecordPage; the cached path skips
                    // it because the service is already set up.
                    qupaiService.initRecord(info, projectOptions, quCustomSetting);
                    qupaiService.showRecordPage(activity, requestCode, isFirst);
                }

            }

            @Override
            public void onFailure(int i, String s) {
                Toast.makeText(App.app, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onActivityResult(Context context, int resultCode, Intent data,
                                 RecordResultHandler handler) {
        // Any result other than RESULT_OK, such as a cancel, calls no handler and deletes no
        // draft.
        if (resultCode == Activity.RESULT_OK) {
            RecordResult result = new RecordResult(data);
            if (handler != null) {
                handler.onReceiveResult(result);
            }

            // The draft is deleted only after the handler has run.
            if (qupaiService != null) {
                qupaiService.deleteDraft(context.getApplicationContext(), data);

            }
        }

    }

    /**
     * Class initialisation creates CAPTURE on first access, so creating the instance lazily needs
     * no explicit locking.
     */
    private static class SingletonInnerClass {
        private static final VideoCapture CAPTURE = new VideoCapture();
    }

    public interface RecordResultHandler {

        void onReceiveResult(RecordResult result);
    }

    public static class RecordResult {

        /**
         * The result Bundle sits in the Intent under RESULT_KEY, and the three XTRA keys read the
         * path, duration and thumbnails from it.
         */
        public static final String RESULT_KEY = "qupai.edit.result";
        public static final String XTRA_PATH = "path";
        public static final String XTRA_DURATION = "duration";
        public static final String XTRA_THUMBNAIL = "thumbnail";

        public RecordResult(Intent data) {
            bundle = data.getBundleExtra(RESULT_KEY);
        }

        private final Bundle bundle;

        public String getPath() {
            return bundle.getString(XTRA_PATH);
        }

        public String[] getThumbnail() {
            return bundle.getStringArray(XTRA_THUMBNAIL);
        }

        /**
         * Bundle.getLong returns 0 when the duration key is absent.
         */
        public long getDuration() {
            return bundle.getLong(XTRA_DURATION);
        }
    }
}
