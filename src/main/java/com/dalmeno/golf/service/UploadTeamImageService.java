/*
 * Uploads a batch of local image files to a team album in the background, then registers them with
 * the server in one call. uploadImages packs the paths and album key into an intent. onStart
 * checks them and only then queues the intent for the IntentService worker thread, where
 * onHandleIntent uploads each file under a freshly generated time key and finally submits the
 * collected keys. The worker never touches the UI itself: each outcome goes through the
 * main-thread handler, which turns it into a progress or error notification, or a toast plus the
 * completion broadcast.
 */
package com.dalmeno.golf.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于上传球队相册图片的后台任务
 *
 */
public class UploadTeamImageService extends IntentService {

    /**
     * Broadcast action sent by notifySuccess, and only after the server has accepted the batch
     * commit.
     */
    public static final String ACTION_UPLOAD_COMPLETE = "com.dalmeno.golf.action.team_media_upload_success";
    private static final int NOTIFICATION_ID = 1000;
    /**
     * Message codes for the handler below; each error code maps to one notifyError text, while
     * UPLOAD_SUCCESS and UPLOAD_PROGRESS have their own branches.
     */
    private static final int TIME_KEY_ERROR = 0; //获取时间key错误
    private static final int FILE_NOT_EXIT_ERROR = 1; //文件不存在
    private static final int PARAM_ERROR = 2; //参数错误
    private static final int IMAGE_UPLOAD_FAIL = 3; //图片上传失败
    private static final int DATA_COMMIT_FAIL = 4; //数据提交失败
    private static final int UPLOAD_SUCCESS = 5; //上传完成
    private static final int UPLOAD_PROGRESS = 6; //上传进度

    /**
     * The extra keys "filePaths" and "albumKey" must match what onStart and onHandleIntent read
     * back; a non-positive albumKey gets the request rejected.
     */
    public static void uploadImages(Context context, ArrayList<String> filePaths, long albumKey) {
        Intent intent = new Intent(context, UploadTeamImageService.class);
        intent.putStringArrayListExtra("filePaths", filePaths);
        intent.putExtra("albumKey", albumKey);
        context.startService(intent);
    }

    public UploadTeamImageService() {
        super("upload_image");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Validates the extras on the main thread before the intent reaches the worker queue. The
     * default -1 marks a missing albumKey. Only a present list with albumKey above zero reaches
     * super.onStart, which is what hands the intent to onHandleIntent. Otherwise the intent is
     * dropped and only the parameter-error notification appears. This is why onHandleIntent can
     * call filePaths.size() without a null check.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        ArrayList<String> filePaths = intent.getStringArrayListExtra("filePaths");
        long albumKey = intent.getLongExtra("albumKey", -1);
        if (filePaths != null && albumKey > 0) {
            // Passes NOTIFICATION_ID, the same ID the progress notifications post under.
            BootService.startForeGround(this, NOTIFICATION_ID);
            super.onStart(intent, startId);
        }
        else {
            handler.sendEmptyMessage(PARAM_ERROR);
        }
    }

