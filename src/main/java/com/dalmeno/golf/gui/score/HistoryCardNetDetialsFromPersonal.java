/*
 * Shows one player's saved 18-hole scorecard as two nine-hole grids, with a header for the
 * player's name, overall score against par, invitation code, course name, date and tee colour. The
 * two Parcelable inputs, userScoreBean and score, come from start's Intent extras or from the
 * saved instance state. init reads them to fill the header and calls fillData, which inflates five
 * rows per half and hands each cell to setItemData. setItemData writes the text, picks a
 * background from a small key code and, on hole columns, adds a long-click that runs modifyScore
 * for that hole. modifyScore either refuses with a toast or, after a confirm dialog, opens
 * ScoreRecordActivity and closes this screen.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.Score;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;

/**
 * 历史记分卡 网络获取信息（个人）
 */
@InjectLayer(parent = R.id.common, value = R.layout.historycardpersonal_net_frompersonal)
public class HistoryCardNetDetialsFromPersonal extends BasicActivity {
    /**
     * Per-player card data. fillData and init read its per-hole lists (par, strokes, putts,
     * fairway, hole names) by index 0 to 17, so each of those lists must hold at least 18 entries
     * or get throws.
     */
    private UserScoreBean userScoreBean;
    /**
     * Round-level data: the course name, creation time, finish state and the keys used in the
     * share link and when opening the edit screen.
     */
    private Score score;
    /**
     * The injection binder routes taps on this image to click, which opens the card in the other
     * style.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private ImageView iv_style;
    @InjectView
    private ImageView iv_t_tai;
    @InjectView
    private LinearLayout ll_score_user, ll_code, ll_first_hole, ll_second_hole;
    @InjectView
    private TextView tv_score_name, tv_number, tv_code, tv_count_name, tv_score_date, tv_first_count, tv_second_count;

    /**
     * Scratch style code shared by all cells in fillData; the branches that pass it set it just
     * before their setItemData call. In setItemData, 1 gives a red dot (over par), 2 a grey dot
     * (par), 3 a blue dot (under par), and 5 and 6 the right and wrong marks; any other value
     * leaves the background unchanged.
     */
    private int key;

    /**
     * Passes both beans as Parcelable extras. The keys must match those read in onCreate and
     * written in onSaveInstanceState, or restoring fails silently with null fields.
     */
    public static void start(Context context, UserScoreBean userScoreBean, Score score) {
        Intent i = new Intent(context, HistoryCardNetDetialsFromPersonal.class);
        i.putExtra("userScoreBean", userScoreBean);
        i.putExtra("score", score);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state takes priority over the Intent, so a recreated activity shows the copies
        // stored by onSaveInstanceState. Either way both fields must be non-null by the time init
        // runs, because init dereferences them without checks.
        if (savedInstanceState != null) {
            userScoreBean = savedInstanceState.getParcelable("userScoreBean");
            score = savedInstanceState.getParcelable("score");
        } else {
            userScoreBean = getIntent().getParcelableExtra("userScoreBean");
            score = getIntent().getParcelableExtra("score");
        }
    }

