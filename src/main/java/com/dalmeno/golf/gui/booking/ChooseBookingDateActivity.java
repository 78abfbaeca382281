/*
 * Shows per-day prices for one ball park across up to three month views, lets the user pick a day
 * and then a half-hour slot, and returns the choice to the caller. The ball key, entrance and
 * default date come from the intent or from saved state. setupView fetches the day prices, sorts
 * them and groups them by month in order of appearance. It also marks unpriced days invalid, fills
 * the price maps the draw decorators read, and preselects and scrolls to the default day. Picking
 * a day loads half-hour prices into the list, and tapping a slot returns date, time and amounts.
 * entrance decides throughout whether the normal or the league price is used.
 */
package com.dalmeno.golf.gui.booking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;
import cn.aigestudio.datepicker.views.MonthView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallDayPrice;
import com.dalmeno.golf.bean.BallHalfHourPrice;
import com.dalmeno.golf.bean.GetBallHalfHourPriceResponse;
import com.dalmeno.golf.bean.GetBallPriceDateResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookBallApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.ObservableScrollView;
import com.dalmeno.golf.view.dialog.ChooseTimeBallParkPriceDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_booking_date)
public class ChooseBookingDateActivity extends BasicActivity implements ObservableScrollView.OnScrollListener{

    @InjectView
    private MonthView first_month;
    @InjectView
    private MonthView second_month;
    @InjectView
    private MonthView third_month;
    @InjectView
    private TextView first_month_info;
    @InjectView
    private TextView second_month_info;
    @InjectView
    private TextView third_month_info;
    @InjectView
    private TextView top_month_info;
    @InjectView
    private ListView listView;
    @InjectView
    private ObservableScrollView observableScrollView;

    /**
     * Identifies the ball park in both price requests; it is -1 when the launching intent has no
     * ballKey extra.
     */
    private long ballKey;
    /**
     * 从普通订球入口
     */
    public static final int ENTER_TO_CHOOSE_GENERAL_PRICE = 0;
    /**
     * 从联赛订球入口
     */
    public static final int ENTER_TO_CHOOSE_LEAGUE_PRICE = 1;
    /**
     * One of the two ENTER_ constants; getDisplayPrice uses it to choose the normal or the league
     * amount, and it is passed on to the slot adapter.
     */
    private int entrance;
    /**
     * Time in milliseconds whose calendar day is preselected; it defaults to the current time when
     * the intent lacks it.
     */
    private long defaultChooseDate;
    /**
     * Each map holds one month's price per day, keyed by the unpadded year-month-day text that
     * makePriceDrawData builds; the month's decorator looks prices up here while drawing.
     */
    private Map<String, BigDecimal> firstPriceInfoMap = new HashMap<>();
    private Map<String, BigDecimal> secondPriceInfoMap = new HashMap<>();
    private Map<String, BigDecimal> thirdPriceInfoMap = new HashMap<>();

