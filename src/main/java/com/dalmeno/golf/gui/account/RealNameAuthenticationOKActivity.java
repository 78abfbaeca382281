/*
 * Shows the current real-name status by fetching it from the server when the screen starts. State
 * 0 shows the checking text. State 1 shows success and a button to the account screen. Any other
 * value shows the failure block with a redo button. Whenever a record is returned, the name and ID
 * number are displayed whatever the state. Each button's click listener is set only in the branch
 * that shows it, so onClick can fire only for a visible button.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.RealNameAuthentication;
import com.dalmeno.golf.bean.RealNameResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common,value = R.layout.activity_real_name_authentication_ok)
public class RealNameAuthenticationOKActivity extends BasicActivity implements View.OnClickListener {
	@InjectView
	private TextView tv_real_name, tv_id_card_number, tv_click_redo, tv_go_account,tv_success,tv_checking;
	@InjectView
	private LinearLayout ll_fail;
	@InjectInit
	private void init() {
		initTitle("实名认证");
		// The status is always fetched here rather than received from the submitting screen.
		getRealName();
	}
	
	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, RealNameAuthenticationOKActivity.class);
		ctx.startActivity(intent);
	}

	/**提交成功  请求认证详细**/
	public void getRealName() {
		UserAPI userAPI = APIFactory.get(UserAPI.class);
		userAPI.getUserRealName(App.app.getUserId_2(), new PrintMessageCallback<RealNameResponse>() {
			@Override
			public void onSuccess(RealNameResponse result) {
				if (result.isPackSuccess()) {
					RealNameAuthentication realNameAuthentication = result.getRealNameAuthentication();
					// A null record leaves every view as the layout defines it, with no message.
					if (realNameAuthentication != null) {
						if (realNameAuthentication.state == 0) {//审核中
							tv_checking.setVisibility(View.VISIBLE);
							tv_success.setVisibility(View.GONE);
							ll_fail.setVisibility(View.GONE);
						} else if (realNameAuthentication.state == 1) {//成功
							tv_checking.setVisibility(View.GONE);
							tv_success.setVisibility(View.VISIBLE);
							ll_fail.setVisibility(View.GONE);
							tv_go_account.setVisibility(View.VISIBLE);
							// This listener is set only for state 1, so the account button does
							// nothing in other states.
							tv_go_account.setOnClickListener(RealNameAuthenticationOKActivity.this);
						}else {//失败
							tv_checking.setVisibility(View.GONE);
							tv_success.setVisibility(View.GONE);
							ll_fail.setVisibility(View.VISIBLE);
							// This listener is set only in the failure branch, for states other
							// than 0 and 1.
							tv_click_redo.setOnClickListener(RealNameAuthenticationOKActivity.this);
						}
						tv_real_name.setText(realNameAuthentication.name);
						String idNum = realNameAuthentication.idCard;
						tv_id_card_number.setText(idNum);
					}
				} else {
					showToast(result.getPackResultMsg());
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_account:
			// Opens the account screen without finishing, so Back returns here.
			PersonalAccountActivity.start(this);
			break;
		case R.id.tv_click_redo:
			// Finishing here means a new submission opens a fresh result screen, not a stale one.
			RealNameAuthenticationActivity.start(this);
			finish();
			break;
		}
	}
}
