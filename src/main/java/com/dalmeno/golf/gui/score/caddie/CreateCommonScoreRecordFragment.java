/*
 * A form screen that builds a new score record for one player on a chosen golf course, area pair,
 * play date and set of players with tees, then posts it to the score API. On init, setup also asks
 * the server whether the player already has a score today, and may tell the owning controller to
 * switch screens. Choosing a course goes through another activity and returns here via
 * onActivityCallResult, which triggers a course-info fetch that fills the area list and tee names.
 * The submit button is enabled only when isInfoComplete passes. The shared state that links these
 * steps is mBallKey, the chosen areas in mAreaAdapter plus mChoosedMap, and the player rows in
 * mPeopleWithTeeAdapter.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.android.pc.util.Handler_System;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallParkInfoResponse;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.GetSamedayScoreResponse;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.score.adapter.BallparkAreaAdapter;
import com.dalmeno.golf.gui.score.adapter.PeopleWithTeeAdapter;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.AppUtils;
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

public class CreateCommonScoreRecordFragment extends BaseFragment implements View.OnClickListener {


    @InjectView
    private TextView tv_choose_people;
    @InjectView
    private RelativeLayout rl_choose_ball_park;
    @InjectView
    private RelativeLayout rl_play_date;

    @InjectView
    private TextView tv_click_common_record;
    @InjectView
    private TextView tv_play_date;
    @InjectView
    private ListView lv_area;
    @InjectView
    private ListView lv_people;
    @InjectView
    private ImageView iv_ball_logo;
    @InjectView
    private TextView tv_ball_name;

    /**
     * Warning popup shown when a third area is tapped; it is held so the next such tap can dismiss
     * it before showing a new one.
     */
    private PopupWindow mPopWindow;
    private BallparkAreaAdapter mAreaAdapter;
    private PeopleWithTeeAdapter mPeopleWithTeeAdapter;
    /**
     * Maps each chosen area name to its row position in the area list, so submit can order the two
     * areas as first and second by list position rather than by tap order.
     */
    private Map<String, Integer> mChoosedMap = new HashMap<>();
    private ChooseTPlatformPopupWindow chooseTPlatformPopuwindow;
    private List<String> mTTaiDataList;
    /**
     * -1 means no course is selected; the people-list taps and submit both refuse to continue
     * while it holds this value, and a failed course fetch sets it back.
     */
    private long mBallKey = -1;

    /**
     * Defaults to the moment the fragment is created; selectDate replaces it only with dates that
     * are not in the future.
     */
    private Date createTime = new Date(System.currentTimeMillis());
    private long mUserKey;
    private String mUserName;

    private CaddieFragmentController caddieFragmentController;
    private int sex;

    /**
     * The three values travel in the arguments Bundle and are read back in onCreate under the same
     * keys, so the keys here and there must match.
     */
    public static CreateCommonScoreRecordFragment newInstance(long userKey, String userName, int sex) {
        Bundle args = new Bundle();
        args.putLong("userKey", userKey);
        args.putString("userName",userName);
        args.putInt("sex", sex);
        CreateCommonScoreRecordFragment fragment = new CreateCommonScoreRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserKey = getArguments().getLong("userKey");
        mUserName = getArguments().getString("userName");
        sex = getArguments().getInt("sex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_record, container, false);
        // Fills the @InjectView fields from the inflated layout; the field names must match view
        // ids in activity_common_record.
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    /**
     * Wires the listeners and adapters, seeds the player row, and starts the same-day score check;
     * every step uses the injected views, so it must run after injection.
     */
    @InjectInit
    private void init() {
        tv_play_date.setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(createTime));
        tv_choose_people.setOnClickListener(this);
        rl_choose_ball_park.setOnClickListener(this);
        rl_play_date.setOnClickListener(this);
        tv_click_common_record.setOnClickListener(this);

        mAreaAdapter = new BallparkAreaAdapter(null, activity);
        lv_area.setAdapter(mAreaAdapter);
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a chosen area unselects it and drops it from mChoosedMap; tapping an
                // unchosen one selects it unless two are already checked.
                if (mAreaAdapter.getChooseList().contains(mAreaAdapter.getDataAt(position))) {//取消选择
                    mAreaAdapter.getChooseList().remove(mAreaAdapter.getDataAt(position));
                    mChoosedMap.remove(mAreaAdapter.getDataAt(position));
                    mAreaAdapter.notifyDataSetChanged();
                } else {
                    // At most two areas may be chosen; a third tap shows the warning beside that
                    // row's checkbox and returns early, so the enabled state of the submit button
                    // is left unchanged.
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

        mPeopleWithTeeAdapter = new PeopleWithTeeAdapter(null, activity);
        lv_people.setAdapter(mPeopleWithTeeAdapter);
        // 自己加进列表
        SourcedUserScoreBean user = new SourcedUserScoreBean();
        user.userName = mUserName;
        user.userKey = mUserKey;
        user.userType = 1;
        user.sex = sex;
        user.tTaiwan = AppUtils.getDefaultTPlatformBySex(sex);
        // The player the fragment was opened for is the first row, with a default tee picked from
        // their sex.
        mPeopleWithTeeAdapter.addDataAtFirst(user);
        lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int parentPosition, long id) {
                // The tee choices come from the course info, so a tee cannot be picked before a
                // course is loaded.
                if (mBallKey == -1) {
                    showToast("请先选择球场");
                    return;
                }

                if (chooseTPlatformPopuwindow != null) {
                    chooseTPlatformPopuwindow.dismiss();
                }
                // Any open tee popup is dismissed first so only one is on screen; the chosen tee
                // name is written into the row at the tapped position and completeness is checked
                // again.
                chooseTPlatformPopuwindow = new ChooseTPlatformPopupWindow(view.getContext(), mTTaiDataList, new ChooseTPlatformPopupWindow.OnTPlatformClickListener() {
                    @Override
                    public void onTplatformItemClick(String tPlatformName) {
                        chooseTPlatformPopuwindow.dismiss();
                        mPeopleWithTeeAdapter.getDataAt(parentPosition).tTaiwan = tPlatformName;
                        mPeopleWithTeeAdapter.notifyDataSetChanged();
                        checkInfoComplete();
                    }
                });
                View ancherView = view.findViewById(R.id.ll_choose_t);
                chooseTPlatformPopuwindow.showAtTop(ancherView);
            }
        });
        // Runs the same-day score check at the end of setup; its result may make the controller
        // replace this screen.
        checkHasLatestActivity(mUserKey,mUserName);
    }

    public void setCaddieFragmentController(CaddieFragmentController caddieFragmentController) {
        this.caddieFragmentController = caddieFragmentController;
    }

    private void showPopupWindow(View v) {
        View contentView = inflater.inflate(R.layout.toast_show_alert, null);
        // Measuring with spec 0 leaves the content unconstrained, so its measured width and height
        // become the popup size.
        contentView.measure(0, 0);
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(contentView.getMeasuredWidth());
        mPopWindow.setHeight(contentView.getMeasuredHeight());
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so a touch outside the
        // popup dismisses it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Shifts the popup left so its right edge stays inside the screen. Worked example: popup
        // 300 px wide, screen 1080, anchor x 900, dip2px(63) = 189 gives 300 - (1080 - 900 - 189)
        // = 309, so with a 60 px anchor the x offset is -309 - 30 + 10 = -329.
        int offDrawX = (int) (mPopWindow.getWidth() - (screenWidth - v.getX() - Handler_System.dip2px(63)));
        mPopWindow.showAsDropDown(v, -offDrawX - v.getWidth() / 2 + 10, 0);
    }

    /**
     * Only a showing popup is dismissed and cleared; calling it when nothing is shown does
     * nothing.
     */
    private void dismissPopupWindow() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    /**
     * 检查信息是否完整
     */
    private void checkInfoComplete() {
        // Keeps the submit button's enabled state in step with isInfoComplete after every change
        // to areas, tees, players or course.
        if (isInfoComplete()) {
            tv_click_common_record.setEnabled(true);
        } else {
            tv_click_common_record.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_ball_park://选择球场
                // Request code 0 matches case 0 in onActivityCallResult, which reads the "count"
                // and "id" extras.
                Count_ChoiseActivity.start(activity, 0);
                break;
            case R.id.rl_play_date://选择日期
                selectDate();
                break;
            case R.id.tv_choose_people:

                // Passes the current rows so the picker can start from them; its result comes back
                // as request code 1.
                ChoosePlayerActivity.start(activity, mPeopleWithTeeAdapter.getArrayDataList());
                break;
            case R.id.tv_click_common_record:
                if (mBallKey == -1) {
                    showToast("请选择球场");
                    break;
                }
                // The first player without a tee stops the submit with a toast naming that player.
                for (UserScoreBean user : mPeopleWithTeeAdapter.getDataList()) {
                    if (TextUtils.isEmpty(user.tTaiwan)) {
                        showToast("请选择" + user.userName + "的T台");
                        return;
                    }
                }
                // The rows are copied so the extra entry for the logged-in user added below does
                // not appear in the visible list.
                List<SourcedUserScoreBean> dataList = new ArrayList<SourcedUserScoreBean>(mPeopleWithTeeAdapter.getDataList());
                SourcedUserScoreBean userScoreBean = new SourcedUserScoreBean();
                userScoreBean.userKey = App.app.getUserId_2();
                userScoreBean.userName = mUserName;
                userScoreBean.userMobile = UserProvider.getCurrentLoginUser().mobile;
                // The logged-in user's entry gets the tee value "0" instead of a tee name, and
                // every entry is then given userType 1.
                userScoreBean.tTaiwan = "0";
                dataList.add(userScoreBean);

                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).userType = 1;
                }

                // 排序后前后区
                String fistArea = null, secondArea = null;
                // Two chosen areas are ordered by their list position. Example: chosen list [B, A]
                // with B at row 2 and A at row 0 gives 2 < 0 false, so first is A and second is B.
                // One chosen area is sent as both first and second; none sends both as null.
                if (mAreaAdapter.getChooseList().size() >= 2) {
                    if (mChoosedMap.get(mAreaAdapter.getChooseList().get(0)) < mChoosedMap.get(mAreaAdapter.getChooseList().get(1))) {
                        fistArea = mAreaAdapter.getChooseList().get(0);
                        secondArea = mAreaAdapter.getChooseList().get(1);
                    } else {
                        fistArea = mAreaAdapter.getChooseList().get(1);
                        secondArea = mAreaAdapter.getChooseList().get(0);
                    }
                } else if (mAreaAdapter.getChooseList().size() == 1) {
                    fistArea = secondArea = mAreaAdapter.getChooseList().get(0);
                }


                ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                scoreAPI.createScore(
                        App.app.getUserId_2(), mBallKey,
                        App.app.getUserId_2(), 0,
                        fistArea, secondArea, createTime, dataList, new PrintMessageCallback<CreateScoreResponse>(activity) {
                            @Override
                            public void onSuccess(CreateScoreResponse result) {
                                // On success the hosting activity finishes and the score record
                                // screen opens for the new score key; otherwise the server message
                                // is shown.
                                if (result.isPackSuccess()) {
                                    activity.finish();
                                    ScoreRecordActivity.start(activity, result.getScorekey(), true,mUserName, false, -1, false);
                                } else {
                                    showToast(result.getPackResultMsg());
                                }
                            }
                        });
                break;
        }
    }


    /**
     * Complete means either exactly one area is checked and the course has only one area, or
     * exactly two are checked and every player has a tee; any other count of checked areas is
     * incomplete.
     */
    public boolean isInfoComplete() {
        boolean isOk = false;
        if (mAreaAdapter.getCheckCount() == 1 && mAreaAdapter.getDataList().size() == 1) {
            isOk = true;
        } else if (mAreaAdapter.getCheckCount() == 2) {
            for (UserScoreBean user : mPeopleWithTeeAdapter.getDataList()) {
                if (TextUtils.isEmpty(user.tTaiwan)) {
                    return false;
                }
            }
            return true;
        }
        return isOk;
    }

    @Override
    public void onActivityCallResult(int requestCode, int resultCode, Intent data) {
        super.onActivityCallResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // A new course clears the old tee names, area rows and key before the new key
                    // is parsed from the "id" extra; Long.parseLong throws if that extra is not a
                    // number.
                    mTTaiDataList = null;
                    mAreaAdapter.removeAll();
                    mBallKey = -1;
                    String name = data.getStringExtra("count");
                    String id = data.getStringExtra("id");
                    mBallKey = Long.parseLong(id);
                    tv_ball_name.setText(name);
                    getBallParkInfo(mBallKey);
                    // Clears the area choices and resets every player's tee to the default for
                    // their sex, because tees chosen for the previous course may not exist on the
                    // new one.
                    clearTHoleInfo();
                }
                break;
            case 1:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // A null player list leaves the current rows as they are, but completeness is
                    // still checked again.
                    ArrayList<SourcedUserScoreBean> userList = data.getParcelableArrayListExtra("mUserList");
                    if (userList != null) {
                        mPeopleWithTeeAdapter.setDataList(userList);
                    }
                    checkInfoComplete();
                }
                break;
        }
    }

    private void clearTHoleInfo() {
        mAreaAdapter.clearChooseData();
        for (int i = 0; i < mPeopleWithTeeAdapter.getDataList().size(); i++) {
            // Sex 0 gets "红T" and any other value gets "蓝T".
            if (mPeopleWithTeeAdapter.getDataList().get(i).sex == 0) {
                mPeopleWithTeeAdapter.getDataList().get(i).tTaiwan = "红T";
            } else {
                mPeopleWithTeeAdapter.getDataList().get(i).tTaiwan = "蓝T";
            }
        }
        mPeopleWithTeeAdapter.notifyDataSetChanged();
    }

    private void getBallParkInfo(final long ballKey) {
        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
        ballParkAPI.getBallParkInfo(ballKey, new PrintMessageCallback<BallParkInfoResponse>(activity) {
            @Override
            public void onSuccess(BallParkInfoResponse result) {
                if (result.isPackSuccess()) {
                    // A course with exactly two areas has both chosen at rows 0 and 1, one area is
                    // chosen on its own, and more than two leaves the choice to the user.
                    if (result.getBallAreas() != null && result.getBallAreas().size() > 0) {
                        mAreaAdapter.setDataList(result.getBallAreas());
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
                    // Tee names for the course feed the tee popup opened from the people list.
                    mTTaiDataList = result.gettAll();
                    if (!TextUtils.isEmpty(result.getLoginpic())) {
                        ImageLoadUtils.loadRoundCornerUserAvatar(iv_ball_logo, URLUtils.getBallParkAvatorUrl(ballKey));
                    }
                } else {
                    // A failed response clears the course key so the people list and submit stay
                    // blocked until a course loads.
                    mBallKey = -1;
                    showToast(result.getPackResultMsg());
                }
                checkInfoComplete();
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                // A network or call failure also clears the key, leaving the form in its no-course
                // state.
                mBallKey = -1;
            }
        });
    }

    public void selectDate() {
        ChooseWheelDateDialog.newInstance(null).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {

            @Override
            public void onDateChoose(String dateStr, int year, int month, int day, Date date, DialogInterface dialog) {
                dialog.dismiss();
                // Dates after the current moment are rejected with a toast and leave createTime
                // and the label as they were.
                if (date.after(new Date(System.currentTimeMillis()))) {
                    showToast("打球时间只能在今天之前");
                } else {
                    createTime = date;
                    // The label is built from the dialog's numbers without zero padding, unlike
                    // the padded yyyy年MM月dd日 format used in init.
                    tv_play_date.setText(year + "年" + month + "月" + day + "日");
                }
            }
        }).show(getChildFragmentManager(), "choose_data");
    }
    /**
     * Asks the server for the player's score today; when the flag is set the controller is told to
     * show the score-object chooser, otherwise to show this create screen for the player. With no
     * controller set, nothing changes.
     */
    private void checkHasLatestActivity(final long playerKey, final String playerName) {
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getTodayScore(playerKey, new PrintMessageCallback<GetSamedayScoreResponse>(activity) {
            @Override
            public void onSuccess(GetSamedayScoreResponse result) {
                if (result.isPackSuccess()) {
                    // Both branches need a controller; an unsuccessful response only shows the
                    // server message as a toast.
                    if(result.isacBoolean()){
                        if (caddieFragmentController != null)
                            caddieFragmentController.showChooseScoreObjectFragment(playerKey, playerName);
                    }
                    else
                    if (caddieFragmentController != null)
                        caddieFragmentController.showCreateCommonScoreRecordFragment(playerKey,playerName, sex);
                }else {
                    Toast.makeText(activity, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                // Failures are left to the base callback; the screen does not change.
                super.onFail(error);
            }
        });
    }
}
