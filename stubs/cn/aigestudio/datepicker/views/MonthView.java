// Stand-in for the aigestudio DatePicker library (not served by any registry): the day grid of one month, Sunday first,
// with square cells. Days are written year-month-day without zero padding ("2016-3-5"). A tap picks a day
// unless DPCManager lists it as invalid; today is drawn in the title colour when shown.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPCNTheme;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;

public class MonthView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Set<String> selected = new HashSet<>();
    private int year, month;
    private DPMode mode = DPMode.SINGLE;
    private boolean todayDisplay = true;
    private boolean drawTextSelectColor = true;
    private DPDecor decor;
    private DatePicker.OnDatePickedListener onDatePickedListener;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** month is 1 to 12. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        requestLayout();
        invalidate();
    }

    public void setDPMode(DPMode mode) {
        this.mode = mode;
    }

    public void setTodayDisplay(boolean todayDisplay) {
        this.todayDisplay = todayDisplay;
        invalidate();
    }

    /** Whether a selected day's text takes the theme's textColorSelect. */
    public void setDrawTextSelectColor(boolean drawTextSelectColor) {
        this.drawTextSelectColor = drawTextSelectColor;
        invalidate();
    }

    /** No holidays are drawn here. */
    public void setHolidayDisplay(boolean display) {
    }

    /** No festivals are drawn here. */
    public void setFestivalDisplay(boolean display) {
    }

    /** This view shows one fixed month and never scrolls. */
    public void setScrollEnable(boolean enable) {
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    public void setOnDatePickedListener(DatePicker.OnDatePickedListener listener) {
        this.onDatePickedListener = listener;
    }

    /** Selects the day without reporting it. */
    public void setSelectDate(int year, int month, int day) {
        selected.clear();
        selected.add(year + "-" + month + "-" + day);
        invalidate();
    }

    public void clearSelectDate() {
        selected.clear();
        invalidate();
    }

    /** Top of the row holding the first day that has the second decoration and can be picked; 0 if none. */
    public int getFirstValidRegionTop() {
        for (int day = 1; day <= daysInMonth(); day++) {
            String date = dateOf(day);
            if (DPCManager.getInstance().hasDecorB(date) && !DPCManager.getInstance().isInvalid(date)) {
                return cellOf(day).top;
            }
        }
        return 0;
    }

    private Calendar firstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }

    private int daysInMonth() {
        return firstDay().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int offset() {
        return firstDay().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int rows() {
        return (offset() + daysInMonth() + 6) / 7;
    }

    private String dateOf(int day) {
        return year + "-" + month + "-" + day;
    }

    private Rect cellOf(int day) {
        int size = getWidth() / 7, index = offset() + day - 1;
        int left = index % 7 * size, top = index / 7 * size;
        return new Rect(left, top, left + size, top + size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width / 7 * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DPCNTheme theme = DPTManager.getInstance().theme();
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth(); day++) {
            String date = dateOf(day);
            Rect cell = cellOf(day);
            boolean isSelected = selected.contains(date);
            boolean hasDecor = decor != null && DPCManager.getInstance().hasDecorB(date);
            if (isSelected) {
                paint.setColor(theme.colorBGCircle());
                canvas.drawCircle(cell.exactCenterX(), cell.exactCenterY(), cell.width() * 0.45f, paint);
            }
            if (DPCManager.getInstance().isInvalid(date)) paint.setColor(theme.colorInvalid());
            else if (isSelected && drawTextSelectColor) paint.setColor(theme.textColorSelect());
            else if (todayDisplay && date.equals(today)) paint.setColor(theme.colorTitleBG());
            else paint.setColor(theme.colorG());
            paint.setTextSize(cell.height() * 0.32f);
            float textY = hasDecor ? cell.top + cell.height() * 0.45f : cell.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(day), cell.exactCenterX(), textY, paint);
            if (hasDecor) {
                decor.drawDecorB(canvas, new Rect(cell.left, cell.centerY(), cell.right, cell.bottom), paint, date, isSelected);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        int size = getWidth() / 7;
        if (size == 0 || mode == DPMode.NONE) return true;
        int day = (int) (event.getY() / size) * 7 + (int) (event.getX() / size) - offset() + 1;
        String date = dateOf(day);
        if (day < 1 || day > daysInMonth() || event.getX() >= size * 7 || DPCManager.getInstance().isInvalid(date)) return true;
        if (mode == DPMode.MULTIPLE) {
            if (!selected.remove(date)) selected.add(date);
            invalidate();
            return true;
        }
        selected.clear();
        selected.add(date);
        invalidate();
        if (onDatePickedListener != null) onDatePickedListener.onDatePicked(date);
        return true;
    }
}
