/*
 * Changes the logged-in user's password. The three password fields carry annotations that a
 * Validator, created in init, checks in their order values. The finish button starts validation;
 * on success, the stored mobile, the current password and the confirmed new password are posted to
 * the reset URL. A successful reply clears the cached user and stored credentials, then goes back
 * and opens MainActivity. The checkbox switches all three fields between visible and masked text.
 */
package com.dalmeno.golf.fragments;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.verification.Rule;
import com.android.pc.ioc.verification.Validator;
import com.android.pc.ioc.verification.annotation.ConfirmPassword;
import com.android.pc.ioc.verification.annotation.Password;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.LinkedHashMap;

/**
 * 修改密码
 */
@InjectLayer(parent = R.id.common, value = R.layout.reset_password)
public class Reset_Password_Activity extends BasicActivity implements
		Validator.ValidationListener {
	@InjectAll
	Views v;

	/**
	 * The current password must be 6 to 20 characters after trimming; this rule is checked first
	 * (order 1).
	 */
	@InjectView
	@TextRule(order = 1, minLength = 6, maxLength = 20, trim = true, messageResId = R.string.old_pwd_error)
	private EditText et_present_pwd;

	@InjectView
	@Password(order = 2, minLength = 6, maxLength = 20, trim = true, messageResId = R.string.pwd_error)
	private EditText et_new_pwd;

	/**
	 * The confirmation rule runs third (order 3), after the new-password length rule.
	 */
	@InjectView
	@ConfirmPassword(order = 3, messageResId = R.string.confirm_pwd_error)
	private EditText et_confirm_pwd;

	Validator validator;

	@InjectInit
	private void init() {
		initTitle(R.string.reset_password);
		// validate() later reports back to this object through either onValidationFailed or
		// onValidationSucceeded.
		validator = new Validator(this);
		validator.setValidationListener(this);
		addActivity(this);

	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			validator.validate();
			break;
		case R.id.cb_rp:
			if (this.v.cb_rp.isChecked()) {
				this.v.cb_rp
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				et_present_pwd
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				// Moves the caret past the last character after the input type change; for an
				// 8-character entry it goes to position 8. The same step repeats for each field in
				// both branches.
				Editable etext1 = et_present_pwd.getText();
				int position1 = etext1.length();
				Selection.setSelection(etext1, position1);
				et_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Editable etext2 = et_new_pwd.getText();
				int position2 = etext2.length();
				Selection.setSelection(etext2, position2);
				et_confirm_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Editable etext3 = et_confirm_pwd.getText();
				int position3 = etext3.length();
				Selection.setSelection(etext3, position3);
			} else {
				this.v.cb_rp
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				// The masked mode combines the class, normal and password flags, so the text is
				// hidden again.
				et_present_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_NORMAL
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Editable etext1 = et_present_pwd.getText();
				int position1 = etext1.length();
				Selection.setSelection(etext1, position1);

				et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_NORMAL
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Editable etext2 = et_new_pwd.getText();
				int position2 = etext2.length();
				Selection.setSelection(etext2, position2);

				et_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_NORMAL
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Editable etext3 = et_confirm_pwd.getText();
				int position3 = etext3.length();
				Selection.setSelection(etext3, position3);
			}
			break;
		}
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// Shows the failing rule's message and, when the failing view is an EditText, moves focus
		// to it.
		showToast(failedRule.getFailureMessage());
		if (failedView instanceof EditText) {
			failedView.requestFocus();
		}
	}

	@Override
	public void onValidationSucceeded() {
		// An existing map is reused, so these three keys overwrite any earlier values under the
		// same names.
		if (refreshParams == null)
			refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("mobile", App.app.getData("mobile"));
		refreshParams.put("passWord", et_present_pwd.getText().toString().trim());
		// Both passwords are trimmed, and the new password is read from the confirmation field.
		refreshParams.put("newPassWord", et_confirm_pwd.getText().toString().trim());
		refreshCurrentList(GlobalValue.URL_USER_RESETPASSWORD, refreshParams, 0);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		dismissProgressDialog();
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
			case 0:
				CommonBean bean = JsonUtils.getBean(r.getContentAsString(),
						CommonBean.class, String.class);
				// The cached user and stored login keys are cleared only on success. The server
				// message is shown whether the change succeeded or not.
				if (bean.isSuccess()) {
					GlobalValue.user = null;
					App.app.deleteData("mobile");
					App.app.deleteData("password");
					back();
					switchActivity(MainActivity.class);
				}
				showToast(bean.getMessage());
				break;
			}
		}
	}

	/**
	 * The title, finish button and checkbox all send clicks to click, but only the button and
	 * checkbox ids have cases there.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_title;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button btn_finish;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private CheckBox cb_rp;
	}
}
