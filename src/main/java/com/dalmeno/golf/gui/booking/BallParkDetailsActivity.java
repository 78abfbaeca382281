/*
 * Shows one golf course's booking details, fetched by its key, and sends the user on to booking,
 * navigation, the details page, sharing or picking a date. onCreate takes the key from saved state
 * or the launching intent. The injected init wires the click listeners and calls getBallParkInfo,
 * whose success handler stores the course, VIP flag and coupon list and hands them to
 * showBallInfoOnUI. The booking fields (date, time, prices) start from the course's unit-price
 * date and are replaced when ChooseBookingDateActivity returns a result, after which
 * setUpBookingInfo redraws the price rows. A login event on the bus reloads everything, so the VIP
 * state can change while the screen is open.
 */
package com.dalmeno.golf.gui.booking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.GOLF;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BallparkDetailsResponse;
import com.dalmeno.golf.bean.Coupon;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookBallApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.cardselling.CardMallActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.StickyScrollView;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

@InjectLayer(parent=R.id.common,value=R.layout.activity_ball_park_details)
public class BallParkDetailsActivity extends BasicActivity implements View.OnClickListener{
    /**
     * Request code passed to ChooseBookingDateActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_BOOKING_DATE = 1;

    /**
     * Course key, -1 when the intent lacks the extra; it is saved in onSaveInstanceState so a
     * recreated activity fetches the same course.
     */
    private long mBallKey;
    /**
     * Null until the first fetch returns a ball; the onClick cases check it, so taps that need
     * course data do nothing before loading.
     */
    private BallPark mBallPark;
    /**
     * Date the chooser opens on: first the course's unitPriceDate, then each date and time picked
     * in the chooser.
     */
    private Date mCurrentDate;
    /**
     * The booking selection handed to the order screens: a date string from formatYYYY_MM_DD, an
     * HH:mm time and the prices. All are filled from the course when it is bookable and replaced
     * together after a date is chosen.
     */
    private String bookingDate;
    private String bookingTime;
    private BigDecimal bookingPrice;
    private BigDecimal bookingPaymentPrice;
    private BigDecimal bookingDeductionPrice;
    /**
     * Coupons returned with the details, passed as they are to both order screens.
     */
    private ArrayList<Coupon> myCouponList;
    private BigDecimal leaguePrice;
    /**
     * From hasLeagueUser in the response; it picks the VIP colours and the league-price mode of
     * the date chooser.
     */
    private boolean mIsVip;

    @InjectView
    private StickyScrollView stickySrollView;
    @InjectView
    private View titleBar;

    @InjectView
    private ImageView iv_back;
    @InjectView
    private ImageView iv_click_quest;
    @InjectView
    private TextView tv_click_detail;
    @InjectView
    private TextView tv_click_navigation;
    @InjectView
    private ImageView iv_click_share;
    @InjectView
    private ImageView iv_team_img;
    @InjectView
    private TextView tv_ball_park_name;

    /**
     * Shown in place of the normal container for courses with isLeague == 1, unless the course is
     * closed.
     */
    @InjectView
    private LinearLayout ll_vip_container;
    @InjectView
    private LinearLayout ll_vip_click_book;
    @InjectView
    private TextView tv_vip_ball_park_name;
    @InjectView
    private TextView tv_vip_hole_info;
    @InjectView
    private TextView tv_vip_price;
    @InjectView
    private TextView tv_vip_pay_top;
    @InjectView
    private TextView tv_vip_pay_bottom;

    @InjectView
    private TextView tv_rest_count;


    @InjectView
    private LinearLayout ll_normal_user_container;
    @InjectView
    private LinearLayout ll_vip_normal_click_book;
    @InjectView
    private TextView tv_vip_normal_price;
    @InjectView
    private TextView tv_vip_normal_pay_top;
    @InjectView
    private TextView tv_vip_normal_pay_bottom;
    @InjectView
    private TextView tv_vip_normal_deduction;




