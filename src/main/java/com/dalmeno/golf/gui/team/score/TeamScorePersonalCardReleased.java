/*
 * Shows one player's released team scorecard. start packs the team, schedule and score keys into
 * the intent, and onCreate restores them from the intent or from saved state. The injected init
 * sets up the title bar and calls getData, which fetches the card through ScoreAPI, fills the
 * header texts and passes the score bean to fillData. fillData builds a front-nine grid and a
 * back-nine grid of hole, par and stroke rows through setItemData. The bean, title and player name
 * are kept in fields so that click can later share the card or open score retrieval with the
 * bean's invitation code.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Context;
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
import com.dalmeno.golf.bean.GetTeamScoreResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.RetrieveScoreActivity;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;

/**
 * 团队记分卡中的个人成绩表
 */
@InjectLayer(parent = R.id.common, value = R.layout.teamscore_personalcard2)
public class TeamScorePersonalCardReleased extends BasicActivity {
    /**
     * Taps go to click(), which opens score retrieval only after getData has stored a bean.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private TextView tv_retire_score;//找回成绩
    @InjectView
    private TextView tv_competition_name;//比赛名称
    /**
     * Set only when a successful response carries a bean, so it stays null on failure or missing
     * data; click checks it before reading its invitation code.
     */
    private UserScoreBean userScoreBean;
    @InjectView
    private TextView tv_number;//杆数
    @InjectView
    private LinearLayout ll_first_hole;//hole1-hole9
    @InjectView
    private LinearLayout ll_second_hole;//hole10-hole18
    /**
     * These three keys are the request parameters for both the score fetch and the share URL,
     * which is why onSaveInstanceState must keep them across recreation.
     */
    private long teamActivitykey;
    private long teamkey;
    //记分关键字
    private long scorekey;
    @InjectView
    private TextView tv_date;
    @InjectView
    private TextView tv_username;
    @InjectView
    private TextView tv_count_name;
    /**
     * Taps go to click(), which opens the share dialog with teamName and name in its text.
     */
    @InjectBinder(listeners = OnClick.class, method = "click")
    private ImageView iv_second_menu_right;
    @InjectView
    private TextView tv_code;
    //记分卡名称
    private String teamName;
    //个人名
    private String name;

