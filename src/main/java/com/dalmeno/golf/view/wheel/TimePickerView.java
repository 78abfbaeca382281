/*
 * An hour-and-minute picker made of two wheels from an inflated layout. init gives each wheel a
 * NumberAdapter and selects the current time, and the getters read back the selected positions.
 * Because each adapter shows number i at position i, positions and values are interchangeable
 * everywhere in the class.
 */
package com.dalmeno.golf.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalmeno.golf.R;

import java.util.Calendar;

/**
 * 时间选择控件: an hour wheel (0 to 23) and a minute wheel (0 to 59), starting at the current time.
 */
public class TimePickerView extends LinearLayout {

    private WheelView hourView;
    private WheelView minuteView;

    public TimePickerView(Context context) {
        super(context);
        this.init(context);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the wheels become children of this layout and the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_time_picker, this, true);
        hourView = (WheelView) this.findViewById(R.id.view_hour);
        minuteView = (WheelView) this.findViewById(R.id.view_minute);
        // 24 rows, 0 to 23, each labelled with the hour unit; the minute wheel gets 60 rows, 0 to
        // 59.
        hourView.setWheelAdapter(new NumberAdapter(24, "时"));
        minuteView.setWheelAdapter(new NumberAdapter(60, "分"));
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY already runs 0 to 23, which matches the hour wheel's positions.
        setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * The values are used directly as wheel positions, so callers keep hour in 0 to 23 and minutes
     * in 0 to 59.
     */
    public void setTime(int hour, int minutes) {
        hourView.setSelectItem(hour);
        minuteView.setSelectItem(minutes);
    }

    public int getHour() {
        return hourView.getSelectItem();
    }

    public int getMinutes() {
        return minuteView.getSelectItem();
    }

    /**
     * Two-digit numbers from 0 to count - 1, so the position is the value.
     */
    private static class NumberAdapter implements WheelAdapter {
        private final int count;
        private final String unit;

        NumberAdapter(int count, String unit) {
            this.count = count;
            this.unit = unit;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public String getDataAt(int position) {
            // Pads single digits so every row is two characters wide: 5 becomes "05", while 12
            // stays "12".
            return position < 10 ? "0" + position : String.valueOf(position);
        }

        @Override
        public String getRightExtraInfo(int position) {
            // The same unit goes beside every row, whatever the position.
            return unit;
        }
    }
}
