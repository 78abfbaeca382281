/*
 * Shows a bottom-anchored payment-method chooser for an amount passed in its arguments. When its
 * view is created it requests the user's balance, and it enables the balance option only when that
 * balance is positive and covers the amount. Each button hands the dialog to an OnCallPayListener.
 * The static showPay wires a listener that dismisses the chooser and routes to doWXPay or
 * doAliPay, or to a PayPasswordInputDialog followed by doRestPay; when no PayInfo is given,
 * showPay first asks a PayInfoGetter and calls itself again. The three do methods each show a
 * progress dialog, call one PayAPI request and dismiss the progress dialog on success or failure.
 */
package com.dalmeno.golf.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.util.Md5Utils;
import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.AlipayRequestPayResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetBalanceResponse;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.WXPrepayidPay;
import com.dalmeno.golf.bean.WXPrepayidPayResponse;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.alipay.AliPay;
import com.dalmeno.golf.function.api.PayAPI;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.wxpay.WXPay;
import com.dalmeno.golf.utils.DialogUtil;

import java.math.BigDecimal;

/**
 * Implements DialogInterface so listeners get a plain dialog handle; DialogFragment's public
 * dismiss() already satisfies that interface, so only cancel() is added here.
 */
public class PayDialog extends DialogFragment implements View.OnClickListener, DialogInterface {
    /**
     * Read back from the arguments Bundle in onCreate, so the amount is restored whenever the
     * framework recreates the fragment.
     */
    private BigDecimal payMoney;

    private TextView restMoneyCount;
    private View restPay;

    /**
     * The amount goes into the arguments under "money" rather than into a constructor, because the
     * framework recreates fragments through the no-arg constructor and only the arguments come
     * back.
     */
    public static PayDialog newInstance(BigDecimal payMoney) {
        PayDialog payDialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("money", payMoney);
        payDialog.setArguments(bundle);
        return payDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass a non-null amount: the balance callback calls
        // payMoney.doubleValue() whenever the returned balance is non-null and positive.
        payMoney = (BigDecimal) getArguments().getSerializable("money");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.wx_pay).setOnClickListener(this);
        view.findViewById(R.id.ali_pay).setOnClickListener(this);

        restPay = view.findViewById(R.id.rest_money_pay);
        restPay.setOnClickListener(this);
        view.findViewById(R.id.cancle).setOnClickListener(this);

        restMoneyCount = (TextView) view.findViewById(R.id.rest_money_count);

