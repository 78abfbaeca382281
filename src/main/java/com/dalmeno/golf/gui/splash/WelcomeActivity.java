/*
 * Shows the activity_welcome layout and waits for a tap on btn_enter. The tap opens MainActivity
 * and finishes this screen, so Back from the main screen does not return here.
 */
package com.dalmeno.golf.gui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 * 引导页：首次启动时由SelectPageActivity打开，点击进入后打开主页面
 */
public class WelcomeActivity extends BasicActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // btn_enter must exist in activity_welcome, or findViewById returns null here.
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.start(WelcomeActivity.this);
                finish();
            }
        });
    }
}
