package com.dalmeno.golf.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast with a message. The title (such as R.string.tip) names the kind of toast; only the
 * message is shown.
 */
public class CustomToast {

    public static void show(Context context, int titleId, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int titleId, int messageId) {
        show(context, titleId, context.getString(messageId));
    }
}
