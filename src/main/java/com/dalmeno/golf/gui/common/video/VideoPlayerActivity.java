/*
 * Plays one video on a SurfaceView and caches it on disk under the hash code of its URL. When the
 * surface is created, a MediaPlayer is built. A cached file is prepared at once; otherwise the
 * file is downloaded through OKHttpUtils and prepared in onTransferFinish. onPrepared starts
 * playback, seeks to any saved position and starts VideoHandler, which polls position and duration
 * to drive the progress bar, whose secondary progress shows the download. The URL, size, thumbnail
 * and position survive recreation through the saved Bundle.
 */
package com.dalmeno.golf.gui.common.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.OKHttpUtils;

import java.io.File;
import java.io.IOException;

public class VideoPlayerActivity extends BasicActivity implements SurfaceHolder.Callback,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, OKHttpUtils.OnFileTransferListener, View.OnClickListener {

    private ProgressBar mProgressBar;
    private String videoUrl;
    private int width;
    private int height;
    private SurfaceView mSurfaceView;
    private MediaPlayer mediaPlayer;
    private int lastPosition;
    private File saveFile;
    private ImageView thumnailImageView;
    private ImageView videoFlag;
    private VideoHandler videoHandler;
    private String thumbnailUrl;
    private ImageView playStart;
    private ImageView playStop;

    /**
     * Nothing opens for an empty URL; width and height are scaled by screen density later, and a
     * value of 0 or less skips sizing the frame.
     */
    public static void start(Context context, String videoUrl, int width, int height, String thumbnailUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            intent.putExtra("thumbnailUrl", thumbnailUrl);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // A fresh launch reads the intent; a recreated activity reads the saved Bundle, which also
        // carries the position to resume from.
        if (savedInstanceState == null) {
            videoUrl = getIntent().getStringExtra("videoUrl");
            width = getIntent().getIntExtra("width", 0);
            height = getIntent().getIntExtra("height", 0);
            thumbnailUrl = getIntent().getStringExtra("thumbnailUrl");
        } else {
            videoUrl = savedInstanceState.getString("videoUrl");
            lastPosition = savedInstanceState.getInt("lastPosition");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
            thumbnailUrl = savedInstanceState.getString("thumbnailUrl");
        }
        initView();
        ImageLoadUtils.loadGeneralImage(thumnailImageView, thumbnailUrl);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new player is made each time the surface appears, because surfaceDestroyed releases
        // the previous one.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
           mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setSurface(holder.getSurface());
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            // The cache name is the URL's hashCode, so replaying the same URL finds the file and
            // skips the download.
            saveFile = new File(FileUtils.getVideoSaveDir(), videoUrl.hashCode() + "");
            if (saveFile.exists()) {
                // A cached file counts as fully buffered, so secondary progress goes straight to
                // 100.
                mProgressBar.setSecondaryProgress(100);
                mediaPlayer.setDataSource(saveFile.getAbsolutePath());
                mediaPlayer.prepareAsync();
            } else {
                // On a cache miss the activity listens for progress, finish and error, and
                // preparation waits for onTransferFinish.
                OKHttpUtils.download(videoUrl, saveFile, this, this);
            }

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The position is kept so the next onPrepared can seek back when the surface returns,
            // and the player is nulled so later callbacks skip it.
            lastPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoUrl", videoUrl);
        // Without a player no position is written, so getInt yields 0 on restore and playback
        // starts from the beginning.
        if (mediaPlayer != null) {
            outState.putInt("lastPosition", mediaPlayer.getCurrentPosition());
        }
        outState.putInt("width", width);
        outState.putInt("height", height);
        if (thumbnailUrl != null) {
            outState.putString("thumbnailUrl", thumbnailUrl);
        }
    }

    private void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        FrameLayout videoPlayFrame = (FrameLayout) findViewById(R.id.video_play_frame);
        // Fits the frame inside the screen while keeping the aspect ratio; for example, 400x300 at
        // density 2 gives 800x600 px, and on a 720-px-wide screen this becomes 720x540.
        if (width > 0 && height > 0) {
            float density = getResources().getDisplayMetrics().density;
            float realWidth = width * density;
            float realHeight = height * density;

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            if (realWidth > screenWidth) {
                //按比例缩放
                realHeight = realHeight * (screenWidth / realWidth);
                realWidth = screenWidth;
            }
            // Checked after the width step, so a result that is still too tall is scaled again by
            // height.
            if (realHeight > screenHeight) {
                //按比例缩放
                realWidth = realWidth * (screenHeight / realHeight);
                realHeight = screenHeight;
            }
            ViewGroup.LayoutParams layoutParams = videoPlayFrame.getLayoutParams();
            // The float sizes are truncated to whole pixels.
            layoutParams.width = (int) realWidth;
            layoutParams.height = (int) realHeight;
            videoPlayFrame.setLayoutParams(layoutParams);
        }

