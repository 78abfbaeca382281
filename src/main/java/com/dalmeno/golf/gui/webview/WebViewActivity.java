/*
 * Hosts a WebView that opens an http or https Uri passed in through an Intent built by newIntent.
 * The flags argument is a bit set, and initView reads it through separate masks to pick the theme,
 * title bar visibility, status bar transparency and whether a cookie login must finish before
 * loading. Each ExtraFunc in the Intent can add a share button to the title bar, either from data
 * carried in the Intent or after a news lookup over the network. The WebView and Chrome clients
 * send special links back to native code, hand JavaScript prompts to JsCallManager and track load
 * progress.
 */
package com.dalmeno.golf.gui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetNewInfoResponse;
import com.dalmeno.golf.bean.GolfNewS;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.NewsApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

public class WebViewActivity extends BasicActivity implements View.OnClickListener{

	/**
	 * Each mask selects one group of bits in mFlags, and the groups do not overlap, so callers can
	 * OR flags together, e.g. FLAG_NO_TITLE | FLAG_TRANSPARENT_STATUS_BAR gives 0x110.
	 */
	static final int LOGIN_MASK = 0x04;
	//需要先登录设置Cookie,然后再load Url
	public static final int FLAG_NEED_LOGIN   = LOGIN_MASK << 0;

	//两个Flag区分View的主题
	static final int THEME_MASK = 0x03;
	/**
	 * GREEN is 1 and LIGHT is 2 within THEME_MASK; if both theme bits are 0, initView uses
	 * AppTheme and leaves the title bar styling unchanged.
	 */
	public static final int FLAG_THEME_GREEN = THEME_MASK & (1 << 0);
	public static final int FLAG_THEME_LIGHT = THEME_MASK & (1 << 1);

	/**
	 * FLAG_NO_TITLE works out to 0x10 inside this mask.
	 */
	static final int TITLE_MASK = 0x30;
	//用Flag来区分View的标题是否有Title
	public static final int FLAG_NO_TITLE = TITLE_MASK & (1 << 4);

	/**
	 * FLAG_TRANSPARENT_STATUS_BAR works out to 0x100 inside this mask.
	 */
	static final int STATUS_BAR_MASK = 0x300;
	//用Flag来区分View的StatusBar是否透明
	public static final int FLAG_TRANSPARENT_STATUS_BAR = STATUS_BAR_MASK & (1 << 8);


	private ProgressBar progressBar;

	private WebView webView;

	/**
	 * Comes from the "extra" Intent extra, or from saved state after recreation; handleExtraFunc
	 * reads it in order to build title bar buttons.
	 */
	private ExtraFunc[] extraFunc;

	/**
	 * Bit set read in onCreate; when the Intent has no "mFlags" extra it defaults to
	 * FLAG_THEME_GREEN.
	 */
	private int mFlags;

	private TextView titleBarTitle;

	private LinearLayout titleBarExtraViewContainer;


	private Uri param;
	private String title;

	/**
	 * Kept only so onDestroy can cancel a login that is still running.
	 */
	private CookieSettingsAsyncTask cookieSettingsAsyncTask;

	private JsCallManager jsCallManager;




	/**
	 * @param context
	 * @param url webView的连接
	 * @param title webView的标题
	 * @param flags webView的显示方式
	 * @param extraFunc  额外的功能,可以附加多个功能
	 */
	public static void start(Context context, Uri url, String title, int flags, ExtraFunc ... extraFunc){
		context.startActivity(newIntent(context, url, title, flags, extraFunc));
	}