    /**
     * Runs on the worker thread, one intent at a time, so the blocking key, upload and commit
     * calls here don't hold up the UI.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<String> filePaths = intent.getStringArrayListExtra("filePaths");
        long albumKey = intent.getLongExtra("albumKey", -1);
        int COUNT = filePaths.size();
        List<Long> mediaKeys = new ArrayList<Long>(COUNT);
        for (int i = 0; i < COUNT; i++) {
            // Progress is sent before each file with a zero-based index, so 3 files show 0/3, 1/3
            // and 2/3, and never 3/3.
            sendMessage(UPLOAD_PROGRESS, i, COUNT);
            long timeKey = TimeKeyGenerator.getInstance().generateSync();
            // A non-positive key stops the whole batch. Images already uploaded in earlier
            // iterations are never committed, because the method returns before the batch call.
            if (timeKey <= 0) {
                sendMessage(TIME_KEY_ERROR);
                return;
            }
            //上传文件
            String filePath = filePaths.get(i);
            File file = new File(filePath);
            if (!file.exists()) {
                sendMessage(FILE_NOT_EXIT_ERROR);
                return;
            }

            FileUploadResponse fileUploadResponse = FileFunc.uploadTeamAlbumImages(file, timeKey);
            if (fileUploadResponse == null || fileUploadResponse.getCode() != 1) {
                sendMessage(IMAGE_UPLOAD_FAIL);
                return;
            }
            // The time key serves as both the upload key and the committed media key, so the list
            // holds one key per uploaded file, in path order.
            mediaKeys.add(timeKey);
        }
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        // One request commits every key. A null response counts as failure, the same as a response
        // not flagged as successful.
        CommonResponse commonResponse = teamAPI.batchCreateTeamMedia(App.app.getUserId_2(), albumKey, 1, mediaKeys);
        if (commonResponse != null && commonResponse.isPackSuccess()) {
            sendMessage(UPLOAD_SUCCESS, 0, 0);
        }
        else {
            sendMessage(DATA_COMMIT_FAIL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves foreground state and, with the argument true, removes its notification.
        stopForeground(true);
    }

    private Notification createNotification(String title, String content, boolean onGoing) {

        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker("球队图片上传")
                .setOngoing(onGoing)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // Notification.Builder.build() exists from Jelly Bean on; older releases need
        // getNotification().
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? notificationBuilder.build() : notificationBuilder.getNotification();
    }

    /**
     * The "upload_error" tag makes this a separate notification from the untagged progress one,
     * even though both use NOTIFICATION_ID, since the system keys notifications by tag plus ID.
     */
    private void notifyError(String errorInfo) {
        Notification notification = createNotification("球队图片上传失败", errorInfo, false);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify("upload_error", NOTIFICATION_ID, notification);
    }

    private void notifyProgress(int currentIndex, int count) {
        // Marked ongoing so the user can't swipe it away mid-upload; reposting under the same ID
        // replaces the previous count.
        Notification notification = createNotification("球队图片上传", "上传中...(" + currentIndex + "/" + (count) + ")", true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    /**
     * Reached on the main thread through the handler, which the Toast requires.
     */
    private void notifySuccess() {
        Toast.makeText(this, "球队图片上传成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(ACTION_UPLOAD_COMPLETE);
        sendBroadcast(intent);
    }

    /**
     * Packs the index and count that the UPLOAD_PROGRESS branch reads; every other code passes
     * zeros, which its branch never reads.
     */
    private void sendMessage(int messageID, int currentIndex, int count) {
        Bundle data = new Bundle();
        data.putInt("notificationID", NOTIFICATION_ID);
        data.putInt("index", currentIndex);
        data.putInt("count", count);
        final Message message = handler.obtainMessage();
        message.what = messageID;
        message.setData(data);
        handler.sendMessage(message);
    }

    private void sendMessage(int messageID) {
        sendMessage(messageID, 0, 0);
    }

    //在主线程创建,通知在主线程中处理
    private Handler handler = new Handler() {
        // Runs on the main thread. Codes posted by the worker arrive in the order sent, so an
        // error notification always follows the last progress update.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_KEY_ERROR:
                    notifyError("网络异常");
                    break;
                case FILE_NOT_EXIT_ERROR:
                    notifyError("文件不存在");
                    break;
                case PARAM_ERROR:
                    notifyError("参数错误");
                    break;
                case IMAGE_UPLOAD_FAIL:
                    notifyError("图片上传失败");
                    break;
                case DATA_COMMIT_FAIL:
                    notifyError("数据提交失败");
                    break;
                case UPLOAD_SUCCESS:
                    notifySuccess();
                    break;
                case UPLOAD_PROGRESS: {
                    int currentIndex = msg.getData().getInt("index");
                    int count = msg.getData().getInt("count");
                    notifyProgress(currentIndex, count);
                    break;
                }
                default:
                    break;
            }
        }
    };
}
