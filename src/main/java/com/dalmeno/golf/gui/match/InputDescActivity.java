/*
 * Edits a text description for a caller. start opens this screen for a result with the current
 * text; the finish button returns non-empty input under "data", which getData reads. The initial
 * text survives recreation through the Bundle.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_input_desc)
public class InputDescActivity extends BasicActivity {
    @InjectView
    private TextView btn_finish;
    @InjectView
    private EditText et_team_desc;
    
    /**
     * Holds the incoming text until finish is tapped, then the typed text.
     */
    private String   teamDesc;

    public static void start(Activity activity, String info, int requestCode) {
        Intent intent = new Intent(activity, InputDescActivity.class);
        intent.putExtra("info", info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text comes from the Intent the first time and from the "info" key saved by
        // onSaveInstanceState after recreation.
        if(savedInstanceState==null){
            this.teamDesc = getIntent().getStringExtra("info");
        }else{
            this.teamDesc = savedInstanceState.getString("info");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("info", this.teamDesc);
    }

    /**
     * Returns the "data" extra set on finish; callers use it only after RESULT_OK.
     */
    public static String getData(Intent data) {
        return data.getStringExtra("data");
    }

    @InjectInit
    private void init() {
        this.initTitle("内容");
        if (!TextUtils.isEmpty(this.teamDesc))
            this.et_team_desc.setText(this.teamDesc);
        btn_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                teamDesc = et_team_desc.getText().toString();
                // Empty input is refused with a toast and the screen stays open. The result reuses
                // the launching Intent, so it also carries the original "info" extra.
                if (teamDesc != null && !"".equals(teamDesc)) {
                    Intent intent = getIntent();
                    intent.putExtra("data", teamDesc);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(InputDescActivity.this, "请输入...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
