/*
 * Full-screen six-digit payment password keypad that shows a description and an amount, both
 * passed in its arguments. Digit keys append to a list mirrored into six TextViews, delete clears
 * the list, and the cancel key dismisses the dialog. When the sixth digit arrives, the joined code
 * goes to an OnPayPasswordInputCompleteListener. PayDialog.showPay uses this dialog on its balance
 * route, where the listener dismisses it, hashes the code and starts the balance payment.
 */
package com.dalmeno.golf.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeno.golf.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayPasswordInputDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Description text read from the arguments and shown in pay_info.
     */
    private String payInfo;

    private TextView pwd1,pwd2,pwd3,pwd4,pwd5,pwd6;
    /**
     * Digits in the order typed; entry i is shown in pwd(i+1).
     */
    private List<String> currentPassword = new ArrayList<>();
    private BigDecimal payMoney;
    private TextView payInfoTextView;
    private TextView payMoneyCountTextView;

    /**
     * Both values go into the arguments, so they come back when the fragment is recreated.
     */
    public static PayPasswordInputDialog newInstance(String payInfo,BigDecimal payMoney) {
        PayPasswordInputDialog payPwdInputDialog = new PayPasswordInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("payInfo",payInfo);
        bundle.putSerializable("payMoney",payMoney);
        payPwdInputDialog.setArguments(bundle);
        return  payPwdInputDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payInfo = getArguments().getString("payInfo");
        payMoney = (BigDecimal) getArguments().getSerializable("payMoney");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_input_pay_password,container,false);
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

        payInfoTextView = (TextView) view.findViewById(R.id.pay_info);
        payMoneyCountTextView = (TextView) view.findViewById(R.id.pay_money_count);

        view.findViewById(R.id.cancle).setOnClickListener(this);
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

        payInfoTextView.setText(payInfo);
        // A null amount is shown as ￥0.00. Otherwise BigDecimal's own string is used, keeping its
        // scale: 12.50 shows as ￥12.50 and 12.5 as ￥12.5.
        payMoneyCountTextView.setText("￥" + (payMoney == null ? "0.00" : (payMoney + "")));
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized in onResume, once the dialog window exists, to cover the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses the dialog without notifying the listener; each digit key appends one
        // character, and delete clears the whole entry.
        switch (v.getId()) {
            case R.id.cancle:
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
     * Notifies only when the size reaches exactly six. For example, 9,8,7,6,5,4 delivers "987654".
     * Further taps grow the list past six without another callback or any visible change. The
     * dialog stays open until the listener dismisses it.
     */
    private void addPassword(String pwd) {
        currentPassword.add(pwd);

        // Refreshing before the callback makes the sixth digit visible while the listener runs.
        fillInPasswordView();

        if (currentPassword.size() == 6) {
            if (onPayPasswordInputCompleteListener != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    builder.append(currentPassword.get(i));
                }
                onPayPasswordInputCompleteListener.onInputComplete(PayPasswordInputDialog.this, builder.toString());
            }
        }
    }

    /**
     * Clears every digit, not just the last one typed.
     */
    private void deletePassword() {
        currentPassword.clear();

        fillInPasswordView();
    }

    /**
     * Clears all six cells before refilling, so shortening the list never leaves stale digits on
     * screen.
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
     * Null until setOnPayPasswordInputCompleteListener is called; a complete code is then silently
     * ignored.
     */
    private OnPayPasswordInputCompleteListener onPayPasswordInputCompleteListener;

    public PayPasswordInputDialog setOnPayPasswordInputCompleteListener(OnPayPasswordInputCompleteListener onPayPasswordInputCompleteListener) {
        this.onPayPasswordInputCompleteListener = onPayPasswordInputCompleteListener;
        return this;
    }

    /**
     * Passes the dialog back so the caller can dismiss it, as showPay does before hashing the
     * code.
     */
    public interface OnPayPasswordInputCompleteListener {
        public void onInputComplete(PayPasswordInputDialog dialog,String pwd);
    }


}
