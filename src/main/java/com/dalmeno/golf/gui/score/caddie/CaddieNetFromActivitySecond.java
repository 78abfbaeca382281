/*
 * Shows one player's 18-hole score card for an activity round as a grid, with the player's name,
 * invitation code, tee colour and total score against par above it. start packs a UserScoreBean
 * and a Score into the launching Intent, and onCreate reads them back from saved state or from
 * that Intent. The injected init builds the header and calls fillData, which inflates five rows
 * for each nine and fills every cell through setItemData. A long press on a hole cell goes through
 * modifyScore, which asks for confirmation, passes the hole index to ScoreRecordActivity and
 * closes this screen. The share image shares a card link, and the style image swaps to the
 * detailed card view.
 */
package com.dalmeno.golf.gui.score.caddie;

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
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;

@InjectLayer(parent = R.id.common, value = R.layout.caddie_activity_second)
public class CaddieNetFromActivitySecond extends BasicActivity {
    @InjectView
    private LinearLayout ll_first_hole, ll_second_hole, ll_code;
    @InjectView
    private TextView tv_code, tv_activity_name, tv_caddie, tv_number, tv_score_name, tv_score_date, tv_count_name, tv_first_count,
            tv_second_count;
    @InjectView
    private ImageView iv_t_tai;
    /**
     * The binder routes clicks on this image to click(View), whose R.id.iv_style case opens the
     * detailed card.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private ImageView iv_style;
    @InjectView
    private RoundImage iv_count_icon;
    @InjectView
    private LinearLayout ll_score_user;

    /**
     * Scratch value handed from fillData to setItemData to pick a cell background: 1 over par, 2
     * level, 3 under par, 5 fairway hit, 6 fairway missed, 7 no fairway value, 0 no mark. It is a
     * field shared by every cell, so each branch sets it just before use.
     */
    private int key;
    /**
     * Per-player data whose lists (standardlever, poleNumber, pushrod, onthefairway, poleNameList)
     * are read by hole index 0..17, with -1 marking a value that was not recorded; init and
     * fillData need all 18 entries.
     */
    private UserScoreBean userScoreBean;
    /**
     * Round-level data: title, course name, creation time, and the keys used for the background
     * image, the share link and the edit flow.
     */
    private Score score;

