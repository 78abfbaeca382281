/*
 * Shows one league card order, looked up by orderKey: the buyer's details, the card type, any card
 * ids and the order state, with a pay button for unpaid orders. init sets up the title, the pay
 * button and a tappable link to the card terms article. It then fetches the order one second later
 * behind a progress dialog; cancelling that dialog closes the screen. A successful response fills
 * mOrder, mCardType and mLeagueUser, which refushUI renders together; onClick later reads mOrder
 * to start payment.
 */
package com.dalmeno.golf.gui.cardselling;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.GetSystemCardOrderInfoResponse;
import com.dalmeno.golf.bean.LeagueCardOrder;
import com.dalmeno.golf.bean.LeagueCardType;
import com.dalmeno.golf.bean.LeagueUInfo;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.booking.PayOrderActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;

import java.text.SimpleDateFormat;

/**
 * Package: com.dalmeno.golf.gui.cardselling
 * ClassName: LeagueCardOrderDetailsActivity
 * Description: 联盟卡订单详情页面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_league_card_order_details)
public class LeagueCardOrderDetailsActivity extends BasicActivity implements View.OnClickListener {

    /**
     * The three beans are filled only by a successful fetch and stay null until then. refushUI and
     * onClick check them for null.
     */
    private LeagueCardOrder mOrder;
    private LeagueCardType mCardType;
    private LeagueUInfo mLeagueUser;
    /**
     * Key of the order to load. It is -1 when the launch intent carries none, and it is kept
     * across recreation.
     */
    private long orderKey;

    /**
     * 跳转方法
     *
     * @param context context
     * @param orderKey 订单key
     */
    public static void start(Context context, long orderKey) {
        Intent intent = new Intent(context, LeagueCardOrderDetailsActivity.class);
        intent.putExtra("orderKey", orderKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            orderKey = savedInstanceState.getLong("orderKey");
        } else {
            orderKey = getIntent().getLongExtra("orderKey", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("orderKey", orderKey);
    }

    /**
     * 初始化
     */
    @InjectInit
    private void init() {
        initTitle("订单详情");
        // Tapping this image reaches click() as iv_second_menu_right, which dials the phone number
        // string resource.
        setRightImageSrc(R.drawable.book_consult);
        tv_click_pay.setOnClickListener(this);
        getOrderDetail();

        // Only the protocol name is clickable. The span runs from the end of the prefix to the end
        // of the text: the seven-character prefix gives start 7, and end is 7 plus the length of
        // the name.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("权益细则请查阅");
        int start = ssb.length();
        ssb.append(getString(R.string.league_protocol_name));
        int end = ssb.length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivityUtils.toLeagueCardArticle(LeagueCardOrderDetailsActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the link underline and keeps the rest of the default link styling.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tv_article.setMovementMethod(LinkMovementMethod.getInstance());
        tv_article.setText(ssb);

    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // Cancelling stops the request and also closes the screen, since nothing can be shown
        // without the order.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
                finish();
            }
        });
        // The request is posted one second after the dialog appears, through a Handler tied to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
                // On success the beans and card ids are stored and rendered. When the response
                // reports failure, only the server's message is shown. A network failure goes
                // through the base callback and then dismisses the dialog.
                leaguesAPI.getSystemCardOrderInfo(orderKey, new PrintMessageCallback<GetSystemCardOrderInfoResponse>() {
                    @Override
                    public void onSuccess(GetSystemCardOrderInfoResponse result) {
                        dismissProgressDialog();
                        if (result.isPackSuccess()) {
                            mLeagueUser = result.getLuser();
                            mOrder = result.getOrder();
                            mCardType = result.getCardType();
                            String cardIds = result.getUserCardIds();
                            refushUI(cardIds);
                        } else {
                            Toast.makeText(LeagueCardOrderDetailsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Callback.ERROR error) {
                        super.onFail(error);
                        dismissProgressDialog();
                    }
                });
            }
        }, 1000);
    }

    /**
     * 刷新UI
     *
     * @param cardIds cardId
     */
    private void refushUI(String cardIds) {
        // Nothing is rendered unless all three beans arrived.
        if (null == mCardType || null == mOrder || null == mLeagueUser) return;

        tv_order_id.setText("" + mOrder.ordersn);
        // Formats createTime as year.month.day, then two spaces, then 24-hour hours:minutes.
        tv_order_time.setText(new SimpleDateFormat("yyyy.MM.dd  HH:mm").format(mOrder.createTime));
        tv_salesman.setText(TextUtils.isEmpty(mOrder.sellMobile) ? "无" : mOrder.sellMobile);
        // An empty sellMobile shows a placeholder, and the total is shown with a currency sign,
        // formatted by getMoneyNoDotString.
        tv_order_total_price.setText("¥ " + AppUtils.getMoneyNoDotString(mOrder.totalMoney));
        tv_order_state.setText(mOrder.stateShowString);
        // The pay button shows only when the order's button label contains one of the two unpaid
        // labels; otherwise it is removed from the layout.
        tv_click_pay.setVisibility((mOrder.stateButtonString.contains("待付款") || mOrder.stateButtonString.contains("未付款")) ? View.VISIBLE : View.GONE);

        // With no card ids, the card-id row keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(cardIds)) {
            ll_card_id_container.setVisibility(View.VISIBLE);
            tv_vip_card_id.setText(cardIds);
        }
        tv_vip_card_name.setText(mCardType.name);
        tv_service_content.setText(mCardType.enjoyService);
        tv_user_name.setText(mLeagueUser.userName);
        // A sex value of 0 shows the female label; any other value shows the male label.
        tv_sex.setText(mLeagueUser.sex == 0 ? "女" : "男");
        tv_id_card_number.setText(mLeagueUser.certNumber);
        tv_mobile.setText(mLeagueUser.mobile);

    }

    @InjectView
    private LinearLayout ll_card_id_container;
    @InjectView
    private TextView tv_order_time;
    @InjectView
    private TextView tv_order_total_price;
    @InjectView
    private TextView tv_order_state;
    @InjectView
    private TextView tv_article;
    @InjectView
    private TextView tv_click_pay;
    @InjectView
    private TextView tv_order_id;
    @InjectView
    private TextView tv_salesman;
    @InjectView
    private TextView tv_vip_card_id;
    @InjectView
    private TextView tv_vip_card_name;
    @InjectView
    private TextView tv_service_content;
    @InjectView
    private TextView tv_user_name;
    @InjectView
    private TextView tv_sex;
    @InjectView
    private TextView tv_id_card_number;
    @InjectView
    private TextView tv_mobile;

    /**
     * 点击单个事件
     *
     * @param view view
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_second_menu_right:
                ActivityUtils.deal(this, getString(R.string.phone_number_400));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_pay:
                // Starts payment with the order's timeKey and total under the league-card pay
                // type, then closes this screen. It does nothing before the order has loaded.
                if (null != mOrder) {
                    PayOrderActivity.start(LeagueCardOrderDetailsActivity.this, mOrder.timeKey, mOrder.totalMoney, PayOrderActivity.PAY_TYPE_BUY_LEAGUE_CARD);
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
