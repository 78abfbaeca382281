/*
 * Shows the amount due on an order and takes payment by Alipay, WeChat Pay, the user's account
 * balance, or the balance plus one of the two. The order key, total and pay type come in through
 * start() or the saved state. init() asks the server for the balance. Ticking the balance box
 * checks that a pay password exists, asks for it and verifies it on the server, then splits the
 * total into a deduction and a remainder. The pay button builds a PayInfo and calls one of three
 * payment requests. Success arrives as a PayResultEvent, which opens the success or order-details
 * screen for the pay type.
 */
package com.dalmeno.golf.gui.booking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.util.Md5Utils;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.AlipayRequestPayResponse;
import com.dalmeno.golf.bean.CheckPayPasswordResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetBalanceResponse;
import com.dalmeno.golf.bean.IsSetPayPasswordResponse;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.WXPrepayidPay;
import com.dalmeno.golf.bean.WXPrepayidPayResponse;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.alipay.AliPay;
import com.dalmeno.golf.function.api.OrderPayApi;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.wxpay.WXPay;
import com.dalmeno.golf.gui.account.SetPayPwdActivity;
import com.dalmeno.golf.gui.cardselling.LeagueCardOrderDetailsActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.service.BackgroundTaskExecutorService;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.dialog.PayOrderCheckPasswordInputDialog;

import java.math.BigDecimal;

