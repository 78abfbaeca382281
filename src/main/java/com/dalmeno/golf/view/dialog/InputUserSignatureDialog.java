/*
 * Asks for a personal signature in a centered, full-width dialog and passes the trimmed text to a
 * DataTipAlertDialogCallBack on confirm. Views are looked up in onViewCreated and both buttons
 * route to onClick. Cancel dismisses; confirm either shows a toast for blank input or hands the
 * text to the callback, which is left to close the dialog.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.DialogUtil;

public class InputUserSignatureDialog extends DialogFragment implements View.OnClickListener, DialogInterface {
    private TextView tv_click_confirm;
    private TextView tv_click_cancel;
    /**
     * Holds the signature text and is looked up under R.id.et_nickname in this dialog's own
     * layout.
     */
    private EditText et_nickname;
    private DialogUtil.DataTipAlertDialogCallBack callBack;

    /**
     * Takes no arguments, so the dialog keeps no Bundle state; the callback must be set through
     * setCallBack before confirm can report anything.
     */
    public static InputUserSignatureDialog newInstance() {
        InputUserSignatureDialog cancelOrderDialog = new InputUserSignatureDialog();

        return cancelOrderDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.input_user_signature_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tv_click_confirm = (TextView) view.findViewById(R.id.tv_click_confirm);
        this.tv_click_cancel = (TextView) view.findViewById(R.id.tv_click_cancel);
        this.et_nickname = (EditText) view.findViewById(R.id.et_nickname);

        tv_click_confirm.setOnClickListener(this);
        tv_click_cancel.setOnClickListener(this);
    }


    public InputUserSignatureDialog setCallBack(
            DialogUtil.DataTipAlertDialogCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_cancel:
                dismiss();
                break;
            case R.id.tv_click_confirm:
                // Trimmed first, so whitespace-only input shows the toast and keeps the dialog
                // open.
                String signature = et_nickname.getText().toString().trim();
                if (TextUtils.isEmpty(signature)) {
                    Toast.makeText(getActivity(), "请输入个人签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (callBack != null) {
                    // Passes R.id.tv_click_submit as the button id, whichever view was clicked.
                    // The dialog is not dismissed here.
                    callBack.onPositiveButtonClick(this, R.id.tv_click_submit,signature);
                }
                break;
        }
    }

    /**
     * Goes through the Dialog's cancel path, so it needs the underlying dialog to exist, that is,
     * the fragment must have been shown.
     */
    @Override
    public void cancel() {
        getDialog().cancel();
    }
}
