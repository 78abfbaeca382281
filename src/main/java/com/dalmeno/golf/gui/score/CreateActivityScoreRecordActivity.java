/*
 * Android screen that sets up a new score record for a team activity. It reads the activity key,
 * ball park, names, default sign-up and caddie flag from saved state or the launching intent. It
 * then loads the park's areas and tee names, and lets the user pick up to two areas, the players,
 * each player's tee and a play date no later than now. The record button is enabled only while
 * isInfoComplete holds, and checkInfoComplete re-evaluates it after every selection change, after
 * the park load and on resume. Submitting calls createScore, then closes this screen and opens
 * ScoreRecordActivity with the returned score key.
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
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.activity.ChooseTeamActivitySignUpActivity;
import com.dalmeno.golf.gui.score.adapter.BallparkAreaAdapter;
import com.dalmeno.golf.gui.score.adapter.PeopleWithTeeAdapter;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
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

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_activity_record)
public class CreateActivityScoreRecordActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Passed to ChooseTeamActivitySignUpActivity and matched again in onActivityResult to
     * recognise the player chooser's reply.
     */
    private final static int REQUEST_CODE_CHOOSE_MATCH_SIGN_UP = 0x01;
    @InjectView private ListView lv_area;
    @InjectView private ListView lv_people;

    @InjectView private TextView tv_choose_people;
    @InjectView private RelativeLayout rl_play_date;
    @InjectView private TextView tv_play_date;
    @InjectView private TextView tv_click_common_record;
    @InjectView private TextView tv_ball_name;
    @InjectView private TextView tv_activity_name;
    @InjectView private ImageView iv_team_logo;
    /**
     * The six fields below come from onCreate, restored from saved state or read from intent
     * extras. Absent extras give 0, null or false.
     */
    private boolean isCaddie;
    private long activityKey;
    private long ballKey;
    private String ballName;
    private String scoreName;
    private TeamActivitySignUp defaultSignup;

    private BallparkAreaAdapter mAreaAdapter;
    private PeopleWithTeeAdapter mPeopleWithTeeAdapter;
    /**
     * Maps an area name to its row position in the area list, so submission can order the two
     * chosen areas as they appear on screen.
     */
    private Map<String, Integer> mChoosedMap = new HashMap<String, Integer>();
    /**
     * Starts as the current time and is replaced only by a date from selectDate that is not in the
     * future. It is sent as the play date.
     */
    private Date createTime = new Date(System.currentTimeMillis());
    /**
     * Tee names from the ball park response, shown in the per-player tee popup. Stays null until a
     * successful load.
     */
    private List<String> mTTaiDataList;


    /**
     * Extra keys here must match those read in onCreate. In caddie mode the submit path reads the
     * name of the sign-up passed here, so caddie launches need a non-null sign-up.
     */
    public static void start(Context ctx, long activityKey, long ballKey, String ballName, String scoreName, TeamActivitySignUp teamActivitySignUp ,boolean isCaddie) {
        Intent intent = new Intent(ctx, CreateActivityScoreRecordActivity.class);
        intent.putExtra("activityKey", activityKey);
        intent.putExtra("ballKey", ballKey);
        intent.putExtra("ballName", ballName);
        intent.putExtra("defaultSignup", teamActivitySignUp);
        intent.putExtra("scoreName", scoreName);
        intent.putExtra("isCaddie", isCaddie);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated screen keeps its values.
        // Missing keys fall back to 0, null or false.
        if (savedInstanceState != null) {
            defaultSignup = savedInstanceState.getParcelable("defaultSignup");
            isCaddie = savedInstanceState.getBoolean("isCaddie");
            activityKey = savedInstanceState.getLong("activityKey");
            ballKey = savedInstanceState.getLong("ballKey");
            ballName = savedInstanceState.getString("ballName");
            scoreName = savedInstanceState.getString("scoreName");
        }else{
            activityKey = getIntent().getLongExtra("activityKey", 0);
            scoreName = getIntent().getStringExtra("scoreName");
            ballKey = getIntent().getLongExtra("ballKey", 0);
            ballName = getIntent().getStringExtra("ballName");
            defaultSignup = getIntent().getParcelableExtra("defaultSignup");
            isCaddie = getIntent().getBooleanExtra("isCaddie" ,false);
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("activityKey", activityKey);
        outState.putLong("ballKey", ballKey);
        outState.putString("ballName", ballName);
        outState.putString("scoreName", scoreName);
        // The sign-up is written only when present. On restore getParcelable then yields null,
        // matching the original state.
        if(defaultSignup != null){
            outState.putParcelable("defaultSignup",defaultSignup);
        }
        outState.putBoolean("isCaddie",isCaddie);
    }

    /**
     * Wires the injected views and depends on the fields onCreate filled in, such as activityKey,
     * scoreName and defaultSignup.
     */
    @InjectInit
    private void init() {
        initTitle("记分");


        // Shows today with zero-padded month and day. selectDate later writes the same pattern but
        // without padding.
        tv_play_date.setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(createTime));

        tv_choose_people.setOnClickListener(this);

        rl_play_date.setOnClickListener(this);

        tv_click_common_record.setOnClickListener(this);

        // Requests the activity background image scaled to a 60dp square, converted to pixels for
        // this screen.
        ImageLoadUtils.loadActivityBG(iv_team_logo, URLUtils.getActivityBackgroundImageUrl(activityKey, ViewUtils.dip2px(this, 60), ViewUtils.dip2px(this, 60)));
        tv_activity_name.setText(scoreName);
        tv_ball_name.setText(ballName);
        //地点列表
        mAreaAdapter = new BallparkAreaAdapter(null, this);
        lv_area.setAdapter(mAreaAdapter);
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles an area. Tapping a chosen area unchooses it and drops its position from
                // the map. Tapping an unchosen one adds it, but only while fewer than two are
                // chosen. With two chosen, a third tap shows an alert anchored to that row's
                // checkbox and returns early, leaving the selection and the button state
                // unchanged.
                if (mAreaAdapter.getChooseList().contains(mAreaAdapter.getDataAt(position))) {
                    mAreaAdapter.getChooseList().remove(mAreaAdapter.getDataAt(position));
                    mChoosedMap.remove(mAreaAdapter.getDataAt(position));
                    mAreaAdapter.notifyDataSetChanged();
                } else {
                    if (mAreaAdapter.getCheckCount() == 2) {
                        CheckBox checkView = (CheckBox) view.findViewById(R.id.checkbox);
                        dismissPopupWindow();
                        showPopupWindow(checkView);
                        return;
                    }

                    mAreaAdapter.addChooseData(mAreaAdapter.getDataAt(position));
                    mChoosedMap.put(mAreaAdapter.getDataAt(position), position);
                }

                // Reached after both removal and addition, so the record button follows the new
                // area count.
                checkInfoComplete();
            }
        });
        //人选列表
        lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int parentPosition, long id) {
                //气泡窗口
                if (chooseTPlatformPopuwindow != null) {
                    chooseTPlatformPopuwindow.dismiss();
                }
                chooseTPlatformPopuwindow = new ChooseTPlatformPopupWindow(view.getContext(), mTTaiDataList, new ChooseTPlatformPopupWindow.OnTPlatformClickListener() {

                    @Override
                    public void onTplatformItemClick(String tPlatformName) {
                        chooseTPlatformPopuwindow.dismiss();
                        // parentPosition is captured from the tap, so the chosen tee is written to
                        // that player's row. Changing the row also re-enables or disables
                        // recording.
                        mPeopleWithTeeAdapter.getDataAt(parentPosition).tTaiwan = tPlatformName;
                        dismissPopupWindow();
                        mPeopleWithTeeAdapter.notifyDataSetChanged();
                        checkInfoComplete();
                    }
                });
                View ancherView = view.findViewById(R.id.ll_choose_t);
                chooseTPlatformPopuwindow.showAtTop(ancherView);
            }
        });

        // The default sign-up pre-fills both the visible player list and the list handed to the
        // chooser as already selected.
        if(defaultSignup != null){
            currentSigupList.add(defaultSignup);
        }

        mPeopleWithTeeAdapter = new PeopleWithTeeAdapter(makeUserScoreBeanList(currentSigupList), this);

        lv_people.setAdapter(mPeopleWithTeeAdapter);

        // Asynchronous; the area list and tee names fill in when the callback returns.
        getBallParkInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers returning from the player chooser, since onResume runs after
        // onActivityResult.
        checkInfoComplete();
    }
    
    private void checkInfoComplete(){
        if (isInfoComplete()) {
            tv_click_common_record.setEnabled(true);
        } else {
            tv_click_common_record.setEnabled(false);
        }
    }

    /**
     * Loads the park for ballKey. With exactly two areas, both are pre-chosen and mapped to
     * positions 0 and 1. With exactly one, it is pre-chosen without a map entry, which the
     * single-area submit path does not need. With more than two, the user must pick. Success and
     * failure both re-run checkInfoComplete.
     */
    private void getBallParkInfo() {
        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
        ballParkAPI.getBallParkInfo(ballKey, new PrintMessageCallback<BallParkInfoResponse>(this) {
            @Override
            public void onSuccess(BallParkInfoResponse result) {
                if (result.isPackSuccess()) {
                    if (result.getBallAreas() != null) {
                        if (result.getBallAreas().size() > 0) {
                            mAreaAdapter.setDataList(result.getBallAreas());
                            if (result.getBallAreas().size() == 2) {
                                mAreaAdapter.addChooseData(result.getBallAreas().get(0));
                                mChoosedMap.put(result.getBallAreas().get(0), 0);

                                mAreaAdapter.addChooseData(result.getBallAreas().get(1));
                                mChoosedMap.put(result.getBallAreas().get(1), 1);
                            }else if(result.getBallAreas().size() == 1){
                                mAreaAdapter.addChooseData(result.getBallAreas().get(0));
                            } else if(result.getBallAreas().size() > 2) {
                                //TODO do nothing
                            }
                        }
                    }
                    // Stored on any successful response, even when the park has no areas.
                    mTTaiDataList = result.gettAll();
                } else {
                    showToast(result.getPackResultMsg());
                }
                checkInfoComplete();
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                checkInfoComplete();
            }
        });
    }

    /**
     * Sign-ups currently chosen, passed to the chooser so it can show them as selected. It is
     * initialised with the instance, so init can add to it.
     */
    private ArrayList<TeamActivitySignUp> currentSigupList = new ArrayList<TeamActivitySignUp>();
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_play_date:
            selectDate();
            break;
        case R.id.tv_choose_people:
            // Passes -1, the default sign-up's user key and time key (0 when there is none), the
            // activity, and the adapter's remaining add limit.
            ChooseTeamActivitySignUpActivity.start(this, REQUEST_CODE_CHOOSE_MATCH_SIGN_UP, -1, defaultSignup != null ? defaultSignup.userKey : 0, activityKey,mPeopleWithTeeAdapter.getMaxAddNumber(),defaultSignup != null ? defaultSignup.timeKey : 0,currentSigupList);
            break;
        case R.id.tv_click_common_record:
            if(mPeopleWithTeeAdapter != null){
                // Stops at the first player without a tee and names that player in the toast, so
                // nothing is sent with a missing tee.
                for(UserScoreBean user : mPeopleWithTeeAdapter.getDataList()){
                    if(TextUtils.isEmpty(user.tTaiwan)){
                        showToast("请选择" + user.userName + "的T台");
                        return;
                    }
                }
            }else{
                return;
            }
            // Copying the list lets the caddie entry be appended without adding a row to the
            // adapter. The beans themselves are shared, so the userType change below also applies
            // to the displayed rows.
            List<SourcedUserScoreBean> dataList = new ArrayList<SourcedUserScoreBean>(mPeopleWithTeeAdapter.getDataList());
            // Caddie mode appends the logged-in user, named from the default sign-up and with tee
            // "0", then marks every entry, players included, as userType 1.
            if(isCaddie){
                SourcedUserScoreBean userScoreBean = new SourcedUserScoreBean();
                userScoreBean.userKey = App.app.getUserId_2();
                userScoreBean.userName = defaultSignup.name;
                userScoreBean.userMobile = UserProvider.getCurrentLoginUser().mobile;
                userScoreBean.tTaiwan = "0";
                dataList.add(userScoreBean );
                for(int i = 0 ; i < dataList.size() ; i ++){
                    dataList.get(i).userType = 1;
                }
            }
            
            String fistArea = null;
            String secondArea = null;
            // Two chosen areas are ordered by their list position. For example, if positions 3 and
            // 1 were chosen in that order, the area at position 1 becomes the first area. One
            // chosen area fills both slots, and none leaves both null.
            if (mAreaAdapter.getChooseList().size() >= 2) {
                if (mChoosedMap.get(mAreaAdapter.getChooseList().get(0)) < mChoosedMap.get(mAreaAdapter.getChooseList().get(1))) {
                    fistArea = mAreaAdapter.getChooseList().get(0);
                    secondArea = mAreaAdapter.getChooseList().get(1);
                } else {
                    fistArea = mAreaAdapter.getChooseList().get(1);
                    secondArea = mAreaAdapter.getChooseList().get(0);
                }
            } else if (mAreaAdapter.getChooseList().size() == 1) {
                fistArea = mAreaAdapter.getChooseList().get(0);
                secondArea = mAreaAdapter.getChooseList().get(0);
            }
            ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
            // On a successful response the screen finishes and the record screen opens for the new
            // score key. Caddie mode also passes the caddie's name. Otherwise the server message
            // is toasted and the screen stays.
            scoreAPI.createScore(App.app.getUserId_2(), ballKey, activityKey, 1, fistArea, secondArea, createTime, dataList, new PrintMessageCallback<CreateScoreResponse>(this) {

                @Override
                public void onSuccess(CreateScoreResponse result) {
                    if (result.isPackSuccess()) {
                        finish();
                        if(isCaddie){
                            ScoreRecordActivity.start(CreateActivityScoreRecordActivity.this, result.getScorekey(), true ,defaultSignup.name,false,-1,false);
                        }else{
                            ScoreRecordActivity.start(CreateActivityScoreRecordActivity.this, result.getScorekey(), false ,null,false,-1,false);
                        }
                       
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_CHOOSE_MATCH_SIGN_UP:
            // Merges the chooser's result with the current rows. Sign-ups with user key 0 are
            // matched to old rows by time key, and others by user key. Matched rows are kept with
            // their chosen tee; unmatched sign-ups become new rows with a tee defaulted by sex.
            // For example, old rows A (tee set) and C, with chooser result A and B, give rows A
            // (tee kept) then B (default tee). C is dropped.
            if (resultCode == RESULT_OK) {
                List<TeamActivitySignUp> chooseDataList = ChooseTeamActivitySignUpActivity.getResult(data);
                List<TeamActivitySignUp> resuleSignList = new ArrayList<TeamActivitySignUp>();
                List<SourcedUserScoreBean> oldScorePeopleList = mPeopleWithTeeAdapter.getDataList();
                List<SourcedUserScoreBean> newScorePeopleList = new ArrayList<SourcedUserScoreBean>();
                for(int i = 0 ; i < chooseDataList.size() ; i ++){
                    boolean isPreviousUser = false;
                    for(int j = 0 ; j < oldScorePeopleList.size() ; j ++){
                        if(chooseDataList.get(i).userKey ==0){
                            if(chooseDataList.get(i).timeKey == oldScorePeopleList.get(j).timeKey){
                                newScorePeopleList.add(oldScorePeopleList.get(j));
                                isPreviousUser = true;
                                break;
                            }
                        }else{
                            if(chooseDataList.get(i).userKey == oldScorePeopleList.get(j).userKey){
                                newScorePeopleList.add(oldScorePeopleList.get(j));
                                isPreviousUser = true;
                                break;
                            }
                        }  
                    }
                    if(!isPreviousUser){
                        resuleSignList.add(chooseDataList.get(i));
                    }
                }
                // The full chooser result becomes the preselection for the next chooser launch.
                currentSigupList.clear();
                currentSigupList.addAll(chooseDataList);
                if (mPeopleWithTeeAdapter != null) {
                    mPeopleWithTeeAdapter.removeAll();
                    mPeopleWithTeeAdapter.addDataListAtLast(newScorePeopleList);
                    mPeopleWithTeeAdapter.addDataListAtLast(makeUserScoreBeanList(resuleSignList));
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Alert shown when a third area is tapped. measure(0, 0) lets the content report its natural
     * size, which sizes the window. The x offset shifts the popup left by how much its width
     * exceeds the space right of the anchor minus 63dp, then by half the anchor width, plus 10px.
     * For example, a 200px popup, a 1080px width, an anchor at x 900 and 63dp equal to 189px give
     * i = 209, and a 60px anchor gives an offset of -229.
     */
    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.toast_show_alert, null);
        contentView.measure(0, 0);
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(contentView.getMeasuredWidth());
        mPopWindow.setHeight(contentView.getMeasuredHeight());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int i = (int) (mPopWindow.getWidth() - (width - v.getX() - Handler_System.dip2px(63)));
        mPopWindow.showAsDropDown(v, -i - v.getWidth() / 2 + 10, 0);
    }

    /**
     * Clears the reference only when the popup is showing; a popup that is not showing stays
     * referenced until it is replaced.
     */
    private void dismissPopupWindow() {
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
                mPopWindow = null;
            }
        }
    }

    /**
     * True when the park has exactly one area and it is chosen, or when two areas are chosen and
     * every player has a tee. Zero areas, or one chosen out of several, gives false. In the
     * two-area case an empty player list passes; the single-area case does not look at tees, but
     * submission still checks them.
     */
    public boolean isInfoComplete() {
        if (mAreaAdapter.getCheckCount() == 1 && mAreaAdapter.getDataList().size() == 1) {
            return true;
        } else if (mAreaAdapter.getCheckCount() == 2) {
            for(UserScoreBean user : mPeopleWithTeeAdapter.getDataList()){
                if(TextUtils.isEmpty(user.tTaiwan)){
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    

    /**
     * A date after the current moment is rejected with a toast and leaves createTime unchanged. An
     * accepted date replaces createTime, and the label is built from the dialog's year, month and
     * day values as given.
     */
    public void selectDate() {

        ChooseWheelDateDialog.newInstance(null).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {

            @Override
            public void onDateChoose(String dateStr, int year, int month, int day, Date date,DialogInterface dialog) {
                dialog.dismiss();
                if(date.after(new Date(System.currentTimeMillis()))){
                    showToast("打球时间只能在今天之前");
                } else  {
                    createTime = date;
                    tv_play_date.setText(year + "年" + month + "月" + day + "日");
                }
            }
        }).show(getSupportFragmentManager(), "choose_date");
    }
    /**
     * Builds one score row per sign-up, copying identity, contact and handicap-related fields plus
     * the time key. The tee defaults by sex: the female constant gets one tee name and any other
     * value the other. An empty input gives an empty list.
     */
    private List<SourcedUserScoreBean> makeUserScoreBeanList(List<TeamActivitySignUp> teamActivitySignUps){
        ArrayList<SourcedUserScoreBean> userScoreBeanArrayList= new ArrayList<SourcedUserScoreBean>();
        for(int i = 0 ; i < teamActivitySignUps.size() ;i ++){
            TeamActivitySignUp teamActivitySignUp = teamActivitySignUps.get(i);
            SourcedUserScoreBean userScoreBean = new SourcedUserScoreBean();
            userScoreBean.userKey = teamActivitySignUp.userKey;
            userScoreBean.userName = teamActivitySignUp.name;
            userScoreBean.userMobile = teamActivitySignUp.mobile;
            userScoreBean.almost =  teamActivitySignUp.almost;
            userScoreBean.sex = teamActivitySignUp.sex;
            userScoreBean.timeKey = teamActivitySignUp.timeKey;
            if(teamActivitySignUp.sex == TeamActivitySignUp.SEX_FEMALE){
                userScoreBean.tTaiwan = "红T";
            }else{
                userScoreBean.tTaiwan = "蓝T";
            }
            userScoreBeanArrayList.add(userScoreBean);
        }
        return userScoreBeanArrayList;
    }
    /**
     * Alert popup from showPopupWindow, set to null by dismissPopupWindow once closed.
     */
    private PopupWindow mPopWindow;
    /**
     * Tee chooser for the player row most recently tapped; each new tap replaces it.
     */
    private ChooseTPlatformPopupWindow chooseTPlatformPopuwindow;
}
