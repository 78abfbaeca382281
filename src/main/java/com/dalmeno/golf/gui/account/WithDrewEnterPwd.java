/*
 * Second withdrawal step: it shows the amount being withdrawn and submits the typed trade
 * password, the chosen card's timeKey and the amount through UserAPI.doWithDraw. The amount and
 * BankCard come from start() as Intent extras. onSaveInstanceState stores them and onCreate
 * prefers the saved copy, so a recreated activity keeps them. The confirm button is disabled while
 * a request is pending and enabled again on rejection or failure. On success the activity finishes
 * and posts RefreshEntity(12) on EventBus.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

@InjectLayer(parent = R.id.common,value = R.layout.withdraw_step2)
public class WithDrewEnterPwd extends BasicActivity{
    @InjectAll
    Views v;
    /**
     * This is a boxed Double, unboxed when formatted, saved and sent.
     */
    private Double withdrawMoney;
    private BankCard bankCard;
    public static void start(Context context, double withdrawMoney, BankCard bankCard) {
        Intent starter = new Intent(context, WithDrewEnterPwd.class);
        starter.putExtra("withdrawMoney", withdrawMoney);
        starter.putExtra("bankCard", bankCard);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the Intent, so values survive recreation even though the Intent is
        // re-read.
        if (savedInstanceState != null) {
            withdrawMoney = savedInstanceState.getDouble("withdrawMoney");
            bankCard =  savedInstanceState.getParcelable("bankCard");
        } else {
            // A missing extra gives 0, which is then shown and sent as the amount.
            withdrawMoney = getIntent().getDoubleExtra("withdrawMoney", 0);
            bankCard = getIntent().getParcelableExtra("bankCard");
        }


    }

    @InjectInit
    private void init(){
        initTitle("提现");
        // The "0.00" pattern forces two decimals, so 100 becomes "100.00" and 12.5 becomes
        // "12.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        v.tv_withdraw_money.setText(decimalFormat.format(withdrawMoney));
        // The text watcher needs v, so it is attached here after injection rather than in
        // onCreate.
        Clickable();
    }
    class Views{
        @InjectView
        private TextView tv_withdraw_money;
        /**
         * Clicks on the password field also reach click(), but the switch ignores them.
         */
        @InjectBinder(listeners = OnClick.class,method = "click")
        private EditText et_withdraw_password;
        @InjectBinder(listeners = OnClick.class,method = "click")
        private View tv_confirm;
    }
    /**
     * An empty password only shows a prompt, and no request is made.
     */
    private void WithDraw(){
        String passWard = v.et_withdraw_password.getText().toString();
        if(TextUtils.isEmpty(passWard)){
            showToast("请输入交易密码");
        }else
        {
            // Disabling confirm before the call blocks a second submission until the callback
            // enables it again.
            v.tv_confirm.setEnabled(false);
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            // BigDecimal.valueOf goes through Double.toString, so 12.5 is sent as 12.5 rather than
            // as the double's exact binary expansion.
            userAPI.doWithDraw(App.app.getUserId_2(), bankCard.timeKey, BigDecimal.valueOf(withdrawMoney), passWard, new PrintMessageCallback<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse result) {
                    if(result.isPackSuccess()){
                        showToast("提现成功");
                        // The activity finishes first and then the event is posted. The button
                        // stays disabled because the screen is closing.
                        finish();
                        EventBus.getDefault().post(new RefreshEntity(12));
                    }else{
                        // The server's rejection message is shown and the button is enabled again
                        // so the user can retry.
                        showToast(result.getPackResultMsg());
                        v.tv_confirm.setEnabled(true);
                    }
                }

                @Override
                public void onFail(ERROR error) {
                    // The base callback handles the error, and then confirm is enabled again for
                    // another attempt.
                    super.onFail(error);
                    v.tv_confirm.setEnabled(true);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("withdrawMoney", withdrawMoney);
        outState.putParcelable("bankCard", bankCard);
    }

    /**
     * Each edit disables confirm in beforeTextChanged and enables it again only if the field still
     * has text. Clearing the field therefore leaves confirm disabled. Before the first edit, the
     * button keeps its layout state.
     */
    private void Clickable(){
        v.et_withdraw_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               v.tv_confirm.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(v.et_withdraw_password.getText().toString())){
                    v.tv_confirm.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(v.et_withdraw_password.getText().toString())){
                    v.tv_confirm.setEnabled(true);
                }

            }
        });
    }
    /**
     * Dispatches by view id, and only the confirm view starts a withdrawal.
     */
    private void click(View v){
        switch(v.getId()){

            case R.id.tv_confirm:WithDraw();break;
        }
    }
}
