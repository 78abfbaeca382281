/*
 * Explains that the app lacks a named permission and offers to open the app's system settings
 * page. The name comes from start's extra or from saved state, and init writes it into both
 * message lines. init and onPause both call overridePendingTransition(0, 0), so the screen appears
 * and leaves without a transition.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;

@InjectLayer(value = R.layout.activity_no_permission,parent = R.id.common)
public class NoPermissionActivity extends BasicActivity implements View.OnClickListener{

    /**权限名称*/
    private String permissionName;

    @InjectView
    private TextView tv_msg1;
    @InjectView
    private TextView tv_msg2;
    @InjectView
    private TextView tv_click_cancel;
    @InjectView
    private TextView tv_click_setting;

    public static void start(Context context,String permissionName){
        Intent intent = new Intent(context,NoPermissionActivity.class);
        intent.putExtra("permissionName",permissionName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            permissionName = savedInstanceState.getString("permissionName");
        }else{
            permissionName = getIntent().getStringExtra("permissionName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when null; on restore, onCreate's getString then yields null again, so the
        // outcome is the same.
        if(permissionName != null){
            outState.putString("permissionName", permissionName);
        }
    }

    @InjectInit
    private void init(){
        overridePendingTransition(0, 0);
        setMenuVisible(false);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing; the
        // next line must come after it to restore that.
        tv_click_setting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );//下划线
        tv_click_setting.getPaint().setAntiAlias(true);//抗锯齿
        // A null name shows up as the text null inside both messages.
        tv_msg1.setText("尚未授权应用打开您的“"+ permissionName +"”");
        tv_msg2.setText("点击「 设置 」授权示例应用访问您的“"+permissionName+"”");
        tv_click_cancel.setOnClickListener(this);
        tv_click_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_cancel:
                finish();
                break;
            case R.id.tv_click_setting:
                // This screen stays open under the settings page, so the user returns here
                // afterwards.
                Intent intent =  ActivityUtils.getAppDetailSettingIntent();
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }
}
