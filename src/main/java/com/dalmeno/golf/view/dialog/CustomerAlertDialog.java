/*
 * Shows a centered alert with a title, a message and either two buttons or one confirm button, all
 * set through the arguments Bundle that newInstance builds. onCreate reads those arguments back.
 * onViewCreated fills the views and chooses which button row is visible, and onResume sizes the
 * window. Clicks go to a TipAlertDialogCallBack for the two-button row or to an OnConfirmListener
 * for the single button, and each gets this fragment as a DialogInterface. No click handler
 * dismisses the dialog, so the receiver must call dismiss or cancel itself.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.DialogUtil;

import java.lang.reflect.Field;

public class CustomerAlertDialog extends DialogFragment implements View.OnClickListener, DialogInterface {

    private OnConfirmListener onConfirmListener;
    private String title;
    private String content;
    private boolean reverseClick;

    private DialogUtil.TipAlertDialogCallBack alertDialogCallBack;
    private TextView tv_title;
    private TextView tv_content;
    private View double_btn_layout;
    private String leftButtonText;
    private String rightButtonText;

    private View btn_confirm;
    private View single_btn_layout;
    /**
     * Values for newInstance's mode argument; they choose which button row onViewCreated shows,
     * and any other value makes it throw IllegalArgumentException.
     */
    public static final int MODE_DOUBLE_BTN =0x00;
    public static final int MODE_SINGLE_BTN =0x01;
    private int mode;



    /**
     * @param reverseClick 是否反转左右按钮点击回调
     */
    public static CustomerAlertDialog newInstance(String title,String content,String leftButtonText,String rightButtonText,boolean reverseClick,int mode){
        // Every value goes into the arguments Bundle rather than into fields, so a recreated
        // fragment is rebuilt with the same text and mode.
        CustomerAlertDialog customerAlertDialog = new CustomerAlertDialog();
        Bundle args =  new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("leftButtonText", leftButtonText);
        args.putString("rightButtonText", rightButtonText);
        args.putBoolean("reverseClick", reverseClick);
        args.putInt("mode",mode);
        customerAlertDialog.setArguments(args);
        return customerAlertDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so the dialog must be built through newInstance. A
        // null or missing title falls back to 提示, and a missing mode defaults to the two-button
        // row.
        title = getArguments().getString("title","提示");
        content = getArguments().getString("content");
        leftButtonText = getArguments().getString("leftButtonText");
        rightButtonText = getArguments().getString("rightButtonText");
        reverseClick = getArguments().getBoolean("reverseClick");
        mode = getArguments().getInt("mode",MODE_DOUBLE_BTN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = (TextView)view.findViewById(R.id.alert_title);
        tv_content = (TextView)view.findViewById(R.id.alert_content);
        double_btn_layout = view.findViewById(R.id.double_btn_layout);
        single_btn_layout = view.findViewById(R.id.single_btn_layout);

        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        TextView btn_left= (TextView)view.findViewById(R.id.btn_left);
        TextView btn_right= (TextView)view.findViewById(R.id.btn_right);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        tv_title.setText(title);
        tv_content.setText(content);
        // Empty or null button text keeps the text the layout gives the button.
        if(!TextUtils.isEmpty(leftButtonText)){
            btn_left.setText(leftButtonText);
        }
        if(!TextUtils.isEmpty(rightButtonText)){
            btn_right.setText(rightButtonText);
        }

        // Both button rows are wired up above whatever the mode is; the mode only decides which
        // row is visible.
        if(mode==MODE_DOUBLE_BTN){
            double_btn_layout.setVisibility(View.VISIBLE);
            single_btn_layout.setVisibility(View.GONE);
        }else if(mode==MODE_SINGLE_BTN){
            double_btn_layout.setVisibility(View.GONE);
            single_btn_layout.setVisibility(View.VISIBLE);
        }else{
            throw new IllegalArgumentException("error mode "+mode);
        }
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme_Dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is the smaller of 300dp and the screen width minus both horizontal margins.
        // For example, 1080 px at density 3 with a 48 px margin gives min(900, 984) = 900 px,
        // while 480 px at density 1.5 with a 24 px margin gives min(450, 432) = 432 px.
        int hPadding = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2;
        int fixedWidth = (int) (300 * getResources().getDisplayMetrics().density);
        getDialog().getWindow().setLayout(Math.min(fixedWidth, hPadding), WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        // The callback gets the id of the button actually pressed. With reverseClick the left
        // button reports positive and the right reports negative, the opposite of the default
        // pairing.
        switch (v.getId()){
            case R.id.btn_left:
                if(reverseClick){
                    if(alertDialogCallBack!=null){
                        alertDialogCallBack.onPositiveButtonClick(this,R.id.btn_left);
                    }
                }else {
                    if(alertDialogCallBack!=null){
                        alertDialogCallBack.onNegativeButtonClick(this,R.id.btn_left);
                    }
                }
                break;
            case R.id.btn_right:
                if(reverseClick){
                    if(alertDialogCallBack!=null){
                        alertDialogCallBack.onNegativeButtonClick(this,R.id.btn_right);
                    }
                }else {
                    if(alertDialogCallBack!=null){
                        alertDialogCallBack.onPositiveButtonClick(this,R.id.btn_right);
                    }
                }
                break;
            // This button is visible only in single-button mode, and its click goes to
            // onConfirmListener, not to the two-button callback.
            case R.id.btn_confirm:
                if(onConfirmListener!=null){
                    onConfirmListener.onConfirm(this);
                }
                break;
        }
    }

    /**
     * Returns this for chaining. Listeners are kept only in fields, not in the arguments, so a
     * fragment recreated by the system has none until they are set again.
     */
    public CustomerAlertDialog setAlertDialogCallBack(
            DialogUtil.TipAlertDialogCallBack alertDialogCallBack) {
        this.alertDialogCallBack = alertDialogCallBack;
        return this;
    }

    public CustomerAlertDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * Lets callbacks close the dialog through DialogInterface. It dismisses directly, so
     * DialogFragment's onCancel is not invoked.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * 规避IllegalStateException错误
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Sets the private DialogFragment flags that the base show would set, then adds the
        // fragment with commitAllowingStateLoss so the commit does not throw after the host's
        // state is saved. If either field lookup fails, the stack trace is printed and the dialog
        // is not added.
        try {
            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the single confirm button; it gets this dialog as a DialogInterface so it can
     * dismiss it.
     */
    public interface OnConfirmListener {
        void onConfirm(DialogInterface dialog);
    }
}
