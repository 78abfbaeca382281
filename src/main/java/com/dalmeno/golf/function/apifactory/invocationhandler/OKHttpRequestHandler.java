/*
 * Executes an HttpRequest through helper methods in OKHttpUtils. It first fails offline requests
 * under NO_CACHE, then for GET folds the params into a query string and for POST serializes them
 * into a JSON body. With MD5 enabled, a digest over the params is sent as an md5 query parameter.
 * Async calls go through an ObjectCallback, wrapping a plain Callback when needed, while sync
 * calls block and turn the response into the declared return class via handleResponse.
 */
package com.dalmeno.golf.function.apifactory.invocationhandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.util.Md5Utils;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.cache.CacheMode;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.NetWorkUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OKHttpRequestHandler implements HttpRequestHandler {

    @Override
    public Object onHandleHttpRequest(HttpRequest httpRequest) {
        ArrayList<HttpParam> httpParams = httpRequest.getParams();
        boolean encode = httpRequest.isEncode();
        String url = httpRequest.getUrl();
        Object tag = httpRequest.getTag();
        ObjectCallback objectCallback = httpRequest.getObjectCallback();
        Callback callback = httpRequest.getCallback();
        CacheMode cacheMode=httpRequest.getCacheMode();
        // Under NO_CACHE an offline device gets NET_DISABLE on whichever callback exists, and
        // nothing is sent; ONLY_NET_DISABLE skips this check and lets the request proceed.
        if (!NetWorkUtils.isNetWorkEnable(App.app) && cacheMode==CacheMode.NO_CACHE) {
            if (callback != null)
                callback.onFail(Callback.ERROR.NET_DISABLE);
            else if (objectCallback != null)
                objectCallback.onFail(Callback.ERROR.NET_DISABLE);
            return null;
        }
        if (httpRequest.getHttpMethod() == HttpMethod.GET) {
            // A null or empty param list leaves the URL without a query string.
            if (httpParams != null && !httpParams.isEmpty()) {
                // encodeParmaSb collects the params covered by the digest and unEncodeParmaSb the
                // rest; with encode off, every param lands in the second.
                StringBuilder encodeParmaSb = new StringBuilder();
                StringBuilder unEncodeParmaSb = new StringBuilder();
                for (int i = 0; i < httpParams.size(); i++) {
                    HttpParam httpParam = httpParams.get(i);
                    // For example, with encode on, a=1 and c=3 marked encodeInclude and b=2 not,
                    // the builders end up holding "a=1&c=3&" and "b=2&".
                    if (encode && httpParam.isEncodeInclude()) {
                        encodeParmaSb.append(httpParam.getKey());
                        encodeParmaSb.append("=");
                        if (httpParam.isMD5()) {
                            // MD5 params send the upper-cased digest of the value instead of the
                            // value itself; in this branch the value must be a String.
                            encodeParmaSb.append(Md5Utils.md5Digest(((String) httpParam.getValue()).getBytes()).toUpperCase());
                        } else {
                            encodeParmaSb.append(httpParam.getValue());
                        }
                        encodeParmaSb.append("&");
                    } else {
                        unEncodeParmaSb.append(httpParam.getKey());
                        unEncodeParmaSb.append("=");
                        if (httpParam.isMD5()) {
                            unEncodeParmaSb.append(Md5Utils.md5Digest(String.valueOf(httpParam.getValue()).getBytes()).toUpperCase());
                        } else {
                            unEncodeParmaSb.append(httpParam.getValue());
                        }
                        unEncodeParmaSb.append("&");
                    }
                }
                if (encodeParmaSb.length() > 0) {
                    encodeParmaSb.deleteCharAt(encodeParmaSb.length() - 1);
                    // The trailing '&' is removed first so the digest covers exactly "a=1&c=3",
                    // and the text becomes "a=1&c=3&md5=KEY".
                    String key = AppUtils.doMD5(encodeParmaSb.toString());
                    encodeParmaSb.append("&md5=");
                    encodeParmaSb.append(key);
                }
                // The unencoded params follow after '&', giving "a=1&c=3&md5=KEY&b=2"; with encode
                // off the query is just "a=1&b=2&c=3" in declaration order.
                if (unEncodeParmaSb.length() > 0) {
                    if (encodeParmaSb.length() > 0)
                        encodeParmaSb.append("&");
                    unEncodeParmaSb.deleteCharAt(unEncodeParmaSb.length() - 1);
                    encodeParmaSb.append(unEncodeParmaSb);
                }
                url = new StringBuilder().append(url).append("?").append(encodeParmaSb).toString();
            }
            // A sync GET returns the parsed body; an IOException is printed and the call falls
            // through to return null.
            if (httpRequest.getMode() == Mode.SYNC) {
                try {
                    Response response = OKHttpUtils.syncGet(url, tag);
                    return handleResponse(response, httpRequest.getReturnClass(), httpRequest.getReturnGenericClass());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (httpRequest.getMode() == Mode.ASYNC) {
                // An ObjectCallback is used directly, and a plain Callback is wrapped with its
                // RequestCallback classes; with neither, no request is sent.
                if (objectCallback != null) {
                    OKHttpUtils.asyncGet(url, tag, objectCallback);
                } else if (callback != null) {
                    ObjectCallback objectCallback2 = new ObjectCallback(httpRequest.getCallbackGenericClass(), httpRequest.getCallbackGenericClass2(), callback);
                    OKHttpUtils.asyncGet(url, tag, objectCallback2);
                }
            }

        } else if (httpRequest.getHttpMethod() == HttpMethod.POST) {
            // A null param list sends no POST at all, while an empty list still posts the
            // serialized empty map.
            if (httpParams != null) {
                LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
                LinkedHashMap<String, Object> checkMap = new LinkedHashMap<>();
                // paramsMap keeps every param in insertion order for the body; checkMap only
                // records the encode-included params.
                for (int i = 0; i < httpParams.size(); i++) {
                    HttpParam httpParam = httpParams.get(i);
                    if (encode && httpParam.isEncodeInclude()) {
                        if (httpParam.isMD5()) {
                            checkMap.put(httpParam.getKey(), Md5Utils.md5Digest(((String) httpParam.getValue()).getBytes()).toUpperCase());
                        } else {
                            checkMap.put(httpParam.getKey(), httpParam.getValue());
                        }
                    }
                    if (httpParam.isMD5()) {
                        paramsMap.put(httpParam.getKey(), Md5Utils.md5Digest(((String) httpParam.getValue()).getBytes()).toUpperCase());
                    } else {
                        paramsMap.put(httpParam.getKey(), httpParam.getValue());
                    }
                }
                // The digest is taken over the JSON of the whole body, and checkMap only decides
                // whether it is added, giving url + "?md5=KEY" as the URL's single query
                // parameter.
                if (encode && !checkMap.isEmpty()) {
                    String data = JsonUtils.Object2Json(paramsMap);
                    String key= AppUtils.doMD5(data);
                    url=new StringBuilder().append(url).append("?md5=").append(key).toString();
                }
                String json = JsonUtils.Object2Json(paramsMap);
                // As with GET, an ObjectCallback wins over a Callback, and with neither nothing is
                // posted.
                if (httpRequest.getMode() == Mode.ASYNC) {
                    if (objectCallback != null) {
                        OKHttpUtils.asyncPostJsonString(url, json, tag, objectCallback);
                    } else if (callback != null) {
                        ObjectCallback objectCallback2 = new ObjectCallback(httpRequest.getCallbackGenericClass(), httpRequest.getCallbackGenericClass2(), callback);
                        OKHttpUtils.asyncPostJsonString(url, json, tag, objectCallback2);
                    }
                } else if (httpRequest.getMode() == Mode.SYNC) {
                    // A sync POST blocks on the call and returns the parsed body.
                    Response response = OKHttpUtils.syncPostJsonString(url, json, tag);
                    return handleResponse(response, httpRequest.getReturnClass(), httpRequest.getReturnGenericClass());
                }
            }

        }
        // Async requests, and a sync GET after an IOException, end here with null.
        return null;
    }

    /**
     * Turns a successful response into a Bitmap or a JSON-parsed object; a null or unsuccessful
     * response, an empty body, or any exception while reading or parsing gives null.
     */
    private Object handleResponse(Response response, Class<?> returnClass, Class<?> genericClass) {
        Object obj = null;
        if (response != null && response.isSuccessful()) {
            try {
                if (returnClass == Bitmap.class) {
                    // Bitmap returns are decoded from the raw bytes, and a body that is not an
                    // image makes BitmapFactory return null.
                    byte[] data = response.body().bytes();
                    if (data != null)
                        obj = BitmapFactory.decodeByteArray(data, 0, data.length);
                } else {
                    String respString = response.body().string();
                    // Logs the full response body at error level on every sync call that is not a
                    // Bitmap.
                    Log.e("Http", "========Http result json==============" + respString);
                    if (!TextUtils.isEmpty(respString))
                        obj = JsonUtils.getBean(respString, returnClass, genericClass);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

}
