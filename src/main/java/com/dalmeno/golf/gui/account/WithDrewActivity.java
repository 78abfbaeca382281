/*
 * Withdrawal screen. start passes the bound card list and a known balance as extras, and onCreate
 * restores them, or their saved copies after recreation. init shows a card and asks the server for
 * the live balance; when it differs, restMoney is replaced and a RefreshEntity with key 12 is
 * posted. The card row opens a chooser whose picks update choosedBankCard and checkedIndex and
 * whose add option first checks real-name status. The next button validates the amount and routes
 * to password entry or password setup, and a RefreshEntity with key 11 reloads the card list.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.BankInfo;
import com.dalmeno.golf.bean.GetBalanceResponse;
import com.dalmeno.golf.bean.GetBankCardListResponse;
import com.dalmeno.golf.bean.IsSetPayPasswordResponse;
import com.dalmeno.golf.bean.RealNameResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.dialog.ChooseWithDrawBankCardDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 */
@InjectLayer(parent = R.id.common, value = R.layout.account_withdraw)
public class WithDrewActivity extends BasicActivity {


    @InjectAll
    Views views;

    /**
     * Card currently on screen, passed on to WithDrewEnterPwd; saved with the instance state so a
     * recreated screen keeps the user's pick.
     */
    private BankCard choosedBankCard;//选择银行卡
    /**
     * Balance handed in by the caller, overwritten by the server figure in setupView when the two
     * differ.
     */
    private BigDecimal restMoney;//剩余金额
    private ArrayList<BankCard> bankCardList;

    private boolean setPayPassWord;
    /**
     * Position of the chosen card in bankCardList, handed to the chooser to preselect it; its
     * default of 0 matches the first card that init shows.
     */
    private int checkedIndex;

