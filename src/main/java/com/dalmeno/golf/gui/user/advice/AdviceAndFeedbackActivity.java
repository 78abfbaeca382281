/*
 * A menu screen for suggestions and feedback. init sets the title and makes the activity the click
 * listener for three rows. onClick then opens the course-correction, defect-feedback or
 * new-feature screen according to the clicked view's id, without finishing this one, so Back
 * returns here.
 */
package com.dalmeno.golf.gui.user.advice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_advice_and_feedback)
public class AdviceAndFeedbackActivity extends BasicActivity implements View.OnClickListener {


    @InjectView
    private RelativeLayout rl_ball_park_info_correct, rl_new_function_advice, rl_defect_feedback;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AdviceAndFeedbackActivity.class);
        ctx.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle("建议与反馈");
        rl_ball_park_info_correct.setOnClickListener(this);
        rl_defect_feedback.setOnClickListener(this);
        rl_new_function_advice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three row ids lead anywhere; any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.rl_ball_park_info_correct:
                BallParkInfoCorrectActivity.start(this);
                break;
            case R.id.rl_defect_feedback:
                DefectFeedBackActivity.start(this);
                break;
            case R.id.rl_new_function_advice:
                NewFunctionAdviceActivity.start(this);
                break;
        }

    }
}
