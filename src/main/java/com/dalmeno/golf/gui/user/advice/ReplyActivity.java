/*
 * Confirmation screen shown after a feedback record is accepted. It greets the logged-in user by
 * name and reads nothing from its Intent.
 */
package com.dalmeno.golf.gui.user.advice;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_reply)
public class ReplyActivity extends BasicActivity {
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, ReplyActivity.class);

        ctx.startActivity(intent);
    }

    @InjectView
    private TextView tv_user_name;



    @InjectInit
    private void init() {
        initTitle("回信");
        // The name is read from UserProvider when the screen initialises, not passed in by the
        // caller.
        tv_user_name.setText("嗨，"+UserProvider.getCurrentLoginUser().userName);
    }
}
