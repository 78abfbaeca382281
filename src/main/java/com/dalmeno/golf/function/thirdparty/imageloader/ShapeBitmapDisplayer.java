package com.dalmeno.golf.function.thirdparty.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class ShapeBitmapDisplayer implements BitmapDisplayer {
    private Context context;
    private int shapeResId;

    public ShapeBitmapDisplayer(Context context,int shapeResId){
        this.context = context;
        this.shapeResId = shapeResId;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new ShapeConvertDrawable(context.getResources().getDrawable(shapeResId),bitmap));
    }

    public static class ShapeConvertDrawable extends Drawable{
        private Drawable shapeDrawable;
        private Paint paint = new Paint();
        private Bitmap sourceBitmap;
        private Matrix mBitmapMatrix = new Matrix();
        private Paint getBitmapPaint = new Paint();

        public ShapeConvertDrawable(Drawable shapeDrawable,Bitmap sourceBitmap){
            this.shapeDrawable = shapeDrawable;
            this.sourceBitmap = sourceBitmap;

            this.paint.setFilterBitmap(true);
            this.paint.setAntiAlias(true);
            this.paint.setDither(true);

            this.getBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.getBitmapPaint.setFilterBitmap(true);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawBitmap(getShareBitmap(sourceBitmap,shapeDrawable,getBounds()),0,0,paint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            if(shapeDrawable !=null){
                shapeDrawable.setBounds(bounds);
            }
        }

        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        private Bitmap getShareBitmap(Bitmap rawBitmap,Drawable shaderDrawable,Rect rect) {
            int width = rect.width();
            int height = rect.height();

            int mBitmapWidth = rawBitmap.getWidth();//最初相片的宽度
            int mBitmapHeight = rawBitmap.getHeight();//最初相片的高度
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);// 创建画布矩阵
            shaderDrawable.setBounds(rect);
            shaderDrawable.draw(canvas);

            float dx = 0;
            float dy = 0;
            final float scale;
            if (rect.height()*mBitmapWidth
                    > rect.width() * mBitmapHeight) {
                scale = (float) rect.height() / (float) mBitmapHeight;
                dx = (rect.width() - mBitmapWidth * scale) * 0.5f;
            } else {
                scale = (float) rect.width() / (float) mBitmapWidth;
                dy = (rect.height() - mBitmapHeight * scale) * 0.5f;
            }

            mBitmapMatrix.setScale(scale, scale);
            mBitmapMatrix.postTranslate((int) (dx + 0.5f),
                    (int) (dy + 0.5f));

            canvas.drawBitmap(rawBitmap, mBitmapMatrix, getBitmapPaint);
            return bitmap;
        }
    }
}
