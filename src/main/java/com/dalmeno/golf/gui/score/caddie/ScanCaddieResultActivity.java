/*
 * Shows the outcome of adding a caddie. start packs the caddie name and the player2player flag
 * into the launching Intent. onCreate reads them back from that Intent on a first launch, or from
 * the saved Bundle after recreation, and onSaveInstanceState writes them under the same keys. init
 * then shows the fail panel when player2player is true and the success panel otherwise, and puts
 * the name into both message texts. Tapping tv_click_i_know closes the screen.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(value = R.layout.activity_scan_caddie_result,parent = R.id.common)
public class ScanCaddieResultActivity extends BasicActivity implements View.OnClickListener{
    @InjectView
    private LinearLayout ll_success;
    @InjectView
    private RelativeLayout rl_fail;
    @InjectView
    private TextView tv_caddie_name;
    @InjectView
    private TextView tv_click_i_know;
    @InjectView
    private TextView tv_success;
    @InjectView
    private TextView tv_fail;
    private String mCaddieName;
    private boolean player2player;
    /**
     * These key strings must match the ones read in onCreate and written in onSaveInstanceState,
     * or the values arrive as null and false.
     */
    public static void start(Context context,String caddieName,boolean player2player){
        Intent intent = new Intent(context,ScanCaddieResultActivity.class);
        intent.putExtra("caddieName",caddieName);
        intent.putExtra("player2player",player2player);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a fresh launch, so the values come from the Intent. Otherwise the
        // saved copies are used, which keeps the values across recreation.
        if(savedInstanceState == null){
            mCaddieName = getIntent().getStringExtra("caddieName");
            player2player = getIntent().getBooleanExtra("player2player",false);
        }else{
            mCaddieName = savedInstanceState.getString("caddieName");
            player2player = savedInstanceState.getBoolean("player2player");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("caddieName",mCaddieName);
        outState.putBoolean("player2player",player2player);
    }

    /**
     * Reads mCaddieName and player2player, so it relies on onCreate having filled them already.
     */
    @InjectInit
    private void init(){
        initTitle("球童记分");
        tv_click_i_know.setOnClickListener(this);
        // Only one panel is visible at a time. For example, player2player true hides ll_success
        // and shows rl_fail.
        if(player2player){
            ll_success.setVisibility(View.GONE);
            rl_fail.setVisibility(View.VISIBLE);
        }else{
            ll_success.setVisibility(View.VISIBLE);
            rl_fail.setVisibility(View.GONE);
        }
        // With a null or empty name, all three text views keep their layout defaults.
        if(!TextUtils.isEmpty(mCaddieName)){
            tv_caddie_name.setText(mCaddieName);
            tv_success.setText("球童"+mCaddieName+"正在为您做记分前准备，稍后即可实时同步记分情况。");
            tv_fail.setText("您添加的球童 "+mCaddieName+" 未完成认证，无法为您提供记分服务，请吩咐其完成球童认证，认证过程大约两分钟。");
        }


    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click_i_know:
                finish();
                break;
        }
    }
}
