/*
 * Loads the current user's shop-login URL on a background thread and copies each Set-Cookie header
 * from the response into the WebView CookieManager, so web pages share that session. The result is
 * true only when the response succeeds and the cookie manager then holds a cookie for the target
 * URL. An IO error or an unsuccessful response gives false.
 */
package com.dalmeno.golf.gui.webview;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

public class CookieSettingsAsyncTask extends AsyncTask<String,String,Boolean> {
    private static final String COOKIE_URL = "http://www.teetime.example/app";
    /**
     * Built when the task is constructed, so a logged-in user must exist at that moment.
     */
    private String url = GlobalValue.URL_USER_SHOP_LOGIN+UserProvider.getCurrentLoginUser().userId;

    @Override
    protected Boolean doInBackground(String... params) {
        boolean isSuccess = false;
        try {
            Response response = OKHttpUtils.syncGet(url,null);
            if(response!=null&&response.isSuccessful()){
                List<String> cookies = response.headers("Set-Cookie");
                if(cookies == null) return false;
                CookieManager cookieManager = CookieManager.getInstance();
                for (String cookie: cookies){
                    if(!TextUtils.isEmpty(cookie)) {
                        // A cookie without a domain attribute gets a fixed domain added, so it
                        // applies to the web host.
                        if (!cookie.contains("domain")) {
                            cookie+=";domain=www.teetime.example";
                        }
                        cookieManager.setCookie(COOKIE_URL,cookie);
                    }
                }
                // Success means any cookie is present for the URL, which includes cookies stored
                // before this request.
                return cookieManager.getCookie(COOKIE_URL) != null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

}
