/*
 * Sets up a scoring round among acquaintances: the user picks a ball park, one or two of its
 * areas, a play date, the players and each player's tee, then submits to create the score record.
 * Picking a ball park returns through onActivityResult, which fetches the park's areas and tee
 * list; taps on areas and players update the adapters and the two maps. Every change ends in
 * checkInfoComplete, which enables the submit button only when isInfoComplete passes. Tees chosen
 * by hand are cached by player so they survive when the player list is replaced.
 */
package com.dalmeno.golf.gui.score;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_System;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallParkInfoResponse;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.adapter.BallparkAreaAdapter;
import com.dalmeno.golf.gui.score.adapter.PeopleWithTeeAdapter;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseTPlatformPopupWindow;
import com.dalmeno.golf.view.dialog.ChooseWheelDateDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * 熟人记分界面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_common_record)
public class CreateCommonScoreRecordActivity extends BasicActivity implements
        View.OnClickListener {

    /**
     * Request codes let onActivityResult tell the ball park result apart from the player list
     * result.
     */
    private static final int REQUEST_CHOOSE_BALL_PARK = 0;//选择球场
    private static final int REQUEST_ADD_PLAY_PEOPLE = 1;//选择打球人员

    @InjectView
    private TextView tv_choose_people;

    @InjectView
    private ImageView iv_ball_logo;

    @InjectView
    private RelativeLayout rl_choose_ball_park;

    @InjectView
    private RelativeLayout rl_play_date;

    @InjectView
    private TextView tv_click_common_record;

    @InjectView
    private TextView tv_ball_name;
    @InjectView
    private TextView tv_play_date;
    @InjectView
    private ListView lv_area;
    @InjectView
    private ListView lv_people;
    private BallparkAreaAdapter mAreaAdapter;

    private PeopleWithTeeAdapter mPeopleWithTeeAdapter;

    /**
     * Maps an area name to its row in the area list; used at submit time to put the two chosen
     * areas in list order rather than tap order.
     */
    private Map<String, Integer> mChoosedMap = new HashMap<>();//选中的Item及其位置
    /**
     * Tee chosen by hand for each player, keyed by getTeeMapKey; it is re-applied when
     * AddPlayPeopleActivity returns a new player list.
     */
    private Map<String, String> chooseTeeMap = new HashMap<>();


    private PopupWindow mPopWindow;
    /**
     * Tee names from the current ball park's info; null until that info arrives and after a new
     * park is picked.
     */
    private List<String> mTTaiDataList;
    private ChooseTPlatformPopupWindow chooseTPlatformPopuwindow;//t台的选择
    /**
     * 创建时间
     */
    private Date createTime = new Date(System.currentTimeMillis());
    /**
     * -1 means no usable ball park: none picked yet, or its info request failed. Tee picking and
     * submitting both check for it.
     */
    private long mBallKey = -1;

    /**
     * Starts the screen with no extras; everything is chosen on the screen itself.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, CreateCommonScoreRecordActivity.class);
        ctx.startActivity(intent);
    }


    @InjectInit
    private void init() {
        // Sets up the date label, click handlers, both lists, and the current user as the first
        // player.
        initTitle("记分");

        tv_play_date.setText(DateUtils.format("yyyy年MM月dd日", createTime));


        tv_choose_people.setOnClickListener(this);
        rl_choose_ball_park.setOnClickListener(this);
        rl_play_date.setOnClickListener(this);
        tv_click_common_record.setOnClickListener(this);
        mAreaAdapter = new BallparkAreaAdapter(null, this);
        lv_area.setAdapter(mAreaAdapter);
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an area toggles it. A checked area is removed from both the adapter's
                // choose list and mChoosedMap. An unchecked one is added with its row, unless two
                // are already checked; then a hint popup is anchored to the tapped checkbox and
                // the method returns before checkInfoComplete.
                if (mAreaAdapter.getChooseList().contains(mAreaAdapter.getDataAt(position))) {
                    //取消选择
                    mAreaAdapter.getChooseList().remove(mAreaAdapter.getDataAt(position));
                    mChoosedMap.remove(mAreaAdapter.getDataAt(position));
                    mAreaAdapter.notifyDataSetChanged();
                } else {
                    //增加选择
                    if (mAreaAdapter.getCheckCount() == 2) {
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                        dismissPopupWindow();
                        showPopupWindow(checkBox);
                        return;
                    } else {
                        mAreaAdapter.addChooseData(mAreaAdapter.getDataAt(position));
                        mChoosedMap.put(mAreaAdapter.getDataAt(position), position);
                    }
                }
                checkInfoComplete();
            }
        });

        mPeopleWithTeeAdapter = new PeopleWithTeeAdapter(null, this);
        lv_people.setAdapter(mPeopleWithTeeAdapter);
        //添加自己到List
        SourcedUserScoreBean temp = new SourcedUserScoreBean();
        temp.userName = UserProvider.getCurrentLoginUser().userName;
        temp.userKey = App.app.getUserId_2();
        temp.userMobile = UserProvider.getCurrentLoginUser().mobile;
        temp.sex = UserProvider.getCurrentLoginUser().sex;
        temp.source = SourcedUserScoreBean.SOURCE_EXTRA;
        if (UserProvider.getCurrentLoginUser().sex == UserLogin.TYPE_FEMALE) {
            temp.tTaiwan = "红T";
        } else {
            temp.tTaiwan = "蓝T";//默认是用蓝色
        }
        mPeopleWithTeeAdapter.addDataAtFirst(temp);

        lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int parentPosition, long id) {
                // Tees come from the ball park info, so no tee list can be shown before a park is
                // picked.
                if (mBallKey == -1) {
                    showToast("请先选择球场");
                    return;
                }
                // Only one tee popup is kept; an open one is dismissed before the new one is
                // built.
                if (chooseTPlatformPopuwindow != null) {
                    chooseTPlatformPopuwindow.dismiss();
                }
                chooseTPlatformPopuwindow = new ChooseTPlatformPopupWindow(view.getContext(), mTTaiDataList, new ChooseTPlatformPopupWindow.OnTPlatformClickListener() {
                    @Override
                    public void onTplatformItemClick(String tPlatformName) {
                        chooseTPlatformPopuwindow.dismiss();
                        UserScoreBean mUserScoreBean = mPeopleWithTeeAdapter.getDataAt(parentPosition);
                        // The choice goes both into the row's bean and into chooseTeeMap, so
                        // fillTeeInfoCache can restore it later.
                        chooseTeeMap.put(getTeeMapKey(mUserScoreBean), tPlatformName);
                        mUserScoreBean.tTaiwan = tPlatformName;
                        mPeopleWithTeeAdapter.notifyDataSetChanged();
                        checkInfoComplete();
                    }
                });
                View ancherView = view.findViewById(R.id.ll_choose_t);
                chooseTPlatformPopuwindow.showAtTop(ancherView);
            }
        });

    }

    /**
     * Shows the alert layout as a hint next to the tapped checkbox.
     */
    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.toast_show_alert, null);
        // measure(0, 0) uses an unspecified measure spec, which gives the content's natural size
        // before it is shown, so the popup can be given that width and height.
        contentView.measure(0, 0);
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(contentView.getMeasuredWidth());
        mPopWindow.setHeight(contentView.getMeasuredHeight());
        // A background drawable is set alongside setOutsideTouchable so that a touch outside the
        // popup closes it.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = getWindowManager();
        int screen_width = wm.getDefaultDisplay().getWidth();
        // The x offset pushes the popup left by however much it would pass the point 63dp from the
        // right screen edge. Example: popup 300px wide, screen 1080px, checkbox at x 900, 63dp =
        // 189px; 1080 - 900 - 189 = -9, so offsetWidth = 309 and the shift is -309 - width/2 + 10.
        int offsetWidth = (int) (mPopWindow.getWidth() - (screen_width - v.getX() - Handler_System.dip2px(63)));
        mPopWindow.showAsDropDown(v, -offsetWidth - v.getWidth() / 2 + 10, 0);
    }

    /**
     * Only a popup that is showing is dismissed and dropped.
     */
    private void dismissPopupWindow() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    @Override
    protected void onResume() {
        // Re-checks completeness whenever the screen returns to the front, such as after the park
        // or player screens close.
        super.onResume();
        checkInfoComplete();
    }

    private void checkInfoComplete() {
        if (isInfoComplete()) {
            tv_click_common_record.setEnabled(true);
        } else {
            tv_click_common_record.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The park and player screens report back through onActivityResult with the matching
            // request code.
            case R.id.rl_choose_ball_park:
                Count_ChoiseActivity.start(this, REQUEST_CHOOSE_BALL_PARK);
                break;

            case R.id.rl_play_date:
                selectDate();
                break;
            case R.id.tv_choose_people:
                AddPlayPeopleActivity.start(this, REQUEST_ADD_PLAY_PEOPLE, mPeopleWithTeeAdapter.getArrayDataList());
                break;
            case R.id.tv_click_common_record:
                // Submit checks again that a park is set and that every player has a tee, naming
                // the first player whose tee is missing.
                if (mBallKey == -1) {
                    showToast("请选择球场");
                    return;
                }
                for (UserScoreBean mUserScoreBean : mPeopleWithTeeAdapter.getDataList()) {
                    if (TextUtils.isEmpty(mUserScoreBean.tTaiwan)) {
                        showToast("请选择" + mUserScoreBean.userName + "的T台");
                        return;
                    }
                }
                String fistArea = null;
                String secondArea = null;
                //确定地区
                if (mAreaAdapter.getChooseList().size() >= 2) {
                    if (mChoosedMap.get(mAreaAdapter.getChooseList().get(0)) < mChoosedMap.get(mAreaAdapter.getChooseList().get(1))) {
                        fistArea = mAreaAdapter.getChooseList().get(0);
                        secondArea = mAreaAdapter.getChooseList().get(1);
                    } else {
                        fistArea = mAreaAdapter.getChooseList().get(1);
                        secondArea = mAreaAdapter.getChooseList().get(0);
                    }

                } else if (mAreaAdapter.getChooseList().size() == 1) {
                    // With one area, it is sent as both the first and the second area.
                    fistArea = mAreaAdapter.getChooseList().get(0);
                    secondArea = mAreaAdapter.getChooseList().get(0);
                }

                ScoreAPI scoreApi = APIFactory.get(ScoreAPI.class);

                scoreApi.createScore(App.app.getUserId_2(), mBallKey, App.app.getUserId_2(), 0, fistArea, secondArea,
                        createTime, mPeopleWithTeeAdapter.getDataList(), new PrintMessageCallback<CreateScoreResponse>(this) {
                            @Override
                            public void onSuccess(CreateScoreResponse result) {
                                if (result.isPackSuccess()) {
                                    finish();
                                    ScoreRecordActivity.start(CreateCommonScoreRecordActivity.this, result.getScorekey(), false, null, false, -1, false);
                                } else {
                                    showToast(result.getPackResultMsg());
                                }
                            }
                        });

                break;
        }
    }

    /**
     * 检查地区及T台信息是否完整
     */
    public boolean isInfoComplete() {
        // Complete in only two cases: the park has exactly one area and it is checked; or two
        // areas are checked and every player has a tee. Any other state, including one checked
        // area among several, returns false.
        if (mAreaAdapter.getCheckCount() == 1 && mAreaAdapter.getDataList().size() == 1) {
            return true;
        }
        if (mAreaAdapter.getCheckCount() == 2) {
            for (UserScoreBean mUserScoreBean : mPeopleWithTeeAdapter.getDataList()) {
                if (TextUtils.isEmpty(mUserScoreBean.tTaiwan)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSE_BALL_PARK:
                // A new park discards the old tees and areas before the new info is requested. The
                // name shown comes from the "count" extra and the key from the "id" extra, which
                // must parse as a long.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    mTTaiDataList = null;
                    mAreaAdapter.removeAll();
                    mBallKey = -1;
                    String id = null;
                    id = data.getStringExtra("count");
                    String ballkey = data.getStringExtra("id");
                    mBallKey = Long.parseLong(ballkey);
                    tv_ball_name.setText(id);
                    getBallParkInfo(mBallKey);
                    clearTHoleInfo();
                }
                break;
            case REQUEST_ADD_PLAY_PEOPLE:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // Tees cached from earlier choices are put onto the returned beans before they
                    // replace the list.
                    ArrayList<SourcedUserScoreBean> resultData = AddPlayPeopleActivity.getResult(data);
                    if (resultData != null) {
                        fillTeeInfoCache(resultData);
                        mPeopleWithTeeAdapter.setDataList(resultData);
                    }
                }
                break;

        }
    }

    /**
     * 切换球场之后清除T台信息
     */
    private void clearTHoleInfo() {
        // Clears the checked areas and resets each player's tee to the default by sex, since tee
        // names from the previous park may not exist at the new one.
        mAreaAdapter.clearChooseData();
        for (int i = 0; i < mPeopleWithTeeAdapter.getDataList().size(); i++) {
            if (mPeopleWithTeeAdapter.getDataList().get(i).sex == UserLogin.TYPE_FEMALE) {
                mPeopleWithTeeAdapter.getDataList().get(i).tTaiwan = "红T";
            } else {
                mPeopleWithTeeAdapter.getDataList().get(i).tTaiwan = "蓝T";//默认是用蓝色
            }
        }
        mPeopleWithTeeAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the park's areas, tee names and logo for ballKey and then re-checks completeness.
     */
    private void getBallParkInfo(final long ballKey) {
        BallParkAPI tempApi = APIFactory.get(BallParkAPI.class);
        tempApi.getBallParkInfo(ballKey, new PrintMessageCallback<BallParkInfoResponse>(this) {
            @Override
            public void onSuccess(BallParkInfoResponse result) {
                if (result.isPackSuccess()) {
                    if (result.getBallAreas() != null && result.getBallAreas().size() > 0) {
                        mAreaAdapter.setDataList(result.getBallAreas());
                        // Exactly two areas are both pre-checked at rows 0 and 1; a single area is
                        // pre-checked; with more than two, none are, and the user must pick.
                        if (result.getBallAreas().size() == 2) {
                            mAreaAdapter.addChooseData(result.getBallAreas().get(0));
                            mChoosedMap.put(result.getBallAreas().get(0), 0);
                            mAreaAdapter.addChooseData(result.getBallAreas().get(1));
                            mChoosedMap.put(result.getBallAreas().get(1), 1);
                        } else if (result.getBallAreas().size() == 1) {
                            mAreaAdapter.addChooseData(result.getBallAreas().get(0));
                        } else if (result.getBallAreas().size() > 2) {
                        }
                    }
                    mTTaiDataList = result.gettAll();
                    // The logo URL is built from the park key alone; it is loaded only when the
                    // response reports a picture.
                    if (!TextUtils.isEmpty(result.getLoginpic())) {
                        ImageLoadUtils.loadRoundCornerUserAvatar(iv_ball_logo, URLUtils.getBallParkAvatorUrl(ballKey));
                    }
                } else {
                    showToast(result.getPackResultMsg());
                    // A failed response or request resets the key, which blocks tee picking and
                    // submitting until a park loads.
                    mBallKey = -1;
                }
                checkInfoComplete();
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                mBallKey = -1;
                checkInfoComplete();
            }
        });
    }

    /**
     * 选择日历
     */
    public void selectDate() {
        // Picks the play date with a wheel dialog.
        ChooseWheelDateDialog.newInstance(null).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {
            @Override
            public void onDateChoose(String dateString, int year, int monthOfYear, int dayOfMonth, Date date, DialogInterface dialog) {
                dialog.dismiss();
                // A date after the current moment is rejected and createTime stays as it was.
                if (date.after(new Date(System.currentTimeMillis()))) {
                    showToast("打球时间只能在今天之前");
                    return;
                }
                createTime = date;
                tv_play_date.setText(year + "年" + monthOfYear + "月" + dayOfMonth + "日");
            }
        }).show(getSupportFragmentManager(), "choose_date");

    }

    /**
     * Key made of user key, name and mobile, e.g. "7_name_mobile"; players who share all three
     * share one cached tee.
     */
    private String getTeeMapKey(UserScoreBean userScoreBean) {
        return userScoreBean.userKey + "_" + userScoreBean.userName + "_" + userScoreBean.userMobile;
    }

    /**
     * TEE信息填入缓存
     */
    private void fillTeeInfoCache(List<SourcedUserScoreBean> scoreBeenList) {
        // A null list is ignored; players with no cached tee keep the tee they already have.
        if (scoreBeenList == null)
            return;
        String key;
        for (UserScoreBean scoreBean : scoreBeenList) {
            key = getTeeMapKey(scoreBean);
            String tee = chooseTeeMap.get(key);
            if (!TextUtils.isEmpty(tee)) {
                scoreBean.tTaiwan = tee;
            }
        }
    }


}
