/*
 * A bottom-anchored, full-width dialog fragment with a date wheel and an hour/minute wheel that
 * returns a combined date and time to a ChooseDateDialog.OnDateChooseListener. newInstance stores
 * an optional default Date, and onViewCreated wires confirm and cancel and presets both wheels
 * from it. On confirm, the hours and minutes are added to the date wheel's Date. The listener
 * receives the result formatted with dateFormat, its year, 1-based month and day, the Date itself
 * and this dialog. Confirm does not dismiss the dialog; cancel does.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.view.wheel.DatePickView;
import com.dalmeno.golf.view.wheel.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class ChooseWheelDateAndTimeDialog extends DialogFragment implements DialogInterface, View.OnClickListener {
    private DatePickView datePicker;
    private TimePickerView timePicker;
    private TextView cancelTextView;
    private TextView confirmTextView;
    private ChooseDateDialog.OnDateChooseListener onDateChooseListener;
    /**
     * Pattern passed to DateUtils.format for the string given to onDateChoose. setDateFormat
     * replaces it, and it is read only when confirm is pressed.
     */
    private String dateFormat = "yyyy-MM-dd";
    private Date defaultDate;

    public static ChooseWheelDateAndTimeDialog newInstance(Date date) {
        ChooseWheelDateAndTimeDialog dateDialog = new ChooseWheelDateAndTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("defaultDate", date);
        dateDialog.setArguments(bundle);
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; setDate then leaves both wheels at their own initial values.
        defaultDate = (Date) getArguments().getSerializable("defaultDate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wheel_choose_date_and_time, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datePicker = (DatePickView) view.findViewById(R.id.view_date_picker);
        timePicker = (TimePickerView) view.findViewById(R.id.view_time_picker);
        cancelTextView = (TextView) view.findViewById(R.id.cancel);
        confirmTextView = (TextView) view.findViewById(R.id.confirm);

        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        setDate(defaultDate);
    }

    /**
     * With a date, the date wheel gets the Date itself, and the time wheel gets its hour of day
     * and minute as read by a default Calendar.
     */
    private ChooseWheelDateAndTimeDialog setDate(Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            datePicker.setDate(date);
            timePicker.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void cancel() {
        dismiss();

    }

    public ChooseWheelDateAndTimeDialog setOnDateChooseListener(ChooseDateDialog.OnDateChooseListener onDateChooseListener) {
        this.onDateChooseListener = onDateChooseListener;
        return this;
    }

    public ChooseWheelDateAndTimeDialog setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                Date date = datePicker.getDate();
                int hour = timePicker.getHour();
                int minutes = timePicker.getMinutes();
                // Nothing is reported if no listener is set or the date wheel returns null.
                if (onDateChooseListener != null && date != null) {
                    // Adds the time as milliseconds to whatever time the wheel's Date carries.
                    // Hour 9 and minutes 30 add 9 × 3,600,000 + 30 × 60,000 = 34,200,000 ms.
                    Date choosedDate = new Date(date.getTime() + hour * 60 * 60 * 1000 + minutes * 60 * 1000);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(choosedDate);
                    // Calendar.MONTH is zero-based, so 1 is added; a March date reports 3.
                    onDateChooseListener.onDateChoose(DateUtils.format(dateFormat, choosedDate), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH), choosedDate, this);
                }

                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

}
