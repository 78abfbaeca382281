/*
 * Bottom sheet for choosing an industry from a caller-supplied list. newInstance places the
 * default position and the IndustryBean list in the arguments, and onCreate restores both.
 * onViewCreated loads the list into the NumberPickView's industry mode before selecting the
 * default. Confirm reports the wheel's current industry string and this dialog to the listener,
 * while Cancel dismisses. The layout is the same one the number dialogs use, sized to full width
 * in onResume.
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
import com.dalmeno.golf.utils.IndustryChooseWrapper;
import com.dalmeno.golf.view.wheel.NumberPickView;

import java.util.ArrayList;

public class ChooseWheelIndustryDialog extends DialogFragment implements DialogInterface, View.OnClickListener {
    private OnIndustryChooseListener mOnIndustryChooseListener;
    /**
     * Position handed to setIndustry; getInt gives 0 when the argument is missing.
     */
    private int defaultNumber;
    private NumberPickView numberPicker;
    private TextView cancelTextView;
    private TextView confirmTextView;
    /**
     * Restored from the arguments in onCreate; its elements are Parcelable, as
     * putParcelableArrayList requires.
     */
    private ArrayList<IndustryChooseWrapper.IndustryBean> dataList;

    public static ChooseWheelIndustryDialog newInstance(int defaultNumber, ArrayList<IndustryChooseWrapper.IndustryBean> dataList) {
        ChooseWheelIndustryDialog dateDialog = new ChooseWheelIndustryDialog();
        Bundle args = new Bundle();
        args.putSerializable("defaultNumber", defaultNumber);
        // Because the list sits in the arguments Bundle, it is rebuilt from there whenever the
        // fragment is recreated.
        args.putParcelableArrayList("dataList", dataList);
        dateDialog.setArguments(args);
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultNumber = getArguments().getInt("defaultNumber");
        dataList = getArguments().getParcelableArrayList("dataList");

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
        // The list is handed to the wheel first, and setIndustry then selects the default against
        // it.
        numberPicker.selectIndustryChooseMode(dataList);
        numberPicker.setIndustry(defaultNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Full width and content height, set after the window exists.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void cancel() {
        // Makes the DialogInterface cancel() close the fragment, the same as the Cancel button.
        dismiss();
    }

    public ChooseWheelIndustryDialog setOnIndustryChooseListener(OnIndustryChooseListener onIndustryChooseListener) {
        mOnIndustryChooseListener = onIndustryChooseListener;
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (mOnIndustryChooseListener != null) {
                    // The dialog is not dismissed here; the listener gets it and decides.
                    mOnIndustryChooseListener.onIndustryChoose(numberPicker.getIndustry(), this);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnIndustryChooseListener {
        /**
         * Receives the chosen industry text and this dialog, which it may dismiss or cancel.
         */
        void onIndustryChoose(String industry, DialogInterface dialog);
    }
}
