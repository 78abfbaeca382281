/*
 * Exposes a few native queries to JavaScript in a WebView under the name Native. On API 17 and up,
 * the object is registered with addJavascriptInterface and pages call Native.call directly. Below
 * 17, a JavaScript stub is injected that sends a JSON string through prompt, and the prompt text
 * is passed to performJsCall. Both paths end in call, which answers getStatusBarHeight and
 * getVersionName and returns null for any other name.
 */
package com.dalmeno.golf.gui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.dalmeno.golf.app.GOLF;
import com.dalmeno.golf.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理js 和 java 交互的类，提供了两种方式。
 */
class JsCallManager {

    /**
     * The stub defines window.Native.call only if it is absent. It builds the JSON by pasting in
     * the arguments unquoted, so callers must pass JSON literals. For example,
     * Native.call('"getVersionName"','""') produces
     * {"methodName":"getVersionName","jsonValue":""}.
     */
    private static final String DYNAMIC_JS_INTERFACE = "JavaScript:if(window.Native == undefined){window.Native= {call:function(arg0,arg1){prompt('{\"methodName\":' + arg0 + ',\"jsonValue\":' + arg1 + '}')}}};";
    private WebView webView;
    private Context context;

    @SuppressLint("AddJavascriptInterface")
    JsCallManager(WebView webView){
        this.webView = webView;
        this.context = webView.getContext();

        // Registered only on API 17 and up, where just the methods marked JavascriptInterface are
        // reachable from the page.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(this,"Native");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Removes the built-in bridge object that WebViews on API 11 to 16 register.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    /**
     * api 17 以上的版本需要显式调用，否则不起作用
     */
    @JavascriptInterface
    public String call(String methodName,String jsonValue){
        // The names of the listed Object methods are refused before dispatch.
        boolean intercepted = shouldInterceptMethod(methodName);
        if(!intercepted){
            if("getStatusBarHeight".equals(methodName)){
               // The height is returned as a decimal string.
               return ViewUtils.getStatusBarHeight(context)+"";
            }else if("getVersionName".equals(methodName)){
                return GOLF.VERSION_NAME;
            }
        }
        return null;
    }

    /**
     * True for exactly seven names, all methods of java.lang.Object; any other name gives false.
     */
    private boolean shouldInterceptMethod(String methodName) {
        if ("getClass".equals(methodName)) {
            return true;
        } else if ("hashCode".equals(methodName)) {
            return true;
        } else if ("notify".equals(methodName)) {
            return true;
        } else if ("notifyAll".equals(methodName)) {
            return true;
        } else if ("equals".equals(methodName)) {
            return true;
        } else if ("toString".equals(methodName)) {
            return true;
        } else if ("wait".equals(methodName)) {
            return true;
        }
        return false;
    }

    /**
     * 低版本原声js interface 的实现
     * 动态注入js, android 4.2以下的版本，使用拦截js弹框的方式实现
     */
    void dynamicSetJsInterface(){
        // Loading a javascript: URL runs the stub in the current page. It has to run again
        // whenever the page's window is replaced.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.loadUrl(DYNAMIC_JS_INTERFACE);
        }
    }

    /**
     * 每次拦截的prompt,都调用动态注入的js
     */
    boolean performJsCall(String message,JsPromptResult jsPromptResult){
        // Returns true only below API 17 and when the message parses as JSON; confirm then hands
        // call's result, possibly null, back as prompt's return value. Malformed JSON returns
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // optString gives an empty string for a missing key, which matches no method, so
                // call returns null.
                String methodName = jsonObject.optString("methodName");
                String jsonValue = jsonObject.optString("jsonValue");
                String result = call(methodName, jsonValue);
                jsPromptResult.confirm(result);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
