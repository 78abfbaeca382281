// Stand-in for xUtils HTTP (not served by any registry): hands each request on to OkHttp 2.7.5. GET sends the
// query parameters; POST sends them too and the body parameters as a url-encoded form. send() reads the body
// as a String on OkHttp's thread and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.dalmeno.golf.utils.OKHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The callback's onStart is never called, whereas xUtils calls it before the request goes out.
 */
public class HttpUtils {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int timeoutMillis) {
        client.setConnectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            return new ResponseStream(client.newCall(params.toRequest(method, OKHttpUtils.newRequest(url, null).build().urlString())).execute());
        } catch (IOException | IllegalArgumentException e) {
            throw new HttpException(0, e.getMessage(), e);
        }
    }

    /** Only String bodies are read, as every caller asks for. */
    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        final Request request;
        try {
            request = params.toRequest(method, OKHttpUtils.newRequest(url, null).build().urlString());
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(0, e.getMessage(), e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                fail(callBack, new HttpException(0, e.getMessage(), e));
            }

            @Override
            public void onResponse(final Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(request, e);
                    return;
                }
                if (response.code() >= 300) {
                    fail(callBack, new HttpException(response.code(), response.message(), null));
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is called once, after the whole body has been read, with the
                        // String's character count as both total and current, whereas xUtils
                        // reports byte progress while the download runs.
                        callBack.onLoading(body.length(), body.length(), false);
                        callBack.onSuccess(new ResponseInfo<>((T) body));
                    }
                });
            }
        });
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
