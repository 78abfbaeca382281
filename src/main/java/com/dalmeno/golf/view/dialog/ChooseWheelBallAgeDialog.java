/*
 * A bottom-anchored, full-width dialog fragment with a number wheel in ball-age mode, preset to a
 * default number. It hands the picked value to OnNumberChooseListener when confirm is pressed.
 * newInstance stores the default in the arguments, onCreate reads it, and onViewCreated finds the
 * views, wires both buttons to onClick and sets up the wheel. Confirm leaves the dialog open and
 * passes it to the listener, while the cancel button and cancel() dismiss it.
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
import com.dalmeno.golf.view.wheel.NumberPickView;

public class ChooseWheelBallAgeDialog extends DialogFragment implements DialogInterface, View.OnClickListener {
    private NumberPickView numberPicker;
    private TextView cancelTextView;
    private TextView confirmTextView;
    private OnNumberChooseListener mOnNumberChooseListener;
    private int defaultNumber;

    public interface OnNumberChooseListener {
        void onNumberChoose(String number, DialogInterface dialog);
    }

    public static ChooseWheelBallAgeDialog newInstance(int defaultNumber) {
        ChooseWheelBallAgeDialog dateDialog = new ChooseWheelBallAgeDialog();
        Bundle bundle = new Bundle();
        // The int is boxed and stored with putSerializable; getInt in onCreate reads the same key
        // back.
        bundle.putSerializable("defaultNumber", defaultNumber);
        dateDialog.setArguments(bundle);
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; onViewCreated applies it to the wheel each time the
        // view is built.
        defaultNumber = getArguments().getInt("defaultNumber");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wheel_choose_number, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numberPicker = (NumberPickView) view.findViewById(R.id.view_number_picker);
        cancelTextView = (TextView) view.findViewById(R.id.cancel);
        confirmTextView = (TextView) view.findViewById(R.id.confirm);

        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);

        // The wheel is switched to ball-age mode before the default age is applied to it.
        numberPicker.selectBallAgeChooseMode();
        numberPicker.setBallAge(defaultNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window settings are applied on resume, when the dialog exists: bottom gravity, full
        // width and content height.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void cancel() {
        dismiss();

    }

    public ChooseWheelBallAgeDialog setOnNumberChooseListener(OnNumberChooseListener onNumberChooseListener) {
        mOnNumberChooseListener = onNumberChooseListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (mOnNumberChooseListener != null) {
                    // getBallAge returns the value as a String. Without a listener, confirm has no
                    // effect, and the dialog stays open either way.
                    mOnNumberChooseListener.onNumberChoose(numberPicker.getBallAge(), ChooseWheelBallAgeDialog.this);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
