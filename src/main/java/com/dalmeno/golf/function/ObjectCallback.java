/*
 * Adapts an OkHttp callback to the app's Callback. A failed call is mapped to an ERROR value. A
 * successful HTTP response is either decoded as a Bitmap, when clazz is Bitmap, or parsed from
 * JSON into clazz. Both outcomes are delivered on the main thread through the shared Handler. The
 * onGetResult hook runs before success is delivered.
 */
package com.dalmeno.golf.function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.app.Ioc;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.utils.JsonUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 对象转换回调
 * Without a callback of its own, the results go to this object's onSuccess/onFail (older callers
 * override those and pass it where a Callback is expected).
 */
public class ObjectCallback<T> extends Callback<T> implements com.squareup.okhttp.Callback {
    /**
     * One main-looper Handler shared by all instances, used to move results off OkHttp's callback
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private Class<?> clazz;
    private Callback callback;
    /**
     * Passed unchanged as the second class argument to JsonUtils.getBean.
     */
    private Class<?> geneticClass;

    public ObjectCallback(Class<?> clazz) {
        this(clazz, null);
    }

    public ObjectCallback(Class<?> clazz, Class<?> geneticClass) {
        this(clazz, geneticClass, null);
    }

    public ObjectCallback(Class<?> clazz, Class<?> geneticClass, Callback<?> callback) {
        this.clazz = clazz;
        this.geneticClass = geneticClass;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (e == null || !"Canceled".equals(e.getMessage())) {
            if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException && "timeout".equals(e.getMessage())) {
                invokeError(Callback.ERROR.CONNECT_TIME_OUT);
            } else if (e instanceof SocketException && !(e instanceof ConnectException)) {
                //Socket异常不提示（取消请求时关闭连接即是）；连接失败按响应错误回调
            } else {
                invokeError(Callback.ERROR.RESPONSE_ERROR);
            }
        }
        if (e != null) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // OkHttp treats only 2xx codes as successful; the bodies of other responses are never
        // read.
        if (!response.isSuccessful()) {
            invokeError(Callback.ERROR.RESPONSE_ERROR);
            return;
        }

        // Checked by class identity, so only an exact Bitmap request takes the image path.
        if (clazz == Bitmap.class) {
            byte[] data = response.body().bytes();
            // An empty body counts as a response error. Bytes that BitmapFactory cannot decode,
            // which returns null, or that decode to a zero-sized image count as
            // BITMAP_DECODE_FAIL.
            if (data != null && data.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    invokeSuccess(bitmap);
                } else {
                    invokeError(Callback.ERROR.BITMAP_DECODE_FAIL);
                }
            } else {
                invokeError(Callback.ERROR.RESPONSE_ERROR);
            }
        } else {
            Reader reader = response.body().charStream();
            if (reader == null) {
                invokeError(Callback.ERROR.RESPONSE_ERROR);
                return;
            }
            Object obj = JsonUtils.getBean(reader, clazz, geneticClass);
            if (obj == null) {
                // The info text set here appears in PrintMessageCallback's JSON_FORMAT_ERROR
                // toast.
                Callback.ERROR error = Callback.ERROR.JSON_FORMAT_ERROR;
                error.setErrorInfo("json 解析失败");
                invokeError(error);
            } else {
                // Only logging is gated on debug. A pack that reports failure is still delivered
                // through onSuccess, so receivers check isPackSuccess themselves, as
                // ScoringFragment does.
                if (Ioc.getIoc().getLogger().isDebug()) {
                    Ioc.getIoc().getLogger().i(JsonUtils.Object2Json(obj));
                    if (obj instanceof CommonResponse) {
                        CommonResponse commonResponse = (CommonResponse) obj;
                        if (!commonResponse.isPackSuccess()) {
                            Ioc.getIoc().getLogger().e("========Http Error==============" + commonResponse.getPackResultMsg());
                        }
                    }
                }
                // Runs on the thread that delivered the response, before success is posted to the
                // main thread.
                onGetResult(obj);
                invokeSuccess(obj);
            }
        }
    }

    private static void runOnUIThread(Runnable runnable) {
        // Runs immediately when already on the main thread; otherwise it is queued on the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void invokeError(final Callback.ERROR error) {
        final Callback target = callback != null ? callback : this;
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                target.onFail(error);
            }
        });
    }

    private void invokeSuccess(final Object object) {
        final Callback target = callback != null ? callback : this;
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(object);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onGetResult(Object object) {
    }

}
