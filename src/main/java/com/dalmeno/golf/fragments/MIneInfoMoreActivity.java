/*
 * Hosts the secondary "more" menu: caddie membership, feedback, store rating and an about page.
 * Every row routes its click through click(View), and only the caddie row makes a server call,
 * deciding which caddie screen to open from the reply.
 */
package com.dalmeno.golf.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetCaddieAuthResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.caddie.CaddieAuthenticationActivity;
import com.dalmeno.golf.gui.score.caddie.CaddieInformationPageActivity;
import com.dalmeno.golf.gui.user.advice.AdviceAndFeedbackActivity;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.MarketUtils;

import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.mineinfo_more)
public class MIneInfoMoreActivity extends BasicActivity{
	@InjectAll
	Views v;

	/**
	 * Needs no extras; the page builds everything from the signed-in user.
	 */
	public static void start(Context context){
		Intent intent = new Intent(context, MIneInfoMoreActivity.class);
		context.startActivity(intent);
	}

	@InjectInit
	private void init(){
		initTitle("更多");
	}

	public void click(View view){
		switch(view.getId()){
			case R.id.rl_caddie:
				final ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
				// The server reports whether the signed-in user already has a caddie record: if so
				// the information page opens, otherwise the authentication page. A failed response
				// shows its message and opens nothing.
				scoreAPI.hasCaddieRecord(App.app.getUserId_2(), new PrintMessageCallback<GetCaddieAuthResponse>(this) {
					@Override
					public void onSuccess(GetCaddieAuthResponse result) {
						if (result.isPackSuccess()) {
							if (result.getHas()){
								CaddieInformationPageActivity.start(MIneInfoMoreActivity.this);
							}else {
								CaddieAuthenticationActivity.start(MIneInfoMoreActivity.this);
							}
						} else {
							MIneInfoMoreActivity.this.showToast(result.getPackResultMsg());
						}
					}
				});
				// Logged as soon as the row is tapped, before the server replies and whatever the
				// outcome.
				AppStatistics.onMineMoreCaddieClick(this);
				break;

			case R.id.rl_advice_feedback:
				AdviceAndFeedbackActivity.start(MIneInfoMoreActivity.this);
				break;

			case R.id.rl_appraise:
				// Collects installed app-store packages, then narrows them with
				// filterInstalledPkgs; the detail page for this app opens only if one specific
				// store is among them, otherwise a toast is shown.
				List<String> installedPkgs = MarketUtils.queryInstalledMarketPkgs(this);
				installedPkgs = MarketUtils.filterInstalledPkgs(this, installedPkgs);
				if (installedPkgs.contains("com.tencent.android.qqdownloader")) {
					MarketUtils.launchAppDetail("com.dalmeno.golf", "com.tencent.android.qqdownloader", this);
				}else {
					showToast("您尚未安装应用宝");
				}
				break;

			case R.id.rl_about_us:
				WebViewActivityUtils.toAboutUsActivity(this);
				break;
			default:break;
		}
	}

	/**
	 * Each field is bound by name to a row in mineinfo_more, and every one forwards its clicks to
	 * click(View).
	 */
	class Views{
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout rl_caddie;//果岭帮成员

		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout rl_advice_feedback;//意见反馈

		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout rl_appraise;//应用评分

		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout rl_about_us;//关于我们
	}
}
