/*
 * Splits the view's height into equal slots, one per letter, and draws each letter centred in its
 * slot. A touch maps the finger's y to a slot index, and the listener hears only when that index
 * changes. Up or cancel clears the highlight and reports onTouchUp. The field choose is shared by
 * touch handling and drawing, and setLetters resets it.
 */
package com.dalmeno.golf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical letter index. Touching or dragging over it reports the letter under the finger each
 * time it changes; lifting the finger reports onTouchUp.
 */
public class SideBar extends View {
    /**
     * Default index is A to Z followed by "#", which makes 27 slots.
     */
    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted slot, or -1 when none is highlighted.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLetters(List<String> letters) {
        // The list is copied, so later changes to the caller's list have no effect here. Null
        // becomes an empty list, which draws nothing and ignores finger moves.
        this.letters = letters == null ? new ArrayList<String>() : new ArrayList<>(letters);
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = letters.size();
        if (count == 0) {
            return;
        }
        float slotHeight = (float) getHeight() / count;
        // Text is 80% of the slot height, capped at 14sp. For example, 540px with 27 letters gives
        // 20px slots and 16px text, unless 14sp is smaller.
        paint.setTextSize(Math.min(slotHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < count; i++) {
            String letter = letters.get(i);
            paint.setColor(i == choose ? Color.parseColor("#2E9E4F") : Color.parseColor("#666666"));
            float x = (getWidth() - paint.measureText(letter)) / 2;
            // ascent() is negative, so adding slotHeight, minus ascent and minus descent, then
            // halving puts the text's vertical middle at the slot's middle.
            float y = slotHeight * i + (slotHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = letters.size();
        int action = event.getActionMasked();
        // Up and cancel end the gesture wherever the finger is, so onTouchUp is sent even if no
        // letter was ever chosen.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchUp();
            }
            return true;
        }
        if (count > 0 && getHeight() > 0) {
            // For example, height 540, 27 letters and y 100 give 100/540*27 = 5, which is "F". The
            // clamp keeps a finger dragged above or below the view on the first or last letter.
            int index = (int) (event.getY() / getHeight() * count);
            index = Math.max(0, Math.min(count - 1, index));
            // Moving within one slot sends nothing, so each letter is reported once per entry.
            if (index != choose) {
                choose = index;
                invalidate();
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(index));
                }
            }
        }
        // True is returned for every event so that the move and up events of the gesture keep
        // coming after DOWN.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);

        void onTouchUp();
    }
}
