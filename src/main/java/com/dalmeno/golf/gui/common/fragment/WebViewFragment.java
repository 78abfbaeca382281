/*
 * Hosts a WebView inside a page and routes every link it follows through UrlInfo.onWebViewCall.
 * The flags and the target Uri both live in the fragment's arguments. When the flags include
 * FLAG_NEED_LOGIN, a CookieSettingsAsyncTask must succeed before the URL is loaded; otherwise the
 * URL loads at once in onCreateView. onDestroyView destroys the WebView and cancels any pending
 * task, so a late task result cannot load into a dead view.
 */
package com.dalmeno.golf.gui.common.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.webview.CookieSettingsAsyncTask;
import com.dalmeno.golf.gui.webview.WebViewActivity;

/**
 * 在页面内显示一个网页，网页内的链接按应用的协议处理
 */
public class WebViewFragment extends BaseFragment {

    /**
     * Created in onCreateView and set to null in onDestroyView; refresh and loadData check for
     * null for that reason.
     */
    private WebView webView;

    /**
     * Kept so onDestroyView can cancel it; null when no login step is needed.
     */
    private CookieSettingsAsyncTask cookieSettingsAsyncTask;

    /**
     * @param flags 取值同 WebViewActivity 的 FLAG_*；页面内没有标题栏，只有 FLAG_NEED_LOGIN 起作用
     */
    public static WebViewFragment newInstance(int flags) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putInt("mFlags", flags);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    /**
     * 要显示的网页，在显示之前设置
     */
    public void setData(Uri data) {
        // Writes into the arguments Bundle created by newInstance, so it needs a fragment built
        // that way. The Uri is read only when the page loads, so calling it after the view is
        // created does not change the page shown.
        getArguments().putParcelable("data", data);
    }

    /**
     * 重新加载网页
     */
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        // Script, wide viewport and overview mode together let pages run their scripts and scale
        // to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handed to UrlInfo.onWebViewCall; when it returns true the
                // WebView does not load the URL itself.
                return UrlInfo.onWebViewCall((BasicActivity) activity, getFragmentManager(), url);
            }
        });
        // Bitwise test, so FLAG_NEED_LOGIN combined with other flags still triggers the login
        // step. Other flags have no effect here.
        if ((getArguments().getInt("mFlags") & WebViewActivity.FLAG_NEED_LOGIN) != 0) {
            // 需要先登录设置Cookie,然后再load Url
            cookieSettingsAsyncTask = new CookieSettingsAsyncTask() {
                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        // Loads only after the cookie step succeeds; on failure the WebView stays
                        // blank and a toast is shown.
                        loadData();
                    } else {
                        showToast("登陆出错");
                    }
                }
            };
            cookieSettingsAsyncTask.execute();
        } else {
            loadData();
        }
        return webView;
    }

    private void loadData() {
        Uri data = getArguments().getParcelable("data");
        // Skips loading when no Uri was set or when the view has already been destroyed.
        if (data != null && webView != null) {
            webView.loadUrl(data.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed and then nulled, so later refresh or loadData calls do nothing.
        webView.destroy();
        webView = null;
        if (cookieSettingsAsyncTask != null) {
            // cancel(true) makes AsyncTask skip onPostExecute, so loadData does not run after the
            // view is gone.
            cookieSettingsAsyncTask.cancel(true);
            cookieSettingsAsyncTask = null;
        }
    }
}
