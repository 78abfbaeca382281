/*
 * Routes an incoming URI. When AppActivityManager reports an existing activity, the URI string
 * goes to UrlInfo.onActivityCall; otherwise a copy of the launching intent is sent to
 * SelectPageActivity. It then finishes itself.
 */
package com.dalmeno.golf.gui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dalmeno.golf.app.AppActivityManager;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.gui.splash.SelectPageActivity;

public class IntentHandlerActivity extends BasicActivity {
    public static void start(Context context, Uri uri){
        Intent intent = new Intent(context, IntentHandlerActivity.class);
        intent.setData(uri);
        // NEW_TASK allows starting from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager myActivityManager = AppActivityManager.getInstance();
        Intent intent;
        if(myActivityManager.hasActivityExist()){
            Uri uri = getIntent().getData();
            if(uri == null){
                return;
            }
            UrlInfo.onActivityCall(this, getSupportFragmentManager(), uri.toString());
        }else{
            // Copying the intent keeps its data and extras, so SelectPageActivity receives the
            // same URI.
            intent = new Intent(getIntent());
            intent.setClass(this, SelectPageActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the new URI; it is not routed.
        Log.i("Test", "===============" + intent.getData());
    }
}
