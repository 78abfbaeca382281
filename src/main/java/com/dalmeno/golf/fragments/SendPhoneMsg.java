/*
 * Shows the shared GlobalValue.globeBookNum list in a ListView and empties that shared list when
 * the screen is destroyed, so the next visit starts with whatever is put there again; both
 * title-bar buttons just close the screen.
 */
package com.dalmeno.golf.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.SendPhoneMsgAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;

@InjectLayer(parent = R.id.common, value = R.layout.activity_send_phonemsg)
public class SendPhoneMsg extends BasicActivity {
    @InjectAll
    Views v;
    private SendPhoneMsgAdapter adapter;

    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        private ImageView ll_second_menu_left;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView tv_second_menu_right;
        private ListView send_msg_lv;

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SendPhoneMsg.class);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle(R.string.invite_friends);
        initRight(R.string.finish);
        // The adapter gets the global list itself, so this screen shows whatever that list holds
        // at init.
        adapter=new SendPhoneMsgAdapter(this, GlobalValue.globeBookNum);
        v.send_msg_lv.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the shared list here means callers must fill it again before each start().
        if (GlobalValue.globeBookNum.size() > 0){
            GlobalValue.globeBookNum.clear();
        }
    }

    public void click(View view) {
        // Back and the right "finish" button both only close the screen and send nothing.
        switch (view.getId()) {
            case R.id.ll_second_menu_left:
                finish();
                break;
            case R.id.tv_second_menu_right:
                finish();
                break;
        }
    }
}
