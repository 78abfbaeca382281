/*
 * Hosts a web page in a WebView and sets up the title bar and share button from the "type" and
 * "title" extras that the static start helpers put into the launching intent. The injected init()
 * reads those extras, configures the WebView and its two clients, then calls syncCookie().
 * syncCookie() fetches the user's shop login URL in the background, copies its Set-Cookie headers
 * into the WebView cookie store, and only then loads the requested path. The type field is shared
 * by init(), click(), onKeyDown() and share(); it picks the title text, what the right-hand button
 * does, and the text and link each share platform receives. The screen registers with EventBus in
 * onCreate and unregisters in onDestroy, where it also cancels a cookie sync that is still
 * running.
 */
package com.dalmeno.golf.fragments.scoring;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.TScoringPerson;
import com.dalmeno.golf.bean.Tscore;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.withdraw.WithDrewRecordActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.ShareUtils.LogListener;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.dalmeno.golf.view.dialog.ShareDialog.ShareListener;
import com.squareup.okhttp.Response;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The layout comes from this annotation, so the class never calls setContentView itself.
 */
@InjectLayer(R.layout.activity_statisticsdata)
public class StatisticsDataActivity extends BasicActivity {

	/**
	 * Holder for every view this screen touches; init(), click(), the web clients and the
	 * lifecycle methods all reach the views through it, so it must be filled before any of them
	 * runs.
	 */
	@InjectAll
	Views v;
	/**
	 * URL from the "path" extra; the WebView loads it only after the cookie sync task finishes.
	 */
	private String path;
	private CommonBean<Tscore> beans3;
	private TextView tv_power_name;
	private Button btn_power_canale;
	private Button btn_power_submit;
	/**
	 * Chooses the title bar setup, the right-button action, the back behaviour and the share
	 * content; init() turns null into "" so the later type.equals calls cannot throw.
	 */
	private String type;
	/**
	 * Only read from the intent for the "scoring" type; share() takes the share title and ball
	 * name from it.
	 */
	private Tscore tscore;
	/**
	 * Share description for the "scoring" type, filled in by share() just before the dialog opens.
	 */
	private String name;
	private String activityTitle;
	/**
	 * Only read for the "account" type, defaulting to 0; it is handed to the withdrawal-record
	 * screen.
	 */
	private Long teamKey;
	/**
	 * Parsed from the "size" string extra for the "scoring" type.
	 */
	private int size;

	/**
	 * Shop login URL for the current user id, built in init(); syncCookie() fetches it so the
	 * server can set login cookies.
	 */
	private String loginUrl;

	/**
	 * Team names for "teamWatch"; they become the share description, and null shows up as the text
	 * "null" because of the "" + names concatenation.
	 */
	private String names;
	/**
	 * Competition title, shown in the title bar and used as the share title.
	 */
	private String comTitle;
	/**
	 * Picture passed as the share image for competitions only.
	 */
	private String eventPic;

	/**
	 * Same as the four-argument start with a null title, so the title bar text depends on the type
	 * alone.
	 */
	public static void start(Context context, String path, String type) {
		start(context, path, type, null);
	}

