/*
 * Shows one stored golf round as a score card. getData asks ScoreAPI for the round named by
 * timeKey, then fillData builds two tables, the front nine in ll_first_hole and the back nine in
 * ll_second_hole, and getStatisticalData lists each player's whole-round total against par. Each
 * table row is an inflated item view whose cells are filled through setItemData, which also wires
 * a hole cell's tap to the per-player detail screen and its long press to modifyScore. The loaded
 * score and player list are kept in fields, so sharing, the detail screen and editing only work
 * once the request has returned. timeKey comes from the launch intent and is kept across
 * recreation through saved instance state.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalmeno.golf.bean.ScoreListResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The InjectLayer annotation supplies the content layout, placed inside the parent R.id.common.
 * The InjectView fields are filled by the same framework and are never assigned in this class.
 */
@InjectLayer(value = R.layout.historycard_net_personaldetials,parent = R.id.common)
public class HistoryCardNetPersonalDetials extends BasicActivity {

    /**
     * Also maps a table row to a player: row i shows player i - 2. With three players each table
     * has five rows: Hole, Par, then players 0, 1 and 2.
     */
    private static final int DEFAULT_ROW_NUM = 2;//第1行Hole 第2行Par 剩余是成绩
    @InjectView
    private LinearLayout ll_first_hole;
    @InjectView
    private LinearLayout ll_second_hole;
    @InjectView
    private LinearLayout ll_score_user;
    @InjectView
    private TextView tv_count_name;
    @InjectView
    private TextView tv_score_date;
    @InjectView
    private TextView tv_first_count;
    @InjectView
    private TextView tv_second_count;
    @InjectView(binders = @InjectBinder(method = "click", listeners = OnClick.class))
    private ImageView iv_style;
    /**
     * Round id, sent to the API, built into the share URL and handed to the other card screen.
     */
    private long timeKey;
    /**
     * Null until a successful response carries a score; the share button and modifyScore both
     * check it.
     */
    private Score score;
    /**
     * Player list in response order; the index i that setItemData and modifyScore receive refers
     * to this list.
     */
    private List<UserScoreBean> userScoreBean;
    /**
     * Scratch value set before each player hole cell and passed to setItemData as its dot colour:
     * 1 over par, 2 level, 3 under.
     */
    private int key;