    /**
     * 打开球场完整记分卡
     *
     * @param context
     */
    public static void start(Context context, UserScoreBean userScoreBean, Score score) {
        // Both beans travel as Parcelable extras; the key strings must match the ones onCreate and
        // onSaveInstanceState use.
        Intent starter = new Intent(context, CaddieNetFromActivitySecond.class);
        starter.putExtra("userScoreBean", userScoreBean);
        starter.putExtra("score", score);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the copies written in
        // onSaveInstanceState are used instead of the Intent extras.
        if (savedInstanceState != null) {
            userScoreBean = savedInstanceState.getParcelable("userScoreBean");
            score = savedInstanceState.getParcelable("score");
        } else {
            userScoreBean = getIntent().getParcelableExtra("userScoreBean");
            score = getIntent().getParcelableExtra("score");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that onCreate reads, so a recreated activity rebuilds the
        // same card.
        outState.putParcelable("userScoreBean", userScoreBean);
        outState.putParcelable("score", score);
    }

    /**
     * Runs after view injection; the grid is built before the header fields, and both need
     * userScoreBean and score to be non-null.
     */
    @InjectInit
    private void init() {

        initTitle("记分卡");
        setRightImageSrc(R.drawable.white_share);

        fillData(ll_first_hole, ll_second_hole);

        tv_score_name.setText(userScoreBean.userName);


        // Total against par over played holes only: an unrecorded hole (-1) adds its par to both
        // sums, so it nets to zero. Example: strokes 5 and 3 on two par-4 holes, the other sixteen
        // unrecorded, gives (5+3) - (4+4) = 0.
        int totlepar = 0;
        int totlestandlevel = 0;
        for (int j = 0; j < 18; j++) {
            totlepar += userScoreBean.standardlever.get(j);
            totlestandlevel += userScoreBean.poleNumber.get(j) == -1 ? userScoreBean.standardlever.get(j) : userScoreBean.poleNumber.get(j);
        }
        // Only a positive difference gets an explicit "+"; zero shows "0" and a negative int
        // already carries its minus sign, e.g. -3 shows "-3".
        if (totlestandlevel - totlepar > 0) {
            tv_number.setText("+" + (totlestandlevel - totlepar));
        } else {
            tv_number.setText((totlestandlevel - totlepar) + "");
        }
        tv_caddie.setText(userScoreBean.scoreUserName);
        tv_code.setText(userScoreBean.invitationCode + "");
        // TextUtils.isEmpty is true for both null and "", so the code row is hidden in either
        // case.
        if (!TextUtils.isEmpty(userScoreBean.invitationCode)) {
            ll_code.setVisibility(View.VISIBLE);
        } else {
            ll_code.setVisibility(View.GONE);
        }
        tv_activity_name.setText(score.title);
        tv_count_name.setText(score.ballName);
        // SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds, and renders
        // year, month and day separated by dots.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        tv_score_date.setText(sdf.format(score.createtime));
        // The header image URL is built from score.srcKey.
        ImageLoadUtils.loadActivityBG(iv_count_icon, URLUtils.getActivityBackgroundImageUrl(score.srcKey));
        // The tee label is compared by exact string; a null label, or one matching none of the
        // five, leaves iv_t_tai with its layout background.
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

    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_second_menu_right:
                // The share target URL is built from a fixed 0L, the signed-in user id and the
                // round's srcKey, srcType and timeKey; ShareUtils.LogListener receives the share
                // callbacks.
                ShareDialog.share(this, getSupportFragmentManager(),
                        "历史记分卡", "大家来看我打得怎么样", URLUtils.getCardShareTargetUrl(0L, App.app.getUserId_2(), score.srcKey, score.srcType, score.timeKey), "", new ShareUtils.LogListener(this));
                break;
            case R.id.iv_style:
                // The detailed card gets the same two beans, and this activity finishes so it is
                // not left beneath it.
                CaddieScoreDetialsFromActivityActivity.start(CaddieNetFromActivitySecond.this, userScoreBean, score);
                finish();
                break;
        }
    }

