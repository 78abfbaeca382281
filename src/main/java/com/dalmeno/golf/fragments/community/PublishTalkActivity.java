/*
 * Composes and publishes a community post made of text, an optional ball park place, and either a
 * set of images or one recorded video with its thumbnail. Media arrive through onActivityResult
 * from the picker, camera, video recorder and preview screens, which rewrite the adapter's list
 * and the sendVideo flag; together these decide what is uploaded. Publishing runs click, then the
 * validator, then onValidationSucceeded, which shows a cancellable progress dialog, waits for one
 * location fix and posts a multipart request on an AsyncTask. Picks, paths and mode are carried
 * across recreation by onSaveInstanceState and onCreate.
 */
package com.dalmeno.golf.fragments.community;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.adapter.ImageChooseAdapter;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.pic.PhotoActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.VideoCapture;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 发布动态界面
 *
 */


@InjectLayer(parent = R.id.common, value = R.layout.activity_publish_talk)
public class PublishTalkActivity extends BasicActivity implements Validator.ValidationListener, ImageChooseAdapter.OnMultiItemClickListener {

    /**
     * Request codes tell onActivityResult which screen returned; ACTION_PERMISSION_CAMERA is
     * shared by the runtime permission request and the system settings page, so both paths end up
     * re-checking the same permission.
     */
    private static final int ACTION_IMAGE_PICK = 1;
    private static final int ACTION_IMAGE_CAPTURE = 2;
    private static final int ACTION_VIDEO_CAPTURE = 3;
    private static final int ACTION_CHOOSE_BALL_PARK = 4;
    private static final int ACTION_SCAN_MEDIAS = 5;
    private static final int ACTION_PERMISSION_CAMERA = 6;

    /**
     * Checked before the camera opens, and checked again when the settings page returns under
     * ACTION_PERMISSION_CAMERA.
     */
    private String[] requestPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    @InjectAll
    Views v;

    @InjectView
    private EditText et_publish_content;
    //选择球场传递过来的数据
    private BallPark ballPark;

    /**
     * Target file for the camera, chosen before launch; it is saved in instance state because the
     * activity can be recreated while the camera app is in front, and ACTION_IMAGE_CAPTURE reads
     * it back.
     */
    private String capturePhotoPath;

    /**
     * Created in onCreate and stopped in onDestroy; each publish asks it for a single fix.
     */
    private LocationHelper locationHelper;

    //定义界面控件
    class Views {
        private TextView tv_publish_place;

        @InjectBinder(listeners = OnItemClick.class, method = "itemClick")
        private GridView gv_new_comment_images;

        /**
         * Both clickable views route to click, which tells them apart by view id.
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        private RelativeLayout rl_place;

        @InjectBinder(listeners = OnClick.class, method = "click")
        private View btn_publish;
    }


    /**
     * 选择完图片后删除或添加图片界面的Adapter
     */
    private ImageChooseAdapter imageChooseAdapter;
    private Validator validator;

    /**
     * 启动方法
     *
     * @param context
     */
    public static void start(final Context context) {
        // Needs no extras: place and media are all chosen inside this screen.
        Intent intent = new Intent(context, PublishTalkActivity.class);
        context.startActivity(intent);
    }



    @Override
    public void onImageClick(int position, List<String> images) {
        // In video mode the grid holds only the video thumbnail, so tapping it opens no preview.
        // The ACTION_SCAN_MEDIAS result replaces the list.
        if(!sendVideo){
            PhotoActivity.start(this, ACTION_SCAN_MEDIAS, (ArrayList<String>) images, position);
        }
    }

    @Override
    public void onAddClick() {
        // The grid's add cell opens the same source chooser as the rest of the screen.
        upDataHead();
    }

    /**
     * 生命周期的方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match those written in onSaveInstanceState; a missing key leaves the field null, or
        // false for sendVideo.
        if (savedInstanceState != null) {
            ballPark = savedInstanceState.getParcelable("choosedBallParkInfo");
            images = savedInstanceState.getStringArrayList("images");
            sendVideo = savedInstanceState.getBoolean("sendVideo",false);
            videoPath = savedInstanceState.getString("videoPath");
            videoThumbnailPath = savedInstanceState.getString("videoThumbnailPath");
            capturePhotoPath = savedInstanceState.getString("capturePhotoPath");
        }
        locationHelper = new LocationHelper(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ballPark != null) {
            outState.putParcelable("choosedBallParkInfo", ballPark);
        }
        // Saves the adapter's current list, not the images field, so deletions and preview edits
        // made after start-up survive recreation.
        outState.putStringArrayList("images", (ArrayList<String>) imageChooseAdapter.getImages());
        outState.putBoolean("sendVideo",sendVideo);
        outState.putString("videoPath", videoPath);
        outState.putString("videoThumbnailPath", videoThumbnailPath);
        outState.putString("capturePhotoPath", capturePhotoPath);
    }

    /**
     * Only read by init to seed the adapter after recreation; later changes live in the adapter.
     */
    private ArrayList<String> images;