	/**
	 * @param context
	 * @param url webView的连接
	 * @param title webView的标题
	 * @param flags webView的显示方式
	 * @param extraFunc  额外的功能,可以附加多个功能
	 */
	public static Intent newIntent(Context context, Uri url, String title, int flags, ExtraFunc ... extraFunc){
		// These extra keys are the same ones onCreate and onSaveInstanceState use, so all three
		// places must change together.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("param", url);
		intent.putExtra("title", title);
		intent.putExtra("extra", extraFunc);
		intent.putExtra("mFlags", flags);
		// NEW_TASK lets start() be called with a non-Activity Context, such as the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved Bundle is used instead of the Intent; onSaveInstanceState
		// writes "param" and "title" only when they are set.
		if(savedInstanceState != null){
			Parcelable[] parcelableArray = savedInstanceState.getParcelableArray("extra");
			if (parcelableArray != null) {
				extraFunc = new ExtraFunc[parcelableArray.length];
				// The Bundle returns Parcelable[], which cannot be cast to ExtraFunc[], so each
				// element is copied into a correctly typed array.
				System.arraycopy(parcelableArray, 0, extraFunc, 0, extraFunc.length);
			}
			param = savedInstanceState.getParcelable("param");
			title = savedInstanceState.getString("title");
			mFlags = savedInstanceState.getInt("mFlags");
		}else{
			Parcelable[] parcelableArray = getIntent().getParcelableArrayExtra("extra");
			extraFunc = new ExtraFunc[parcelableArray.length];
			System.arraycopy(parcelableArray, 0, extraFunc, 0, extraFunc.length);
			param = getIntent().getParcelableExtra("param");
			title = getIntent().getStringExtra("title");
			// newIntent always puts "extra", so the array read above has length 0 when no
			// ExtraFunc was passed.
			mFlags = getIntent().getIntExtra("mFlags", FLAG_THEME_GREEN);
		}

		initView();
		handleExtraFunc();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(param != null)
			outState.putParcelable("param", param);
		if(extraFunc != null)
			outState.putParcelableArray("extra", extraFunc);
		if(!TextUtils.isEmpty(title))
			outState.putString("title", title);
		outState.putInt("mFlags", mFlags);
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void initView() {
		// Themes are applied before setContentView so that the inflated layout uses them.
		boolean needLogin = (mFlags & LOGIN_MASK) == FLAG_NEED_LOGIN;
		if((mFlags & THEME_MASK) == FLAG_THEME_LIGHT){
			setTheme(R.style.AppTheme_Activity_TransparentStatusBar_LightMode);
			ViewUtils.setMiuiStatusBarDarkMode(this, true);
			ViewUtils.setMeizuStatusBarDarkIcon(this, true);
		}else{
			setTheme(R.style.AppTheme);
		}
		// Checked on its own bits, so it combines with any theme or title flag.
		if((mFlags & STATUS_BAR_MASK) == FLAG_TRANSPARENT_STATUS_BAR)
			ViewUtils.setStatusBarTransparent(this);
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.webView_webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setSupportZoom(true);  
		webSettings.setDatabaseEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(FileUtils.getWebViewCacheDir().getAbsolutePath());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//https页面中仅允许以兼容模式混合加载http内容
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// Created right after the clients are set, because nearly every client callback below
		// calls it.
		jsCallManager = new JsCallManager(webView);

		progressBar = (ProgressBar) findViewById(R.id.webView_progressBar);
		ImageView titleBarBack = (ImageView) findViewById(R.id.webView_iv_back);
		titleBarTitle = (TextView) findViewById(R.id.webView_tv_title);
		titleBarExtraViewContainer = (LinearLayout) findViewById(R.id.webView_container);
		titleBarBack.setOnClickListener(this);
		FrameLayout titleBar = (FrameLayout) findViewById(R.id.webView_titleBar);
		// Only the two known theme values style the title bar, so with theme bits 0 it keeps its
		// layout defaults.
		if((mFlags & THEME_MASK) == FLAG_THEME_LIGHT){
			titleBar.setBackgroundResource(R.color.white);
			titleBarBack.setImageResource(R.drawable.btn_left);
			ViewUtils.setTextAppearance(titleBarTitle, R.style.CustomeLargeTextAppearance);
		}else if((mFlags & THEME_MASK) == FLAG_THEME_GREEN){
			titleBarBack.setImageResource(R.drawable.right_jt);
			titleBar.setBackgroundResource(R.color.app_green);
			ViewUtils.setTextAppearance(titleBarTitle, R.style.CustomeLargeTextAppearanceInverse);
		}

		// When no title was passed, the bar starts empty and onReceivedTitle later fills it with
		// the page title.
		if((mFlags & TITLE_MASK) == FLAG_NO_TITLE){
			titleBar.setVisibility(View.GONE);
		}else{
			titleBar.setVisibility(View.VISIBLE);
			titleBarTitle.setText(title);
		}

		// With FLAG_NEED_LOGIN the URL loads only after the cookie task reports success; on
		// failure a toast is shown and nothing loads.
		if(needLogin){
			cookieSettingsAsyncTask = new CookieSettingsAsyncTask() {
				@Override
				protected void onPostExecute(Boolean result) {
					if(result){
						WebViewActivity.this.loadData();
					}else{
						Toast.makeText(WebViewActivity.this, "登陆出错", Toast.LENGTH_SHORT).show();
					}
				}
			};
			cookieSettingsAsyncTask.execute();
		}else{
			loadData();
		}
	}

	/**
	 * Any scheme other than http or https, and a null param, leave the WebView blank.
	 */
	private void loadData() {
		if (param != null) {
			if ("http".equals(param.getScheme())) {
				webView.loadUrl(param.toString());
			} else if ("https".equals(param.getScheme())) {
				webView.loadUrl(param.toString());
			}
		}
	}

	private void handleExtraFunc() {
		// Share buttons are added in array order, one for each share entry.
		if (extraFunc != null && extraFunc.length > 0) {
			for (final ExtraFunc extraFuncItem : extraFunc) {
				if(extraFuncItem.getFunc() == ExtraFunc.FUNC_SHARE){
					ImageView imageView = new ImageView(this);
					imageView.setImageResource(R.drawable.white_share);
					titleBarExtraViewContainer.addView(imageView);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShareDialog.share(WebViewActivity.this, getSupportFragmentManager(), extraFuncItem.getShareTitle(),
									extraFuncItem.getShareDescribe(), extraFuncItem.getShareTargetURL(), extraFuncItem.getShareImageURL(), new ShareUtils.LogListener(WebViewActivity.this));
						}
					});
				}else if(extraFuncItem.getFunc() == ExtraFunc.FUNC_SHARE_GOLF_NEWS_ASYNC){
					// The async variant adds its button only when the news request succeeds and
					// returns a non-null news item; otherwise the bar gets no share button.
					String newsId = extraFuncItem.getGolfNewsId();
					NewsApi newsApi = APIFactory.get(NewsApi.class);
					newsApi.getNewInfo(App.app.getUserId_2(), newsId, new PrintMessageCallback<GetNewInfoResponse>(){
						@Override
						public void onSuccess(GetNewInfoResponse result) {
							if(result.isPackSuccess()){
								final GolfNewS golfNews = result.getNews();
								if(golfNews != null){
									ImageView imageView = new ImageView(WebViewActivity.this);
									imageView.setImageResource(R.drawable.white_share);
									titleBarExtraViewContainer.addView(imageView);
									imageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ShareDialog.share(WebViewActivity.this, getSupportFragmentManager(), golfNews.title,
													golfNews.summary, URLUtils.getNewsShareURL(App.app.getUserId_2(), golfNews.id), golfNews.picURL, new ShareUtils.LogListener(WebViewActivity.this));
										}
									});
								}
							}
						}
					});
				}
			}
		}
	}

	private class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result;
			// Returning true tells WebView not to load the URL itself. "BackSys" goes back in
			// history, or closes the screen if there is none; "PrivateMsg" links are swallowed;
			// links containing "tel:" open the dialer; all other URLs are handled if
			// UrlInfo.onWebViewCall returns true.
			if(url.contains("BackSys")){
				if(view.canGoBack()){
					view.goBack();
				}else{
					finish();
				}
				result = true;
			}else if(url.contains("PrivateMsg")){
				//私信链接直接拦截,不做处理
				result = true;
			}else if(url.contains("tel:")){
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				result = true;
			}else{
				result = UrlInfo.onWebViewCall(WebViewActivity.this, getSupportFragmentManager(), url);
			}
			return result;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The same call is repeated from many page and progress events, so it runs again at
			// each stage of every navigation.
			jsCallManager.dynamicSetJsInterface();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			jsCallManager.dynamicSetJsInterface();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			jsCallManager.dynamicSetJsInterface();
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
			jsCallManager.dynamicSetJsInterface();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling makes WebView abort any load whose certificate fails validation.
			handler.cancel();
		}

		@Override
		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			Log.i("Test", "============shouldInterceptRequest======" + request.getUrl());
			return super.shouldInterceptRequest(view, request);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// At 100 the bar is hidden; every smaller value shows it and sets its progress.
			if (newProgress != 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			} else {
				progressBar.setVisibility(View.GONE);
			}
			jsCallManager.dynamicSetJsInterface();
		}

		@Override
		public void onReceivedTitle(WebView view, String webTitle) {
			// A title passed in by the caller always wins over the page's own title.
			if(TextUtils.isEmpty(title))
				titleBarTitle.setText(webTitle);
			jsCallManager.dynamicSetJsInterface();
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// JavaScript calls into the app through prompt(); the boolean from performJsCall tells
			// WebView whether the app handled the prompt or the default dialog should appear.
			return jsCallManager.performJsCall(message, result);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			Log.i("Test", "========onShowCustomView=============");
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			Log.i("Test", "========onCreateWindow=============");
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the task stops its onPostExecute from running, so loadData is never called on
		// the destroyed WebView.
		webView.destroy();
		if(cookieSettingsAsyncTask != null){
			cookieSettingsAsyncTask.cancel(true);
			cookieSettingsAsyncTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.webView_iv_back:
				// Same history rule as the "BackSys" link: go back one page if possible, otherwise
				// close.
				if (webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回WebView的上一页面
				} else {
					finish();
				}
				break;
		}
	}
}
