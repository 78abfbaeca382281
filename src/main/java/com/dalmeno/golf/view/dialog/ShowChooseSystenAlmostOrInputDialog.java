/*
 * Bottom-sheet dialog offering two choices, system recommendation or manual input, each reported
 * to an OnConfirmClickListener with the fragment itself as the DialogInterface. The close icon
 * dismisses it. The two choices leave it open, so the listener decides when to close it, and
 * cancel() is mapped to dismiss() for that purpose.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;

public class ShowChooseSystenAlmostOrInputDialog extends DialogFragment implements DialogInterface,View.OnClickListener{
    private ImageView iv_click_close;
    private TextView tv_click_system,tv_click_input;

    /**
     * Null until setOnConfirmListener is called; while it is unset, both choices do nothing.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    public static ShowChooseSystenAlmostOrInputDialog newInstance(){
        ShowChooseSystenAlmostOrInputDialog dateDialog = new ShowChooseSystenAlmostOrInputDialog();
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_choose_system_almost_or_input, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iv_click_close = (ImageView) view.findViewById(R.id.iv_click_close);
        tv_click_system = (TextView) view.findViewById(R.id.tv_click_system);
        tv_click_input = (TextView) view.findViewById(R.id.tv_click_input);

        iv_click_close.setOnClickListener(this);
        tv_click_system.setOnClickListener(this);
        tv_click_input.setOnClickListener(this);

    }

    /**
     * Applied in onResume because the dialog's window exists by then. Bottom gravity and full
     * width give the sheet layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    /**
     * Required by DialogInterface; it dismisses rather than cancels.
     */
    @Override
    public void cancel() {
        dismiss();
    }


    /**
     * Both callbacks receive this fragment, and neither click dismisses it beforehand.
     */
    public interface OnConfirmClickListener{
        void onChooseSystem(DialogInterface dialog);
        void onChooseInput(DialogInterface dialog);
    }

    /**
     * Returns this so it can be chained onto newInstance().
     */
    public ShowChooseSystenAlmostOrInputDialog setOnConfirmListener(OnConfirmClickListener onConfirmClickListener){
        this.mOnConfirmClickListener=onConfirmClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_click_close:
                dismiss();
                break;
            case R.id.tv_click_system://选择系统推荐
                if(mOnConfirmClickListener != null){
                    mOnConfirmClickListener.onChooseSystem(this);
                }
                break;
            case R.id.tv_click_input://手动输入
                if(mOnConfirmClickListener != null){
                    mOnConfirmClickListener.onChooseInput(this);
                }
                break;
            default:
                break;

        }
    }
}
