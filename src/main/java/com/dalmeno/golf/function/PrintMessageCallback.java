/*
 * Base Callback that turns transport failures into short toasts, leaving onSuccess to subclasses.
 * It uses the given context, or the application context when none was given. showBusinessError
 * shows the server's message for a pack that reports failure.
 */
package com.dalmeno.golf.function;

import android.content.Context;
import android.widget.Toast;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;

public abstract class PrintMessageCallback<T> extends Callback<T> {

    private Context context;

    public PrintMessageCallback(){}

    public PrintMessageCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFail(ERROR error) {
        // The fallback is stored, so later calls reuse the application context.
        if (context == null) {
            context = App.app;
        }
        if (context != null) {
            // ERROR values not listed here produce no toast. The JSON case adds the info text set
            // by ObjectCallback.
            switch (error) {
                case NET_DISABLE:
                    Toast.makeText(context, "亲，没有网络！请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case CONNECT_TIME_OUT:
                    Toast.makeText(context, "亲，服务器开小差了，请稍后再试！", Toast.LENGTH_SHORT).show();
                    break;
                case JSON_FORMAT_ERROR:
                    Toast.makeText(context, "数据异常!error=" + error.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    break;
                case RESPONSE_ERROR:
                    Toast.makeText(context, "亲，服务器开小差了，请稍后再试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Does nothing for a null response or one whose pack succeeded.
     */
    public void showBusinessError(CommonResponse commonResponse) {
        if (context == null) {
            context = App.app;
        }
        if (commonResponse != null) {
            if (!commonResponse.isPackSuccess()) {
                if (context != null) {
                    Toast.makeText(context, commonResponse.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
