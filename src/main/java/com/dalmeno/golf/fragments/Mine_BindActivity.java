/*
 * Binds a phone number by means of a verification code the server sends back. Tapping the get-code
 * button checks the phone against an 11-digit mobile pattern and requests a code with key 0.
 * result stores the returned code and shows the server message. Tapping next compares the typed
 * code with the stored one, and shows a toast when no code has been received or the two differ.
 */
package com.dalmeno.golf.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.view.TimeButton;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@InjectLayer(value = R.layout.bind_phonenum, parent = R.id.common)
public class Mine_BindActivity extends BasicActivity {
	private String phone;
	private String password;
	private String code;
	/**
	 * The number must be 1, then 3, 5, 8 or 7, then nine digits, which makes 11 digits in all;
	 * "13812345678" matches, while "12812345678" fails at the second digit.
	 */
	private Pattern p = Pattern.compile("[1][3587]\\d{9}");

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TimeButton btn_forget_get;
		private EditText et_forget_code;
		private EditText et_forget_phone;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button btn_register_next;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_title;
	}

	@InjectAll
	Views v;

	@InjectInit
	private void init() {
		initTitle(R.string.mine_setting_bind);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_forget_get:
			phone = v.et_forget_phone.getText().toString();
			p = Pattern.compile("[1][3587]\\d{9}");
			// An empty phone shows the error toast and sends nothing.
			if (phone.length() != 0) {
				Matcher m = p.matcher(phone);
				// Because matches() already requires exactly 11 digits, these checks reduce to
				// "pattern fails". For example, "1381234567" has 10 digits, so the pattern fails
				// and the toast is shown.
				if (phone.length() != 11 || !m.matches()) {
					if (!TextUtils.isEmpty(phone)) {
						if (!m.matches()) {
							showToast(R.string.phone_error);
							// This break leaves the switch, so no request is sent for an invalid
							// number.
							break;
						}
					}
				}
				refreshParams = new LinkedHashMap<String, Object>();
				refreshParams.put("mobile", phone);
				refreshCurrentList(GlobalValue.URL_USER_GETCODE, refreshParams,
						0);
			} else {
				showToast(R.string.phone_error);
			}
			break;
		case R.id.btn_register_next:
			// code is null until a code reply has succeeded, so tapping next before that only
			// shows the not-null toast.
			if (TextUtils.isEmpty(code)) {
				showToast(R.string.code_not_null);
			} else {
				// 验证码的比对
				if (v.et_forget_code.getText().toString().equals(code)) {
				} else {
					showToast(R.string.code_not_error);
				}
			}
			break;
		}
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		dismissProgressDialog();
		switch (r.getStatus()) {
		case 0:
			switch (r.getKey()) {
			case 0:
				CommonBean<String> beaninfo2 = JsonUtils.getBean(
						r.getContentAsString(), CommonBean.class,
						String.class);
				if (beaninfo2.isSuccess()) {
					// On success the rows field carries the code itself; the server message is
					// shown whether or not the request succeeded.
					code = beaninfo2.getRows();
				}
				showToast(beaninfo2.getMessage());
				break;

			}
		}
	}
}
