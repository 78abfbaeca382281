/*
 * Collects a feedback text and a mobile number, checks both through the Validator and posts them
 * to the feedback URL. Pressing the send button starts validation. The Validator then calls
 * onValidationFailed with the failing view and rule, or onValidationSucceeded, which fills
 * refreshParams and sends them under key 0. result handles key 0 by showing the server message and
 * leaving the screen when the server reports success.
 */
package com.dalmeno.golf.fragments;

import android.view.View;
import android.widget.Button;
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
import com.android.pc.ioc.verification.annotation.Regex;
import com.android.pc.ioc.verification.annotation.TextRule;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.common, value = R.layout.help_feedback)
public class FeedbackActivity extends BasicActivity implements Validator.ValidationListener {
	@InjectAll
	Views v;
	/**
	 * Input is trimmed, then it must be 11 digits: a 1, then 3, 5, 7 or 8, then nine more.
	 * "13812345678" passes; "12812345678" fails at the second digit. Order 2 runs this after the
	 * content rule.
	 */
	@InjectView
	@Regex(order=2,trim=true,pattern="[1][3578]\\d{9}",messageResId=R.string.phone_error)
	private EditText et_feedback_mobile;
	/**
	 * Order 1: the opinion needs at least one character.
	 */
	@InjectView
	@TextRule(order=1,minLength=1,messageResId=R.string.please_enter_publish_content)
	private EditText et_feedback_opinion;
	Validator validator;
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_title;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button btn_feedback_send;
	}
	
	@InjectInit
	private void init(){
		initTitle(R.string.help_feedback);
		
		// Built in init, after injection has filled the annotated fields it checks.
		validator = new Validator(this);
		validator.setValidationListener(this);
		addActivity(this);
	}
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_send:// 提交按钮
			validator.validate();
			break;

		default:
			break;
		}
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
		}
		showToast(message);
	}

	@Override
	public void onValidationSucceeded() {
		// An existing map is reused; both keys are overwritten on every send.
		if (refreshParams == null) {
			refreshParams = new LinkedHashMap<String, Object>();
		}
		refreshParams.put("contactWay", et_feedback_mobile.getText().toString().trim());
		refreshParams.put("content", et_feedback_opinion.getText().toString().trim());
		refreshCurrentList(GlobalValue.URL_USER_FEEDBACK, refreshParams, 0);
	}
	@InjectHttp
	private void result(ResponseEntity r){
		dismissProgressDialog();
		switch (r.getKey()) {
		case 0:
			if (r.getStatus() == 0) {
				CommonBean bean=JsonUtils.getBean(r.getContentAsString(), CommonBean.class, String.class);
				if (bean.isSuccess()) {
					showToast(bean.getMessage());
					back();
				}showToast(bean.getMessage());
			}
			break;

		default:
			break;
		}
	}
}
