/*
 * Lets the logged-in user start a score record for another player, whose key and name come from
 * the launching intent or from saved state. The user picks a course, one or two of its areas, the
 * play date and a tee for each player. Picking a course fetches its info, which fills the area
 * list, auto-selects areas when there are one or two, and supplies the tee names offered in each
 * player's popup. Every selection change calls checkInfoComplete to enable or disable the submit
 * view. Submitting sends everything to ScoreAPI.createScore and, on success, closes this screen
 * and opens ScoreRecordActivity with the returned score key.
 */
package com.dalmeno.golf.gui.score.caddie;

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
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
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
 * 为球友创建记分
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_common_record)
public class CreateScoreRecordForPlayerActivity extends BasicActivity implements
        View.OnClickListener {
    @InjectView
    private ImageView iv_ball_logo;
    @InjectView
    private TextView tv_ball_name;
    @InjectView
    private TextView tv_play_date;
    @InjectView
    private TextView tv_choose_people;
    @InjectView
    private RelativeLayout rl_choose_ball_park;

    @InjectView
    private RelativeLayout rl_play_date;

    @InjectView
    private TextView tv_click_common_record;

    @InjectView
    private ListView lv_area;

    @InjectView
    private ListView lv_people;

    /**
     * Hint popup shown when a third area is tapped; it is dismissed and dropped before a new one
     * is shown.
     */
    private PopupWindow mPopWindow;
    private BallparkAreaAdapter mAreaAdapter;
    private PeopleWithTeeAdapter mPeopleWithTeeAdapter;
    /**
     * Kept so that an open tee chooser is dismissed before a new one opens for another row.
     */
    private ChooseTPlatformPopupWindow chooseTPlatformPopuwindow;
    // 选中的区域的数据
    private Map<String, Integer> mChoosedMap = new HashMap<String, Integer>();

    // 被记分的人
    private long mUserKey;
    private String mUserName;

    /**
     * -1 means no course is loaded, which blocks tee choice and submission. It is set from the
     * course picker's result and reset to -1 when fetching the course info fails.
     */
    private long mBallKey = -1;

    /**
     * Play date sent with the score. It defaults to the launch moment, survives recreation as
     * milliseconds, and is only replaced by a chosen date that is not after the present.
     */
    private Date createTime;

    /**
     * Both extras are read back in onCreate on a fresh launch.
     */
    public static void start(Context ctx, long userKey, String userName) {
        Intent intent = new Intent(ctx, CreateScoreRecordForPlayerActivity.class);
        intent.putExtra("userKey", userKey);
        intent.putExtra("userName", userName);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read only on a fresh launch. On recreation the saved values are used, so a
        // date the user chose is not reset to now. A missing userKey extra yields 0.
        if (savedInstanceState == null) {
            mUserKey = getIntent().getLongExtra("userKey", 0L);
            mUserName = getIntent().getStringExtra("userName");
            createTime = new Date(System.currentTimeMillis());
        } else {
            mUserKey = savedInstanceState.getLong("userKey");
            mUserName = savedInstanceState.getString("userName");
            createTime = new Date(savedInstanceState.getLong("createTime"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("userKey", mUserKey);
        outState.putString("userName", mUserName);
        outState.putLong("createTime", createTime.getTime());
    }

    /**
     * Formats createTime, so createTime must already be set when this runs; it also wires the area
     * list, the player list and the click targets.
     */
    @InjectInit
    private void init() {
        initTitle("记分");

        tv_play_date.setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(createTime));

        tv_choose_people.setOnClickListener(this);
        rl_choose_ball_park.setOnClickListener(this);
        rl_play_date.setOnClickListener(this);
        tv_click_common_record.setOnClickListener(this);

        // 设置球场分区
        mAreaAdapter = new BallparkAreaAdapter(null, this);
        lv_area.setAdapter(mAreaAdapter);
        // Area taps toggle selection, with at most two areas chosen. With A and B chosen, tapping
        // C changes nothing and shows a hint popup anchored at C's checkbox instead. Tapping A
        // removes it, after which C can be added.
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 如果当前选中了，那么直接取消掉
                if (mAreaAdapter.getChooseList()
                        .contains(mAreaAdapter.getDataAt(position))) {
                    mAreaAdapter.getChooseList().remove(
                            mAreaAdapter.getDataAt(position));
                    mChoosedMap.remove(mAreaAdapter.getDataAt(position));
                    mAreaAdapter.notifyDataSetChanged();
                } else {
                    // 已经选满2个就不让选择了
                    if (mAreaAdapter.getCheckCount() == 2) {
                        // 每次弹出之前，都要吧原来的隐藏掉
                        CheckBox checkBox = (CheckBox) view
                                .findViewById(R.id.checkbox);
                        dismissPopupWindow();
                        showPopupWindow(checkBox);
                        return;
                    }

                    mAreaAdapter.addChooseData(mAreaAdapter
                            .getDataAt(position));
                    // The list position is recorded so that submission can order the two areas by
                    // where they appear in the list.
                    mChoosedMap.put(mAreaAdapter.getDataAt(position), Integer.valueOf(position));
                }
                checkInfoComplete();
            }
        });

        // 设置人员信息
        mPeopleWithTeeAdapter = new PeopleWithTeeAdapter(null, this);
        lv_people.setAdapter(mPeopleWithTeeAdapter);

        // 第一个位置是待记分球友
        SourcedUserScoreBean user = new SourcedUserScoreBean();
        user.userName = mUserName;
        user.userKey = mUserKey;
        user.userType = 1;

        // The scored player is placed first, with userType 1. The player chooser later receives
        // this whole list and its result may replace it.
        mPeopleWithTeeAdapter.addDataAtFirst(user);

        // A tee can only be chosen once a course is loaded, because the tee names come from that
        // course's info.
        lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int parentPosition,
                                    long id) {

                if (mBallKey == -1) {
                    showToast("请先选择球场");
                    return;
                }

                if (chooseTPlatformPopuwindow != null) {
                    chooseTPlatformPopuwindow.dismiss();
                }

                chooseTPlatformPopuwindow = new ChooseTPlatformPopupWindow(view.getContext(),
                        mTTaiDataList, new ChooseTPlatformPopupWindow.OnTPlatformClickListener() {
                    @Override
                    public void onTplatformItemClick(String tPlatformName) {
                        chooseTPlatformPopuwindow.dismiss();
                        // The chosen name is written onto the bean at the tapped row, captured as
                        // parentPosition, then completeness is rechecked.
                        mPeopleWithTeeAdapter.getDataAt(parentPosition).tTaiwan = tPlatformName;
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
     * Tee names from the last successful course-info fetch; set to null when a new course is
     * picked.
     */
    private List<String> mTTaiDataList;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the submit view each time the screen becomes visible, for example on return
        // from a picker.
        checkInfoComplete();
    }

    /** 显示弹出的视图 */
    private void showPopupWindow(View v) {
        // measure(0, 0) passes unspecified specs, so the content reports its natural size, which
        // then becomes the popup's size.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.toast_show_alert, null);
        contentView.measure(0, 0);
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(contentView.getMeasuredWidth());
        mPopWindow.setHeight(contentView.getMeasuredHeight());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        // xoff is how far the popup would run past a right margin of 63dp measured from the
        // anchor's x. Example: screen 1080, x 900, margin 150px, popup 300 gives 300 - (1080 - 900
        // - 150) = 270. The popup is then shifted 270 left, less half the anchor width, plus 10.
        int xoff = (int) (mPopWindow.getWidth() - (width - v.getX() - Handler_System.dip2px(63.0F)));

        mPopWindow.showAsDropDown(v, (0 - xoff) - v.getWidth() / 2 + 10, 0);

    }

    /** 消失掉不需要的视图 */
    private void dismissPopupWindow() {
        // Only a popup that is showing is dismissed and cleared, so a repeat call does nothing.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    /** 设置按钮是否可以点击 */
    private void checkInfoComplete() {
        // Mirrors isInfoComplete onto the enabled state of the submit view.
        if (isInfoComplete()) {
            tv_click_common_record.setEnabled(true);
        } else {
            tv_click_common_record.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_ball_park: // 选择球场
                // onActivityResult handles the chosen course under request code 0.
                Count_ChoiseActivity.start(this, 0);
                break;
            case R.id.rl_play_date: // 选择时间
                selectDate();
                break;
            case R.id.tv_choose_people:
                // The current player list is handed to the chooser; onActivityResult handles its
                // result under request code 1, replacing the adapter's data.
                ChoosePlayerActivity.start(this, mPeopleWithTeeAdapter
                        .getArrayDataList());
                break;
            case R.id.tv_click_common_record:

                // Checks again before sending: a course must be loaded, and the first player
                // without a tee is named in a toast.
                if (mBallKey == -1) {
                    showToast("请选择球场");
                    return;
                }

                // 检测是否还有未填写T台的用户
                for (UserScoreBean user : mPeopleWithTeeAdapter.getDataList()) {
                    if (TextUtils.isEmpty(user.tTaiwan)) {
                        showToast("请选择" + user.userName + "的T台");
                        return;
                    }
                }

                // Copies the list, so the extra entry for the logged-in user, whose key comes from
                // App.app.getUserId_2 and whose tee is "0", never enters the adapter.
                List<SourcedUserScoreBean> dataList = new ArrayList<SourcedUserScoreBean>(mPeopleWithTeeAdapter.getDataList());
                SourcedUserScoreBean userScoreBean = new SourcedUserScoreBean();
                userScoreBean.userKey = App.app.getUserId_2();
                userScoreBean.userName = mUserName;
                userScoreBean.userMobile = UserProvider.getCurrentLoginUser().mobile;
                userScoreBean.tTaiwan = "0";

                dataList.add(userScoreBean);

                // 用户类型
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).userType = 1;
                }

                // 按照分区在列表中的顺序
                String firstArea = null;
                String secondArea = null;
                if (mAreaAdapter.getChooseList().size() >= 2) {
                    // 0 在列表中位于 1 之前
                    if (mChoosedMap.get(mAreaAdapter.getChooseList().get(0)).intValue() < mChoosedMap.get(mAreaAdapter.getChooseList().get(1)).intValue()) {
                        firstArea = mAreaAdapter.getChooseList().get(0);
                        secondArea = mAreaAdapter.getChooseList().get(1);
                    } else {
                        firstArea = mAreaAdapter.getChooseList().get(1);
                        secondArea = mAreaAdapter.getChooseList().get(0);
                    }
                } else if (mAreaAdapter.getChooseList().size() == 1) {
                    firstArea = mAreaAdapter.getChooseList().get(0);
                    secondArea = mAreaAdapter.getChooseList().get(0);
                }

                ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

                // On a successful pack this screen finishes and the record screen opens with the
                // returned score key; otherwise the server's message is shown as a toast.
                scoreAPI.createScore(App.app.getUserId_2(), mBallKey, App.app.getUserId_2(), 0, firstArea, secondArea, createTime, dataList, new PrintMessageCallback<CreateScoreResponse>(this) {
                    @Override
                    public void onSuccess(CreateScoreResponse result) {
                        if (result.isPackSuccess()) {
                            finish();
                            ScoreRecordActivity.start(CreateScoreRecordForPlayerActivity.this, result.getScorekey(), true, mUserName,false,-1,false);
                        } else {
                            showToast(result.getPackResultMsg());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 判断所有的信息是否填写完整，填写完整的标准：
     * <p/>
     * 1、必须选择球场<br>
     * 2、必须选择一个或者两个区域，如果<b>只有一个区域</b>，那么应该定为只选中一个区域<br>
     * 3、每个人都必须选中了T台<br>
     *
     * @return 检测选择的人的信息是否都很完整
     */
    public boolean isInfoComplete() {
        // 检测区域
        if (mAreaAdapter.getCheckCount() == 1 && mAreaAdapter.getDataList().size() == 1) {
            // A single chosen area that is also the only area in the list passes here without the
            // tee loop. With two areas, every player needs a non-empty tee.
            return true;
        } else if (mAreaAdapter.getCheckCount() == 2) {
            // 检测T台
            for (UserScoreBean user : mPeopleWithTeeAdapter.getDataList()) {
                if (TextUtils.isEmpty(user.tTaiwan)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A new course clears the tee names and the area data, then parses the returned id
            // into mBallKey. Long.parseLong throws on a null or non-numeric id. It then fetches
            // the course info and resets each player's tee.
            case 0: // 球场返回数据
                if (data != null && resultCode == RESULT_OK) {
                    mTTaiDataList = null;
                    mAreaAdapter.removeAll();
                    mBallKey = -1;
                    String name = data.getStringExtra("count");
                    String id = data.getStringExtra("id");
                    mBallKey = Long.parseLong(id);
                    tv_ball_name.setText(name);
                    getBallParkInfo(mBallKey);
                    // 重新选择球场，区域信息和T台信息都应该清空
                    clearTHoleInfo();
                }
                break;
            case 1: // 选择了球友
                if (data != null && resultCode == RESULT_OK) {
                    ArrayList<SourcedUserScoreBean> userList = data.getParcelableArrayListExtra("mUserList");
                    if (userList != null) {
                        // A null list leaves the current players unchanged.
                        mPeopleWithTeeAdapter.setDataList(userList);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the area choice and sets each player's tee to 红T when sex is 0 and to 蓝T otherwise,
     * so after a course change every player holds a default tee.
     */
    private void clearTHoleInfo() {
        mAreaAdapter.clearChooseData();
        for (int i = 0; i < mPeopleWithTeeAdapter.getDataList().size(); i++) {
            if (mPeopleWithTeeAdapter.getDataList().get(i).sex == 0) {
                mPeopleWithTeeAdapter.getDataList().get(i).tTaiwan = "红T";
            } else {
                mPeopleWithTeeAdapter.getDataList().get(i).tTaiwan = "蓝T";
            }
        }
        mPeopleWithTeeAdapter.notifyDataSetChanged();
    }

    /** 获取球场信息 */
    private void getBallParkInfo(long ballKey) {
        // On success this fills the areas, auto-selects them when there are exactly one or two,
        // stores the tee names, loads the logo and rechecks completeness. A failed pack or an
        // onFail resets mBallKey to -1, blocking tee choice and submission again.
        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
        ballParkAPI.getBallParkInfo(ballKey, new PrintMessageCallback<BallParkInfoResponse>(this) {
            @Override
            public void onSuccess(BallParkInfoResponse result) {
                if (result.isPackSuccess()) {
                    // 设置选中的分区
                    if (result.getBallAreas() != null && result.getBallAreas().size() > 0) {
                        mAreaAdapter.setDataList(result.getBallAreas());

                        // 自动选中两个分区
                        if (result.getBallAreas().size() == 2) {
                            // Exactly two areas are chosen in list order, with positions 0 and 1
                            // recorded. A single area is chosen without recording a position. With
                            // more than two, the choice is left to the user.
                            mAreaAdapter.addChooseData(result.getBallAreas().get(0));
                            mChoosedMap.put(result.getBallAreas().get(0), 0);
                            mAreaAdapter.addChooseData(result.getBallAreas().get(1));
                            mChoosedMap.put(result.getBallAreas().get(1), 1);
                        } else if (result.getBallAreas().size() == 1) {
                            // 如果就一个分区
                            mAreaAdapter.addChooseData(result.getBallAreas().get(0));
                        } else if (result.getBallAreas().size() > 2) { // 超过两个分区的情况下，就全部不自动选中
                        }
                    }

                    // 设置T台
                    mTTaiDataList = result.gettAll();

                    // 设置logo
                    if (!TextUtils.isEmpty(result.getLoginpic())) {
                        // The non-empty picture field only gates loading; the image URL itself is
                        // built from ballKey.
                        ImageLoadUtils.loadRoundCornerUserAvatar(iv_ball_logo, URLUtils.getBallParkAvatorUrl(ballKey));
                    }
                    checkInfoComplete();
                } else {
                    mBallKey = -1;
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                mBallKey = -1;
            }
        });
    }

    /**
     * 选择日期
     */
    public void selectDate() {
        // A chosen date after now is rejected with a toast. Otherwise it becomes createTime and is
        // shown from the dialog's year, month and day without zero padding, unlike the padded
        // pattern used in init.
        ChooseWheelDateDialog.newInstance(null).setOnDateChooseListener(
                new ChooseDateDialog.OnDateChooseListener() {

                    @Override
                    public void onDateChoose(String dateStr, int year, int month,
                                             int day, Date date, DialogInterface dialog) {
                        dialog.dismiss();

                        if (date.after(new Date(System.currentTimeMillis()))) {
                            showToast("打球时间只能在今天之前");
                        } else {
                            createTime = date;
                            tv_play_date.setText(year + "年" + month + "月" + day
                                    + "日");
                        }
                    }
                }).show(getSupportFragmentManager(), "choose_data");
    }
}
