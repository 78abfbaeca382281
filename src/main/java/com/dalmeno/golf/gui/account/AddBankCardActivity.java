/*
 * Collects a bank card number for the current user and submits it to the server. Another screen
 * opens it through start, passing the holder name that init shows in user_name. Each edit of
 * bank_number reaches afterTextChanged, which enables commit only while the trimmed number is
 * non-empty. onCommitClick then builds a BankCard and calls UserAPI.addBankCard. A successful
 * reply posts a RefreshEntity with key 11 and closes the screen; a rejected one opens
 * MistakeBankCardActivity and also closes.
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
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.BankInfo;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.util.Date;

@InjectLayer(parent = R.id.common, value = R.layout.activity_add_bank_card)
public class AddBankCardActivity extends BasicActivity implements TextWatcher{

	@InjectView
	private EditText bank_number;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onCommitClick") })
	private View commit;
	@InjectView
	private TextView user_name;
	/**
	 * Kept across recreation through the saved-state bundle under the key choosedBank; it is
	 * written only when non-null, so a restore without it leaves the field null.
	 */
	private BankInfo choosedBank;

	/**
	 * The name extra set here is the only source of the holder name that init shows.
	 */
	public static void start(Context ctx ,String name){
		Intent intent = new Intent(ctx ,AddBankCardActivity.class);
		intent.putExtra("name", name);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			choosedBank = savedInstanceState.getParcelable("choosedBank");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(choosedBank != null){
			outState.putParcelable("choosedBank", choosedBank);
		}
	}

	/**
	 * Reads the name extra passed by start, then attaches this activity as the text listener of
	 * bank_number after the title and name are set.
	 */
	@InjectInit
	private void init(){
		initTitle("添加银行卡");
		String userName = getIntent().getStringExtra("name");
		user_name.setText(userName);
		initView();
	}

    private void initView() {
        bank_number.addTextChangedListener(this);
    }

    /**
     * The empty check repeats the one in checkViewState, so a whitespace-only entry such as three
     * spaces only shows a toast and sends nothing.
     */
    private void onCommitClick(View v){
        String cardNumber = bank_number.getText().toString().trim();
        if(TextUtils.isEmpty(cardNumber)){
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
        }else{
            BankCard bankCard = new BankCard();
            bankCard.cardNumber = cardNumber;
            // userKey comes from the logged-in user id held by App, and createTime is stamped from
            // the device clock at submit time.
            bankCard.userKey = App.app.getUserId_2();
            bankCard.createTime = new Date(System.currentTimeMillis());
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            userAPI.addBankCard(bankCard, new PrintMessageCallback<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse result) {
                    if(result.isPackSuccess()){
                        // Key 11 is the value BankCardListActivity.onEventMainThread checks before
                        // reloading its list, so the two numbers must stay equal.
                        EventBus.getDefault().post(new RefreshEntity(11));
                        Toast.makeText(AddBankCardActivity.this, "添加银行卡成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        // A reply that is not a pack success opens the retry screen instead of
                        // showing the server message; both branches finish this screen.
                        MistakeBankCardActivity.start(AddBankCardActivity.this);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Example: typing " 12 " trims to "12" and enables commit; deleting back to only spaces
     * disables it again.
     */
    private void checkViewState(){
        String cardNumber = bank_number.getText().toString().trim();
        if(TextUtils.isEmpty(cardNumber)){
            commit.setEnabled(false);
        }else{
            commit.setEnabled(true);
        }

    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * This is the only one of the three watcher callbacks that does anything, so the button state
     * is recomputed once per edit, after the text has changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkViewState();
    }

}
