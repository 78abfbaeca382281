/*
 * Settings screen whose three text rows are bound by the injection library to click(View). click
 * switches on the view id and opens message settings or shield management, or logs out. Logout
 * clears the stored user, disconnects the chat SDK, and restarts MainActivity in a fresh task.
 */
package com.dalmeno.golf.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.chat.SystemSettingActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.RongIMUtils;

/**
 * 设置：消息设置、屏蔽管理、退出登录
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_setting)
public class SettingActivity extends BasicActivity {
	/**
	 * Filled by the injection library; its annotated fields are what connect the rows to click.
	 */
	@InjectAll
	Views v;

	/**
	 * Starts this screen from any Context, with no extras needed.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingActivity.class));
	}

	@InjectInit
	private void init() {
		initTitle("设置");
	}

	public void click(View view) {
		switch (view.getId()) {
			case R.id.tv_msg_setting:
				SystemSettingActivity.start(this);
				break;
			case R.id.tv_shield_manage:
				ShieldManagerActivity.start(this);
				break;
			case R.id.tv_logout:
				// 退出登录：清除当前用户，断开融云，回到未登录的主界面
				UserProvider.clearCurrentLoginUser();
				RongIMUtils.logout();
				// NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
				// Back cannot return to screens of the logged-out user. finish() then closes this
				// screen as well.
				startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
				break;
		}
	}

	/**
	 * Each field's OnClick listener calls click(View), which tells the rows apart by view id.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_msg_setting;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_shield_manage;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_logout;
	}
}
