/*
 * Runs the live scorecard for one golf round. After the score service returns the players'
 * per-hole records, each pager position is treated as a hole index, and checking the title
 * checkbox slides in a table split into two row groups. Edits reported by the page adapter go to a
 * background SaveScoreThread. The save button either stores the scores or ends the round through
 * ScoreFunc, depending on whether all holes are filled and whether the table panel is open. The
 * resolved scoring mode, the region names and the current page are shared by the pager callback,
 * the table builder and the save path, and most of that state only exists after the first load
 * succeeds.
 */
package com.dalmeno.golf.gui.score.record;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FinishScoreResponse;
import com.dalmeno.golf.bean.GetHoleNameAndPolesResponse;
import com.dalmeno.golf.bean.Score;
import com.dalmeno.golf.bean.ScoreListResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.ScoreFunc;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.ReleaseToCommunityActivity;
import com.dalmeno.golf.gui.score.SaveScoreThread;
import com.dalmeno.golf.gui.score.ScoreHistoryCard;
import com.dalmeno.golf.gui.score.caddie.CaddieScoreFinishNoRewardActivity;
import com.dalmeno.golf.gui.score.caddie.CaddieScoreFinishRewardActivity;
import com.dalmeno.golf.gui.score.record.adapter.BaseScoreRecordAdapter;
import com.dalmeno.golf.gui.score.record.adapter.ScoreRecordAdapter;
import com.dalmeno.golf.gui.score.record.adapter.ScoreRecordSimpleAdapter;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.DialogUtil.TipAlertDialogCallBack;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.ChooseRegionPopuwindow;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The injected layout fills the annotated view fields, and the fields bound with OnClick route
 * their taps to onViewClick. The class implements the checkbox, adapter and pager listener
 * interfaces itself, so panel toggles, region choosers, score edits and page changes all arrive
 * here.
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_score_record)
public class ScoreRecordActivity extends BasicActivity implements CompoundButton.OnCheckedChangeListener,
        BaseScoreRecordAdapter.OnScoreRecordListener, ViewPager.OnPageChangeListener {

    /**
     * This constant is used for two checks. A round with this many players or fewer gets the
     * simple adapter. fillData only draws the table when its row count (players plus the hole row
     * and the par row) is above it, which holds as soon as one player exists.
     */
    private static final int DEFAULT_ROW_NUM = 2;
    /**
     * Poor-bar mode shows each scored hole as its distance from par, and total-bar mode shows the
     * raw stroke count (see setPoleView). The same values are read from and written to each
     * record's scoreModel.
     */
    public static final int MODE_POOR_BAR = 0;
    public static final int MODE_TOTAL_BAR = 1;

    /**
     * <ul>
     * <li>记分数据key</li>
     * </ul>
     */
    private static final String KEY_SCORE = "scoreKey";
    /**
     * <ul>
     * <li>是否是球童模式</li>
     * </ul>
     */
    private static final String KEY_IS_CADDIE = "isCaddie";
    /**
     * <ul>
     * <li>被球童所服务的用户名</li>
     * </ul>
     */
    private static final String KEY_PLAYER_USER_NAME = "playerUserName";
    /**
     * <ul>
     * <li>是否处于修改记分状态</li>
     * </ul>
     */
    private static final String KEY_EDITABLE = "isUpdateScore";
    /**
     * <ul>
     * <li>初始洞</li>
     * </ul>
     */
    private static final String KEY_INIT_HOLE_INDEX = "initHoleIndex";
    /**
     * <ul>
     * <li>是否反转求余</li>
     * </ul>
     */
    private static final String KEY_IS_REVERSED = "isReversed";
    /**
     * <ul>
     * <li>记分模式，-1 为按记分数据</li>
     * </ul>
     */
    private static final String KEY_MODE = "mode";

    /**
     * <ul>
     * <li>记分界面</li>
     * </ul>
     */
    public static void start(Context context, long scoreKey, boolean isCaddie,
            String playerUserName, boolean isUpdateScore, int initHoleIndex, boolean isReversed) {
        // A mode of -1 tells init to take the mode from the first player's stored record.
        start(context, scoreKey, isCaddie, playerUserName, isUpdateScore, initHoleIndex, isReversed, -1);
    }

    /**
     * <ul>
     * <li>记分界面，mode 为 MODE_POOR_BAR 或 MODE_TOTAL_BAR</li>
     * </ul>
     */
    public static void start(Context context, long scoreKey, boolean isCaddie,
            String playerUserName, boolean isUpdateScore, int initHoleIndex, boolean isReversed,
            int mode) {
        // Each argument travels under the same key that onCreate reads and onSaveInstanceState
        // writes, so all three places must keep using these constants.
        Intent intent = new Intent(context, ScoreRecordActivity.class);
        intent.putExtra(KEY_SCORE, scoreKey);
        intent.putExtra(KEY_IS_CADDIE, isCaddie);
        intent.putExtra(KEY_EDITABLE, isUpdateScore);
        intent.putExtra(KEY_PLAYER_USER_NAME, playerUserName);
        intent.putExtra(KEY_INIT_HOLE_INDEX, initHoleIndex);
        intent.putExtra(KEY_IS_REVERSED, isReversed);
        intent.putExtra(KEY_MODE, mode);
        context.startActivity(intent);
    }

    /**
     * Its checked state is the single open/closed flag for the table panel. The back button, the
     * panel itself, the table cells and the load path all open or close the panel by toggling this
     * box, never by touching the panel directly.
     */
    @InjectView
    private CheckBox title_cb;

    /**
     * The back icon mirrors onBackPressed: it closes an open panel first, otherwise it finishes
     * the screen.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private View iv_back;

    /**
     * The sliding panel that holds the full table; tapping it closes it again.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private View ll_score_info;

    /**
     * Its label follows state: "完成" in update mode or once every hole is filled, "结束记分" while the
     * panel is open, and "保存" otherwise. Every press goes to doSaveScore, whose branches follow
     * the same two conditions.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private TextView tv_click_save;

    /**
     * Row container for the first group of table columns (a name column and data indexes 0 to 8);
     * second_nine_hole receives the remaining columns.
     */
    @InjectView
    private LinearLayout first_nine_hole;

    @InjectView
    private LinearLayout second_nine_hole;

    /**
     * Page positions are used directly as indexes into the per-hole lists, so the same number
     * serves as a page, a hole index and, shifted by one or two, a table column.
     */
    @InjectView
    private ViewPager viewPager;

    /**
     * Shows region1 of the first player and opens the region chooser for the first half of the
     * holes; second_region does the same for region2 and the second half.
     */
    @InjectView
    private CheckBox fisrt_region;

    @InjectView
    private CheckBox second_region;

    /**
     * One field serves both region choosers. It is set when a chooser opens and cleared by that
     * chooser's dismiss listener.
     */
    private ChooseRegionPopuwindow chooseRegionPopuwindow;

    /**
     * The list handed both to the adapter and to SaveScoreThread at load time; null until the load
     * succeeds, which the panel toggle checks.
     */
    private List<UserScoreBean> scoreBeanList;

    /**
     * Region names offered by the choosers; while null, checking a region box opens nothing.
     */
    private List<String> ballAreas;

    /**
     * Previous and next buttons step the pager by one page once an adapter with pages exists.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private View last;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private View next;

    /**
     * Caddie mode changes the save outcomes: a plain save posts a refresh event and closes, and
     * ending the round leads to a reward screen instead of community sharing.
     */
    private boolean isCaddie;

    /**
     * Name of the player the caddie serves; it is only passed on to the caddie finish screens.
     */
    private String playerUserName;

    /**
     * <ul>
     * <li>引导页</li>
     * </ul>
     */
    @InjectView
    private View score_record_guide1;

    /**
     * <ul>
     * <li>引导页</li>
     * </ul>
     */
    @InjectView
    private View score_record_guide2;

    /**
     * Created only inside the load callback, so onPause, onDestroy and onDataChanged all check it
     * for null.
     */
    private SaveScoreThread saveScoreThread;

    /**
     * Identifies the round for the load, finish and last-position calls; -1 when the intent lacks
     * it.
     */
    private long scoreKey;

    /**
     * A negative value means unresolved, and init then copies the first player's scoreModel into
     * it. changeMode toggles it, and doSaveScore writes it back into every record.
     */
    private int mode;

    /**
     * <ul>
     * <li>赛事信息</li>
     * </ul>
     */
    private Score score;

    /**
     * Shows the current mode's name and switches the mode when tapped.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private TextView mode_flag;

    /**
     * <ul>
     * <li>是否处于修改记分状态中</li>
     * </ul>
     */
    private boolean isUpdateScore;

    /**
     * fillData shows either this legend or poo_bar_info, depending on the mode.
     */
    @InjectView
    private View total_bar_info;

    @InjectView
    private View poo_bar_info;

    /**
     * <ul>
     * <li>在ViewPager中的初始Item</li>
     * </ul>
     */
    private int initHoleIndex;

    /**
     * <ul>
     * <li>是否反转初始Item 求余</li>
     * </ul>
     */
    private boolean isReversed;

    /**
     * Null until the load succeeds; the click, save and mode handlers that can run earlier check
     * for null.
     */
    private BaseScoreRecordAdapter<?> scoreRecordBaseAdapter;

    /**
     * Shows the region name for the half of the course the current page belongs to, set in
     * onPageSelected.
     */
    @InjectView
    private TextView tv_current_region;

    /**
     * On recreation the launch values come from saved state; otherwise they come from the intent,
     * where scoreKey, initHoleIndex and mode default to -1. init reads these fields, so they have
     * to be set before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            scoreKey = savedInstanceState.getLong(KEY_SCORE);
            isCaddie = savedInstanceState.getBoolean(KEY_IS_CADDIE);
            playerUserName = savedInstanceState.getString(KEY_PLAYER_USER_NAME);
            isUpdateScore = savedInstanceState.getBoolean(KEY_EDITABLE);
            initHoleIndex = savedInstanceState.getInt(KEY_INIT_HOLE_INDEX);
            isReversed = savedInstanceState.getBoolean(KEY_IS_REVERSED);
            mode = savedInstanceState.getInt(KEY_MODE, -1);
        } else {
            scoreKey = getIntent().getLongExtra(KEY_SCORE, -1);
            isCaddie = getIntent().getBooleanExtra(KEY_IS_CADDIE, false);
            playerUserName = getIntent().getStringExtra(KEY_PLAYER_USER_NAME);
            isUpdateScore = getIntent().getBooleanExtra(KEY_EDITABLE, false);
            initHoleIndex = getIntent().getIntExtra(KEY_INIT_HOLE_INDEX, -1);
            isReversed = getIntent().getBooleanExtra(KEY_IS_REVERSED, false);
            mode = getIntent().getIntExtra(KEY_MODE, -1);
        }
    }

    /**
     * Writes the same fields under the same keys that onCreate reads, so a recreated screen
     * reopens the same round, role and starting hole.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_SCORE, scoreKey);
        outState.putBoolean(KEY_IS_CADDIE, isCaddie);
        outState.putString(KEY_PLAYER_USER_NAME, playerUserName);
        outState.putBoolean(KEY_EDITABLE, isUpdateScore);
        outState.putInt(KEY_INIT_HOLE_INDEX, initHoleIndex);
        outState.putBoolean(KEY_IS_REVERSED, isReversed);
        // The saved mode is the resolved or toggled one, so a recreated screen keeps it instead of
        // reading it again from the records.
        outState.putInt(KEY_MODE, mode);
    }

    /**
     * Binds the checkbox and pager listeners, hides the panel, adjusts the button for update mode,
     * shows the guide if due, and then requests the round's records; everything that needs data
     * happens in the success callback. If the request fails, the screen stays open without an
     * adapter, so the pager, the save button and the table do nothing.
     */
    @InjectInit
    private void init() {
        setMenuVisible(false);
        viewPager.addOnPageChangeListener(this);
        title_cb.setOnCheckedChangeListener(this);
        fisrt_region.setOnCheckedChangeListener(this);
        second_region.setOnCheckedChangeListener(this);
        // The panel starts hidden with a translucent background; only the title checkbox listener
        // makes it visible.
        ll_score_info.setBackgroundResource(R.color.black_transparent_50);
        ll_score_info.setVisibility(View.GONE);
        if (isUpdateScore) {
            // In update mode the button says "完成" for the whole visit, because every later label
            // change checks isUpdateScore first.
            tv_click_save.setText("完成");
        }
        initGuide();
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        // Loads the current user's view of this round: round info, one record per player, region
        // names and the autosave interval.
        scoreAPI.getOperationScoreList(App.app.getUserId_2(), scoreKey,
                new Callback<ScoreListResponse>() {

                    @Override
                    public void onSuccess(ScoreListResponse result) {
                        // A rejected response shows the server's message and closes the screen. An
                        // empty player list closes it silently, because later steps read the first
                        // player's record.
                        if (result.isPackSuccess()) {
                            score = result.getScore();
                            scoreBeanList = result.getList();
                            ballAreas = result.getBallAreas();
                            if (scoreBeanList != null && !scoreBeanList.isEmpty()) {
                                // Unless the caller asked for a mode, the scoring mode is read
                                // from the first player's record and applies to everyone.
                                if (mode < 0) {
                                    mode = scoreBeanList.get(0).scoreModel;
                                }
                                // Example: one or two players get ScoreRecordSimpleAdapter; three
                                // or more get ScoreRecordAdapter. Both receive the same list and
                                // the resolved mode.
                                if (scoreBeanList.size() <= DEFAULT_ROW_NUM) {
                                    scoreRecordBaseAdapter = new ScoreRecordSimpleAdapter(
                                            scoreBeanList, mode);
                                } else {
                                    scoreRecordBaseAdapter = new ScoreRecordAdapter(scoreBeanList, mode);
                                }
                                setModeInfo();
                            } else {
                                finish();
                                return;
                            }
                            // The activity receives score edits and the all-holes-filled event.
                            // The mode is set again after construction, before the pager gets the
                            // adapter.
                            scoreRecordBaseAdapter.setOnScoreRecordListener(ScoreRecordActivity.this);
                            scoreRecordBaseAdapter.setMode(mode);
                            viewPager.setAdapter(scoreRecordBaseAdapter);
                            // The pager reports no selection for the page it opens on: the first
                            // hole's title is set here.
                            onPageSelected(viewPager.getCurrentItem());

                            // The response interval is multiplied by 1000 and passed to the thread
                            // together with the shared list it saves.
                            saveScoreThread = new SaveScoreThread(result.getInterval() * 1000,
                                    scoreBeanList);

                            // An explicit starting hole wins, then the last position stored for
                            // this user and round, and with neither the table panel opens by
                            // itself. Example: initHoleIndex 2 with isReversed lands on page 11.
                            int initItemPosition = getInitIndex(isReversed, initHoleIndex);
                            if (initItemPosition >= 0) {
                                viewPager.setCurrentItem(initItemPosition);
                            } else {
                                int lastPosition = AppConfigs.getLastScorePosition(
                                        ScoreRecordActivity.this, App.app.getUserId_2(), scoreKey);
                                if (lastPosition < 0) {
                                    // Checking the box fires onCheckedChanged, which fills the
                                    // table and slides the panel in.
                                    title_cb.setChecked(true);
                                } else {
                                    viewPager.setCurrentItem(lastPosition);
                                }
                            }
                        } else {
                            // Shows the server's message and closes the screen.
                            Toast.makeText(ScoreRecordActivity.this, result.getPackResultMsg(),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFail() {
                        // The screen stays open after this toast with no data, so most controls do
                        // nothing until it is reopened.
                        Toast.makeText(ScoreRecordActivity.this, "获取计分信息失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open table panel and only leaves the screen when the panel is
        // already closed.
        if (title_cb.isChecked()) {
            hideCurrentScoreInfo();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Click router for every view bound with OnClick; ids not listed are ignored.
     */
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (title_cb.isChecked()) {
                    hideCurrentScoreInfo();
                } else {
                    finish();
                }
                break;
            case R.id.tv_click_save:
                // Saving or ending the round, depending on the panel state and whether all holes
                // are filled.
                doSaveScore();
                break;
            case R.id.mode_flag:
                changeMode();
                break;
            case R.id.last:
                if (scoreRecordBaseAdapter != null && scoreRecordBaseAdapter.getCount() > 0) {
                    // ViewPager clamps the requested index to the page range, so pressing at the
                    // first or last page stays where it is.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.next:
                if (scoreRecordBaseAdapter != null && scoreRecordBaseAdapter.getCount() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.ll_score_info:
                // Tapping the panel background closes the panel through the title checkbox.
                hideCurrentScoreInfo();
                break;

        }
    }

    /**
     * Swaps between the two modes and updates the label, then passes the mode to the adapter. Any
     * other value is left unchanged but still passed on. The table is not rebuilt here, so an open
     * panel shows the new mode the next time fillData runs.
     */
    private void changeMode() {
        if (mode == MODE_POOR_BAR) {
            mode = MODE_TOTAL_BAR;
            setModeInfo();
        } else if (mode == MODE_TOTAL_BAR) {
            mode = MODE_POOR_BAR;
            setModeInfo();
        }
        if (scoreRecordBaseAdapter != null) {
            scoreRecordBaseAdapter.setMode(mode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the save thread that the screen is going into the background.
        if (saveScoreThread != null) {
            saveScoreThread.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveScoreThread != null) {
            // quitSafely only exists from JELLY_BEAN_MR2, so older releases fall back to quit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                saveScoreThread.quitSafely();
            } else {
                saveScoreThread.quit();
            }
        }
    }

    /**
     * One handler serves three checkboxes: the title box opens or closes the panel, and each
     * region box opens or closes a chooser popup.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.title_cb:
                if (isChecked) {
                    // Without loaded records the box changes state but nothing is shown.
                    if (scoreBeanList != null) {
                        ll_score_info.setVisibility(View.VISIBLE);
                        fillData(first_nine_hole, second_nine_hole, scoreBeanList);
                        // Slides the panel in from one panel height above its place down to 0 over
                        // 500 ms, after the table is rebuilt so it appears filled.
                        ObjectAnimator.ofFloat(ll_score_info, "translationY",
                                -ll_score_info.getHeight(), 0.0F).setDuration(500).start();
                        if (!isUpdateScore) {
                            // With the panel open the button ends the round, which matches the
                            // branches doSaveScore takes while title_cb is checked.
                            tv_click_save.setText("结束记分");
                        }
                    }
                } else {
                    // Closing only slides the panel up by its own height; its visibility stays
                    // VISIBLE.
                    ObjectAnimator exitObjectAnimator = ObjectAnimator.ofFloat(ll_score_info,
                            "translationY", 0.0F, -ll_score_info.getHeight());
                    exitObjectAnimator.setDuration(500).start();
                    // Once the panel closes, the label goes back to done or save, depending on
                    // whether the adapter reports every hole changed.
                    if (!isUpdateScore && scoreRecordBaseAdapter != null) {
                        if (scoreRecordBaseAdapter.isAllHoleChanged()) {
                            tv_click_save.setText("完成");
                        } else {
                            tv_click_save.setText("保存");
                        }
                    }
                }
                break;
            case R.id.fisrt_region:
                // Checking opens the popup with the current region preselected. Picking a region
                // dismisses the popup and asks for confirmation in changeRegion1. Dismissing by
                // any route unchecks the box and clears the shared field.
                if (ballAreas != null) {
                    if (buttonView.isChecked()) {
                        chooseRegionPopuwindow = new ChooseRegionPopuwindow(this, ballAreas,
                                fisrt_region.getText().toString());
                        chooseRegionPopuwindow
                                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // Unchecking here runs this handler again while the field
                                        // still holds the popup.
                                        buttonView.setChecked(false);
                                        chooseRegionPopuwindow = null;
                                    }
                                });
                        chooseRegionPopuwindow
                                .setOnDataChooseListener(new OnDataChooseListener<String, ChooseRegionPopuwindow>() {
                                    @Override
                                    public void onDataChoose(String data, ChooseRegionPopuwindow t) {
                                        t.dismiss();
                                        changeRegion1(data);
                                    }
                                });
                        chooseRegionPopuwindow.show(fisrt_region);
                    } else if (chooseRegionPopuwindow != null) {
                        chooseRegionPopuwindow.dismiss();
                    }
                }
                break;
            case R.id.second_region:
                if (ballAreas != null) {
                    if (buttonView.isChecked()) {
                        // Same flow as the first region box, but it feeds changeRegion2 and starts
                        // from second_region's text.
                        chooseRegionPopuwindow = new ChooseRegionPopuwindow(this, ballAreas,
                                second_region.getText().toString());
                        chooseRegionPopuwindow
                                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        buttonView.setChecked(false);
                                        chooseRegionPopuwindow = null;
                                    }
                                });
                        chooseRegionPopuwindow
                                .setOnDataChooseListener(new OnDataChooseListener<String, ChooseRegionPopuwindow>() {
                                    @Override
                                    public void onDataChoose(String data, ChooseRegionPopuwindow t) {
                                        t.dismiss();
                                        changeRegion2(data);
                                    }
                                });
                        chooseRegionPopuwindow.show(second_region);
                    } else if (chooseRegionPopuwindow != null) {
                        chooseRegionPopuwindow.dismiss();
                    }
                }
                break;

        }
    }

    /**
     * After the user confirms, fetches hole names and pars for the chosen region of this course
     * and rewrites the first half of every player's hole lists. A response whose lists have the
     * wrong length fails with a toast and leaves the data as it was.
     */
    private void changeRegion1(final String region) {
        DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "确定切换打球区吗？该区切换前的记分数据会被清空。",
                new TipAlertDialogCallBack() {

                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
                        // Uses the course key from the round info loaded in init.
                        ballParkAPI.getHoleNameAndPoles(score.ballKey, region,
                                new Callback<GetHoleNameAndPolesResponse>() {

                                    @Override
                                    public void onSuccess(GetHoleNameAndPolesResponse result) {
                                        if (!result.isPackSuccess()) {
                                            Toast.makeText(ScoreRecordActivity.this,
                                                    result.getPackResultMsg(), Toast.LENGTH_SHORT)
                                                    .show();
                                        } else {
                                            List<Integer> holeNames = result.getHoleNames();
                                            List<Integer> standardPoles = result.getPoles();
                                            List<UserScoreBean> dataList = scoreRecordBaseAdapter
                                                    .getDataList();
                                            // The first half is half of the first player's par
                                            // list. Example: 18 entries give count 9, so the
                                            // response must carry exactly 9 names and 9 pars,
                                            // written to indexes 0 to 8.
                                            int count = dataList.get(0).standardlever.size() / 2;
                                            if (holeNames == null || holeNames.size() != count
                                                    || standardPoles == null
                                                    || standardPoles.size() != count) {
                                                Toast.makeText(ScoreRecordActivity.this, "切换区域失败",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                for (int i = 0; i < dataList.size(); i++) {
                                                    UserScoreBean scoreBean = dataList.get(i);
                                                    // Every player gets the new region, because all
                                                    // records share one set of holes and pars.
                                                    scoreBean.region1 = region;
                                                    for (int j = 0; j < count; j++) {
                                                        // -1 marks a hole as unscored, which fillData draws
                                                        // as an empty cell. The pushrod and onthefairway
                                                        // values are reset to -1 as well, so the half
                                                        // restarts blank.
                                                        scoreBean.poleNumber.set(j, -1);
                                                        scoreBean.standardlever.set(j,
                                                                standardPoles.get(j));
                                                        // Hole names are stored as strings built from the
                                                        // returned integers.
                                                        scoreBean.poleNameList.set(j, ""
                                                                + String.valueOf(holeNames.get(j)));
                                                        scoreBean.pushrod.set(j, -1);
                                                        scoreBean.onthefairway.set(j, -1);
                                                    }
                                                }
                                                // Refresh order: rebuild the table, schedule a save,
                                                // update the title and region label for the current
                                                // page, then redraw the pager pages.
                                                fillData(first_nine_hole, second_nine_hole,
                                                        dataList);
                                                onDataChanged();
                                                onPageSelected(viewPager.getCurrentItem());
                                                scoreRecordBaseAdapter.notifyDataSetChanged();
                                                Toast.makeText(ScoreRecordActivity.this, "切换区域成功",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        Toast.makeText(ScoreRecordActivity.this, "切换区域失败",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Same flow as changeRegion1, but it rewrites region2 and the second half of each player's
     * lists.
     */
    private void changeRegion2(final String region) {
        DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "确定切换打球区吗？该区切换前的记分数据会被清空。",
                new TipAlertDialogCallBack() {

                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
                        ballParkAPI.getHoleNameAndPoles(score.ballKey, region,
                                new Callback<GetHoleNameAndPolesResponse>() {

                                    @Override
                                    public void onSuccess(GetHoleNameAndPolesResponse result) {
                                        if (!result.isPackSuccess()) {
                                            Toast.makeText(ScoreRecordActivity.this,
                                                    result.getPackResultMsg(), Toast.LENGTH_SHORT)
                                                    .show();
                                        } else {
                                            List<Integer> holeNames = result.getHoleNames();
                                            List<Integer> standardPoles = result.getPoles();
                                            List<UserScoreBean> dataList = scoreRecordBaseAdapter
                                                    .getDataList();
                                            // count marks where the second half begins, using the
                                            // first player's list length.
                                            int count = dataList.get(0).standardlever.size() / 2;
                                            if (holeNames == null || holeNames.size() != count
                                                    || standardPoles == null
                                                    || standardPoles.size() != count) {
                                                Toast.makeText(ScoreRecordActivity.this, "切换区域失败",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                for (int i = 0; i < dataList.size(); i++) {
                                                    UserScoreBean scoreBean = dataList.get(i);
                                                    scoreBean.region2 = region;
                                                    // Example with 18 entries: count is 9, so j runs
                                                    // from 9 to 17 and reads response index j - 9; list
                                                    // index 12 takes the fourth returned name and par.
                                                    for (int j = count; j < scoreBean.standardlever
                                                            .size(); j++) {
                                                        scoreBean.poleNumber.set(j, -1);
                                                        scoreBean.standardlever.set(j,
                                                                standardPoles.get(j - count));
                                                        scoreBean.poleNameList.set(j, ""
                                                                + String.valueOf(holeNames.get(j
                                                                        - count)));
                                                        scoreBean.pushrod.set(j, -1);
                                                        scoreBean.onthefairway.set(j, -1);
                                                    }
                                                }
                                                fillData(first_nine_hole, second_nine_hole,
                                                        dataList);
                                                // Same refresh order as in changeRegion1.
                                                onDataChanged();
                                                onPageSelected(viewPager.getCurrentItem());
                                                scoreRecordBaseAdapter.notifyDataSetChanged();
                                                Toast.makeText(ScoreRecordActivity.this, "切换区域成功",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        Toast.makeText(ScoreRecordActivity.this, "切换区域失败",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The adapter calls this once every hole has a score; outside update mode the button switches
     * to the finishing label.
     */
    @Override
    public void onAllHoleChanged() {
        if (!isUpdateScore) {
            tv_click_save.setText("完成");
        }
    }

    /**
     * Each edit from the adapter or from a region change is passed to the save thread. Before the
     * load there is no thread, and the edit is not passed on.
     */
    @Override
    public void onDataChanged() {
        if (saveScoreThread != null) {
            saveScoreThread.onScoreChange();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Sets the title from the adapter's par and hole name, stores the page as the resume position,
     * and shows the region for that half. Example: hole name "7" with par 4 gives "7 Hole  PAR 4";
     * a par of 0 or an empty name gives "Unknow".
     */
    @Override
    public void onPageSelected(int position) {
        int standardLevel = scoreRecordBaseAdapter.getStandardLevelOfHole(position);
        String holeName = scoreRecordBaseAdapter.getHoleNameAt(position);
        if (standardLevel <= 0 || TextUtils.isEmpty(holeName)) {
            title_cb.setText("Unknow");
        } else {
            title_cb.setText(holeName + " Hole" + "  " + "PAR" + " " + standardLevel);
        }
        // Position 0 is never stored, so returning to the first hole keeps whatever position was
        // stored earlier.
        if (position > 0) {
            AppConfigs.saveLastScorePosition(ScoreRecordActivity.this, App.app.getUserId_2(),
                    scoreKey, position);
        }
        UserScoreBean userScoreBean = scoreRecordBaseAdapter.getDataList().get(0);
        // Pages from half of the first player's par count onward belong to region2; with 18
        // entries that is pages 9 to 17.
        if (position >= userScoreBean.standardlever.size() / 2) {
            tv_current_region.setText(userScoreBean.region2);
        } else {
            tv_current_region.setText(userScoreBean.region1);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * <ul>
     * <li>保存或提交成绩</li>
     * </ul>
     */
    private void doSaveScore() {
        // Nothing can be saved until the records have loaded.
        if (scoreRecordBaseAdapter == null) {
            return;
        }
        // The current mode is stamped into every record before saving, so a mode toggled on this
        // screen is kept with the scores.
        List<UserScoreBean> dataList = scoreRecordBaseAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).scoreModel = mode;
        }
        // A successful save leads to one of three outcomes. With holes left and the panel closed,
        // it is a plain save. A caddie with holes left and the panel open must confirm before the
        // round ends. In every other case the round is ended through finishScore at once. The open
        // panel is what turns the button into an end-of-round action.
        ScoreFunc.saveScore(App.app.getUserId_2(), scoreRecordBaseAdapter.getDataList(),
                new Callback<CommonResponse>() {

                    @Override
                    public void onSuccess(CommonResponse result) {
                        if (result.isPackSuccess()) {
                            if (!scoreRecordBaseAdapter.isAllHoleChanged()
                                    && !title_cb.isChecked()) {
                                // A caddie's plain save posts a RefreshEntity on the default
                                // EventBus and closes; a player's save closes and opens the score
                                // history.
                                if (isCaddie) {
                                    EventBus.getDefault().post(new RefreshEntity(19));
                                    finish();
                                } else {
                                    finish();
                                    ScoreHistoryCard.start(ScoreRecordActivity.this);
                                    showToast("记分保存成功");
                                }
                            } else if (isCaddie && !scoreRecordBaseAdapter.isAllHoleChanged()) {
                                // Confirmation is only asked of caddies; a player with holes left
                                // and the panel open goes straight to finishScore below.
                                DialogUtil.createTipAlertDialog(ScoreRecordActivity.this, "提示",
                                        "您尚未完成所有成绩录入，是否确定结束记分？", new TipAlertDialogCallBack() {

                                            @Override
                                            public void onPositiveButtonClick(DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                                ScoreFunc.finishScore(App.app.getUserId_2(),
                                                        scoreKey,
                                                        new Callback<FinishScoreResponse>() {

                                                            @Override
                                                            public void onSuccess(
                                                                    FinishScoreResponse result) {
                                                                // Closes only when the server accepts the finish;
                                                                // otherwise its message is shown and the screen
                                                                // stays.
                                                                if (result.isPackSuccess()) {
                                                                    showToast("记分完成");
                                                                    finish();
                                                                } else {
                                                                    showToast(result
                                                                            .getPackResultMsg());
                                                                }
                                                            }

                                                            @Override
                                                            public void onFail() {
                                                                showToast("记分保存失败");
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onNegativeButtonClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                // The round ends straight away here: all holes are filled, or a
                                // player ended it from the open panel.
                                ScoreFunc.finishScore(App.app.getUserId_2(), scoreKey,
                                        new Callback<FinishScoreResponse>() {

                                            @Override
                                            public void onSuccess(FinishScoreResponse result) {
                                                if (result.isPackSuccess()) {
                                                    showToast("记分完成");
                                                    if (isCaddie) {
                                                        // Caddies see the reward screen when the returned
                                                        // money is above 0 and the no-reward screen
                                                        // otherwise. The screen finishes in both cases.
                                                        if (result.getMoney() > 0.000000) {
                                                            CaddieScoreFinishRewardActivity.start(
                                                                    ScoreRecordActivity.this,
                                                                    result.getMoney(),
                                                                    playerUserName);
                                                        } else {
                                                            CaddieScoreFinishNoRewardActivity
                                                                    .start(ScoreRecordActivity.this,
                                                                            playerUserName);
                                                        }
                                                        finish();
                                                    } else {
                                                        // Without round info the screen stays open after the
                                                        // toast, because sharing needs the course name, the
                                                        // course key and the creation time.
                                                        if (score == null) {
                                                            showToast("无法获取记分信息");
                                                        } else {
                                                            finish();
                                                            // Finishing an update of an earlier round skips
                                                            // community sharing and just closes.
                                                            if (!isUpdateScore) {
                                                                // The round's creation time is formatted as
                                                                // yyyy-MM-dd with the Chinese locale for the sharing
                                                                // screen.
                                                                String playTime = new SimpleDateFormat(
                                                                        "yyyy-MM-dd", Locale.CHINA)
                                                                        .format(score.createtime);
                                                                // Passes the course, the current user's stroke
                                                                // totals as reported by the adapter, and the play
                                                                // date.
                                                                ReleaseToCommunityActivity
                                                                        .start(ScoreRecordActivity.this,
                                                                                score.ballName,
                                                                                score.ballKey,
                                                                                scoreRecordBaseAdapter
                                                                                        .getUserCurrentPoles(App.app.getUserId_2()),
                                                                                playTime);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    showToast(result.getPackResultMsg());
                                                }
                                            }

                                            @Override
                                            public void onFail() {
                                                showToast("记分保存失败");
                                            }
                                        });
                            }
                        } else {
                            // A rejected save closes the screen and shows the server's message,
                            // while a network failure below keeps the screen open.
                            finish();
                            showToast(result.getPackResultMsg());
                        }
                    }

                    @Override
                    public void onFail() {
                        showToast("记分保存失败");
                    }
                });

    }

    private void showCurrentScoreInfo() {
        title_cb.setChecked(true);
    }

    /**
     * Unchecking the title box goes through onCheckedChanged, which slides the panel out and
     * resets the button label.
     */
    private void hideCurrentScoreInfo() {
        title_cb.setChecked(false);
    }

    /**
     * <ul>
     * <li>填充列表成绩信息</li>
     * </ul>
     * 
     * @param currentScore
     */
    private void fillData(LinearLayout firstNineHoleContainer,
            LinearLayout secondNineHoleContainer, List<UserScoreBean> currentScore) {
        // Rebuilds the table from scratch on each call. The rows are removed and inflated again,
        // so highlights from an earlier current hole never remain.
        firstNineHoleContainer.removeAllViews();
        secondNineHoleContainer.removeAllViews();
        // Only one of the two mode legends is visible at a time; an unknown mode leaves both as
        // they were.
        if (mode == MODE_POOR_BAR) {
            poo_bar_info.setVisibility(View.VISIBLE);
            total_bar_info.setVisibility(View.GONE);
        } else if (mode == MODE_TOTAL_BAR) {
            poo_bar_info.setVisibility(View.GONE);
            total_bar_info.setVisibility(View.VISIBLE);
        }
        // Example: three players give 5 rows: hole names, pars, then one row per player.
        int rowCount = currentScore.size() + 2;// 额外的俩行：洞号标题和洞par标准
        if (rowCount > DEFAULT_ROW_NUM) {
            UserScoreBean firstData = currentScore.get(0);
            fisrt_region.setText(firstData.region1);
            second_region.setText(firstData.region2);
            // With 18 holes there are 20 columns. j 0 is the first name column, j 1 to 9 hold data
            // indexes 0 to 8, j 10 is the second name column, and j 11 to 19 hold data indexes 9
            // to 17; hence the j - 1 and j - 2 offsets below.
            int columnCount = firstData.standardlever.size() + 2;// 额外的两列：两组各自的用户名称列
            View firstGroupItemView;
            View secondGroupItemView;
            UserScoreBean userScoreBean;
            int poleNum;
            for (int i = 0; i < rowCount; i++) {
                firstGroupItemView = LayoutInflater.from(ScoreRecordActivity.this).inflate(
                        R.layout.item_single_person_score, firstNineHoleContainer, false);
                secondGroupItemView = LayoutInflater.from(ScoreRecordActivity.this).inflate(
                        R.layout.item_single_person_score, secondNineHoleContainer, false);
                firstNineHoleContainer.addView(firstGroupItemView);
                secondNineHoleContainer.addView(secondGroupItemView);
                // The par row gets its own color, and odd rows from 3 on are shaded gray.
                if (i == 1) {
                    firstGroupItemView.setBackgroundResource(R.color.par_viewBG);
                    secondGroupItemView.setBackgroundResource(R.color.par_viewBG);
                } else if (i % 2 == 1) {
                    firstGroupItemView.setBackgroundResource(R.color.bg_gray);
                    secondGroupItemView.setBackgroundResource(R.color.bg_gray);
                }

                for (int j = 0; j < columnCount; j++) {
                    // Columns below 10 go into the first group's row; the rest go into the second
                    // group's row, where the view index restarts at 0.
                    if (j < 10) {
                        if (i == 0) {
                            if (j == 0) {
                                // Row 0 carries the hole names, row 1 the pars, and later rows the
                                // players, with i - 2 selecting the player.
                                this.setItemData(firstGroupItemView, "HOLE", j, j, false, 0);
                            } else {
                                setItemData(firstGroupItemView, "" + firstData.poleNameList.get(j - 1), j, j, false, 0);
                            }
                        } else if (i == 1) {
                            if (j == 0) {
                                setItemData(firstGroupItemView, "PAR", j, j, false, 0);
                            } else {
                                setItemData(firstGroupItemView,
                                        "" + String.valueOf(firstData.standardlever.get(j - 1)), j,
                                        j, false, 0);
                            }
                        } else {
                            userScoreBean = currentScore.get(i - 2);
                            if (j == 0) {
                                setItemData(firstGroupItemView, userScoreBean.userName, j, j, false,
                                        0);
                            } else {
                                poleNum = userScoreBean.poleNumber.get(j - 1);
                                // Negative stroke counts are unscored and drawn empty. Scored
                                // cells carry the hole's par, so setPoleView can compare them.
                                if (poleNum >= 0) {
                                    setItemData(firstGroupItemView, "" + poleNum, j, j, true,
                                            userScoreBean.standardlever.get(j - 1));
                                } else {
                                    setItemData(firstGroupItemView, "", j, j, false, 0);
                                }
                            }
                        }
                    } else {
                        // nextJ is the cell position inside the second group's row, while j stays
                        // the table column used for the data offset and the highlight.
                        int nextJ = j - 10;
                        if (i == 0) {
                            if (nextJ == 0) {
                                setItemData(secondGroupItemView, "HOLE", nextJ, j, false, 0);
                            } else {
                                setItemData(secondGroupItemView, "" + firstData.poleNameList.get(j - 2), nextJ, j, false, 0);
                            }
                        } else if (i == 1) {
                            if (nextJ == 0) {
                                setItemData(secondGroupItemView, "PAR", nextJ, j, false, 0);
                            } else {
                                setItemData(secondGroupItemView,
                                        "" + String.valueOf(firstData.standardlever.get(j - 2)),
                                        nextJ, j, false, 0);
                            }
                        } else {
                            userScoreBean = currentScore.get(i - 2);
                            if (nextJ == 0) {
                                setItemData(secondGroupItemView, userScoreBean.userName, nextJ, j,
                                        false, 0);
                            } else {
                                // Same rule as the first group, with the j - 2 offset that skips
                                // both name columns.
                                poleNum = userScoreBean.poleNumber.get(j - 2);
                                if (poleNum >= 0) {
                                    setItemData(secondGroupItemView, "" + poleNum, nextJ, j, true,
                                            userScoreBean.standardlever.get(j - 2));
                                } else {
                                    setItemData(secondGroupItemView, "", nextJ, j, false, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills one cell. View index 0 is the name cell, and 1 to 9 pick the matching pole TextView
     * and its background. dataIndex is the table column, turned into a hole index by subtracting 1
     * or 2. Example: column 12 maps to hole index 10, and tapping it moves the pager there.
     */
    private void setItemData(View itemView, String data, int viewIndex, int dataIndex,
            boolean isHole, int standardPole) {
        int currentHole = viewPager.getCurrentItem();
        int currentHoleIndex;
        if (dataIndex >= 10) {
            currentHoleIndex = dataIndex - 2;
        } else {
            currentHoleIndex = dataIndex - 1;
        }
        boolean isCurrentHoleView;
        // The current page is compared in the same column space: page 10 matches column 12 and
        // page 3 matches column 4, so one column is highlighted in each row.
        if (currentHole >= 9) {
            isCurrentHoleView = dataIndex - 2 == currentHole ? true : false;// 排除两组的用户名称列
        } else {
            isCurrentHoleView = dataIndex - 1 == currentHole ? true : false;// 排除用户名称列
        }
        TextView poleNumberTV;
        View poleNumberTVBG;
        // The nine cases differ only in the view ids; each highlights the current hole, draws the
        // value and attaches a jump listener.
        switch (viewIndex) {
            case 0:
                TextView userName = (TextView) itemView.findViewById(R.id.user_name);
                userName.setText(data);
                break;
            case 1:
                poleNumberTV = (TextView) itemView.findViewById(R.id.pole1);
                poleNumberTVBG = itemView.findViewById(R.id.pole1_bg);
                if (isCurrentHoleView) {
                    poleNumberTVBG.setBackgroundResource(R.color.current_holes_viewBG);
                }
                setPoleView(poleNumberTV, mode, data, standardPole, isHole);
                // The hole-name and par cells get the listener too, so tapping any cell in a
                // hole's column jumps to that hole.
                poleNumberTVBG.setOnClickListener(new MyClickListener(currentHoleIndex));
                break;
            case 2:
                poleNumberTV = (TextView) itemView.findViewById(R.id.pole2);
                poleNumberTVBG = itemView.findViewById(R.id.pole2_bg);
                if (isCurrentHoleView) {
                    poleNumberTVBG.setBackgroundResource(R.color.current_holes_viewBG);
                }
                setPoleView(poleNumberTV, mode, data, standardPole, isHole);
                poleNumberTVBG.setOnClickListener(new MyClickListener(currentHoleIndex));
                break;
            case 3:
                poleNumberTV = (TextView) itemView.findViewById(R.id.pole3);
                poleNumberTVBG = itemView.findViewById(R.id.pole3_bg);
                if (isCurrentHoleView) {
                    poleNumberTVBG.setBackgroundResource(R.color.current_holes_viewBG);
                }
                setPoleView(poleNumberTV, mode, data, standardPole, isHole);
                poleNumberTVBG.setOnClickListener(new MyClickListener(currentHoleIndex));
                break;
            case 4:
                poleNumberTV = (TextView) itemView.findViewById(R.id.pole4);
                poleNumberTVBG = itemView.findViewById(R.id.pole4_bg);
                if (isCurrentHoleView) {
                    poleNumberTVBG.setBackgroundResource(R.color.current_holes_viewBG);
                }
                setPoleView(poleNumberTV, mode, data, standardPole, isHole);
                poleNumberTVBG.setOnClickListener(new MyClickListener(currentHoleIndex));
                break;
            case 5:
                poleNumberTV = (TextView) itemView.findViewById(R.id.pole5);
                poleNumberTVBG = itemView.findViewById(R.id.pole5_bg);
                if (isCurrentHoleView) {
                    poleNumberTVBG.setBackgroundResource(R.color.current_holes_viewBG);
                }
                setPoleView(poleNumberTV, mode, data, standardPole, isHole);
                poleNumberTVBG.setOnClickListener(new MyClickListener(currentHoleIndex));
                break;
            case 6:
                poleNumberTV = (TextView) itemView.findViewById(R.id.pole6);
                poleNumberTVBG = itemView.findViewById(R.id.pole6_bg);
                if (isCurrentHoleView) {
                    poleNumberTVBG.setBackgroundResource(R.color.current_holes_viewBG);
                }
                setPoleView(poleNumberTV, mode, data, standardPole, isHole);
                poleNumberTVBG.setOnClickListener(new MyClickListener(currentHoleIndex));
                break;
            case 7:
                poleNumberTV = (TextView) itemView.findViewById(R.id.pole7);
                poleNumberTVBG = itemView.findViewById(R.id.pole7_bg);
                if (isCurrentHoleView) {
                    poleNumberTVBG.setBackgroundResource(R.color.current_holes_viewBG);
                }
                setPoleView(poleNumberTV, mode, data, standardPole, isHole);
                poleNumberTVBG.setOnClickListener(new MyClickListener(currentHoleIndex));
                break;
            case 8:
                poleNumberTV = (TextView) itemView.findViewById(R.id.pole8);
                poleNumberTVBG = itemView.findViewById(R.id.pole8_bg);
                if (isCurrentHoleView) {
                    poleNumberTVBG.setBackgroundResource(R.color.current_holes_viewBG);
                }
                setPoleView(poleNumberTV, mode, data, standardPole, isHole);
                poleNumberTVBG.setOnClickListener(new MyClickListener(currentHoleIndex));
                break;
            case 9:
                poleNumberTV = (TextView) itemView.findViewById(R.id.pole9);
                poleNumberTVBG = itemView.findViewById(R.id.pole9_bg);
                if (isCurrentHoleView) {
                    poleNumberTVBG.setBackgroundResource(R.color.current_holes_viewBG);
                }
                setPoleView(poleNumberTV, mode, data, standardPole, isHole);
                poleNumberTVBG.setOnClickListener(new MyClickListener(currentHoleIndex));
                break;
        }
    }

    private void setPoleView(TextView holeView, int mode, String poleNum, int standardPole,
            boolean isHoleView) {
        // An empty value clears both the text and the background, which is how unscored holes
        // look.
        if (TextUtils.isEmpty(poleNum)) {
            ViewUtils.setBackgroundDrawable(holeView, null);
            holeView.setText("");
        } else if (!isHoleView) {
            holeView.setText(poleNum);
        } else {
            // Only scored cells reach this branch, and fillData builds their text from a
            // non-negative int.
            int pole = Integer.valueOf(poleNum);
            int deltaPole = pole - standardPole;
            // Example on a par 4: 5 strokes shows "1" on bigdot_red, 3 shows "1" on bigdot_blue,
            // and 4 shows "0" on bigdot_gary.
            if (mode == MODE_POOR_BAR) {
                holeView.setText(Math.abs(deltaPole) + "");
                if (deltaPole == 0) {
                    holeView.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (deltaPole > 0) {
                    holeView.setBackgroundResource(R.drawable.bigdot_red);
                } else {
                    holeView.setBackgroundResource(R.drawable.bigdot_blue);
                }
            } else if (mode == MODE_TOTAL_BAR) {
                holeView.setText(poleNum);
                if (deltaPole == 0) {
                    holeView.setBackgroundResource(R.drawable.bigdot_3);
                } else if (deltaPole == -1) {
                    holeView.setBackgroundResource(R.drawable.bigdot_2);
                } else if (deltaPole > 0) {
                    holeView.setBackgroundResource(R.drawable.bigdot);
                } else {
                    holeView.setBackgroundResource(R.drawable.bigdot_1);
                }
            }
        }
    }

    /**
     * Holds the hole index computed when the table was built. A tap closes the panel and moves the
     * pager to that hole.
     */
    private class MyClickListener implements View.OnClickListener {

        private int clickHole;

        public MyClickListener(int clickHole) {
            this.clickHole = clickHole;
        }

        @Override
        public void onClick(View v) {
            // The panel closes before the page changes, so the next table build highlights the new
            // hole.
            hideCurrentScoreInfo();
            viewPager.setCurrentItem(clickHole);
        }

    }

    /**
     * Shows two guide overlays in turn for users who still need them. The shown flag is stored
     * only after the second overlay is tapped, so leaving during the first shows the guide again
     * next time.
     */
    private void initGuide() {
        if (AppConfigs.shouldShowGuideView(this, App.app.getUserId_2())) {
            score_record_guide1.setVisibility(View.VISIBLE);
            score_record_guide1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    score_record_guide1.setVisibility(View.GONE);
                    score_record_guide2.setVisibility(View.VISIBLE);
                    score_record_guide2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            score_record_guide2.setVisibility(View.GONE);
                            // Marking the guide as shown for this user stops it appearing on later
                            // visits.
                            AppConfigs.setHasShowGuideView(ScoreRecordActivity.this, App.app
                                    .getUserId_2());
                        }
                    });
                }
            });
        }
    }

    /**
     * @param isReversed
     * @param initHoldeIndex
     * @return
     */
    private int getInitIndex(boolean isReversed, int initHoldeIndex) {
        // A negative value means no starting hole was given. The -1 result sends the caller
        // to the saved position instead.
        if (initHoldeIndex >= 0) {
            // Reversal swaps the two halves of 9: 3 becomes 12 and 12 becomes 3.
            if (isReversed) {
                return initHoldeIndex >= 9 ? initHoldeIndex - 9 : initHoldeIndex + 9;
            } else {
                return initHoldeIndex;
            }
        } else {
            return -1;
        }
    }

    /**
     * Any mode other than total-bar, including an unresolved -1, shows the poor-bar label.
     */
    private void setModeInfo() {
        if (mode == MODE_TOTAL_BAR) {
            mode_flag.setText("总杆模式");
        } else {
            mode_flag.setText("差杆模式");
        }

    }
}
