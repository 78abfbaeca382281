/*
 * Collects a product defect report (description text, optional contact and an optional photo from
 * the camera or the gallery) and submits it. upDataHead lets the user pick a source. The camera
 * path first goes through a permission request, and onPermissionsAccept then picks a cache file
 * and launches the camera. onActivityResult stores the picked or captured file in mSaveFile and
 * shows a preview. On a confirmed submit, a time key is generated and the Feedback is filled in.
 * The image is uploaded under that key if there is one, and then upLoadFeedBack sends the record.
 * Success opens ReplyActivity and closes this screen.
 */
package com.dalmeno.golf.gui.user.advice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Feedback;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.FeedbackAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageCompress;
import com.dalmeno.golf.view.dialog.ChooseDialog;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_defect_feed_back)
public class DefectFeedBackActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Static launcher that needs only a Context; no extras are put on the Intent, so the form
     * always opens empty.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, DefectFeedBackActivity.class);

        ctx.startActivity(intent);
    }

    @InjectView
    private EditText et_info, et_phone;

    @InjectView
    private TextView tv_click_submit;

    @InjectView
    private ImageView iv_upload_photo;
    /**
     * Image to attach on submit. It is replaced by each successful gallery pick or camera result
     * and stays null until one arrives.
     */
    private File mSaveFile;
    /**
     * Holds only the camera permission; the same array is used to ask for it and to recheck it
     * after the user returns from settings.
     */
    private String[] requestPermissions = {"android.permission.CAMERA"};
    /**
     * Absolute path of the file handed to the camera, set before launch so the capture result can
     * find the photo; the result Intent is not read for it.
     */
    private String capturePhotoPath;
    /**
     * Distinct request codes that route results in onActivityResult; the permission code also
     * travels through the permission callbacks and the settings screen.
     */
    private static final int ACTION_IMAGE_PICK = 1;
    private static final int ACTION_IMAGE_CAPTURE = 2;
    private static final int ACTION_PERMISSION_CAMERA = 9;


    @InjectInit
    private void init() {
        initTitle("产品缺陷反馈");
        // Both clickable views report to this activity's onClick, which tells them apart by view
        // id.
        tv_click_submit.setOnClickListener(this);
        iv_upload_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_photo:

                upDataHead();

                break;
            case R.id.tv_click_submit:
                // A blank or whitespace-only description stops the submission with a toast; the
                // contact field is not checked and may be empty.
                if (TextUtils.isEmpty(et_info.getText().toString().trim())) {
                    Toast.makeText(DefectFeedBackActivity.this, "陛下：请明确臣妾哪里错了嘛！", Toast.LENGTH_SHORT).show();
                } else {

                    // Nothing is sent until the user confirms; the negative button only closes the
                    // dialog.
                    DialogUtil.showAlertDialog(getSupportFragmentManager(), "确定提交吗", new DialogUtil
                            .TipAlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            final Feedback feedback = new Feedback();

                            // A key is generated first because it is used both for the uploaded
                            // image and for the imgs field of the record. For example, key 42
                            // gives imgs "42", and the image upload is also sent with 42.
                            TimeKeyGenerator.getInstance().generate(new PrintMessageCallback<Long>(DefectFeedBackActivity.this) {
                                @Override
                                public void onSuccess(final Long imgkey) {
                                    feedback.type = Feedback.TYPE_DEFECT;
                                    feedback.imgs = "" + imgkey;
                                    // The text fields are read inside the callback, so whatever
                                    // they hold when the key arrives is what gets sent.
                                    feedback.contactWay = et_phone.getText().toString().trim();
                                    feedback.describe = et_info.getText().toString().trim();
                                    feedback.userKey = App.app.getUserId_2();
                                    feedback.userName = UserProvider.getCurrentLoginUser().userName;
                                    feedback.userMobile = UserProvider.getCurrentLoginUser().mobile;

                                    // File.length() returns 0 for a file that does not exist. A
                                    // camera result whose file was never written therefore skips
                                    // the upload, and the report goes out without an image.
                                    if (mSaveFile != null && mSaveFile.length() > 0) {
                                        FileFunc.uploadFeedBackImage(imgkey, mSaveFile, new PrintMessageCallback<FileUploadResponse>(DefectFeedBackActivity.this) {
                                            @Override
                                            public void onSuccess(FileUploadResponse result) {
                                                // Only a result code of 1 lets the record go out;
                                                // any other code ends with a toast, so a failed
                                                // image upload means no record is created.
                                                if (result.getCode() == 1) {
                                                    result.getUrl();
                                                    //上传反馈信息
                                                    upLoadFeedBack(feedback);
                                                } else {
                                                    Toast.makeText(DefectFeedBackActivity.this, "提交反馈失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        // With no image, the record is sent directly, still
                                        // carrying the generated key.
                                        upLoadFeedBack(feedback);
                                    }


                                }
                            });

                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }

                break;
        }
    }


    public void upDataHead() {
        // Index 0 is the camera and index 1 the gallery, matching the order of the labels array.
        ChooseDialog.newInstance(null, new String[]{"拍照", "从相册选择"}, null).setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
            @Override
            public void onItemClick(String name, int index, DialogFragment dialogFragment) {
                dialogFragment.dismiss();
                if (index == 0) {
                    // The camera is not opened here; it starts from onPermissionsAccept once the
                    // permission is granted.
                    requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CAMERA);
                } else if (index == 1) {
                    // Gallery picker in single-selection mode; its result returns under
                    // ACTION_IMAGE_PICK.
                    MultiImageSelectorActivity.start(DefectFeedBackActivity.this, ACTION_IMAGE_PICK, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                }

            }

            @Override
            public void onLastItemClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }
        }).show(getSupportFragmentManager(), "choose_source");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTION_IMAGE_PICK:
                if (resultCode == RESULT_OK) {
                    // Only the first path is used; a null or empty list leaves any earlier image
                    // in place.
                    ArrayList<String> paths = MultiImageSelectorActivity.getResult(data);
                    if (paths != null && paths.size() > 0) {
                        String smallPicPath = paths.get(0);

                        mSaveFile = new File(smallPicPath);
                        // The preview shows a compressed bitmap, while mSaveFile keeps the full
                        // file for upload.
                        iv_upload_photo.setImageBitmap(ImageCompress.compress(mSaveFile.getAbsolutePath(), 180, 270));

                    }

                }
                break;

            case ACTION_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // capturePhotoPath is set only in onPermissionsAccept. mSaveFile is replaced
                    // even when the file is missing; only the preview depends on the file
                    // existing.
                    if (!TextUtils.isEmpty(capturePhotoPath)) {
                        mSaveFile = new File(capturePhotoPath);
                        if (mSaveFile.exists()) {
                            iv_upload_photo.setImageBitmap(ImageCompress.compress(mSaveFile.getAbsolutePath(), 180, 270));
                        }
                    }
                }
                break;


            // This result arrives under the code that the dialogs below pass to
            // startPermissionSettings. If the permission is now granted, the camera flow continues
            // as if it had just been accepted.
            case ACTION_PERMISSION_CAMERA:
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
                }

                break;
        }
    }


    /**
     * Sends the finished record. On success it opens the reply screen and finishes this activity,
     * so back navigation skips the filled form; otherwise it shows the server's message and keeps
     * the form.
     */
    private void upLoadFeedBack(Feedback feedback) {
        FeedbackAPI api = APIFactory.get(FeedbackAPI.class);
        api.createFeedback(feedback, new PrintMessageCallback<CommonResponse>(DefectFeedBackActivity.this) {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result.isPackSuccess()) {
                    ReplyActivity.start(DefectFeedBackActivity.this);
                    finish();
                } else {
                    Toast.makeText(DefectFeedBackActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // Gives a new name on each call so an earlier capture is not overwritten; for example, a
        // current time of 123456 ms gives feedback_photo_cache123456 in the cache dir.
        File saveFile = new File(FileUtils.CACHE_DIR, "feedback_photo_cache" + System.currentTimeMillis());
        capturePhotoPath = saveFile.getAbsolutePath();
        // The capture comes back to onActivityResult under ACTION_IMAGE_CAPTURE.
        ActivityUtils.takePhoto(this, Uri.fromFile(saveFile), ACTION_IMAGE_CAPTURE);
    }

    @Override
    protected void onPermissionRefuse(final int requestCode, @NonNull String permission) {
        // The settings button passes the original request code, so coming back can resume the
        // camera through the ACTION_PERMISSION_CAMERA case.
        super.onPermissionRefuse(requestCode, permission);
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则" +
                "无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.startPermissionSettings(DefectFeedBackActivity.this, requestCode);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onPermissionForbid(final int requestCode, @NonNull String permission) {
        // Shows the same dialog as onPermissionRefuse, with the same path back through settings.
        super.onPermissionForbid(requestCode, permission);
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则" +
                "无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.startPermissionSettings(DefectFeedBackActivity.this, requestCode);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
