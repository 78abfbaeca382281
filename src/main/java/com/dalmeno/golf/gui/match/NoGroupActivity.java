/*
 * Shows the no-group layout inside the common parent with a fixed title; start launches it from
 * any Context without extras, so it carries no match data.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_no_group)
public class NoGroupActivity extends BasicActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, NoGroupActivity.class);
        context.startActivity(intent);
    }

    @InjectInit
    void init() {
        initTitle("分组");
    }
}
