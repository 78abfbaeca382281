/*
 * A read-only profile page for the signed-in caddie. On init and on every onRestart it fetches the
 * authentication record and shows name, ball park, number, service years, sex and avatar. The edit
 * button opens CaddieInfoEditActivity, and the reload in onRestart lets changes saved there appear
 * on return. The score button opens the reward list.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CaddieAuth;
import com.dalmeno.golf.bean.GetCaddieAuthResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;

@InjectLayer(parent = R.id.common, value = R.layout.caddie_informationpage)
public class CaddieInformationPageActivity extends BasicActivity {

	@InjectAll
	Views v;

	public static void start(Context c) {
		Intent i = new Intent(c, CaddieInformationPageActivity.class);
		c.startActivity(i);
	}

	@InjectInit
	private void init() {
		initTitle("资料页");
		initRight("编辑");
		getCaddieInfo();
	}

	private void getCaddieInfo() {
		ScoreAPI mapAPI = APIFactory.get(ScoreAPI.class);
		mapAPI.getCaddieAuth(App.app.getUserId_2(), new PrintMessageCallback<GetCaddieAuthResponse>(this) {
			@Override
			public void onSuccess(GetCaddieAuthResponse result) {
				if (result.isPackSuccess()) {
					if (result.getCaddieAuth() != null) {
						CaddieAuth auth = result.getCaddieAuth();
						v.tv_name.setText(auth.name);
						v.tv_count_name.setText(auth.ballName);
						// Like the edit screen, the avatar URL comes from the user id, not from
						// the response.
						ImageLoadUtils.loadCaddieAvatar(v.iv_photo, URLUtils.getCaddieHeadUrl(App.app.getUserId_2()));
						v.tv_code.setText(auth.number);
						v.tv_year.setText(auth.serviceTime);
						// Sex text is set only for 1 or 0. Any other value leaves the label with
						// its previous text.
						if (auth.sex == 1) {
							v.tv_sex.setText("男");
						} else if (auth.sex == 0) {
							v.tv_sex.setText("女");
						}
					} else {
						showToast("无数据");
					}
				} else {
					showToast(result.getPackResultMsg());
				}
			}
		});
	}

	/**
	 * Refetches whenever the page comes back into view, for example after returning from the edit
	 * screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getCaddieInfo();
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.tv_second_menu_right:
				CaddieInfoEditActivity.start(this);
				break;
			case R.id.btn_score:
				CaddieRewardListActivity.start(this);
				break;
		}
	}

	/**
	 * Holder filled by the injection framework. The two InjectBinder fields route clicks to
	 * click(View).
	 */
	class Views {
		/**
		 * 头像
		 */
		@InjectView
		private RoundImage iv_photo;

		/**
		 * 性别
		 */
		@InjectView
		private TextView tv_sex;

		/**
		 * 编号
		 */
		@InjectView
		private TextView tv_code;

		/**
		 * 姓名
		 */
		@InjectView
		private TextView tv_name;

		/**
		 * 工作年限
		 */
		@InjectView
		private TextView tv_year;

		/**
		 * 球包名字
		 */
		@InjectView
		private TextView tv_count_name;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView btn_score;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private View tv_second_menu_right;
	}
}