    /**
     * 跳转方法
     *
     * @param teamActivitykey 赛程key
     * @param teamkey         球队key
     */
    public static void start(Context context, long teamkey, long teamActivitykey, long scorekey) {
        // The extra names written here must match the ones read in onCreate. The arguments come in
        // the order team key, schedule key, score key.
        Intent intent = new Intent(context, TeamScorePersonalCardReleased.class);
        intent.putExtra("teamkey", teamkey);
        intent.putExtra("teamActivitykey", teamActivitykey);
        intent.putExtra("scorekey", scorekey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the keys from the intent, and a recreated activity reads them from
        // the bundle written by onSaveInstanceState. A missing key falls back to the field's
        // current value, which is 0 on a new instance.
        if (savedInstanceState == null) {
            teamActivitykey = getIntent().getLongExtra("teamActivitykey", teamActivitykey);
            teamkey = getIntent().getLongExtra("teamkey", teamkey);
            scorekey = getIntent().getLongExtra("scorekey", scorekey);
        } else {
            teamActivitykey = savedInstanceState.getLong("teamActivitykey", teamActivitykey);
            teamkey = savedInstanceState.getLong("teamkey", teamkey);
            scorekey = savedInstanceState.getLong("scorekey", scorekey);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same three names that onCreate reads back, so renaming one side alone breaks
        // restoration.
        outState.putLong("teamActivitykey", teamActivitykey);
        outState.putLong("teamkey", teamkey);
        outState.putLong("scorekey", scorekey);
    }

    @InjectInit
    private void init() {
        // The title bar and share icon are set up before getData; its callback then fills the rest
        // of the screen.
        initTitle("个人成绩简单记分表");
        setRightImageSrc(R.drawable.white_share);
        getData();
    }

    //获取个人成绩数据
    private void getData() {
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        // Passes the current user id and a fixed 1 along with the three keys; click uses the same
        // 1 when it builds the share URL. The callback fills views only when isPackSuccess is true
        // and otherwise shows the server's message.
        scoreAPI.getTeamScore(teamkey, App.app.getUserId_2(), teamActivitykey, 1, scorekey, new PrintMessageCallback<GetTeamScoreResponse>(this) {
            @Override
            public void onSuccess(GetTeamScoreResponse result) {
                if (result.isPackSuccess()) {
                    tv_competition_name.setText(result.getTitle());
                    tv_username.setText(result.getUserName());
                    tv_count_name.setText(result.getBallName());
                    // Kept for the share text built in click(); both stay unset until this
                    // callback has run.
                    teamName = result.getTitle();
                    name = result.getUserName();
                    // Only day precision is shown, with no time of day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    tv_date.setText(sdf.format(result.getDate()));
                    // Without a bean the header texts are still filled, but the grid stays empty
                    // and a "no data" toast appears.
                    if (result.getBean() != null) {
                        tv_code.setText(result.getBean().invitationCode);
                        userScoreBean = result.getBean();
                        // poles is shown as the overall stroke count, while fillData computes each
                        // half's total on its own.
                        tv_number.setText(userScoreBean.poles + "");
                        fillData(ll_first_hole, ll_second_hole, userScoreBean);
                    }else {
                        showToast("暂无数据");
                    }
                } else {
                    showToast(result.getPackResultMsg());
                }
            }
        });
    }

    /**
     * Builds three rows in each container: row 0 holds hole labels, row 1 par and row 2 this
     * player's strokes. For each row, j runs from 0 to 21. Values 0 to 10 fill the front-nine row
     * directly, and values 11 to 21 fill back-nine column k = j - 11. Column 0 is the row label,
     * columns 1 to 9 are holes and column 10 is the half total. standardlever and poleNumber are
     * read at indices 0 to 17, so each must hold at least 18 entries; -1 marks a hole with no
     * value, shown blank.
     */
    private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole, UserScoreBean userScoreBean) {
        int totalPar;
        int totalNumber;
        for (int i = 0; i < 3; i++) {
            // Both rows are inflated with attachToRoot false and then added explicitly, so each
            // pass of i adds exactly one row to each half.
            View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_first_hole, false);
            View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_second_hole, false);
            ll_first_hole.addView(firstGroupItemView);
            ll_second_hole.addView(secondGroupItemView);

            for (int j = 0; j < 22; j++) {
                //前九洞
                if (j < 11) {
                    //类型Hole
                    if (i == 0) {
                        if (j == 0) {
                            setItemData(firstGroupItemView, "Hole", j);
                        } else if (j == 10) {
                            setItemData(firstGroupItemView, "OUT", j);
                        } else {
                            // Front-nine hole labels equal j, so columns 1 to 9 read "1" to "9".
                            setItemData(firstGroupItemView, j + "", j);
                        }
                        //类型Par
                    } else if (i == 1) {
                        // Par rows get the green background in both halves.
                        firstGroupItemView.setBackgroundResource(R.color.green2);
                        if (j == 0) {
                            setItemData(firstGroupItemView, "Par", j);
                        } else if (j == 10) {
                            //前9洞总的Par
                            totalPar = 0;
                            for (int k = 0; k < 9; k++) {
                                totalPar += userScoreBean.standardlever.get(k);
                            }
                            if (totalPar == -9) {
                                setItemData(firstGroupItemView, 0 + "", j);
                            } else {
                                setItemData(firstGroupItemView, totalPar + "", j);
                            }
                            //每个洞的par
                        } else {
                            // Column j shows hole j, which is stored at index j - 1: column 1
                            // reads index 0 and column 9 reads index 8.
                            if (userScoreBean.standardlever.get(j - 1) == -1)
                                setItemData(firstGroupItemView, "", j);
                            else
                                setItemData(firstGroupItemView, userScoreBean.standardlever.get(j - 1) + "", j);
                        }
                    }
                    //我的杆数
                    else if (i == 2) {
                        if (j == 0) {
                            setItemData(firstGroupItemView, userScoreBean.userName, j);
                        } else if (j == 10) {
                            //前9洞我的杆数
                            totalNumber = 0;
                            for (int k = 0; k < 9; k++) {
                                totalNumber += userScoreBean.poleNumber.get(k) == -1 ? 0 : userScoreBean.poleNumber.get(k);
                            }
                            if (totalNumber == -9) {
                                setItemData(firstGroupItemView, 0 + "", j);
                            } else {
                                setItemData(firstGroupItemView, totalNumber + "", j);
                            }
                            //每个洞的杆数
                        } else {
                            if (userScoreBean.poleNumber.get(j - 1) == -1)
                                setItemData(firstGroupItemView, "", j);
                            else
                                setItemData(firstGroupItemView, userScoreBean.poleNumber.get(j - 1) + "", j);
                        }
                    }
                }
                //后九洞
                else {
                    // k is the column within the back-nine row, so j = 11 maps to column 0 and j =
                    // 21 to column 10.
                    int k = j - 11;
                    //类型Hole
                    if (i == 0) {
                        if (k == 0) {
                            setItemData(secondGroupItemView, "Hole", k);
                        } else if (k == 10) {
                            setItemData(secondGroupItemView, "IN", k);
                        } else {
                            // j - 2 turns columns 1 to 9 (j from 12 to 20) into hole numbers 10 to
                            // 18.
                            setItemData(secondGroupItemView, (j - 2) + "", k);
                        }
                        //类型Par
                    } else if (i == 1) {
                        secondGroupItemView.setBackgroundResource(R.color.green2);
                        if (k == 0) {
                            setItemData(secondGroupItemView, "Par", k);
                        } else if (k == 10) {
                            totalPar = 0;
                            // The back-nine par total sums indices 9 to 17 and uses the same -9
                            // rule as the front nine.
                            for (int m = 9; m < 18; m++) {
                                totalPar += userScoreBean.standardlever.get(m);
                            }
                            if (totalPar == -9) {
                                setItemData(secondGroupItemView, 0 + "", k);
                            } else {
                                setItemData(secondGroupItemView, totalPar + "", k);
                            }
                        } else {
                            // j - 3 maps j from 12 to 20 onto list indices 9 to 17, which are
                            // holes 10 to 18.
                            if (userScoreBean.standardlever.get(j - 3) == -1)
                                setItemData(secondGroupItemView, "", k);
                            else
                                setItemData(secondGroupItemView, userScoreBean.standardlever.get(j - 3) + "", k);
                        }
                    }
                    //我的杆数
                    else if (i == 2) {
                        if (k == 0) {
                            setItemData(secondGroupItemView, userScoreBean.userName, k);
                        } else if (k == 10) {
                            totalNumber = 0;
                            for (int m = 9; m < 18; m++) {
                                // -1 entries count as 0 here too, matching the front-nine stroke
                                // total.
                                totalNumber += userScoreBean.poleNumber.get(m) == -1 ? 0 : userScoreBean.poleNumber.get(m);
                            }
                            if (totalNumber == -9) {
                                setItemData(secondGroupItemView, 0 + "", k);
                            } else {
                                setItemData(secondGroupItemView, totalNumber + "", k);
                            }
                        } else {
                            if (userScoreBean.poleNumber.get(j - 3) == -1)
                                setItemData(secondGroupItemView, "", k);
                            else
                                setItemData(secondGroupItemView, userScoreBean.poleNumber.get(j - 3) + "", k);
                        }
                    }
                }
            }
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_second_menu_right:
                // Shares the card's web URL, built from the same keys, user id and fixed 1 that
                // getData uses. The text combines teamName and name from the last response.
                ShareDialog.share(this, getSupportFragmentManager(), "个人成绩表", teamName + "中" + name + "个人成绩表", URLUtils.getCardShareRankDetials(teamkey, App.app.getUserId_2(), teamActivitykey, 1l, scorekey), null, new ShareUtils.LogListener(this));
                break;
            case R.id.tv_retire_score:
                // Until a response has stored a bean, taps here do nothing.
                if (userScoreBean != null)
                    RetrieveScoreActivity.start(this,userScoreBean.invitationCode,RetrieveScoreActivity.ENTRANCE_PERSONAL_SCORE);
                break;
        }
    }

    /**
     * Maps a column index to its TextView in the row: 0 is the label cell, 1 to 9 are the hole
     * cells and 10 is the total cell. Any other index sets nothing.
     */
    private void setItemData(View itemView, String data, int index) {
        switch (index) {
            case 0: {
                TextView userName = (TextView) itemView.findViewById(R.id.tv_user_name);
                userName.setText(data);
            }
            break;
            case 1: {
                TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);
                hole1.setText(data);
            }
            break;
            case 2: {
                TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);
                hole2.setText(data);
            }
            break;
            case 3: {
                TextView hole3 = (TextView) itemView.findViewById(R.id.tv_hole3);
                hole3.setText(data);
            }
            break;
            case 4: {
                TextView hole4 = (TextView) itemView.findViewById(R.id.tv_hole4);
                hole4.setText(data);
            }
            break;
            case 5: {
                TextView hole5 = (TextView) itemView.findViewById(R.id.tv_hole5);
                hole5.setText(data);
            }
            break;
            case 6: {
                TextView hole6 = (TextView) itemView.findViewById(R.id.tv_hole6);
                hole6.setText(data);
            }
            break;
            case 7: {
                TextView hole7 = (TextView) itemView.findViewById(R.id.tv_hole7);
                hole7.setText(data);
            }
            break;
            case 8: {
                TextView hole8 = (TextView) itemView.findViewById(R.id.tv_hole8);
                hole8.setText(data);
            }
            break;
            case 9: {
                TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);
                hole9.setText(data);
            }
            break;
            case 10: {
                TextView totle = (TextView) itemView.findViewById(R.id.tv_totle);
                totle.setText(data);
            }
            break;
        }
    }
}
