/*
 * Takes a photo of a QR code, or reads an image the user picks, decodes it and finishes with the
 * text. init reads the title and showAlbum extras, fixes the photo file in CACHE_DIR and starts a
 * scan at once. scan asks for the camera permission; onPermissionsAccept, given that request code,
 * clears the old photo and opens the camera. onActivityResult turns the photo or picked image into
 * a bitmap and hands it to BitmapDecoder. It then either returns the text under "result" or shows
 * a toast and stays open for another try.
 */
package com.dalmeno.golf.gui.common.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ImageCompress;
import com.zbar.lib.bitmap.BitmapDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 扫描二维码：用相机拍下二维码（或从相册选一张图片）并识别，识别出的文字通过
 * {@link #getScanResult(Intent)} 返回给调用者
 */
@InjectLayer(value = R.layout.activity_qr_code_scan, parent = R.id.common)
public class QrCodeScanActivity extends BasicActivity {

    /**
     * onPermissionsAccept matches the permission code. REQUEST_TAKE_PHOTO and REQUEST_PICK_IMAGE
     * must differ from each other so onActivityResult can tell the camera from the picker.
     */
    private static final int ACTION_PERMISSION_CAMERA = 1;
    private static final int REQUEST_TAKE_PHOTO = 2;
    private static final int REQUEST_PICK_IMAGE = 3;
    /** 识别前把照片缩到的大小 */
    private static final int DECODE_SIZE = 800;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private View tv_click_scan;

    private File photoFile;

    public static void start(Activity activity, int requestCode, String title) {
        // Shows the album button by default.
        start(activity, requestCode, title, true);
    }

    /**
     * @param showAlbum 是否可以从相册选取二维码图片
     */
    public static void start(Activity activity, int requestCode, String title, boolean showAlbum) {
        Intent intent = new Intent(activity, QrCodeScanActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("showAlbum", showAlbum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return 识别出的二维码内容；取消或没有结果时为null
     */
    public static String getScanResult(Intent data) {
        // Null data, as when the screen was left without a result, gives null.
        return data == null ? null : data.getStringExtra("result");
    }

    @InjectInit
    private void init() {
        initTitle(getIntent().getStringExtra("title"));
        // Defaults to true, so an intent built without start still gets the album button.
        if (getIntent().getBooleanExtra("showAlbum", true)) {
            initRight("相册");
        }
        // Every capture reuses this one file.
        photoFile = new File(FileUtils.CACHE_DIR, "qrcode_scan.jpg");
        scan();
    }

    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_click_scan:
                scan();
                break;
            case R.id.tv_second_menu_right:
                // Lets the user pick any image type, not only camera photos.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
        }
    }

    private void scan() {
        requestPermissionsCompat(new String[]{Manifest.permission.CAMERA}, ACTION_PERMISSION_CAMERA);
    }

    @Override
    protected void onPermissionsAccept(int reqCode, @NonNull String[] permissions) {
        if (reqCode == ACTION_PERMISSION_CAMERA) {
            // 上一次的照片不能当作这一次的结果
            photoFile.delete();
            ActivityUtils.takePhoto(this, Uri.fromFile(photoFile), REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    protected void onPermissionRefuse(int reqCode, @NonNull String permission) {
        showToast("没有相机权限，无法扫描");
    }

    @Override
    protected void onPermissionForbid(int reqCode, @NonNull String permission) {
        showToast("没有相机权限，无法扫描");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves the screen open and shows nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            bitmap = ImageCompress.compress(photoFile.getAbsolutePath(), DECODE_SIZE, DECODE_SIZE);
            // 相机没有写入文件时，只返回缩略图
            if (bitmap == null && data != null) {
                bitmap = data.getParcelableExtra("data");
            }
        } else if (requestCode == REQUEST_PICK_IMAGE && data != null && data.getData() != null) {
            bitmap = readImage(data.getData());
        }
        String result = BitmapDecoder.decode(bitmap);
        // An empty or null result keeps the activity open so the user can scan again. Only real
        // text finishes it with RESULT_OK.
        if (TextUtils.isEmpty(result)) {
            showToast("未识别到二维码，请重新扫描");
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private Bitmap readImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels, so the sample size
            // can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Picks the largest power of two that still leaves both sides at least DECODE_SIZE.
            // For 4000x3000, 2 gives 2000x1500 and 4 would give 1000x750, so inSampleSize is 2. An
            // image under 1600 on either side is decoded at full size.
            int inSampleSize = 1;
            while (options.outWidth / (inSampleSize * 2) >= DECODE_SIZE && options.outHeight / (inSampleSize * 2) >= DECODE_SIZE) {
                inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