    /**
     * Launches the screen with the round id under the "timeKey" extra, the same key onCreate
     * reads.
     */
    public static void start(Context context, long timeKey) {
        Intent intent = new Intent(context, HistoryCardNetPersonalDetials.class);
        intent.putExtra("timeKey", timeKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent so a recreated activity keeps its round; if the extra
        // is missing, the field's default of 0 stays.
        if(savedInstanceState!=null)
            timeKey =savedInstanceState.getLong("timeKey");
        else
            timeKey = getIntent().getLongExtra("timeKey",timeKey);
    }

    /**
     * Run by the injection framework; sets the title and share icon and starts the request.
     * getData sends timeKey, so onCreate must already have set it.
     */
    @InjectInit
    private void init(){
        initTitle("历史记分卡");
        setRightImageSrc(R.drawable.white_share);
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putLong("timeKey",timeKey);
    }

    /**
     * Bound to iv_style through its InjectBinder, and also handles the right-hand title button
     * whose icon init sets.
     */
    public void click(View view) {
        int i = view.getId();
        if (i == R.id.iv_second_menu_right) {//分享到社交平台
            // A tap before the score has loaded does nothing. The share URL is built from the
            // current user id, the score's srcKey and srcType, and timeKey.
            if (score != null)
                ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样", URLUtils.getHistoryCardShareTargetUrl(0, App.app.getUserId_2(), score.srcKey, score.srcType, timeKey), null, new ShareUtils.LogListener(this));

        } else if (i == R.id.iv_style) {
            // Finishing here makes the two card styles replace each other instead of piling up on
            // the back stack.
            HistoryCardPersonalDetials.start(this, timeKey);
            finish();
        }

    }

    private void getData() {
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        // The response fills the header fields, then builds both tables and the totals list from
        // the same player list.
        scoreAPI.getOperationScoreList(App.app.getUserId_2(), timeKey, new PrintMessageCallback<ScoreListResponse>(this) {
            @Override
            public void onSuccess(ScoreListResponse result) {
                // When isPackSuccess is false, nothing is built and the server's message is shown.
                if (result.isPackSuccess()) {
                    // The header fills only when a score is present. Without one the tables can
                    // still build, but sharing and editing stay off because score stays null.
                    if (result.getScore() != null) {
                        score = result.getScore();
                        tv_count_name.setText(result.getScore().ballName);
                        // createtime is shown with the pattern yyyy-MM-dd.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        tv_score_date.setText(sdf.format(result.getScore().createtime));
                    }
                    // A null or empty list gives the no-data toast and leaves every container
                    // empty.
                    if (result.getList() != null && !result.getList().isEmpty()) {
                        userScoreBean = result.getList();
                        // Both builders append to their containers without clearing them, so each
                        // call adds another full set of rows.
                        fillData(ll_first_hole, ll_second_hole, userScoreBean);
                        getStatisticalData(ll_score_user,userScoreBean);
                    } else {
                        showToast("暂无数据");
                    }
                } else {
                    showToast(result.getPackResultMsg());
                }
            }
        });
    }
    /**
     * Builds both tables row by row: each of the size + 2 rows inflates one item into each
     * container, then fills 22 cells. Cells j 0 to 10 go to the front-nine row and j 11 to 21 to
     * the back-nine row. Each player needs at least 18 entries in poleNumber and standardlever,
     * and the first player needs 18 in poleNameList, or a get call throws.
     */
    private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole, List<UserScoreBean> userScoreBean) {
        int rowCount = userScoreBean.size() + DEFAULT_ROW_NUM ;
        for (int i = 0; i < rowCount; i++) {
            final View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1, ll_first_hole, false);
            final View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1, ll_second_hole, false);
            ll_first_hole.addView(firstGroupItemView);
            ll_second_hole.addView(secondGroupItemView);
            // Rows 0 and 1 both read player 0, so hole names and pars come from the first player;
            // row 2 onward reads player i - 2.
            final UserScoreBean userScoreData = userScoreBean.get(i - DEFAULT_ROW_NUM<0?0:i-DEFAULT_ROW_NUM);
            // Set again on every row, so only the last player's region1 and region2 remain on
            // screen.
            tv_first_count.setText(userScoreData.region1);
            tv_second_count.setText(userScoreData.region2);

