package com.dalmeno.golf.gui.match;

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

/*
 * 球队报名成功
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_sign_up_success)
public class TeamSignUpSuccessActivity extends BasicActivity implements View.OnClickListener {

	@InjectView
	private TextView tv_click_i_know, textView;
	private long mMatchKey;
	private long activityKey;

	public static void start(Context context, long activityKey, long matchKey) {
		Intent starter = new Intent(context, TeamSignUpSuccessActivity.class);
		starter.putExtra("matchKey", matchKey);
		starter.putExtra("activityKey", activityKey);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {

			// Either key is -1 if the activity was launched without going through start and the
			// extra is missing.
			mMatchKey = getIntent().getLongExtra("matchKey", -1);
			activityKey = getIntent().getLongExtra("activityKey", -1);
		} else {
			mMatchKey = savedInstanceState.getLong("matchKey");
			activityKey = savedInstanceState.getLong("activityKey");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("matchKey", mMatchKey);
		outState.putLong("activityKey", activityKey);
	}

	@InjectInit
	private void init() {

		initTitle("球队报名");

		tv_click_i_know.setOnClickListener(this);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("该赛事正在火热报名中，您已在报名球队内部创建队际赛报名页，赶快去");
		// The offset is taken before "查看" is appended, so the span from start to start + 2 covers
		// exactly those two characters and not the trailing "吧！".
		int start = ssb.length();
		ssb.append("查看");
		ssb.append("吧！");
		ssb.setSpan(new DetailsClickSpan(), start, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(ssb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_click_i_know:
			finish();
			break;
		}
	}

	/**
	 * As an inner class, it reads the keys it passes from the activity at tap time.
	 */
	private class DetailsClickSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			MatchDetialsFromActivityActivity.start(TeamSignUpSuccessActivity.this, mMatchKey, activityKey);

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Overrides the default draw state without calling super, so the link text gets the
			// app green colour but no underline.
			ds.setColor(getResources().getColor(R.color.app_green));
		}
	}
}
