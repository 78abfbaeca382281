/*
 * Bottom sheet wrapping a SexPickView. The starting value is stored in the fragment arguments,
 * read in onCreate, and applied to the picker once onViewCreated has bound it. Confirm reports the
 * picker's int value and this dialog to the listener set through setOnSexChooseListener, while
 * Cancel dismisses. Window gravity and size are applied in onResume, when the dialog window
 * exists.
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
import com.dalmeno.golf.view.wheel.SexPickView;

/**
 * 性别选择器
 */
public class ChooseWheelSexDialog extends DialogFragment implements DialogInterface, View.OnClickListener {

    private TextView cancelTextView;
    private TextView confirmTextView;
    private ChooseWheelSexDialog.OnSexChooseListener onSexChooseListener;
    private String dateFormat = "yyyy-MM-dd";
    /**
     * Value passed to setSex; it is read with getInt, so it is 0 when the argument is missing.
     */
    private int defaultSex;
    private SexPickView sexPicker;

    /**
     * Stored as a boxed Integer through putSerializable and read back with getInt in onCreate.
     */
    public static ChooseWheelSexDialog newInstance(int defaultSex) {
        ChooseWheelSexDialog dateDialog = new ChooseWheelSexDialog();
        Bundle args = new Bundle();
        args.putSerializable("defaultSex", defaultSex);
        dateDialog.setArguments(args);
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultSex = getArguments().getInt("defaultSex");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_wheel_choose_sex, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sexPicker = (SexPickView) view.findViewById(R.id.view_sex_picker);
        cancelTextView = (TextView) view.findViewById(R.id.cancel);
        confirmTextView = (TextView) view.findViewById(R.id.confirm);
        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        // Applied only after the picker view is bound, so it sets the picker's initial state.
        sexPicker.setSex(defaultSex);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Full width at the bottom, with height following the content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void cancel() {
        // cancel() from DialogInterface closes the fragment, the same as tapping Cancel.
        dismiss();
    }

    public ChooseWheelSexDialog setOnSexChooseListener(OnSexChooseListener onSexChooseListener) {
        this.onSexChooseListener = onSexChooseListener;
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm:
                if (onSexChooseListener != null ) {
                    // Reports the picker's int value; the dialog is left open for the listener.
                    onSexChooseListener.onSexChoose(sexPicker.getSex(), this);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnSexChooseListener {
        /**
         * Called with the chosen value and this dialog, on which cancel() dismisses.
         */
        void onSexChoose(int sex, DialogInterface dialog);
    }
}
