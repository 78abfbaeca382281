/*
 * Collects a free-text suggestion for a new feature and submits it as an opinion-type Feedback
 * record. A click on the submit view is checked for non-blank text and confirmed in a dialog. The
 * record is then built from the text and the current user and sent by upLoadFeedBack. Success
 * opens ReplyActivity and closes this screen. Unlike the defect form, there is no image, contact
 * field or time key.
 */
package com.dalmeno.golf.gui.user.advice;

import android.content.Context;
import android.content.DialogInterface;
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
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Feedback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.FeedbackAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DialogUtil;

@InjectLayer(parent = R.id.common, value = R.layout.activity_new_function_advice)
public class NewFunctionAdviceActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Static launcher that puts no extras on the Intent.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, NewFunctionAdviceActivity.class);

        ctx.startActivity(intent);
    }

    @InjectView
    private EditText et_info;

    @InjectView
    private TextView tv_click_submit;


    @InjectInit
    private void init() {
        initTitle("产品新功能建议");
        // Only the submit view is wired, so onClick handles that single id.
        tv_click_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_submit:
                // Whitespace-only input counts as empty, so nothing is sent and a toast asks for
                // input.
                if (TextUtils.isEmpty(et_info.getText().toString().trim())) {
                    Toast.makeText(NewFunctionAdviceActivity.this, "请输入您的建议", Toast.LENGTH_SHORT).show();
                } else {

                    DialogUtil.showAlertDialog(getSupportFragmentManager(), "确定提交吗", new DialogUtil
                            .TipAlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The record is built only after confirmation. contactWay and imgs are
                            // left unset, so it carries just the type, the text and the user
                            // fields.
                            Feedback feedback = new Feedback();
                            feedback.type = Feedback.TYPE_OPINION;
                            feedback.describe = et_info.getText().toString().trim();
                            feedback.userKey = App.app.getUserId_2();
                            feedback.userName = UserProvider.getCurrentLoginUser().userName;
                            feedback.userMobile = UserProvider.getCurrentLoginUser().mobile;
                            //上传反馈信息
                            upLoadFeedBack(feedback);
                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                }

                break;
        }
    }


    /**
     * On success it opens the reply screen and finishes this activity, so back does not return to
     * a form already sent. A failed pack shows the server's message and keeps the text for another
     * try.
     */
    private void upLoadFeedBack(Feedback feedback) {
        FeedbackAPI api = APIFactory.get(FeedbackAPI.class);
        api.createFeedback(feedback, new PrintMessageCallback<CommonResponse>(NewFunctionAdviceActivity.this) {
            @Override
            public void onSuccess(CommonResponse result) {
                if(result.isPackSuccess()){
                    ReplyActivity.start(NewFunctionAdviceActivity.this);
                    finish();
                }else {
                    Toast.makeText(NewFunctionAdviceActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
