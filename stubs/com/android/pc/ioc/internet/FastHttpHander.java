// Stand-in for the com.android.pc IOC framework (not served by any registry):
// form posts. ajaxForm sends the parameters (and files) with OkHttp on a background thread and
// hands the answer to the target's @InjectHttp method on the main thread.
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.util.Handler_Inject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FastHttpHander {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * POSTs params to url: url-encoded, or multipart/form-data when files are given (each part
     * named by its key). Parameters with a null value are left out.
     */
    public static void ajaxForm(String url, LinkedHashMap<String, String> params, HashMap<String, File> files,
                                InternetConfig config, final Object target) {
        final LinkedHashMap<String, String> sent = new LinkedHashMap<>();
        if (params != null) sent.putAll(params);
        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> e : sent.entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> e : sent.entrySet()) {
                if (e.getValue() != null) multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
            }
            body = multipart.build();
        }
        final int key = config == null ? 0 : config.key;
        CLIENT.newCall(com.dalmeno.golf.utils.OKHttpUtils.newRequest(url, null).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(target, new ResponseEntity(-1, key, null, sent));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String content = response.body().string();
                deliver(target, new ResponseEntity(response.isSuccessful() ? 0 : response.code(), key, content, sent));
            }
        });
    }

    private static void deliver(final Object target, final ResponseEntity entity) {
        final Method m = Handler_Inject.findAnnotated(target.getClass(), InjectHttp.class);
        if (m == null) {
            Log.e("FastHttpHander", "no @InjectHttp method in " + target.getClass().getName());
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Handler_Inject.invoke(target, m, entity);
            }
        });
    }
}
