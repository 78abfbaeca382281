/*
 * Shows one player's 18-hole scorecard for an activity round, using the UserScoreBean and Score
 * passed in through the Intent or restored after recreation. The injected init method fills the
 * header views and calls fillData, which builds two five-row grids: holes 1–9 and holes 10–18.
 * Each grid row is inflated and then filled cell by cell through setItemData. Each hole cell gets
 * a long-click that calls modifyScore, which asks for confirmation and then opens
 * ScoreRecordActivity. The style button swaps to the sibling net-score screen, and the title bar's
 * right image opens a share dialog.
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
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;

/**
 * The injection framework inflates the scorecard layout into the parent view R.id.common and binds
 * the annotated fields by their ids.
 */
@InjectLayer(
        parent = R.id.common,
        value = R.layout.scorepersonal_fromactivity
)
public class HistoryCardPersonalDetailsFromActivity extends BasicActivity {
    @InjectView
    private LinearLayout ll_score_user;
    @InjectView
    private TextView tv_score_name;
    @InjectView
    private TextView tv_number;
    @InjectView
    private LinearLayout ll_code;
    @InjectView
    private TextView tv_code;
    @InjectView
    private RoundImage iv_count_icon;
    @InjectView
    private TextView tv_activity_name;
    @InjectView
    private TextView tv_count_name;
    @InjectView
    private TextView tv_score_date;
    @InjectView
    private LinearLayout ll_first_hole;
    @InjectView
    private LinearLayout ll_second_hole;
    @InjectView
    private TextView tv_first_count;
    @InjectView
    private TextView tv_second_count;
    /**
     * Clicks on this image are routed by the injection binder to the private click method.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private ImageView iv_style;
    /**
     * Scratch value that fillData sets for each stroke or fairway cell and passes to setItemData
     * as key2 to pick the cell background. It is an instance field, so a value keeps over from one
     * cell to the next until it is set again.
     */
    private int key;

    @InjectView
    private ImageView iv_t_tai;
    /**
     * The player's per-hole data that init and fillData read. It must be non-null by the time init
     * runs, or the first field access throws.
     */
    private UserScoreBean userScoreBean;
    /**
     * Round-level data: title, course name, creation time, image key and keys used for sharing and
     * editing.
     */
    private Score score;

    /**
     * Packs both beans under the same keys that onCreate and onSaveInstanceState use, so they can
     * be read back as Parcelables.
     */
    public static void start(Context context, UserScoreBean userScoreBean, Score score) {
        Intent intent = new Intent(context, HistoryCardPersonalDetailsFromActivity.class);
        intent.putExtra("userScoreBean", userScoreBean);
        intent.putExtra("score", score);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated, the saved bundle takes priority over the original
        // Intent, so both paths fill the same two fields.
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
        // Saves the same two beans, so a recreated activity can rebuild the card without the
        // Intent.
        super.onSaveInstanceState(outState);
        outState.putParcelable("userScoreBean", userScoreBean);
        outState.putParcelable("score", score);
    }