    /**
     * Tapping it opens the date chooser once course data has loaded.
     */
    @InjectView
    private LinearLayout ll_date_container;
    @InjectView
    private TextView tv_date;
    @InjectView
    private TextView tv_week;
    @InjectView
    private TextView tv_time;
    @InjectView
    private TextView tv_service_time;


    /**
     * Hidden in init and shown only when showBallInfoOnUI finds the course bookable.
     */
    @InjectView
    private LinearLayout ll_date_info_container;
    @InjectView
    private TextView tv_price;
    @InjectView
    private TextView tv_deduction;
    @InjectView
    private TextView tv_pay_top;
    @InjectView
    private TextView tv_pay_bottom;

    @InjectView
    private TextView tv_hole_info;
    @InjectView
    private TextView tv_book_info;
    @InjectView
    private LinearLayout ll_click_book;


    /**
     * Launches the screen for one course; the key travels as the "ballKey" extra that onCreate
     * reads.
     */
    public static void start(Context context,long ballKey){
        Intent intent = new Intent(context, BallParkDetailsActivity.class);
        intent.putExtra("ballKey",ballKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a recreated activity keeps the key it had.
        if(savedInstanceState!=null){
            mBallKey = savedInstanceState.getLong("ballKey");
        }else {
            mBallKey = getIntent().getLongExtra("ballKey",-1);
        }
        // Registration lets onEventMainThread receive login events; onDestroy unregisters so the
        // bus stops holding this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("ballKey",mBallKey);
    }


    @InjectInit
    private void init(){

        setMenuVisible(false);
        setRightImageSrc(R.drawable.white_share);
        stickySrollView.attachToTitleBar(titleBar);

        iv_back.setOnClickListener(this);
        iv_click_quest.setOnClickListener(this);
        tv_click_detail.setOnClickListener(this);
        tv_click_navigation.setOnClickListener(this);
        ll_click_book.setOnClickListener(this);
        iv_click_share.setOnClickListener(this);
        ll_date_container.setOnClickListener(this);
        ll_vip_click_book.setOnClickListener(this);
        ll_vip_normal_click_book.setOnClickListener(this);

        // Hidden before loading so no empty date row shows while the request runs.
        ll_date_info_container.setVisibility(View.GONE);

        getBallParkInfo();
    }

    /**
     * Reloads after a login so VIP status, coupons and prices match the signed-in user.
     */
    void onEventMainThread(Event.OnLoginSuccessEvent event){
        getBallParkInfo();
    }

    /**
     * Fetches details for the current user id and course key while a progress dialog covers the
     * screen. Cancelling the dialog stops the request and closes the activity, since nothing can
     * be shown without the data.
     */
    private void getBallParkInfo(){
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog){
                stopNetRequest();
                finish();
            }
        });
        BookBallApi api = APIFactory.get(BookBallApi.class);
        api.getBallInfo(App.app.getUserId_2(), mBallKey, new PrintMessageCallback<BallparkDetailsResponse>(this) {
            @Override
            public void onSuccess(BallparkDetailsResponse result) {
                dismissProgressDialog();
                // A failure reported inside the response shows its message; a success with no ball
                // only dismisses the dialog and leaves the screen unchanged.
                if(result.isPackSuccess()){
                    if(result.getBall() != null){
                        // Stored before showBallInfoOnUI runs, because it reads mIsVip to colour
                        // the VIP block.
                        mIsVip = result.isHasLeagueUser();
                        mBallPark = result.getBall();
                        myCouponList = result.getMyCouponList();
                        showBallInfoOnUI(result.getBall(),result.getStrPrompt(),result.getShowBookNumber());
                    }
                }else{
                    Toast.makeText(BallParkDetailsActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                // The parent callback handles the error message; the dialog is dismissed here so
                // the screen is not left blocked.
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fills the header, the payment-type labels, the VIP or normal block and the booking rows from
     * one fetched course; msg and showBookNumber come straight from the response.
     */
    private void showBallInfoOnUI(BallPark ball,final String msg,String showBookNumber){
        ImageLoadUtils.loadGeneralImage(iv_team_img,URLUtils.getBallParkMainImgUrl(mBallKey));
        tv_ball_park_name.setText(ball.bookName);
        tv_vip_ball_park_name.setText(ball.bookName);
        mCurrentDate = ball.unitPriceDate;
        // All three pay labels get the same text; a payType matching none of the three constants
        // leaves them with their layout text.
        if(ball.payType == BallPark.PAY_TYPE_FULL_PREPAY){
            tv_pay_bottom.setText("全额预付");
            tv_vip_normal_pay_bottom.setText("全额预付");
            tv_vip_pay_bottom.setText("全额预付");
        }else if(ball.payType == BallPark.PAY_TYPE_PART_PREPAY){
            tv_pay_bottom.setText("部分预付");
            tv_vip_normal_pay_bottom.setText("部分预付");
            tv_vip_pay_bottom.setText("部分预付");
        }else if(ball.payType == BallPark.PAY_TYPE_PAYMENT_PREPAY){
            tv_pay_bottom.setText("球场现付");
            tv_vip_normal_pay_bottom.setText("球场现付");
            tv_vip_pay_bottom.setText("球场现付");
        }
        // League courses show the VIP block; the VIP flag only changes its colours, orange for
        // members and grey for everyone else.
        if(ball.isLeague == 1){
            ll_normal_user_container.setVisibility(View.GONE);
            ll_vip_container.setVisibility(View.VISIBLE);
            if(mIsVip){
                tv_vip_price.setTextColor(getResources().getColor(R.color.orange_vip));
                tv_vip_pay_top.setBackgroundResource(R.drawable.booking_vip_pay_up);
                tv_vip_pay_bottom.setBackgroundResource(R.drawable.booking_vip_pay_down);
                tv_vip_pay_bottom.setTextColor(getResources().getColor(R.color.orange_vip));
            }else{
                tv_vip_price.setTextColor(getResources().getColor(R.color.common_text_gray));
                tv_vip_pay_top.setBackgroundResource(R.drawable.booking_payuncolor_gray_up);
                tv_vip_pay_bottom.setBackgroundResource(R.drawable.booking_payuncolor_gray_down);
                tv_vip_pay_bottom.setTextColor(getResources().getColor(R.color.common_text_gray));
            }
            // With a non-empty prompt, this listener replaces the one set in init. The VIP button
            // then shows the prompt and opens the card mall 2000 ms later instead of reaching the
            // VIP order screen.
            if(!TextUtils.isEmpty(msg)){
               ll_vip_click_book.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Toast.makeText(BallParkDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                       //2S 后跳转到 买卡的界面
                       new Handler().postDelayed(new Runnable() {
                           public void run() {
                               CardMallActivity.start(BallParkDetailsActivity.this);
                           }
                       }, 2000);
                   }
               });
            }
        }else{
            ll_normal_user_container.setVisibility(View.VISIBLE);
            ll_vip_container.setVisibility(View.GONE);
        }
        // A bookable course seeds every booking field from its unit-price slot, so booking works
        // without visiting the date chooser.
        if(ball.instapaper == BallPark.INSTAPAPER_YES){//可预订
            ll_click_book.setEnabled(true);
            tv_pay_top.setBackgroundResource(R.drawable.booking_paycolorup);
            tv_pay_bottom.setBackgroundResource(R.drawable.booking_paycolordown);
            ll_date_info_container.setVisibility(View.VISIBLE);
            bookingDate = DateUtils.formatYYYY_MM_DD(ball.unitPriceDate);
            bookingTime = DateUtils.format("HH:mm",ball.unitPriceDate);
            bookingPrice = ball.unitPrice;
            bookingPaymentPrice = ball.unitPaymentMoney;
            bookingDeductionPrice = ball.deductionMoney;
            leaguePrice = ball.leagueMoney;
            setUpBookingInfo(ball.unitPriceDate,ball.unitPrice,ball.leagueMoney,ball.deductionMoney);
        }else { //不可预订
            tv_price.setText("已封场");
            tv_deduction.setVisibility(View.GONE);
            tv_pay_top.setBackgroundResource(R.drawable.booking_payuncolor_gray_up);
            tv_pay_bottom.setBackgroundResource(R.drawable.booking_payuncolor_gray_down);
            tv_pay_bottom.setTextColor(getResources().getColor(R.color.common_text_gray));
            ll_click_book.setEnabled(false);
            ll_date_info_container.setVisibility(View.GONE);
            ll_normal_user_container.setVisibility(View.VISIBLE);
            ll_vip_container.setVisibility(View.GONE);
        }
        // Set on every path, bookable or not.
        tv_hole_info.setText(ball.servicePj);
        tv_vip_hole_info.setText(ball.servicePj);
        tv_book_info.setText(ball.serviceDetails);

        tv_rest_count.setText(showBookNumber);
    }

    /**
     * Draws the selected slot and its prices, both after loading and after a chosen date. A null
     * date leaves the date rows as they were, but the price rows are still redrawn.
     */
    private void setUpBookingInfo(Date bookingDate,BigDecimal price,BigDecimal leaguePrice,BigDecimal deductionMoney){
        if(bookingDate != null){
            String weekStr = DateUtils.getWeekOfDate(bookingDate);
            tv_date.setText(DateUtils.formatChinaStyle(bookingDate));
            tv_week.setText(weekStr);
            tv_time.setText(DateUtils.format("HH:mm",bookingDate));
            // The offered tee window is 30 minutes either side of the slot: a 09:00 slot shows
            // 08:30—09:30, matching the one-hour note.
            String beginTime = DateUtils.format("HH:mm",new Date(bookingDate.getTime() - 30*60*1000));
            String endTime = DateUtils.format("HH:mm",new Date(bookingDate.getTime() + 30*60*1000));
            tv_service_time.setText("将为您提供"+ beginTime + "—" +  endTime + "（1小时内的开球时间）");
        }
        if(price == null){
            tv_price.setText("¥ "+ AppUtils.getMoneyNoDotString(null));
        }else{
            tv_price.setText("¥ "+ AppUtils.getMoneyNoDotString(price));
            // A null or zero deduction hides the struck-out price.
            if(deductionMoney == null || deductionMoney.doubleValue() == 0){ //无折扣
                tv_deduction.setVisibility(View.GONE);
            }else{
                tv_deduction.setVisibility(View.VISIBLE);
                tv_deduction.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The struck-out figure is price plus deduction: a price of 500 with a deduction
                // of 100 shows ¥ 600 crossed out above ¥ 500.
                tv_deduction.setText("¥ "+AppUtils.getMoneyNoDotString(deductionMoney.add(price)));
            }
        }

        // The league price is written whether or not the user is VIP; only its colour differs.
        tv_vip_price.setText("¥ "+ AppUtils.getMoneyNoDotString(leaguePrice));

        tv_vip_normal_price.setText("¥ "+ AppUtils.getMoneyNoDotString(price));
        // Same rule for the normal price inside the VIP layout. Here price is checked for null
        // too, since deductionMoney.add(price) needs it.
        if(price == null || deductionMoney == null || deductionMoney.doubleValue() == 0){
            tv_vip_normal_deduction.setVisibility(View.GONE);
        }else{
            tv_vip_normal_deduction.setVisibility(View.VISIBLE);
            tv_vip_normal_deduction.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_vip_normal_deduction.setText("¥ "+AppUtils.getMoneyNoDotString(deductionMoney.add(price)));
        }
    }

    /**
     * Dispatches the taps wired in init; showBallInfoOnUI may later replace the VIP button's
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_click_navigation:
                if(mBallPark!=null){
                    BallParkNavigationActivity.start(this,mBallPark.ballName,mBallPark.isLeague,mBallPark.latitude,mBallPark.longitude);
                }
                break;
            case R.id.tv_click_detail:
                if(mBallPark!=null){
                    StatisticsDataActivity.start(this, URLUtils.getBallParkDetailsUrl(mBallKey), null,"球场详情");
                }
                break;
            case R.id.ll_date_container:
                // The chooser opens in league-price mode for VIP users, starting at mCurrentDate
                // or, if that is null, at the current time.
                if(mBallPark!=null && mBallPark.unitPriceDate != null){
                    ChooseBookingDateActivity.start(this,REQUEST_CHOOSE_BOOKING_DATE,
                            mBallKey,mIsVip ? ChooseBookingDateActivity.ENTER_TO_CHOOSE_LEAGUE_PRICE : ChooseBookingDateActivity.ENTER_TO_CHOOSE_GENERAL_PRICE,mCurrentDate == null ? System.currentTimeMillis() : mCurrentDate.getTime());
                }
                break;
            case R.id.ll_click_book:
                // Proceeds only when doLoginIfNeeded returns false and the course has loaded. It
                // passes the current booking fields, which hold either the course defaults or the
                // last chosen slot.
                if(!GOLF.loginRequest.doLoginIfNeeded(this) && mBallPark != null){
                    SubmitOrderActivity.start(this,mBallPark,bookingDate,bookingTime,bookingPrice,bookingPaymentPrice,myCouponList);
                    AppStatistics.onGeneralBallParkBookingClick(this);
                }
                break;
            case R.id.ll_vip_click_book:
                if(!GOLF.loginRequest.doLoginIfNeeded(this) && mBallPark != null){
                    // The VIP order screen gets leaguePrice as well as the normal price and
                    // payment amount.
                    VipSubmitOrderActivity.start(this,mBallPark,bookingDate,bookingTime,leaguePrice,bookingPrice,bookingPaymentPrice,myCouponList);
                    AppStatistics.onLeagueBallParkBookingClick(this);
                }
                break;
            // The normal-price button inside the VIP layout books the same way as ll_click_book.
            case R.id.ll_vip_normal_click_book:
                if(!GOLF.loginRequest.doLoginIfNeeded(this) && mBallPark != null){
                    SubmitOrderActivity.start(this,mBallPark,bookingDate,bookingTime,bookingPrice,bookingPaymentPrice,myCouponList);
                    AppStatistics.onGeneralBallParkBookingClick(this);
                }
                break;
            case R.id.iv_click_quest:
                ActivityUtils.deal(this,getString(R.string.phone_number_400));
                break;
            case R.id.iv_click_share:
                if(mBallPark != null){
                    // The share text joins type, hole count, unit-price date and unit price; the
                    // link and image both come from the course key.
                    ShareDialog.share(this, getSupportFragmentManager(),mBallPark.ballName,mBallPark.type+" | "+mBallPark.holesSum +"洞"+
                                    "\n"+ DateUtils.formatChinaStyle(mBallPark.unitPriceDate) +"  ¥ "+ AppUtils.getMoneyNoDotString(mBallPark.unitPrice)
                            , URLUtils.getShareBookBallParkUrl(mBallKey)
                            ,URLUtils.getBallParkMainImgUrl(mBallKey)
                            ,new ShareUtils.LogListener(this));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the date chooser changes state; a cancelled choice keeps the
        // previous slot.
        if(requestCode == REQUEST_CHOOSE_BOOKING_DATE && resultCode == Activity.RESULT_OK){
            bookingDate = ChooseBookingDateActivity.getDate(data);
            bookingTime = ChooseBookingDateActivity.getTime(data);
            bookingPrice = ChooseBookingDateActivity.getPrice(data);
            bookingPaymentPrice = ChooseBookingDateActivity.getPaymentMoney(data);
            bookingDeductionPrice = ChooseBookingDateActivity.getDeductionMoney(data);
            leaguePrice = ChooseBookingDateActivity.getLeagueMoney(data);

            // mCurrentDate is updated so the next chooser opens on this slot.
            mCurrentDate = DateUtils.parseBallParkBookingDate(bookingDate,bookingTime);
            setUpBookingInfo(DateUtils.parseBallParkBookingDate(bookingDate,bookingTime),bookingPrice,leaguePrice,bookingDeductionPrice);
        }
    }

}
