/*
 * Lets a team's details be edited: it fetches the team by the team and user keys it was started
 * with, fills the form, and on save uploads a newly cropped background, then a newly cropped logo,
 * then posts the name, description and chosen contact. Images come from the camera (after a camera
 * permission check) or a single-image picker, pass through a crop step into shared cache files,
 * and are then copied into per-purpose files that the save step reads. The teamInfo field, set
 * once the fetch succeeds, gates the save, image and contact actions. mAnswerKey carries the
 * contact chosen on the member screen into the update call.
 */
package com.dalmeno.golf.gui.team;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamInfoResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.activity.ChooseTeamMemberActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.ChooseDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The annotated view fields below are filled by the injection framework; none of them is assigned
 * anywhere in this class.
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_info_edit)
public class TeamInfoEditActivity extends BasicActivity implements View.OnClickListener {
    @InjectView
    private TextView btn_save, btn_change_background;
    @InjectView
    private EditText et_team_name, et_team_desc_or_activity;
    @InjectView
    private TextView tv_captain_name, tv_team_location, tv_team_phone, tv_team_create_time;
    @InjectView
    private ImageView iv_team_img, iv_back, iv_team_logo;
    @InjectView
    private RelativeLayout rl_choose_contact;

    /**
     * Stays null until the fetch returns a team; every click action except back checks it first.
     */
    private Team teamInfo;
    /**
     * Read from the intent extras, or from saved state on recreation; -1 when the extra is absent.
     */
    private long mTeamKey;
    private long mUserKey;
    /**
     * userKey of the contact picked through request code 88; it stays 0 unless a member was
     * picked, and it is passed to the update call either way.
     */
    private long mAnswerKey;
    /**
     * takePhotFile and cropFile are shared by the logo and background flows, while bgFile and
     * logoFile hold the last crop for each; a non-empty bgFile or logoFile is what makes save
     * upload that image.
     */
    private File takePhotFile, cropFile, bgFile, logoFile;
    /**
     * Request codes 1 to 6 and the member-picker code 88 share the onActivityResult switch with
     * the permission codes below, so all of them must stay distinct.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO_LOGO = 1;
    private static final int REQUEST_CODE_PICK_IMAGE_LOGO = 2;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 3;
    private static final int REQUEST_CODE_CROP_LOGO = 4;
    private static final int REQUEST_CODE_CROP_BACK = 5;
    private static final int REQUEST_CODE_TAKE_PHOTO_BACK = 6;

    /**
     * ACTION_PERMISSION_CAMERA leads to the background photo and ACTION_PERMISSION_CAMERA2 to the
     * logo photo, as mapped in onPermissionsAccept.
     */
    private static final int ACTION_PERMISSION_CAMERA = 7;
    private static final int ACTION_PERMISSION_CAMERA2 = 8;
    private String[] requestPermissions = new String[]{Manifest.permission.CAMERA};


