/*
 * Lets the user attach photos and a mood text to a finished round, then post them to the community
 * with the course, stroke count, date and current location. The round details come from start's
 * extras, or from the saved bundle after the activity is recreated. The image list lives in
 * imageChooseAdapter, and onSaveInstanceState reads it back. Photos arrive from the add dialog,
 * either through a camera permission check and onPermissionsAccept or through the multi-image
 * selector. Posting waits for one location fix, uploads on an AsyncTask and, on success, posts a
 * refresh event and closes.
 */
package com.dalmeno.golf.gui.score;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.event.RefreshEntity;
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
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@InjectLayer(parent = R.id.common, value = R.layout.score_release_to_community)
public class ReleaseToCommunityActivity extends BasicActivity implements ImageChooseAdapter.OnMultiItemClickListener {

    /**
     * Shows the chosen images through imageChooseAdapter, which init attaches.
     */
    @InjectView
    private GridView gridView;

    @InjectAll
    Views v;

    /**
     * After init, this adapter holds the working image list. Saving state, the upload and the
     * album-pick limit all read their paths from it.
     */
    private ImageChooseAdapter imageChooseAdapter;
    /**
     * Carries only the paths restored in onCreate until init hands them to the adapter. Later adds
     * and edits do not update it.
     */
    private ArrayList<String> imagePaths;//拍照或者从相册中释放转社区，图片的地址
    /**
     * Request codes tell results apart in onActivityResult. ACTION_PERMISSION_CAMERA also marks
     * the return from the permission settings screen.
     */
    private final static int REQUEST_CHOOSE_IMAGES = 1;
    private final static int REQUEST_TAKE_PHOTO = 2;
    private final static int REQUEST_EDIT_IMAGES = 3;
    private final static int ACTION_PERMISSION_CAMERA = 4;

    /**
     * 相机的拍照
     */
    private File takePhotoFile;

    /**
     * Created in onCreate and stopped in onDestroy.
     */
    private LocationHelper locationHelper;
    private String ballParkName;//球场的名字
    private long ballParkID;//球场的ID
    private int poleNum;//杆数
    private String playDate;//打球日期
    /**
     * The same array is used both to request the camera permission and to check it in
     * onActivityResult.
     */
    private String[] requestPermissions = new String[]{"android.permission.CAMERA"};

    /**
     * Holds the running upload so the progress dialog's cancel listener can stop it.
     */
    private AsyncTask asyncTask;

    /**
     * Each value travels as an extra under the key that onCreate reads back, so renaming a key
     * here needs the same change there.
     */
    public static void start(Context context, String ballParkName, long ballParkID, int poleNum, String playDate) {
        Intent intent = new Intent(context, ReleaseToCommunityActivity.class);
        intent.putExtra("ballParkName", ballParkName);
        intent.putExtra("ballParkID", ballParkID);
        intent.putExtra("poleNum", poleNum);
        intent.putExtra("playDate", playDate);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle takes precedence over the intent, so chosen images and a pending camera
        // file survive recreation.
        if (savedInstanceState != null) {
            imagePaths = savedInstanceState.getStringArrayList("imagePaths");
            String takePhotoPath = savedInstanceState.getString("takePhotoPath");
            // The File is rebuilt only when a path was saved; otherwise takePhotoFile stays null.
            if (!TextUtils.isEmpty(takePhotoPath)) {
                takePhotoFile = new File(takePhotoPath);
            }
            ballParkName = savedInstanceState.getString("ballParkName");
            ballParkID = savedInstanceState.getLong("ballParkID");
            poleNum = savedInstanceState.getInt("poleNum");
            playDate = savedInstanceState.getString("playDate");
        } else {
            ballParkName = getIntent().getStringExtra("ballParkName");
            // Missing numeric extras default to 0.
            ballParkID = getIntent().getLongExtra("ballParkID", 0);
            poleNum = getIntent().getIntExtra("poleNum", 0);
            playDate = getIntent().getStringExtra("playDate");
        }

        locationHelper = new LocationHelper(this);
    }

