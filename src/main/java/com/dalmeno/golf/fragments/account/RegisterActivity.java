/*
 * Handles the first registration step: it requests an SMS code for an 11-character number and then
 * checks the typed code before opening SetPwdActivity. A code request is sent as key 0 with isreg
 * "1". A successful reply starts the button's countdown and stores the returned code in the static
 * GlobalValue.code, which the next step compares against. The number is checked only by its
 * length, so "12345678901" passes.
 */
package com.dalmeno.golf.fragments.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.view.TimeButton;

import java.util.LinkedHashMap;

/**
 * 注册
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.fragment_register)
public class RegisterActivity extends BasicActivity {

	private String phone;

	private String code;
	private String userName;

	@InjectAll
	Views v;

	@InjectInit
	private void init(){
		//设置验证码按钮的状态
		v.btn_register_get.setAfterBg(R.drawable.tv_style_gray);
		v.btn_register_get.setBeforBg(R.drawable.tv_style_green);
		initTitle(R.string.register);
		addActivity(this);

	}

	private void click(View view){
		switch(view.getId()){
			case R.id.btn_register_next:
				//跳转到下一步
				phone = v.et_register_phone.getText().toString();
				// Only the length is checked here: "13812345678" passes and "1381234567" is
				// refused.
				if(phone.length() != 11){
					showToast(R.string.phone_error);
					return;
				}
				code = v.et_register_code.getText().toString();
				if(TextUtils.isEmpty(code)) {
					showToast(R.string.code_not_null);
					return;
				}
				// Compared with the code from the last successful request stored in GlobalValue;
				// if none is stored, equals returns false and the toast is shown.
				if(code.equals(GlobalValue.code)) {
					Intent intent = new Intent(this, SetPwdActivity.class);
					intent.putExtra("mobile", phone);
					intent.putExtra("code", code);
					startActivity(intent);
				}else{
					showToast(R.string.code_if);
					return;
				}
				break;
			case R.id.btn_register_get:
				//获取验证码
				phone = v.et_register_phone.getText().toString();
				if(phone.length() != 11){
					showToast(R.string.phone_error);
					// A wrong length clears the run flag, and a valid one leaves it for the reply
					// to set.
					v.btn_register_get.setRun(false);
				}else{
					refreshParams = new LinkedHashMap<String, String>();
					refreshParams.put("mobile", phone);
					refreshParams.put("isreg", "1");
					refreshCurrentList(GlobalValue.URL_USER_GETCODE, refreshParams, 0);
				}
				break;
		}
	}

	@InjectHttp
	private void result(ResponseEntity r){
		dismissProgressDialog();
		if(r.getStatus() == 0) {
			switch (r.getKey()) {
				case 0:
					CommonBean<String> bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, String.class);
					// The countdown starts only after the server reports success, and a failure
					// shows the server's message instead.
					if(bean.isSuccess()) {
						v.btn_register_get.setRun(true);
						GlobalValue.code = bean.getMessage();
					}else{
						showToast(bean.getMessage());
					}
					break;
			}
		}
	}

	class Views{

		private EditText et_register_phone;

		private EditText et_register_code;

		@InjectBinder(listeners = {OnClick.class},method = "click")
		private TimeButton btn_register_get;

		@InjectBinder(listeners = {OnClick.class},method = "click")
		private View btn_register_next;

		private TextView tv_title;

	}

}
