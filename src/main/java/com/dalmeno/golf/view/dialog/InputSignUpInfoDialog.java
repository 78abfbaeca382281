/*
 * Collects a name, a mobile number, an almost value, a sex and a member-or-guest choice in a
 * bottom dialog, prefilled from the values given to newInstance. onViewCreated first injects the
 * annotated views and binds their listeners through Handler_Inject, then attaches itself as a
 * TextWatcher and fills the fields. Every text edit and radio change runs updateCommitState, which
 * enables the commit view only when all five inputs are present. A commit click parses the input
 * and passes it to OnCommitListener.onCommit, and canceling the dialog reports to the same
 * listener's onCancel.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.utils.AppUtils;

import java.math.BigDecimal;

/**
 * 报名时填写用户信息dialog
 */
public class InputSignUpInfoDialog extends BaseDialogFragment implements TextWatcher, DialogInterface {

    /**
     * Prefill values read from the arguments in onCreate; commit reads the widgets, not these
     * fields.
     */
    private String userName;
    private int sex;
    private BigDecimal almost;
    private String mobile;
    private OnCommitListener onCommitListener;

    /**
     * Handler_Inject binds the click or check listener to the method named in the string, so
     * renaming onClick or onCheckChange means updating these annotations as well.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View iv_click_close;
    @InjectView(binders = @InjectBinder(listeners = OnCompoundChecked.class, method = "onCheckChange"))
    private RadioButton rb_member;
    @InjectView(binders = @InjectBinder(listeners = OnCompoundChecked.class, method = "onCheckChange"))
    private RadioButton rb_guest;
    @InjectView(binders = @InjectBinder(listeners = OnCompoundChecked.class, method = "onCheckChange"))
    private RadioButton rb_male;
    @InjectView(binders = @InjectBinder(listeners = OnCompoundChecked.class, method = "onCheckChange"))
    private RadioButton rb_female;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View tv_commit;
    @InjectView
    private EditText et_input_mobile;
    @InjectView
    private EditText et_input_almost;
    @InjectView
    private EditText et_input_name;


    /**
     * almost is stored as a Serializable and may be null, in which case the almost field starts
     * empty.
     */
    public static InputSignUpInfoDialog newInstance(String userName, int sex, BigDecimal almost ,String mobile) {
        InputSignUpInfoDialog inputSignUpInfoDialog = new InputSignUpInfoDialog();
        Bundle args = new Bundle();
        args.putString("userName", userName);
        args.putInt("sex", sex);
        args.putSerializable("almost", almost);
        args.putString("mobile", mobile);
        inputSignUpInfoDialog.setArguments(args);
        return inputSignUpInfoDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the prefill values keep their defaults: null strings and sex 0.
        if (getArguments() != null) {
            userName = getArguments().getString("userName");
            sex = getArguments().getInt("sex");
            almost = (BigDecimal) getArguments().getSerializable("almost");
            mobile = getArguments().getString("mobile");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_input_sign_up_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must run first, because the injected fields are null until it does and every
        // line below uses them.
        Handler_Inject.injectFragment(this, view);
        // The watchers are attached before the setText calls, so prefilling already runs
        // updateCommitState through afterTextChanged.
        et_input_almost.addTextChangedListener(this);
        et_input_mobile.addTextChangedListener(this);
        et_input_name.addTextChangedListener(this);

        et_input_name.setText(userName);
        if (!TextUtils.isEmpty(userName)) {
            // Puts the cursor after the prefilled name.
            et_input_name.setSelection(userName.length());
        }
        // compareTo ignores scale, so both -10000 and -10000.00 leave the field empty. Any other
        // value is shown in the form AppUtils.getAlmostDisplay returns.
        if (almost != null && almost.compareTo(new BigDecimal(-10000)) != 0) {
            et_input_almost.setText(AppUtils.getAlmostDisplay(almost));
        }
        et_input_mobile.setText(mobile);
        // A sex that matches neither constant leaves both buttons unchecked, which keeps commit
        // disabled until the user picks one.
        rb_male.setChecked(sex == UserLogin.TYPE_MALE);
        rb_female.setChecked(sex == UserLogin.TYPE_FEMALE);

        // Runs once more after the radio buttons are set, because the watcher calls above ran
        // before them and setChecked fires no change when the state stays the same.
        updateCommitState();
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full width and docked at the bottom of the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * All four radio buttons lead to the same recheck, both when a button is checked and when it
     * is unchecked.
     */
    void onCheckChange(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.rb_male:
                updateCommitState();
                break;
            case R.id.rb_female:
                updateCommitState();
                break;
            case R.id.rb_member:
                updateCommitState();
                break;
            case R.id.rb_guest:
                updateCommitState();
                break;
        }
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_click_close:
                dismiss();
                break;
            case R.id.tv_commit:
                // Shadows the sex field. The value -1 marks no selection, though the disabled
                // commit view normally stops a click from reaching here without one.
                int sex = -1;
                if (rb_female.isChecked()) {
                    sex = UserLogin.TYPE_FEMALE;
                } else if (rb_male.isChecked()) {
                    sex = UserLogin.TYPE_MALE;
                }
                // 0 for member, 1 for guest, and -1 when neither is checked.
                int identify = -1;
                if (rb_member.isChecked()) {
                    identify = 0;
                } else if (rb_guest.isChecked()) {
                    identify = 1;
                }
                // Commit does not dismiss the dialog; the listener gets the dialog so it can close
                // it once it accepts the values.
                if (onCommitListener != null) {
                    // The almost text is parsed with new BigDecimal, so it must be a plain decimal
                    // number. The enable check only requires it to be non-empty, so text that does
                    // not parse asks for the handicap again and leaves the dialog open.
                    BigDecimal almostValue;
                    try {
                        almostValue = new BigDecimal(et_input_almost.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "请输入差点", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    onCommitListener.onCommit(this, et_input_name.getText().toString().trim(), sex,
                            almostValue,
                            et_input_mobile.getText().toString().trim(),
                            identify);
                }
                break;
        }
    }

    /**
     * Each text is trimmed first, so text made only of spaces counts as empty. For example, name
     * Li, a filled mobile, almost of two spaces, and guest and male checked leaves commit disabled
     * until almost gets a non-blank value.
     */
    private void updateCommitState() {
        if (!TextUtils.isEmpty(et_input_name.getText().toString().trim())
                && !TextUtils.isEmpty(et_input_mobile.getText().toString().trim())
                && !TextUtils.isEmpty(et_input_almost.getText().toString().trim())
                && (rb_guest.isChecked() || rb_member.isChecked())
                && (rb_male.isChecked() || rb_female.isChecked())) {
            tv_commit.setEnabled(true);
        } else {
            tv_commit.setEnabled(false);
        }
    }

    /**
     * Only afterTextChanged does any work; these two methods exist because TextWatcher requires
     * them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCommitState();
    }

    /**
     * Reached when the dialog itself is canceled, such as by the back key. cancel() below
     * dismisses directly and does not come here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCommitListener != null) {
            onCommitListener.onCancel(this);
        }
    }

    /**
     * Returns this for chaining. The listener is kept only in a field, so it must be set again on
     * a recreated fragment.
     */
    public InputSignUpInfoDialog setOnCommitListener(OnCommitListener onCommitListener) {
        this.onCommitListener = onCommitListener;
        return this;
    }

    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * Extends OnCancelListener so one object handles both the commit and the cancel outcome.
     */
    public interface OnCommitListener extends DialogInterface.OnCancelListener {
        void onCommit(InputSignUpInfoDialog dialog, String name, int sex, BigDecimal almost, String mobile, int identify);
    }
}
