/*
 * Full-screen six-digit keypad dialog titled with a string passed in its arguments. Each digit key
 * appends to a list that is mirrored into six TextViews. When the sixth digit arrives, the digits
 * are joined and given to an OnPayPasswordInputCompleteListener, which decides what to do,
 * including whether to close the dialog. The delete key clears every digit, and a tap on the root
 * layout dismisses the dialog.
 */
package com.dalmeno.golf.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmeno.golf.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayOrderCheckPasswordInputDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Title text read from the arguments and shown in tv_input_title.
     */
    private String payInfo;

    private TextView pwd1,pwd2,pwd3,pwd4,pwd5,pwd6;
    private RelativeLayout rl_root_view;
    /**
     * Digits in the order typed; entry i is shown in pwd(i+1).
     */
    private List<String> currentPassword = new ArrayList<>();
    private BigDecimal payMoney;

    /**
     * Stores the title under "payInfo" so it survives fragment recreation.
     */
    public static PayOrderCheckPasswordInputDialog newInstance(String payInfo) {
        PayOrderCheckPasswordInputDialog payPwdInputDialog = new PayOrderCheckPasswordInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("payInfo",payInfo);
        payPwdInputDialog.setArguments(bundle);
        return  payPwdInputDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payInfo = getArguments().getString("payInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_input_pay_order_check_password,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pwd1 = (TextView) view.findViewById(R.id.number_1);
        pwd2 = (TextView) view.findViewById(R.id.number_2);
        pwd3 = (TextView) view.findViewById(R.id.number_3);
        pwd4 = (TextView) view.findViewById(R.id.number_4);
        pwd5 = (TextView) view.findViewById(R.id.number_5);
        pwd6 = (TextView) view.findViewById(R.id.number_6);

        view.findViewById(R.id.click_1).setOnClickListener(this);
        view.findViewById(R.id.click_2).setOnClickListener(this);
        view.findViewById(R.id.click_3).setOnClickListener(this);
        view.findViewById(R.id.click_4).setOnClickListener(this);
        view.findViewById(R.id.click_5).setOnClickListener(this);
        view.findViewById(R.id.click_6).setOnClickListener(this);
        view.findViewById(R.id.click_7).setOnClickListener(this);
        view.findViewById(R.id.click_8).setOnClickListener(this);
        view.findViewById(R.id.click_9).setOnClickListener(this);
        view.findViewById(R.id.click_0).setOnClickListener(this);
        view.findViewById(R.id.click_delete).setOnClickListener(this);

        // A tap landing on the root layout itself, outside the keys, closes the dialog without
        // notifying the listener.
        view.findViewById(R.id.rl_root_view).setOnClickListener(this);

        TextView tv_input_title = (TextView) view.findViewById(R.id.tv_input_title);
        tv_input_title.setText(payInfo);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the whole screen, so the root layout covers everything the user can tap outside
        // the keypad.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Each digit key appends its one-character string; delete clears the whole entry rather than
     * one digit.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root_view:
                dismiss();
                break;
            case R.id.click_1:
                addPassword("1");
                break;
            case R.id.click_2:
                addPassword("2");
                break;
            case R.id.click_3:
                addPassword("3");
                break;
            case R.id.click_4:
                addPassword("4");
                break;
            case R.id.click_5:
                addPassword("5");
                break;
            case R.id.click_6:
                addPassword("6");
                break;
            case R.id.click_7:
                addPassword("7");
                break;
            case R.id.click_8:
                addPassword("8");
                break;
            case R.id.click_9:
                addPassword("9");
                break;
            case R.id.click_0:
                addPassword("0");
                break;
            case R.id.click_delete:
                deletePassword();
                break;
        }
    }

    /**
     * The listener fires only when the size reaches exactly six. Example: tapping 1,2,3,4,5,6
     * delivers "123456". A seventh tap makes the size 7, which triggers no further callback and
     * leaves the display unchanged, because fillInPasswordView ignores indices past 5. The dialog
     * is not closed here.
     */
    private void addPassword(String pwd) {
        currentPassword.add(pwd);

        // The display is refreshed before the callback, so the sixth digit is already visible when
        // the listener runs.
        fillInPasswordView();

        if (currentPassword.size() == 6) {
            if (onPayPasswordInputCompleteListener != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    builder.append(currentPassword.get(i));
                }
                onPayPasswordInputCompleteListener.onInputComplete(PayOrderCheckPasswordInputDialog.this, builder.toString());
            }
        }
    }

    /**
     * Removes all digits at once, so a mistyped code must be entered again from the start.
     */
    private void deletePassword() {
        currentPassword.clear();

        fillInPasswordView();
    }

    /**
     * Blanks all six cells first so cells beyond the current length are cleared after a delete,
     * then refills them from the list in order.
     */
    private void fillInPasswordView() {
        pwd1.setText("");
        pwd2.setText("");
        pwd3.setText("");
        pwd4.setText("");
        pwd5.setText("");
        pwd6.setText("");

        for (int i = 0; i < currentPassword.size(); i++) {
            if (i == 0) {
                pwd1.setText(currentPassword.get(i));
            } else if (i == 1) {
                pwd2.setText(currentPassword.get(i));
            } else if (i == 2) {
                pwd3.setText(currentPassword.get(i));
            } else if (i == 3) {
                pwd4.setText(currentPassword.get(i));
            } else if (i == 4) {
                pwd5.setText(currentPassword.get(i));
            } else if (i == 5) {
                pwd6.setText(currentPassword.get(i));
            }
        }
    }


    /**
     * Without a listener, six digits can be typed but nothing happens.
     */
    private OnPayPasswordInputCompleteListener onPayPasswordInputCompleteListener;

    public PayOrderCheckPasswordInputDialog setOnPayPasswordInputCompleteListener(OnPayPasswordInputCompleteListener onPayPasswordInputCompleteListener) {
        this.onPayPasswordInputCompleteListener = onPayPasswordInputCompleteListener;
        return this;
    }

    /**
     * Receives the dialog so the caller can dismiss it after handling the code.
     */
    public interface OnPayPasswordInputCompleteListener {
        public void onInputComplete(PayOrderCheckPasswordInputDialog dialog,String pwd);
    }


}
