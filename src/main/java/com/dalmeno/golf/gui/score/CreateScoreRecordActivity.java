/*
 * Sets up a new score card: a play date, exactly two course areas and a list of players with a tee
 * each, then asks the server to create the score record and opens the scoring screen. The launch
 * values come from the intent, or from the saved state after recreation. init wires both lists and
 * starts the fetch of the course's areas and tee names. Every change to the area choice, a tee or
 * the fetched data goes through checkInfoComplete, which enables the create button only when two
 * areas are chosen and every player has a tee. The player rows are rebuilt from currentSigupList
 * each time the person picker returns.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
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
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallParkInfoResponse;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.BallParkFun;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.ScoreFunc;
import com.dalmeno.golf.gui.common.ChooseTeamActivitySignupPersonsActivity;
import com.dalmeno.golf.gui.score.adapter.BallparkAreaAdapter;
import com.dalmeno.golf.gui.score.adapter.PeopleWithTeeAdapter;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseTPlatformPopuwindow;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 创建/选择记分 界面 这里的选择不是选择活动，而是选择记分人 Tplatform...
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_activity_record)
public class CreateScoreRecordActivity extends BasicActivity implements View.OnClickListener {


    /**
     * Shows the play date in the 年月日 pattern; it is set in init and again after each accepted pick
     * in selectDate.
     */
    @InjectView
    private TextView tv_play_date;

    // 选择日期
    @InjectView
    private RelativeLayout rl_play_date;

    // 添加记分人
    @InjectView
    private TextView tv_choose_people;

    // 普通记分...
    @InjectView
    private TextView tv_click_common_record;

    // 活动logo
    @InjectView
    private ImageView iv_team_logo;

    // 活动名
    @InjectView
    private TextView tv_activity_name;
    /**
     * Shows the course name passed in at launch.
     */
    @InjectView
    private TextView tv_ball_name;

    /**
     * Tee picker shown above a player row; the reference is kept so an open picker is dismissed
     * before a new one is built.
     */
    private ChooseTPlatformPopuwindow chooseTPlatformPopuwindow;


    // 打球地区
    @InjectView
    private ListView lv_area;


    // 记分人
    @InjectView
    private ListView lv_people;


    /**
     * Holds one UserScoreBean per player; its rows and their tees are what isInfoComplete checks
     * and what createScore sends.
     */
    private PeopleWithTeeAdapter mPeopleWithTeeAdapter;
    private BallparkAreaAdapter mAreaAdapter;


    /**
     * Matched in onActivityResult to pick up the persons chosen in the signup picker.
     */
    private static final int REQUEST_CODE_CHOOSE_MATCH_SIGN_UP = 1;


    /**
     * Used for the logo URL, the person picker and createScore; it is 0 when the extra is absent.
     */
    private long activityKey;
    private String ballName;
    private String scoreName;
    /**
     * Player who is always placed first in the list and is never handed to the picker as a choice;
     * may be null, but caddie mode reads its name.
     */
    private TeamActivitySignUp defaultSignup;


    /**
     * Course key used both to fetch the areas and tees and to create the score.
     */
    private long ballKey;


    /**
     * Reset to null in dismissPopupWindow, so each blocked tap builds a fresh popup.
     */
    private PopupWindow mPopWindow; // 选中三个区弹出框


    /**
     * Tee names from the course info, handed unchanged to each tee picker; it stays unset until
     * the fetch succeeds.
     */
    private List<String> mTTaiDataList;

    /**
     * key:满选的地区Str,Value:当前的Position
     */
    private Map<String, Integer> mChoosedMap = new HashMap<>();

    // 打球时间
    private Date createTime = new Date(System.currentTimeMillis());
    //球童
    private boolean isCaddie;

    /**
     * Default signup first, then the picker's result; it is the source of the player rows and of
     * the picker's preselection.
     */
    private ArrayList<TeamActivitySignUp> currentSigupList = new ArrayList<>();

    /**
     * Writes each launch value under the same key that onCreate and onSaveInstanceState use.
     */
    public static void start(Context ctx, long activityKey, long ballKey,
                             String ballName, String scoreName, TeamActivitySignUp teamActivitySignUp, boolean isCaddie) {
        Intent intent = new Intent(ctx, CreateScoreRecordActivity.class);
        intent.putExtra("activityKey", activityKey);
        intent.putExtra("ballKey", ballKey);
        intent.putExtra("ballName", ballName);
        intent.putExtra("defaultSignup", teamActivitySignUp);
        intent.putExtra("scoreName", scoreName);
        intent.putExtra("isCaddie", isCaddie);
        ctx.startActivity(intent);
    }

    /**
     * Saved state wins over the intent so the values survive recreation; absent keys give 0, null
     * or false.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            defaultSignup = savedInstanceState.getParcelable("defaultSignup");
            isCaddie = savedInstanceState.getBoolean("isCaddie");
            activityKey = savedInstanceState.getLong("activityKey");
            ballKey = savedInstanceState.getLong("ballKey");
            ballName = savedInstanceState.getString("ballName");
            scoreName = savedInstanceState.getString("scoreName");
        } else {
            activityKey = getIntent().getLongExtra("activityKey", 0L);
            scoreName = getIntent().getStringExtra("scoreName");
            ballKey = getIntent().getLongExtra("ballKey", 0L);
            ballName = getIntent().getStringExtra("ballName");
            defaultSignup = getIntent().getParcelableExtra("defaultSignup");
            isCaddie = getIntent().getBooleanExtra("isCaddie", false);
        }

    }

    /**
     * Only the launch values are saved; the chosen date, areas, tees and added players are not.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("activityKey", activityKey);
        outState.putLong("ballKey", ballKey);
        outState.putString("ballName", ballName);
        outState.putString("scoreName", scoreName);
        // When there is no default signup nothing is written, and getParcelable on restore then
        // yields null.
        if (defaultSignup != null) {
            outState.putParcelable("defaultSignup", defaultSignup);
        }
        outState.putBoolean("isCaddie", isCaddie);
    }

    /**
     * Fills the header from the launch values, wires both lists, builds the first player rows from
     * the default signup alone and then starts the course fetch.
     */
    @InjectInit
    private void init() {
        initTitle("记分");
        tv_play_date.setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
                .format(createTime));

        tv_choose_people.setOnClickListener(this);
        rl_play_date.setOnClickListener(this);
        tv_click_common_record.setOnClickListener(this);

        ImageLoadUtils.loadTeamAvatar(iv_team_logo, URLUtils.getActivityBackgroundImageUrl(activityKey));
        tv_activity_name.setText(scoreName);
        tv_ball_name.setText(ballName);

        mAreaAdapter = new BallparkAreaAdapter(null, this);
        lv_area.setAdapter(mAreaAdapter);
        // A tap on a chosen area unselects it; a tap on an unchosen area either selects it or,
        // when two are already chosen, shows the alert popup instead.
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 如果已经选中，点击就是移除
                if (mAreaAdapter.getChooseList().contains(
                        mAreaAdapter.getDataAt(position))) {
                    mAreaAdapter.getChooseList().remove(
                            mAreaAdapter.getDataAt(position));
                    // The map entry is dropped with the choice so the map keeps matching the
                    // chosen list.
                    mChoosedMap.remove(mAreaAdapter.getDataAt(position));

                    mAreaAdapter.notifyDataSetChanged();
                } else {
                    // Two is the limit: a third area is not selected, and the return skips
                    // checkInfoComplete because nothing has changed.
                    if (mAreaAdapter.getCheckCount() == 2) {
                        CheckBox checkBox = (CheckBox) view
                                .findViewById(R.id.checkbox);

                        dismissPopupWindow();
                        showPopupWindow(checkBox);
                        return;
                    } else {
                        mAreaAdapter
                                .addChooseData(mAreaAdapter.getDataAt(position));
                        // The list position is kept so that creation orders the two areas by list
                        // order rather than by tap order.
                        mChoosedMap.put(mAreaAdapter.getDataAt(position),
                                position);
                    }
                }
                checkInfoComplete();

            }
        });

        // A tap on a player opens the tee picker above that row's tee label; the chosen name is
        // written onto that row's bean.
        lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int parentPosition, long id) {


                if (chooseTPlatformPopuwindow != null) {
                    chooseTPlatformPopuwindow.dismiss();
                }
                chooseTPlatformPopuwindow = new ChooseTPlatformPopuwindow(view.getContext(), mTTaiDataList, new ChooseTPlatformPopuwindow.OnTPlatformClickListener() {
                    @Override
                    public void onTplatformItemClick(String tPlatformName) {
                        chooseTPlatformPopuwindow.dismiss();
                        // parentPosition is captured from the row tap, so the tee goes to the row
                        // that opened this picker.
                        mPeopleWithTeeAdapter.getDataAt(parentPosition).tTaiwan = tPlatformName;
                        dismissPopupWindow();
                        mPeopleWithTeeAdapter.notifyDataSetChanged();
                        checkInfoComplete();
                    }
                });

                View ancherView = view.findViewById(R.id.tv_choose_t);
                chooseTPlatformPopuwindow.showAtTop(ancherView);
            }


        });
        // The default signup is the first row from the start, matching the order rebuilt in
        // onActivityResult.
        if (defaultSignup != null) {
            currentSigupList.add(defaultSignup);
        }
        // The first tees come from sex in makeUserScoreBeanList, so a default player starts with a
        // tee already set.
        mPeopleWithTeeAdapter = new PeopleWithTeeAdapter(makeUserScoreBeanList(currentSigupList), this);
        lv_people.setAdapter(mPeopleWithTeeAdapter);

        getBallParkInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the button on every return to this screen.
        checkInfoComplete();
    }

    /**
     * Keeps the create button's enabled state and background in step with isInfoComplete.
     */
    private void checkInfoComplete() {
        if (isInfoComplete()) {
            tv_click_common_record.setEnabled(true);
            tv_click_common_record.setBackgroundResource(R.drawable.theme_button_bg);
        } else {
            tv_click_common_record.setEnabled(false);
            tv_click_common_record.setBackgroundResource(R.drawable.style_gray);
        }
    }

    /**
     * On success the areas are shown and the first two are preselected with their positions 0 and
     * 1 recorded, and the tee names are stored whatever the area count. A failed pack or call
     * shows a toast, and the button state is refreshed either way.
     */
    private void getBallParkInfo() {
        BallParkFun.getBallParkInfo(ballKey, new Callback<BallParkInfoResponse>() {
            @Override
            public void onSuccess(BallParkInfoResponse result) {
                if (result.isPackSuccess()) {
                    // 设置球场区域数
                    if (result.getBallAreas() != null
                            && result.getBallAreas().size() > 0) {
                        mAreaAdapter.setDataList(result.getBallAreas());

                        if (result.getBallAreas().size() >= 2) {
                            mAreaAdapter.addChooseData(result.getBallAreas()
                                    .get(0));
                            mChoosedMap.put(result.getBallAreas().get(0), 0);
                            mAreaAdapter.addChooseData(result.getBallAreas()
                                    .get(1));
                            mChoosedMap.put(result.getBallAreas().get(1), 1);
                        } else {
                            // With a single area only that area is chosen and it is not put in the
                            // map; the count stays at one, so creation stays disabled.
                            mAreaAdapter.addChooseData(result.getBallAreas()
                                    .get(0));
                        }
                    }

                    mTTaiDataList = result.gettAll();

                } else {
                    showToast(result.getPackResultMsg());
                }
                checkInfoComplete();
            }

            @Override
            public void onFail() {
                showToast("获取球场信息失败");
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
            case R.id.tv_choose_people:
                // The copy leaves out the default signup, so the picker gets only the added
                // players; the default is passed separately by userKey and timeKey, or -1 when
                // there is none.
                ArrayList<TeamActivitySignUp> defaultChooseList = new ArrayList<TeamActivitySignUp>(currentSigupList);
                defaultChooseList.remove(defaultSignup);
                ChooseTeamActivitySignupPersonsActivity.start(CreateScoreRecordActivity.this,
                        REQUEST_CODE_CHOOSE_MATCH_SIGN_UP, -1,
                        defaultSignup != null ? defaultSignup.userKey : -1, activityKey,
                        mPeopleWithTeeAdapter.getMaxAddNumber(), defaultSignup != null ? defaultSignup.timeKey : -1, defaultChooseList);

                break;
            case R.id.tv_click_common_record:


                if (mPeopleWithTeeAdapter != null) {
                    // Creation goes ahead only with exactly two areas; with fewer the tap does
                    // nothing.
                    if (mAreaAdapter.getCheckCount() == 2) {

                        /**
                         * 是否都有T台
                         */
                        for (UserScoreBean usersScore : mPeopleWithTeeAdapter.getDataList()) {
                            // The first player without a tee is named in the toast, and nothing is
                            // sent.
                            if (TextUtils.isEmpty(usersScore.tTaiwan)) {
                                showToast("请选择" + usersScore.userName + "的T台");
                                return;
                            }
                        }

                        List<UserScoreBean> dataList = mPeopleWithTeeAdapter.getDataList();

                        // In caddie mode the current user is appended with tee "0" and the name of
                        // the default signup, so defaultSignup must be set, and every entry, the
                        // appended one included, gets userType 1.
                        if (isCaddie) {
                            UserScoreBean userScoreBean = new UserScoreBean();
                            userScoreBean.userKey = App.app.getUserId_2();
                            userScoreBean.userName = defaultSignup.name;
                            userScoreBean.userMobile = App.app.getData("mobile");
                            userScoreBean.tTaiwan = "0";
                            dataList.add(userScoreBean);
                            for (int i = 0; i < dataList.size(); i++) {
                                dataList.get(i).userType = 1;
                            }
                        }

                        String fistArea = "";
                        String secondArea = "";
                        // The area with the smaller stored list position goes first. For example,
                        // if the chosen list holds B (position 2) and then A (position 0), then 2
                        // < 0 is false, so fistArea is A and secondArea is B.
                        if (mAreaAdapter.getChooseList().size() >= 2) {
                            // 判断下谁写前面谁写后面
                            if (mChoosedMap.get(mAreaAdapter.getChooseList().get(
                                    0)) < mChoosedMap.get(mAreaAdapter
                                    .getChooseList().get(1))) {
                                fistArea = mAreaAdapter.getChooseList().get(0);
                                secondArea = mAreaAdapter.getChooseList().get(1);
                            } else {
                                fistArea = mAreaAdapter.getChooseList().get(1);
                                secondArea = mAreaAdapter.getChooseList().get(0);
                            }
                        }


                        // On a successful pack this screen finishes and the scoring screen opens
                        // with the new score key, carrying the default signup's name in caddie
                        // mode; otherwise the server message or a failure toast is shown.
                        ScoreFunc.createScore(App.app.getUserId_2(), ballKey,
                                activityKey, 1, fistArea, secondArea, createTime,
                                dataList, new Callback<CreateScoreResponse>() {
                                    @Override
                                    public void onSuccess(CreateScoreResponse result) {
                                        if (result.isPackSuccess()) {
                                            CreateScoreRecordActivity.this.finish();

                                            if (isCaddie) {
                                                ScoreRecordActivity.start(CreateScoreRecordActivity.this, result
                                                                .getScorekey(), true,
                                                        defaultSignup.name, false, -1, false);
                                            } else {
                                                ScoreRecordActivity.start(CreateScoreRecordActivity.this,
                                                        result.getScorekey(), false, null, false, -1, false);
                                            }
                                        } else {
                                            showToast(result.getPackResultMsg());
                                        }

                                    }

                                    @Override
                                    public void onFail() {
                                        showToast("创建记分失败");
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_MATCH_SIGN_UP:
                if (resultCode == RESULT_OK) {
                    // The list is rebuilt with the default signup (if any) first, then the picker's
                    // result. Tees are recomputed from sex, so tees picked by hand are reset.
                    List<TeamActivitySignUp> chooseDataList = ChooseTeamActivitySignupPersonsActivity
                            .getResult(data);
                    currentSigupList.clear();
                    if (defaultSignup != null) {
                        currentSigupList.add(defaultSignup);
                    }
                    currentSigupList.addAll(chooseDataList);

                    // Rows are replaced wholesale, so tees chosen by hand are lost, as the note
                    // above says.
                    if (mPeopleWithTeeAdapter != null) {
                        mPeopleWithTeeAdapter
                                .setDataList(makeUserScoreBeanList(currentSigupList));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the alert next to the tapped checkbox. measure(0, 0) gives the content its natural
     * size, which becomes the popup size. offset is how far the popup width exceeds the room right
     * of the anchor, less a 63dp margin. For example, with a 300px popup, a 1080px screen, anchor
     * x 900 and 63dp = 189px, offset = 300 - (1080 - 900 - 189) = 309. With a 60px anchor the x
     * shift is -309 - 30 + 10 = -329.
     */
    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.toast_show_alert, null);
        contentView.measure(0, 0);

        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(contentView.getMeasuredWidth());
        mPopWindow.setHeight(contentView.getMeasuredHeight());
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set so that, with outside touch enabled, a tap outside closes
        // the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        int offset = (int) (mPopWindow.getWidth() - (width - v.getX() - Handler_System.dip2px(63)));

        mPopWindow.showAsDropDown(v, -offset - v.getWidth() / 2 + 10, 0);
    }

    /**
     * The reference is cleared only when the popup was showing; a hidden popup is left as it is.
     */
    private void dismissPopupWindow() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    // 是否信息完整
    public boolean isInfoComplete() {
        if (mAreaAdapter.getCheckCount() == 2) {
            for (UserScoreBean usersScore : mPeopleWithTeeAdapter.getDataList()) {
                if (TextUtils.isEmpty(usersScore.tTaiwan)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The dialog's year-month-day text is padded to two-digit month and day so that yyyy-MM-dd
     * parses it; for example month 5 and day 7 become 05 and 07. The label uses the unpadded
     * numbers. A parse failure is only logged and leaves the date as it was.
     */
    public void selectDate() {

        ChooseDateDialog.newInstance(0).setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>() {
            @Override
            public void onDataChoose(String choosedData, ChooseDateDialog dialog) {
                dialog.dismiss();

                String[] dateItems = choosedData.split("-");

                int year = Integer.valueOf(dateItems[0]);
                int month = Integer.valueOf(dateItems[1]);
                int day = Integer.valueOf(dateItems[2]);
                StringBuffer newDateStr = new StringBuffer();
                newDateStr.append(year);
                newDateStr.append("-");

                if (month < 10) {
                    newDateStr.append("0");
                }
                newDateStr.append(month);
                newDateStr.append("-");
                if (day < 10) {
                    newDateStr.append("0");
                }
                newDateStr.append(day);
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.CHINA).parse(newDateStr.toString());

                    // The parsed date is at midnight and is compared with the current instant, so
                    // today is accepted and only later days are rejected.
                    if (date.after(new Date(System.currentTimeMillis()))) {
                        showToast("打球时间只能在今天之前");
                    } else {
                        createTime = date;
                        tv_play_date.setText(year + "年" + month + "月"
                                + day + "日");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).show(getSupportFragmentManager(), "choose_date");

    }

    /**
     * 用于从报名列表中制作一个新的List<UserScoreBean>
     */
    private List<UserScoreBean> makeUserScoreBeanList(List<TeamActivitySignUp> teamActivitySignUps) {
        ArrayList<UserScoreBean> userScoreBeanArrayList = new ArrayList<>();
        for (int i = 0; i < teamActivitySignUps.size(); i++) {
            TeamActivitySignUp teamActivitySignUp = teamActivitySignUps.get(i);
            UserScoreBean userScoreBean = new UserScoreBean();
            userScoreBean.userKey = teamActivitySignUp.userKey;
            userScoreBean.userName = teamActivitySignUp.name;
            userScoreBean.userMobile = teamActivitySignUp.mobile;
            userScoreBean.almost = teamActivitySignUp.almost;
            if (teamActivitySignUp.sex == 0) {
                userScoreBean.tTaiwan = "红T";
            } else {
                userScoreBean.tTaiwan = "蓝T";
            }
            userScoreBeanArrayList.add(userScoreBean);
        }


        return userScoreBeanArrayList;
    }
}