        // Starts disabled so balance payment can't be chosen before the balance arrives; only
        // onSuccess enables it, so after a failed request it stays disabled.
        restPay.setEnabled(false);
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.getUserBalance(App.app.getUserId_2(), new PrintMessageCallback<GetBalanceResponse>(getActivity()) {
            @Override
            public void onSuccess(GetBalanceResponse result) {
                BigDecimal restMoney = result.getMoney();
                // Insufficient when the balance is null, zero or negative, or below the amount,
                // compared as doubles. Example: balance 50, amount 80 gives 50 < 80, so the
                // shortfall text shows 50 and the button stays off; balance 100, amount 80 shows
                // 100 and enables it.
                if (restMoney == null || restMoney.doubleValue() <= 0 || restMoney.doubleValue() < payMoney.doubleValue()) {
                    // A missing balance is shown as 0.0 rather than the text "null" that
                    // concatenation would produce.
                    if (restMoney == null) {
                        restMoneyCount.setText("（余额不足:0.0元）");
                    } else {
                        restMoneyCount.setText("（余额不足:" + restMoney + "元）");
                    }
                } else {
                    restMoneyCount.setText("（余额" + restMoney + "元）");
                    restPay.setEnabled(true);
                }
            }
        });
    }

    /**
     * DialogFragment uses this style when it builds its dialog.
     */
    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    /**
     * Sized in onResume because the dialog window exists by then; it spans the full width, takes
     * its content's height and sits at the bottom edge.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }


    /**
     * Every button only forwards to the listener. With no listener set, taps do nothing, and even
     * cancel leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                if (onCallPayListener != null) {
                    onCallPayListener.onPayCancel(this);
                }
                break;
            case R.id.wx_pay:
                if (onCallPayListener != null) {
                    onCallPayListener.onCallWXPay(this);
                }
                break;
            case R.id.ali_pay:
                if (onCallPayListener != null) {
                    onCallPayListener.onCallAliPay(this);
                }
                break;
            case R.id.rest_money_pay:
                if (onCallPayListener != null) {
                    onCallPayListener.onCallRestPay(this);
                }
                break;
        }
    }

    /**
     * Lets a listener close the fragment through DialogInterface.cancel() exactly as through
     * dismiss().
     */
    @Override
    public void cancel() {
        dismiss();
    }


    /**
     * Held only in memory, not in the arguments Bundle.
     */
    private OnCallPayListener onCallPayListener;

    /**
     * One callback per button, each receiving this dialog so the handler decides whether to
     * dismiss it.
     */
    public interface OnCallPayListener {
        public void onCallWXPay(DialogInterface dialog);

        public void onCallAliPay(DialogInterface dialog);

        void onCallRestPay(DialogInterface dialog);

        void onPayCancel(DialogInterface dialog);
    }

    /**
     * Returns this so the listener can be set and the dialog shown in one chained expression, as
     * showPay does.
     */
    public PayDialog setOnCallPayListener(OnCallPayListener onCallPayListener) {
        this.onCallPayListener = onCallPayListener;
        return this;
    }

    /**
     * 准备支付
     * @param payMoney 支付金额
     * @param activity
     * @param fragmentManager
     * @param payInfo 支付必要参数,如果为null,需要提供payInfoGetter来获取payInfo
     * @param payInfoGetter 获取payInfo接口,如果payInfo不为null,传入null即可
     * @param payDesc 支付说明
     */
    public static void showPay(final  BigDecimal payMoney,
                               final Activity activity, FragmentManager fragmentManager,
                               final PayInfo payInfo, PayInfoGetter payInfoGetter,
                               final String payDesc) {
        // With a PayInfo, each handler dismisses the chooser before starting the next step, so the
        // chooser never stays under the progress or password dialogs.
        if(payInfo != null) {
            PayDialog.newInstance(payMoney).setOnCallPayListener(new PayDialog.OnCallPayListener() {
                @Override
                public void onCallWXPay(DialogInterface dialog) {
                    dialog.dismiss();
                    doWXPay(activity, payInfo);
                }

                @Override
                public void onCallAliPay(DialogInterface dialog) {
                    dialog.dismiss();
                    doAliPay(activity, payInfo);
                }

                @Override
                public void onCallRestPay(DialogInterface dialog) {
                    dialog.dismiss();

                    // payDesc becomes the password dialog's description line and payMoney its
                    // shown amount.
                    PayPasswordInputDialog.newInstance(payDesc, payMoney).setOnPayPasswordInputCompleteListener(new PayPasswordInputDialog.OnPayPasswordInputCompleteListener() {
                        @Override
                        public void onInputComplete(PayPasswordInputDialog dialog, String pwd) {
                            dialog.dismiss();
                            // Stores the upper-cased Md5Utils.md5Digest of the six typed digits in
                            // payInfo.payPassword. This changes the shared PayInfo object before
                            // it is sent to doRestPay.
                            payInfo.payPassword = Md5Utils.md5Digest(pwd.getBytes()).toUpperCase();
                            PayDialog.doRestPay(activity, payInfo);
                        }
                    }).show(fragmentManager, "input_pay_pwd");
                }

                @Override
                public void onPayCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show(fragmentManager, "pay");
        } else if (payInfoGetter != null) {
            payInfoGetter.getPayInfo(new OnPayInfoGetListener() {
                @Override
                public void onGetPayInfo(PayInfo payInfo, BigDecimal actualPayMoney) {
                    // A null actual amount keeps the original one. Example: showPay with 100 and a
                    // getter reporting 90 shows the chooser for 90.
                    showPay(actualPayMoney == null ? payMoney : actualPayMoney,activity, fragmentManager, payInfo,null, payDesc);
                }
            });
        }
    }

    /**
     * Implementations must eventually call the listener, or no chooser appears.
     */
    public interface PayInfoGetter {
        public void getPayInfo(OnPayInfoGetListener listener);
    }

    /**
     * The second argument is the amount actually to be paid and may be null, in which case showPay
     * keeps the amount it was given.
     */
    public interface OnPayInfoGetListener {
        public void onGetPayInfo(PayInfo payInfo,/*获取到的真是支付金额,*/BigDecimal payMoney);
    }

    /**
     * 执行微信支付
     *
     * @param activity
     */
    public static void doWXPay(final Activity activity, PayInfo payInfo) {
        // The progress dialog is shown before the request and dismissed in both onSuccess and
        // onFail.
        final ILoadingDialog progressDialog = DialogUtil.showProgressDialog(activity);
        PayAPI payAPI = APIFactory.get(PayAPI.class);
        payAPI.getWXOrder(payInfo, new PrintMessageCallback<WXPrepayidPayResponse>(activity) {
            @Override
            public void onSuccess(WXPrepayidPayResponse careResponse) {
                progressDialog.dismiss();
                // On a packed failure, the server's message is toasted. On success with a null pay
                // object, the progress dialog is closed and nothing else happens. Otherwise the
                // five fields are passed to WXPay.requestPay in this fixed order.
                if (careResponse.isPackSuccess()) {
                    WXPrepayidPay pay = careResponse.getPay();
                    if (pay != null) {
                        WXPay.requestPay(pay.partnerid, pay.prepayid, pay.noncestr, pay.timestamp, pay.sign);
                    }
                } else {
                    Toast.makeText(activity, careResponse.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                // The superclass handler runs first, then the progress dialog is closed.
                super.onFail(error);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 执行支付宝支付
     *
     * @param activity
     */
    public static void doAliPay(final Activity activity, PayInfo payInfo) {
        final ILoadingDialog progressDialog = DialogUtil.showProgressDialog(activity);
        PayAPI payAPI = APIFactory.get(PayAPI.class);
        payAPI.getAliOrder(payInfo, new PrintMessageCallback<AlipayRequestPayResponse>(activity) {
            @Override
            public void onSuccess(AlipayRequestPayResponse alipayRequestPayResponse) {
                progressDialog.dismiss();
                if (alipayRequestPayResponse.isPackSuccess()) {
                    // This local payInfo is the server's query string and shadows the PayInfo
                    // parameter inside this callback.
                    String payInfo = alipayRequestPayResponse.getQuery();
                    if (payInfo != null) {
                        AliPay.requestPay(activity, payInfo);
                    }
                } else {
                    Toast.makeText(activity, alipayRequestPayResponse.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 余额支付
     * @param activity
     * @param payInfo
     */
    public static void doRestPay(final Activity activity, PayInfo payInfo) {
        // Shows its own progress text while the balance payment runs.
        final ILoadingDialog progressDialog = DialogUtil.showProgressDialog(activity,"支付中...");
        PayAPI payAPI = APIFactory.get(PayAPI.class);
        payAPI.doPayByUserAccount(payInfo, new PrintMessageCallback<CommonResponse>(activity) {
            @Override
            public void onSuccess(CommonResponse result) {
                progressDialog.dismiss();
                // Unlike the WX and Ali routes, this route posts a PayResultEvent: first argument
                // 0 on success, -1 on a packed failure, both with 3 as the second argument.
                if (result.isPackSuccess()) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(Event.PayResultEvent.obtain(0, 3));
                } else {
                    Toast.makeText(activity, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(Event.PayResultEvent.obtain(-1, 3));
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                // A transport failure also posts the -1 event, so subscribers hear about every
                // outcome of a balance payment.
                super.onFail(error);
                progressDialog.dismiss();
                EventBus.getDefault().post(Event.PayResultEvent.obtain(-1, 3));
            }
        });
    }
}