    /**
     * Runs when the injection framework calls it after the views are bound. It fills the grid
     * first and then the header text, image and tee marker.
     */
    @InjectInit
    private void init() {
        initTitle("记分卡");
        setRightImageSrc(R.drawable.white_share);
        // Passes the injected row containers in, so fillData appends the five inflated rows to
        // each one.
        fillData(ll_first_hole, ll_second_hole);


        tv_score_name.setText(userScoreBean.userName);
        // Appending an empty string turns the numeric stroke total into text for setText.
        tv_number.setText(userScoreBean.poles + "");
        tv_code.setText(userScoreBean.invitationCode);
        // The invitation-code row is shown only when the code is non-empty. Both null and "" hide
        // it.
        if (!TextUtils.isEmpty(userScoreBean.invitationCode)) {
            ll_code.setVisibility(View.VISIBLE);
        } else {
            ll_code.setVisibility(View.GONE);
        }
        tv_activity_name.setText(score.title);
        tv_count_name.setText(score.ballName);
        // The creation time is shown as a date only, e.g. 2015-06-03, with no time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tv_score_date.setText(sdf.format(score.createtime));

        // The background image URL is built from the round's srcKey.
        ImageLoadUtils.loadActivityBG(iv_count_icon, URLUtils.getActivityBackgroundImageUrl(score.srcKey));
        // Each of the five tee labels maps to the color resource of the same name. A null value or
        // an unmatched label leaves the marker's background unchanged.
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
     * Handles clicks by view id. The iv_style case comes from the injected binder, and the right
     * title image id is handled here too.
     */
    @SuppressWarnings("unused")
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv_second_menu_right:
                // Shares a scorecard link. The URL is built from the current user's id and the
                // round's srcKey, srcType and timeKey.
                ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样", URLUtils.getCardShareTargetUrl(0, App.app.getUserId_2(), score.srcKey, score.srcType, score.timeKey), null, new ShareUtils.LogListener(this));
                break;
            case R.id.iv_style:
                // Opens the other scorecard view with the same beans, then finishes this one, so
                // back does not return here.
                HistoryCardNetPersonalDetialsFromActivity.start(this, userScoreBean, score);
                finish();
                break;
        }
    }

    /**
     * 填充前九洞和后九洞的记分卡数据
     */
    private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole) {
        // Row index i selects the content: 0 hole names, 1 par, 2 strokes, 3 putts, 4 fairway
        // hits. Each row is inflated once for the front grid and once for the back grid.
        for (int i = 0; i < 5; i++) {
            // Inflating with attachToRoot false and then calling addView lets the parent's layout
            // params apply while this method keeps a reference to the row.
            View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_first_hole, false);
            View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_second_hole, false);
            ll_first_hole.addView(firstGroupItemView);
            ll_second_hole.addView(secondGroupItemView);
            // The two region labels are set on every pass of the row loop. The values do not
            // change, so the last write is the same as the first.
            tv_first_count.setText(userScoreBean.region1);
            tv_second_count.setText(userScoreBean.region2);

            // Column index j covers 22 cells. Values 0–10 fill the front row: 0 is the label, 1–9
            // are holes and 10 is the total. Values 11–21 fill the back row in the same pattern
            // through nextJ.
            for (int j = 0; j < 22; j++) {
                if (j < 11) {
                    if (i == 0) {
                        // For j = 0 the hole index is -1, and for j = 10 it is 9. Neither is used,
                        // because setItemData reads holeIndex only for columns 1–9.
                        if (j == 0) {
                            setItemData(firstGroupItemView, "Hole", j, 0, j - 1);
                        } else if (j == 10) {
                            setItemData(firstGroupItemView, "OUT", j, 0, j - 1);
                        } else {
                            // Column j shows list entry j - 1, so holes 1–9 read indices 0–8.
                            setItemData(firstGroupItemView, userScoreBean.poleNameList.get(j - 1) + "", j, 0, j - 1);
                        }
                    } else if (i == 1) {
                        firstGroupItemView.setBackgroundResource(R.color.green2);
                        if (j == 0) {
                            setItemData(firstGroupItemView, "Par", j, 0, j - 1);
                        } else if (j == 10) {
                            // Sums par over indices 0–8 and treats -1 as 0. A total of 0 shows as
                            // an empty cell, e.g. pars 4,4,3,5,4,4,3,5,4 give 36.
                            int totlePar = 0;
                            for (int k = 0; k < 9; k++) {
                                totlePar += (userScoreBean.standardlever.get(k) == -1 ? 0 : userScoreBean.standardlever.get(k));
                            }
                            setItemData(firstGroupItemView, totlePar == 0 ? "" : totlePar + "", j, 0, j - 1);
                        } else {
                            setItemData(firstGroupItemView, (userScoreBean.standardlever.get(j - 1) == -1) ? "" : "" + String.valueOf(userScoreBean.standardlever.get(j - 1)), j, 0, j - 1);
                        }
                    } else if (i == 2) {
                        if (j == 0) {
                            setItemData(firstGroupItemView, "杆数", j, 0, j - 1);
                        } else if (j == 10) {
                            int polePar = 0;
                            for (int k = 0; k < 9; k++) {
                                polePar += (userScoreBean.poleNumber.get(k) == -1 ? 0 : userScoreBean.poleNumber.get(k));
                            }
                            if (polePar == 0) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else {
                                setItemData(firstGroupItemView, polePar + "", j, 0, j - 1);
                            }
                        } else {
                            // Compares par with strokes for the hole: a difference of 2 or more
                            // gives key 1, 1 gives key 2, 0 gives key 3 and a negative one gives
                            // key 4. For example, par 4 with 5 strokes gives -1, which is key 4.
                            if (userScoreBean.standardlever.get(j - 1) - userScoreBean.poleNumber.get(j - 1) >= 2) {
                                key = 1;
                            } else if (userScoreBean.standardlever.get(j - 1) - userScoreBean.poleNumber.get(j - 1) == 1) {
                                key = 2;
                            } else if (userScoreBean.standardlever.get(j - 1) - userScoreBean.poleNumber.get(j - 1) == 0) {
                                key = 3;
                            } else if (userScoreBean.standardlever.get(j - 1) - userScoreBean.poleNumber.get(j - 1) < 0) {
                                key = 4;
                            }
                            // A stroke value of -1 shows as an empty cell with key2 0, so no
                            // background is set whatever key was computed.
                            if (userScoreBean.poleNumber.get(j - 1) == -1) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else {
                                setItemData(firstGroupItemView, userScoreBean.poleNumber.get(j - 1) + "", j, key, j - 1);
                            }
                        }
                    } else if (i == 3) {
                        firstGroupItemView.setBackgroundResource(R.color.gray3);
                        if (j == 0) {
                            setItemData(firstGroupItemView, "推杆", j, 0, j - 1);
                        } else if (j == 10) {
                            int pushPar = 0;
                            for (int k = 0; k < 9; k++) {
                                pushPar += (userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k));
                            }
                            if (pushPar == 0) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else {
                                setItemData(firstGroupItemView, pushPar + "", j, 0, j - 1);
                            }
                        } else {
                            if (userScoreBean.pushrod.get(j - 1) == -1) {
                                setItemData(firstGroupItemView, "", j, 0, j - 1);
                            } else {
                                setItemData(firstGroupItemView, "" + String.valueOf(userScoreBean.pushrod.get(j - 1)), j, 0, j - 1);
                            }
                        }
                    } else if (i == 4) {
                        if (j == 0) {
                            setItemData(firstGroupItemView, "上球道", j, 0, j - 1);
                        } else if (j == 10) {
                            int onwaytotle = 0;
                            for (int k = 0; k < 9; k++) {
                                // The fairway total counts only the holes marked 1; 0 and -1 add
                                // nothing.
                                if (userScoreBean.onthefairway.get(k) == 1) {
                                    ++onwaytotle;
                                }
                            }
                            setItemData(firstGroupItemView, onwaytotle + "", j, 0, j - 1);
                        } else {
                            // Fairway values map 1 to key 5 and 0 to key 6 (the right and wrong
                            // drawables). -1 maps to key 7, which setItemData does not match, so
                            // that cell gets no icon.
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
                    // For back-row cells, nextJ = j - 11 gives the column (0–10) and j - 3 gives
                    // the list index. For example, j = 12 is column 1 and index 9, which is hole
                    // 10, and j = 20 is column 9 and index 17.
                    int nextJ = j - 11;
                    if (i == 0) {
                        if (nextJ == 0) {
                            // Here j - 3 is 8 for the label column and 18 for the total column.
                            // setItemData ignores the hole index for both columns, so these values
                            // never reach modifyScore.
                            setItemData(secondGroupItemView, "Hole", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            setItemData(secondGroupItemView, "IN", nextJ, 0, j - 3);
                        } else {
                            setItemData(secondGroupItemView, userScoreBean.poleNameList.get(j - 3) + "", nextJ, 0, j - 3);
                        }
                    } else if (i == 1) {
                        secondGroupItemView.setBackgroundResource(R.color.green2);
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "Par", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int totlePar = 0;
                            // Back-nine totals sum indices 9–17, with the same -1-as-zero rule and
                            // the same empty cell for a total of 0 as the front nine.
                            for (int k = 9; k < 18; k++) {
                                totlePar += (userScoreBean.standardlever.get(k) == -1 ? 0 : userScoreBean.standardlever.get(k));
                            }
                            setItemData(secondGroupItemView, totlePar == 0 ? "" : totlePar + "", nextJ, 0, j - 3);
                        } else {
                            setItemData(secondGroupItemView, (userScoreBean.standardlever.get(j - 3) == -1) ? "" : "" + String.valueOf(userScoreBean.standardlever.get(j - 3)), nextJ, 0, j - 3);
                        }
                    } else if (i == 2) {
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "杆数", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int polePar = 0;
                            for (int k = 9; k < 18; k++) {
                                polePar += (userScoreBean.poleNumber.get(k) == -1 ? 0 : userScoreBean.poleNumber.get(k));
                            }
                            if (polePar == 0) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else {
                                setItemData(secondGroupItemView, polePar + "", nextJ, 0, j - 3);
                            }
                        } else {
                            // Uses the same par-minus-strokes key bands as the front nine, applied
                            // to list index j - 3.
                            if (userScoreBean.standardlever.get(j - 3) - userScoreBean.poleNumber.get(j - 3) >= 2) {
                                key = 1;
                            } else if (userScoreBean.standardlever.get(j - 3) - userScoreBean.poleNumber.get(j - 3) == 1) {
                                key = 2;
                            } else if (userScoreBean.standardlever.get(j - 3) - userScoreBean.poleNumber.get(j - 3) == 0) {
                                key = 3;
                            } else if (userScoreBean.standardlever.get(j - 3) - userScoreBean.poleNumber.get(j - 3) < 0) {
                                key = 4;
                            }
                            if (userScoreBean.poleNumber.get(j - 3) == -1) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else {
                                setItemData(secondGroupItemView, userScoreBean.poleNumber.get(j - 3) + "", nextJ, key, j - 3);
                            }
                        }
                    } else if (i == 3) {
                        secondGroupItemView.setBackgroundResource(R.color.gray3);
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "推杆", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int pushPar = 0;
                            for (int k = 9; k < 18; k++) {
                                pushPar += (userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k));
                            }
                            if (pushPar == 0) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else {
                                setItemData(secondGroupItemView, pushPar + "", nextJ, 0, j - 3);
                            }
                        } else {
                            if (userScoreBean.pushrod.get(j - 3) == -1) {
                                setItemData(secondGroupItemView, "", nextJ, 0, j - 3);
                            } else {
                                setItemData(secondGroupItemView, "" + String.valueOf(userScoreBean.pushrod.get(j - 3)), nextJ, 0, j - 3);
                            }
                        }
                    } else if (i == 4) {
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "上球道", nextJ, 0, j - 3);
                        } else if (nextJ == 10) {
                            int onwaytotle = 0;
                            for (int k = 9; k < 18; k++) {
                                if (userScoreBean.onthefairway.get(k) == 1) {
                                    ++onwaytotle;
                                }
                            }
                            setItemData(secondGroupItemView, onwaytotle + "", nextJ, 0, j - 3);
                        } else {
                            // Uses the same fairway-to-icon mapping as the front nine. Only the
                            // list index is shifted by nine.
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
     * Called from a long-click on any hole cell, with the 0-based hole index 0–17.
     */
    private void modifyScore(final int holeIndex) {
        // When scoreFinish is 2, a toast is shown and no dialog opens.
        if (score.scoreFinish == 2) {
            showToast("记分暂未完成，无法修改");
        } else {
            DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩",
                    new DialogUtil.TipAlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                            // The first start call passes true with the round's userName. It is
                            // used when the bean's userType is 1 and its scoreUserKey equals the
                            // current user's id. Other cases pass false and null. Both calls open
                            // at holeIndex in MODE_TOTAL_BAR and pass isReversal.
                            if (userScoreBean.userType == 1 && userScoreBean.scoreUserKey == App.app.getUserId_2()) {
                                ScoreRecordActivity.start(HistoryCardPersonalDetailsFromActivity.this, score.timeKey, true, score.userName, true, holeIndex, userScoreBean.isReversal,ScoreRecordActivity.MODE_TOTAL_BAR);
                            } else {
                                ScoreRecordActivity.start(HistoryCardPersonalDetailsFromActivity.this, score.timeKey, false, null, true, holeIndex, userScoreBean.isReversal,ScoreRecordActivity.MODE_TOTAL_BAR);
                            }
                            // This card is finished once the record screen is started.
                            finish();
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
     * key selects the cell within the row: 0 is the label cell, 1–9 are hole cells
     * tv_hole1–tv_hole9 and 10 is the total cell. Any other key leaves the row unchanged.
     */
    private void setItemData(View v, String data, int key, final int key2, final int holeIndex) {
        switch (key) {
            // Label cells get text only. They get no long-click and no background.
            case 0:
                TextView tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
                tv_user_name.setText(data);
                break;
            // Each hole cell, in every row including the names and par rows, gets a long-click
            // that passes this cell's holeIndex to modifyScore. It returns true so the long-press
            // is consumed.
            case 1:
                TextView tv_h1 = (TextView) v.findViewById(R.id.tv_hole1);
                tv_h1.setText(data);
                tv_h1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                // key2 values 1–4 pick the stroke badges and 5–6 pick the fairway icons. Values 0
                // and 7, or any others, leave the inflated background as is.
                if (key2 == 1) {
                    tv_h1.setBackgroundResource(R.drawable.bigdot_1);
                } else if (key2 == 2) {
                    tv_h1.setBackgroundResource(R.drawable.bigdot_2);
                } else if (key2 == 3) {
                    tv_h1.setBackgroundResource(R.drawable.bigdot_3);
                } else if (key2 == 4) {
                    tv_h1.setBackgroundResource(R.drawable.bigdot);
                } else if (key2 == 5) {
                    tv_h1.setBackgroundResource(R.drawable.right);
                } else if (key2 == 6) {
                    tv_h1.setBackgroundResource(R.drawable.wrong);
                }
                break;
            // Columns 2–9 repeat the column-1 logic, each on its own tv_holeN view.
            case 2:
                TextView tv_h2 = (TextView) v.findViewById(R.id.tv_hole2);
                tv_h2.setText(data);
                tv_h2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key2 == 1) {
                    tv_h2.setBackgroundResource(R.drawable.bigdot_1);
                } else if (key2 == 2) {
                    tv_h2.setBackgroundResource(R.drawable.bigdot_2);
                } else if (key2 == 3) {
                    tv_h2.setBackgroundResource(R.drawable.bigdot_3);
                } else if (key2 == 4) {
                    tv_h2.setBackgroundResource(R.drawable.bigdot);
                } else if (key2 == 5) {
                    tv_h2.setBackgroundResource(R.drawable.right);
                } else if (key2 == 6) {
                    tv_h2.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 3:
                TextView tv_h3 = (TextView) v.findViewById(R.id.tv_hole3);
                tv_h3.setText(data);
                tv_h3.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key2 == 1) {
                    tv_h3.setBackgroundResource(R.drawable.bigdot_1);
                } else if (key2 == 2) {
                    tv_h3.setBackgroundResource(R.drawable.bigdot_2);
                } else if (key2 == 3) {
                    tv_h3.setBackgroundResource(R.drawable.bigdot_3);
                } else if (key2 == 4) {
                    tv_h3.setBackgroundResource(R.drawable.bigdot);
                } else if (key2 == 5) {
                    tv_h3.setBackgroundResource(R.drawable.right);
                } else if (key2 == 6) {
                    tv_h3.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 4:
                TextView tv_h4 = (TextView) v.findViewById(R.id.tv_hole4);
                tv_h4.setText(data);
                tv_h4.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key2 == 1) {
                    tv_h4.setBackgroundResource(R.drawable.bigdot_1);
                } else if (key2 == 2) {
                    tv_h4.setBackgroundResource(R.drawable.bigdot_2);
                } else if (key2 == 3) {
                    tv_h4.setBackgroundResource(R.drawable.bigdot_3);
                } else if (key2 == 4) {
                    tv_h4.setBackgroundResource(R.drawable.bigdot);
                } else if (key2 == 5) {
                    tv_h4.setBackgroundResource(R.drawable.right);
                } else if (key2 == 6) {
                    tv_h4.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 5:
                TextView tv_h5 = (TextView) v.findViewById(R.id.tv_hole5);
                tv_h5.setText(data);
                tv_h5.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key2 == 1) {
                    tv_h5.setBackgroundResource(R.drawable.bigdot_1);
                } else if (key2 == 2) {
                    tv_h5.setBackgroundResource(R.drawable.bigdot_2);
                } else if (key2 == 3) {
                    tv_h5.setBackgroundResource(R.drawable.bigdot_3);
                } else if (key2 == 4) {
                    tv_h5.setBackgroundResource(R.drawable.bigdot);
                } else if (key2 == 5) {
                    tv_h5.setBackgroundResource(R.drawable.right);
                } else if (key2 == 6) {
                    tv_h5.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 6:
                TextView tv_h6 = (TextView) v.findViewById(R.id.tv_hole6);
                tv_h6.setText(data);
                tv_h6.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key2 == 1) {
                    tv_h6.setBackgroundResource(R.drawable.bigdot_1);
                } else if (key2 == 2) {
                    tv_h6.setBackgroundResource(R.drawable.bigdot_2);
                } else if (key2 == 3) {
                    tv_h6.setBackgroundResource(R.drawable.bigdot_3);
                } else if (key2 == 4) {
                    tv_h6.setBackgroundResource(R.drawable.bigdot);
                } else if (key2 == 5) {
                    tv_h6.setBackgroundResource(R.drawable.right);
                } else if (key2 == 6) {
                    tv_h6.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 7:
                TextView tv_h7 = (TextView) v.findViewById(R.id.tv_hole7);
                tv_h7.setText(data);
                tv_h7.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key2 == 1) {
                    tv_h7.setBackgroundResource(R.drawable.bigdot_1);
                } else if (key2 == 2) {
                    tv_h7.setBackgroundResource(R.drawable.bigdot_2);
                } else if (key2 == 3) {
                    tv_h7.setBackgroundResource(R.drawable.bigdot_3);
                } else if (key2 == 4) {
                    tv_h7.setBackgroundResource(R.drawable.bigdot);
                } else if (key2 == 5) {
                    tv_h7.setBackgroundResource(R.drawable.right);
                } else if (key2 == 6) {
                    tv_h7.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 8:
                TextView tv_h8 = (TextView) v.findViewById(R.id.tv_hole8);
                tv_h8.setText(data);
                tv_h8.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key2 == 1) {
                    tv_h8.setBackgroundResource(R.drawable.bigdot_1);
                } else if (key2 == 2) {
                    tv_h8.setBackgroundResource(R.drawable.bigdot_2);
                } else if (key2 == 3) {
                    tv_h8.setBackgroundResource(R.drawable.bigdot_3);
                } else if (key2 == 4) {
                    tv_h8.setBackgroundResource(R.drawable.bigdot);
                } else if (key2 == 5) {
                    tv_h8.setBackgroundResource(R.drawable.right);
                } else if (key2 == 6) {
                    tv_h8.setBackgroundResource(R.drawable.wrong);
                }
                break;
            case 9:
                TextView tv_h9 = (TextView) v.findViewById(R.id.tv_hole9);
                tv_h9.setText(data);
                tv_h9.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        modifyScore(holeIndex);
                        return true;
                    }
                });
                if (key2 == 1) {
                    tv_h9.setBackgroundResource(R.drawable.bigdot_1);
                } else if (key2 == 2) {
                    tv_h9.setBackgroundResource(R.drawable.bigdot_2);
                } else if (key2 == 3) {
                    tv_h9.setBackgroundResource(R.drawable.bigdot_3);
                } else if (key2 == 4) {
                    tv_h9.setBackgroundResource(R.drawable.bigdot);
                } else if (key2 == 5) {
                    tv_h9.setBackgroundResource(R.drawable.right);
                } else if (key2 == 6) {
                    tv_h9.setBackgroundResource(R.drawable.wrong);
                }
                break;
            // The total cell gets text only. It has no long-click, so totals cannot start an edit.
            case 10:
                TextView tv_totle = (TextView) v.findViewById(R.id.tv_totle);
                tv_totle.setText(data);
                break;
        }
    }


}