    /**
     * 保存当前状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads from the adapter rather than imagePaths, because onActivityResult only updates the
        // adapter.
        outState.putStringArrayList("imagePaths", (ArrayList) imageChooseAdapter.getImages());
        if (takePhotoFile != null) {
            // Keeps the camera target path so REQUEST_TAKE_PHOTO can still find the photo if the
            // activity is recreated while the camera is open.
            outState.putString("takePhotoPath", takePhotoFile.getAbsolutePath());
        }
        outState.putString("ballParkName", ballParkName);
        outState.putLong("ballParkID", ballParkID);
        outState.putInt("poleNum", poleNum);
        outState.putString("playDate", playDate);
    }

    @InjectInit
    private void init() {
        initTitle("完成记分");
        // tv_score_count displays the course name.
        v.tv_score_count.setText(ballParkName);
        v.tv_score_number.setText(poleNum + "杆");
        v.tv_score_date.setText(playDate);

        imageChooseAdapter = new ImageChooseAdapter(this);
        imageChooseAdapter.setOnMultiItemClickListener(this);

        gridView.setAdapter(imageChooseAdapter);


        // Restored paths go into the new adapter; on a first launch imagePaths is null and the
        // adapter is left as created.
        if (imagePaths != null) {
            imageChooseAdapter.setImagePaths(imagePaths);
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_score_watch_grade://查看记分
                // This screen finishes before score history opens, so going back from history does
                // not return here.
                finish();
                ScoreHistoryActivity.start(this);
                break;
            case R.id.tv_release_to_community://释放到打球圈
                doSendToCommunity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK changes the images; a cancelled camera, picker or editor leaves the list
        // as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                List<String> takePhotoList = new ArrayList<>();
                // Depends on takePhotoFile, which onPermissionsAccept sets before launching the
                // camera or onCreate restores from the bundle.
                takePhotoList.add(takePhotoFile.getAbsolutePath());
                imageChooseAdapter.addImagePath(new ArrayList<String>(takePhotoList));
            } else if (requestCode == REQUEST_CHOOSE_IMAGES) {
                imageChooseAdapter.addImagePath(MultiImageSelectorActivity.getResult(data));
            } else if (requestCode == REQUEST_EDIT_IMAGES) {
                // The editor's result replaces the whole list rather than appending, so images
                // removed there disappear here.
                imageChooseAdapter.setImagePaths(PhotoActivity.getResult(data));
            }
        }

        // Checked whatever the resultCode. Returning from the settings screen, which is launched
        // with this code, starts the camera at once if the permission is now granted. The 4 passed
        // equals ACTION_PERMISSION_CAMERA.
        if (requestCode == ACTION_PERMISSION_CAMERA && isPermissionsAllAccepted(requestPermissions)) {
            onPermissionsAccept(4, requestPermissions);
        }
    }

    @Override
    public void onImageClick(int position, List<String> images) {
        // The cast requires the adapter to hand over an ArrayList.
        PhotoActivity.start(this, REQUEST_EDIT_IMAGES, (ArrayList<String>) images, position);
    }

    @Override
    public void onAddClick() {
        // Index 0 is the camera, any other item is the album, and the last item only dismisses.
        ChooseDialog.newInstance("选择图片", new String[]{"拍照", "从相册取"}, null).setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
            @Override
            public void onItemClick(String name, int index, DialogFragment dialog) {
                if (index == 0) {//拍照
                    // The camera opens only after the grant reaches onPermissionsAccept; a refusal
                    // goes to onPermissionRefuse or onPermissionForbid.
                    requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CAMERA);
                } else {
                    // getRestImageAddCount limits the album selection to the slots still free.
                    MultiImageSelectorActivity.start(ReleaseToCommunityActivity.this, REQUEST_CHOOSE_IMAGES, true, imageChooseAdapter.getRestImageAddCount(), MultiImageSelectorActivity.MODE_MULTI, null);
                }
                dialog.dismiss();
            }

            @Override
            public void onLastItemClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "chooseImage");
    }

    /**
     * 释放到打球圈
     */
    private void doSendToCommunity() {
        final String moodContent = v.et_score_sign.getText().toString();
        // Trimming rejects whitespace-only text: "   " trims to "", so the toast shows and nothing
        // is sent.
        if (TextUtils.isEmpty(moodContent.trim())) {
            Toast.makeText(this, "写点打球心情吧", Toast.LENGTH_SHORT).show();
        } else {
            // A one-element array gives the anonymous callbacks a shared mutable flag, since
            // captured locals must be final.
            final boolean[] cancelled = {false};
            showProgressDialog("发布中...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // asyncTask is assigned only once a location arrives, so before that the
                    // cancelled flag keeps the upload from starting.
                    cancelled[0] = true;
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                }
            });
            // The upload starts only inside this callback, after the progress dialog is already
            // showing.
            locationHelper.getLocationOnce(new LocationListener() {
                @Override
                public void onReceiveLocation(final Location location) {
                    if (cancelled[0]) {
                        return;
                    }
                    asyncTask = new AsyncTask<String, Integer, CommonBean>() {

                        @Override
                        protected CommonBean doInBackground(String... params) {
                            LinkedHashMap<String, String> reqParams = new LinkedHashMap<String, String>();//请求参数
                            reqParams.put("uId", "" + App.app.getUserId_2());
                            reqParams.put("moodContent", moodContent);
                            // Latitude is sent as xIndex and longitude as yIndex.
                            reqParams.put("xIndex", "" + location.getLatitude());
                            reqParams.put("yIndex", "" + location.getLongitude());
                            reqParams.put("placeId", "" + ballParkID);
                            reqParams.put("moodType", "1");

                            reqParams.put("poleNum", "" + poleNum);
                            reqParams.put("playTimes", playDate);
                            reqParams.put("isSync", "1");

                            List<OKHttpUtils.UploadFile> uploadFiles = new ArrayList<>();
                            // Paths are read from the adapter when the task runs. Every file is
                            // added as its own part under the same key "myPic".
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
                            //同步请求
                            Response response;
                            try {
                                // A failed response, an empty body or an IOException all end in
                                // null, which onPostExecute reports as publish_error.
                                response = OKHttpUtils.syncPost(GlobalValue.URL_USER_USERMOOD_SAVE, reqParams, uploadFiles, null);
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    return JsonUtils.getBean(response.body().string(), CommonBean.class, null);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(CommonBean commonBean) {
                            dismissProgressDialog();
                            // The server message is shown after both success and failure. Only a
                            // success posts RefreshEntity(1) and closes the screen.
                            if (commonBean != null) {//请求成功
                                if (commonBean.isSuccess()) {//发布成功
                                    RefreshEntity entity = new RefreshEntity(1);
                                    EventBus.getDefault().post(entity);

                                    finish();
                                }
                                showToast(commonBean.getMessage());
                            } else {
                                showToast(R.string.publish_error);
                            }
                        }
                    }.execute();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location helper when the screen is destroyed.
        locationHelper.stop();
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // The file is named after the current milliseconds in the cache directory. It is kept in a
        // field so onActivityResult and onSaveInstanceState can reach the photo.
        takePhotoFile = new File(FileUtils.CACHE_DIR, String.valueOf(System.currentTimeMillis()));
        ActivityUtils.takePhoto(ReleaseToCommunityActivity.this, Uri.fromFile(takePhotoFile), REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // Offers the app's permission settings screen, launched with ACTION_PERMISSION_CAMERA so
        // that onActivityResult can check the grant again on return.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        ActivityUtils.startPermissionSettings(ReleaseToCommunityActivity.this, ACTION_PERMISSION_CAMERA);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onPermissionForbid(int requestCode, @NonNull String permission) {
        super.onPermissionForbid(requestCode, permission);
        // Shows the same dialog and settings route as onPermissionRefuse.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        ActivityUtils.startPermissionSettings(ReleaseToCommunityActivity.this, ACTION_PERMISSION_CAMERA);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    /**
     * The framework binds these fields to views; both buttons send their clicks to click.
     */
    class Views {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        private View tv_release_to_community;

        @InjectBinder(listeners = {OnClick.class}, method = "click")
        private View tv_score_watch_grade;

        @InjectView
        private EditText et_score_sign;

        @InjectView
        private TextView tv_score_number;

        @InjectView
        private TextView tv_score_date;

        @InjectView
        private TextView tv_score_count;
    }
}
