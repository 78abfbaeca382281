/*
 * Edits a team description and returns it to the caller as an activity result. start passes the
 * current text under "teamDesc" and launches for a result. The finish button returns the trimmed
 * text under the same key with RESULT_OK, and the caller reads it back with getInputString. Empty
 * input is refused with a toast and the screen stays open.
 */
package com.dalmeno.golf.gui.team;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 编辑球队简介
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_desc_input)
public class TeamDescInputActivity extends BasicActivity {

    @InjectView
    private EditText et_team_desc;

    @InjectView
    private TextView btn_finish;

    public static void start(Activity activity, String info, int requstCode) {
        Intent intent = new Intent(activity, TeamDescInputActivity.class);
        if (info != null) {
            intent.putExtra("teamDesc", info);
        }
        activity.startActivityForResult(intent, requstCode);
    }

    /**
     * Returns null when the result intent has no "teamDesc" extra.
     */
    public static String getInputString(Intent intent){
        return intent.getStringExtra("teamDesc");
    }
    @InjectInit
    private void init(){
        initTitle("简介设置");
        // When start was given null, the field keeps its layout default.
        String teamDesc = getIntent().getStringExtra("teamDesc");
        if(teamDesc != null){
            et_team_desc.setText(teamDesc);
        }
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String result = et_team_desc.getText().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(TeamDescInputActivity.this, "请输入球队简介", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("teamDesc", result);
                    // Only this path sets RESULT_OK; leaving by back leaves the default cancelled
                    // result.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

}
