/*
 * Bottom-anchored date picker. newInstance stores the starting date in the fragment arguments, and
 * onCreate reads it back, falling back to the current time when it is null. onViewCreated wires
 * the two buttons and preloads the DatePickView wheel. Confirm reads the wheel's date and hands
 * the listener a formatted string, the year, the 1-based month, the day, the Date itself and this
 * dialog, while Cancel just dismisses. The listener and the format are set through chained setters
 * after construction and are not kept in the arguments.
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

import java.util.Calendar;
import java.util.Date;

public class ChooseWheelDateDialog extends DialogFragment implements DialogInterface,View.OnClickListener {

    private DatePickView datePicker;
    private TextView cancelTextView;
    private TextView confirmTextView;
    private ChooseDateDialog.OnDateChooseListener onDateChooseListener;
    /**
     * Pattern handed to DateUtils.format on confirm; setDateFormat replaces it.
     */
    private String dateFormat = "yyyy-MM-dd";
    private Date defaultDate;

    /**
     * Fragment arguments are kept by the framework when the fragment is recreated, so the date
     * travels here rather than in a plain field; null is accepted and replaced in onCreate.
     */
    public static ChooseWheelDateDialog newInstance(Date defaultDate) {
        ChooseWheelDateDialog dateDialog = new ChooseWheelDateDialog();
        Bundle args = new Bundle();
        args.putSerializable("defaultDate", defaultDate);
        dateDialog.setArguments(args);
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultDate = (Date) getArguments().getSerializable("defaultDate");
        if(defaultDate==null){
            defaultDate = new Date(System.currentTimeMillis());
        }
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_wheel_choose_date, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datePicker = (DatePickView) view.findViewById(R.id.view_date_picker);
        cancelTextView = (TextView) view.findViewById(R.id.cancel);
        confirmTextView = (TextView) view.findViewById(R.id.confirm);
        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        // Runs once the views exist, so the wheel opens on the date settled in onCreate.
        datePicker.setDate(defaultDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog's window only exists once the dialog is shown, which is why gravity is
        // applied here rather than in onCreate.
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

    public ChooseWheelDateDialog setOnDateChooseListener(ChooseDateDialog.OnDateChooseListener onDateChooseListener) {
        this.onDateChooseListener = onDateChooseListener;
        return this;
    }
    public ChooseWheelDateDialog setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm:
                Date date = datePicker.getDate();
                // The dialog stays open after confirming; the listener receives it as a
                // DialogInterface and can dismiss it.
                if (onDateChooseListener != null && date != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH counts from 0, so January reads as 0 and is passed on as 1;
                    // the year and day are passed unchanged.
                    onDateChooseListener.onDateChoose(DateUtils.format(dateFormat, date), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), date, this);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
