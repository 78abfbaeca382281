/*
 * Shows the result of scanning a player and lets a caddie start scoring for them. start puts the
 * name, user key and caddie2caddie flag into the Intent. onCreate restores them from the Intent or
 * from the saved Bundle, and onSaveInstanceState stores them under the same keys. init shows the
 * fail panel when caddie2caddie is true and the success panel otherwise. Tapping
 * tv_click_begin_record calls startRecord, which asks ScoreAPI for the player's same-day score. On
 * a successful reply it opens one of two scoring screens and closes this one.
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
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.GetSamedayScoreResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.ChooseRecordObjectActivity;

@InjectLayer(value = R.layout.activity_scan_player_result,parent = R.id.common)
public class ScanPlayerResultActivity extends BasicActivity implements View.OnClickListener{
    @InjectView
    private LinearLayout ll_success;
    @InjectView
    private RelativeLayout rl_fail;
    @InjectView
    private TextView tv_player_name;
    @InjectView
    private TextView tv_click_begin_record;
    @InjectView
    private TextView tv_click_i_know;
    private String mUserName;
    private Long mUserKey;
    private boolean caddie2caddie;

    /**
     * The extras are keyed "caddieName" and "caddieUserKey" even though onCreate stores them in
     * mUserName and mUserKey. These keys must stay identical across start, onCreate and
     * onSaveInstanceState.
     */
    public static void start(Context context,String caddieName,long caddieUserKey,boolean caddie2caddie){
        Intent intent = new Intent(context,ScanPlayerResultActivity.class);
        intent.putExtra("caddieName",caddieName);
        intent.putExtra("caddieUserKey",caddieUserKey);
        intent.putExtra("caddie2caddie",caddie2caddie);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null){
            mUserName = getIntent().getStringExtra("caddieName");
            // If the key extra is missing this gives -1, and that value is passed unchanged into
            // the getTodayScore request.
            mUserKey = getIntent().getLongExtra("caddieUserKey",-1);
            caddie2caddie = getIntent().getBooleanExtra("caddie2caddie",false);
        }else{
            mUserName = savedInstanceState.getString("caddieName");
            // Bundle.getLong returns 0 when the key is absent, so a Bundle without it restores 0
            // rather than -1.
            mUserKey = savedInstanceState.getLong("caddieUserKey");
            caddie2caddie =  savedInstanceState.getBoolean("caddie2caddie");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("caddieName",mUserName);
        outState.putLong("caddieUserKey",mUserKey);
        outState.putBoolean("caddie2caddie",caddie2caddie);

    }

    @InjectInit
    private void init(){
        initTitle("球童记分");
        // When caddie2caddie is true only rl_fail is visible; otherwise only ll_success is.
        if(caddie2caddie){
            ll_success.setVisibility(View.GONE);
            rl_fail.setVisibility(View.VISIBLE);
        }else{
            ll_success.setVisibility(View.VISIBLE);
            rl_fail.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mUserName)){
            tv_player_name.setText(mUserName);
        }
        // Both buttons get listeners whichever panel is shown, so onClick handles taps from either
        // panel.
        tv_click_begin_record.setOnClickListener(this);
        tv_click_i_know.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click_i_know:
                finish();
                break;
            case R.id.tv_click_begin_record:
                startRecord();
                break;
        }
    }

    /**
     * The request is keyed by mUserKey. The anonymous callback uses this activity as the context
     * for starting the next screen and for the toast.
     */
    private void startRecord(){
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getTodayScore(mUserKey, new PrintMessageCallback<GetSamedayScoreResponse>(){
            @Override
            public void onSuccess(GetSamedayScoreResponse result) {
                // When the pack result fails, its message is shown as a short toast and this
                // screen stays open.
                if(result.isPackSuccess()){
                    // If isacBoolean is true, ChooseRecordObjectActivity starts with true plus the
                    // key and name; if false, CreateScoreRecordForPlayerActivity starts. Either
                    // way finish removes this screen, so pressing back does not return to it.
                    if(result.isacBoolean()){
                        ChooseRecordObjectActivity.start(ScanPlayerResultActivity.this,true,mUserKey,mUserName);
                        finish();
                    }else{
                        CreateScoreRecordForPlayerActivity.start(ScanPlayerResultActivity.this,mUserKey,mUserName);
                        finish();
                    }
                }else{
                    Toast.makeText(ScanPlayerResultActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
