/*
 * Retry screen shown after the server rejects a new bank card. Its only action, tv_click_redo,
 * repeats the real-name check used by the card list. A verified user goes back to
 * AddBankCardActivity with the verified name and this screen finishes. An unverified user gets a
 * dialog offering RealNameAuthenticationActivity, and a failed lookup shows the server's message.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.RealNameResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DialogUtil;

@InjectLayer(parent = R.id.common, value = R.layout.activity_mistake_bank_card)
public class MistakeBankCardActivity extends BasicActivity {


	@InjectView
	private TextView tv_click_redo;

	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, MistakeBankCardActivity.class);
		ctx.startActivity(intent);
	}

	@InjectInit
	private void init() {
		
		tv_click_redo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                checkReanNameAddBank();
			}
		});
	}

    /**
     * Same logic as in BankCardListActivity, except that success also finishes this screen, so
     * going back from the add screen does not return here.
     */
    private void checkReanNameAddBank(){
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.getUserRealName(App.app.getUserId_2(),new PrintMessageCallback<RealNameResponse>() {
            @Override
            public void onSuccess(RealNameResponse result) {
                if(result.isPackSuccess()){
                    //判断是否已经实名认证了
                    if(result.getRealNameAuthentication() != null && result.getRealNameAuthentication().state == 1 ){
                        String name = result.getRealNameAuthentication().getName();
                        AddBankCardActivity.start(MistakeBankCardActivity.this ,name);
                        finish();
                    }else{
                        DialogUtil.showAlertDialog(getSupportFragmentManager() ,"您还没有实名认证，无法添加银行卡，是否去实名认证？" ,"取消" ,"前往" , new DialogUtil.TipAlertDialogCallBack() {

                            @Override
                            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                // Unlike the add path, this path leaves the screen open when going
                                // to verification; both buttons close the dialog.
                                RealNameAuthenticationActivity.start(MistakeBankCardActivity.this);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }else{
                    showToast(result.getPackResultMsg());
                }
            }
        });
    }


}
