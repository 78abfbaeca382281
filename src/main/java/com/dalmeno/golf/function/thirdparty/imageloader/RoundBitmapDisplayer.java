/*
 * Universal Image Loader displayer that wraps each loaded bitmap in a rounded-corner drawable and
 * can outline it. display accepts only ImageViewAware targets. It passes the bitmap and the
 * constructor's radius, colour and width to StrokeRoundedDrawable. That drawable paints the parent
 * RoundedDrawable's rounded bitmap and then a round-rect stroke on top.
 */
package com.dalmeno.golf.function.thirdparty.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 圆角图片，可带描边
 */
public class RoundBitmapDisplayer implements BitmapDisplayer {

    private final Integer strokeColor;
    private final int strokeWidth;
    private final int cornerRadius;

    /**
     * @param strokeColor  描边颜色，null表示不描边
     * @param strokeWidth  描边宽度（像素）
     * @param cornerRadius 圆角半径（像素）
     */
    public RoundBitmapDisplayer(Integer strokeColor, int strokeWidth, int cornerRadius) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any other ImageAware, for example one that does not wrap an ImageView, is rejected with
        // an exception instead of being displayed.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new StrokeRoundedDrawable(bitmap, cornerRadius, strokeColor, strokeWidth));
    }

    private static class StrokeRoundedDrawable extends RoundedBitmapDisplayer.RoundedDrawable {
        private final Paint strokePaint;
        private final int strokeWidth;
        private final float radius;

        StrokeRoundedDrawable(Bitmap bitmap, int cornerRadius, Integer strokeColor, int strokeWidth) {
            // Passes a margin of 0, so the rounded bitmap fills the drawable's bounds.
            super(bitmap, cornerRadius, 0);
            this.radius = cornerRadius;
            this.strokeWidth = strokeWidth;
            // The outline needs both a non-null colour and a positive width; with width 0 no
            // stroke paint is made even when a colour is given.
            if (strokeColor != null && strokeWidth > 0) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(strokeColor);
                strokePaint.setStrokeWidth(strokeWidth);
            } else {
                strokePaint = null;
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // The bitmap is drawn first so the stroke lies over its edge.
            super.draw(canvas);
            if (strokePaint != null) {
                RectF rect = new RectF(getBounds());
                // A stroke is centred on its path, so insetting by half the width keeps it inside
                // the bounds. For a width of 4, the rect shrinks by 2 on each side and the whole
                // 4-pixel line stays visible.
                rect.inset(strokeWidth / 2f, strokeWidth / 2f);
                canvas.drawRoundRect(rect, radius, radius, strokePaint);
            }
        }
    }
}
