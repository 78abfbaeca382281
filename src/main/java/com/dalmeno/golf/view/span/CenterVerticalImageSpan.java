/*
 * Draws an image inside a line of text so that the image's middle sits on the middle of the font's
 * ascent-to-descent band, not on the baseline. getSize reserves room for it by stretching the
 * line's font metrics around that middle, and draw shifts the canvas to the same middle, worked
 * out again from the same paint, so the two methods must keep using the same formula.
 */
package com.dalmeno.golf.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片
 */
public class CenterVerticalImageSpan extends ImageSpan {

    public CenterVerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The drawable's bounds give both the height used to stretch the line and the width
        // returned below.
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // Widens the line so that the image, centred on the text, fits in it.
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            // Middle of the text band, relative to the baseline: with ascent -28 and descent 7 it
            // is -28 + 35 / 2 = -11.
            int centerY = fontFm.ascent + (fontFm.descent - fontFm.ascent) / 2;
            // Each edge only moves outward, so the line never shrinks: a 40 px image centred at
            // -11 gives ascent min(-28, -31) = -31 and descent max(7, 9) = 9.
            fm.ascent = Math.min(fontFm.ascent, centerY - rect.height() / 2);
            fm.descent = Math.max(fontFm.descent, centerY + rect.height() / 2);
            // Top and bottom are set to the same values so that the extra room also counts for the
            // line's outer edges.
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Uses the baseline y, not top or bottom, so the image lines up with the text's middle:
        // with baseline 100, centre -11 and height 40, the image spans 69 to 109.
        int transY = y + fm.ascent + (fm.descent - fm.ascent) / 2 - drawable.getBounds().height() / 2;
        // The translation is undone by restore, so text drawn after the span is not shifted.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
