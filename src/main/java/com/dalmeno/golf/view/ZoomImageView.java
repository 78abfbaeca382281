/*
 * Keeps the displayed image as one Matrix. fitImage sets it to the scale that shows the whole
 * image centred, and records that scale as fitScale. Pinches and double taps go through zoomBy,
 * which clamps the scale between fitScale and four times it. Drags translate only while zoomed.
 * Both then call applyMatrix, which recentres the image or removes gaps at its edges. While
 * enabled, the image is fitted again on a new drawable or a size change. Zoom and drag state is
 * lost at those moments.
 */
package com.dalmeno.golf.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that, once enable() is called, fits its image to the view and lets the user pinch or
 * double-tap to zoom (up to four times the fitted size) and drag the zoomed image. While the view
 * is disabled it handles touches like a plain ImageView. Taps and long presses still reach the
 * view's click listeners.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused so that reading the scale allocates nothing.
     */
    private final float[] values = new float[9];
    private boolean zoomEnabled;
    /**
     * Scale at which the whole image fits. It is the lower bound for zoom and stays 1 until the
     * first successful fit.
     */
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size the image is already centred, so a drag there moves nothing.
                if (getScale() > fitScale) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: a zoomed image goes back to fit, and a fitted one doubles
                // around the tap point, clamped by zoomBy.
                if (getScale() > fitScale) {
                    fitImage();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The detector takes the taps, so the click listener is reached here. Waiting for
                // a confirmed single tap stops a double tap from also clicking.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
        // The image matrix is used only with ScaleType.MATRIX, so it is set before the first fit.
        setScaleType(ScaleType.MATRIX);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomEnabled) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoomEnabled) {
            fitImage();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without zoom, when the view is disabled, or with no drawable, touches go to the plain
        // ImageView, so applyMatrix never runs without a drawable.
        if (!zoomEnabled || !isEnabled() || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event. The scale detector drives pinches and the gesture
        // detector drives drags and taps.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed image keeps the drag; at fitted size a pager around it may take the swipe.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > fitScale);
        }
        return true;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Fitting waits until the view is laid out and the drawable has a positive intrinsic size.
        // Until then fitScale keeps its previous value.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // For example, a 1000x500 image in a 500x500 view gives min(0.5, 1) = 0.5, so it shows at
        // 500x250 shifted down 125.
        fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
        setImageMatrix(matrix);
    }

    private float getScale() {
        matrix.getValues(values);
        // X scale stands for the whole scale because every scale step here uses the same factor on
        // both axes and there is no rotation.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // For example, with fitScale 0.5, current scale 1.8 and factor 1.5, 2.7 is clamped to 2.0
        // and the factor becomes 2.0/1.8, so the matrix lands exactly on the bound.
        float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, getScale() * factor));
        factor = target / getScale();
        // Scaling about the focus keeps the point under the fingers in place before applyMatrix
        // corrects the edges.
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the image over the view: centred on an axis where it is smaller than the view, and
     * with no gap at the edges where it is larger.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // rect becomes the image's on-screen bounds under the current matrix.
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // For example, an image 400 wide in a 500-wide view with left at 30 gets dx = 50 - 30
            // = 20, which centres it.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // For example, an image 800 wide whose left edge sits at 50 moves by -50, so no gap is
            // shown on the left.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
