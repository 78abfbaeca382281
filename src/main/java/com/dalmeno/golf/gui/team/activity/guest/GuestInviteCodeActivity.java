/*
 * Shows an activity's guest entry code, which is simply the activity key printed as a number, and
 * lets the organiser share it or try it out. The key and the activity name come from the launching
 * Intent and survive recreation through the saved state. The notice text holds a green clickable
 * phrase that opens GuestInputCodeActivity with this code prefilled. The title bar's right image
 * is set to a share icon, and tapping it opens ShareDialog with the name, code, a share URL and a
 * 100×100 background image.
 */
package com.dalmeno.golf.gui.team.activity.guest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

/**
 * 嘉宾邀赛码
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_guest_invite_code)
public class GuestInviteCodeActivity extends BasicActivity {

	private long mActivityKey;
	private String mActivityName;

	@InjectView
	private TextView tv_join_code;
	@InjectView
	private TextView tv_notice;

	public static void start(Context ctx, long activityKey, String activityName) {
		Intent intent = new Intent(ctx, GuestInviteCodeActivity.class);
		intent.putExtra("activityKey", activityKey);
		intent.putExtra("activityName", activityName);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Defaults to -1 when the extra is missing, so the screen would then show "-1" as the
			// code.
			mActivityKey = getIntent().getLongExtra("activityKey", -1);
			mActivityName = getIntent().getStringExtra("activityName");
		} else {
			// Bundle.getLong returns 0 if the key is absent from the saved state.
			mActivityKey = savedInstanceState.getLong("activityKey");
			mActivityName = savedInstanceState.getString("activityName");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("activityKey", mActivityKey);
		outState.putString("activityName", mActivityName);
	}

	@InjectInit
	private void init() {
		initTitle("嘉宾参赛码");
		setRightImageSrc(R.drawable.white_share);
		tv_join_code.setText(mActivityKey + "");
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("说明：系统为每个活动生成唯一“嘉宾参赛码”，嘉宾在");
		// Start offset of the clickable phrase, taken before that phrase is appended.
		int len = ssb.length();
		ssb.append("我的球队-嘉宾通道");
		ssb.append("中输入该码，可直达嘉宾报名页，完成活动报名与付款。");
		// 9 is the length of the phrase appended just after len, so the span covers exactly that
		// phrase; INCLUSIVE_EXCLUSIVE also takes in text inserted at its start but not at its end.
		ssb.setSpan(new GuestWayClickSpan(), len, len + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
		// phrase would not react.
		tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
		tv_notice.setText(ssb);
	}

	/**
	 * Only the title bar's right image, which init sets to the share icon, is handled; every other
	 * id falls through and is ignored.
	 */
	public void click(View v) {
		switch (v.getId()) {
			case R.id.iv_second_menu_right:
				ShareDialog.share(this,
						getSupportFragmentManager(),
						mActivityName + "活动嘉宾参赛码",
						"您的嘉宾参赛码是" + mActivityKey,
						URLUtils.getActivityCodeShareUrl(mActivityKey),
						URLUtils.getActivityBackgroundImageUrl(mActivityKey, 100, 100),
						new ShareUtils.LogListener(this));
				break;
		}
	}

	private class GuestWayClickSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			// Passes the key as decimal text so the input screen shows it in its code field.
			GuestInputCodeActivity.start(GuestInviteCodeActivity.this, mActivityKey + "");
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Overriding without calling super drops ClickableSpan's default link styling, so the
			// phrase is only recoloured green and not underlined.
			ds.setColor(getResources().getColor(R.color.app_green));
		}
	}
}
