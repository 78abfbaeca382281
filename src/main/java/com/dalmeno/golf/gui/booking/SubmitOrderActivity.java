/*
 * Collects the players and contact details for one golf course tee-time booking, shows the amount
 * due, and submits the order. The course, date, time, unit prices and the user's coupons arrive
 * through start() extras or saved state, and init fills the views from them. Player names live as
 * ItemInfo entries in a ChooseModeController, and this activity is registered as its listener, so
 * onChooseDataChanged rebuilds the player rows and recomputes the price. The tee time, contact and
 * red pack screens are opened for a result, and onActivityResult writes their answers back into
 * the fields before the price is recomputed. submitOrder checks the input, builds a BookingOrder,
 * sends it through BookingOrderApi, and then opens the payment or success screen.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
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
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookingOrderApi;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This activity is its own click listener and its own listener for changes to the player list.
 */
@InjectLayer(value = R.layout.activity_submit_order, parent = R.id.common)
public class SubmitOrderActivity extends BasicActivity implements View.OnClickListener, ChooseModeController.OnChooseDataChangeListener<SubmitOrderActivity.ItemInfo> {

    /**
     * Coupon picked on the red pack screen, or null for none; updateCouponView drops it when it no
     * longer fits the amount, and its timeKey is sent with the order.
     */
    private Coupon currentCoupon;

    /**
     * The course being booked; its payType picks the pricing branch, and its timeKey is passed to
     * the tee time picker and to order creation.
     */
    private BallPark mBallPark;

    /**
     * The date and time strings parsed together; it is the starting time handed to the tee time
     * picker, which falls back to the current time while this is null.
     */
    private Date mCurrentDate;

    /** 选择联系人 */
    private static final int REQ_CODE_CHOOSE_CONTACT = 0x100;

    /** 选择时间 */
    private static final int REQ_CODE_CHOOSE_TEE_TIME = 2;

    /** 选择红包卡券 */
    private static final int REQUEST_CODE_CHOOSE_RED_PACK = 3;

    /** 所有信息 */
    private ArrayList<ItemInfo> restoreList;
    /** 时间 */
    private String date, time;
    /** 总价 */
    private BigDecimal totalPrice;

    /**
     * Per-player amount; part prepay subtracts it from totalPrice and shows it as the local
     * amount, and payment prepay shows it as the local amount while the deposit is charged.
     */
    private BigDecimal paymentPrice;

    /**
     * The user's coupons; the red pack row is hidden when this is null or empty, and
     * updateCouponView counts how many fit the amount.
     */
    private ArrayList<Coupon> myCouponList;

    @InjectView
    private TextView tv_service_time;

    @InjectView
    private LinearLayout ll_local_money_container;

    @InjectView
    private TextView tv_local_money;

    @InjectView
    private RelativeLayout rl_red_pack_coupon;

    @InjectView
    private TextView tv_red_pack_coupon;

    @InjectView
    private TextView tv_rule;

    @InjectView
    private TextView tv_click_submit;

    @InjectView
    private TextView tv_ball_park_name;

    @InjectView
    private TextView tv_play_date;

    @InjectView
    private TextView tv_play_week;

    @InjectView
    private TextView tv_play_time;

    @InjectView
    private ImageView iv_click_delete;

    @InjectView
    private TextView tv_player_count;

    @InjectView
    private LinearLayout ll_player_container;

    @InjectView
    private ImageView iv_click_add;

    @InjectView
    private LinearLayout ll_click_choose_tee_time;

    @InjectView
    private EditText et_remark;

    @InjectView
    private EditText et_mobile;

    @InjectView
    private ImageView iv_delete;

    @InjectView
    private TextView tv_pay_name;

    @InjectView
    private TextView tv_pay_money;

    /**
     * Holds the player entries in row order; a row's index is the position used by its text
     * watcher, its contact request code and long-press delete.
     */
    private ChooseModeController<ItemInfo> chooseModeController;

