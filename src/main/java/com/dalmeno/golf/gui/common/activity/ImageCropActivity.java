/*
 * Shows an image from a file URI, shrunk to fit the screen's shorter side and rotated, lets the
 * user crop it (at a fixed aspect ratio when both ratio values are positive), and writes the crop
 * to the output file. On first creation the arguments come from the Intent extras written by
 * start. After recreation they come from the @InstanceState fields, and onCreate does not reread
 * the intent. The caller reads the cropped image from the outputUri it passed, since the result
 * intent adds no data of its own.
 */
package com.dalmeno.golf.gui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.utils.BitmapUtils;
import com.dalmeno.golf.utils.ImageCompress;
import com.edmodo.cropper.CropImageView;

import java.io.File;

public class ImageCropActivity extends BasicActivity implements View.OnClickListener {

    private CropImageView cropImageView;

    @InstanceState
    private Uri           sourceUri;

    @InstanceState
    private Uri           outputUri;

    @InstanceState
    private int           aspectX;

    @InstanceState
    private int           aspectY;

    public static void start(Activity activity, int requestCode, int aspectX, int aspectY, Uri sourceUri, Uri outputUri) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("sourceUri", sourceUri);
        intent.putExtra("outputUri", outputUri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_image_crop);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        cropImageView = (CropImageView) findViewById(R.id.iv_crop_image);
        if (null == savedInstanceState) {
            aspectX = getIntent().getIntExtra("aspectX", 0);
            aspectY = getIntent().getIntExtra("aspectY", 0);
            sourceUri = getIntent().getParcelableExtra("sourceUri");
            outputUri = getIntent().getParcelableExtra("outputUri");
        }

        if (sourceUri != null) {
            String path = sourceUri.toString().replace("file://", "");
            DisplayMetrics displayMetrics = this.getResources()
                    .getDisplayMetrics();
            // Both bounds use the shorter screen side; a 1080x1920 screen compresses to fit
            // 1080x1080.
            int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            Bitmap bitmap = ImageCompress.compress(path, min, min);
            bitmap = BitmapUtils.rotateBitmap(bitmap, BitmapUtils.readPictureDegree(path));
            // On failure the activity finishes without setResult, so the caller receives
            // RESULT_CANCELED.
            if (bitmap == null || bitmap.getWidth() < 0 || bitmap.getHeight() < 0) {
                showToast("无法打开此图片");
                finish();
            } else {
                // Both values must be positive to lock the ratio; 1 and 1 gives a square crop,
                // while 0 and 0 allows a free crop.
                cropImageView.setFixedAspectRatio(aspectX > 0 && aspectY > 0);
                cropImageView.setAspectRatio(aspectX, aspectY);
                cropImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.tv_confirm:
            Bitmap bitmap = cropImageView.getCroppedImage();
            // Without an output URI the crop is discarded, but RESULT_OK is still returned.
            if (outputUri != null) {
                BitmapUtils.BitmapToFile(bitmap, new File(outputUri.toString().replace("file://", "")));
            }
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();
            break;
        default:
            break;
        }
    }

}
