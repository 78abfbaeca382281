/*
 * Collects a team-fee amount, checks it and opens the payment dialog for it. At init the team and
 * member are read from the launching intent and shown in the labels, and the pay button is wired
 * to onClick. A click runs three checks in turn (blank, not a number, not above zero), each ending
 * in a toast. Only input that passes all three becomes a PayInfo, which is handed to PayDialog
 * with the same amount.
 */
package com.dalmeno.golf.gui.team;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.view.dialog.PayDialog;

import java.math.BigDecimal;

/**
 * 缴纳会费
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_pay_team_fee)
public class TeamFeePaymentActivity extends BasicActivity implements View.OnClickListener {
	@InjectView
	private EditText et_pay_number;
	@InjectView
	private TextView tv_click_pay;
	@InjectView
	private TextView tv_team_name;
	@InjectView
	private TextView tv_my_name;
	@InjectView
	private TextView tv_phone_number;
	private Team teamInfo;
	private TeamMember teamMember;

	@InjectInit
	private void init() {
		initTitle("缴纳会费");
		// Must run before the reads below, because it is what assigns teamInfo and teamMember from
		// the intent extras "teamInfo" and "teamMember".
		initDate();
		if(!TextUtils.isEmpty(teamInfo.name)){
			tv_team_name.setText(teamInfo.name);
		}
		if(!TextUtils.isEmpty(teamMember.userName)){
			tv_my_name.setText(teamMember.userName);
		}
		if(!TextUtils.isEmpty(teamMember.mobile)){
			tv_phone_number.setText(teamMember.mobile);
		}
		tv_click_pay.setOnClickListener(this);
	}

	private void initDate() {
		teamInfo = getIntent().getParcelableExtra("teamInfo");
		teamMember = getIntent().getParcelableExtra("teamMember");// 得到球队队员的详细信息

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_click_pay:// 点击支付
			if (TextUtils.isEmpty(et_pay_number.getText().toString().trim())) {
				Toast.makeText(TeamFeePaymentActivity.this, "请输入会费金额", Toast.LENGTH_SHORT).show();
			} else {
				BigDecimal payNum;
				try {
					// The trimmed text is parsed exactly, so "12.50" gives 12.50, while "abc" or
					// "1,000" throws and is caught below.
					payNum = new BigDecimal(et_pay_number.getText().toString().trim());
				} catch (NumberFormatException e) {
					// 输入无法解析为金额
					Toast.makeText(TeamFeePaymentActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
					// Leaves the switch at once, so no amount check or dialog follows an
					// unparseable entry.
					break;
				}
				// compareTo ignores scale, so "0.00" counts as zero and is rejected, and "-5" is
				// rejected here too.
				if (payNum.compareTo(BigDecimal.ZERO) <= 0) {
					Toast.makeText(TeamFeePaymentActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
				} else {
					PayInfo payInfo = new PayInfo();
					// The payment's source is the member's timeKey, not the team's.
					payInfo.srcKey = teamMember.timeKey;
					payInfo.userKey = App.app.getUserId_2();
					payInfo.orderType = 1;
					payInfo.money = payNum;
					PayDialog.showPay(payNum, this, getSupportFragmentManager(), payInfo, null, teamInfo.name + " " + "会费缴纳");
				}
			}
			break;

		default:
			break;
		}
	}
}
