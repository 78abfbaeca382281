/*
 * Shows the screen where the caddie learns that scoring for the named player is finished, with a
 * money-bag image on the right of the title bar. The player name comes in through the intent from
 * start and is kept across recreation in the saved-state bundle. Once the views are injected, the
 * name is written into the finish text.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/** 当没有红包时，进入此activity界面 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_caddie_finish)
public class CaddieScoreFinishNoRewardActivity extends BasicActivity {
	@InjectView
	private TextView tv_finish;

	private String playerName;

	/**
	 * Use this to open the screen. The name is stored under the "playerName" key, which onCreate
	 * reads back.
	 */
	public static void start(Context context, String playerName) {
		Intent intent = new Intent(context, CaddieScoreFinishNoRewardActivity.class);
		intent.putExtra("playerName", playerName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the name comes from the bundle written in onSaveInstanceState; on a
		// first launch it comes from the intent. If neither holds one, the field stays null and
		// the text shows "null".
		if (savedInstanceState != null) {
			playerName = savedInstanceState.getString("playerName");
		} else {
			playerName = getIntent().getStringExtra("playerName");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("playerName", playerName);
	}

	@InjectInit
	private void init() {
		initTitle("完成记分");
		setRightImageSrc(R.drawable.ic_money_bag);
		// Uses the playerName that onCreate has already set.
		tv_finish.setText("你已完成替客户 " + playerName + " 记分的工作。");
	}

	/** 点击红包按钮 */
	private void click(View v) {
		CaddieRewardListActivity.start(this);
	}

}
