/*
 * Binds each UserHistoryScore to a history_card_item row. The row shows the date, either a caddie
 * name or a stroke count, the course name, a finish-status badge and timeline connectors. srcType
 * picks which of two blocks is visible: 0 shows the personal-score block with all player names,
 * and 1 shows the competition block. Both course-name fields and both badges are set on every row,
 * so whichever block is visible already has its data.
 */
package com.dalmeno.golf.gui.score.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.UserHistoryScore;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.DateUtils;

import java.util.List;

/**
 * 历史记分卡
 *
 */

public class HistoryCardAdapter extends CommonAdapter<UserHistoryScore> {


    public HistoryCardAdapter(List<UserHistoryScore> dataList, Context context) {
        super(dataList, context, R.layout.history_card_item);
    }

    @Override
    public void convert(ViewHolder holder, UserHistoryScore data) {
        //第一行时间
        holder.setText(R.id.tv_date, DateUtils.format("yyyy.MM.dd", data.createtime));
        //第二行球童信息或杆数
        if (data.userType == 1 && data.scoreUserKey == App.app.getUserId_2()) {//球童
            // Caddie rows need both userType 1 and scoreUserKey equal to the current user id; a
            // caddie entry for another user falls to the score branch.
            holder.setText(R.id.tv_caddie_name, data.userName);
            holder.setVisibility(R.id.tv_score_number, View.GONE);
            holder.setVisibility(R.id.tv_caddie_name, View.VISIBLE);
            holder.setVisibility(R.id.tv_number,View.GONE);
        } else {
            if(!TextUtils.isEmpty(data.poleNumber+"")) {//个人杆数
                // Each branch sets all three visibilities, because a recycled row may still carry
                // the other branch's state.
                holder.setText(R.id.tv_score_number, data.poleNumber + "");
                holder.setVisibility(R.id.tv_caddie_name, View.GONE);
                holder.setVisibility(R.id.tv_score_number, View.VISIBLE);
                holder.setVisibility(R.id.tv_number,View.VISIBLE);
            }else {
                holder.setText(R.id.tv_score_number, "0");
                holder.setVisibility(R.id.tv_caddie_name, View.GONE);
                holder.setVisibility(R.id.tv_score_number, View.VISIBLE);
                holder.setVisibility(R.id.tv_number,View.VISIBLE);
            }
        }
        //第二行:活动
        holder.setText(R.id.tv_competition_name, data.title);
        //个人计分名字
        holder.setText(R.id.tv_onlycount_name, data.ballName);
        holder.setText(R.id.tv_count_name, data.ballName);

        //记分状态
        if (data.scoreFinish == 0) {//0 未完成
            // scoreFinish 0 shows the weiwanchegn badge and 2 shows icn_daiji; 1 and any other
            // value hide both badges.
            holder.setBackgroundRes(R.id.iv_whether_finish, R.drawable.weiwanchegn);
            holder.setBackgroundRes(R.id.iv_only_count_whether_finish, R.drawable.weiwanchegn);
            holder.setVisibility(R.id.iv_whether_finish, View.VISIBLE);
            holder.setVisibility(R.id.iv_only_count_whether_finish, View.VISIBLE);
        } else if (data.scoreFinish == 1) {
            holder.setVisibility(R.id.iv_whether_finish, View.GONE);
            holder.setVisibility(R.id.iv_only_count_whether_finish, View.GONE);
        } else if (data.scoreFinish == 2) {
            holder.setBackgroundRes(R.id.iv_whether_finish, R.drawable.icn_daiji);
            holder.setBackgroundRes(R.id.iv_only_count_whether_finish, R.drawable.icn_daiji);
            holder.setVisibility(R.id.iv_whether_finish, View.VISIBLE);
            holder.setVisibility(R.id.iv_only_count_whether_finish, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_whether_finish, View.GONE);
            holder.setVisibility(R.id.iv_only_count_whether_finish, View.GONE);
        }

        // view1 is made invisible on the first row and view2 is removed on the last; with 3 rows,
        // row 0 hides view1 and row 2 hides view2.
        holder.setVisibility(R.id.view1, holder.getPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.view2, holder.getPosition() == getDataList().size() - 1 ? View.GONE : View.VISIBLE);
        // srcType values other than 0 and 1 change neither block's visibility.
        if (data.srcType == 0) {//个人计分
            holder.setVisibility(R.id.rl_only_count, View.VISIBLE);
            holder.setVisibility(R.id.ll_competition, View.GONE);
            holder.setText(R.id.tv_all_player_names, data.userNames);
        } else if (data.srcType == 1) {
            holder.setVisibility(R.id.rl_only_count, View.GONE);
            holder.setVisibility(R.id.ll_competition, View.VISIBLE);

        }

    }


}