    /**
     * Stores both beans so onCreate can restore them when the system recreates the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("userScoreBean", userScoreBean);
        outState.putParcelable("score", score);
    }

    /**
     * Sets the title and the right-hand share icon, builds both grids, then fills the header from
     * the two beans.
     */
    @InjectInit
    private void init() {
        initTitle("记分卡");
        setRightImageSrc(R.drawable.white_share);
        fillData(ll_first_hole, ll_second_hole);
        tv_score_name.setText(userScoreBean.userName);
        // Computes the overall score against par over all 18 holes. Totlepar sums the par list.
        // Totlestandlevel sums strokes, but uses the hole's par wherever strokes are -1, so an
        // unrecorded hole counts as level. Example with two holes, par 4 and par 3, strokes 5 and
        // -1: Totlepar is 7, Totlestandlevel is 5 + 3 = 8, and the display is "+1".
        int Totlepar = 0;
        int Totlestandlevel = 0;
        for (int j = 0; j < 18; j++) {
            Totlepar = Totlepar + userScoreBean.standardlever.get(j);
            Totlestandlevel = Totlestandlevel + (userScoreBean.poleNumber.get(j) == -1 ? userScoreBean.standardlever.get(j) : userScoreBean.poleNumber.get(j));
        }
        // Only a positive difference gets an explicit plus sign. Level shows "0", and under par
        // keeps Java's minus sign, for example "-2".
        if (Totlestandlevel - Totlepar > 0) {
            tv_number.setText("+" + (Totlestandlevel - Totlepar));
        } else {
            tv_number.setText("" + (Totlestandlevel - Totlepar));
        }
        tv_code.setText(userScoreBean.invitationCode + "");
        // A null or empty code hides the whole row, so the "null" text that the concatenation
        // above would produce for a null code is never seen.
        if (TextUtils.isEmpty(userScoreBean.invitationCode)) {
            ll_code.setVisibility(View.GONE);
        } else {
            ll_code.setVisibility(View.VISIBLE);
        }
        tv_count_name.setText(score.ballName);

        // Dates show as year-month-day. SimpleDateFormat.format accepts a Date or a Number of
        // milliseconds, so createtime must be one of those or format throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tv_score_date.setText(sdf.format(score.createtime));
        // Colours the tee marker for the five known tee labels. A null or any other label leaves
        // the layout's default background.
        if (userScoreBean.tTaiwan != null) {
            if (userScoreBean.tTaiwan.equals("蓝T")) {
                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_blue));
            } else if (userScoreBean.tTaiwan.equals("黑T")) {
                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_black));
            } else if (userScoreBean.tTaiwan.equals("白T")) {
                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_white));
            } else if (userScoreBean.tTaiwan.equals("金T")) {
                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_golden));
            } else if (userScoreBean.tTaiwan.equals("红T")) {
                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_red));
            }
        }
    }

    /**
     * Click handler wired by the injection binder. Each case reads the beans loaded in onCreate.
     */
    private void click(View v) {
        switch (v.getId()) {

            // Opens the same card in the other style with the same two beans, then finishes this
            // screen so it is removed from the back stack.
            case R.id.iv_style:  //跳转碎片样式
                HistoryCardPersonalDetialsFromPersonal.start(this, userScoreBean, score);
                finish();
                break;
            // Shares the card with a fixed title and message. URLUtils builds the link from the
            // current user id and the round's srcKey, srcType and timeKey, and a
            // ShareUtils.LogListener is passed along as the listener.
            case R.id.iv_second_menu_right:  //分享记分卡
                ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样", URLUtils.getCardShareTargetUrl(0
                        , App.app.getUserId_2(), score.srcKey, score.srcType, score.timeKey), "", new ShareUtils.LogListener(this));
                break;
        }
    }

    /**
     * 填充每条Item的数据
     *
     * @param ll_first_hole
     * @param ll_second_hole
     */
    private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole) {
        // The outer loop builds five rows in this order: hole names, par, per-hole difference from
        // par, putts, and fairway. Each row is inflated twice, once for the front-nine container
        // and once for the back-nine container. Rows are appended in loop order, so this order is
        // also the on-screen order.
        for (int i = 0; i < 5; i++) { //i=0 hole
            // Inflating with attachToRoot false uses the container only for layout parameters. The
            // addView calls below are what put each row on screen, and they happen before the
            // row's cells are filled.
            View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_first_hole, false);
            View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_second_hole, false);
            ll_first_hole.addView(firstGroupItemView);
            ll_second_hole.addView(secondGroupItemView);
            // Sets the two half titles from region1 and region2. Repeating this on each of the
            // five passes leaves the same text.
            tv_first_count.setText(userScoreBean.region1);
            tv_second_count.setText(userScoreBean.region2);
            // j walks 22 cells. The first 11 are the front row's columns: 0 is the row label, 1 to
            // 9 are holes, and 10 is the total. The j < 11 test picks which row view gets each
            // cell.
            for (int j = 0; j < 22; j++) {
                if (j < 11) {
                    if (i == 0) {  // hole
                        if (j == 0) {
                            // The hole index passed for the label and total columns (-1 and 9
                            // here) is never used, because setItemData adds long-clicks only on
                            // columns 1 to 9.
                            setItemData(firstGroupItemView, "Hole", j, 0, j - 1);
                        } else if (j == 10) {
                            setItemData(firstGroupItemView, "OUT", j, 0, j - 1);
                        } else {
                            // Column j shows list entry j - 1, so front column 1 reads index 0 and
                            // column 9 reads index 8.
                            setItemData(firstGroupItemView, "" + userScoreBean.poleNameList.get(j - 1), j, 0, j - 1);
                        }
                    } else if (i == 1) {
                        // The par and putts rows get a solid background on the whole row view; the
                        // other rows keep the layout's background.
                        firstGroupItemView.setBackgroundResource(R.color.green2);
                        if (j == 0) {
                            setItemData(firstGroupItemView, "Par", j, 0, j - 1);
                        } else if (j == 10) {
                            // The front-nine par total skips -1 entries. A total of 0 shows a
                            // blank cell rather than "0".
                            int totlePar = 0;
                            for (int k = 0; k < 9; k++) {
                                totlePar = totlePar + (userScoreBean.standardlever.get(k) == -1 ? 0 : userScoreBean.standardlever.get(k));
                            }
                            setItemData(firstGroupItemView, totlePar == 0 ? "" : "" + totlePar, j, 0, j - 1);
                        } else {
                            setItemData(firstGroupItemView, userScoreBean.standardlever.get(j - 1) == -1 ? "" : "" + String.valueOf(userScoreBean.standardlever.get(j - 1)), j, 0, j - 1);
                        }
                    } else if (i == 2) {
                        if (j == 0) {
                            setItemData(firstGroupItemView, "杆数", j, 0, j - 1);
                        } else if (j == 10) {
                            // Total cell of the front strokes row. Totlenumber sums only recorded
                            // strokes and is used only to blank the cell when nothing was
                            // recorded. The value shown is strokes minus par, with unrecorded
                            // holes counted at par, as in init. Example: holes 1 and 2 at par 4
                            // with 6 and 3 strokes, the rest -1. Totlenumber is 9, and the
                            // difference is 6 + 3 - 8, shown as "+1".
                            int Totlenumber = 0;
                            int Totlepar = 0;
                            int Totlestandlevel = 0;
                            for (int l = 0; l < 9; l++) {
                                Totlenumber = Totlenumber + (userScoreBean.poleNumber.get(l) == -1 ? 0 : userScoreBean.poleNumber.get(l));
                                Totlestandlevel = Totlestandlevel + (userScoreBean.poleNumber.get(l) == -1 ? userScoreBean.standardlever.get(l) : userScoreBean.poleNumber.get(l));
                                Totlepar = Totlepar + userScoreBean.standardlever.get(l);
                            }
                            if (Totlenumber == 0) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else if (Totlestandlevel - Totlepar > 0) {
                                setItemData(firstGroupItemView, "+" + (Totlestandlevel - Totlepar), j, 0, j - 1);
                            } else {
                                setItemData(firstGroupItemView, "" + (Totlestandlevel - Totlepar), j, 0, j - 1);
                            }

                        } else {
                            // The key comes from strokes minus par and is worked out before the -1
                            // check; it is ignored for an unrecorded hole because that branch
                            // passes 0. Example at par 4: 6 strokes gives key 1 and text "2", 4
                            // strokes gives key 2 and text "0", and 3 strokes gives key 3 and text
                            // "1".
                            if (userScoreBean.poleNumber.get(j - 1) - userScoreBean.standardlever.get(j - 1) > 0) {
                                key = 1;
                            } else if (userScoreBean.poleNumber.get(j - 1) - userScoreBean.standardlever.get(j - 1) == 0) {
                                key = 2;
                            } else {
                                key = 3;
                            }
                            if (userScoreBean.poleNumber.get(j - 1) == -1) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else {
                                // The cell shows only the size of the difference. Whether it is
                                // over or under par is shown by the dot colour that key selects.
                                setItemData(firstGroupItemView, "" + Math.abs(userScoreBean.poleNumber.get(j - 1) - userScoreBean.standardlever.get(j - 1)), j, key, j - 1);
                            }
                        }

                    } else if (i == 3) {
                        firstGroupItemView.setBackgroundResource(R.color.gray3);
                        if (j == 0) {
                            setItemData(firstGroupItemView, "推杆", j, 0, j - 1);
                        } else if (j == 10) {
                            // The putts total skips -1 entries. A sum of 0, whether no putts were
                            // recorded or all were recorded as 0, leaves the cell blank.
                            int pushPar = 0;
                            for (int k = 0; k < 9; k++) {
                                pushPar = pushPar + (userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k));
                            }
                            if (pushPar == 0) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else {
                                setItemData(firstGroupItemView, pushPar + "", j, 0, j - 1);
                            }
                        } else if (userScoreBean.pushrod.get(j - 1) == -1) {
                            setItemData(firstGroupItemView, "", j, 0, j - 1);
                        } else {
                            setItemData(firstGroupItemView, "" + String.valueOf(userScoreBean.pushrod.get(j - 1)), j, 0, j - 1);
                        }

                    } else if (i == 4) {
                        if (j == 0) {
                            setItemData(firstGroupItemView, "上球道", j, 0, j - 1);
                        } else if (j == 10) {
                            // The fairway total counts entries equal to 1 and is always printed,
                            // so a nine with no hits shows "0", unlike the par and putts totals.
                            int onwaytotle = 0;
                            for (int k = 0; k < 9; k++) {
                                if (userScoreBean.onthefairway.get(k) == 1) {
                                    onwaytotle++;
                                }
                            }
                            setItemData(firstGroupItemView, "" + onwaytotle, j, 0, j - 1);
                        } else {
                            // 1 maps to key 5 (right mark), 0 to key 6 (wrong mark), and -1 to key
                            // 7. setItemData has no branch for key 7, so that cell stays unmarked.
                            // The cell text here is always empty.
                            if (userScoreBean.onthefairway.get(j - 1) == 1) {
                                key = 5;
                            } else if (userScoreBean.onthefairway.get(j - 1) == 0) {
                                key = 6;
                            } else if (userScoreBean.onthefairway.get(j - 1) == -1) {
                                key = 7;
                            }
                            setItemData(firstGroupItemView, "", j, key, j - 1);
                        }
                    }
                } else {
                    // Back-row cells reuse columns 0 to 10 through nextJ. Hole data comes from
                    // index j - 3, so back column 1 (j = 12) reads index 9 and column 9 (j = 20)
                    // reads index 17.
                    int nextJ = j - 11;
                    if (i == 0) {  // hole
                        if (nextJ == 0) {
                            // Here the unused hole index for the label and total columns is 8 and
                            // 18; neither reaches modifyScore.
                            setItemData(secondGroupItemView, "Hole", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            setItemData(secondGroupItemView, "IN", nextJ, 0, j - 3);
                        } else {
                            setItemData(secondGroupItemView, "" + userScoreBean.poleNameList.get(j - 3), nextJ, 0, j - 3);
                        }
                    } else if (i == 1) { //标准杆
                        secondGroupItemView.setBackgroundResource(R.color.green2);
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "Par", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int totlePar = 0;
                            // Same rule as the front par total, over list indices 9 to 17.
                            for (int k = 9; k < 18; k++) {
                                totlePar = totlePar + (userScoreBean.standardlever.get(k) == -1 ? 0 : userScoreBean.standardlever.get(k));
                            }
                            setItemData(secondGroupItemView, totlePar == 0 ? "" : "" + totlePar, nextJ, 0, j - 3);
                        } else {
                            setItemData(secondGroupItemView, userScoreBean.standardlever.get(j - 3) == -1 ? "" : "" + String.valueOf(userScoreBean.standardlever.get(j - 3)), nextJ, 0, j - 3);
                        }
                    } else if (i == 2) {  //杆数
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "杆数", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int pushPar = 0;
                            int Totlepar = 0;
                            int Totlestandlevel = 0;
                            // pushPar here sums recorded strokes, not putts. Like Totlenumber in
                            // the front row, it only decides whether the total cell is blank.
                            for (int k = 9; k < 18; k++) {
                                pushPar = pushPar + (userScoreBean.poleNumber.get(k) == -1 ? 0 : userScoreBean.poleNumber.get(k));
                                Totlestandlevel = Totlestandlevel + (userScoreBean.poleNumber.get(k) == -1 ? userScoreBean.standardlever.get(k) : userScoreBean.poleNumber.get(k));
                                Totlepar = Totlepar + userScoreBean.standardlever.get(k);
                            }
                            if (pushPar == 0) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else if (Totlestandlevel - Totlepar > 0) {
                                setItemData(secondGroupItemView, "+" + (Totlestandlevel - Totlepar), nextJ, 0, j - 3);
                            } else {
                                setItemData(secondGroupItemView, "" + (Totlestandlevel - Totlepar), nextJ, 0, j - 3);
                            }
                        } else {
                            if (userScoreBean.poleNumber.get(j - 3) - userScoreBean.standardlever.get(j - 3) > 0) {
                                key = 1;
                            } else if (userScoreBean.poleNumber.get(j - 3) - userScoreBean.standardlever.get(j - 3) == 0) {
                                key = 2;
                            } else {
                                key = 3;
                            }
                            // An unrecorded back-nine hole gets an empty cell with key 0, so no
                            // dot.
                            if (userScoreBean.poleNumber.get(j - 3) == -1) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else {
                                setItemData(secondGroupItemView, "" + Math.abs(userScoreBean.poleNumber.get(j - 3) - userScoreBean.standardlever.get(j - 3)), nextJ, key, j - 3);
                            }
                        }

                    } else if (i == 3) {  // 其中推杆
                        secondGroupItemView.setBackgroundResource(R.color.gray3);
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "推杆", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int pushPar = 0;
                            for (int k = 9; k < 18; k++) {
                                pushPar = pushPar + (userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k));
                            }
                            if (pushPar == 0) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else {
                                setItemData(secondGroupItemView, pushPar + "", nextJ, 0, j - 3);
                            }
                        } else if (userScoreBean.pushrod.get(j - 3) == -1) {
                            setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                        } else {
                            setItemData(secondGroupItemView, "" + String.valueOf(userScoreBean.pushrod.get(j - 3)), nextJ, 0, j - 3);
                        }
                    } else if (i == 4) {    //上球道
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "上球道", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int onwaytotle = 0;
                            // Counts back-nine fairway hits over indices 9 to 17; the count is
                            // shown even when it is 0.
                            for (int k = 9; k < 18; k++) {
                                if (userScoreBean.onthefairway.get(k) == 1) {
                                    onwaytotle++;
                                }
                            }
                            setItemData(secondGroupItemView, "" + onwaytotle, nextJ, 0, j - 3);
                        } else {
                            if (userScoreBean.onthefairway.get(j - 3) == 1) {
                                key = 5;
                            } else if (userScoreBean.onthefairway.get(j - 3) == 0) {
                                key = 6;
                            } else if (userScoreBean.onthefairway.get(j - 3) == -1) {
                                key = 7;
                            }
                            setItemData(secondGroupItemView, "", nextJ, key, j - 3);
                        }
                    }
                }


            }

        }
    }

    /**
     * 改分
     */
    private void modifyScore(int holeIndex) {
        //根据记分状态判断
        if (score.scoreFinish == 2) {
            // A finish state of 2 blocks editing with a toast; every other value goes on to the
            // confirmation dialog.
            showToast("记分暂未完成，无法修改");
        } else {
            // The dialog callback captures holeIndex, the 0-based hole of the long-pressed cell,
            // and forwards it to ScoreRecordActivity.
            DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {
                @Override
                public void onPositiveButtonClick(DialogInterface dialog, int which) {
                    // The second argument to ScoreRecordActivity.start is true only when the
                    // card's userType is 1 and its scoreUserKey is == to App.app.getUserId_2().
                    // All other arguments are the same in both calls.
                    if (userScoreBean.userType == 1 && userScoreBean.scoreUserKey == App.app.getUserId_2()) {
                        ScoreRecordActivity.start(HistoryCardNetDetialsFromPersonal.this, score.timeKey,
                                true, null, true, holeIndex, userScoreBean.isReversal, 0);

                    } else {
                        ScoreRecordActivity.start(HistoryCardNetDetialsFromPersonal.this, score.timeKey,
                                false, null, true, holeIndex, userScoreBean.isReversal, 0);
                    }
                    // This screen is finished before the dialog is dismissed, so going back from
                    // the record screen skips this card.
                    HistoryCardNetDetialsFromPersonal.this.finish();
                    dialog.dismiss();
                }

                @Override
                public void onNegativeButtonClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * 设置Item的数据
     *
     * @param itemView
     * @param data
     * @param index
     */
    private void setItemData(View itemView, String data, int index, int key, int holeIndex) {
        // index is a column of the row layout: 0 is the label TextView, 1 to 9 are the hole
        // TextViews, and 10 is the total; any other index does nothing. Every hole column gets a
        // long-click and a key-based background, whatever row it is in. So long-pressing a hole
        // name, par, putt or fairway cell also starts modifyScore for that hole.
        switch (index) {
            case 0:
                TextView userName = (TextView) itemView.findViewById(R.id.tv_user_name);
                userName.setText(data);
                break;
            case 1:
                TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);
                hole1.setText(data);
                // Each cell gets its own listener closing over holeIndex. fillData calls
                // setItemData once per cell, so each cell ends up with one listener.
                hole1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                // Keys 0 and 7 match no branch and leave the layout's background. The same
                // five-way choice repeats for columns 2 to 9.
                if (key == 1) {
                    hole1.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    hole1.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    hole1.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    hole1.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    hole1.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 2:
                TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);
                hole2.setText(data);
                hole2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    hole2.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    hole2.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    hole2.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    hole2.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    hole2.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 3:
                TextView hole3 = (TextView) itemView.findViewById(R.id.tv_hole3);
                hole3.setText(data);
                hole3.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    hole3.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    hole3.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    hole3.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    hole3.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    hole3.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 4:
                TextView hole4 = (TextView) itemView.findViewById(R.id.tv_hole4);
                hole4.setText(data);
                hole4.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    hole4.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    hole4.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    hole4.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    hole4.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    hole4.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 5:
                TextView hole5 = (TextView) itemView.findViewById(R.id.tv_hole5);
                hole5.setText(data);
                hole5.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    hole5.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    hole5.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    hole5.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    hole5.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    hole5.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 6:
                TextView hole6 = (TextView) itemView.findViewById(R.id.tv_hole6);
                hole6.setText(data);
                hole6.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    hole6.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    hole6.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    hole6.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    hole6.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    hole6.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 7:
                TextView hole7 = (TextView) itemView.findViewById(R.id.tv_hole7);
                hole7.setText(data);
                hole7.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    hole7.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    hole7.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    hole7.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    hole7.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    hole7.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 8:
                TextView hole8 = (TextView) itemView.findViewById(R.id.tv_hole8);
                hole8.setText(data);
                hole8.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    hole8.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    hole8.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    hole8.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    hole8.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    hole8.setBackgroundResource(R.drawable.wrong);
                }
                break;

            case 9:
                TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);
                hole9.setText(data);
                hole9.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    hole9.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    hole9.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    hole9.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    hole9.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    hole9.setBackgroundResource(R.drawable.wrong);
                }
                break;

            // The total column sets text only, with no long-click and no key background, so totals
            // never start an edit.
            case 10:
                TextView tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
                tv_totle.setText(data);
                break;
        }
    }
}
