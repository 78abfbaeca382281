/*
 * Shows another user's profile and lets the signed-in user set a remark name, phone number and
 * note for that user, or follow them. Every request goes through the base class's
 * refreshCurrentList with a numeric key (0 load profile, 1 save remarks, 2 follow), and the single
 * result(ResponseEntity) callback switches on that key to pick how to parse and display the reply.
 * The intent extras set by start() supply the other user's id and a flag for showing the chat
 * section.
 */
package com.dalmeno.golf.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.Remark;
import com.dalmeno.golf.bean.User;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.LinkedHashMap;

/**
 * 用户的信息页面
 */
@InjectLayer(parent = R.id.common, value = R.layout.information_page)
public class InfomationPage extends BasicActivity {
	@InjectAll
	Views v;

	/**
	 * Shared by every profile load: the same placeholder appears while loading, for an empty URL
	 * and on failure, images are cached on disk, and loaded ones fade in over 300 ms.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tu11111).showImageForEmptyUri(R.drawable.tu11111).showImageOnFail(R.drawable.tu11111).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300)).build();

	private String otherId, key;

	/**
	 * objString is the other user's id; key decides whether the chat section is shown in init().
	 */
	public static void start(Context context, String objString, String key) {
		Intent intent = new Intent(context, InfomationPage.class);
		intent.putExtra("otherId", objString);
		intent.putExtra("key", key);
		context.startActivity(intent);
	}

	@InjectInit
	private void init() {
		// The right-hand title button, labelled confirm, is the save action handled as
		// tv_second_menu_right in click().
		initTitle(R.string.information_page); 
		initRight(R.string.confirm);
		otherId = getIntent().getStringExtra("otherId");
		key = getIntent().getStringExtra("key");
		// Only the exact string "1" shows the chat section; any other value hides it.
		if(key.equals("1")) {
			v.ll_chat_person.setVisibility(View.VISIBLE);
		} else {
			v.ll_chat_person.setVisibility(View.GONE);
		}
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("userId", "" + App.app.getUserId_2());
		refreshParams.put("otherUserId", otherId);
		// Key 0 routes the reply to the profile branch of result().
		refreshCurrentList(GlobalValue.URL_USER_OTHER, refreshParams, 0);

	}

	/** 点击事件 */
	private void click(View v) {
		switch (v.getId()) {
		case R.id.tv_second_menu_right :
			// The save proceeds when at least one of the three fields has text; if all are empty
			// only a toast is shown.
			if(TextUtils.isEmpty(this.v.et_remarkname.getText().toString())&&TextUtils.isEmpty(this.v.et_phonenum.getText().toString())&&TextUtils.isEmpty(this.v.et_otherinfo.getText().toString())) {
				showToast(R.string.entry_remarkname);
			} else {
				// A fresh map holds only the fields that have text. For example, with only the
				// phone filled the request carries userId, otherUserId and userMobile, and the
				// remark name and note keys are left out.
				refreshParams = new LinkedHashMap<String, String>();
				refreshParams.put("userId", "" + App.app.getUserId_2());
				refreshParams.put("otherUserId", otherId);
				if(!TextUtils.isEmpty(this.v.et_remarkname.getText().toString())) {
					refreshParams.put("userremarks", this.v.et_remarkname.getText().toString());
				}
				if(!TextUtils.isEmpty(this.v.et_phonenum.getText().toString())) {
					refreshParams.put("userMobile", this.v.et_phonenum.getText().toString());
				}
				if(!TextUtils.isEmpty(this.v.et_otherinfo.getText().toString())) {
					refreshParams.put("userSign", this.v.et_otherinfo.getText().toString());
				}

				// Key 1 routes the reply to the remark branch; the progress dialog is dismissed at
				// the start of result().
				refreshCurrentList(GlobalValue.URL_UPDATAUSERREMARKS, refreshParams, 1);
				showProgressDialog(getString(R.string.updating_remark));
			}
			break;
		case R.id.rl_personalpage: //个人主页
			Intent intent = new Intent(this, MineAttentionActivity.class);
			intent.putExtra("userId", otherId);
			startActivity(intent);
			break;
		case R.id.btn_add_friends://添加为好友
			refreshParams = new LinkedHashMap<String, String>();
			refreshParams.put("userId", "" + App.app.getUserId_2());
			refreshParams.put("otherUserId", otherId);
			// Key 2 routes the reply to the branch that just shows the server's message.
			refreshCurrentList(GlobalValue.URL_USER_SAVEFOLLOW, refreshParams, 2);
			break;
		}
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		dismissProgressDialog();
		CommonBean info;
		// Only status 0 is handled; any other status leaves the page unchanged apart from the
		// dismissed dialog.
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
			case 0: //用户信息
				CommonBean<User> bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, User.class);
				if(bean != null && bean.isSuccess()) {
					// Both the remark-name view and the name view are filled with the user name
					// here; the remark view is overwritten later only after a successful save.
					v.tv_info_remarkname.setText(bean.getRows().getUserName());
					v.tv_info_name.setText(bean.getRows().getUserName());
					v.tv_info_almost.setText(bean.getRows().getAlmost());
					v.tv_info_info.setText(bean.getRows().getUserSign());
					ImageLoader.getInstance().displayImage(URLUtils.getUserHeadUrl(bean.getRows().getUserId()), v.mine_head_view, options);
				}
				break;
			case 1://设置用户备注名
				CommonBean<Remark> beans = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, Remark.class);
				if(beans != null && beans.isSuccess()) {
					String remarkStr = v.et_remarkname.getText().toString();
					v.tv_info_remarkname.setText(remarkStr);
					finish();
					showToast(R.string.update_success);

				} else if (beans != null) {
					showToast(beans.getMessage());
				}

				break;
			case 2:
				// The message is shown whether the follow succeeded or not; only a null parse
				// result is skipped.
				info = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, null);
				if(info != null) {
					showToast(info.getMessage());
				}
				break;
			}
		}
	}
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout rl_personalpage;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button btn_add_friends;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_info_info,tv_info_name,tv_info_almost,tv_info_remarkname,tv_second_menu_right;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private EditText et_remarkname,et_otherinfo,et_phonenum;
		private RoundImage mine_head_view;
		private LinearLayout ll_chat_person;
	}
}