    /**
     * 初始化界面
     */
    @InjectInit
    public void init() {
        initTitle(R.string.publis_talk);
        imageChooseAdapter = new ImageChooseAdapter(this);
        imageChooseAdapter.setOnMultiItemClickListener(this);
        //添加图片
        if(images!=null){
            // Only a restored list is applied; a fresh start shows an empty grid.
            imageChooseAdapter.setImagePaths(images);
        }
        v.gv_new_comment_images.setAdapter(imageChooseAdapter);
        //添加内容验证
        validator = new Validator(this);
        // Results come back through onValidationSucceeded and onValidationFailed on this activity.
        validator.setValidationListener(this);

        // Shows the restored place name; a place picked later is shown by ACTION_CHOOSE_BALL_PARK
        // instead.
        if (ballPark != null) {
            v.tv_publish_place.setText(ballPark.ballName);
        }
    }

    /**
     * Kept as a field so the progress dialog's cancel can reach it; stays null until a location
     * has arrived.
     */
    private AsyncTask sendTask;

    /**
     * 验证成功执行发动态操作
     */
    @Override
    public void onValidationSucceeded() {
        // A one-element array lets both anonymous listeners share a mutable flag; cancelling
        // before the fix arrives stops the upload from ever being created.
        final boolean[] cancelled = {false};
        showProgressDialog(getString(R.string.publishing), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled[0] = true;
                if (sendTask != null) {
                    // With cancel(true) AsyncTask calls onCancelled instead of onPostExecute, so
                    // no toast or back navigation follows a cancelled send.
                    sendTask.cancel(true);
                }
            }
        });
        // The request is built only inside this callback, so nothing is sent until a location fix
        // is received.
        locationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(final Location bdLocation) {
                if (cancelled[0]) {
                    return;
                }
                // Read on the UI thread before the background task starts, so the posted text is
                // what was shown when the fix arrived.
                final String moodContent = et_publish_content.getText().toString();
                sendTask = new AsyncTask<String, Integer, CommonBean>() {

                    @Override
                    protected CommonBean doInBackground(String... params) {
                        // Latitude goes under xIndex and longitude under yIndex; placeId is added
                        // only when a ball park was chosen, using its timeKey.
                        LinkedHashMap<String, String> refreshParams = new LinkedHashMap<>();
                        refreshParams.put("uId", "" + App.app.getUserId_2());
                        refreshParams.put("moodContent", moodContent);
                        refreshParams.put("xIndex", "" + bdLocation.getLatitude());
                        refreshParams.put("yIndex", "" + bdLocation.getLongitude());
                        if (ballPark != null) {
                            refreshParams.put("placeId", "" + ballPark.timeKey);
                        }
                        List<OKHttpUtils.UploadFile> uploadFiles = new ArrayList<OKHttpUtils.UploadFile>();
                        // Video mode sends two parts, the video and its thumbnail, and ignores the
                        // grid; image mode sends each grid path under the same key myPic, and an
                        // empty list sends no files.
                        if(sendVideo){
                            refreshParams.put("videoMessage", "480,480");
                            OKHttpUtils.UploadFile videoUploadFile = new OKHttpUtils.UploadFile();
                            videoUploadFile.mediaType = OKHttpUtils.MEDIA_TYPE_VIDEO;
                            videoUploadFile.key = "video";
                            videoUploadFile.file = new File(videoPath);

                            uploadFiles.add(videoUploadFile);

                            OKHttpUtils.UploadFile thumbnailUploadFile = new OKHttpUtils.UploadFile();
                            thumbnailUploadFile.mediaType = OKHttpUtils.MEDIA_TYPE_IMAGE;
                            thumbnailUploadFile.key = "videosmall_img_file";
                            thumbnailUploadFile.file = new File(videoThumbnailPath);

                            uploadFiles.add(thumbnailUploadFile);

                        }else{
                            List<String> imagePathes = imageChooseAdapter.getImages();
                            if (imagePathes != null) {
                                for (int i = 0; i < imagePathes.size(); i++) {
                                    OKHttpUtils.UploadFile uploadFile = new OKHttpUtils.UploadFile();
                                    uploadFile.mediaType = OKHttpUtils.MEDIA_TYPE_IMAGE;
                                    uploadFile.key = "myPic";
                                    uploadFile.file = new File(imagePathes.get(i));

                                    uploadFiles.add(uploadFile);
                                }
                            }
                        }

                        try {
                            // Blocking call, made here on the background thread; an unsuccessful
                            // response, an empty body or an IOException all fall through to null,
                            // which the UI reports as publish_error.
                            Response response = OKHttpUtils.syncPost(GlobalValue.URL_USER_USERMOOD_SAVE, refreshParams, uploadFiles, PublishTalkActivity.this);

                            if (null != response && response.isSuccessful() && null != response.body()) {
                                return JsonUtils.getBean(response.body().string(), CommonBean.class, null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(CommonBean result) {
                        dismissProgressDialog();
                        if (result != null) {
                            // Only success posts a RefreshEntity(1) and leaves; the server's
                            // message is shown whether or not it reports success, and on failure
                            // the screen stays open for a retry.
                            if (result.isSuccess()) {
                                RefreshEntity refreshEntity = new RefreshEntity(1);
                                EventBus.getDefault().post(refreshEntity);

                                back();
                            }
                            showToast(result.getMessage());
                        } else {
                            showToast(R.string.publish_error);
                        }
                    }
                }.execute();
            }
        });
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Shows the failing rule's message; nothing is sent.
        String message = failedRule.getFailureMessage();
        showToast(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so a pending request cannot call back into a destroyed activity.
        locationHelper.stop();
    }

    /**
     * 隐藏输入法键盘
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the content field's window token, which works regardless of which view holds focus.
        imm.hideSoftInputFromWindow(et_publish_content.getWindowToken(), 0);
    }

    /**
     * View的点击事件 位置信息的选择 发动态操作
     *
     * @param v 点击的控件
     */
    private void click(View v) {
        switch (v.getId()) {
            case R.id.rl_place://位置信息的选择
                //选择球场的界面
                Count_ChoiseActivity.start(this, ACTION_CHOOSE_BALL_PARK);
                break;
            case R.id.btn_publish:
                // Blank text is rejected here with its own toast, before the validator runs;
                // otherwise validate() leads to one of the two validation callbacks.
                if (TextUtils.isEmpty(et_publish_content.getText().toString())) {
                    showToast(R.string.please_enter_publish_content);
                    return;
                }
                this.validator.validate();
                break;
        }
    }

    /**
     * 添加图片、拍照或拍摄小视频的点击事件
     */
    public void upDataHead() {
        // Options are indexed 0 camera, 1 gallery, 2 short video; the last-item callback only
        // closes the dialog.
        ChooseDialog.newInstance(null, new String[]{"拍照", "从相册选择", "拍摄小视频"}, null).setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {

            @Override
            public void onLastItemClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onItemClick(String name, int index, DialogFragment dialog) {
                dialog.dismiss();
                if (index == 0) {
                    // The camera is not opened directly: a grant leads to onPermissionsAccept, a
                    // refusal to one of the two settings dialogs.
                    requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CAMERA);
                } else if (index == 1) {
                    // Passes the adapter's remaining slot count so the picker cannot select more
                    // images than the grid will take.
                    int restCount = imageChooseAdapter.getRestImageAddCount();
                    MultiImageSelectorActivity.start(PublishTalkActivity.this, ACTION_IMAGE_PICK, true, restCount, MultiImageSelectorActivity.MODE_MULTI, null);
                } else if (index == 2) {
                    VideoCapture.getInstance().showRecordPage(PublishTalkActivity.this, ACTION_VIDEO_CAPTURE, true);
                }
            }
        }).show(getSupportFragmentManager(), "choose_source");

    }

