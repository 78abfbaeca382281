/*
 * Builds and submits a booking order for one ball park at a chosen date and time, paid with a
 * league user card. The starting data come from the intent extras written by start, or from the
 * saved state, and init then loads the user's cards for the park and preselects the first
 * available one. Added players are held in a ChooseModeController that this activity listens to,
 * so each change to that list redraws the player rows and recomputes prices through
 * refreshPriceUI. Tee time, contacts and red packs are picked in other activities, and
 * onActivityResult writes their results into the shared fields and repaints. submitOrder validates
 * the form, sends the order, and moves on to payment or a success page.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BookingOrder;
import com.dalmeno.golf.bean.Coupon;
import com.dalmeno.golf.bean.CreateOrderResponse;
import com.dalmeno.golf.bean.GetSelectLeagueCardListResponse;
import com.dalmeno.golf.bean.LeagueUserCard;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookingOrderApi;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.booking.redpack.ChooseMyRedPackActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.activity.ChoosePhoneContactsActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ContactUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.dialog.ChooseVipCardListDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提交订单VIP
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_vip_submit_order)
public class VipSubmitOrderActivity extends BasicActivity implements View.OnClickListener,
        ChooseModeController.OnChooseDataChangeListener<SubmitOrderActivity.ItemInfo> {

    /**
     * Request code for choosing the tee time again. It and REQUEST_CODE_CHOOSE_RED_PACK (3) lack
     * the 0x100 bit, so they never pass the contact test in onActivityResult.
     */
    private static final int REQ_CODE_CHOOSE_TEE_TIME = 1;
    /**
     * Bit flag that is XORed with a player row position to form the contact picker's request code.
     * Positions 0 to 0xFF keep this bit set, so onActivityResult can recognise them and recover
     * the position. A position of 0x100 would XOR to 0 and would not be recognised.
     */
    private static final int REQ_CODE_CHOOSE_CONTACT = 0x100;
    private static final int REQUEST_CODE_CHOOSE_RED_PACK = 3;

    /**
     * setDefaultLeagueCard, submitOrder, refreshPriceUI and the tee time click read this field
     * directly, so it must be set. Only setupView checks it for null.
     */
    private BallPark mBallPark;
    private String date;
    private String time;
    /**
     * Full-prepay base for the amount to pay. For part prepay, paymentPrice is subtracted from it
     * first.
     */
    private BigDecimal totalPrice;//费用总金额
    private BigDecimal paymentPrice;//球场支付费用
    /**
     * Per-person price for each added player and the value shown as the guest price.
     * refreshPriceUI multiplies it by the player count.
     */
    private BigDecimal bookingPrice;
    private Date mCurrentDate;
    private ArrayList<Coupon> myCouponList;
    /**
     * Set only by the red pack picker or by saved state. updateCouponView clears it when it no
     * longer fits the guest amount, and submitOrder sends its timeKey as couponKey.
     */
    private Coupon currentCoupon;
    @InjectView private LinearLayout ll_click_choose_tee_time;
    @InjectView private EditText et_mobile;
    @InjectView private ImageView iv_mobile_delete;
    @InjectView private ImageView iv_name_delete;
    @InjectView private TextView tv_user_name;
    @InjectView private LinearLayout ll_click_choose_vip;
    @InjectView private TextView tv_vip_info;
    @InjectView private EditText et_remark;

    @InjectView private LinearLayout ll_player_container;

    @InjectView private TextView tv_player_count;
    @InjectView private ImageView iv_click_delete;
    @InjectView private ImageView iv_click_add;
    @InjectView private RelativeLayout rl_red_pack_coupon; // 点击优惠券
    @InjectView private TextView tv_red_pack_coupon; // 优惠券
    @InjectView private TextView tv_click_submit;

    @InjectView private LinearLayout ll_pay_money_compute; // 支付金额计算
    @InjectView private TextView tv_ball_park_name; //  球场名字
    @InjectView private TextView tv_play_time; // 开球时间
    @InjectView private TextView tv_play_date; // 开球日期
    @InjectView private TextView tv_play_week; // 开球星期
    @InjectView private TextView tv_coupon_money; // 红包金额
    @InjectView private TextView tv_order_total_price; // 费用总金额
    @InjectView private LinearLayout ll_guest_price;//价格明细(每团每人)
    @InjectView private TextView tv_guest_price;
    @InjectView private TextView tv_vip_price;
    @InjectView private LinearLayout ll_local_money_container; // 现场支付
    @InjectView private TextView tv_local_money; // 现场支付金额
    @InjectView private TextView tv_pay_name; // 支付方式名字
    @InjectView private TextView tv_pay_money2; // 支付金额
    @InjectView private TextView tv_pay_money; // 支付金额
    @InjectView private TextView tv_service_time; // 服务时间
    @InjectView private TextView tv_rule;
    /**
     * Holds the added players, not counting the contact named in tv_user_name. The list order is
     * the row order, and it also gives the index used by the row listeners and the contact request
     * code.
     */
    private ChooseModeController<SubmitOrderActivity.ItemInfo> chooseModeController;

    /**
     * The extra keys must match the ones onCreate reads. totalMoney is stored under "totalPrice",
     * spendMoney under "paymentPrice" and bookPrice under "bookingPrice".
     */
    public static void start(Context context, BallPark ballParkProvider, String date, String time,
                             BigDecimal totalMoney, BigDecimal bookPrice,
                             BigDecimal spendMoney, ArrayList<Coupon> couponList) {
        Intent starter = new Intent(context, VipSubmitOrderActivity.class);
        starter.putExtra("ballPrk", ballParkProvider);
        starter.putExtra("date", date);
        starter.putExtra("time", time);
        starter.putExtra("bookingPrice", bookPrice);
        starter.putExtra("totalPrice", totalMoney);
        starter.putExtra("paymentPrice", spendMoney);
        starter.putParcelableArrayListExtra("myCouponList", couponList);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent. A recreated screen therefore keeps a red
        // pack choice and any tee time changed through onActivityResult instead of reverting to
        // its start values. currentCoupon is restored only from here.
        if (savedInstanceState != null) {
            mBallPark = savedInstanceState.getParcelable("ballPrk");
            date = savedInstanceState.getString("date");
            time = savedInstanceState.getString("time");
            totalPrice = (BigDecimal) savedInstanceState.getSerializable("totalPrice");
            paymentPrice = (BigDecimal) savedInstanceState.getSerializable("paymentPrice");
            myCouponList = savedInstanceState.getParcelableArrayList("myCouponList");
            currentCoupon = savedInstanceState.getParcelable("currentCoupon");
            bookingPrice = (BigDecimal) savedInstanceState.getSerializable("bookingPrice");
        } else {
            mBallPark = getIntent().getParcelableExtra("ballPrk");
            date = getIntent().getStringExtra("date");
            myCouponList = getIntent().getParcelableArrayListExtra("myCouponList");
            time = getIntent().getStringExtra("time");
            paymentPrice = (BigDecimal) getIntent().getSerializableExtra("paymentPrice");
            totalPrice = (BigDecimal) getIntent().getSerializableExtra("totalPrice");
            bookingPrice = (BigDecimal) getIntent().getSerializableExtra("bookingPrice");
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null parcelables are skipped. A missing key reads back as null in onCreate, which
        // matches the field's earlier value.
        if (mBallPark != null) {
            outState.putParcelable("ballPrk", mBallPark);
        }
        outState.putString("date", date);
        outState.putString("time", time);
        outState.putSerializable("totalPrice", totalPrice);
        outState.putSerializable("paymentPrice", paymentPrice);
        if (myCouponList != null){
            outState.putParcelableArrayList("myCouponList", myCouponList);
        }
        if (currentCoupon != null){
            outState.putParcelable("currentCoupon", currentCoupon);
        }
        outState.putSerializable("bookingPrice", bookingPrice);
    }

    @InjectInit private void init() {
        initTitle("提交订单");
        setRightImageSrc(R.drawable.book_consult);
        chooseModeController = new ChooseModeController<>();
        chooseModeController
                .setComparator(new ChooseModeController.Comparator<SubmitOrderActivity.ItemInfo>() {
            @Override public boolean compare(SubmitOrderActivity.ItemInfo chooseData,
                    SubmitOrderActivity.ItemInfo addData) {
                return false;
            }
        });
        // The listener is registered before notifyChooseChange so that the empty starting list
        // reaches onChooseDataChanged, which shows 0人 and hides the price sections.
        chooseModeController.addOnChooseDataChangeListener(VipSubmitOrderActivity.this);
        chooseModeController.notifyChooseChange();

        setupView();
        setDefaultLeagueCard();
    }

    private void setDefaultLeagueCard() {
        // Cancelling this dialog stops the request and also closes the screen. The dialog in
        // submitOrder only stops the request.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                stopNetRequest();
                finish();
            }
        });
        LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
        // Uses mBallPark.ballKey to ask only for cards that apply to this park, for the current
        // user id.
        leaguesAPI.getSelectUserCardList(App.app.getUserId_2(), mBallPark.ballKey,
                new PrintMessageCallback<GetSelectLeagueCardListResponse>(VipSubmitOrderActivity.this) {
                    @Override public void onSuccess(GetSelectLeagueCardListResponse data) {
                        dismissProgressDialog();
                        if (data.isPackSuccess()) {
                            // The list is kept for chooseVipCard. The first card in list order
                            // whose state is STATE_AVAILABLE is preselected. If no card is
                            // available, chooseLeagueCardKey stays at -1 and submitOrder asks the
                            // user to pick a card.
                            cardList = data.getUserCardList();
                            if (cardList != null && !cardList.isEmpty()) {
                                for (LeagueUserCard card : cardList) {
                                    if (card.state == LeagueUserCard.STATE_AVAILABLE) {
                                        fillLeagueCardInfo(card);
                                        break;
                                    }
                                }
                            } else {
                                Toast.makeText(VipSubmitOrderActivity.this, "没有找到可用联盟卡",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(VipSubmitOrderActivity.this, data.getPackResultMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                        dismissProgressDialog();
                        super.onFail(error);
                    }
                });
    }

    /**
     * Copies a card's holder name and title into the form and stores its timeKey as the key sent
     * with the order. A card in STATE_DISABLE only raises a toast and leaves any earlier choice in
     * place. Any other state is accepted, and cards picked from the dialog are not filtered before
     * reaching here.
     */
    private void fillLeagueCardInfo(LeagueUserCard leagueUserCard){
        if (leagueUserCard.state == LeagueUserCard.STATE_DISABLE) {
            Toast.makeText(this, "该会员卡预订本球场次数已用完", Toast.LENGTH_SHORT).show();
        } else {
            tv_user_name.setText(leagueUserCard.lUserName);
            tv_vip_info.setText(leagueUserCard.name);
            chooseLeagueCardKey = leagueUserCard.timeKey;
        }
    }
    private void setupView() {
        iv_mobile_delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                et_mobile.setText("");
            }
        });
        // Prefills the contact number with the logged-in user's mobile. The delete icon follows
        // whether the field has text, both here and in the watcher below.
        String telpone = UserProvider.getCurrentLoginUser().mobile;
        et_mobile.setText(telpone);
        if (!TextUtils.isEmpty(telpone)){
            iv_mobile_delete.setVisibility(View.VISIBLE);
        } else {
            iv_mobile_delete.setVisibility(View.GONE);
        }
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)){
                    iv_mobile_delete.setVisibility(View.GONE);
                }else {
                    iv_mobile_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        tv_click_submit.setOnClickListener(this);
        ll_click_choose_tee_time.setOnClickListener(this);
        ll_click_choose_vip.setOnClickListener(this);
        rl_red_pack_coupon.setOnClickListener(this);
        iv_click_add.setOnClickListener(this);
        iv_click_delete.setOnClickListener(this);

        // The pay type decides which payment labels and rows show. For the two types that show an
        // on-site amount, the value set here from unitPaymentMoney is replaced by paymentPrice
        // when refreshPriceUI runs just after.
        if (mBallPark != null) {
            tv_ball_park_name.setText(mBallPark.ballName);
            // Date and time are joined with a space and parsed as "yyyy-MM-dd HH:mm". The same
            // parse is repeated in submitOrder and onActivityResult.
            mCurrentDate = DateUtils.parse("yyyy-MM-dd HH:mm", date + " " + time);
            setTimeInfo(mCurrentDate);
            if (mBallPark.payType == BallPark.PAY_TYPE_FULL_PREPAY) {
                // 全额在线支付
                tv_rule.setVisibility(View.GONE);
                ll_local_money_container.setVisibility(View.INVISIBLE);
                tv_pay_name.setText("全额预付");
            } else if (mBallPark.payType == BallPark.PAY_TYPE_PART_PREPAY) {
                // 现场支付
                tv_rule.setVisibility(View.GONE);
                ll_local_money_container.setVisibility(View.VISIBLE);
                tv_local_money.setText("¥ " + AppUtils.getMoneyNoDotString(mBallPark.unitPaymentMoney));
                tv_pay_name.setText("线上预付");

            } else if (mBallPark.payType == BallPark.PAY_TYPE_PAYMENT_PREPAY) {
                // 定金
                tv_rule.setVisibility(View.VISIBLE);
                ll_local_money_container.setVisibility(View.VISIBLE);
                tv_local_money.setText("¥ " + AppUtils.getMoneyNoDotString(mBallPark.unitPaymentMoney));
                tv_pay_name.setText("预付押金");
            }

            refreshPriceUI();
        }
    }

    /**
     * Fills the date, weekday and tee time labels and the service window text from one Date.
     */
    private void setTimeInfo(Date mCurrentDate1) {
        String week = DateUtils.getWeekOfDate(mCurrentDate1);
        tv_play_date.setText(DateUtils.formatChinaStyle(mCurrentDate1));
        tv_play_week.setText(week);
        tv_play_time.setText(DateUtils.format("HH:mm", mCurrentDate1));
        // The window spans 30 minutes on each side of the tee time. 30 * 60 * 1000 = 1,800,000 ms,
        // so a 08:00 tee time shows 07:30—08:30.
        String timeStart = DateUtils.format("HH:mm", new Date(mCurrentDate1.getTime() - 30 * 60 * 1000));
        String timeEnd = DateUtils.format("HH:mm", new Date(mCurrentDate1.getTime() + 30 * 60 * 1000));
        tv_service_time.setText("将为您提供" + timeStart + "—" + timeEnd + "（1小时内的开球时间）");
    }

    /**
     * Handles the title bar's right icon, whose image init sets to the consult drawable, by
     * passing R.string.phone_number_400 to ActivityUtils.deal.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_second_menu_right:
                // 打电话咨询..
                ActivityUtils.deal(VipSubmitOrderActivity.this,
                        getString(R.string.phone_number_400));
                break;
            default:
                break;
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_submit:
                // 提交
                submitOrder();
                break;
            case R.id.iv_click_delete:
                // 减1个人
                chooseModeController.removeChooseDataAtLast();
                break;
            case R.id.ll_click_choose_tee_time:
                // 重新选择开球时间
                ChooseBookingDateActivity.start(VipSubmitOrderActivity.this,
                        REQ_CODE_CHOOSE_TEE_TIME, mBallPark.timeKey,
                        ChooseBookingDateActivity.ENTER_TO_CHOOSE_LEAGUE_PRICE, mCurrentDate == null ? System.currentTimeMillis() : mCurrentDate.getTime());
                break;
            case R.id.iv_click_add:
                // 增加1个人
                clearFocus();
                SubmitOrderActivity.ItemInfo itemInfo = new SubmitOrderActivity.ItemInfo();
                itemInfo.hasFocus = true;
                chooseModeController.addChooseData(itemInfo);
                break;
            case R.id.rl_red_pack_coupon:
                // 选择红包
                ChooseMyRedPackActivity.start(this, REQUEST_CODE_CHOOSE_RED_PACK, currentCoupon,myCouponList);
                break;
            case R.id.ll_click_choose_vip:
                chooseVipCard();
                break;
        }
    }

    /**
     * Key of the selected league card. It is -1 until fillLeagueCardInfo sets it, and any value of
     * 0 or less blocks submitOrder.
     */
    private long chooseLeagueCardKey = -1;
    /**
     * Checks the contact name, then the mobile, then the card, then each player name, and stops at
     * the first gap with a toast.
     */
    private void submitOrder() {
        String name = tv_user_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            Toast.makeText(VipSubmitOrderActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String contactNumber = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(contactNumber)) {
            Toast.makeText(VipSubmitOrderActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        if (chooseLeagueCardKey <= 0 ) {
            Toast.makeText(VipSubmitOrderActivity.this, "请选择会员卡", Toast.LENGTH_SHORT).show();
            return;
        }
        List<SubmitOrderActivity.ItemInfo> dataList = chooseModeController.getChooseDataList();
        // Names are joined with "、" and the contact comes first. Contact A with players B and C
        // gives "A、B、C"; with no players the result is just "A".
        StringBuilder sb = new StringBuilder(name);
        int size = dataList == null ? 0 : dataList.size();
        if (size > 0) {
            sb.append("、");
        }
        for (int i = 0; i < size; i++) {
            SubmitOrderActivity.ItemInfo itemInfo = dataList.get(i);
            if (TextUtils.isEmpty(itemInfo.data)){
                showToast("请完善打球人信息");
                return;
            }
            sb.append(itemInfo.data);
            if (i != dataList.size() - 1) {
                sb.append("、");
            }
        }
        BookingOrder model = new BookingOrder();
        // userSum counts the contact plus each added player, so two players give 3. The user name
        // comes from the logged-in user, while the mobile comes from the form field.
        model.teeTime = DateUtils.parse("yyyy-MM-dd HH:mm", date + " " + time);
        model.userSum = size + 1;
        model.userName = UserProvider.getCurrentLoginUser().userName;
        model.userMobile = contactNumber;
        model.userCardKey = chooseLeagueCardKey;
        model.playPersonNames = sb.toString();
        model.remark = et_remark.getText().toString().trim();
        if (currentCoupon != null){
            model.couponKey = currentCoupon.timeKey;
        }
        // Cancelling only stops the request, so the form stays open for another try.
        showProgressDialog("提交中...", new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        BookingOrderApi bookingOrderApi = APIFactory.get(BookingOrderApi.class);
        bookingOrderApi.doCreateBookingOrder(model, mBallPark.timeKey, App.app.getUserId_2(),
                new PrintMessageCallback<CreateOrderResponse>(VipSubmitOrderActivity.this) {
                    @Override public void onSuccess(CreateOrderResponse data) {
                        dismissProgressDialog();
                        if (data.isPackSuccess()) {
                            long payOrderKey = data.getOrderKey();
                            // A state text of "待付款" opens payment for the returned amount. Any
                            // other state opens the no-deposit success page. Both paths finish
                            // this screen, so going back does not return to a form that was
                            // already submitted.
                            if (data.getStateButtonString().equals("待付款")) {
                                PayOrderActivity.start(VipSubmitOrderActivity.this, payOrderKey, data.getMoney(), PayOrderActivity.PAY_TYPE_BOOK_BALL_PARK);
                            } else {
                                NoDepositSubmitOrderSuccessActivity.start(VipSubmitOrderActivity.this, payOrderKey);
                            }
                            finish();
                        } else {
                            Toast.makeText(VipSubmitOrderActivity.this, data.getPackResultMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                        super.onFail(error);
                        dismissProgressDialog();
                    }
                });
    }

    private ArrayList<LeagueUserCard> cardList;
    private void chooseVipCard() {
        // Does nothing until setDefaultLeagueCard has loaded a non-empty list. The picked card
        // goes through fillLeagueCardInfo, which refuses a card in STATE_DISABLE.
        if (cardList == null || cardList.isEmpty()){
            return;
        }
        ChooseVipCardListDialog.newInstance(cardList).setOnItemChooseListener(new ChooseVipCardListDialog.OnItemChooseListener() {
            @Override public void onItemChoose(LeagueUserCard data, DialogInterface dialog) {
                fillLeagueCardInfo(data);
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(),"choose_vip_card");
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new slot is applied only when both date and time came back. The prices are then
        // taken from the same result: getLeagueMoney as the total, getPaymentMoney as the payment
        // part and getPrice as the per-player price. After that the time labels and prices are
        // redrawn.
        if (requestCode == REQ_CODE_CHOOSE_TEE_TIME && resultCode == RESULT_OK) {
            String date = ChooseBookingDateActivity.getDate(data);
            String time = ChooseBookingDateActivity.getTime(data);
            BigDecimal totalPrice = ChooseBookingDateActivity.getLeagueMoney(data);
            BigDecimal paymentPrice = ChooseBookingDateActivity.getPaymentMoney(data);
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                this.date = date;
                this.time = time;
                this.totalPrice = totalPrice;
                this.paymentPrice = paymentPrice;
                this.bookingPrice = ChooseBookingDateActivity.getPrice(data);
                this.mCurrentDate = DateUtils.parse("yyyy-MM-dd HH:mm", this.date + " " + this.time);
                setTimeInfo(this.mCurrentDate);
                refreshPriceUI();
            }
        }
        // 联系人的请求码为 position ^ REQ_CODE_CHOOSE_CONTACT
        if ((requestCode & REQ_CODE_CHOOSE_CONTACT) == REQ_CODE_CHOOSE_CONTACT && resultCode == RESULT_OK) {
            // Undoes the encoding done in makePlayerList. Position 4 is sent as request code
            // 4 ^ 0x100 = 0x104, and 0x104 ^ 0x100 gives back 4.
            int position = requestCode ^ REQ_CODE_CHOOSE_CONTACT;
            // Only the first chosen contact's name is used. The row at the decoded position gets
            // that name and the focus, and the row is written back with setChooseDataAtIndex.
            ArrayList<ContactUtils.PhoneContacts> result = ChoosePhoneContactsActivity.getResult(data);
            if (result != null && !result.isEmpty()){
                clearFocus();
                SubmitOrderActivity.ItemInfo itemInfo = chooseModeController.getChooseDataAt(position);
                itemInfo.data = result.get(0).name;
                itemInfo.hasFocus = true;
                chooseModeController.setChooseDataAtIndex(position, itemInfo);
            }
        }
        if (requestCode == REQUEST_CODE_CHOOSE_RED_PACK && resultCode == RESULT_OK){
            // 选择可以使用的红包
            currentCoupon = ChooseMyRedPackActivity.getData(data);
            refreshPriceUI();
        }
    }

    /**
     * price is the guest cost, bookingPrice times the number of added players. deduction is that
     * cost after a valid red pack. Both stay null when there are no players. Each pay type starts
     * from its own base, adds price to get the order total, and adds deduction to get the amount
     * to pay.
     */
    private void refreshPriceUI(){
        tv_guest_price.setText("¥" + AppUtils.getMoneyNoDotString(bookingPrice));
        tv_vip_price.setText("¥" + AppUtils.getMoneyNoDotString(totalPrice));
        BigDecimal price = null;
        BigDecimal deduction = null;
        int count = chooseModeController.getChooseCount();
        if (count > 0){
            // 已经勾选了打球人
            price = bookingPrice.multiply(new BigDecimal(count));
            deduction = updateCouponView(price);
        } else {
            // 还没有开始选择打球人
            tv_red_pack_coupon.setText("不可用");
        }

        // Example: totalPrice 500, bookingPrice 300, two players and a red pack of 50. This gives
        // price 600, deduction 550, order total 1100 and pay 1050. With no players, pay is 500 and
        // the order total text is left unchanged.
        if (mBallPark.payType == BallPark.PAY_TYPE_FULL_PREPAY){
            // 全额在线预付
            BigDecimal totalPrice = this.totalPrice;
            if (price != null) {
                tv_order_total_price.setText("¥ " + AppUtils.getMoneyNoDotString(totalPrice.add(price)));
            }
            if (deduction != null){
                totalPrice = totalPrice.add(deduction);
            }
            tv_pay_money.setText("¥ " + AppUtils.getMoneyNoDotString(totalPrice));
            tv_pay_money2.setText("¥ " + AppUtils.getMoneyNoDotString(totalPrice));
        } else if (mBallPark.payType == BallPark.PAY_TYPE_PART_PREPAY){
            // 线上预付 线下支付
            BigDecimal totalPrice = this.totalPrice.subtract(paymentPrice);
            if (price != null) {
                tv_order_total_price.setText("¥ " + AppUtils.getMoneyNoDotString(totalPrice.add(price)));
            }
            if (deduction != null){
                totalPrice = totalPrice.add(deduction);
            }
            tv_local_money.setText("¥ " + AppUtils.getMoneyNoDotString(paymentPrice));
            tv_pay_money.setText("¥ " + AppUtils.getMoneyNoDotString(totalPrice));
            tv_pay_money2.setText("¥ " + AppUtils.getMoneyNoDotString(totalPrice));
        } else if (mBallPark.payType == BallPark.PAY_TYPE_PAYMENT_PREPAY){
            // 定金
            BigDecimal totalPrice = mBallPark.depositMoney;
            if (price != null) {
                tv_order_total_price.setText("¥ " + AppUtils.getMoneyNoDotString(totalPrice.add(price)));
            }
            if (deduction != null){
                totalPrice = totalPrice.add(deduction);
            }
            tv_local_money.setText("¥ " + AppUtils.getMoneyNoDotString(paymentPrice));
            tv_pay_money.setText("¥ " + AppUtils.getMoneyNoDotString(totalPrice));
            tv_pay_money2.setText("¥ " + AppUtils.getMoneyNoDotString(totalPrice));
        }
    }

    /**
     * Rebuilds every player row from the given list. Each row's listeners capture the row's index,
     * and onChooseDataChanged rebuilds the whole container after each change, which keeps those
     * captured indexes matching the list. The contact button XORs the index with
     * REQ_CODE_CHOOSE_CONTACT, and onActivityResult decodes it.
     */
    private void makePlayerList(List<SubmitOrderActivity.ItemInfo> itemInfos) {
        ll_player_container.removeAllViews();
        int startPosition = REQ_CODE_CHOOSE_CONTACT;
        for (int i = 0; i < itemInfos.size(); i++) {
            final int position = i;
            SubmitOrderActivity.ItemInfo itemInfo = itemInfos.get(i);
            String name = itemInfo.data;
            View player = itemInfo.view;
            if (player == null) {
                player = View.inflate(this, R.layout.item_order_add_people, null);
            }
            final EditText editText = (EditText) player.findViewById(R.id.et_name);
            final ImageView delete = (ImageView) player.findViewById(R.id.iv_delete);
            final ImageView contacts = (ImageView) player.findViewById(R.id.iv_click_contacts);
            editText.setText(name);
            // Only a row whose flag was set after clearFocus, meaning a new row or one just filled
            // from contacts, takes focus.
            if (itemInfo.hasFocus){
                editText.requestFocus();
            }
            // An empty row offers the contact picker and a filled row offers clearing. The watcher
            // below keeps this in step while the user types.
            if (TextUtils.isEmpty(name)) {
                contacts.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
            } else {
                contacts.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    editText.setText("");
                }
            });
            contacts.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ChoosePhoneContactsActivity.start(VipSubmitOrderActivity.this, position ^ startPosition, null);
                }
            });

            // The watcher is added after setText, so the initial fill does not trigger it. Typing
            // writes the text into the controller's item at this position, and submitOrder later
            // reads it from there.
            editText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before,
                        int count){
                    SubmitOrderActivity.ItemInfo itemInfo = chooseModeController.getChooseDataAt(position);
                    itemInfo.data = s.toString();
                    if (TextUtils.isEmpty(s)) {
                        delete.setVisibility(View.GONE);
                        contacts.setVisibility(View.VISIBLE);
                    } else {
                        delete.setVisibility(View.VISIBLE);
                        contacts.setVisibility(View.GONE);
                    }
                }

                @Override public void afterTextChanged(Editable s) {
                }
            });
            player.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    // With one row left, the long press is not consumed and no dialog appears.
                    // Otherwise, confirming removes this row by index, while the minus button
                    // always removes the last row.
                    if (chooseModeController.getChooseDataArrayList().size() == 1) {
                        return false;
                    }
                    DialogUtil.showAlertDialog(getSupportFragmentManager(), "是否删除该打球人",
                            new DialogUtil.TipAlertDialogCallBack() {
                                @Override
                                public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                    chooseModeController.removeChooseDataAtIndex(position);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    return true;
                }
            });
            ll_player_container.addView(player);
        }
    }

    /**
     * A count of 0 disables the minus button and hides the price, guest price and red pack
     * sections. Prices are recomputed before the rows are rebuilt, so the red pack summary already
     * reflects the new count.
     */
    @Override public void onChooseDataChanged(List<SubmitOrderActivity.ItemInfo> chooseData) {
        int count = chooseData == null ? 0 : chooseData.size();
        iv_click_delete.setEnabled(count > 0);
        tv_player_count.setText(count + "人");
        ll_pay_money_compute.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        ll_guest_price.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        rl_red_pack_coupon.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        refreshPriceUI();
        makePlayerList(chooseData);
    }

    /**
     * Resets every row's focus flag, so the next rebuild focuses only the row the caller flags
     * afterwards.
     */
    private void clearFocus() {
        List<SubmitOrderActivity.ItemInfo> itemInfoS = chooseModeController.getChooseDataList();
        for (SubmitOrderActivity.ItemInfo itemInfo : itemInfoS) {
            itemInfo.hasFocus = false;
        }
    }

    /**
     * Returns the guest cost minus the current red pack when AppUtils.isCouponValid accepts it for
     * this amount; for example, 600 with a red pack of 50 gives 550. Otherwise it returns the
     * amount unchanged and shows how many red packs in myCouponList are usable for it. Returns
     * null for a null amount.
     */
    private BigDecimal updateCouponView(BigDecimal money){
        if (money == null){
            return null;
        }
        if (currentCoupon != null && currentCoupon.money != null) {
            if (AppUtils.isCouponValid(currentCoupon, money)) {
                rl_red_pack_coupon.setEnabled(true);
                tv_red_pack_coupon.setEnabled(true);
                tv_red_pack_coupon.setText(AppUtils.getCouponMoneyText(currentCoupon.money));
                tv_coupon_money.setText(AppUtils.getCouponMoneyText(currentCoupon.money));
                money = money.subtract(currentCoupon.money);
                return money;
            } else {
                // Because the red pack is cleared here, a red pack chosen for a larger party is
                // lost once isCouponValid rejects it for a smaller amount, and it must be picked
                // again.
                currentCoupon = null;
                tv_coupon_money.setText(AppUtils.getCouponMoneyText(null));
            }
        } else {
            tv_coupon_money.setText(AppUtils.getCouponMoneyText(null));
        }
        int couponSize = AppUtils.getValidCouponCount(myCouponList, money);
        rl_red_pack_coupon.setEnabled(couponSize > 0);
        tv_red_pack_coupon.setEnabled(couponSize > 0);
        if (couponSize > 0) {
            tv_red_pack_coupon.setText(couponSize + "个" + "可用");
        }else {
            tv_red_pack_coupon.setText("无可用红包");
        }
        return money;
    }
}
