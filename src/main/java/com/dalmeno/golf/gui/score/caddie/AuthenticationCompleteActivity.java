/*
 * Shows the caddie profile that has already been authenticated. Once views are injected, init sets
 * the title and an edit menu, then fetches the record for the current user and fills the fields
 * from the response. The right menu opens the edit screen, and the score button opens the caddie
 * main screen and closes this one.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CaddieAuth;
import com.dalmeno.golf.bean.GetCaddieAuthResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;

/** 球童认证成功
 */
@InjectLayer(parent = R.id.common, value = R.layout.authentication_complete)
public class AuthenticationCompleteActivity extends BasicActivity {

    /**
     * Filled by the injection framework before init runs; its annotated fields route clicks to
     * click(View).
     */
    @InjectAll
    Views v;

    /**
     * Launches the screen with no extras, because the data is always fetched for the logged-in
     * user.
     */
    public static void start(Context ctx){
        Intent i = new Intent(ctx, AuthenticationCompleteActivity.class);
        ctx.startActivity(i);
    }

    /**
     * Runs after view injection, so the fields in v are ready when the request result arrives.
     */
    @InjectInit
    private void init(){
        initTitle("认证完成");
        initRight("编辑");
        getCaddieInfo();
    }

    private void getCaddieInfo(){
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getCaddieAuth(App.app.getUserId_2(), new PrintMessageCallback<GetCaddieAuthResponse>(){
            @Override
            public void onSuccess(GetCaddieAuthResponse result) {
                // A failed pack shows the server's message; a successful pack without a record
                // shows a "no data" toast and leaves the fields empty.
                if(result.isPackSuccess()){
                    if(result.getCaddieAuth() != null) {
                        CaddieAuth caddieAuth = result.getCaddieAuth();
                        // The avatar URL is built from the current user id, not from any field of
                        // the response.
                        ImageLoadUtils.loadCaddieAvatar(v.iv_photo, URLUtils.getCaddieHeadUrl(App.app.getUserId_2()));
                        v.tv_name.setText(caddieAuth.name);
                        v.tv_count_name.setText(caddieAuth.ballName);
                        // Sex code 1 shows 男 and every other value shows 女.
                        v.tv_sex.setText(caddieAuth.sex==1?"男":"女");
                        v.tv_code.setText(caddieAuth.number);
                        v.tv_year.setText(caddieAuth.serviceTime);
                    } else {
                        showToast("无数据");
                    }
                } else {
                    showToast(result.getPackResultMsg());
                }
            }
        });
    }

    /**
     * Receives clicks from both views bound in Views and dispatches on the view id.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.tv_second_menu_right:
                CaddieInfoEditActivity.start(this);
                break;
            case R.id.btn_score:
                CaddieMainActivity.start(this);
                // Finishes after opening the main screen so that Back does not return to this
                // page.
                finish();
                break;
        }
    }

    class Views{
        @InjectView
        private RoundImage iv_photo;
        @InjectView
        private TextView tv_name;
        @InjectView
        private TextView tv_count_name;
        @InjectView
        private TextView tv_sex;
        @InjectView
        private TextView tv_code;
        @InjectView
        private TextView tv_year;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView btn_score;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private View tv_second_menu_right;
    }
}
