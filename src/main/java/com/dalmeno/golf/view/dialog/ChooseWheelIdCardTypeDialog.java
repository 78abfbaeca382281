/*
 * Bottom sheet with a NumberPickView switched into ID-card-type mode. The starting value goes
 * through the fragment arguments, is read in onCreate, and is applied to the wheel once the views
 * are bound. Confirm passes the wheel's current selection, a String from getIdCardType, to the
 * listener together with this dialog, while Cancel dismisses. onResume stretches the window to
 * full width at the bottom of the screen.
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
import android.view.WindowManager;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.view.wheel.NumberPickView;

public class ChooseWheelIdCardTypeDialog extends DialogFragment implements DialogInterface, View.OnClickListener {
    private OnNumberChooseListener mOnNumberChooseListener;
    private int defaultNumber;
    private NumberPickView numberPicker;
    private TextView cancelTextView;
    private TextView confirmTextView;

    /**
     * putSerializable boxes the int to an Integer, and onCreate reads the same key back with
     * getInt.
     */
    public static ChooseWheelIdCardTypeDialog newInstance(int defaultNumber) {
        ChooseWheelIdCardTypeDialog dateDialog = new ChooseWheelIdCardTypeDialog();
        Bundle args = new Bundle();
        args.putSerializable("defaultNumber", defaultNumber);
        dateDialog.setArguments(args);
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when the key is absent.
        defaultNumber = getArguments().getInt("defaultNumber");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_wheel_choose_number, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numberPicker = (NumberPickView) view.findViewById(R.id.view_number_picker);
        cancelTextView = (TextView) view.findViewById(R.id.cancel);
        confirmTextView = (TextView) view.findViewById(R.id.confirm);
        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        // The mode is chosen before setIdCardType, so the default is applied to the wheel in that
        // mode.
        numberPicker.selectIdCardTypeChooseMode();
        numberPicker.setIdCardType(defaultNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Full screen width, with height following the content; this can only be done once the
        // dialog's window exists.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void cancel() {
        // cancel() and dismiss() both close the fragment, so a listener holding the
        // DialogInterface can use either.
        dismiss();
    }

    public ChooseWheelIdCardTypeDialog setOnNumberChooseListener(OnNumberChooseListener onNumberChooseListener) {
        mOnNumberChooseListener = onNumberChooseListener;
        return this;
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (mOnNumberChooseListener != null) {
                    // The dialog stays open here; closing it is left to the listener through the
                    // passed dialog.
                    mOnNumberChooseListener.onNumberChoose(numberPicker.getIdCardType(), this);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
    public interface OnNumberChooseListener {
        void onNumberChoose(String number, DialogInterface dialog);
    }
}