            // Cell mapping: for j below 11 the cell is j and the hole index is j - 1; for j from
            // 11 the cell is j - 11 and the hole index is j - 3. For example, j = 12 gives cell 1
            // and hole index 9, the first back-nine hole.
            for (int j = 0; j < 22; j++) {
                if (j < 11) {
                    if (i == 0) {
                        if (j == 0) {
                            // Header and par cells pass i = -1, so the listeners setItemData
                            // attaches to them do nothing.
                            setItemData(firstGroupItemView, "Hole", j, 0,j-1,-1);
                        } else if (j == 10) {
                            setItemData(firstGroupItemView, "OUT", j, 0, j-1,-1);
                        } else {
                            setItemData(firstGroupItemView, "" + userScoreData.poleNameList.get(j - 1), j, 0,j-1,-1);
                        }
                    } else if (i == 1) {
                        firstGroupItemView.setBackgroundResource(R.color.green2);
                        if (j == 0) {
                            setItemData(firstGroupItemView, "Par", j, 0,j-1,-1);
                        } else if (j == 10) {
                            // The par total over holes 0 to 8 skips entries of -1; a total of 0 is
                            // shown blank.
                            int totlePar = 0;
                            for (int k = 0; k < 9; k++) {
                                totlePar += userScoreData.standardlever.get(k) == -1 ? 0 : userScoreData.standardlever.get(k);
                            }
                            setItemData(firstGroupItemView, totlePar == 0 ? "" : "" + totlePar, j, 0,j-1,-1);
                        } else  {
                            // A par of -1 shows an empty cell.
                            setItemData(firstGroupItemView,userScoreData.standardlever.get(j - 1) == -1?""
                                    :""+ String.valueOf( userScoreData.standardlever.get(j - 1)), j, 0,j-1,-1);
                        }
                    } else {
                        // j below 10 covers the name cell and the nine holes; j = 10 is the OUT
                        // total. A tap anywhere on the row opens this player's detail screen.
                        if(j<10) {
                            firstGroupItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this, userScoreData, score);
                                }
                            });
                            // Odd rows are shaded, which with two header rows means players 1, 3
                            // and so on, giving alternating stripes.
                            if (i % 2 == 1)
                                firstGroupItemView.setBackgroundResource(R.color.gray3);
                            if (j == 0) {
                                // The name cell also shows the tee marker, passing the player
                                // index like the hole cells do.
                                setItemData(firstGroupItemView, userScoreData.userName, j, 0,j-1,i-DEFAULT_ROW_NUM);
                                ImageView tv_t_tai = firstGroupItemView.findViewById(R.id.iv_t_tai);
                                tv_t_tai.setVisibility(View.VISIBLE);
                                // The tTaiwan string picks the marker colour. A null or unmatched
                                // value leaves the marker visible with the layout's default
                                // background.
                                if (userScoreData.tTaiwan != null) {
                                    if (userScoreData.tTaiwan.equals("蓝T")) {
                                        tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_blue));
                                    } else if (userScoreData.tTaiwan.equals("黑T")) {
                                        tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_black));
                                    } else if (userScoreData.tTaiwan.equals("白T")) {
                                        tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_white));
                                    } else if (userScoreData.tTaiwan.equals("金T")) {
                                        tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_golden));
                                    } else if (userScoreData.tTaiwan.equals("红T")) {
                                        tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_red));
                                    }
                                }
                            } else {
                                // The dot colour comes from strokes minus par. For example, 5 on a
                                // par 4 gives 1 (red), 4 gives 2 (gray) and 3 gives 3 (blue).
                                if ((userScoreData.poleNumber.get(j - 1) - userScoreData.standardlever.get(j - 1)) > 0)
                                    key = 1;
                                else if ((userScoreData.poleNumber.get(j - 1) - userScoreData.standardlever.get(j - 1)) == 0)
                                    key = 2;
                                else
                                    key = 3;
                                // A poleNumber of -1 means no strokes recorded: the cell is blank
                                // and gets key 0, so no dot, and the key worked out above goes
                                // unused. Otherwise only the size of the difference is shown; 3 on
                                // a par 4 shows "1", and the blue dot carries the sign.
                                if(userScoreData.poleNumber.get(j-1)==-1)
                                    setItemData(firstGroupItemView, ""  , j, 0,j-1,i-DEFAULT_ROW_NUM);
                                else
                                setItemData(firstGroupItemView, "" + Math.abs(userScoreData.poleNumber.get(j - 1) - userScoreData.standardlever.get(j - 1)), j, key,j-1,i-DEFAULT_ROW_NUM);
                            }
                        }else if(j==10) {
                            // totlenumber sums the recorded strokes only, to tell whether any hole
                            // was played. totlestandlevel uses par in place of each unrecorded
                            // hole, so unplayed holes add nothing to the difference. Example with
                            // all pars 4 (36): strokes 5 and 5, then seven -1, give 10 + 28 = 38,
                            // shown "+2"; strokes 4 and 3 give 35, shown "-1".
                            int totlenumber = 0;
                            int totlepar = 0;
                            int totlestandlevel = 0;
                            for (int l = 0; l < 9; l++) {
                                totlenumber = totlenumber + (userScoreData.poleNumber.get(l) == -1 ? 0: userScoreData.poleNumber.get(l));
                                totlestandlevel = totlestandlevel + (userScoreData.poleNumber.get(l) == -1?userScoreData.standardlever.get(l):userScoreData.poleNumber.get(l));
                                totlepar = totlepar + userScoreData.standardlever.get(l);
                            }
                            // With no recorded strokes the total is blank rather than "0".
                            if (totlenumber == 0) {
                                setItemData(firstGroupItemView, "", j, 0,j-1,i-DEFAULT_ROW_NUM);
                            }else if ((totlestandlevel - totlepar) > 0) {
                                setItemData(firstGroupItemView, "+" + (totlestandlevel - totlepar), j, 0,j-1,i-DEFAULT_ROW_NUM);
                            } else{
                                setItemData(firstGroupItemView, "" + (totlestandlevel - totlepar), j, 0,j-1,i-DEFAULT_ROW_NUM);
                                }
                            }
                        }

                } else {//第二组
                    // Cell position within the back-nine row, 0 to 10, while j - 3 still indexes
                    // the 18-hole lists.
                    int nextJ = j - 11;
                    if (i == 0) {
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "Hole", nextJ, 0,j-3,-1);
                        } else if (nextJ == 10) {
                            setItemData(secondGroupItemView, "IN", nextJ, 0,j-3,-1);
                        } else {
                            // j from 12 to 20 reads hole names 9 to 17.
                            setItemData(secondGroupItemView, "" + userScoreData.poleNameList.get(j - 3), nextJ, 0,j-3,-1);
                        }
                    } else if (i == 1) {
                        secondGroupItemView.setBackgroundResource(R.color.green2);
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, "Par", nextJ, 0,j-3,-1);
                        } else if (nextJ == 10) {
                            int totlePar = 0;
                            // The par total for holes 9 to 17 follows the same rules as the front
                            // nine: entries of -1 are skipped and a total of 0 is shown blank.
                            for (int k = 9; k < 18; k++) {
                                totlePar += userScoreData.standardlever.get(k) == -1 ? 0 : userScoreData.standardlever.get(k);
                            }
                            if (totlePar == 0) {
                                setItemData(secondGroupItemView, "", nextJ, 0,j-3,-1);
                            } else {
                                setItemData(secondGroupItemView, "" + totlePar, nextJ, 0,j-3,-1);
                            }
                        }else{

                            if(userScoreData.standardlever.get(j - 3)==-1)
                            {
                                setItemData(secondGroupItemView, ""  , nextJ, 0,j-3,-1);
                            }else{
                                setItemData(secondGroupItemView,""+ String.valueOf(userScoreData.standardlever.get(j - 3)), nextJ, 0,j-3,-1);
                            }
                        }
                    } else {
                        // Unlike the front nine, the row tap listener is set while filling every
                        // back-nine cell, the total included; each call sets the same target.
                        secondGroupItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreData,score);
                            }
                        });
                        if (i % 2 == 1)
                            secondGroupItemView.setBackgroundResource(R.color.gray3);
                        // Name cell and tee marker follow the same rules as the front nine.
                        if (nextJ == 0) {
                            setItemData(secondGroupItemView, userScoreData.userName, nextJ, 0,j-3,i-DEFAULT_ROW_NUM);
                            ImageView tv_t_tai = secondGroupItemView.findViewById(R.id.iv_t_tai);
                            tv_t_tai.setVisibility(View.VISIBLE);
                            if (userScoreData.tTaiwan != null) {
                                if (userScoreData.tTaiwan.equals("蓝T")) {
                                    tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_blue));
                                } else if (userScoreData.tTaiwan.equals("黑T")) {
                                    tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_black));
                                } else if (userScoreData.tTaiwan.equals("白T")) {
                                    tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_white));
                                } else if (userScoreData.tTaiwan.equals("金T")) {
                                    tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_golden));
                                } else if (userScoreData.tTaiwan.equals("红T")) {
                                    tv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_red));
                                }
                            }

                        } else {
                            // pushPar plays the part of totlenumber: it only decides whether the
                            // IN total is shown blank.
                            if (nextJ == 10) {
                                int pushPar = 0;
                                int totlepar = 0;
                                int totlestandlevel = 0;
                                for (int k = 9; k < 18; k++) {
                                    pushPar += userScoreData.poleNumber.get(k) == -1 ? 0 : userScoreData.poleNumber.get(k);
                                    totlestandlevel += userScoreData.poleNumber.get(k) == -1?userScoreData.standardlever.get(k):userScoreData.poleNumber.get(k);
                                    totlepar += userScoreData.standardlever.get(k);
                                }
                                if (pushPar == 0) {
                                    setItemData(secondGroupItemView, "", nextJ, 0,j-3,i-DEFAULT_ROW_NUM);
                                }else if ((totlestandlevel - totlepar) > 0) {
                                    setItemData(secondGroupItemView, "+" + (totlestandlevel - totlepar), nextJ, 0,j-3,i-DEFAULT_ROW_NUM);
                                } else {
                                    setItemData(secondGroupItemView, "" + (totlestandlevel - totlepar), nextJ, 0,j-3,i-DEFAULT_ROW_NUM);
                                }
                            } else {
                                // Same colour and blank rules as the front nine, reading hole
                                // index j - 3.
                                if ((userScoreData.poleNumber.get(j - 3) - userScoreData.standardlever.get(j - 3)) > 0)
                                    key = 1;
                                else if ((userScoreData.poleNumber.get(j - 3) - userScoreData.standardlever.get(j - 3)) == 0)
                                    key = 2;
                                else
                                    key = 3;
                                if(userScoreData.poleNumber.get(j-3)==-1) {
                                    setItemData(secondGroupItemView, "",nextJ,  0,j-3,i-DEFAULT_ROW_NUM);
                                }else{
                                    setItemData(secondGroupItemView, ""+Math.abs(userScoreData.poleNumber.get(j - 3) - userScoreData.standardlever.get(j - 3)), nextJ, key,j-3,i-DEFAULT_ROW_NUM);
                                }
                            }

                        }
                    }
                }
            }
        }


    }
    /**
     * Adds one line per player, with a total over all 18 holes in which an unrecorded hole counts
     * as par. There is no blank case: a player with nothing recorded shows "0". Example: par 72
     * with holes played 5, 4 and 6 on pars 4, 4 and 5 and the rest -1 gives 72 - 13 + 15 = 74,
     * shown "+2".
     */
    private void getStatisticalData(LinearLayout ll_score_user,List<UserScoreBean> userScoreBean){
        for (int i=0;i<userScoreBean.size();i++)
        {
            View scoreUserItem = LayoutInflater.from(this).inflate(R.layout.score_user_item, ll_score_user, false);
            ll_score_user.addView(scoreUserItem);
            TextView userName = scoreUserItem.findViewById(R.id.tv_username);
            TextView tv_totlenum = scoreUserItem.findViewById(R.id.tv_totlenum);
            userName.setText(userScoreBean.get(i).userName);
            int totlepar =0;
            int totlestandlevel=0;
            for(int j=0;j<18;j++)
            {
                totlepar += userScoreBean.get(i).standardlever.get(j);
                totlestandlevel += userScoreBean.get(i).poleNumber.get(j)==-1?userScoreBean.get(i).standardlever.get(j):userScoreBean.get(i).poleNumber.get(j);
            }
            if ((totlestandlevel - totlepar) > 0) {
                tv_totlenum.setText("+" + (totlestandlevel - totlepar));
            } else {
                tv_totlenum.setText("" + (totlestandlevel - totlepar));
            }
        }

    }
    /**
     * 长按修改成绩
     */
    private void modifyScore(final int holeIndex,final int i) {
        // A scoreFinish of 2 blocks editing, and any other value goes on to the confirm dialog.
        // Before getData has loaded a score, editing is refused the same way.
        if (score == null || score.scoreFinish == 2) {//记分暂未完成，无法修改
            showToast("记分暂未完成，无法修改");
        } else {
            //修改成绩
            DialogUtil.showAlertDialog(getSupportFragmentManager(),
                    "提示",
                    "点击 “确定” 修正成绩",
                    new DialogUtil.TipAlertDialogCallBack() {

                        // Reached only after the confirm dialog, by which time score and
                        // userScoreBean have both been loaded.
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                            // i is the list index that setItemData passed on. If the player's
                            // userType is 1 and scoreUserKey matches the current user id, the
                            // recorder opens in its own-user mode with that name; otherwise it
                            // opens with false and null. Both calls pass the hole index and the
                            // player's isReversal.
                            UserScoreBean itemData=userScoreBean.get(i);
                            if(itemData.userType==1 && itemData.scoreUserKey == App.app.getUserId_2()) {
                                ScoreRecordActivity.start(HistoryCardNetPersonalDetials.this, score.timeKey, true
                                        , itemData.userName, true, holeIndex,itemData.isReversal,0);
                            }else {
                                ScoreRecordActivity.start(HistoryCardNetPersonalDetials.this, score.timeKey, false, null
                                        , true, holeIndex,itemData.isReversal,0);
                            }
                            // Finishing keeps this card off the back stack behind the record
                            // screen.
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
     * index picks the cell: 0 is the name, 1 to 9 the holes and 10 the total, and any other value
     * does nothing. In hole cells a long press calls modifyScore(holeIndex, i) and a tap opens the
     * detail screen for userScoreBean.get(i), both only when i is 0 or more. A key of 1, 2 or 3
     * sets a red, gray or blue dot, and any other key keeps the layout's background.
     */
    private void setItemData(View itemView, String data, final int index, final int key, final int holeIndex, final int i) {
        switch (index) {
            case 0:
                TextView userName = itemView.findViewById(R.id.tv_user_name);
                userName.setText(data);
                break;
            case 1:
                TextView hole1 = itemView.findViewById(R.id.tv_hole1);
                hole1.setText(data);
                hole1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true even for header cells consumes the long press, so the tap
                        // listener does not also fire.
                        if(i>=0)
                        modifyScore(holeIndex,i);
                        return true;
                    }
                });
                hole1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(i>=0)
                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreBean.get(i), score);
                    }
                });
                if (key == 1)
                    hole1.setBackgroundResource(R.drawable.bigdot_red);
                else if (key == 2)
                    hole1.setBackgroundResource(R.drawable.bigdot_gary);
                else if (key == 3)
                    hole1.setBackgroundResource(R.drawable.bigdot_blue);
                break;
            // Cases 2 to 9 repeat case 1 for their own hole TextView.
            case 2:
                TextView hole2 = itemView.findViewById(R.id.tv_hole2);
                hole2.setText(data);
                hole2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(i>=0)
                            modifyScore(holeIndex,i);
                        return true;
                    }
                });
                hole2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(i>=0)
                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreBean.get(i), score);
                    }
                });
                if (key == 1)
                    hole2.setBackgroundResource(R.drawable.bigdot_red);
                else if (key == 2)
                    hole2.setBackgroundResource(R.drawable.bigdot_gary);
                else if (key == 3)
                    hole2.setBackgroundResource(R.drawable.bigdot_blue);
                break;
            case 3:
                TextView hole3 = itemView.findViewById(R.id.tv_hole3);
                hole3.setText(data);
                hole3.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(i>=0)
                            modifyScore(holeIndex,i);
                        return true;
                    }
                });
                hole3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(i>=0)
                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreBean.get(i), score);
                    }
                });
                if (key == 1)
                    hole3.setBackgroundResource(R.drawable.bigdot_red);
                else if (key == 2)
                    hole3.setBackgroundResource(R.drawable.bigdot_gary);
                else if (key == 3)
                    hole3.setBackgroundResource(R.drawable.bigdot_blue);
                break;
            case 4:
                TextView hole4 = itemView.findViewById(R.id.tv_hole4);
                hole4.setText(data);
                hole4.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(i>=0)
                            modifyScore(holeIndex,i);
                        return true;
                    }
                });
                hole4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(i>=0)
                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreBean.get(i), score);
                    }
                });
                if (key == 1)
                    hole4.setBackgroundResource(R.drawable.bigdot_red);
                else if (key == 2)
                    hole4.setBackgroundResource(R.drawable.bigdot_gary);
                else if (key == 3)
                    hole4.setBackgroundResource(R.drawable.bigdot_blue);
                break;
            case 5:
                TextView hole5 = itemView.findViewById(R.id.tv_hole5);
                hole5.setText(data);
                hole5.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(i>=0)
                            modifyScore(holeIndex,i);
                        return true;
                    }
                });
                hole5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(i>=0)
                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreBean.get(i), score);
                    }
                });
                if (key == 1)
                    hole5.setBackgroundResource(R.drawable.bigdot_red);
                else if (key == 2)
                    hole5.setBackgroundResource(R.drawable.bigdot_gary);
                else if (key == 3)
                    hole5.setBackgroundResource(R.drawable.bigdot_blue);
                break;
            case 6:
                TextView hole6 = itemView.findViewById(R.id.tv_hole6);
                hole6.setText(data);
                hole6.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(i>=0)
                            modifyScore(holeIndex,i);
                        return true;
                    }
                });
                hole6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(i>=0)
                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreBean.get(i), score);
                    }
                });
                if (key == 1)
                    hole6.setBackgroundResource(R.drawable.bigdot_red);
                else if (key == 2)
                    hole6.setBackgroundResource(R.drawable.bigdot_gary);
                else if (key == 3)
                    hole6.setBackgroundResource(R.drawable.bigdot_blue);
                break;
            case 7:
                TextView hole7 = itemView.findViewById(R.id.tv_hole7);
                hole7.setText(data);
                hole7.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(i>=0)
                            modifyScore(holeIndex,i);
                        return true;
                    }
                });
                hole7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(i>=0)
                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreBean.get(i), score);
                    }
                });
                if (key == 1)
                    hole7.setBackgroundResource(R.drawable.bigdot_red);
                else if (key == 2)
                    hole7.setBackgroundResource(R.drawable.bigdot_gary);
                else if (key == 3)
                    hole7.setBackgroundResource(R.drawable.bigdot_blue);
                break;
            case 8:
                TextView hole8 = itemView.findViewById(R.id.tv_hole8);
                hole8.setText(data);
                hole8.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(i>=0)
                            modifyScore(holeIndex,i);
                        return true;
                    }
                });
                hole8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(i>=0)
                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreBean.get(i), score);
                    }
                });
                if (key == 1)
                    hole8.setBackgroundResource(R.drawable.bigdot_red);
                else if (key == 2)
                    hole8.setBackgroundResource(R.drawable.bigdot_gary);
                else if (key == 3)
                    hole8.setBackgroundResource(R.drawable.bigdot_blue);
                break;
            case 9:
                TextView hole9 = itemView.findViewById(R.id.tv_hole9);
                hole9.setText(data);
                hole9.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(i>=0)
                            modifyScore(holeIndex,i);
                        return true;
                    }
                });
                hole9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(i>=0)
                        HistoryCardNetDetialsFromPersonal.start(HistoryCardNetPersonalDetials.this,userScoreBean.get(i), score);
                    }
                });
                if (key == 1)
                    hole9.setBackgroundResource(R.drawable.bigdot_red);
                else if (key == 2)
                    hole9.setBackgroundResource(R.drawable.bigdot_gary);
                else if (key == 3)
                    hole9.setBackgroundResource(R.drawable.bigdot_blue);
                break;
            case 10:
                // The total cell only gets text, with no listeners or dot, so a long press on a
                // total does not start an edit.
                TextView tv_totle = itemView.findViewById(R.id.tv_totle);
                tv_totle.setText(data);
                break;

        }

    }
}
