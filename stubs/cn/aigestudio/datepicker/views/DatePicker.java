// Stand-in for the aigestudio DatePicker library (not served by any registry): a month picker: a title bar in the theme's title
// colour ("<", year and month, ">"), a row of weekday names and the MonthView. The arrows turn the month;
// a tap on the year and month goes to the year-view listener.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;

public class DatePicker extends LinearLayout {
    private final MonthView monthView;
    private final TextView title;
    private OnYearViewClickListener onYearViewClickListener;
    private int year, month;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        DPCNTheme theme = DPTManager.getInstance().theme();
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(theme.colorTitleBG());
        TextView previous = barText(context, "<", theme), next = barText(context, ">", theme);
        title = barText(context, "", theme);
        bar.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        bar.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout week = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView day = new TextView(context);
            day.setText(name);
            day.setGravity(Gravity.CENTER);
            day.setTextColor(theme.colorG());
            week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onYearViewClickListener != null) onYearViewClickListener.onClick(v);
            }
        });
        Calendar now = Calendar.getInstance();
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    private static TextView barText(Context context, String text, DPCNTheme theme) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(theme.colorTitle());
        view.setTextSize(18);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    /** month is 1 to 12. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        title.setText(year + "年" + month + "月");
        monthView.setDate(year, month);
    }

    public void setMode(DPMode mode) {
        monthView.setDPMode(mode);
    }

    public void setTodayDisplay(boolean todayDisplay) {
        monthView.setTodayDisplay(todayDisplay);
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        monthView.setOnDatePickedListener(listener);
    }

    public void setOnYearViewClickListener(OnYearViewClickListener listener) {
        this.onYearViewClickListener = listener;
    }

    public interface OnDatePickedListener {
        /** date is year-month-day without zero padding, e.g. "2016-3-5". */
        void onDatePicked(String date);
    }

    public interface OnYearViewClickListener {
        void onClick(View v);
    }
}
