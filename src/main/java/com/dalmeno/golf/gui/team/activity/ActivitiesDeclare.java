/*
 * Edits the text of an activity's details and returns it to the caller. The caller passes the
 * current text, which fills the input box when the screen opens. The right title button hides the
 * keyboard and returns any non-empty input under "info" with RESULT_OK. Empty input shows a toast
 * and keeps the screen open.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent=R.id.common,value=R.layout.activity_activitiesdeclare)
public class ActivitiesDeclare extends BasicActivity{
    @InjectView
    private EditText et_activity_info;
    /**
     * Holds only the text passed in at launch and is never updated from typing, so saved state
     * carries that starting value.
     */
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            info = savedInstanceState.getString("info");
        }else {
            info = getIntent().getStringExtra("info");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("info",info);
    }

    @InjectInit
    private void init(){
        initTitle("请输入活动详情");
        initRight(R.string.expensesave);
        // An empty or null starting value leaves the input box at its layout default.
        if(!TextUtils.isEmpty(info)){
            et_activity_info.setText(info);
        }
    }

    public static void start(Activity activity, String info,int requestCode){
        Intent intent = new Intent(activity,ActivitiesDeclare.class);
        intent.putExtra("info", info);
        activity.startActivityForResult(intent, requestCode);
    }

    public void click(View v){
        switch (v.getId()) {
            case R.id.tv_second_menu_right:
                // The keyboard is hidden before any finish, using the tapped view's window token.
                InputMethodManager inputmanger=(InputMethodManager)  this.getSystemService(this.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(),0);

                // Reusing the launching intent means the caller's original "info" extra is
                // replaced by the edited text.
                Intent intent =getIntent();
                // TextUtils.isEmpty checks length only, so input made only of spaces still counts
                // as filled and is returned.
                if(!TextUtils.isEmpty(et_activity_info.getText().toString()))
                {
                    intent.putExtra("info", et_activity_info.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else {
                    ToastShow(this, "请输入活动详情");
                }
                break;
        }
    }
}