        thumnailImageView = (ImageView) findViewById(R.id.thumb_image);
        videoFlag = (ImageView) findViewById(R.id.video_flag);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        playStart = (ImageView) findViewById(R.id.video_play_start);
        playStart.setOnClickListener(this);
        playStop = (ImageView) findViewById(R.id.video_play_pause);
        playStop.setOnClickListener(this);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The bar is forced to full because the last polled position can trail the real end by up
        // to half a second.
        playStart.setVisibility(View.VISIBLE);
        playStop.setVisibility(View.GONE);
        mProgressBar.setProgress(100);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A source that reports no video size is never started, and the thumbnail and play overlay
        // stay visible.
        if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
            // Playback starts before the seek; a saved position of 0 means playing from the
            // beginning.
            mp.start();
            if (lastPosition > 0) {
                mp.seekTo(lastPosition);
            }
            // Starts the half-second progress loop, then swaps the thumbnail and play overlay for
            // the pause button.
            videoHandler = new VideoHandler();
            videoHandler.sendPlayInfo();
            thumnailImageView.setVisibility(View.GONE);
            videoFlag.setVisibility(View.GONE);
            playStop.setVisibility(View.VISIBLE);
            playStart.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without releasing, so onRestart can resume this same player.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onRestart() {
        // Resumes the playback that onPause paused, and restarts the progress loop; a video still
        // downloading (no playback yet) waits for its download.
        super.onRestart();
        if (mediaPlayer != null && videoHandler != null) {
            mediaPlayer.start();
            videoHandler.sendPlayInfo();
        }
    }

    @Override
    public void onTransferring(final long current, final long total, long netSpeed) {
        // Transfer callbacks are posted to the UI thread, since views can only be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Converts to a percentage, so 3 MB of 12 MB gives 25; a total of 0 leaves the bar
                // unchanged.
                if (total != 0) {
                    mProgressBar.setSecondaryProgress(Math.round((current / (float) total) * 100));
                }
            }
        });
    }

    @Override
    public void onTransferFinish() {
        //缓冲完成，开始播放
        if (mediaPlayer != null) {
            // Runs only while the surface exists; otherwise the next surfaceCreated finds the
            // saved file and prepares it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mediaPlayer.setDataSource(saveFile.getAbsolutePath());
                        // Preparation returns at once, and playback begins in onPrepared.
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a toast is shown; the thumbnail and controls stay as they were.
                showToast(R.string.error_loading);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button works only on an existing player and switches which of the two buttons is
        // shown.
        switch (v.getId()) {
            case R.id.video_play_start:
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    playStart.setVisibility(View.GONE);
                    playStop.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.video_play_pause:
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    playStart.setVisibility(View.VISIBLE);
                    playStop.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, ends the progress loop and cancels any download tied to this
        // activity.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoHandler != null) {
            videoHandler.stop();
            videoHandler = null;
        }
        OKHttpUtils.cancel(this);
    }

    private class VideoHandler extends Handler {
        /**
         * Cleared by stop() so a message already being handled does not schedule another one.
         */
        private boolean isContinue = true;

        /**
         * Position and duration are read when the message is sent and carried in arg1 and arg2, so
         * the bar shows values from half a second earlier.
         */
        public void sendPlayInfo() {
            if (mediaPlayer != null) {
                Message message = obtainMessage();
                message.what = 0;
                message.arg1 = mediaPlayer.getCurrentPosition();
                message.arg2 = mediaPlayer.getDuration();
                sendMessageDelayed(message, 500);
            }
        }

        public void stop() {
            isContinue = false;
            // Drops queued progress messages, all of which use what 0.
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int currentPosition = msg.arg1 ;
                    int duration = msg.arg2;
                    // A duration of 0 would divide by zero, so the bar is left alone; 30000 ms of
                    // 120000 gives 25.
                    if (duration != 0) {
                        mProgressBar.setProgress(Math.round((currentPosition / (float) duration) * 100));
                    }
                    // Each handled message posts the next one half a second later, so progress
                    // keeps updating until stop() clears the flag.
                    if (isContinue) {
                        sendPlayInfo();
                    }
                    break;
            }
        }
    }
}