    /**
     * The caller reads the result in onActivityResult with getDate, getTime and the four amount
     * getters.
     */
    public static void start(Activity activity, int requestCode, long ballKey, int entrance, long defaultDate) {
        Intent intent = new Intent(activity, ChooseBookingDateActivity.class);
        intent.putExtra("ballKey", ballKey);
        intent.putExtra("entrance", entrance);
        intent.putExtra("defaultChooseDate", defaultDate);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the date string exactly as the picker delivered it; only the request sent in
     * getTimeData uses a reformatted copy.
     */
    public static String getDate(Intent data) {
        return data.getStringExtra("date");
    }

    public static String getTime(Intent data) {
        return data.getStringExtra("time");
    }

    /**
     * The amounts travel as serialized BigDecimal extras, so each getter casts and returns null
     * when the extra is absent.
     */
    public static BigDecimal getPrice(Intent data) {
        return (BigDecimal) data.getSerializableExtra("price");
    }

    public static BigDecimal getPaymentMoney(Intent data) {
        return (BigDecimal) data.getSerializableExtra("paymentMoney");
    }

    public static BigDecimal getDeductionMoney(Intent data) {
        return (BigDecimal) data.getSerializableExtra("deductionMoney");
    }

    public static BigDecimal getLeagueMoney(Intent data) {
        return (BigDecimal) data.getSerializableExtra("leagueMoney");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the values come from the intent; after recreation they come from the
        // bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            ballKey = this.getIntent().getLongExtra("ballKey", -1);
            entrance = this.getIntent().getIntExtra("entrance", ENTER_TO_CHOOSE_GENERAL_PRICE);
            defaultChooseDate = getIntent().getLongExtra("defaultChooseDate", System.currentTimeMillis());
        } else {
            ballKey = savedInstanceState.getLong("ballKey");
            entrance = savedInstanceState.getInt("entrance");
            defaultChooseDate = savedInstanceState.getLong("defaultChooseDate");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("ballKey", ballKey);
        outState.putInt("entrance", entrance);
        outState.putLong("defaultChooseDate", defaultChooseDate);
    }

    @InjectInit
    private void init() {
        initTitle("选择日期");
        setLeftMenuText("取消");
        // Each listener clears the other two months first, so that across the three views only one
        // day is selected at a time.
        first_month.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                second_month.clearSelectDate();
                third_month.clearSelectDate();
                onSingleDatePicked(date);
            }
        });
        second_month.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                first_month.clearSelectDate();
                third_month.clearSelectDate();
                onSingleDatePicked(date);
            }
        });
        third_month.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                first_month.clearSelectDate();
                second_month.clearSelectDate();
                onSingleDatePicked(date);
            }
        });
        // All three views get the same setup: single selection, scrolling turned off so each stays
        // on the month setupView assigns, and holiday, festival and today marks hidden.
        first_month.setDPMode(DPMode.SINGLE);
        first_month.setHolidayDisplay(false);
        first_month.setScrollEnable(false);
        first_month.setFestivalDisplay(false);
        first_month.setDrawTextSelectColor(true);
        first_month.setTodayDisplay(false);
        second_month.setDPMode(DPMode.SINGLE);
        second_month.setHolidayDisplay(false);
        second_month.setScrollEnable(false);
        second_month.setFestivalDisplay(false);
        second_month.setDrawTextSelectColor(true);
        second_month.setTodayDisplay(false);
        third_month.setDPMode(DPMode.SINGLE);
        third_month.setHolidayDisplay(false);
        third_month.setScrollEnable(false);
        third_month.setFestivalDisplay(false);
        third_month.setDrawTextSelectColor(true);
        third_month.setTodayDisplay(false);
        observableScrollView.setOnScrollListener(this);
        setupView();
    }

    private void setupView() {
        BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);
        ballParkAPI.getBallPriceDate(App.app.getUserId_2(), ballKey, new PrintMessageCallback<GetBallPriceDateResponse>(this) {
            @Override
            public void onSuccess(GetBallPriceDateResponse result) {
                // On a business error nothing is drawn, and the month views keep their defaults.
                if (!result.isPackSuccess()) {
                    showBusinessError(result);
                } else {
                    List<BallDayPrice> list = result.getList();
                    if (list != null && !list.isEmpty()) {
                        // sort ascending by year, month, day
                        Collections.sort(list, new Comparator<BallDayPrice>() {
                            @Override
                            public int compare(BallDayPrice lhs, BallDayPrice rhs) {
                                if (lhs.year != rhs.year) {
                                    return lhs.year < rhs.year ? -1 : 1;
                                }
                                if (lhs.month != rhs.month) {
                                    return lhs.month < rhs.month ? -1 : 1;
                                }
                                if (lhs.day != rhs.day) {
                                    return lhs.day < rhs.day ? -1 : 1;
                                }
                                return 0;
                            }
                        });
                        List<BallDayPrice> firstMonthData = new ArrayList<>();
                        List<BallDayPrice> secondMonthData = new ArrayList<>();
                        List<BallDayPrice> thirdMonthData = new ArrayList<>();
                        List<String> invalidData = new ArrayList<>();
                        String lastMonth = null;
                        BallDayPrice firstValidPrice = null;
                        int firstValidMonthIndex = -1;
                        int index = -1;
                        Date defaultDate = new Date(defaultChooseDate);
                        // index counts the distinct months seen so far, not calendar months. For
                        // example, months 3, 3, 4 and 6 get indices 0, 0, 1 and 2, so June fills
                        // the third view. Entries with an index above 2 go into no view, but they
                        // can still be marked invalid or chosen as the default day.
                        for (int i = 0, size = list.size(); i < size; i++) {
                            BallDayPrice data = list.get(i);
                            String month = data.year + "_" + data.month;
                            if (!month.equals(lastMonth)) {
                                lastMonth = month;
                                index++;
                            }
                            // A day with no price for the current entrance is listed as invalid
                            // but still added to its month. Its map value is then null, and
                            // drawText draws nothing for it.
                            if (getDisplayPrice(data, entrance) == null) {
                                invalidData.add(data.year + "-" + data.month + "-" + data.day);
                            }
                            // Only the first entry on the same calendar day as defaultChooseDate
                            // is taken, whether or not it has a price; firstValidMonthIndex
                            // records which view holds it.
                            if (firstValidPrice == null && DateUtils.isSameDay(data.date, defaultDate)) {
                                firstValidPrice = data;
                                firstValidMonthIndex = index;
                            }
                            if (index == 0) {
                                firstMonthData.add(data);
                            } else if (index == 1) {
                                secondMonthData.add(data);
                            } else if (index == 2) {
                                thirdMonthData.add(data);
                            }
                        }
                        // The invalid dates go to the shared DPCManager singleton once, covering
                        // all three months.
                        DPCManager.getInstance().setInvalidDates(invalidData);
                        if (!firstMonthData.isEmpty()) {
                            // makePriceDrawData passes this month's date keys to the shared
                            // DPCManager and fills firstPriceInfoMap, which the decorator below
                            // reads for each cell.
                            DPCManager.getInstance().setDecorB(makePriceDrawData(firstMonthData, firstPriceInfoMap));
                            first_month.setDPDecor(new DPDecor() {
                                @Override
                                public void drawDecorB(Canvas canvas, Rect rect, Paint paint, String data, boolean select) {
                                    BigDecimal price = firstPriceInfoMap.get(data);
                                    drawText(canvas, rect, paint, price, select);
                                }
                            });
                            // After sorting, the first entry is the earliest day, so it sets both
                            // the month shown and its header text.
                            BallDayPrice dayPrice = firstMonthData.get(0);
                            first_month.setDate(dayPrice.year, dayPrice.month);
                            first_month_info.setText(dayPrice.year + "年" + dayPrice.month + "月");
                        }
                        if (!secondMonthData.isEmpty()) {
                            DPCManager.getInstance().setDecorB(makePriceDrawData(secondMonthData, secondPriceInfoMap));
                            second_month.setDPDecor(new DPDecor() {
                                @Override
                                public void drawDecorB(Canvas canvas, Rect rect, Paint paint, String data, boolean select) {
                                    BigDecimal price = secondPriceInfoMap.get(data);
                                    drawText(canvas, rect, paint, price, select);
                                }
                            });
                            BallDayPrice dayPrice = secondMonthData.get(0);
                            second_month.setDate(dayPrice.year, dayPrice.month);
                            second_month_info.setText(dayPrice.year + "年" + dayPrice.month + "月");
                        }
                        if (!thirdMonthData.isEmpty()) {
                            DPCManager.getInstance().setDecorB(makePriceDrawData(thirdMonthData, thirdPriceInfoMap));
                            third_month.setDPDecor(new DPDecor() {
                                @Override
                                public void drawDecorB(Canvas canvas, Rect rect, Paint paint, String data, boolean select) {
                                    BigDecimal price = thirdPriceInfoMap.get(data);
                                    drawText(canvas, rect, paint, price, select);
                                }
                            });
                            BallDayPrice dayPrice = thirdMonthData.get(0);
                            third_month.setDate(dayPrice.year, dayPrice.month);
                            third_month_info.setText(dayPrice.year + "年" + dayPrice.month + "月");
                        }
                        // firstDataTop is the offset of the default day's month within the scroll
                        // content: the heights of the headers and month views above it plus that
                        // month's first valid region top. If it stays 0, no scroll happens.
                        int firstDataTop = 0;
                        if (firstValidMonthIndex == 0) {
                            firstDataTop = first_month_info.getHeight() + first_month.getFirstValidRegionTop();
                            first_month.setSelectDate(firstValidPrice.year, firstValidPrice.month, firstValidPrice.day);
                        } else if (firstValidMonthIndex == 1) {
                            // For the second month, for example: header 60 + first month 600 +
                            // header 60 + region top 40 gives 760.
                            firstDataTop = first_month_info.getHeight() + first_month.getHeight() + second_month_info.getHeight() + second_month.getFirstValidRegionTop();
                            second_month.setSelectDate(firstValidPrice.year, firstValidPrice.month, firstValidPrice.day);
                        } else if (firstValidMonthIndex == 2) {
                            firstDataTop = first_month_info.getHeight() + first_month.getHeight() + second_month_info.getHeight() + second_month.getHeight() + third_month_info.getHeight() + third_month.getFirstValidRegionTop();
                            third_month.setSelectDate(firstValidPrice.year, firstValidPrice.month, firstValidPrice.day);
                        }
                        if (firstDataTop > 0) {
                            // The sticky header's height is subtracted so the row lands just below
                            // it; with 760 and a header of 60 the view scrolls to 700.
                            observableScrollView.scrollTo(0, firstDataTop - top_month_info.getHeight());
                        }
                    }
                }
            }
        });
    }

    /**
     * This is the shared entry point of all three month listeners.
     */
    public void onSingleDatePicked(String date) {
        getTimeData(date);
    }


    /**
     * The blocking progress dialog shown here is dismissed in both onSuccess and onFail.
     */
    private void getTimeData(final String date) {
        showProgressDialog(null, false);
        BookBallApi ballParkAPI = APIFactory.get(BookBallApi.class);
        ballParkAPI.getBallHalfHourPrice(App.app.getUserId_2(), ballKey, DateUtils.formatDateStringToYYYY_MM_DD(date), new PrintMessageCallback<GetBallHalfHourPriceResponse>(this) {
            @Override
            public void onSuccess(GetBallHalfHourPriceResponse result) {
                ChooseBookingDateActivity.this.dismissProgressDialog();
                if (!result.isPackSuccess()) {
                    showBusinessError(result);
                } else {
                    // The adapter gets entrance so that slot prices follow the same normal or
                    // league choice as the day prices.
                    ChooseTimeBallParkPriceDialog.TimePriceAdapter adapter = new ChooseTimeBallParkPriceDialog.TimePriceAdapter(result.getPriceList(), ChooseBookingDateActivity.this, entrance);
                    adapter.setOnValidPriceDataClickListener(new ChooseTimeBallParkPriceDialog.OnValidPriceDataClickListener() {
                        @Override
                        public void onValidPriceDataClick(BallHalfHourPrice ballHalfHourPrice) {
                            // The launching intent is reused as the result carrier; the static
                            // getters read these six extras back.
                            Intent intent = getIntent();
                            intent.putExtra("date", date);
                            intent.putExtra("time", ballHalfHourPrice.halfHour);
                            intent.putExtra("price", ballHalfHourPrice.money);
                            intent.putExtra("paymentMoney", ballHalfHourPrice.paymentMoney);
                            intent.putExtra("deductionMoney", ballHalfHourPrice.deductionMoney);
                            intent.putExtra("leagueMoney", ballHalfHourPrice.leagueMoney);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                ChooseBookingDateActivity.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Only the left menu item, titled cancel in init, is handled; it finishes without calling
     * setResult, so the caller gets Android's default canceled result.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_second_menu_left:
                finish();
                break;
        }
    }


    /**
     * Returns null for a null or empty list. Otherwise it returns one year-month-day key per entry
     * and stores each key's display price in priceInfo, a null value for unpriced days.
     */
    private List<String> makePriceDrawData(List<BallDayPrice> dataList, Map<String, BigDecimal> priceInfo) {
        List<String> drawInfoList = null;
        if (dataList != null && !dataList.isEmpty()) {
            drawInfoList = new ArrayList<>();
            for (BallDayPrice price : dataList) {
                String info = price.year + "-" + price.month + "-" + price.day;
                drawInfoList.add(info);
                priceInfo.put(info, getDisplayPrice(price, entrance));
            }
        }
        return drawInfoList;
    }


    private void drawText(Canvas canvas, Rect rect, Paint paint, BigDecimal price, boolean select) {
        // The library's paint is changed only for this text; its color and size are saved first
        // and restored afterwards so later drawing is unaffected.
        if (price != null) {
            int rawColor = paint.getColor();
            float rawTextSize = paint.getTextSize();
            if (select) {
                paint.setColor(DPTManager.getInstance().textColorSelect());
            } else {
                paint.setColor(getResources().getColor(R.color.home_page_yellow));
            }
            // A trailing ".00" is stripped, so 120.00 shows as 120 while 120.50 stays 120.50.
            String priceStr = ("" + price).replaceAll("\\.00$", "");
            paint.setTextSize(ViewUtils.sp2px(this, 12));
            // The baseline centers the text vertically in the cell. For example, top 100, height
            // 60, ascent -30 and descent 8 give a text height of 38; then (60 - 38) / 2 = 11, and
            // 11 + 30 + 100 puts the baseline at 141.
            canvas.drawText("￥" + priceStr, rect.centerX(), (rect.height() - (paint.descent() - paint.ascent())) / 2 - paint.ascent() + rect.top, paint);
            paint.setColor(rawColor);
            paint.setTextSize(rawTextSize);
        }
    }

    /**
     * The sticky header is pushed up as the next month's header reaches it. Each delta is that
     * header's distance below the viewport top. While it is between 0 and the sticky header's
     * height, the header is shifted up by the overlap; with a height of 60 and a delta of 20 the
     * translation is -40.
     */
    @Override
    public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
        int infoViewHeight = top_month_info.getHeight();
        int scrollY = observableScrollView.getScrollY();
        int deltaY = first_month_info.getTop() - scrollY;
        int deltaY2 = second_month_info.getTop() - scrollY;
        int deltaY3 = third_month_info.getTop() - scrollY;
        if (deltaY > 0 && deltaY < infoViewHeight) {
            top_month_info.setTranslationY(deltaY - infoViewHeight);
        } else if (deltaY2 > 0 && deltaY2 < infoViewHeight) {
            top_month_info.setTranslationY(deltaY2 - infoViewHeight);
        } else if (deltaY3 > 0 && deltaY3 < infoViewHeight) {
            top_month_info.setTranslationY(deltaY3 - infoViewHeight);
        } else {
            top_month_info.setTranslationY(0);
        }
        // The label follows the month whose header top to month bottom range contains scrollY;
        // outside all three ranges, above the first header for example, it is hidden.
        if (scrollY >= first_month_info.getTop() && scrollY < first_month.getBottom()) {
            top_month_info.setText(first_month_info.getText());
            top_month_info.setVisibility(View.VISIBLE);
        } else if (scrollY >= second_month_info.getTop() && scrollY < second_month.getBottom()) {
            top_month_info.setText(second_month_info.getText());
            top_month_info.setVisibility(View.VISIBLE);
        } else if (scrollY >= third_month_info.getTop() && scrollY < third_month.getBottom()) {
            top_month_info.setText(third_month_info.getText());
            top_month_info.setVisibility(View.VISIBLE);
        } else {
            top_month_info.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null for a null entry or an entrance matching neither constant; the league entrance
     * reads leagueMoney and the normal one reads money.
     */
    public static BigDecimal getDisplayPrice(BallDayPrice ballDayPrice, int entrance) {
        BigDecimal decimal = null;
        if (ballDayPrice != null) {
            if (entrance == ENTER_TO_CHOOSE_GENERAL_PRICE) {
                decimal = ballDayPrice.money;
            } else if (entrance == ENTER_TO_CHOOSE_LEAGUE_PRICE) {
                decimal = ballDayPrice.leagueMoney;
            }
        }
        return decimal;
    }

    /**
     * This overload applies the same choice to a half-hour price, returning money or leagueMoney,
     * and null otherwise.
     */
    public static BigDecimal getDisplayPrice(BallHalfHourPrice ballHalfHourPrice, int entrance) {
        BigDecimal decimal = null;
        if (ballHalfHourPrice != null) {
            if (entrance == ENTER_TO_CHOOSE_GENERAL_PRICE) {
                decimal = ballHalfHourPrice.money;
            } else if (entrance == ENTER_TO_CHOOSE_LEAGUE_PRICE) {
                decimal = ballHalfHourPrice.leagueMoney;
            }
        }
        return decimal;
    }
}
