/*
 * Routes an incoming Uri. If AppActivityManager reports MainActivity as started, the Intent goes
 * there with CLEAR_TOP and NEW_TASK; otherwise it goes to SelectPageActivity. Either way this
 * activity finishes at once.
 */
package com.dalmeno.golf.activity;

import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppActivityManager;

public class IntentHandlerActivity extends BasicActivity{

    /**
     * NEW_TASK lets callers start it from a Context that is not an activity.
     */
    public static void start(Context context,Uri uri){
        Intent intent = new Intent(context, IntentHandlerActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppActivityManager activityManager = AppActivityManager.getInstance();
        if(activityManager.isMainActivityStart()){
        	// Copying the incoming Intent keeps its data Uri and extras for the target activity.
        	Intent oldIntent = new Intent(getIntent());
        	oldIntent.setClass(IntentHandlerActivity.this, MainActivity.class);
        	oldIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	oldIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(oldIntent);
        }else{
            Intent intent = new Intent(getIntent());
            intent.setClass(IntentHandlerActivity.this,SelectPageActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
