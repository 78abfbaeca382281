/*
 * Collects a golf-course error report: the chosen course, a required description, an optional
 * contact and an optional photo, sent after a confirm dialog. The course comes back from
 * Count_ChoiseActivity, and the photo comes from the image selector or the camera, all through
 * onActivityResult, which stores them in mBallPark and mSaveFile. Taking a photo first asks for
 * camera permission; once it is granted, onPermissionsAccept picks a cache file and starts the
 * camera on it, and a denial offers the settings screen. Submission gets a time key, uses it as
 * the image key, uploads any photo, and only then calls upLoadFeedBack, which opens ReplyActivity
 * and finishes on success.
 */
package com.dalmeno.golf.gui.user.advice;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Feedback;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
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

/**
 * 球场纠错界面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_ball_park_info_correct)
public class BallParkInfoCorrectActivity extends BasicActivity implements View.OnClickListener {

    @InjectView
    private TextView tv_ball_park_name, tv_click_submit;
    @InjectView
    private RelativeLayout rl_choose_ball_park;
    @InjectView
    private EditText et_info, et_phone;
    @InjectView
    private ImageView iv_upload_photo;

    /**
     * These request codes share the switch in onActivityResult, so they must stay distinct.
     * ACTION_PERMISSION_CAMERA is also the permission request code and the code used when
     * returning from the settings screen.
     */
    private static final int REQUEST_CHOOSE_BALL_PARK = 7;

    private static final int ACTION_IMAGE_PICK = 1;

    private static final int ACTION_IMAGE_CAPTURE = 2;
    private static final int ACTION_PERMISSION_CAMERA = 9;

    /**
     * Stored before the camera starts, because the camera writes into this path and
     * onActivityResult needs it to find the photo.
     */
    private String capturePhotoPath;
    /**
     * The last picked or captured photo. It is uploaded only when it is non-null and has a
     * non-zero length.
     */
    private File mSaveFile;

    /**
     * Stays null until a course is picked, and submission is refused while it is null.
     */
    private BallPark mBallPark;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, BallParkInfoCorrectActivity.class);
        ctx.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle("球场纠错内容");
        rl_choose_ball_park.setOnClickListener(this);
        tv_click_submit.setOnClickListener(this);
        iv_upload_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_ball_park:
                Count_ChoiseActivity.start(this, REQUEST_CHOOSE_BALL_PARK);
                break;
            case R.id.iv_upload_photo:
                upDataHead();
                break;
            case R.id.tv_click_submit:
                // Validation order: the course first, then the description. The description is
                // trimmed, so whitespace alone counts as empty.
                if (mBallPark == null) {
                    Toast.makeText(this, "陛下：请明确臣妾哪里错了嘛！", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(et_info.getText().toString().trim())) {
                        Toast.makeText(this, "陛下：请指出哪里出了问题，臣妾立马改正。", Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUtil.showAlertDialog(getSupportFragmentManager(), "确定提交吗", new DialogUtil.TipAlertDialogCallBack() {
                            @Override
                            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                final Feedback feedback = new Feedback();
                                // The feedback is filled inside the time-key callback, so imgs
                                // carries the key even when no photo is sent. When a photo exists,
                                // the same key goes to the upload, which ties the stored image to
                                // this feedback.
                                TimeKeyGenerator.getInstance().generate(new PrintMessageCallback<Long>(BallParkInfoCorrectActivity.this) {
                                    @Override
                                    public void onSuccess(Long imgkey) {

                                        feedback.type = Feedback.TYPE_ERROR;
                                        feedback.imgs = "" + imgkey;
                                        feedback.contactWay = et_phone.getText().toString().trim();
                                        feedback.describe = et_info.getText().toString().trim();
                                        feedback.ballKey = mBallPark.timeKey;
                                        feedback.ballName = mBallPark.ballName;
                                        feedback.userKey = App.app.getUserId_2();
                                        feedback.userName = UserProvider.getCurrentLoginUser().userName;
                                        feedback.userMobile = UserProvider.getCurrentLoginUser().mobile;
                                        // A capture path whose file was never written has length
                                        // 0, so such a report goes out without a photo.
                                        if (mSaveFile != null && mSaveFile.length() > 0) {
                                            //上传反馈图片
                                            FileFunc.uploadFeedBackImage(imgkey, mSaveFile, new PrintMessageCallback<FileUploadResponse>(BallParkInfoCorrectActivity.this) {

                                                @Override
                                                public void onSuccess(FileUploadResponse result) {
                                                    // Only code 1 counts as a successful upload; the
                                                    // feedback record is created only after that. Any
                                                    // other code shows a failure toast and submits
                                                    // nothing.
                                                    if (result.getCode() == 1) {
                                                        result.getUrl();
                                                        upLoadFeedBack(feedback);
                                                    } else {
                                                        Toast.makeText(BallParkInfoCorrectActivity.this, "提交反馈失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        } else {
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
                }
                break;
        }
    }

    /**
     * Sends the assembled feedback. On success it moves to ReplyActivity and closes this form;
     * otherwise it shows the server message and keeps the input for another try.
     */
    private void upLoadFeedBack(Feedback feedback) {
        FeedbackAPI api = APIFactory.get(FeedbackAPI.class);
        api.createFeedback(feedback, new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result.isPackSuccess()) {
                    ReplyActivity.start(BallParkInfoCorrectActivity.this);
                    finish();
                } else {
                    Toast.makeText(BallParkInfoCorrectActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Offers two choices. Index 0 goes through the camera permission flow, index 1 opens the image
     * selector in single mode with a limit of 1, and the last item just closes the dialog.
     */
    public void upDataHead() {
        ChooseDialog.newInstance(null, new String[]{"拍照", "从相册选择"}, null)
                .setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
                    @Override
                    public void onItemClick(String itemName, int itemIndex, DialogFragment dialog) {
                        dialog.dismiss();
                        if (itemIndex == 0) {
                            // The result of this request comes back through the permission
                            // callbacks overridden below; the camera opens only from
                            // onPermissionsAccept.
                            requestPermissionsCompat(requestPermissions,ACTION_PERMISSION_CAMERA);
                        } else if (itemIndex == 1) {
                            // Pick an image from storage
                            dialog.dismiss();
                            MultiImageSelectorActivity.start(BallParkInfoCorrectActivity.this, ACTION_IMAGE_PICK, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                        }
                    }

                    @Override
                    public void onLastItemClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "choose_source");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTION_IMAGE_PICK:
                if (resultCode == RESULT_OK) {
                    // Only the first path is used, which matches the single-selection mode used to
                    // open the selector.
                    ArrayList<String> l = MultiImageSelectorActivity.getResult(data);
                    if (l != null && l.size() > 0) {
                        mSaveFile = new File(l.get(0));
                        // The preview shows a compressed bitmap, while mSaveFile keeps pointing at
                        // the original file that gets uploaded.
                        iv_upload_photo.setImageBitmap(ImageCompress.compress(mSaveFile.getAbsolutePath(),180,270));
                    }

                }
                break;
            case ACTION_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // photo
                    if(!TextUtils.isEmpty(capturePhotoPath)){
                        mSaveFile = new File(capturePhotoPath);
                        if (mSaveFile.exists()) {
                            iv_upload_photo.setImageBitmap(ImageCompress.compress(mSaveFile.getAbsolutePath(),180,270));
                        }
                    }
                }
                break;
            case REQUEST_CHOOSE_BALL_PARK:
                if (resultCode == RESULT_OK) {
                    // Saves the chosen course for submission and switches the name label from its
                    // placeholder look to normal black text.
                    mBallPark = Count_ChoiseActivity.getData(data);
                    tv_ball_park_name.setTextColor(getResources().getColor(R.color.text_black));
                    tv_ball_park_name.setText(mBallPark.ballName);
                }
                break;
            // Reached when the user comes back from the settings screen opened by the dialogs
            // below with this request code. If camera permission is now granted, capture continues
            // as if the request had just been accepted.
            case ACTION_PERMISSION_CAMERA:
                if(isPermissionsAllAccepted(requestPermissions)){
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
                }
                break;

        }

    }
    /**
     * The single permission used both to request access and to check the grant state after
     * returning from settings.
     */
    private String[] requestPermissions = {Manifest.permission.CAMERA};
    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // The timestamp suffix gives each capture its own file name, so an earlier photo is not
        // overwritten.
        File dest = new File(FileUtils.CACHE_DIR, "feedback_photo_cache" + System.currentTimeMillis());
        capturePhotoPath = dest.getAbsolutePath();
        ActivityUtils.takePhoto(this,Uri.fromFile(dest), ACTION_IMAGE_CAPTURE);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(BallParkInfoCorrectActivity.this,requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void onPermissionForbid(int requestCode, @NonNull String permission) {
        super.onPermissionForbid(requestCode, permission);
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(BallParkInfoCorrectActivity.this,requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
