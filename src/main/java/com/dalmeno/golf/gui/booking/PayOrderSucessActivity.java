/*
 * Shown after a successful course booking payment, this screen polls the server until it reports a
 * paid amount for the order. If the reply carries a red packet, it then opens the red packet
 * screen. Its buttons open the order details or return to the main screen. Leaving by back also
 * finishes any open SubmitOrderSuccessActivity.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.AppActivityManager;
import com.dalmeno.golf.bean.QueryOrderPayResultResponse;
import com.dalmeno.golf.bean.RedPacket;
import com.dalmeno.golf.function.api.OrderPayApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.booking.redpack.OnGetRedPackActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;

@InjectLayer(parent = R.id.common, value = R.layout.activity_pay_order_sucess)
public class PayOrderSucessActivity extends BasicActivity implements
        View.OnClickListener {

    private long mOrderKey;

    /**
     * Kept in a field so onDestroy can cancel the poll.
     */
    private AsyncTask<Void, Void, QueryOrderPayResultResponse> asyncTask;

    @InjectView
    private TextView tv_click_detail;
    @InjectView
    private TextView tv_click_go_back;

    public static void start(Context context, long orderKey) {
        Intent intent = new Intent(context, PayOrderSucessActivity.class);
        intent.putExtra("orderKey", orderKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mOrderKey = savedInstanceState.getLong("orderKey");
        } else {
            // -1 marks a missing key; it is still used for the query and for the details button.
            mOrderKey = getIntent().getLongExtra("orderKey", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("orderKey", mOrderKey);
    }

    /**
     * Runs the poll once per creation; the progress dialog stays up until onPostExecute.
     */
    @InjectInit
    private void init() {
        initTitle("支付成功");
        setRightImageSrc(R.drawable.book_consult);

        // 注册监听事件
        tv_click_detail.setOnClickListener(this);
        tv_click_go_back.setOnClickListener(this);

        // 执行查询订单状态
        showProgressDialog();

        // The query call runs on the AsyncTask's worker thread and returns its result directly.
        asyncTask = new AsyncTask<Void, Void, QueryOrderPayResultResponse>() {

            @Override
            protected QueryOrderPayResultResponse doInBackground(
                    Void... params) {
                QueryOrderPayResultResponse response = null;
                // At most 5 queries with a 500 ms sleep after each miss, including the last, so a
                // poll that never succeeds sleeps about 2.5 s in total.
                int tryTime = 5;
                for (int i = 0; i < tryTime; i++) {
                    OrderPayApi orderPayApi = APIFactory
                            .get(OrderPayApi.class);
                    response = orderPayApi
                            .doQueryOrderPayResult(mOrderKey);
                    // A positive payMoney is taken as proof the server has recorded the payment.
                    // No answer, or a null or zero amount, means try again.
                    if (response != null && response.getPayMoney() != null
                            && response.getPayMoney().doubleValue() > 0) {
                        return response;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt, such as the one cancel(true) sends from onDestroy, ends
                        // the poll at once with no result.
                        return null;
                    }
                }
                // 多次查询仍未得到支付金额
                return null;
            }

            @Override
            protected void onPostExecute(
                    QueryOrderPayResultResponse queryOrderPayResultResponse) {
                super.onPostExecute(queryOrderPayResultResponse);
                dismissProgressDialog();
                // A null result means no paid amount was found or the poll was interrupted; either
                // way the screen just stays as it is.
                if (queryOrderPayResultResponse != null) {
                    RedPacket redPacket = queryOrderPayResultResponse
                            .getRedPacket();
                    // The prompt text comes from the response, not from the red packet.
                    if (redPacket != null) {
                        OnGetRedPackActivity.start(
                                PayOrderSucessActivity.this,
                                redPacket.title, redPacket.desc,
                                redPacket.iconURL, redPacket.shareURL,
                                redPacket.smsBody,
                                queryOrderPayResultResponse.getStrPrompt());
                    }
                }
            }
        };

        asyncTask.execute();//执行异步代码
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_second_menu_right:
                ActivityUtils.deal(this, getString(R.string.phone_number_400));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_detail: {
                // 查看支付订单详情
                OrderDetailsActivity.start(this, mOrderKey);
                break;
            }
            // Opens the main screen before finishing this one.
            case R.id.tv_click_go_back: {
                // 返回首页
                MainActivity.start(this);
                finish();
                break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The same cleanup runs for the back key and the title back button, so neither route
        // returns to that screen.
        AppActivityManager.getInstance().finishActivity(SubmitOrderSuccessActivity.class);
        super.onBackPressed();
    }

    @Override
    protected void back() {
        AppActivityManager.getInstance().finishActivity(SubmitOrderSuccessActivity.class);
        super.back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the task was cancelled, AsyncTask skips onPostExecute, so no red packet screen
        // opens after this screen is gone.
        asyncTask.cancel(true);
    }


}
