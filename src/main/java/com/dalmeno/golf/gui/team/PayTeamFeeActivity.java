/*
 * Lets a team member pay a fee: the screen shows the team name, member name and mobile number
 * passed in the intent, checks the amount typed in, and hands a filled payment record to
 * PayDialog. The injection framework calls init once the views are bound, and init must load the
 * intent extras before any field is read.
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
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.view.dialog.PayDialog;

import java.math.BigDecimal;

@InjectLayer(parent = R.id.common,value = R.layout.activity_pay_team_fee)
public class PayTeamFeeActivity extends BasicActivity implements View.OnClickListener{
	@InjectView
	private TextView tv_team_name,tv_my_name,tv_phone_number,tv_click_pay;
	@InjectView
	private EditText et_pay_number;
	
	private TeamMember teamMember;
	private Team teamInfo;
	
	@InjectInit
	private void init(){
		initTitle("缴纳会费");
		initDate();
		if (!TextUtils.isEmpty(teamInfo.name)) {
			tv_team_name.setText(teamInfo.name);
		}
		if (!TextUtils.isEmpty(teamMember.userName)) {
			tv_my_name.setText(teamMember.userName);
		}
		if (!TextUtils.isEmpty(teamMember.mobile)) {
			tv_phone_number.setText(teamMember.mobile);
		}
		tv_click_pay.setOnClickListener(this);
	}
	private void initDate(){
		teamInfo = getIntent().getParcelableExtra("teamInfo");
		teamMember = getIntent().getParcelableExtra("teamMember");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_click_pay:
			// Each failed check ends at break, so one tap shows at most one message and opens no
			// dialog.
			if (TextUtils.isEmpty(et_pay_number.getText().toString().trim())) {
				Toast.makeText(PayTeamFeeActivity.this, "请输入会费金额", Toast.LENGTH_SHORT).show();
				break;
			}
			BigDecimal payNum;
			try {
				payNum = new BigDecimal(et_pay_number.getText().toString().trim());
			} catch (NumberFormatException e) {
				Toast.makeText(PayTeamFeeActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
				break;
			}
			// compareTo ignores scale, so 0, 0.00 and -5 are all rejected while 12.50 passes.
			if (payNum.compareTo(BigDecimal.ZERO) <= 0) {
				Toast.makeText(PayTeamFeeActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
				break;
			}
			PayInfo payInfo = new PayInfo();
			// The member's timeKey becomes the payment's source key, and the logged-in user from
			// the App singleton its user key.
			payInfo.srcKey = teamMember.timeKey;
			payInfo.userKey = App.app.getUserId_2();
			payInfo.orderType = 1;
			payInfo.money = payNum;
			PayDialog.showPay(payNum, PayTeamFeeActivity.this, getSupportFragmentManager(), payInfo, null, "缴纳会费");
			break;
		default:
			break;
		}
	}
	

}