    /**
     * Puts both keys under the extra names that onCreate reads back.
     */
    public static void start(Context context, long teamKey, long userKey) {
        Intent starter = new Intent(context, TeamInfoEditActivity.class);
        starter.putExtra("teamKey", teamKey);
        starter.putExtra("userKey", userKey);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File cacheDir = new File(FileUtils.CACHE_DIR);
        takePhotFile = new File(cacheDir, "photo_cache");
        cropFile = new File(cacheDir, "crop_cache");
        bgFile = new File(cacheDir, "bgg_cache");
        logoFile = new File(cacheDir, "logoo_cache");
        // On recreation the cache files are kept, so an image cropped before the restart is still
        // uploaded on save.
        if (savedInstanceState != null) {
            mTeamKey = savedInstanceState.getLong("teamKey");
            mUserKey = savedInstanceState.getLong("userKey");
        } else {
            // On a fresh start, leftover images from an earlier edit are removed so save does not
            // upload them; deleting a file that does not exist just returns false.
            takePhotFile.delete();
            cropFile.delete();
            bgFile.delete();
            logoFile.delete();
            Intent intent = getIntent(); // 由intent容器消息携带来
            mTeamKey = intent.getLongExtra("teamKey", -1);
            mUserKey = intent.getLongExtra("userKey", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two keys are saved here.
        outState.putLong("teamKey", mTeamKey);
        outState.putLong("userKey", mUserKey);
    }

    @InjectInit
    private void init() {
        // The fetch starts before the listeners are attached; the listeners still check teamInfo
        // because the response arrives later.
        setMenuVisible(false);
        getTeamInfo();
        btn_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_change_background.setOnClickListener(this);
        iv_team_logo.setOnClickListener(this);
        rl_choose_contact.setOnClickListener(this);
    }

    private void showTeamInfoOnUI() {
        // The logo URL asks for a 61dp square converted to pixels for this screen's density; the
        // background URL carries no size.
        String url = URLUtils.getTeamImageUrl(teamInfo.timeKey, ViewUtils.dip2px(this, 61), ViewUtils.dip2px(this, 61));
        ImageLoadUtils.loadTeamAvatar(iv_team_logo, url);
        String team_bg = URLUtils.getTeamBackgroundImageUrl(teamInfo.timeKey);
        ImageLoadUtils.loadTeamBG(iv_team_img, team_bg);
        // A null captain name leaves the label's layout text in place.
        if (teamInfo.captainName != null)
            tv_captain_name.setText(teamInfo.captainName);

        tv_team_location.setText(teamInfo.crtyName == null ? "" : teamInfo.crtyName);
        tv_team_create_time.setText(teamInfo.establishTime == null ? "" : new SimpleDateFormat("yyyy年MM月dd日").format(teamInfo.establishTime));
        // The contact line is built by overwriting: name only gives "name", mobile only gives
        // "mobile", and both together end as "name mobile" from the last check.
        if (!TextUtils.isEmpty(teamInfo.answerName)) {
            tv_team_phone.setText(teamInfo.answerName);
        }
        if (!TextUtils.isEmpty(teamInfo.answerMobile)) {
            tv_team_phone.setText(teamInfo.answerMobile);
        }

        if (!TextUtils.isEmpty(teamInfo.answerName) && !TextUtils.isEmpty(teamInfo.answerMobile)) {
            tv_team_phone.setText(teamInfo.answerName + " " + teamInfo.answerMobile);
        }
        // The description is set only when non-empty, so the field's hint shows otherwise.
        if (!TextUtils.isEmpty(teamInfo.info)) {
            et_team_desc_or_activity.setText(teamInfo.info);
        }
        et_team_name.setText(teamInfo.name == null ? "" : teamInfo.name);
    }


    private void getTeamInfo() {
        // Cancelling the loading dialog stops the request and closes the screen, since nothing
        // here works without the team.
        showProgressDialog("加载中...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
                finish();
            }
        });
        TeamAPI api = APIFactory.get(TeamAPI.class);
        api.getBallTeamInfo(mTeamKey, mUserKey, new PrintMessageCallback<TeamInfoResponse>(this) {
            @Override
            public void onSuccess(TeamInfoResponse result) {
                // The team is shown only when the response is marked successful and actually
                // carries a team; otherwise teamInfo stays null.
                if (result.isPackSuccess()) {
                    TeamInfoEditActivity.this.dismissProgressDialog();
                    if (result.getTeam() != null) {
                        teamInfo = result.getTeam();
                        showTeamInfoOnUI();
                    }
                } else {
                    // A failed pack shows the server's message as a toast.
                    Toast.makeText(TeamInfoEditActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                // After the base callback's own handling of the error, the loading dialog is
                // closed.
                TeamInfoEditActivity.this.dismissProgressDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save checks the displayed contact first, then the description; the team name is not
            // checked and is sent trimmed even when empty.
            case R.id.btn_save:
                if (teamInfo != null) {
                    // This tests the visible contact text, not mAnswerKey, so a contact loaded
                    // from the server passes while mAnswerKey can still be 0.
                    if (TextUtils.isEmpty(tv_team_phone.getText())) {
                        Toast.makeText(this, "请选择对外联系人", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(et_team_desc_or_activity.getText())) {
                        Toast.makeText(this, "请填写球队简介", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Uploads run in a chain: background first, and only on success does
                    // upLoadLogo continue to the logo and then the team update.
                    if (bgFile != null && bgFile.length() > 0) {
                        FileFunc.uploadTeamBackgroundImage(teamInfo.timeKey, bgFile, new PrintMessageCallback<FileUploadResponse>(this) {
                            @Override
                            public void onSuccess(FileUploadResponse result) {
                                // Only code 1 counts as success; any other code shows a toast and
                                // ends the chain, so nothing after it is sent.
                                if (result.getCode() == 1) {
                                    upLoadLogo();
                                } else {
                                    Toast.makeText(TeamInfoEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // With no new background, the chain starts at the logo step, which works
                        // the same way as upLoadLogo.
                        if (logoFile != null && logoFile.length() != 0) {
                            FileFunc.uploadTeamHeadImage(teamInfo.timeKey, logoFile, new PrintMessageCallback<FileUploadResponse>(this) {
                                @Override
                                public void onSuccess(FileUploadResponse result) {
                                    if (result.getCode() == 1) {
                                        String info = et_team_desc_or_activity.getText().toString().trim();
                                        String name = et_team_name.getText().toString().trim();
                                        uploadTeam(info, name);
                                    } else {
                                        Toast.makeText(TeamInfoEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // With no new images, only the text fields and contact are posted.
                            String info = et_team_desc_or_activity.getText().toString().trim();
                            String name = et_team_name.getText().toString().trim();
                            uploadTeam(info, name);
                        }
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // The logo passes the CAMERA2 code and the background passes CAMERA, so the photo
            // taken after permission is routed to the right crop.
            case R.id.iv_team_logo:
                if (teamInfo != null) {
                    upDataHead(ACTION_PERMISSION_CAMERA2, REQUEST_CODE_PICK_IMAGE_LOGO);
                }
                break;
            case R.id.btn_change_background:
                if (teamInfo != null) {
                    upDataHead(ACTION_PERMISSION_CAMERA, REQUEST_CODE_PICK_IMAGE_BACK);
                }
                break;
            case R.id.rl_choose_contact:
                if (teamInfo != null) {
                    // 88 is the request code matched in onActivityResult to read the chosen
                    // member.
                    ChooseTeamMemberActivity.start(this, teamInfo.timeKey, 88);
                }
                break;
        }
    }

    /**
     * Second stage of the save chain, reached after a successful background upload; it uploads
     * logoFile if it has content and then posts the team.
     */
    private void upLoadLogo() {
        if (logoFile != null && logoFile.length() != 0) {
            FileFunc.uploadTeamHeadImage(teamInfo.timeKey, logoFile, new PrintMessageCallback<FileUploadResponse>(this) {
                @Override
                public void onSuccess(FileUploadResponse result) {
                    if (result.getCode() == 1) {
                        String info = et_team_desc_or_activity.getText().toString().trim();
                        String name = et_team_name.getText().toString().trim();
                        uploadTeam(info, name);
                    } else {
                        Toast.makeText(TeamInfoEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            String info = et_team_desc_or_activity.getText().toString().trim();
            String name = et_team_name.getText().toString().trim();
            uploadTeam(info, name);
        }
    }

    /**
     * notice and details go back unchanged from the fetched team so they are preserved; the user
     * id comes from App.app.getUserId_2() rather than mUserKey. The screen closes only when the
     * server reports success.
     */
    private void uploadTeam(String info, String name) {
        TeamAPI api = APIFactory.get(TeamAPI.class);
        api.updateBallTeam(teamInfo.timeKey, App.app.getUserId_2(), name, info,
                teamInfo.notice, teamInfo.details, mAnswerKey, new PrintMessageCallback<CommonResponse>(TeamInfoEditActivity.this) {
                    @Override
                    public void onSuccess(CommonResponse result) {
                        if (result.isPackSuccess()) {
                            Toast.makeText(TeamInfoEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(TeamInfoEditActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Index 0 only requests the camera permission under takeCode; the photo itself is started from
     * onPermissionsAccept. Index 1 opens the single-image picker, whose result comes back under
     * pickCode.
     */
    public void upDataHead(final int takeCode, final int pickCode) {
        ChooseDialog chooseDialog = ChooseDialog.newInstance(null, new String[]{"拍照", "从相册选择"}, null);
        chooseDialog.setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
            @Override
            public void onItemClick(String text, int index, DialogFragment dialog) {
                dialog.dismiss();
                if (index == 0) {
                    requestPermissionsCompat(requestPermissions, takeCode);
                } else if (index == 1) {
                    MultiImageSelectorActivity.start(TeamInfoEditActivity.this, pickCode, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                }
            }

            @Override
            public void onLastItemClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
        chooseDialog.show(getSupportFragmentManager(), "choose_source");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each image goes through three steps: a camera or picker result starts a crop into
        // cropFile, and a successful crop is previewed and then copied to logoFile or bgFile.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO_LOGO:  // 选择头像：拍照
                if (resultCode == RESULT_OK) {
                    // The camera writes to takePhotFile, which is then cropped into cropFile.
                    ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_LOGO, Uri
                            .fromFile(takePhotFile), Uri.fromFile(cropFile));
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_LOGO: // 选择头像：从相册选择
                if (resultCode == RESULT_OK) {
                    // Only the first selected path is used; an empty or missing result starts no
                    // crop.
                    ArrayList<String> images = MultiImageSelectorActivity.getResult(data);
                    if (images != null && !images.isEmpty()) {
                        String path = images.get(0);
                        ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_LOGO, Uri
                                .fromFile(new File(path)), Uri.fromFile(cropFile));
                    }
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO_BACK:
                if (resultCode == RESULT_OK) {
                    ActivityUtils.cropTeamBackgroundImage(this, REQUEST_CODE_CROP_BACK, Uri
                            .fromFile(takePhotFile), Uri.fromFile(cropFile));
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_BACK:// 选择背景：从相册选择
                if (resultCode == RESULT_OK) {
                    ArrayList<String> images = MultiImageSelectorActivity.getResult(data);
                    if (images != null && !images.isEmpty()) {
                        String path = images.get(0);
                        ActivityUtils.cropTeamBackgroundImage(this, REQUEST_CODE_CROP_BACK, Uri
                                .fromFile(new File(path)), Uri.fromFile(cropFile));
                    }
                }
                break;
            case REQUEST_CODE_CROP_LOGO:
                // Copying cropFile into logoFile keeps the logo when a later background crop
                // overwrites cropFile: crop a logo, then a background, and save still finds both
                // files non-empty.
                if (resultCode == RESULT_OK) {
                    // 选择头像：获取裁切后的头像
                    iv_team_logo.setImageBitmap(BitmapFactory.decodeFile(cropFile
                            .getAbsolutePath()));
                    FileUtils.copyFile(cropFile, logoFile);
                }
                break;

            case REQUEST_CODE_CROP_BACK:
                if (resultCode == RESULT_OK) {
                    // 选择背景：获取背景
                    iv_team_img.setImageBitmap(BitmapFactory.decodeFile(cropFile
                            .getAbsolutePath()));
                    // As with the logo, the copy keeps the background after cropFile is reused.
                    FileUtils.copyFile(cropFile, bgFile);
                }
                break;
            // These codes come back here when the user returns from the settings screen opened by
            // the refusal dialogs; if the camera is now allowed, the photo flow resumes as if it
            // had been granted.
            case ACTION_PERMISSION_CAMERA:
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
                }
                break;
            case ACTION_PERMISSION_CAMERA2:
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA2, requestPermissions);
                }
                break;
            // Only the first chosen member is used: its userKey becomes mAnswerKey and the contact
            // line shows "name mobile".
            case 88:
                if (resultCode == RESULT_OK) {
                    List<TeamMember> teamMembers = ChooseTeamMemberActivity.getDataList(data);
                    if (teamMembers != null && teamMembers.size() > 0) {
                        TeamMember member = teamMembers.get(0);
                        mAnswerKey = member.userKey;
                        String mobile = member.mobile;
                        String name = member.userName;
                        tv_team_phone.setText(name + " " + mobile);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // CAMERA starts the background photo and CAMERA2 the logo photo, both writing into
        // takePhotFile.
        if (requestCode == ACTION_PERMISSION_CAMERA) {
            ActivityUtils.takePhoto(TeamInfoEditActivity.this, Uri.fromFile(takePhotFile), REQUEST_CODE_TAKE_PHOTO_BACK);
        } else if (requestCode == ACTION_PERMISSION_CAMERA2) {
            ActivityUtils.takePhoto(TeamInfoEditActivity.this, Uri.fromFile(takePhotFile), REQUEST_CODE_TAKE_PHOTO_LOGO);
        }
    }

    @Override
    protected void onPermissionRefuse(final int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // Refusal and forbidding show the same dialog; "go to settings" opens the permission
        // settings with the original requestCode so onActivityResult can resume the photo flow.
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(TeamInfoEditActivity.this, requestCode);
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
        super.onPermissionForbid(requestCode, permission);
        // Same dialog and settings route as onPermissionRefuse.
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(TeamInfoEditActivity.this, requestCode);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