    /**
     * Video state: sendVideo turns true only when a recording arrives and false when photos are
     * added; videoPath is not cleared, so sendVideo alone decides which upload branch runs.
     */
    private String videoPath;
    private String videoThumbnailPath;
    private boolean sendVideo = false;
    /**
     * 处理选图、拍照、录像、选球场、预览及权限设置页面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTION_IMAGE_PICK:
                if (resultCode == RESULT_OK) {
                    // In video mode the picks replace the thumbnail entry; otherwise they are
                    // appended. An empty or cancelled pick changes nothing, including the mode.
                    ArrayList<String> images  = MultiImageSelectorActivity.getResult(data);
                    if (images != null && images.size() > 0) {
                        if(sendVideo){
                            imageChooseAdapter.setImagePaths(images);
                        }else{
                            imageChooseAdapter.addImagePath(images);
                        }
                        sendVideo = false;
                    }
                }
                break;
            case ACTION_IMAGE_CAPTURE:

                // A missing path means the camera was never launched from this instance, so the
                // result is ignored.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(capturePhotoPath)) {
                    File temp = new File(capturePhotoPath);
                    if(!temp.exists()){
                        // A camera that wrote no file adds nothing; this return also skips the
                        // super.onActivityResult call at the end.
                        return;
                    }

                    // Same rule as for gallery picks: a photo replaces a video thumbnail,
                    // otherwise it is added to the existing images.
                    if(sendVideo){
                        imageChooseAdapter.setImagePaths(Arrays.asList(temp.getAbsolutePath()));

                    }else{
                        imageChooseAdapter.addImagePath(Arrays.asList(temp.getAbsolutePath()));
                    }
                    sendVideo = false;
                }
                break;
            case ACTION_CHOOSE_BALL_PARK:
                if (resultCode == RESULT_OK) {
                    // A null result keeps the previous label but still replaces ballPark, so the
                    // earlier place is no longer sent.
                    ballPark = Count_ChoiseActivity.getData(data);
                    if (ballPark != null) {
                        v.tv_publish_place.setText(ballPark.ballName);
                    }
                }
                break;
            case ACTION_VIDEO_CAPTURE:

                // The recording is copied to fixed cache names, deleting any old copy first so the
                // existence check reflects this copy only; a failed copy shows a toast but the
                // paths are still recorded and video mode is still set.
                VideoCapture.getInstance().onActivityResult(this, resultCode, data, new VideoCapture.RecordResultHandler() {
                    @Override
                    public void onReceiveResult(VideoCapture.RecordResult result) {
                        File thumbFile = new File(FileUtils.CACHE_DIR, "video_thumb");
                        if (thumbFile.exists()) {
                            thumbFile.delete();
                        }

                        // Only the first thumbnail returned by the recorder is kept.
                        FileUtils.copyFile(new File(result.getThumbnail()[0]), thumbFile);
                        if (!thumbFile.exists()) {
                            Toast.makeText(PublishTalkActivity.this,"缩略图保存失败,请检查",Toast.LENGTH_SHORT).show();
                        }

                        File videoFile = new File(FileUtils.CACHE_DIR, "video_file");
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }

                        FileUtils.copyFile(new File(result.getPath()), videoFile);
                        if (!videoFile.exists()) {
                            Toast.makeText(PublishTalkActivity.this,"视频保存失败,请检查",Toast.LENGTH_SHORT).show();
                        }

                        ArrayList<String> pathes = new ArrayList<String>();
                        pathes.add(thumbFile.getAbsolutePath());

                        // The grid then holds just the thumbnail, replacing any earlier images.
                        imageChooseAdapter.setImagePaths(pathes);

                        videoPath = videoFile.getAbsolutePath();
                        videoThumbnailPath = thumbFile.getAbsolutePath();

                        sendVideo = true;
                    }
                });


                break;

            case ACTION_SCAN_MEDIAS:
                // The preview's returned list replaces the adapter's list without checking
                // resultCode.
                ArrayList<String> images = PhotoActivity.getResult(data);
                imageChooseAdapter.setImagePaths(images);
                break;

            case ACTION_PERMISSION_CAMERA:
                // Reached on return from the settings page; if the camera is now granted it
                // continues exactly as a fresh grant, otherwise nothing happens.
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
                }
                break;
        }
        // Runs for every request code except the early return on a missing photo file.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //返回

    @Override
    protected void back() {
        // The keyboard is hidden after navigating back, using the content field's token.
        super.back();
        //返回时隐藏输入法键盘
        hideInput();
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] chmodPerms) {
        super.onPermissionsAccept(requestCode, chmodPerms);
        // A timestamp in the name gives each capture its own file; the path is stored before
        // launch so ACTION_IMAGE_CAPTURE can find the result.
        File temp = new File(FileUtils.CACHE_DIR, "community_photo_cache" + System.currentTimeMillis());
        capturePhotoPath = temp.getAbsolutePath();
        ActivityUtils.takePhoto(this, Uri.fromFile(temp), ACTION_IMAGE_CAPTURE);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // The settings page is started under ACTION_PERMISSION_CAMERA, so returning from it
        // re-checks the permission in onActivityResult.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.startPermissionSettings(PublishTalkActivity.this, ACTION_PERMISSION_CAMERA);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onPermissionForbid(int requestCode, @NonNull String permission) {
        super.onPermissionForbid(requestCode, permission);
        // Same dialog and settings route as a plain refusal.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.startPermissionSettings(PublishTalkActivity.this, ACTION_PERMISSION_CAMERA);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
