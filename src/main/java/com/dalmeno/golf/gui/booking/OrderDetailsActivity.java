/*
 * Loads one booking order from the server by its key, renders it, and offers payment or
 * cancellation depending on its state. The key comes from start's extra or from saved state. init
 * calls getOrderDetails, which shows a cancellable progress dialog, calls
 * BookingOrderApi.getOrderInfo, stores the order in mOrder and passes it to showOrderDetailOnUI.
 * The activity listens on EventBus from onCreate to onDestroy, so a successful payment result
 * reloads the order. Cancelling goes through ShowCancelOrderDialog and doCancelBookingOrder, then
 * reloads or hands off to a cancel-success screen.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppActivityManager;
import com.dalmeno.golf.bean.BookingOrder;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetOrderInfoResponse;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookingOrderApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.dialog.ShowCancelOrderDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 订单详情
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_order_details)
public class OrderDetailsActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Stays null until a load succeeds with an order; cancel, pay and the back cleanup all skip
     * their order-specific work while it is null.
     */
    private BookingOrder mOrder;
    /**
     * Is -1 when the intent lacks the extra; the value is sent as is to both server calls.
     */
    private long mOrderKey;
    @InjectView
    private TextView tv_order_id;
    @InjectView
    private TextView tv_order_state;
    @InjectView
    private TextView tv_order_time;
    @InjectView
    private TextView tv_order_price_info;
    @InjectView
    private TextView tv_order_total_price;
    @InjectView
    private TextView tv_pay_way;
    @InjectView
    private TextView tv_pay_money;
    @InjectView
    private TextView tv_ball_park_name;
    @InjectView
    private TextView tv_play_time;
    @InjectView
    private TextView tv_player_count;
    @InjectView
    private TextView tv_player;
    @InjectView
    private TextView tv_mobile;
    @InjectView
    private TextView tv_price_incloud;
    @InjectView
    private TextView tv_order_info;
    @InjectView
    private TextView tv_remark;

    @InjectView
    private RelativeLayout rl_btn_container;
    //取消
    @InjectView
    private TextView tv_click_cancel;
    //付款
    @InjectView
    private TextView tv_click_pay;

    //红包优惠券
    @InjectView
    private TextView tv_red_pack_coupon;
    @InjectView
    private TextView tv_red_pack_coupon_flag;
    //支付方式
    @InjectView
    private TextView tv_pay_type_title;

    public static void start(Context context, long orderKey) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderKey", orderKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mOrderKey = savedInstanceState.getLong("orderKey");
        } else {
            mOrderKey = getIntent().getLongExtra("orderKey", -1);
        }
        // Paired with the unregister in onDestroy; the payment-result handler below is only
        // reached between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("orderKey", mOrderKey);
    }

    @InjectInit
    private void init() {
        initTitle("订单详情");
        setRightImageSrc(R.drawable.book_consult);
        getOrderDetails();
        tv_click_cancel.setOnClickListener(this);
        tv_click_pay.setOnClickListener(this);
    }

    /**支付结果为0时刷新订单详情*/
    private void onEventMainThread(Event.PayResultEvent e) {
        // Any non-zero result is ignored. Zero triggers a fresh load, which also re-evaluates
        // which buttons show.
        if(e.getResult() == 0){
            getOrderDetails();
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        // Cancelling the wait stops the request and closes the screen outright, even on a refresh
        // after payment or cancellation.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
                finish();
            }
        });
        BookingOrderApi bookingOrderApi = APIFactory.get(BookingOrderApi.class);
        bookingOrderApi.getOrderInfo(mOrderKey, new PrintMessageCallback<GetOrderInfoResponse>(OrderDetailsActivity.this) {
            @Override
            public void onSuccess(GetOrderInfoResponse result) {
                dismissProgressDialog();
                // A successful reply with a null order only dismisses the dialog; mOrder and the
                // views keep their previous contents.
                if (result.isPackSuccess()) {
                    if (result.getOrder() != null) {
                        mOrder = result.getOrder();
                        // mOrder is set before rendering so the click handlers act on the order
                        // shown. The server's cancelOrder flag decides whether cancel is offered.
                        showOrderDetailOnUI(result.getOrder(), result.isCancelOrder());
                    }
                } else {
                    // On a server-side failure the reply's message is shown and the screen stays
                    // as it was.
                    Toast.makeText(OrderDetailsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                // Runs the base callback's failure handling first, then closes the wait dialog.
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**刷新UI*/
    private void showOrderDetailOnUI(BookingOrder order, boolean cancelOrder) {
        if (order != null) {
            tv_order_id.setText(order.ordersn);//订单编号
            tv_order_state.setText(order.stateShowString);//订单状态
            //订单总价明细（大于1人的情况显示）
            if(order.userSum > 1 && order.userCardKey > 0){
                // Unit prices appear only for a group booked with a member card. userSum 3 with
                // userCardKey 7 shows the member and guest prices, while userSum 1 or userCardKey
                // 0 hides the line.
                tv_order_price_info.setVisibility(View.VISIBLE);
                tv_order_price_info.setText("(会籍价￥"+AppUtils.getMoneyNoDotString(order.leagueUnitMoney)+"、嘉宾价￥"+ AppUtils.getMoneyNoDotString(order.guestUnitMoney)+")");
            }else {
                tv_order_price_info.setVisibility(View.GONE);
            }
            //红包优惠券
            if(order.couponKey>0 && order.sale !=null && order.sale.doubleValue()>0){
                // Needs a coupon key and a positive sale amount; a sale of 0 or null hides both
                // the flag and the amount.
                tv_red_pack_coupon_flag.setVisibility(View.VISIBLE);
                tv_red_pack_coupon.setVisibility(View.VISIBLE);
                tv_red_pack_coupon.setText("-￥" + AppUtils.getMoneyNoDotString(order.sale));
            }else{
                tv_red_pack_coupon_flag.setVisibility(View.GONE);
                tv_red_pack_coupon.setVisibility(View.GONE);
            }
            //初始状态（待付款、已付款，待分配，待确认）
            if(order.stateButtonString.contains("待付款")){
                // For a state containing 待付款 (awaiting payment), the row and pay button show, with
                // cancel only when the server allows it.
                rl_btn_container.setVisibility(View.VISIBLE);
                tv_click_pay.setVisibility(View.VISIBLE);//付款
                if(cancelOrder){
                    tv_click_cancel.setVisibility(View.VISIBLE);//取消
                }else{
                    tv_click_cancel.setVisibility(View.GONE);
                }
            }

            //订单被确认时取消
            if ("已付款，待分配，待确认，已确认".contains(order.stateButtonString)){
                // Reached when the whole state text appears inside the fixed list, the reverse of
                // the check above. A state of 待确认 matches, hides pay, and keeps the row only if
                // cancelling is allowed.
                rl_btn_container.setVisibility(View.VISIBLE);
                tv_click_pay.setVisibility(View.GONE);
                if(cancelOrder){
                    tv_click_cancel.setVisibility(View.VISIBLE);//取消
                }else{
                    tv_click_cancel.setVisibility(View.GONE);
                    rl_btn_container.setVisibility(View.GONE);
                }
            }else if(order.stateButtonString.contains("待付款")){
                // Reached for a 待付款 state, which the fixed list above does not contain; it applies
                // the same pay and cancel visibilities as the earlier block.
                rl_btn_container.setVisibility(View.VISIBLE);
                tv_click_pay.setVisibility(View.VISIBLE);//付款
                if(cancelOrder){
                    tv_click_cancel.setVisibility(View.VISIBLE);//取消
                }else{
                    tv_click_cancel.setVisibility(View.GONE);
                }
            }else {
                // Every other state hides the whole button row.
                rl_btn_container.setVisibility(View.GONE);
            }

            // A missing creation time leaves the field with its layout text.
            if (order.createTime != null) {
                tv_order_time.setText(new SimpleDateFormat("yyyy.MM.dd  HH:mm", Locale.CHINA).format(order.createTime));
            }
            tv_order_total_price.setText("¥ " + AppUtils.getMoneyNoDotString(order.totalMoney));
            // payType 0 and 1 label prepayment. 2 labels pay at the course and retitles the paid
            // amount as a deposit. Any other value leaves both texts untouched.
            if (order.payType == 0) {//全额预付
                tv_pay_way.setText("全额预付");
            } else if (order.payType == 1) {//部分预付
                tv_pay_way.setText("部分预付");
            } else if (order.payType == 2) {
                tv_pay_way.setText("球场现付");
                tv_pay_type_title.setText("已付押金：");
            }
            // The shown paid amount is the sum of payMoney and dedBalanceMoney; for example 300
            // and 50 give 350 before formatting. Both must be non-null.
            tv_pay_money.setText("¥ " +AppUtils.getMoneyNoDotString(order.payMoney.add(order.dedBalanceMoney)));
            tv_ball_park_name.setText(order.ballName);//球场名
            // Shows the date, the weekday from DateUtils and the time, in that order. Unlike
            // createTime, teeTime is not null-checked, so the order must carry it.
            tv_play_time.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(order.teeTime) + " " + DateUtils.getWeekOfDate(order.teeTime) + " " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(order.teeTime));
            tv_player_count.setText(order.userSum + "人");
            tv_player.setText(order.playPersonNames);//打球人姓名
            tv_mobile.setText(order.userMobile);
            tv_price_incloud.setText(order.servicePj);
            // An empty remark leaves the layout's default text in place.
            if(!TextUtils.isEmpty(order.remark)){
                tv_remark.setText(order.remark);
            }
            tv_order_info.setText(order.serviceDetails);
        }
    }

    /**
     * Not part of OnClickListener; handles only the title's right image by dialing the hotline
     * string.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_second_menu_right:
                ActivityUtils.deal(this,getString(R.string.phone_number_400));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Does nothing until an order has loaded, because the success path reads mOrder's
            // state, pay type and deposit.
            case R.id.tv_click_cancel:
                //取消订单
                if (mOrder != null) {
                    ShowCancelOrderDialog.newInstance()
                            .setCallBack(new DialogUtil.DataTipAlertDialogCallBack() {
                                @Override
                                public void onPositiveButtonClick(DialogInterface dialog, int which, String data) {
                                    // Unlike the load dialog, cancelling this wait only stops the
                                    // request, so the screen stays open.
                                    showProgressDialog("取消中...", new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            stopNetRequest();
                                        }
                                    });
                                    BookingOrderApi bookingOrderApi = APIFactory.get(BookingOrderApi.class);
                                    // Sends the order key, the user id from App.app.getUserId_2()
                                    // and the data string delivered by the dialog's positive
                                    // button.
                                    bookingOrderApi.doCancelBookingOrder(mOrderKey, App.app.getUserId_2(),data, new PrintMessageCallback<CommonResponse>(OrderDetailsActivity.this) {
                                        @Override
                                        public void onSuccess(CommonResponse result) {
                                            dismissProgressDialog();
                                            if (result.isPackSuccess()) {
                                                // The cancel dialog is dismissed only on success, so
                                                // it stays up behind a failure toast.
                                                dialog.dismiss();
                                                // Posts OnOrderCancelEvent so other screens
                                                // registered on the bus can react.
                                                EventBus.getDefault().post(Event.OnOrderCancelEvent.obtain());
                                                // Again a reverse check, true when the state text
                                                // appears inside 待付款. An unpaid order stays on this
                                                // screen and reloads to show its closed state.
                                                if("待付款".contains(mOrder.stateButtonString)){
                                                    Toast.makeText(OrderDetailsActivity.this,"订单已取消并关闭",Toast.LENGTH_SHORT).show();
                                                    getOrderDetails();//刷新订单详情
                                                }else {
                                                    // A pay-at-course order with a zero deposit goes to
                                                    // the no-deposit screen. compareTo counts 0 and 0.00
                                                    // as equal, which equals would not. depositMoney
                                                    // must be non-null here.
                                                    if(mOrder.payType == 2 && mOrder.depositMoney.compareTo(BigDecimal.ZERO) == 0){
                                                        //不收押金
                                                        NoDepositCancelOrderSuccessActivity.start(OrderDetailsActivity.this, mOrderKey);
                                                        OrderDetailsActivity.this.finish();
                                                    }else {
                                                        CancelOrderSuccessActivity.start(OrderDetailsActivity.this, mOrderKey);
                                                        OrderDetailsActivity.this.finish();// 关闭本界面
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(OrderDetailsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                                            super.onFail(error);
                                            dismissProgressDialog();
                                        }
                                    });
                                }

                                @Override
                                public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                    // Declining only closes any wait dialog; no request has been
                                    // made.
                                    dismissProgressDialog();
                                }
                            })
                            .show(getSupportFragmentManager(), "orderCancel");
                }
                break;
            case R.id.tv_click_pay:
                //付款
                if (mOrder != null) {
                    // Hands the order key, mOrder.money and the ball-park booking pay type to
                    // PayOrderActivity, then finishes this screen.
                    PayOrderActivity.start(OrderDetailsActivity.this, mOrderKey, mOrder.money, PayOrderActivity.PAY_TYPE_BOOK_BALL_PARK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (mOrder != null) {
            // Reverse substring check against a comma-separated list. A state text found inside it
            // closes SubmitOrderSuccessActivity and NoDepositSubmitOrderSuccessActivity before the
            // normal back.
            if ("订单失效,待审核,已退款".contains(mOrder.stateShowString)) {
                AppActivityManager.getInstance().finishActivity(SubmitOrderSuccessActivity.class);
                AppActivityManager.getInstance().finishActivity(NoDepositSubmitOrderSuccessActivity.class);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void back() {
        // Same cleanup as onBackPressed, so the title back button and the hardware key leave the
        // same screens behind.
        if (mOrder != null) {
            if ("订单失效,待审核,已退款".contains(mOrder.stateShowString)) {
                AppActivityManager.getInstance().finishActivity(SubmitOrderSuccessActivity.class);
                AppActivityManager.getInstance().finishActivity(NoDepositSubmitOrderSuccessActivity.class);
            }
        }
        super.back();
    }
}
