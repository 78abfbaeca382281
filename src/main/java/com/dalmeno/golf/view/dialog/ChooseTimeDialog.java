/*
 * Shows a wheel time picker in a full-width window at the bottom of the screen, styled by
 * R.style.dialog_choose. The cancel button and DialogInterface.cancel both just dismiss. Confirm
 * formats the picker's hour and minute and passes them to the listener. setOnDataChooseListener
 * returns this, so it can be chained after newInstance.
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

import com.dalmeno.golf.R;
import com.dalmeno.golf.view.wheel.TimePickerView;

import java.util.Locale;

/**
 * Bottom wheel dialog for a time of day. Confirm hands the listener the time as "HH:mm" and this
 * dialog, which the listener dismisses; cancel dismisses.
 */
public class ChooseTimeDialog extends DialogFragment implements DialogInterface, View.OnClickListener {
    private TimePickerView timePicker;
    /**
     * With no listener, confirm does nothing and the dialog stays open.
     */
    private OnDataChooseListener<String, ChooseTimeDialog> onDataChooseListener;

    public static ChooseTimeDialog newInstance() {
        return new ChooseTimeDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_wheel_choose_time, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timePicker = (TimePickerView) view.findViewById(R.id.view_time_picker);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, once the dialog's window exists, so the window spans the width,
        // wraps its content's height and sits at the bottom.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void cancel() {
        // Dismisses directly, without going through Dialog.cancel.
        dismiss();
    }

    public ChooseTimeDialog setOnDataChooseListener(OnDataChooseListener<String, ChooseTimeDialog> onDataChooseListener) {
        this.onDataChooseListener = onDataChooseListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (onDataChooseListener != null) {
                    // For example, hour 7 and minute 5 give "07:05". A fixed Locale keeps the
                    // output independent of the device locale.
                    onDataChooseListener.onDataChoose(String.format(Locale.CHINA, "%02d:%02d", timePicker.getHour(), timePicker.getMinutes()), this);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
