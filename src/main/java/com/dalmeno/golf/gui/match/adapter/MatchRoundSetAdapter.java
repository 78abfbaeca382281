/*
 * Binds one row per MatchRound with its kick-off date, ballName, match format and round number,
 * and forwards taps on its choose, save and delete controls to an OnUpdateMatchRoundListener.
 * changeCache records rounds with pending edits, which the caller marks through setMatchChanged.
 * The next bind combines that mark with the row position and timeKey to show either the save
 * button or the delete button.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.MatchRound;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MatchRoundSetAdapter extends CommonAdapter<MatchRound> {

    /**
     * Holds only true entries, since setMatchChanged removes a round rather than storing false.
     * Lookups rely on MatchRound's equals and hashCode.
     */
    private Map<MatchRound, Boolean> changeCache = new HashMap<>();

    public MatchRoundSetAdapter(List<MatchRound> datas, Context context) {
        super(datas, context, R.layout.match_round_set_item);
    }

    /**设置回调接口**/
    public interface OnUpdateMatchRoundListener{
        void onChooseMatchFormat(MatchRound data);
        void onChooseStartTime(MatchRound data);
        void onChooseMatchAddress(MatchRound data);
        void onSave(MatchRound data);
        void onDelete(MatchRound data);
    }

    private OnUpdateMatchRoundListener onUpdateMatchRoundListener;

    public void setOnUpdateMatchRoundListener(OnUpdateMatchRoundListener onUpdateMatchRoundListener) {
        this.onUpdateMatchRoundListener = onUpdateMatchRoundListener;
    }

    @Override
    public void convert(final ViewHolder holder, final MatchRound data) {
        // A null date, or one at or before the epoch (getTime() <= 0), leaves the field empty
        // instead of formatting it.
        if(data.kickOffTime != null && data.kickOffTime.getTime() > 0){
            holder.setText(R.id.tv_round_time, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(data.kickOffTime));
        }else{
            holder.setText(R.id.tv_round_time, "");
        }
        //如果已经保存建立，按钮显示删除按钮，否则将显示保存按钮
        Boolean isChanged = changeCache.get(data);
        // Delete appears only when all three conditions hold: not the first row, no pending
        // change, and timeKey > 0. Example: row 0 always shows save. Row 2 with timeKey 15 and no
        // cache entry shows delete, and after setMatchChanged(round, true) it shows save on its
        // next bind.
        if(holder.getPosition() != 0 && (isChanged == null || !isChanged) && data.timeKey > 0) {
            holder.setVisibility(R.id.tv_save, View.GONE);
            holder.setVisibility(R.id.tv_delete, View.VISIBLE);
        }else{
            holder.setVisibility(R.id.tv_save, View.VISIBLE);
            holder.setVisibility(R.id.tv_delete, View.GONE);
        }
        // The round number is the position plus one, so removing a row renumbers every row after
        // it.
        int roundNum = holder.getPosition() + 1;
        holder.setText(R.id.tv_round_number,"第"+roundNum +"轮");
        holder.setText(R.id.tv_round_count, data.ballName);
        holder.setText(R.id.tv_round_rule,data.matchformatName);

        // Taps on rl_choose_count report onChooseMatchAddress.
        holder.setOnClickListener(R.id.rl_choose_count, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateMatchRoundListener != null) {
                    onUpdateMatchRoundListener.onChooseMatchAddress(data);
                }
            }
        });
        holder.setOnClickListener(R.id.rl_choose_date, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateMatchRoundListener != null) {
                    onUpdateMatchRoundListener.onChooseStartTime(data);
                }
            }
        });
        holder.setOnClickListener(R.id.ll_choose_rule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateMatchRoundListener != null) {
                    onUpdateMatchRoundListener.onChooseMatchFormat(data);
                }
            }
        });

        holder.setOnClickListener(R.id.tv_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateMatchRoundListener != null) {
                    onUpdateMatchRoundListener.onSave(data);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateMatchRoundListener != null) {
                    onUpdateMatchRoundListener.onDelete(data);
                }
            }
        });
    }

    /**
     * Only updates the cache, so the button swap appears once the row is bound again and the list
     * must be refreshed to see it. A null round is ignored.
     */
    public void setMatchChanged(MatchRound matchRound, boolean isChanged){
        if(matchRound != null){
            if(!isChanged){
                changeCache.remove(matchRound);
            }else{
                changeCache.put(matchRound, isChanged);
            }
        }
    }

}
