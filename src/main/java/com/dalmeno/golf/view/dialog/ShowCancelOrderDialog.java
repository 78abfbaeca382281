/*
 * Asks the user to pick a reason for cancelling an order from four radio buttons in a bottom
 * sheet, then passes the reason text to a DataTipAlertDialogCallBack. Submitting without a
 * selection shows a toast instead, and the close icon dismisses the dialog. The fragment
 * implements DialogInterface itself so it can be handed to the callback, with cancel and
 * setCancelable forwarded to the underlying Dialog.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.DialogUtil.DataTipAlertDialogCallBack;

public class ShowCancelOrderDialog extends DialogFragment implements View.OnClickListener, DialogInterface {


    private TextView tv_click_submit;
    private ImageView iv_click_close;
    private RadioGroup rg_container;
    private RadioButton rb_date_change, rb_weather_reason, rb_change_park, rb_body_reason;


    /**
     * Null until setCallBack is called; while it is unset, a valid submit is dropped silently.
     */
    private DataTipAlertDialogCallBack callBack;

    public static ShowCancelOrderDialog  newInstance(){
        ShowCancelOrderDialog cancelOrderDialog = new ShowCancelOrderDialog();
        return cancelOrderDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cancel_order_dialog,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_click_submit = (TextView) view.findViewById(R.id.tv_click_submit);
        iv_click_close = (ImageView) view.findViewById(R.id.iv_click_close);
        rg_container = (RadioGroup) view.findViewById(R.id.rg_container);
        rb_date_change = (RadioButton) view.findViewById(R.id.rb_date_change);
        rb_weather_reason = (RadioButton) view.findViewById(R.id.rb_weather_reason);
        rb_change_park = (RadioButton) view.findViewById(R.id.rb_change_park);
        rb_body_reason = (RadioButton) view.findViewById(R.id.rb_body_reason);
        tv_click_submit.setOnClickListener(this);
        iv_click_close.setOnClickListener(this);
    }

    /**
     * Sizes the window once it exists: full width, content height, pinned to the bottom.
     */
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

    public ShowCancelOrderDialog  setCallBack(DataTipAlertDialogCallBack callBack){
        this.callBack=callBack;
        return this;
    }

    /**
     * Submit maps the checked radio id to a fixed reason string; for example, rb_weather_reason
     * yields 天气原因. With nothing checked, the group reports -1, no branch matches, reason stays
     * empty and the toast asks for a choice. Submit never dismisses the dialog, so the callback
     * must close it through the DialogInterface it receives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click_submit:
                String  reason="";
                if(rg_container.getCheckedRadioButtonId()==R.id.rb_date_change){
                    reason = "行程有变";
                }
                if(rg_container.getCheckedRadioButtonId()==R.id.rb_weather_reason){
                    reason = "天气原因";
                }
                if(rg_container.getCheckedRadioButtonId()==R.id.rb_change_park){
                    reason = "改订其他球场";
                }
                if(rg_container.getCheckedRadioButtonId()==R.id.rb_body_reason){
                    reason = "身体不适";
                }
                if(TextUtils.isEmpty(reason)){
                    Toast.makeText(getActivity(),"请选择原因",Toast.LENGTH_SHORT).show();
                }else {
                    if(callBack != null){
                        callBack.onPositiveButtonClick(this,R.id.tv_click_submit,reason);
                    }
                }
                break;
            case R.id.iv_click_close:
               getDialog().dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * Forwards to the Dialog owned by the fragment, so it only takes effect after that dialog has
     * been created.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        getDialog().setCancelable(cancelable);
    }

    /**
     * Required by DialogInterface. It cancels the underlying Dialog, which fires any cancel
     * listener set on it.
     */
    @Override
    public void cancel() {
        getDialog().cancel();
    }
}
