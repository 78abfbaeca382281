/*
 * Lets the user type a seller number and returns it to the caller as an activity result. start
 * launches the screen for a result with an optional default number, init prefills the input from
 * that default, and click puts the trimmed text under the key that getData reads, then finishes
 * with RESULT_OK.
 */
package com.dalmeno.golf.gui.cardselling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent=R.id.common,value=R.layout.activity_card_seller_mobile_input)
public class SellerMobileInputActivity extends BasicActivity
{

    public static void start(Activity activity, int requestCode, String defaultMobile)
    {
        Intent intent = new Intent(activity, SellerMobileInputActivity.class);
        intent.putExtra("defaultMobile", defaultMobile);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getData(Intent data)
    {
        return data.getStringExtra("data");
    }

    @InjectView
    private EditText et_input_mobile;

    @InstanceState
    private String defaultMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The intent is read only on first creation; on recreation defaultMobile is left to its
        // @InstanceState handling.
        if (savedInstanceState == null)
        {
            defaultMobile = getIntent().getStringExtra("defaultMobile");
        }
    }

    @InjectInit
    void init()
    {
        initTitle("销售人员编号");
        initRight("保存");
        et_input_mobile.setText(defaultMobile);
    }

    void click(View view)
    {
        // The launching intent is reused as the result, so the entry travels under the same "data"
        // key that getData reads.
        Intent intent = getIntent();
        intent.putExtra("data", et_input_mobile.getText().toString().trim());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
