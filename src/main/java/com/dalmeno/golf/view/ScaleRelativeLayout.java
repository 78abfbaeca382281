/*
 * A RelativeLayout that derives one side from the other while measuring: when the side it depends
 * on is known and the other side's spec is not exact, the other side becomes an exact size
 * computed from a scale factor or, when no positive scale is set, from a width-to-height weight
 * ratio. A positive maxHeight then caps the height spec before RelativeLayout measures as usual.
 * The settings come from XML attributes or setters, and the setters request a new layout so
 * onMeasure recomputes.
 */
package com.dalmeno.golf.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalmeno.golf.R;

/**
 * 支持根据比例固定高度或宽度RelativeLayout
 */
public class ScaleRelativeLayout extends RelativeLayout {

    /**
     * Ratio terms; the weight ratio applies only when both are positive, e.g. 16 and 9 with a
     * width of 320 give a height of 180.
     */
    private float widthWeight;

    private float heightWeight;

    /**
     * 依赖宽度还是依赖高度，XML中默认是依赖宽度
     */
    private boolean dependOnWidth;

    /**
     * Height cap in pixels; zero or a negative value disables it.
     */
    private int maxHeight;

    /**
     * Multiplier from the known side to the derived side, so height = width * scale or width =
     * height * scale; zero disables it.
     */
    private float scale;

    public ScaleRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Attributes are read by index from the ScaleRelativeLayout styleable; without attributes
     * every field keeps its Java default, so dependOnWidth is false, unlike the XML default of
     * true, and nothing is scaled or capped.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray aty = context.obtainStyledAttributes(attrs, R.styleable.ScaleRelativeLayout);
            widthWeight = aty.getFloat(0, 0);
            heightWeight = aty.getFloat(1, 0);
            dependOnWidth = aty.getBoolean(2, true);
            maxHeight = aty.getDimensionPixelSize(3, -1);
            scale = aty.getFloat(4, 0);
            aty.recycle();
        }
    }

    /**
     * Every path ends by passing the possibly rewritten specs to RelativeLayout.onMeasure, which
     * sets the final measured size and measures the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //只有当依赖宽度且高度不是精确值，或者依赖高度且宽度不是精确值时，比例计算才生效；否则直接按原规格测量
        if ((dependOnWidth && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
                || (!dependOnWidth && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)) {
            //scale优先级高于宽高比
            if (scale > 0) {
                // Provisional size from the incoming specs, 0 for an unspecified spec; the
                // super.onMeasure call at the end replaces it.
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                int childWidthSize, childHeightSize;
                if (dependOnWidth) {
                    if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        // When the width is not exact, a fixed pixel width in the layout params is
                        // read less margins; other values fall back to the spec size. Example: width 400
                        // with scale 0.5 gives an exact height of 200; the int cast truncates
                        // 200.5 to 200.
                        childWidthSize = lp.width > 0 ? lp.width - getHorizontalMargin(lp) : MeasureSpec.getSize(widthMeasureSpec);
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * scale), MeasureSpec.EXACTLY);
                    } else {
                        childWidthSize = MeasureSpec.getSize(widthMeasureSpec);
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * scale), MeasureSpec.EXACTLY);
                    }
                } else {
                    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        // A non-positive params height such as match_parent or wrap_content
                        // falls back to the spec size.
                        if (lp.height > 0) {
                            // Example: a params height of 200 with no margins and a scale of 1.5
                            // gives an exact width of 300.
                            childHeightSize = lp.height - getVerticalMargin(lp);
                            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childHeightSize * scale), MeasureSpec.EXACTLY);
                        } else {
                            childHeightSize = MeasureSpec.getSize(heightMeasureSpec);
                            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childHeightSize * scale), MeasureSpec.EXACTLY);
                        }
                    } else {
                        childHeightSize = MeasureSpec.getSize(heightMeasureSpec);
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childHeightSize * scale), MeasureSpec.EXACTLY);
                    }
                }
            } else if (widthWeight > 0 && heightWeight > 0) {
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                int childWidthSize, childHeightSize;
                if (dependOnWidth) {
                    // Same base-size rules as the scale branch, with the weight ratio in place of
                    // scale; weights 4 and 3 with a width of 400 give a height of 300, and any
                    // fraction is truncated to int.
                    if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        childWidthSize = lp.width > 0 ? lp.width - getHorizontalMargin(lp) : MeasureSpec.getSize(widthMeasureSpec);
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * heightWeight / widthWeight), MeasureSpec.EXACTLY);
                    } else {
                        childWidthSize = MeasureSpec.getSize(widthMeasureSpec);
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * heightWeight / widthWeight), MeasureSpec.EXACTLY);
                    }
                } else {
                    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        childHeightSize = lp.height > 0 ? lp.height - getVerticalMargin(lp) : MeasureSpec.getSize(heightMeasureSpec);
                        // Depending on height inverts the ratio: weights 16 and 9 with a height of
                        // 90 give a width of 160.
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childHeightSize * widthWeight / heightWeight), MeasureSpec.EXACTLY);
                    } else {
                        childHeightSize = MeasureSpec.getSize(heightMeasureSpec);
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childHeightSize * widthWeight / heightWeight), MeasureSpec.EXACTLY);
                    }
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Reached only when the derived-size condition held, even if neither scale nor weights
        // were set; the mode is kept, so a cap of 300 on a derived exact 400 yields exactly 300.
        if (maxHeight > 0) {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            h = Math.min(maxHeight, h);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getWidthWeight() {
        return widthWeight;
    }

    /**
     * Requests a layout only when the value changes, unlike setDependOnWidth and setMaxHeight,
     * which always request one.
     */
    public void setWidthWeight(float widthWeight) {
        if (this.widthWeight != widthWeight) {
            this.widthWeight = widthWeight;
            requestLayout();
        }
    }

    public float getHeightWeight() {
        return heightWeight;
    }

    public void setHeightWeight(float heightWeight) {
        if (this.heightWeight != heightWeight) {
            this.heightWeight = heightWeight;
            requestLayout();
        }
    }

    public boolean isDependOnWidth() {
        return dependOnWidth;
    }

    public void setDependOnWidth(boolean dependOnWidth) {
        this.dependOnWidth = dependOnWidth;
        requestLayout();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setScale(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            requestLayout();
        }
    }

    /**
     * Sums left, right, start and end margins on API 17 and later and only left and right before;
     * parameters without margins count as zero.
     */
    private static int getHorizontalMargin(ViewGroup.LayoutParams lp) {
        int horizontalMargin = 0;
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                horizontalMargin = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + marginLayoutParams.getMarginStart() + marginLayoutParams.getMarginEnd();
            } else {
                horizontalMargin = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            }
        }
        return horizontalMargin;
    }

    /**
     * Top plus bottom margin, or zero for parameters without margins.
     */
    private static int getVerticalMargin(ViewGroup.LayoutParams lp) {
        int verticalMargin = 0;
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
            verticalMargin = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        }
        return verticalMargin;
    }
}
