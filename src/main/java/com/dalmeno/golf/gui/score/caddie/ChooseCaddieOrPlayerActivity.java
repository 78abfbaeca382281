/*
 * Screen where the user picks between the player and caddie flows, opened through start() with no
 * extras. init() routes taps on the two choice views and the back arrow to onClick and passes
 * App.app.getUserId_2() to AppConfigs.setShowedPlayerOrCaddie each time the screen initialises.
 * onClick either closes the screen or opens PlayerMainActivity or CaddieAuthenticationActivity.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(value = R.layout.activity_choose_caddie_or_player,parent = R.id.common)
public class ChooseCaddieOrPlayerActivity extends BasicActivity implements View.OnClickListener{

    @InjectView private TextView tv_click_caddie;
    @InjectView private TextView tv_click_player;
    @InjectView private ImageView iv_back;

    /**
     * Uses plain startActivity, so no result comes back to the caller.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, ChooseCaddieOrPlayerActivity.class);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {
        setMenuVisible(false);
        tv_click_caddie.setOnClickListener(this);
        tv_click_player.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        //设置用户弹窗
        AppConfigs.setShowedPlayerOrCaddie(App.app.getUserId_2());
    }

    @Override
    public void onClick(View v) {
        // Opening either flow leaves this screen running, so back from the next screen returns
        // here; only the back arrow finishes it.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_click_player:
                PlayerMainActivity.start(this);
                break;
            case R.id.tv_click_caddie:
                CaddieAuthenticationActivity.start(ChooseCaddieOrPlayerActivity.this);
                break;
        }
    }
}
