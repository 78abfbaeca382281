/*
 * Collects what is needed to open a match scorecard: the players, one or two course areas, each
 * player's tee and the play date. The activity then posts them through ScoreAPI.createScore and
 * hands the new score key to ScoreRecordActivity. The player rows come from currentGroupList,
 * which starts with defaultMatchCombatGroup and is rebuilt after the group picker returns.
 * getBallParkInfo fills the area list, may preselect areas and loads the tee options that the
 * per-row popup offers. After each change to the areas or tees, checkInfoComplete enables or
 * disables the submit button through isInfoComplete.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.activity.ChooseMatchRoundCombatGroupActivity;
import com.dalmeno.golf.gui.score.adapter.BallparkAreaAdapter;
import com.dalmeno.golf.gui.score.adapter.PeopleWithTeeAdapter;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseTPlatformPopupWindow;
import com.dalmeno.golf.view.dialog.ChooseWheelDateDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Both click listeners are set in init. The area and player lists react through item-click
 * listeners, and the remaining views through onClick.
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_activity_record)
public class CreateMatchScoreRecordActivity extends BasicActivity implements
        View.OnClickListener {
    @InjectView
    private TextView tv_activity_name;
    @InjectView
    private TextView tv_play_date;
    @InjectView
    private RelativeLayout rl_play_date;
    @InjectView
    private ListView lv_people;
    @InjectView
    private ListView lv_area;
    @InjectView
    private TextView tv_choose_people;
    @InjectView
    private TextView tv_ball_name;
    @InjectView
    private TextView tv_click_common_record;
    @InjectView
    private ImageView iv_team_logo;

    /**
     * groupKey selects the match logo URL and the picker's groups and is sent to createScore.
     * ballKey selects the course whose areas and tees are loaded.
     */
    private long groupKey, ballKey;
    private String ballName;
    private String scoreName;
    private BallparkAreaAdapter mAreaAdapter;
    private PeopleWithTeeAdapter mPeopleWithTeeAdapter;
    private MatchCombatGroup defaultMatchCombatGroup;
    private ChooseTPlatformPopupWindow chooseTPlatformPopuwindow;
    private List<String> mTTaiDataList;
    private boolean isCaddie;// 如果是球童创建的成绩单，需走另一套逻辑

    private static final int REQUEST_CODE_CHOOSE_MATCH_SIGN_UP = 1;//报名人员的请求code

    /**
     * The extra keys written here must match the keys that onCreate reads back. A caller in caddie
     * mode must pass a non-null defaultMatchCombatGroup, because submission and the success path
     * read its userName.
     */
    public static void start(Context ctx, long groupKey, long ballKey, String ballName, String scoreName, MatchCombatGroup defaultMatchCombatGroup, boolean isCaddie) {
        Intent intent = new Intent(ctx, CreateMatchScoreRecordActivity.class);
        intent.putExtra("groupKey", groupKey);
        intent.putExtra("ballKey", ballKey);
        intent.putExtra("ballName", ballName);
        intent.putExtra("defaultMatchCombatGroup", defaultMatchCombatGroup);
        intent.putExtra("scoreName", scoreName);
        intent.putExtra("isCaddie", isCaddie);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle takes priority over the launching intent, so values survive recreation
        // under the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            defaultMatchCombatGroup = savedInstanceState.getParcelable("defaultMatchCombatGroup");
            isCaddie = savedInstanceState.getBoolean("isCaddie");
            groupKey = savedInstanceState.getLong("groupKey");
            ballKey = savedInstanceState.getLong("ballKey");
            ballName = savedInstanceState.getString("ballName");
            scoreName = savedInstanceState.getString("scoreName");
        } else {
            // Missing long extras fall back to 0, and missing string or parcelable extras come
            // back as null.
            groupKey = getIntent().getLongExtra("groupKey", 0);
            scoreName = getIntent().getStringExtra("scoreName");
            ballKey = getIntent().getLongExtra("ballKey", 0);
            ballName = getIntent().getStringExtra("ballName");
            defaultMatchCombatGroup = getIntent().getParcelableExtra("defaultMatchCombatGroup");
            isCaddie = getIntent().getBooleanExtra("isCaddie", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("groupKey", groupKey);
        outState.putLong("ballKey", ballKey);
        outState.putString("ballName", ballName);
        outState.putString("scoreName", scoreName);
        // When no default group exists, nothing is stored, so getParcelable restores null on
        // recreation and the player list starts empty.
        if (defaultMatchCombatGroup != null) {
            outState.putParcelable("defaultMatchCombatGroup", defaultMatchCombatGroup);
        }
        outState.putBoolean("isCaddie", isCaddie);
    }

    /**
     * Maps each chosen area name to its row position in lv_area. On submit, this map puts the two
     * chosen areas back in course order, whatever order the user tapped them in.
     */
    private Map<String, Integer> mChoosedMap = new HashMap<String, Integer>();
    /**
     * Defaults to the current moment. selectDate replaces it only with a date that is not in the
     * future, and createScore receives whatever value it holds.
     */
    private Date createTime = new Date(System.currentTimeMillis());


    @SuppressWarnings("unchecked")
    @InjectInit
    private void init() {
        this.initTitle("记分");

        tv_play_date.setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
                .format(createTime));
        tv_choose_people.setOnClickListener(this);
        rl_play_date.setOnClickListener(this);
        tv_click_common_record.setOnClickListener(this);

        ImageLoadUtils.loadGeneralImage(iv_team_logo, URLUtils.getMatchBackground(groupKey));
        tv_activity_name.setText(scoreName);//活动名称
        tv_ball_name.setText(ballName);

        // The area adapter starts with no data and is filled asynchronously by getBallParkInfo.
        mAreaAdapter = new BallparkAreaAdapter(null, this);
        lv_area.setAdapter(mAreaAdapter);
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // 一共最多只有两个球场，每个球场点击一次，最多选择的球场不能超过总球场数

                // 如果已经存在，则从已选择列表里移除
                if (mAreaAdapter.getChooseList().contains(
                        mAreaAdapter.getDataAt(position))) {
                    // Deselecting removes the area from both the adapter's choose list and
                    // mChoosedMap, keeping the two in step.
                    mAreaAdapter.getChooseList().remove(
                            mAreaAdapter.getDataAt(position));
                    mChoosedMap.remove(mAreaAdapter.getDataAt(position));
                    mAreaAdapter.notifyDataSetChanged();
                } else {// 这条数据不存在，如果已选择的少于两个，就添加

                    // At most two areas may be chosen. A tap on a third area shows the alert popup
                    // beside its checkbox and returns before checkInfoComplete, so the selection
                    // and the button state stay as they were.
                    if (mAreaAdapter.getCheckCount() == 2) {

                        CheckBox checkBox = (CheckBox) view
                                .findViewById(R.id.checkbox);
                        // Any alert already showing is closed first, so only one alert popup
                        // exists at a time.
                        dismissPopupWindow();
                        showPopupWindow(checkBox);

                        return;
                    } else {
                        mAreaAdapter.addChooseData(mAreaAdapter
                                .getDataAt(position));
                        // Records the tapped row position for ordering on submit. For example,
                        // tapping row 3 and then row 1 stores {area3: 3, area1: 1}.
                        mChoosedMap.put(mAreaAdapter.getDataAt(position),
                                position);
                    }
                }
                checkInfoComplete();
            }

        });

        lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // Closes any open tee popup before making a new one. The final position lets the
                // callback write into the row that was tapped.
                if (chooseTPlatformPopuwindow != null) {
                    chooseTPlatformPopuwindow.dismiss();
                }
                chooseTPlatformPopuwindow = new ChooseTPlatformPopupWindow(
                        view.getContext(),
                        mTTaiDataList,
                        new ChooseTPlatformPopupWindow.OnTPlatformClickListener() {
                            @Override
                            public void onTplatformItemClick(String tPlatform) {
                                chooseTPlatformPopuwindow.dismiss();
                                // Stores the chosen tee on that row's bean. The adapter then
                                // redraws and completeness is rechecked.
                                mPeopleWithTeeAdapter.getDataAt(position).tTaiwan = tPlatform;

                                dismissPopupWindow();
                                mPeopleWithTeeAdapter.notifyDataSetChanged();
                                checkInfoComplete();
                            }
                        });
                View ancherView = view.findViewById(R.id.ll_choose_t);
                chooseTPlatformPopuwindow.showAtTop(ancherView);
            }

        });
        // The default group, when present, is always the first player row.
        if (defaultMatchCombatGroup != null) {
            currentGroupList.add(defaultMatchCombatGroup);
        }
        mPeopleWithTeeAdapter = new PeopleWithTeeAdapter(makeUserScoreBeanList(currentGroupList), this);
        lv_people.setAdapter(mPeopleWithTeeAdapter);

        // Loads the course areas and tee options after both adapters exist, because the callback
        // writes into mAreaAdapter.
        getBallParkInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on every resume, so the button reflects the current state after returning from
        // another screen.
        checkInfoComplete();
    }

    /**
     * Keeps the enabled state of tv_click_common_record equal to isInfoComplete.
     */
    private void checkInfoComplete() {
        if (this.isInfoComplete()) {
            tv_click_common_record.setEnabled(true);
        } else {
            tv_click_common_record.setEnabled(false);
        }
    }

    private void getBallParkInfo() {

        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
        ballParkAPI.getBallParkInfo(ballKey,
                new PrintMessageCallback<BallParkInfoResponse>() {

                    @Override
                    public void onSuccess(BallParkInfoResponse result) {
                        // A course with exactly two areas gets both preselected, with positions 0
                        // and 1 in mChoosedMap. A course with one area gets that area preselected
                        // without a map entry, which is fine because submit reads the map only
                        // when two are chosen. A course with more than two areas has nothing
                        // preselected.
                        if (result.isPackSuccess()) {
                            if (result.getBallAreas() != null
                                    && result.getBallAreas().size() > 0) {
                                mAreaAdapter.setDataList(result.getBallAreas());
                                if (result.getBallAreas().size() == 2) {
                                    mAreaAdapter.addChooseData(result
                                            .getBallAreas().get(0));
                                    mChoosedMap.put(result.getBallAreas()
                                            .get(0), 0);
                                    mAreaAdapter.addChooseData(result
                                            .getBallAreas().get(1));
                                    mChoosedMap.put(result.getBallAreas()
                                            .get(1), 1);
                                } else if (result.getBallAreas().size() == 1) {
                                    mAreaAdapter.addChooseData(result
                                            .getBallAreas().get(0));

                                } else if (result.getBallAreas().size() > 2) {
                                    // 未处理
                                }
                            }

                            // Tee options are stored only on a successful reply, so the tee popup
                            // uses whatever list this sets.
                            mTTaiDataList = result.gettAll();
                        } else {
                            showToast(result.getPackResultMsg());
                        }
                        checkInfoComplete();
                    }

                    @Override
                    public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                        super.onFail(error);
                        // The button state is refreshed on failure too, so it reflects the
                        // unchanged selection.
                        checkInfoComplete();
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_play_date:
                selectDate();
                break;

            // The picker receives only the groups added beyond the default. It also receives the
            // adapter's remaining capacity and the default group's timeKey, or -1 when there is no
            // default group.
            case R.id.tv_choose_people:
                //跳转到报名选择
                ArrayList<MatchCombatGroup> defaultChooseList = new ArrayList<MatchCombatGroup>(currentGroupList);
                defaultChooseList.remove(defaultMatchCombatGroup);
                ChooseMatchRoundCombatGroupActivity.start(this, REQUEST_CODE_CHOOSE_MATCH_SIGN_UP, groupKey, mPeopleWithTeeAdapter.getMaxAddNumber(), defaultMatchCombatGroup != null ? defaultMatchCombatGroup.timeKey : -1, defaultChooseList);
                break;
            case R.id.tv_click_common_record:
                // Every player needs a tee before sending. The first row without one stops
                // submission with a toast naming that player.
                if (mPeopleWithTeeAdapter != null) {
                    for (SourcedUserScoreBean user : mPeopleWithTeeAdapter.getDataList()) {
                        if (TextUtils.isEmpty(user.tTaiwan)) {
                            showToast("请选择" + user.userName + "的T台");
                            return;
                        }
                    }
                    // The list is copied so that the caddie row appended below never appears in
                    // the adapter. The bean objects themselves are shared with the adapter.
                    List<SourcedUserScoreBean> dataList = new ArrayList<SourcedUserScoreBean>(mPeopleWithTeeAdapter.getDataList());
                    // In caddie mode the current user is added with tee "0", the default group's
                    // name and the logged-in user's mobile.
                    if (isCaddie) {//如果是球童创建的记分，需将自己加入
                        SourcedUserScoreBean userScoreBean = new SourcedUserScoreBean();
                        userScoreBean.userKey = App.app.getUserId_2();
                        userScoreBean.userName = defaultMatchCombatGroup.userName;
                        userScoreBean.userMobile = UserProvider.getCurrentLoginUser().mobile;
                        userScoreBean.tTaiwan = "0";
                        dataList.add(userScoreBean);

                        // Every entry, including the appended caddie row, gets userType 1. This
                        // also changes the adapter's own beans, because they are shared.
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).userType = 1;//球童创建时统一设置用户类型
                        }
                    }
                    String fistArea = null;
                    String secondArea = null;
                    // With two areas chosen, the one with the smaller row position in mChoosedMap
                    // is sent first. For example, a choose list of [B at 1, A at 0] compares 1 <
                    // 0, which is false, so A is sent first and B second. With one area chosen, it
                    // is sent as both halves. With none, both stay null.
                    if (mAreaAdapter.getChooseList().size() >= 2) {
                        if (mChoosedMap.get(mAreaAdapter.getChooseList().get(0)) < mChoosedMap
                                .get(mAreaAdapter.getChooseList().get(1))) {
                            fistArea = mAreaAdapter.getChooseList().get(0);
                            secondArea = mAreaAdapter.getChooseList().get(1);
                        } else {
                            fistArea = mAreaAdapter.getChooseList().get(1);
                            secondArea = mAreaAdapter.getChooseList().get(0);
                        }
                    } else if (mAreaAdapter.getChooseList().size() == 1) {
                        fistArea = mAreaAdapter.getChooseList().get(0);
                        secondArea = fistArea;
                    }

                    ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                    // The literal 2 and the other arguments are passed unchanged to
                    // ScoreAPI.createScore.
                    scoreAPI.createScore(App.app.getUserId_2(), ballKey, groupKey, 2, fistArea, secondArea, createTime, dataList, new PrintMessageCallback<CreateScoreResponse>() {

                        @Override
                        public void onSuccess(CreateScoreResponse result) {
                            // This screen closes before the record screen opens. In caddie mode
                            // the record screen gets the flag true and the default group's
                            // userName.
                            if (result.isPackSuccess()) {
                                finish();
                                if (isCaddie) {
                                    ScoreRecordActivity.start(CreateMatchScoreRecordActivity.this, result.getScorekey(), true, defaultMatchCombatGroup.userName, false, -1, false);
                                } else {
                                    ScoreRecordActivity.start(CreateMatchScoreRecordActivity.this, result.getScorekey(), false, null, false, -1, false);
                                }
                                return;
                            } else {
                                showToast(result.getPackResultMsg());
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the groups currently shown as player rows. makeUserScoreBeanList converts them into
     * adapter beans.
     */
    private ArrayList<MatchCombatGroup> currentGroupList = new ArrayList<MatchCombatGroup>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_MATCH_SIGN_UP:
                if (resultCode == RESULT_OK) {
                    // The picker returns only the extra groups. The default group is added back in
                    // front of them below.
                    List<MatchCombatGroup> chooseDataList = ChooseMatchRoundCombatGroupActivity.getResult(data);
                    currentGroupList.clear();
                    // The default group, if any, comes first, followed by the picked groups. The
                    // whole adapter list is rebuilt, so every tee returns to its sex-based
                    // default.
                    if (defaultMatchCombatGroup != null) {
                        currentGroupList.add(defaultMatchCombatGroup);
                    }
                    currentGroupList.addAll(chooseDataList);
                    // The null check protects against a result that arrives before init has
                    // created the adapter.
                    if (mPeopleWithTeeAdapter != null) {
                        mPeopleWithTeeAdapter.setDataList(makeUserScoreBeanList(currentGroupList));
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * Holds the alert popup for the over-limit area tap, so dismissPopupWindow can close it from
     * either list's handler.
     */
    private PopupWindow mPopWindow;

    // 显示PopupWindow
    private void showPopupWindow(View v) {
        // 获取自定义布局的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.toast_show_alert, null, false);
        // Measuring with zero specs gives the layout's natural size, which then becomes the
        // popup's width and height.
        popupWindow_view.measure(0, 0);
        // 创建PopupWindow实例
        mPopWindow = new PopupWindow(popupWindow_view);
        mPopWindow.setWidth(popupWindow_view.getMeasuredWidth());
        mPopWindow.setHeight(popupWindow_view.getMeasuredHeight());
        mPopWindow.setOutsideTouchable(true);
        // 设置允许在外点击消失

        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = this.getWindowManager();
        // 获取手机屏幕的宽度
        int width = wm.getDefaultDisplay().getWidth();
        // For example, with a screen width of 1080, a checkbox at x 800 and dip2px(63) giving 189,
        // x = 91. A popup 300 wide then gives dx = 209, and for a checkbox 60 wide the x offset is
        // -209 - 30 + 10 = -229.
        float x = width - v.getX() - Handler_System.dip2px(63);

        int dx = (int) (mPopWindow.getWidth() - x);
        // 显示PopupWindow
        // 计算xoff,yoff 等，从而实现PopupWindow的大致位置

        mPopWindow.showAsDropDown(v, -dx - v.getWidth() / 2 + 10, 0);

    }

    // 消失PopupWindow
    private void dismissPopupWindow() {

        // The reference is cleared after dismissal, so a later call does nothing until a new popup
        // is shown.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    /**
     * 选择框是否都已选择，并已填写了
     */
    public boolean isInfoComplete() {
        // A course with a single area is complete once that area is checked, without any tee
        // check. With two areas checked, every player row needs a non-empty tee, and an empty
        // player list still counts as complete. Any other count, such as one of two areas checked,
        // is incomplete.
        if (mAreaAdapter.getCheckCount() == 1
                && mAreaAdapter.getDataList().size() == 1) {
            return true;
        } else if (mAreaAdapter.getCheckCount() == 2) {
            for (SourcedUserScoreBean user : mPeopleWithTeeAdapter.getDataList()) {
                if (TextUtils.isEmpty(user.tTaiwan)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public void selectDate() {

        ChooseWheelDateDialog.newInstance(null)
                .setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {

                    @Override
                    public void onDateChoose(String birthdayStr, int year,
                                             int month,
                                             int day, Date date,
                                             DialogInterface dialog) {
                        dialog.dismiss();

                        // A date later than the current moment is rejected, leaving createTime and
                        // the label unchanged.
                        if (date.after(new Date(System.currentTimeMillis()))) {
                            showToast("打球时间只能在今天之前");
                        } else {
                            CreateMatchScoreRecordActivity.this.createTime = date;
                            // The label is built from the year, month and day values that the
                            // dialog passes in.
                            tv_play_date.setText(year + "年" + month + "月" + day
                                    + "日");
                        }
                    }
                })
                .show(getSupportFragmentManager(), "choose_date");

    }

    /**
     * Builds a fresh bean for each group, in list order, copying identity, handicap and sex. Each
     * bean gets a default tee from sex: 0 gives "红T" and any other value gives "蓝T". The adapter
     * therefore starts with every tee filled, and any earlier per-row tee picks are discarded.
     */
    private List<SourcedUserScoreBean> makeUserScoreBeanList(List<MatchCombatGroup> combatGroupList) {
        ArrayList<SourcedUserScoreBean> userScoreBeanArrayList = new ArrayList<SourcedUserScoreBean>();
        for (int i = 0; i < combatGroupList.size(); i++) {
            MatchCombatGroup combatGroup = combatGroupList.get(i);
            SourcedUserScoreBean userScoreBean = new SourcedUserScoreBean();
            userScoreBean.userKey = combatGroup.userKey;
            userScoreBean.userName = combatGroup.userName;
            userScoreBean.userMobile = combatGroup.userMobile;
            userScoreBean.almost = combatGroup.almost;
            userScoreBean.sex = combatGroup.sex;
            if (combatGroup.sex == 0) {
                userScoreBean.tTaiwan = "红T";
            } else {
                userScoreBean.tTaiwan = "蓝T";
            }
            userScoreBeanArrayList.add(userScoreBean);
        }
        return userScoreBeanArrayList;
    }

}