    //开始页面
    public static void start(Context context, ArrayList<BankCard> bankCardList, BigDecimal restMoney) {
        Intent intent = new Intent(context, WithDrewActivity.class);
        // These extra keys are the same ones onCreate reads and onSaveInstanceState writes;
        // renaming one side breaks restoring.
        intent.putParcelableArrayListExtra("bindCardArrayList", bankCardList);
        intent.putExtra("restMoney", restMoney);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        // Saved state wins after recreation because it also carries the chosen card and index,
        // which the intent never had, and a balance the server may have refreshed.
        if (savedInstanceState != null) {
            bankCardList = savedInstanceState.getParcelableArrayList("bindCardArrayList");
            choosedBankCard = savedInstanceState.getParcelable("choosedBankCard");
            restMoney = (BigDecimal) savedInstanceState.getSerializable("restMoney");
            checkedIndex = savedInstanceState.getInt("checkedIndex");
        } else {
            bankCardList = getIntent().getParcelableArrayListExtra("bindCardArrayList");
            restMoney = (BigDecimal) getIntent().getSerializableExtra("restMoney");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @InjectInit
    private void init() {
        initTitle("提现");
        // The card list must be non-empty: the first card is shown by default, which matches
        // checkedIndex starting at 0. A card restored after recreation is shown instead.
        setBankCardInfo(choosedBankCard != null ? choosedBankCard : bankCardList.get(0));
        setupView();
    }

    /**
     * Only key 11 is acted on. The card list is fetched again and, on a packed success, replaces
     * bankCardList, so the next opening of the chooser lists the new cards; the card on screen and
     * checkedIndex stay as they were.
     */
    private void onEventMainThread(RefreshEntity entity) {
        if (entity.getKey() == 11) {
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            userAPI.getUserBankCardList(App.app.getUserId_2(), new PrintMessageCallback<GetBankCardListResponse>() {
                @Override
                public void onSuccess(GetBankCardListResponse response) {
                    if(response.isPackSuccess()){
                        bankCardList = (ArrayList<BankCard>) response.getUserBankCardList();
                    }
                }
            });
        }
    }


    /**
     * Fetches the live balance, treating a null amount as 0.00. The comparison uses double values,
     * so a stored 100.0 and a fetched 100.00 count as equal and post nothing, where
     * BigDecimal.equals would call them different. A non-success answer leaves the hint and
     * restMoney untouched.
     */
    private void setupView() {
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.getUserBalance(App.app.getUserId_2(), new PrintMessageCallback<GetBalanceResponse>() {
            @Override
            public void onSuccess(GetBalanceResponse result) {
                if (result.isPackSuccess()) {
                    BigDecimal money = result.getMoney();
                    if (money == null) {
                        money = new BigDecimal("0.00");
                    }
                    if(money.doubleValue() != restMoney.doubleValue()){
                        restMoney = money;
                        EventBus.getDefault().post(new RefreshEntity(12));
                    }
                    // The hint shows the server value with its own scale; a null amount, for
                    // example, becomes 当前可提现的金额为0.00元.
                    views.et_withdraw.setHint(new StringBuffer("当前可提现的金额为").append(money.toString()).append("元"));
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("bindCardArrayList", bankCardList);
        outState.putParcelable("choosedBankCard", choosedBankCard);
        outState.putSerializable("restMoney", restMoney);
        outState.putInt("checkedIndex", checkedIndex);
    }

    private void click(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_bank://选择银行卡
                // Without a card list, the row ignores clicks.
                if (bankCardList != null) {
                    // The chooser opens on checkedIndex. A pick stores the new index and shows
                    // that card, and the add-card entry goes through the real-name check.
                    ChooseWithDrawBankCardDialog.newInstance(bankCardList, checkedIndex).setOnBankChooseListener(new ChooseWithDrawBankCardDialog.OnBankChooseListener() {
                        @Override
                        public void onBankChoose(BankCard bankCard, int checkIndex) {
                            WithDrewActivity.this.checkedIndex = checkIndex;
                            setBankCardInfo(bankCard);
                        }

                        @Override
                        public void onAddBankCardClick() {
                            checkReanNameAddBank();
                        }
                    }).show(getSupportFragmentManager(), "getBankCard");
                }
                break;
            case R.id.tv_next://下一步
                // Amount checks stop at the first failure: empty text, text Double.valueOf cannot
                // parse such as 'abc', then anything below 10. So '9.99' is refused and '10'
                // passes.
                final String moneyStr = views.et_withdraw.getText().toString().trim();
                if (TextUtils.isEmpty(moneyStr)) {
                    showToast("请先正确输入提现金额");
                    return;
                }
                final double money;
                try {
                    money = Double.valueOf(moneyStr);
                } catch (NumberFormatException e) {
                    showToast("请先正确输入提现金额");
                    return;
                }
                if (money < 10) {
                    showToast("提现金额必须不低于10元");
                    return;
                }
                UserAPI userAPI = APIFactory.get(UserAPI.class);
                // The server is asked whether a trade password exists only after the amount
                // passes. If one does, the amount and chosen card go to WithDrewEnterPwd and this
                // screen closes; if not, a dialog offers the setup screen. A non-success answer
                // shows the server's message.
                userAPI.isSetPayPassWord(App.app.getUserId_2(), new PrintMessageCallback<IsSetPayPasswordResponse>() {
                    @Override
                    public void onSuccess(IsSetPayPasswordResponse response) {
                        if (response.isPackSuccess()) {
                            if (response.isSetPayPassWord()) {
                                WithDrewEnterPwd.start(WithDrewActivity.this, money, choosedBankCard);
                                finish();
                            } else {

                                // Confirming passes an amount parsed again from the field when the
                                // button is pressed, then closes this screen; declining keeps the
                                // screen open and shows a toast.
                                DialogUtil.showAlertDialog(getSupportFragmentManager(), "您还没有交易密码，无法提现,是否现在设置？", new DialogUtil.TipAlertDialogCallBack() {
                                    @Override
                                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                        // 去设置交易密码页面
                                        WithDrewSetPwd.start(WithDrewActivity.this, Double.valueOf(views.et_withdraw.getText().toString()));
                                        finish();
                                    }

                                    @Override
                                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                        showToast("提现取消");
                                        dialog.dismiss();
                                    }
                                });

                            }
                        } else {
                            showToast(response.getPackResultMsg());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Adding a card needs a real-name record with state 1, whose name is passed to
     * AddBankCardActivity. A missing record or any other state instead shows a dialog offering
     * RealNameAuthenticationActivity.
     */
    private void checkReanNameAddBank() {
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.getUserRealName(App.app.getUserId_2(), new PrintMessageCallback<RealNameResponse>() {
            @Override
            public void onSuccess(RealNameResponse response) {
                if (response.isPackSuccess()) {
                    if (response.getRealNameAuthentication() != null && response.getRealNameAuthentication().state == 1) {
                        String name = response.getRealNameAuthentication().getName();
                        AddBankCardActivity.start(WithDrewActivity.this, name);
                    } else {
                        DialogUtil.showAlertDialog(getSupportFragmentManager(), "您还没有实名认证，无法添加银行卡，是否去实名认证？", "取消", "前往",
                                new DialogUtil.TipAlertDialogCallBack() {
                                    @Override
                                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                        RealNameAuthenticationActivity.start(WithDrewActivity.this);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else {
                    showToast(response.getPackResultMsg());
                }
            }
        });
    }

    //设置银行卡信息
    private void setBankCardInfo(BankCard bankCard) {
        // Stored before display, so the card the next button passes on is the one on screen.
        choosedBankCard = bankCard;
        views.tv_bankname.setText(bankCard.backName);
        String number = bankCard.cardNumber;
        // Only the last four characters are shown, so '12345678' becomes '5678'; an empty value or
        // one of four characters or fewer is shown unchanged.
        if (!TextUtils.isEmpty(number) && number.length() > 4) {
            number = number.substring(number.length() - 4, number.length());
        }
        views.tv_tail_number.setText(number);
        List<BankInfo> bankInfo = AppConfigs.getBankInfo(this);
        if (bankInfo != null && bankInfo.size() > 0) {
            for (int i = 0; i < bankInfo.size(); i++) {
                BankInfo bank = bankInfo.get(i);
                if (bank.getType() == bankCard.getCardType()) {
                }
            }
        }
    }


    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        private View tv_next;//下一步
        @InjectView
        private TextView tv_bankname;//银行名称
        @InjectView
        private TextView tv_card_type;//储蓄卡或信用卡
        @InjectView
        private TextView tv_tail_number;//尾号
        @InjectView
        private EditText et_withdraw;//提现金额
        @InjectBinder(listeners = OnClick.class, method = "click")
        private RelativeLayout rl_choose_bank;//选择银行卡


    }
}