@InjectLayer(parent = R.id.common, value = R.layout.activity_pay_order)
public class PayOrderActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Order total from the intent or saved state; it is never changed here and is the base for
     * every deduction calculation.
     */
    private BigDecimal mAllPayMoney;
    @InjectView
    private LinearLayout ll_rest_pay_container;
    @InjectView
    private LinearLayout ll_choose_pay_way_container;
    @InjectView
    private TextView tv_all_money;
    @InjectView
    ImageView iv_check;
    @InjectView
    private ImageView iv_weixin;
    @InjectView
    private ImageView iv_alipay;
    @InjectView
    private TextView tv_balance;
    @InjectView
    private TextView tv_deduction;
    @InjectView
    private TextView tv_result_money;
    @InjectView
    private RelativeLayout rl_choose_alipay;
    @InjectView
    private RelativeLayout rl_choose_weichat;
    @InjectView
    private TextView tv_click_pay;
    @InjectView
    private TextView tv_click_cancel;
    @InjectView
    private RelativeLayout rl_rest_pay;

    /**
     * Amount still to pay outside the balance. It equals mAllPayMoney unless a verified balance
     * deduction is active, and it is set to the BigDecimal.ZERO instance itself when the balance
     * covers the whole total.
     */
    private BigDecimal mFinalPayMoney;
    /**
     * 支付方式
     */
    private int mPayWay = 1;
    /**
     * Stays null until the balance request succeeds; while it is null, taps on the balance
     * checkbox are ignored.
     */
    private BigDecimal mRestMoney;
    /**
     * True only after the server has accepted the pay password; setCheckBoxState reads it to show
     * or reset the balance section.
     */
    private boolean mIsRestPay = false;
    private long mOrderKey;
    /**
     * Uppercased MD5 string of the verified password, sent with every payment request while the
     * balance is in use; it is cleared to null when the box is unticked.
     */
    private String mPayPassWord;
    /**
     * Matched against the two constants below; the -1 default matches neither.
     */
    private int payType;

    /**
     * 3 marks a course booking order and 2 a league card order; they decide where cancel and
     * success navigate.
     */
    public static final int PAY_TYPE_BOOK_BALL_PARK = 3;
    public static final int PAY_TYPE_BUY_LEAGUE_CARD = 2;

    /**
     * The total travels as a Serializable extra, so the BigDecimal keeps its exact value.
     */
    public static void start(Context context, long orderKey, BigDecimal payMoney, int payType) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("orderKey", orderKey);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("payType", payType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the order key, total, pay way and pay type are restored; the balance choice and
        // password are not saved, so a recreated screen starts without the balance ticked.
        if (savedInstanceState != null) {
            mAllPayMoney = (BigDecimal) savedInstanceState.getSerializable("payMoney");
            mOrderKey = savedInstanceState.getLong("orderKey");
            mPayWay = savedInstanceState.getInt("payWay");
            payType = savedInstanceState.getInt("payType");
        } else {
            mAllPayMoney = (BigDecimal) getIntent().getSerializableExtra("payMoney");
            // A missing key reads as -1; nothing here checks for it before it is sent to the
            // server.
            mOrderKey = getIntent().getLongExtra("orderKey", -1);
            payType = getIntent().getIntExtra("payType", -1);
        }
        // Registration lets PayResultEvent reach onEventMainThread; it is undone in onDestroy so a
        // finished screen no longer reacts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("orderKey", mOrderKey);
        outState.putInt("payType", payType);
        outState.putInt("payWay", mPayWay);
        // putSerializable is skipped when there is no total, and the restore then reads null.
        if (mAllPayMoney != null) {
            outState.putSerializable("payMoney", mAllPayMoney);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * The total must already be read in onCreate, because the first line copies it and the total
     * label formats it.
     */
    @InjectInit
    private void init() {
        initTitle("在线支付");
        setRightImageSrc(R.drawable.book_consult);
        setBackButtonVisibility(View.GONE);
        // 开始进来的时候为了好计算,把最原始的支付金额作为最终支付金额
        mFinalPayMoney = mAllPayMoney;

        // 加载用户的余额
        getUserRestMoney();

        // Reapplies a restored pay way to the tick icons; on a fresh start it shows the default,
        // 1.
        setPayWay(mPayWay);

        // 需要支付的金额
        tv_all_money.setText("¥ " + AppUtils.getMoneyNoDotString(mAllPayMoney));

        // 默认没有使用余额支付
        ll_rest_pay_container.setVisibility(View.GONE);

        // 设置点击事件
        rl_choose_weichat.setOnClickListener(this);
        rl_choose_alipay.setOnClickListener(this);
        tv_click_pay.setOnClickListener(this);
        tv_click_cancel.setOnClickListener(this);

        // The checkbox gets its own listener; the Activity's onClick handles only the pay-way rows
        // and the two buttons.
        setRestPayClickListener();

    }

    /**
     * 支付宝和微信支付完成后的event处理
     *
     * @param event
     */
    @SuppressWarnings("unused")
    private void onEventMainThread(Event.PayResultEvent event) {
        // 0 is success and 1 is failure; other values, such as the -1 posted by doRestPay on
        // failure, do nothing here.
        if (event.getResult() == 0) {
            // Any payType other than 3, including -1, takes the league card route.
            if (payType == PAY_TYPE_BOOK_BALL_PARK) {
                //预定球场订单
                PayOrderSucessActivity.start(this, mOrderKey);
            } else {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                //购买球会卡
                LeagueCardOrderDetailsActivity.start(this, mOrderKey);
            }
            // The pay screen closes only on success; after a failure it stays open so the user can
            // try again.
            finish();
        } else if (event.getResult() == 1) {
            //跟踪支付失败，调用失败时的API
            BackgroundTaskExecutorService.doCancelOrderPay(this, mOrderKey);
        }
    }

    /**
     * 设置余额支付的点击事件
     */
    private void setRestPayClickListener() {
        // Unticking needs no server call, but ticking runs the password-existence check, then the
        // password dialog.
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有余额什么情况都不做了
                if (mRestMoney != null) {
                    if (mIsRestPay) {//当前是余额支付
                        // 变成原来的
                        mIsRestPay = false;
                        setCheckBoxState();
                    } else {
                        //检查是否设置支付密码
                        checkIsSetPayPwd();
                    }
                }
            }
        });
    }

    /**
     * 校验当前输入的支付密码
     */
    private void showCheckPayPwdInput() {
        final PayOrderCheckPasswordInputDialog inputDialog =
                PayOrderCheckPasswordInputDialog.newInstance("请输入APP交易密码，授权系统从余额扣款。");
        inputDialog.setOnPayPasswordInputCompleteListener(new PayOrderCheckPasswordInputDialog.OnPayPasswordInputCompleteListener() {
            @Override
            public void onInputComplete(PayOrderCheckPasswordInputDialog dialog, final String passWord) {
                // The dialog closes before the server check, so a wrong password needs another tap
                // on the checkbox to retry.
                dialog.dismiss();
                UserAPI userAPI = APIFactory.get(UserAPI.class);
                final PrintMessageCallback<CheckPayPasswordResponse> callback = new PrintMessageCallback<CheckPayPasswordResponse>(PayOrderActivity.this) {
                    @Override
                    public void onSuccess(CheckPayPasswordResponse result) {
                        // Success of the response packet and correctness of the password are
                        // separate flags; either one failing leaves the balance unticked.
                        if (result.isPackSuccess()) {
                            if (result.isCheck()) {//密码正确
                                // The plain password goes only to the check call; only this hash
                                // is kept for the later payment.
                                mPayPassWord = Md5Utils.md5Digest(passWord.getBytes()).toUpperCase();
                                mIsRestPay = true;
                                setCheckBoxState();
                                // For example, a total of 100 with a balance of 120 gives a
                                // deduction of 100, a remainder of 0 and hides the pay-way
                                // chooser. A balance of 30 gives a deduction of 30 and a remainder
                                // of 70.
                                ll_rest_pay_container.setVisibility(View.VISIBLE);

                                // 设置主界面的文本
                                if (mRestMoney.compareTo(mAllPayMoney) >= 0) {
                                    //剩余的余额和总额 剩余的余额大于总额
                                    tv_deduction.setText("¥ " + AppUtils.getMoneyNoDotString(mAllPayMoney));
                                    tv_result_money.setText("¥ " + "0");
                                    // 最后需要支付的金额
                                    mFinalPayMoney = BigDecimal.ZERO;
                                    // 余额和最后结算金额完全不展示也可以
                                    rl_rest_pay.setVisibility(View.GONE);
                                    // 不需要继续支付，没有支付方式了也需要关闭
                                    ll_choose_pay_way_container.setVisibility(View.GONE);
                                } else {
                                    // The remainder row is shown again here because a previous
                                    // full-balance check may have hidden it.
                                    rl_rest_pay.setVisibility(View.VISIBLE);
                                    tv_deduction.setText("¥ " + AppUtils.getMoneyNoDotString(mRestMoney));
                                    tv_result_money.setText("¥ " + AppUtils.getMoneyNoDotString(mAllPayMoney
                                            .subtract(mRestMoney)));
                                    // 计算需要最终支付的金额
                                    mFinalPayMoney = mAllPayMoney.subtract(mRestMoney);
                                    // 余额不够需要继续支付，选择支付方式
                                    ll_choose_pay_way_container.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(PayOrderActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                                mIsRestPay = false;
                                setCheckBoxState();
                            }

                        } else {
                            Toast.makeText(PayOrderActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                            mIsRestPay = false;
                            setCheckBoxState();
                        }
                    }

                    // A network or server failure also unticks the box, which resets the amount
                    // and password.
                    @Override
                    public void onFail(ERROR error) {
                        super.onFail(error);
                        mIsRestPay = false;
                        setCheckBoxState();

                    }
                };

                // The raw password is checked for the current user ID; the callback above updates
                // the state.
                userAPI.doCheckPayPassword(App.app.getUserId_2(), passWord, callback);
            }
        });
        inputDialog.show(getSupportFragmentManager(), "check_pay_pwd");
    }

    /**
     * 设置支付时候的checkbox状态
     */
    private void setCheckBoxState() {
        // Ticking only shows the section, because the caller sets the amounts and visibilities
        // itself.
        if (mIsRestPay) {// 设置选中状态
            iv_check.setImageResource(R.drawable.wd_k);
            ll_rest_pay_container.setVisibility(View.VISIBLE);
        } else {// 设置没有选中的状态
            // 隐藏，显示，初始化支付方式，初始化应该支付的金额，初始化交易密码
            iv_check.setImageResource(R.drawable.wd_g);
            ll_rest_pay_container.setVisibility(View.GONE);
            // The chooser is shown again because the full-balance case hides it.
            ll_choose_pay_way_container.setVisibility(View.VISIBLE);
            // Dropping back to the full total keeps the pay button from sending a stale remainder
            // or password.
            mFinalPayMoney = mAllPayMoney;
            mPayPassWord = null;

        }
    }

    /**
     * 设置支付方式
     *
     * @param payWay
     */
    private void setPayWay(int payWay) {
        // 1 is set by the Alipay row and 2 by the WeChat row; other values are stored but change
        // neither icon.
        mPayWay = payWay;
        if (mPayWay == 2) {
            iv_alipay.setVisibility(View.GONE);
            iv_weixin.setVisibility(View.VISIBLE);

        } else if (mPayWay == 1) {
            iv_alipay.setVisibility(View.VISIBLE);
            iv_weixin.setVisibility(View.GONE);
        }

    }

    /**
     * 检查传入的用户ID是否设置过密码
     */
    private void checkIsSetPayPwd() {
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.isSetPayPassWord(App.app.getUserId_2(), new PrintMessageCallback<IsSetPayPasswordResponse>(this) {
            @Override
            public void onSuccess(IsSetPayPasswordResponse result) {
                // If the packet fails, nothing happens beyond what PrintMessageCallback shows, and
                // the box stays unticked.
                if (result.isPackSuccess()) {
                    if (result.isSetPayPassWord()) {
                        //已经设置过
                        showCheckPayPwdInput();
                    } else {
                        //没有设置
                        DialogUtil.showAlertDialog(getSupportFragmentManager(),
                                "您还没有交易密码，是否现在设置？",
                                new DialogUtil.TipAlertDialogCallBack() {
                                    @Override
                                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                        //跳转到设置密码界面
                                        SetPayPwdActivity.start(PayOrderActivity.this);
                                        // The user must come back and tick the box again after
                                        // setting a password; nothing here resumes the flow.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * 获取用户余额
     */
    private void getUserRestMoney() {
        UserAPI userAPI = APIFactory.get(UserAPI.class);

        userAPI.getUserBalance(App.app.getUserId_2(), new PrintMessageCallback<GetBalanceResponse>(this) {
            @Override
            public void onSuccess(GetBalanceResponse result) {
                if (result.isPackSuccess()) {
                    // A failed request leaves mRestMoney null, which keeps the balance checkbox
                    // inactive.
                    mRestMoney = result.getMoney();
                    // A successful reply with no amount counts as a zero balance, so the checkbox
                    // still works and deducts nothing.
                    if (mRestMoney == null) {
                        mRestMoney = new BigDecimal("0.00");
                    }
                    tv_balance.setText("可用余额 ¥ " + AppUtils.getMoneyNoDotString(mRestMoney));
                }
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_second_menu_right:
                // Passes the phone_number_400 string resource to ActivityUtils.deal.
                ActivityUtils.deal(this, getString(R.string.phone_number_400));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_cancel: {
                // Cancel sends a booking to the submitted-order screen and a league card order to
                // its details; any other pay type just closes.
                if (payType == PAY_TYPE_BOOK_BALL_PARK) {
                    //取消支付，到已提交界面
                    SubmitOrderSuccessActivity.start(this, mOrderKey);
                } else if (payType == PAY_TYPE_BUY_LEAGUE_CARD) {
                    //球会卡订单
                    LeagueCardOrderDetailsActivity.start(this, mOrderKey);
                }


                finish();
                break;
            }
            case R.id.tv_click_pay: {
                // Every request carries the order key, user key and mPayPassWord, so a partial
                // balance payment sends the password along with the Alipay or WeChat request.
                PayInfo payInfo = new PayInfo();
                payInfo.orderKey = mOrderKey;
                payInfo.payPassword = mPayPassWord;
                payInfo.userKey = App.app.getUserId_2();
                // The == check works because the full-balance path assigns the BigDecimal.ZERO
                // constant itself; any remainder is paid externally, with payType 1 or 2.
                if (mIsRestPay && mFinalPayMoney == BigDecimal.ZERO) {
                    //余额支付
                    payInfo.payType = 4;
                    doRestPay(this, payInfo);

                } else {
                    if (mPayWay == 1) {
                        payInfo.payType = 1;
                        doAliPay(this, payInfo);
                    } else if (mPayWay == 2) {
                        payInfo.payType = 2;
                        doWXPay(this, payInfo);
                    }
                }
                break;
            }
            case R.id.rl_choose_alipay: {
                setPayWay(1);
                break;
            }
            case R.id.rl_choose_weichat: {
                setPayWay(2);
                break;
            }
        }
    }

    /**
     * 执行微信支付
     *
     * @param activity
     * @param payInfo
     */
    private void doWXPay(final Activity activity, final PayInfo payInfo) {
        // The progress dialog cannot be cancelled by the user and is dismissed in both callbacks.
        showProgressDialog("支付中...", false);
        OrderPayApi payAPI = APIFactory.get(OrderPayApi.class);
        payAPI.getWXOrder(payInfo, new PrintMessageCallback<WXPrepayidPayResponse>(activity) {
            @Override
            public void onSuccess(WXPrepayidPayResponse response) {
                dismissProgressDialog();
                if (response.isPackSuccess()) {
                    WXPrepayidPay wxPrepayidPay = response.getPay();
                    // The five prepay fields are passed to WXPay as received; a successful reply
                    // without them ends silently.
                    if (wxPrepayidPay != null) {
                        WXPay.requestPay(
                                wxPrepayidPay.partnerid,
                                wxPrepayidPay.prepayid,
                                wxPrepayidPay.noncestr,
                                wxPrepayidPay.timestamp,
                                wxPrepayidPay.sign);
                    }
                } else {
                    Toast.makeText(activity, response.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 执行支付宝支付
     *
     * @param activity
     * @param payInfo
     */
    private void doAliPay(final Activity activity, final PayInfo payInfo) {
        showProgressDialog("支付中...", false);
        OrderPayApi payAPI = APIFactory.get(OrderPayApi.class);
        payAPI.getAliOrder(payInfo, new PrintMessageCallback<AlipayRequestPayResponse>(activity) {
            @Override
            public void onSuccess(AlipayRequestPayResponse alipayRequestPayResponse) {
                dismissProgressDialog();
                if (alipayRequestPayResponse.isPackSuccess()) {
                    // This local payInfo is the query string from the server and hides the PayInfo
                    // parameter.
                    String payInfo = alipayRequestPayResponse.getQuery();
                    // 执行支付宝支付流程
                    if (payInfo != null) {
                        AliPay.requestPay(activity, payInfo);
                    }

                } else {
                    Toast.makeText(activity, alipayRequestPayResponse.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });


    }

    /**
     * 执行余额支付
     *
     * @param payInfo
     */
    private void doRestPay(final Activity activity, final PayInfo payInfo) {
        // With the balance alone the outcome is known here, so this method posts the
        // PayResultEvent itself instead of waiting for a payment app.
        showProgressDialog("支付中...", false);
        OrderPayApi payAPI = APIFactory.get(OrderPayApi.class);
        payAPI.doPayByUserAccount(payInfo, new PrintMessageCallback<CommonResponse>(activity) {
            @Override
            public void onSuccess(CommonResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    // The posted 0 goes to onEventMainThread, which navigates and finishes.
                    EventBus.getDefault().post(Event.PayResultEvent.obtain(0, 3));
                } else {
                    // -1 does nothing in the event handler, so only the toast tells the user the
                    // payment failed.
                    EventBus.getDefault().post(Event.PayResultEvent.obtain(-1, 3));
                    Toast.makeText(activity, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
                // A transport failure also posts -1, leaving the screen open for another try.
                EventBus.getDefault().post(Event.PayResultEvent.obtain(-1, 3));
            }
        });


    }

    /**
     * The back key is swallowed, so the screen can be left only by cancelling or by a successful
     * payment.
     */
    @Override
    public void onBackPressed() {

    }
}
