/*
 * Bottom-sheet confirmation dialog with a close icon and one confirm action reported to an
 * OnConfirmClickListener. Close dismisses it directly. Confirm leaves it open and passes the
 * fragment, which implements DialogInterface, so the listener can dismiss it.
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

public class ShowSetSystenAlmostDialog extends DialogFragment implements DialogInterface,View.OnClickListener{
    private ImageView iv_click_close;
    private TextView tv_click_confirm;

    /**
     * Null until setOnConfirmListener is called; while it is unset, confirm does nothing.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    public static ShowSetSystenAlmostDialog newInstance(){
        ShowSetSystenAlmostDialog dateDialog = new ShowSetSystenAlmostDialog();
        return dateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_set_system_almost, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iv_click_close = (ImageView) view.findViewById(R.id.iv_click_close);
        tv_click_confirm = (TextView) view.findViewById(R.id.tv_click_confirm);
        iv_click_close.setOnClickListener(this);
        tv_click_confirm.setOnClickListener(this);
    }

    /**
     * The window exists by the time the fragment resumes. Bottom gravity, full width and content
     * height make it a sheet along the bottom edge.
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
     * DialogInterface requires cancel(); here it simply dismisses the fragment.
     */
    @Override
    public void cancel() {
        dismiss();
    }


    public interface OnConfirmClickListener{
        void onConfirmClick(DialogInterface dialog);
    }

    /**
     * Returns this so it can be chained onto newInstance().
     */
    public ShowSetSystenAlmostDialog setOnConfirmListener(OnConfirmClickListener onConfirmClickListener){
        this.mOnConfirmClickListener=onConfirmClickListener;
        return this;
    }

    /**
     * Only the close icon dismisses the dialog; after confirm, the listener is left to close it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_click_close:
                dismiss();
                break;
            case R.id.tv_click_confirm:
                if(mOnConfirmClickListener != null){
                    mOnConfirmClickListener.onConfirmClick(this);
                }
                break;
            default:
                break;

        }
    }
}