    /**
     * The extra keys here must match the ones onCreate reads; the two BigDecimal prices travel as
     * Serializable extras.
     */
    public static void start(Context context, BallPark ballPrk, String date, String time, BigDecimal totalPrice, BigDecimal paymentPrice, ArrayList<Coupon> couponList) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra("ballPrk", ballPrk);
        intent.putExtra("date", date);
        intent.putExtra("time", time);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("paymentPrice", paymentPrice);
        intent.putParcelableArrayListExtra("myCouponList", couponList);
        context.startActivity(intent);
    }

    /**
     * Saved state takes priority over the launch intent; restoreList and currentCoupon are only
     * read from saved state, so a fresh launch starts with no coupon chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mBallPark = savedInstanceState.getParcelable("ballPrk");
            date = savedInstanceState.getString("date");
            time = savedInstanceState.getString("time");
            totalPrice = (BigDecimal) savedInstanceState.getSerializable("totalPrice");
            paymentPrice = (BigDecimal) savedInstanceState.getSerializable("paymentPrice");
            restoreList = savedInstanceState.getParcelableArrayList("restoreList");
            myCouponList = savedInstanceState.getParcelableArrayList("myCouponList");
            currentCoupon = savedInstanceState.getParcelable("currentCoupon");
        } else {
            mBallPark = getIntent().getParcelableExtra("ballPrk");
            myCouponList = getIntent().getParcelableArrayListExtra("myCouponList");
            date = getIntent().getStringExtra("date");
            time = getIntent().getStringExtra("time");
            paymentPrice = (BigDecimal) getIntent().getSerializableExtra("paymentPrice");
            totalPrice = (BigDecimal) getIntent().getSerializableExtra("totalPrice");
        }
    }

    /**
     * Any value that is null is not written, so the matching read in onCreate gets null back and
     * init falls back to its defaults.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBallPark != null) {
            outState.putParcelable("ballPrk", mBallPark);
        }
        // This snapshot of the player list needs chooseModeController, which init creates;
        // ItemInfo parcels only the name and focus flag, so row views are inflated again after
        // restore.
        restoreList = chooseModeController.getChooseDataArrayList();
        if (restoreList != null) {
            outState.putParcelableArrayList("restoreList", restoreList);
        }
        if (myCouponList != null) {
            outState.putParcelableArrayList("myCouponList", myCouponList);
        }
        outState.putString("date", date);
        outState.putString("time", time);
        outState.putSerializable("totalPrice", totalPrice);
        outState.putSerializable("paymentPrice", paymentPrice);
        if (currentCoupon != null) {
            outState.putParcelable("currentCoupon", currentCoupon);
        }
    }

    /**
     * The delete icon next to the mobile field is visible only while the field has text, both for
     * the initial login mobile and after each edit.
     */
    @InjectInit
    private void init() {
        initTitle("提交订单");

        setRightImageSrc(R.drawable.book_consult);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_mobile.setText("");
            }
        });
        String mobile = UserProvider.getCurrentLoginUser().mobile;
        et_mobile.setText(mobile);
        if (!TextUtils.isEmpty(mobile)) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showBallParkInfo();
        // The comparator reports no two entries as matching.
        chooseModeController = new ChooseModeController<ItemInfo>();
        chooseModeController.addOnChooseDataChangeListener(this);
        chooseModeController.setComparator(new ChooseModeController.Comparator<ItemInfo>() {
            @Override
            public boolean compare(ItemInfo chooseData, ItemInfo addData) {
                return false;
            }
        });
        // Restored players come back as they were; otherwise the list starts with one empty,
        // focused player, so it is never empty at first.
        if (restoreList != null) {
            chooseModeController.addChooseDataList(restoreList);
        } else {
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.hasFocus = true;
            chooseModeController.addChooseData(itemInfo);
        }

        tv_click_submit.setOnClickListener(this);
        iv_click_delete.setOnClickListener(this);
        iv_click_add.setOnClickListener(this);
        ll_click_choose_tee_time.setOnClickListener(this);
        rl_red_pack_coupon.setOnClickListener(this);

    }

    /**
     * The course's payType decides the payment label and whether the local money row and rule text
     * appear; a payType matching none of the three leaves these views as the layout has them.
     */
    private void showBallParkInfo() {
        if (mBallPark != null) {
            tv_ball_park_name.setText(mBallPark.ballName);
            // The combined string must match yyyy-MM-dd HH:mm, so date must be in yyyy-MM-dd form
            // and time in HH:mm form.
            mCurrentDate = DateUtils.parse("yyyy-MM-dd HH:mm", date + " " + time);
            setTimeInfo(mCurrentDate);

            if (mBallPark.payType == BallPark.PAY_TYPE_FULL_PREPAY) {
                tv_rule.setVisibility(View.GONE);
                // INVISIBLE, not GONE, so the local money row keeps its space in the layout.
                ll_local_money_container.setVisibility(View.INVISIBLE);
                tv_pay_name.setText("全额预付");
            } else if (mBallPark.payType == BallPark.PAY_TYPE_PART_PREPAY) {
                tv_rule.setVisibility(View.GONE);
                ll_local_money_container.setVisibility(View.VISIBLE);
                tv_local_money.setText("¥ " + AppUtils.getMoneyNoDotString(mBallPark.unitPaymentMoney));
                tv_pay_name.setText("线上预付");
            } else if (mBallPark.payType == BallPark.PAY_TYPE_PAYMENT_PREPAY) {
                tv_rule.setVisibility(View.VISIBLE);
                ll_local_money_container.setVisibility(View.VISIBLE);
                tv_local_money.setText("¥ " + AppUtils.getMoneyNoDotString(mBallPark.unitPaymentMoney));
                tv_pay_name.setText("预付押金");
            }
        }
        // The coupon row is shown only when the user has at least one coupon, whether or not any
        // of them fits the amount.
        if (myCouponList == null || myCouponList.isEmpty()) {
            rl_red_pack_coupon.setVisibility(View.GONE);
        } else {
            rl_red_pack_coupon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置时间
     *
     * @param bookingDate
     */
    private void setTimeInfo(Date bookingDate) {
        String weekStr = DateUtils.getWeekOfDate(bookingDate);
        tv_play_date.setText(DateUtils.formatChinaStyle(bookingDate));
        tv_play_week.setText(weekStr);
        tv_play_time.setText(DateUtils.format("HH:mm", bookingDate));
        // 1800000 ms is 30 minutes, so the offered window runs from half an hour before the chosen
        // time to half an hour after it; 08:00 gives 07:30—08:30.
        String beginTime = DateUtils.format("HH:mm", new Date(bookingDate.getTime() - 1800000L));
        String endTime = DateUtils.format("HH:mm", new Date(bookingDate.getTime() + 1800000L));
        tv_service_time.setText("将为您提供" + beginTime + "—" + endTime + "（1小时内的开球时间）");
    }

    /**
     * Handles the title bar's right icon, which is set in init; the phone_number_400 string
     * resource goes to ActivityUtils.deal.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_second_menu_right:
                ActivityUtils.deal(this, getString(R.string.phone_number_400));
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_submit:
                submitOrder();
                break;
            case R.id.iv_click_delete:
                // onChooseDataChanged enables this button only while there are more than one
                // player, so this removal normally keeps at least one row.
                chooseModeController.removeChooseDataAtLast();
                break;
            case R.id.ll_click_choose_tee_time:
                // mBallPark.timeKey is read here, so this needs a course to be present.
                ChooseBookingDateActivity.start(this, REQ_CODE_CHOOSE_TEE_TIME, mBallPark.timeKey, ChooseBookingDateActivity.ENTER_TO_CHOOSE_GENERAL_PRICE,mCurrentDate == null ? System.currentTimeMillis() : mCurrentDate.getTime());
                break;
            case R.id.iv_click_add:
                // Focus flags are cleared first so that, when the rows are rebuilt, only the newly
                // added row asks for focus.
                clearFocus();
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.hasFocus = true;
                chooseModeController.addChooseData(itemInfo);
                break;
            case R.id.rl_red_pack_coupon:
                ChooseMyRedPackActivity.start(this, REQUEST_CODE_CHOOSE_RED_PACK, currentCoupon, myCouponList);
                break;
        }
    }

    /**
     * Rebuilds every player row from the entries. Each row's delete icon clears the name, its
     * contacts icon opens the contact picker, and a long press offers to remove the player. An
     * entry with no view of its own gets a newly inflated row.
     */
    private void makePlayerList(List<ItemInfo> dataList) {
        ll_player_container.removeAllViews();
        for (int i = 0; i< dataList.size(); i++) {
            // Copied into a final local so each row's listeners keep the index of that row.
            final int position = i;
            ItemInfo itemInfo = dataList.get(i);
            final String data = itemInfo.data;
            View itemView = itemInfo.view;
            if (itemView == null) {
                itemView = View.inflate(this, R.layout.item_order_add_people, null);
            }
            final EditText editText = (EditText) itemView.findViewById(R.id.et_name);
            final ImageView delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            final ImageView contacts = (ImageView) itemView.findViewById(R.id.iv_click_contacts);

            // The text is set before the text watcher below is attached, so filling the row does
            // not write back into the entry.
            editText.setText(data);

            if (itemInfo.hasFocus) {
                editText.requestFocus();
            }

            // The row shows either the contacts icon (empty name) or the clear icon (name
            // present), never both; the watcher below keeps this in step with typing.
            if (TextUtils.isEmpty(data)) {
                contacts.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
            } else {
                contacts.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
            contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 请求码由打球人位置与 REQ_CODE_CHOOSE_CONTACT 异或得到
                    ChoosePhoneContactsActivity.start(SubmitOrderActivity.this, position ^ REQ_CODE_CHOOSE_CONTACT, null);
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit is written straight into the controller's entry at this row's
                    // index, which is where submitOrder reads the names.
                    ItemInfo itemInfo = chooseModeController.getChooseDataAt(position);
                    itemInfo.data = s.toString();
                    if (TextUtils.isEmpty(s)) {
                        delete.setVisibility(View.GONE);
                        contacts.setVisibility(View.VISIBLE);
                    } else {
                        delete.setVisibility(View.VISIBLE);
                        contacts.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The only remaining player cannot be removed; returning false leaves the long
                    // press unhandled.
                    if (chooseModeController.getChooseDataArrayList().size() == 1) {
                        return false;
                    }
                    DialogUtil.showAlertDialog(getSupportFragmentManager(), "是否删除该打球人", new DialogUtil.TipAlertDialogCallBack() {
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

            ll_player_container.addView(itemView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new tee time is taken only when both date and time are non-empty; then the prices
        // are replaced too and the amount is recomputed for the current player count.
        if (requestCode == REQ_CODE_CHOOSE_TEE_TIME && resultCode == RESULT_OK) {
            String chooseDate = ChooseBookingDateActivity.getDate(data);
            String chooseTime = ChooseBookingDateActivity.getTime(data);
            BigDecimal chooseTotalPrice = ChooseBookingDateActivity.getPrice(data);
            BigDecimal choosePaymentPrice = ChooseBookingDateActivity.getPaymentMoney(data);
            if(!TextUtils.isEmpty(chooseDate) && !TextUtils.isEmpty(chooseTime)) {
                date = chooseDate;
                time = chooseTime;
                totalPrice = chooseTotalPrice;
                paymentPrice = choosePaymentPrice;
                mCurrentDate = DateUtils.parse("yyyy-MM-dd HH:mm", date + " " + time);
                setTimeInfo(mCurrentDate);
                updatePayInfoView(chooseModeController.getChooseCount());
            }
        }
        if ((requestCode & REQ_CODE_CHOOSE_CONTACT) == REQ_CODE_CHOOSE_CONTACT && resultCode == RESULT_OK) {
            // XOR with REQ_CODE_CHOOSE_CONTACT undoes itself, so this recovers the player position
            // from the request code: position 2 is sent as code 0x102 and read back as 2. The
            // contact bit keeps these codes apart from the tee time and red pack codes.
            int position = requestCode ^ REQ_CODE_CHOOSE_CONTACT;
            ArrayList<ContactUtils.PhoneContacts> phoneContacts = ChoosePhoneContactsActivity.getResult(data);
            // Only the first chosen contact's name is used; that row is marked as the one to
            // focus, after every other row's focus flag is cleared.
            if (phoneContacts != null && !phoneContacts.isEmpty()) {
                clearFocus();
                ItemInfo itemInfo = chooseModeController.getChooseDataAt(position);
                itemInfo.data = phoneContacts.get(0).name;
                itemInfo.hasFocus = true;
                chooseModeController.setChooseDataAtIndex(position, itemInfo);
            }
        }
        // The chosen coupon is applied through updatePayInfoView, which checks it against the new
        // amount and drops it if it does not fit.
        if (requestCode == REQUEST_CODE_CHOOSE_RED_PACK && resultCode == RESULT_OK) {
            currentCoupon = ChooseMyRedPackActivity.getData(data);
            updatePayInfoView(chooseModeController.getChooseCount());
        }
    }

    /**
     * Runs whenever the controller reports a changed list: it updates the player count, recomputes
     * the amount, enables delete only for two or more players, and rebuilds the rows.
     */
    @Override
    public void onChooseDataChanged(List<ItemInfo> dataList) {
        int count = dataList.size();
        tv_player_count.setText("" + count);
        updatePayInfoView(count);
        iv_click_delete.setEnabled(count > 1);
        makePlayerList(dataList);
    }

    /**
     * Works from the amount before any coupon. A chosen coupon that still fits stays and shows its
     * value; otherwise it is dropped, and the row shows how many coupons fit, or that none do. The
     * row is enabled only when at least one coupon fits.
     */
    private void updateCouponView(BigDecimal payMoney) {
        if (payMoney == null) {
            return;
        }
        if (currentCoupon != null && currentCoupon.money != null) {
            if (AppUtils.isCouponValid(currentCoupon, payMoney)) {
                rl_red_pack_coupon.setEnabled(true);
                tv_red_pack_coupon.setEnabled(true);
                tv_red_pack_coupon.setText(AppUtils.getCouponMoneyText(currentCoupon.money));
                return;
            } else {
                // 选择券无法满足金额.
                currentCoupon = null;
            }
        }
        int validCouponSize = AppUtils.getValidCouponCount(myCouponList, payMoney);
        rl_red_pack_coupon.setEnabled(validCouponSize > 0 ? true : false);
        tv_red_pack_coupon.setEnabled(validCouponSize > 0 ? true : false);
        if (validCouponSize > 0) {
            tv_red_pack_coupon.setText(validCouponSize + "个可用");
        } else {
            tv_red_pack_coupon.setText("无可用红包");
        }
    }

    /**
     * Resets hasFocus on every entry so that at most the entry marked next gets focus on the next
     * rebuild.
     */
    private void clearFocus() {
        List<ItemInfo> itemInfoS = chooseModeController.getChooseDataList();
        for (ItemInfo info : itemInfoS) {
            info.hasFocus = false;
        }
    }

    /**
     * Stops with a toast when the mobile is blank or any player name is empty; otherwise it sends
     * the order and shows a cancellable progress dialog.
     */
    private void submitOrder() {
        final String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        final List<ItemInfo> itemList = chooseModeController.getChooseDataArrayList();
        for (int i = 0; i < itemList.size(); i++) {
            if (TextUtils.isEmpty(itemList.get(i).data)) {
                Toast.makeText(this, "请完善打球人信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        List<String> nameList = new ArrayList<String>(itemList.size());
        for (ItemInfo itemInfo : itemList) {
            nameList.add(itemInfo.data);
        }
        BookingOrder order = new BookingOrder();
        order.teeTime = DateUtils.parse("yyyy-MM-dd HH:mm", date + " " + time);
        // 打球人人数
        order.userSum = nameList.size();
        // 预订人姓名
        order.userName = UserProvider.getCurrentLoginUser().userName;

        // 联系方式
        order.userMobile = mobile;
        // 打球人姓名，多个使用顿号分隔
        StringBuilder sb = new StringBuilder();
        // Names are joined with 、 and no trailing separator: A, B, C gives A、B、C, and a single
        // name gives just that name.
        for (int i = 0; i < nameList.size(); i++) {
            if (nameList.size() == 1) {
                sb.append(nameList.get(i));
            } else {
                if (i == nameList.size() - 1) {
                    sb.append(nameList.get(i));
                } else {
                    sb.append(nameList.get(i)).append("、");
                }
            }
        }
        order.playPersonNames = sb.toString();
        // 备注信息
        order.remark = et_remark.getText().toString().trim();

        // Without a chosen coupon, couponKey stays unset.
        if (currentCoupon != null) {
            order.couponKey = currentCoupon.timeKey;
        }

        // Cancelling the progress dialog calls stopNetRequest.
        showProgressDialog("提交中...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        BookingOrderApi bookingOrderApi = APIFactory.get(BookingOrderApi.class);
        bookingOrderApi.doCreateBookingOrder(order, mBallPark.timeKey, App.app.getUserId_2(), new PrintMessageCallback<CreateOrderResponse>(this) {
            @Override
            public void onSuccess(CreateOrderResponse result) {
                dismissProgressDialog();
                // On success, a state button text of 待付款 leads to the payment screen with the
                // returned amount; any other state leads to the success screen without a deposit.
                // Both paths close this activity.
                if (result.isPackSuccess()) {
                    long orderKey = result.getOrderKey();
                    if (result.getStateButtonString().equals("待付款")) {
                        PayOrderActivity.start(SubmitOrderActivity.this, orderKey, result.getMoney(), PayOrderActivity.PAY_TYPE_BOOK_BALL_PARK);
                    } else {
                        NoDepositSubmitOrderSuccessActivity.start(SubmitOrderActivity.this, orderKey);
                    }
                    finish();
                } else {
                    Toast.makeText(SubmitOrderActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                // The superclass handles the failure before the progress dialog is closed.
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Computes the online amount per pay type and returns without any update when a price it needs
     * is null. Full prepay charges totalPrice × players. Part prepay charges (totalPrice −
     * paymentPrice) × players: with 500 and 200 for 3 players it charges 900 and shows 600 as the
     * local amount. Payment prepay charges depositMoney × players and shows paymentPrice × players
     * as the local amount.
     */
    private void updatePayInfoView(int chooseCount) {
        if (mBallPark == null) {
            return;
        }
        BigDecimal payMoney;
        if (mBallPark.payType == BallPark.PAY_TYPE_FULL_PREPAY) {
            if (totalPrice == null) {
                return;
            }
            payMoney = totalPrice.multiply(new BigDecimal(chooseCount));
        } else if (mBallPark.payType == BallPark.PAY_TYPE_PART_PREPAY) {
            if (totalPrice == null || paymentPrice == null) {
                return;
            }
            payMoney = totalPrice.subtract(paymentPrice).multiply(new BigDecimal(chooseCount));
            tv_local_money.setText("¥ " + AppUtils.getMoneyNoDotString(paymentPrice.multiply(new BigDecimal(chooseCount))));
        } else if (mBallPark.payType == BallPark.PAY_TYPE_PAYMENT_PREPAY){
            if (mBallPark.depositMoney == null || paymentPrice == null) {
                return;
            }
            payMoney = mBallPark.depositMoney.multiply(new BigDecimal(chooseCount));
            tv_local_money.setText("¥ " + AppUtils.getMoneyNoDotString(paymentPrice.multiply(new BigDecimal(chooseCount))));
        } else {
            if (totalPrice == null) {
                return;
            }
            payMoney = totalPrice.multiply(new BigDecimal(chooseCount));
        }
        BigDecimal orderMoney = payMoney;
        // A coupon that fits is taken off the shown amount: 900 with a coupon of 50 shows 850.
        if (AppUtils.isCouponValid(currentCoupon, orderMoney)) {
            payMoney = payMoney.subtract(currentCoupon.money);
        }
        tv_pay_money.setText("¥ " + AppUtils.getMoneyNoDotString(payMoney));
        // The coupon row is refreshed with the amount before the coupon, so a change in player
        // count or tee time re-checks the chosen coupon.
        updateCouponView(orderMoney);
    }

    /**
     * One player row: the typed name, whether it should take focus at the next rebuild, and its
     * row view; only the name and focus flag are parcelled.
     */
    public static class ItemInfo implements Parcelable {
        View view;
        String data;
        boolean hasFocus;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.data);
            dest.writeByte(hasFocus ? (byte) 1 : (byte) 0);
        }

        public ItemInfo() {
        }

        protected ItemInfo(Parcel in) {
            this.data = in.readString();
            this.hasFocus = in.readByte() != 0;
        }

        /**
         * Fields are read back in the order writeToParcel writes them: the name string, then the
         * focus byte.
         */
        public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
            @Override
            public ItemInfo createFromParcel(Parcel source) {
                return new ItemInfo(source);
            }

            @Override
            public ItemInfo[] newArray(int size) {
                return new ItemInfo[size];
            }
        };
    }

}