    /**
     * Builds the grid as five rows per nine: i = 0 hole names, 1 par, 2 strokes against par, 3
     * putts, 4 fairway. Each row inflates one fresh item view for each container and appends it in
     * row order, so the containers must start empty; a second call would append another five rows
     * to each.
     */
    private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole) {
        for (int i = 0; i < 5; i++) {
            View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_first_hole, false);
            View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_second_hole, false);
            ll_first_hole.addView(firstGroupItemView);
            ll_second_hole.addView(secondGroupItemView);
            // Set on every pass of the row loop with the same values, so the net effect is a
            // single assignment of the two section names.
            tv_first_count.setText(userScoreBean.region1);
            tv_second_count.setText(userScoreBean.region2);

            // Columns 0..10 fill the front-nine item and 11..21 the back-nine item. On the front,
            // column 0 is the row label, columns 1..9 are hole indices j - 1 = 0..8, and column 10
            // is the OUT total.
            for (int j = 0; j < 22; j++) {
                if (j < 11) {
                    if (i == 0) {
                        if (j == 0) {
                            // The hole index here is -1, which is harmless because setItemData
                            // attaches no listener at position 0.
                            setItemData(firstGroupItemView, "Hole", j, 0, j - 1);
                        } else if (j == 10) {
                            setItemData(firstGroupItemView, "OUT", j, 0, j - 1);
                        } else {
                            // Hole labels from poleNameList are shown as stored, not numbered by
                            // the code.
                            setItemData(firstGroupItemView, "" + userScoreBean.poleNameList.get(j - 1), j, 0, j - 1);
                        }
                    } else if (i == 1) {
                        // Only the par row (green) and the putts row (gray) get a row background;
                        // the other rows keep the layout's.
                        firstGroupItemView.setBackgroundResource(R.color.green2);
                        if (j == 0) {
                            setItemData(firstGroupItemView, "Par", j, 0, j - 1);
                        } else if (j == 10) {
                            // Unrecorded pars count as 0, and a total of 0 is shown blank rather
                            // than "0".
                            int totlePar = 0;
                            for (int k = 0; k < 9; k++) {
                                totlePar += userScoreBean.standardlever.get(k) == -1 ? 0 : userScoreBean.standardlever.get(k);
                            }
                            setItemData(firstGroupItemView, totlePar == 0 ? "" : "" + totlePar, j, 0, j - 1);
                        } else {
                            setItemData(firstGroupItemView, userScoreBean.standardlever.get(j - 1) == -1 ? "" : ("" + String.valueOf(userScoreBean.standardlever.get(j - 1))), j, 0, j - 1);

                        }
                    } else if (i == 2) {
                        if (j == 0) {
                            setItemData(firstGroupItemView, "杆数", j, 0, j - 1);
                        } else if (j == 10) {
                            // Uses the same netting as the header: an unrecorded hole adds its par
                            // to both sides. totlenumber only tests whether any stroke was
                            // entered; with none, the cell is blank. Example: strokes 5, 4, 3 on
                            // pars 4, 4, 5 and the rest unrecorded gives 12 - 13 = -1, shown "-1".
                            int totlenumber = 0;
                            int totlepar = 0;
                            int totlestandlevel = 0;
                            for (int l = 0; l < 9; l++) {
                                totlenumber += userScoreBean.poleNumber.get(l) == -1 ? 0 : userScoreBean.poleNumber.get(l);
                                totlestandlevel += userScoreBean.poleNumber.get(l) == -1 ? userScoreBean.standardlever.get(l) : userScoreBean.poleNumber.get(l);
                                totlepar += userScoreBean.standardlever.get(l);
                            }
                            if (totlenumber == 0) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else {
                                if (totlestandlevel - totlepar > 0) {
                                    setItemData(firstGroupItemView, "+" + (totlestandlevel - totlepar), j, 0, j - 1);
                                } else {
                                    setItemData(firstGroupItemView, (totlestandlevel - totlepar) + "", j, 0, j - 1);
                                }
                            }

                        } else {
                            // The cell shows the distance from par, with the sign carried by the
                            // dot colour: 6 on a par 4 is key 1 with "2", 3 on a par 4 is key 3
                            // with "1", and 4 on a par 4 is key 2 with "0".
                            if ((userScoreBean.poleNumber.get(j - 1) - userScoreBean.standardlever.get(j - 1)) > 0) {
                                key = 1;
                            } else if ((userScoreBean.poleNumber.get(j - 1) - userScoreBean.standardlever.get(j - 1)) == 0) {
                                key = 2;
                            } else {
                                key = 3;
                            }
                            // An unrecorded hole gets a blank cell, and key 0 is passed instead of
                            // the key just computed, so no dot is drawn.
                            if (userScoreBean.poleNumber.get(j - 1) == -1) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else {
                                setItemData(firstGroupItemView, "" + Math.abs(userScoreBean.poleNumber.get(j - 1) - userScoreBean.standardlever.get(j - 1)), j, key, j - 1);
                            }
                        }
                    } else if (i == 3) {
                        firstGroupItemView.setBackgroundResource(R.color.gray3);
                        if (j == 0) {
                            setItemData(firstGroupItemView, "推杆", j, 0, j - 1);
                        } else if (j == 10) {
                            // Unrecorded putts count as 0, and a nine whose putts sum to 0 shows a
                            // blank total.
                            int pushPar = 0;
                            for (int k = 0; k < 9; k++) {
                                pushPar += userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k);
                            }
                            if (pushPar == 0) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else
                                setItemData(firstGroupItemView, "" + pushPar, j, 0, j - 1);
                        } else if (userScoreBean.pushrod.get(j - 1) == -1) {
                            setItemData(firstGroupItemView, "", j, 0, j - 1);
                        } else {
                            setItemData(firstGroupItemView, ("" + String.valueOf(userScoreBean.pushrod.get(j - 1))), j, 0, j - 1);
                        }
                    } else if (i == 4) {
                        if (j == 0) {
                            setItemData(firstGroupItemView, "上球道", j, 0, j - 1);
                        } else if (j == 10) {
                            // Only a value of 1 counts as a fairway hit; 0 and -1 add nothing. The
                            // count is always shown, including "0".
                            int onwaytotle = 0;
                            for (int k = 0; k < 9; k++) {
                                if (userScoreBean.onthefairway.get(k) == 1) {
                                    onwaytotle++;
                                }
                            }
                            setItemData(firstGroupItemView, onwaytotle + "", j, 0, j - 1);
                        } else {
                            // Fairway cells carry no text, only the icon chosen by key; -1 maps to
                            // key 7, which setItemData draws nothing for.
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
                    // column within the back-nine row; j - 3 is the hole index (9..17)
                    int nextJ = j - 11;
                    // The back-nine branches mirror the front nine, with nextJ selecting the cell
                    // position and j - 3 the hole index.
                    if (i == 0) {
                        if (nextJ == 0) {
                            // The hole index passed here is 8, but position 0 never uses it.
                            setItemData(secondGroupItemView, "Hole", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            setItemData(secondGroupItemView, "IN", nextJ, 0, j - 3);

                        } else {
                            // nextJ 1..9 means j 12..20, so the index j - 3 runs 9..17; nextJ 1
                            // reads the tenth hole's label.
                            setItemData(secondGroupItemView, "" + userScoreBean.poleNameList.get(j - 3), nextJ, 0, j - 3);
                        }
                    } else if (i == 1) {
                        secondGroupItemView.setBackgroundResource(R.color.green2);
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "Par", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int totlePar = 0;
                            // Same blank-when-zero rule as the front par total, summed over hole
                            // indices 9..17.
                            for (int k = 9; k < 18; k++) {
                                totlePar += userScoreBean.standardlever.get(k) == -1 ? 0 : userScoreBean.standardlever.get(k);
                            }
                            setItemData(secondGroupItemView, totlePar == 0 ? "" : "" + totlePar, nextJ, 0, j - 3);
                        } else {
                            setItemData(secondGroupItemView, userScoreBean.standardlever.get(j - 3) == -1 ? "" : ("" + String.valueOf(userScoreBean.standardlever.get(j - 3))), nextJ, 0, j - 3);
                        }
                    } else if (i == 2) {
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "杆数", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int pushPar = 0;
                            int totlepar = 0;
                            int totlestandlevel = 0;
                            // Despite its name, pushPar sums strokes here; like totlenumber on the
                            // front, it only decides whether the IN total is shown at all.
                            for (int k = 9; k < 18; k++) {
                                pushPar += userScoreBean.poleNumber.get(k) == -1 ? 0 : userScoreBean.poleNumber.get(k);
                                totlestandlevel += userScoreBean.poleNumber.get(k) == -1 ? userScoreBean.standardlever.get(k) : userScoreBean.poleNumber.get(k);
                                totlepar += userScoreBean.standardlever.get(k);

                            }
                            if (pushPar == 0) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else {
                                if (totlestandlevel - totlepar > 0) {
                                    setItemData(secondGroupItemView, "+" + (totlestandlevel - totlepar), nextJ, 0, j - 3);
                                } else {
                                    setItemData(secondGroupItemView, (totlestandlevel - totlepar) + "", nextJ, 0, j - 3);
                                }
                            }
                        } else {
                            // Same dot rule as the front nine, applied to hole indices 9..17.
                            if ((userScoreBean.poleNumber.get(j - 3) - userScoreBean.standardlever.get(j - 3)) > 0) {
                                key = 1;
                            } else if ((userScoreBean.poleNumber.get(j - 3) - userScoreBean.standardlever.get(j - 3)) == 0) {
                                key = 2;
                            } else {
                                key = 3;
                            }
                            if (userScoreBean.poleNumber.get(j - 3) == -1) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else {
                                setItemData(secondGroupItemView, "" + Math.abs(userScoreBean.poleNumber.get(j - 3) - userScoreBean.standardlever.get(j - 3)), nextJ, key, j - 3);
                            }

                        }
                    } else if (i == 3) {
                        secondGroupItemView.setBackgroundResource(R.color.gray3);
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "推杆", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int pushPar = 0;
                            for (int k = 9; k < 18; k++) {
                                pushPar += userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k);
                            }
                            if (pushPar == 0) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else
                                setItemData(secondGroupItemView, "" + pushPar, nextJ, 0, j - 3);
                        } else if (userScoreBean.pushrod.get(j - 3) == -1) {
                            setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                        } else {
                            setItemData(secondGroupItemView, ("" + String.valueOf(userScoreBean.pushrod.get(j - 3))), nextJ, 0, j - 3);
                        }
                    } else if (i == 4) {
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "上球道", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int onwaytotle = 0;
                            // Counts fairway hits on hole indices 9..17 only; values other than 1
                            // are not counted.
                            for (int k = 9; k < 18; k++) {
                                if (userScoreBean.onthefairway.get(k) == 1) {
                                    onwaytotle++;
                                }
                            }
                            setItemData(secondGroupItemView, onwaytotle + "", nextJ, 0, j - 3);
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
     * Entered from a long press on any hole cell, with the 0-based hole index of that column.
     */
    private void modifyScore(final int holeIndex) {//开始修改分数
        // A scoreFinish of 2 blocks editing with a toast; any other value goes on to the
        // confirmation dialog.
        if (score.scoreFinish==2){//未完成不能修改
            showToast("记分暂未完成，无法修改");
            return;
        }

        DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {
            @Override
            public void onPositiveButtonClick(DialogInterface dialog, int which) {//确认

                // The second boolean passed to ScoreRecordActivity is true only when userType is 1
                // and scoreUserKey matches the signed-in user id; every other argument is the same
                // in both calls.
                if (userScoreBean.userType == 1 && userScoreBean.scoreUserKey == App.app.getUserId_2())//当前打球人
                {
                    ScoreRecordActivity.start(CaddieNetFromActivitySecond.this, score.timeKey, true, userScoreBean.scoreUserName, true, holeIndex, userScoreBean.isReversal,ScoreRecordActivity.MODE_POOR_BAR);
                } else//其他打球人
                {
                    ScoreRecordActivity.start(CaddieNetFromActivitySecond.this, score.timeKey, false, userScoreBean.scoreUserName, true, holeIndex, userScoreBean.isReversal,ScoreRecordActivity.MODE_POOR_BAR);
                }
                // This card finishes right after the editor is launched, so it does not stay on
                // the back stack showing the pre-edit values.
                finish();

                dialog.dismiss();


            }

            @Override
            public void onNegativeButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Fills one cell of an item view: position 0 is the row label, 1..9 are the hole cells, and 10
     * is the total. Hole cells get their text, a long-press listener that calls modifyScore with
     * holeIndex, and a background chosen by key. Any other position is ignored.
     */
    private void setItemData(View v, String data, int position, int key, final int holeIndex) {
        switch (position) {
            case 0:
                TextView tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
                tv_user_name.setText(data);
                break;
            case 1:
                TextView tv_hole1 = (TextView) v.findViewById(R.id.tv_hole1);
                tv_hole1.setText(data);
                // Hole cells in every row get this listener, including the hole-name and par rows,
                // so a long press anywhere in a hole's column starts the edit flow for that hole.
                // Returning true consumes the long press.
                tv_hole1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                // Key to background: 1 red dot, 2 gray dot, 3 blue dot, 5 right icon, 6 wrong
                // icon. Keys 0 and 7 leave the background unchanged.
                if (key == 1) {
                    tv_hole1.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    tv_hole1.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    tv_hole1.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    tv_hole1.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    tv_hole1.setBackgroundResource(R.drawable.wrong);
                }

                break;
            // Cases 2 to 9 repeat case 1, each for its own tv_hole id.
            case 2:
                TextView tv_hole2 = (TextView) v.findViewById(R.id.tv_hole2);
                tv_hole2.setText(data);
                tv_hole2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    tv_hole2.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    tv_hole2.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    tv_hole2.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    tv_hole2.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    tv_hole2.setBackgroundResource(R.drawable.wrong);
                }

                break;
            case 3:
                TextView tv_hole3 = (TextView) v.findViewById(R.id.tv_hole3);
                tv_hole3.setText(data);
                tv_hole3.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    tv_hole3.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    tv_hole3.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    tv_hole3.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    tv_hole3.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    tv_hole3.setBackgroundResource(R.drawable.wrong);
                }

                break;
            case 4:
                TextView tv_hole4 = (TextView) v.findViewById(R.id.tv_hole4);
                tv_hole4.setText(data);
                tv_hole4.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    tv_hole4.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    tv_hole4.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    tv_hole4.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    tv_hole4.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    tv_hole4.setBackgroundResource(R.drawable.wrong);
                }

                break;
            case 5:
                TextView tv_hole5 = (TextView) v.findViewById(R.id.tv_hole5);
                tv_hole5.setText(data);
                tv_hole5.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    tv_hole5.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    tv_hole5.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    tv_hole5.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    tv_hole5.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    tv_hole5.setBackgroundResource(R.drawable.wrong);
                }

                break;
            case 6:
                TextView tv_hole6 = (TextView) v.findViewById(R.id.tv_hole6);
                tv_hole6.setText(data);
                tv_hole6.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    tv_hole6.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    tv_hole6.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    tv_hole6.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    tv_hole6.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    tv_hole6.setBackgroundResource(R.drawable.wrong);
                }

                break;
            case 7:
                TextView tv_hole7 = (TextView) v.findViewById(R.id.tv_hole7);
                tv_hole7.setText(data);
                tv_hole7.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    tv_hole7.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    tv_hole7.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    tv_hole7.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    tv_hole7.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    tv_hole7.setBackgroundResource(R.drawable.wrong);
                }

                break;
            case 8:
                TextView tv_hole8 = (TextView) v.findViewById(R.id.tv_hole8);
                tv_hole8.setText(data);
                tv_hole8.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    tv_hole8.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    tv_hole8.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    tv_hole8.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    tv_hole8.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    tv_hole8.setBackgroundResource(R.drawable.wrong);
                }

                break;
            case 9:
                TextView tv_hole9 = (TextView) v.findViewById(R.id.tv_hole9);
                tv_hole9.setText(data);
                tv_hole9.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key == 1) {
                    tv_hole9.setBackgroundResource(R.drawable.bigdot_red);
                } else if (key == 2) {
                    tv_hole9.setBackgroundResource(R.drawable.bigdot_gary);
                } else if (key == 3) {
                    tv_hole9.setBackgroundResource(R.drawable.bigdot_blue);
                } else if (key == 5) {
                    tv_hole9.setBackgroundResource(R.drawable.right);
                } else if (key == 6) {
                    tv_hole9.setBackgroundResource(R.drawable.wrong);
                }

                break;
            // The total cell sets text only: it has no long press and no key background.
            case 10:
                TextView tv_totle = (TextView) v.findViewById(R.id.tv_totle);
                tv_totle.setText(data);
                break;
        }

    }

}