	/**
	 * The title extra only reaches the title bar through the fallback at the end of init(), after
	 * the type branches have left the centre text empty.
	 */
	public static void start(Context context, String path, String type, String title) {
		Intent intent = new Intent(context, StatisticsDataActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * Adds the "names" extra, which init() reads only when type is "teamWatch".
	 */
	public static void startFromTeamWatch(Context context, String path, String type, String title, String names) {
		Intent intent = new Intent(context, StatisticsDataActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		intent.putExtra("names", names);
		context.startActivity(intent);
	}

	/**
	 * Puts teamKey as a Long extra; init() reads it with getLongExtra only when type is "account".
	 */
	public static void startFromAccount(Context context, String path, String type, Long teamKey) {
		Intent intent = new Intent(context, StatisticsDataActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("type", type);
		intent.putExtra("teamKey", teamKey);
		context.startActivity(intent);
	}

	/**
	 * Passes the title with the path and type; for "activity" init() shows this title and share()
	 * uses it as the description.
	 */
	public static void startFromActivityDetail(Context context, String path, String type, String title, String teamName, String activityName, long activityKey) {
		Intent intent = new Intent(context, StatisticsDataActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		intent.putExtra("teamName", teamName);
		intent.putExtra("activityName", activityName);
		intent.putExtra("activityKey", activityKey);
		context.startActivity(intent);
	}

	/**
	 * 预约球场, Booking
	 */
	public static void startForBallParkBooking(Context context) {
		// Type "shop" matches no branch in init(), and no title extra is set, so the title bar
		// keeps whatever state the layout gives it.
		String path = "http://" + GlobalValue.webIP + "/app/bookserch.html";
		Intent intent = new Intent(context, StatisticsDataActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("type", "shop");
		context.startActivity(intent);
	}

	/**
	 * 礼包预约,package
	 */
	public static void startForPackageBooking(Context context) {
		String path = "http://" + GlobalValue.webIP + "/app/golftourism.html";
		Intent intent = new Intent(context, StatisticsDataActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("type", "shop");
		context.startActivity(intent);
	}

	/**
	 * 高尔夫商城,Shop
	 */
	public static void startForShop(Context context) {
		String path = "http://" + GlobalValue.webIP + "/app/index.html";
		Intent intent = new Intent(context, StatisticsDataActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("type", "shop");
		context.startActivity(intent);
	}

	/**
	 * Registers with EventBus so onEventMainThread receives payment results; onDestroy
	 * unregisters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * On a payment event whose result is 0, steps this WebView back one page if it can, then opens
	 * a new instance of this screen on the order page with type "shop".
	 */
	@SuppressWarnings("unused")
	private void onEventMainThread(Event.PayResultEvent event) {
		if (event.getResult() == 0) {
			if (v.webView1.canGoBack())
				v.webView1.goBack();
			String path = "http://" + GlobalValue.webIP + "/app/MyOrder.html";
			Intent  intent = new Intent(StatisticsDataActivity.this, StatisticsDataActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("type", "shop");
			startActivity(intent);
		}
	}

	@InjectInit
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		path = getIntent().getStringExtra("path");
		type = getIntent().getStringExtra("type");
		if (type == null) type = "";
		// getUserId_2() is appended straight onto the base URL, so the user id travels as the tail
		// of the login URL.
		loginUrl = GlobalValue.URL_USER_SHOP_LOGIN + App.app.getUserId_2();
		// 忘记密码
		if (type.equals("forget_password")) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText(getResources().getString(R.string.forget_pwd));
			v.statitics_right.setVisibility(View.GONE);
		}
		//用户协议
		if (type.equals("userContent")) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText("关于");
			v.statitics_right.setVisibility(View.GONE);
		}
		//账户管理
		if (type.equals("account")) {
			// 0 is the fallback when the account caller passed no teamKey.
			teamKey = getIntent().getLongExtra("teamKey", 0l);
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText("账户管理");
			v.statitics_right.setVisibility(View.VISIBLE);
			v.statitics_right.setText("提现记录");
		}
		// 成绩统计
		if (type.equals("collectData")) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText(getResources().getString(R.string.scoing_statistics));
			// This type uses the image button on the right, not the text button; both of them lead
			// to share().
			v.iv_statitics_right.setVisibility(View.VISIBLE);
		}
		// 查看成绩
		if (type.equals("grade")) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText("查看成绩");
			v.statitics_right.setText("分享");
			v.statitics_right.setVisibility(View.VISIBLE);
		}
		// 推荐有礼
		if (type.equals("recommend")) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText(getResources().getString(R.string.tv_recommend_li));
			v.statitics_right.setText("分享");
			v.statitics_right.setVisibility(View.VISIBLE);
		}
		if (type.equals("groupWatch")) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText("报名详情");
			v.statitics_right.setText("分享");
			v.statitics_right.setVisibility(View.VISIBLE);
		}
		if (type.equals("teamWatch")) {
			names = getIntent().getStringExtra("names");
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText("球队总览");
			v.statitics_right.setText("分享");
			v.statitics_right.setVisibility(View.VISIBLE);
		}
		//成绩表
		if ("watch".equals(type)) {
			// Reads the "scoreballName" extra, which none of the start helpers shown here supply;
			// a null title simply leaves the centre text empty.
			String title = getIntent().getStringExtra("scoreballName");
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText(title);
			v.statitics_right.setVisibility(View.GONE);
		}
		// 赛事
		if ("competition".equals(type)) {
			// The "pic" extra becomes the image in WeChat and Sina shares.
			comTitle = getIntent().getStringExtra("title");
			eventPic = getIntent().getStringExtra("pic");
			v.statitics_right.setText("分享");
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText(comTitle);
			v.statitics_right.setVisibility(View.VISIBLE);
		}
		if ("activity".equals(type)) {
			activityTitle = getIntent().getStringExtra("title");
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText(activityTitle);
			v.statitics_right.setText("分享");
			v.statitics_right.setVisibility(View.VISIBLE);
		}

		if ("signUp".equals(type)) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText("报名详情");
			v.statitics_right.setText("分享");
			v.statitics_right.setVisibility(View.VISIBLE);
		}
		if ("myReward".equals(type)) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText("奖励政策");
			v.statitics_right.setVisibility(View.GONE);
		}
		if ("scoring".equals(type)) {
			String title = getIntent().getStringExtra("name");
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText(title);
			v.statitics_right.setText("分享");
			v.statitics_right.setVisibility(View.VISIBLE);
			// share() dereferences tscore for this type, so callers must pass an "info" Tscore
			// extra.
			tscore = (Tscore) getIntent().getSerializableExtra("info");
			// The "size" extra must be a decimal string; Integer.parseInt throws
			// NumberFormatException when it is absent or not numeric.
			size = Integer.parseInt(getIntent().getStringExtra("size"));
		}
		if ("vote".equals(type)) {
			String title = getIntent().getStringExtra("title");
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_right.setText("分享");
			v.statitics_right.setVisibility(View.VISIBLE);
			v.statitics_center.setText(title);
		}
		if ("html".equals(type)) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_right.setText("分享");
			v.statitics_right.setVisibility(View.VISIBLE);
		}
		// Fallback title: used only when a title extra exists and no type branch set centre text,
		// for example for "html" until onReceivedTitle replaces it.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(v.statitics_center.getText())) {
			v.ll_title.setVisibility(View.VISIBLE);
			v.statitics_center.setText(title);
		}
		// WebChromeViewClient feeds progress values from 0 to 100 into this bar and hides it when
		// the value reaches 100.
		v.pb = (ProgressBar) findViewById(R.id.pb);
		v.pb.setMax(200);
		v.webView1.getSettings().setJavaScriptEnabled(true);
		v.webView1.getSettings().setSupportZoom(true);
		v.webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		v.webView1.getSettings().setUseWideViewPort(true);
		// Every load goes to the network instead of the cache, so pages always reflect the cookies
		// that syncCookie just set.
		v.webView1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		v.webView1.getSettings().setLoadWithOverviewMode(true);
		// Together with setJavaScriptCanOpenWindowsAutomatically, scripts may ask for new windows.
		v.webView1.getSettings().setSupportMultipleWindows(true);
		v.webView1.requestFocus();

		// Must run before any load so the first request already carries the custom agent.
		v.webView1.getSettings().setUserAgentString(getNewAgent(v.webView1));
		v.webView1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 设置WebChromeClient
		v.webView1.setWebChromeClient(new WebChromeViewClient());
		// Link handling, tel: links and SSL errors go through MyWebViewClient.
		v.webView1.setWebViewClient(new MyWebViewClient());
		// 同步登录Cookie后再加载页面
		syncCookie();
	}

	/**
	 * Back always returns true and so is always consumed. It leaves the screen for
	 * "forget_password", otherwise it steps back in web history when possible. Any other key
	 * returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 含忘记密码的
			if ("forget_password".equals(type)) {
				finish();
			} else {
				// 含系统回退页面
				if (v.webView1.canGoBack()) {
					v.webView1.goBack();
				} else {
					finish();
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * The parameter v hides the field v, which is why the views are reached through this.v inside
	 * this method.
	 */
	private void click(View v) {
		switch (v.getId()) {
			case R.id.statitics_left:
				// 含忘记密码的情况
				if ("forget_password".equals(type)) {
					finish();
				} else {
					// 含系统回退页面
					if (this.v.webView1.canGoBack()) {
						this.v.webView1.goBack();
					} else {
						finish();
					}
				}
				break;
			case R.id.statitics_right:
				// For "account" the right button opens withdrawal records for teamKey; every other
				// type shares.
				if (type.equals("account")) {
					WithDrewRecordActivity.start(StatisticsDataActivity.this, teamKey);
				} else if (type.equals("recommend")) {
					share();
				}
				else {
					share();
				}
				break;
			case R.id.iv_statitics_right:
				share();
				break;
		}
	}


	/**
	 * Handles only responses with status 0. Key 3 closes the screen on success and otherwise shows
	 * the server message. Key 4 shows the message when the permission request fails.
	 */
	@InjectHttp
	private void result(ResponseEntity r) {
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
				case 0:
					CommonBean<String> responseString = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, String.class);
					if (responseString != null && responseString.isSuccess()) {
					}
					break;
				case 3:
					// Stored in the beans3 field, unlike the local beans of the other two cases.
					beans3 = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, Tscore.class);
					if (beans3.isSuccess()) {
						finish();
					} else {
						showToast(beans3.getMessage());
					}
					break;
				case 4:// 获取计分人权限
					CommonBean<TScoringPerson> beansPower = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, TScoringPerson.class);
					if (!beansPower.isSuccess()) {
						showToast(beansPower.getMessage());
					}
					break;
			}
		}
	}

	/**
	 * Shows a dialog with the logged-in user's name that cannot be closed from outside. Confirm
	 * sends userId, mobile, score type and score object id to the permission URL with key 4, which
	 * result() handles in its permission case.
	 */
	private void gainPower(final Tscore tscore) {
		View view = this.getLayoutInflater().inflate(R.layout.choose_power_dialog, null);
		tv_power_name = (TextView) view.findViewById(R.id.tv_power_name);
		btn_power_canale = (Button) view.findViewById(R.id.btn_power_canale);
		btn_power_submit = (Button) view.findViewById(R.id.btn_power_submit);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.x = getWindowManager().getDefaultDisplay().getWidth();
		attributes.y = 0;
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.gravity = Gravity.CENTER;
		dialog.onWindowAttributesChanged(attributes);
		// Both flags are off, so only the two buttons can close this dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		tv_power_name.setText(UserProvider.getCurrentLoginUser().userName);
		btn_power_canale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_power_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showProgressDialog(getString(R.string.gaining));
				// Built fresh on each confirm, so a second tap never reuses an earlier request's
				// parameters.
				refreshParams = new LinkedHashMap<String, String>();
				refreshParams.put("userId", "" + App.app.getUserId_2());
				refreshParams.put("userMobile", UserProvider.getCurrentLoginUser().mobile);
				refreshParams.put("type", "" + tscore.getScoreType());
				refreshParams.put("scoreObjectId", "" + tscore.getScoreObjectId());
				refreshCurrentList(GlobalValue.URL_GAIN_POWER, refreshParams, 4);
			}
		});
	}

	/**
	 * Opens the share dialog. Each platform callback branches on type to choose the title,
	 * description, link and image. For "scoring", an empty ball name becomes a single space so the
	 * description is never empty.
	 */
	public void share() {
		if (type.equals("scoring")) {
			if (TextUtils.isEmpty(tscore.getScoreballName())) {
				name = " ";
			} else {
				name = tscore.getScoreballName();
			}
		}
		new ShareDialog().setShareListener(new ShareListener() {
			@Override
			public void shareToWXFriends(ShareDialog shareDilog) {
				// getShareUrl strips the userId parameter, but only the vote and competition
				// branches use this cleaned URL; the other branches read the WebView URL directly.
				String url = getShareUrl(v.webView1.getUrl());
				if (type.equals("vote")) {
					// For the lucky-draw game page, a share that finishes with status 200 sends an
					// empty form to the game-share URL with key 0.
					if (isSharingGame(url)) {
						ShareUtils.shareToWX(StatisticsDataActivity.this, v.webView1.getTitle(), "大家快来投票", url, null, new SnsPostListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
								if (stCode == 200) {
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
									InternetConfig config = new InternetConfig();
									config.setKey(0);
									FastHttpHander.ajaxForm(GlobalValue.URL_GAME_SHARE, params, null, config, this);
								}
							}
						});
					} else {
						ShareUtils.shareToWX(StatisticsDataActivity.this, v.webView1.getTitle(), "大家快来投票", url, null, new LogListener(StatisticsDataActivity.this));
					}
				} else if (type.equals("scoring")) {
					ShareUtils.shareToWX(StatisticsDataActivity.this, tscore.getScoreObjectTitle(), name, v.webView1.getUrl(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("recommend")) {
					ShareUtils.shareToWX(StatisticsDataActivity.this, "推荐有礼", "绿野高尔夫", GlobalValue.URL_USER_RECOMMAND_SHARE + App.app.getUserId_2(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("competition")) {
					ShareUtils.shareToWX(StatisticsDataActivity.this, comTitle, "高尔夫赛事", url, eventPic, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("collectData")) {

					// "&share=1" is joined with '&', so this assumes the page URL already has a
					// query string.
					ShareUtils.shareToWX(StatisticsDataActivity.this, "打球数据统计分析", "数据很完整，分析的不错，值得一看", v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("activity")) {
					ShareUtils.shareToWX(StatisticsDataActivity.this, "绿野高尔夫", activityTitle, v.webView1.getUrl(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("signUp")) {
					ShareUtils.shareToWX(StatisticsDataActivity.this, "绿野高尔夫", "查看报名人", v.webView1.getUrl(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("grade")) {
					ShareUtils.shareToWX(StatisticsDataActivity.this, "绿野高尔夫", "查看成绩", v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("teamWatch")) {
					ShareUtils.shareToWX(StatisticsDataActivity.this, "成绩总览", "" + names, v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("groupWatch")) {
					ShareUtils.shareToWX(StatisticsDataActivity.this, "报名详情", "查看报名详情", v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("html")) {
					// For "html" the title bar text, which onReceivedTitle keeps in step with the
					// page, becomes the share title; the app name is used when it is empty.
					String title = v.statitics_center.getText().toString();
					if(TextUtils.isEmpty(title)) {
						title = getResources().getString(R.string.app_name);
					}
					ShareUtils.shareToWX(StatisticsDataActivity.this,title , null, v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				}

				// The friends callback closes the dialog after sharing, while the Moments and
				// Weibo callbacks close it first.
				shareDilog.dismiss();
			}

			@Override
			public void shareToWXCircle(ShareDialog shareDilog) {
				shareDilog.dismiss();
				String url = getShareUrl(v.webView1.getUrl());
				if (type.equals("vote")) {
					if (isSharingGame(url)) {
						ShareUtils.shareToWXCircle(StatisticsDataActivity.this, v.webView1.getTitle(), "大家快来投票", url, null, new SnsPostListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
								if (stCode == 200) {
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
									InternetConfig config = new InternetConfig();
									config.setKey(0);
									FastHttpHander.ajaxForm(GlobalValue.URL_GAME_SHARE, params, null, config, this);
								}
							}
						});
					} else {
						ShareUtils.shareToWXCircle(StatisticsDataActivity.this, v.webView1.getTitle(), "大家快来投票", url, null, new LogListener(StatisticsDataActivity.this));
					}
				} else if (type.equals("scoring")) {
					ShareUtils.shareToWXCircle(StatisticsDataActivity.this, tscore.getScoreObjectTitle(), name, v.webView1.getUrl(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("recommend")) {
					ShareUtils.shareToWXCircle(StatisticsDataActivity.this, "推荐有礼", "绿野高尔夫", GlobalValue.URL_USER_RECOMMAND_SHARE + App.app.getUserId_2(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("competition")) {
					ShareUtils.shareToWXCircle(StatisticsDataActivity.this, comTitle, "高尔夫赛事", url, eventPic, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("collectData")) {
					ShareUtils.shareToWXCircle(StatisticsDataActivity.this, "打球数据统计分析", "数据很完整，分析的不错，值得一看", v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("activity")) {
					ShareUtils.shareToWXCircle(StatisticsDataActivity.this, "绿野高尔夫", activityTitle, v.webView1.getUrl(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("grade")) {
					ShareUtils.shareToWXCircle(StatisticsDataActivity.this, "绿野高尔夫", "查看成绩", v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("teamWatch")) {
					ShareUtils.shareToWXCircle(StatisticsDataActivity.this, "成绩总览", "" + names, v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("groupWatch")) {
					ShareUtils.shareToWXCircle(StatisticsDataActivity.this, "报名详情", "查看报名详情", v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("html")) {
					String title = v.statitics_center.getText().toString();
					if(TextUtils.isEmpty(title)) {
						title = getResources().getString(R.string.app_name);
					}
					ShareUtils.shareToWXCircle(StatisticsDataActivity.this, title, null, v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				}
			}

			@Override
			public void shareToSinaWeibo(ShareDialog shareDilog) {
				shareDilog.dismiss();
				String url = getShareUrl(v.webView1.getUrl());
				if (type.equals("vote")) {
					// The Weibo text has the link appended to the description, because that text
					// is the body of the post.
					ShareUtils.shareToSina(StatisticsDataActivity.this, v.webView1.getTitle(), "大家快来投票" + url, url, null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("scoring")) {
					ShareUtils.shareToSina(StatisticsDataActivity.this, tscore.getScoreObjectTitle(), name + v.webView1.getUrl(), v.webView1.getUrl(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("recommend")) {
					ShareUtils.shareToSina(StatisticsDataActivity.this, "推荐有礼", "绿野高尔夫" + GlobalValue.URL_USER_RECOMMAND_SHARE + App.app.getUserId_2(), GlobalValue.URL_USER_RECOMMAND_SHARE + App.app.getUserId_2(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("competition")) {
					ShareUtils.shareToSina(StatisticsDataActivity.this, comTitle, "高尔夫赛事" + v.webView1.getUrl(), v.webView1.getUrl(), eventPic, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("collectData")) {
					ShareUtils.shareToSina(StatisticsDataActivity.this, "打球数据统计分析", "数据很完整，分析的不错，值得一看" + v.webView1.getUrl(), v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("activity")) {
					ShareUtils.shareToSina(StatisticsDataActivity.this, "绿野高尔夫", activityTitle + v.webView1.getUrl(), v.webView1.getUrl(), null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("grade")) {
					ShareUtils.shareToSina(StatisticsDataActivity.this, "绿野高尔夫", "查看成绩", v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("teamWatch")) {
					ShareUtils.shareToSina(StatisticsDataActivity.this, "成绩总览", "" + names, v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				} else if (type.equals("html")) {
					String title = v.statitics_center.getText().toString();
					if(TextUtils.isEmpty(title)) {
						title = getResources().getString(R.string.app_name);
					}
					ShareUtils.shareToSina(StatisticsDataActivity.this, title, null, v.webView1.getUrl() + "&share=1", null, new LogListener(StatisticsDataActivity.this));
				}
			}
		}).show(getSupportFragmentManager(), "share");
	}

	/**
	 * Request code that ties the picker opened in onShowFileChooser to its result in
	 * onActivityResult.
	 */
	private static final int FILE_CHOOSE_RESULT_CODE = 1001;

	/**
	 * True only for a non-empty URL that has a query string and whose part before '?' ends with
	 * the luck page path. For example ".../html5/luck/index.html?id=1" gives true, while the same
	 * path without "?id=1" gives false.
	 */
	protected boolean isSharingGame(String url) {
		boolean sharing = false;
		if (!TextUtils.isEmpty(url)) {
			String[] groups = url.split("\\?");
			if (groups != null && groups.length > 1 && groups[0].endsWith("html5/luck/index.html")) {
				sharing = true;
			}
		}
		return sharing;
	}

	/**
	 * Answers the pending WebView file request with the picked Uri, or with null when the user
	 * cancels. Then it clears the callback so the page can open the picker again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILE_CHOOSE_RESULT_CODE) {
			if (null != mUploadMessage) {
				Uri result = null;
				if (data != null && resultCode == RESULT_OK)
					result = data.getData();
				if (result != null) {
					mUploadMessage.onReceiveValue(new Uri[] { result });
				} else {
					mUploadMessage.onReceiveValue(null);
				}
				mUploadMessage = null;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView together with the activity; onResume below restarts it.
		v.webView1.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		v.webView1.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the cookie task stops onPostExecute from loading a URL into the WebView
		// destroyed on the previous line.
		super.onDestroy();
		v.webView1.destroy();
		EventBus.getDefault().unregister(this);
		if (cookieSyncAsyncTask != null)
			cookieSyncAsyncTask.cancel(true);
	}

	/**
	 * Three of these views send taps to click(); pb is set again in init() with findViewById.
	 */
	class Views {

		private TextView statitics_center;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView statitics_right;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private ImageView statitics_left;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private ImageView iv_statitics_right;
		private WebView webView1;
		private LinearLayout ll_title;
		private ProgressBar pb;

	}

	/**
	 * 获取WebView默认的User-Agent，增加自定义参数
	 *
	 * @param webView
	 * @return
	 */
	private static String getNewAgent(WebView webView) {
		// Result is the default agent, then a space, "dagolfla", "/" and the app's version name,
		// so pages can tell that they run inside the app.
		String agent = webView.getSettings().getUserAgentString();
		StringBuffer sb = new StringBuffer(agent);
		sb.append(" ");
		sb.append("dagolfla");
		sb.append("/");
		sb.append(AppUtils.getVersionName(webView.getContext()));
		return sb.toString();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// True means the WebView does not load the URL itself; only the UrlInfo branch can
			// return a different value.
			boolean result = true;
			// A URL containing "BackSys" works as a back command from the page, with the same
			// effect as the back key.
			if (url.contains("BackSys")) {
				if (v.webView1.canGoBack()) {
					v.webView1.goBack();
				} else {
					finish();
				}
			} else if (url.contains("PrivateMsg")) {

			} else {
				// Any URL that contains "tel:" anywhere opens the dialer with the whole URL, not
				// just one that begins with it.
				int indexOf = url.indexOf("tel:");
				if (indexOf != -1) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
				} else {
					// UrlInfo decides what to do with all remaining URLs, and its return value
					// decides whether the WebView loads them.
					result = UrlInfo.onWebViewCall(StatisticsDataActivity.this, getSupportFragmentManager(), url);
				}
			}
			return result;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			// The load is cancelled on any certificate error, so such pages stay blank.
			handler.cancel();
		}
	}

	/**
	 * Pending file-chooser callback, held between onShowFileChooser and onActivityResult; a new
	 * request replaces an unanswered one.
	 */
	private ValueCallback<Uri[]> mUploadMessage;

	private class WebChromeViewClient extends WebChromeClient {

		// 控制进度
		public void onProgressChanged(WebView view, int newProgress) {
			v.pb.setProgress(newProgress);
			if (newProgress == 100) {
				v.pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);

		}

		/**
		 * Stores the callback, opens a picker limited to images, and returns true so the WebView
		 * waits for onActivityResult.
		 */
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			mUploadMessage = filePathCallback;

			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");// 只选择图片
			startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSE_RESULT_CODE);

			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String titles) {
			// Only "html" pages replace the title bar text with their own title, which share()
			// later reuses.
			if (type.equals("html")) {
				v.statitics_center.setText(titles);
			}
		}

	}

	// 去掉分享链接中的userId参数
	private static String getShareUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			int index = url.indexOf("userId=");
			int indexFlag = url.indexOf("?");
			if (indexFlag != -1 && index != -1) {
				int indexNext = -1;

				// Finds the '&' ending the userId pair; -1 means the pair runs to the end of the
				// URL.
				for (int i = index; i < url.length(); i++) {
					if (url.charAt(i) == '&') {
						indexNext = i;
						break;
					}
				}
				if (index != (indexFlag + 1)) {
					if (indexNext != -1) {
						String replaceUrl = url.substring(index - 1, indexNext);
						// String.replace removes every occurrence of the cut text, not only the
						// one found here.
						url = url.replace(replaceUrl, "");
					} else {
						String replaceUrl = url.substring(index - 1, url.length());
						url = url.replace(replaceUrl, "");
					}
				} else {
					if (indexNext != -1) {
						String replaceUrl = url.substring(index, indexNext + 1);
						url = url.replace(replaceUrl, "");
					} else {
						String replaceUrl = url.substring(index - 1, url.length());
						url = url.replace(replaceUrl, "");
					}
				}
			}
			return url;
		}
	}

	/**
	 * Non-null while the sync is running; onPostExecute sets it back to null and onDestroy cancels
	 * it.
	 */
	private AsyncTask<String, String, Boolean> cookieSyncAsyncTask;

	/**
	 * Runs the login request off the main thread; the page load in onPostExecute runs only after
	 * the cookies are in place.
	 */
	private void syncCookie() {
		cookieSyncAsyncTask = new AsyncTask<String, String, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {
				Response response = null;
				try {
					// params[0] is loginUrl. An IOException leaves response null, which ends the
					// task with false.
					response = OKHttpUtils.syncGet(params[0], null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (response == null || (!response.isSuccessful()))
					return false;

				List<String> cookies = response.headers("Set-Cookie");
				if (cookies == null)
					return false;

				CookieManager cookieManager = CookieManager.getInstance();
				for (String cookie : cookies) {
					if (!TextUtils.isEmpty(cookie)) {
						// A cookie with no domain attribute gets the app's web domain added before
						// it is stored.
						if (!cookie.contains("domain")) {
							cookie += ";domain=www.golfapp.example";
						}
						cookieManager.setCookie(COOKIE_URL, cookie);

					}
				}
				String str = cookieManager.getCookie(COOKIE_URL);
				// True when the store holds any cookie for COOKIE_URL; onPostExecute loads the
				// page whether it is true or false.
				return str != null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Without the login cookie (e.g. before login) the page still loads, as a guest.
				v.webView1.loadUrl(StatisticsDataActivity.this.path);
				cookieSyncAsyncTask = null;
			}

		};
		// Started once from init(), with loginUrl as its only parameter.
		cookieSyncAsyncTask.execute(loginUrl);
	}

	/**
	 * Address under which the synced cookies are stored and later read back.
	 */
	private static final String COOKIE_URL = "http://www.golfapp.example/app";
}
