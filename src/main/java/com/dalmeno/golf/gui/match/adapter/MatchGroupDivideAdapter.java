/*
 * Binds one row per match round, showing the round title, whether it has been grouped, two
 * grouping-mode check boxes that exclude each other, and a nested list of team-versus-team
 * pairings. Each round row hosts a TeamVsTeamAdapter over the round's combatList. Each pairing row
 * in turn hosts a TeamVsTeamItemAdapter, whose cells come from getTeamVSItemList packing the two
 * teams' sign-up lists four players at a time. User actions leave through the one
 * OnMatchGroupDivideListener held by the outer adapter: mode changes report the outer adapter and
 * the round, and avatar taps report the innermost adapter and the tapped member. Both nested
 * adapters are built anew on every bind.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.MatchCombatBean;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.bean.MatchRound;
import com.dalmeno.golf.bean.MatchRoundBean;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchGroupDivideAdapter extends CommonAdapter<MatchRoundBean> {

    public MatchGroupDivideAdapter(List<MatchRoundBean> data, Context context) {
        super(data, context, R.layout.item_match_group_divide);
    }

    /**
     * Callbacks raised from any nesting level, and all are optional because every call site checks
     * the listener for null first. The two divide callbacks fire only when their box becomes
     * checked. onChooseTeamMember fires only for a filled avatar slot, since empty slots have
     * their click listener cleared.
     */
    public interface OnMatchGroupDivideListener{
        void onDivideRandom(MatchGroupDivideAdapter adapter, MatchRoundBean data);

        void onDivideByAlmost(MatchGroupDivideAdapter adapter, MatchRoundBean data);

        void onChooseTeamMember(TeamVsTeamItemAdapter adapter, MatchCombatGroup data);
    }

    /**
     * One listener serves all levels. TeamVsTeamItemAdapter is a non-static inner class so its
     * click handlers can read this field. Because the handlers read it at click time, a listener
     * set after rows are bound is still used.
     */
    private OnMatchGroupDivideListener onMatchGroupDivideListener;

    public void setOnMatchGroupDivideListener(OnMatchGroupDivideListener onMatchGroupDivideListener) {
        this.onMatchGroupDivideListener = onMatchGroupDivideListener;
    }

    /**
     * One display cell of up to four players. Left slots come from the first team's list and right
     * slots from the second. Slot 1 holds an even list index and slot 2 the next odd index. Any
     * slot is null where its list has run out.
     */
    public static class TeamVSItem{
        public MatchCombatGroup matchCombatLeft1;
        public MatchCombatGroup matchCombatRight1;
        public MatchCombatGroup matchCombatLeft2;
        public MatchCombatGroup matchCombatRight2;
    }

    public class TeamVsTeamItemAdapter extends CommonAdapter<TeamVSItem> {

        /**
         * When false, the group label is set INVISIBLE rather than GONE, so the cell keeps its
         * layout space.
         */
        public boolean isGrouped;

        public TeamVsTeamItemAdapter(List<TeamVSItem> data, Context context, boolean isGrouped) {
            super(data, context, R.layout.item_match_divide_vs_item);
            this.isGrouped = isGrouped;
        }

        /**
         * Each of the four slots is either filled from its member or fully cleared, including its
         * click listener. Row views are reused, so skipping the clear would leave the previous
         * cell's avatar, text and tap target in place.
         */
        @Override
        public void convert(final ViewHolder holder, final TeamVSItem data) {
            holder.setVisibility(R.id.group_index, isGrouped ? View.VISIBLE : View.INVISIBLE);
            // Starts at 0, so a cell whose four slots are all empty is labelled group 0.
            int groupIndex = 0;
            final MatchCombatGroup matchCombatLeft1 = data.matchCombatLeft1;
            if(matchCombatLeft1 != null) {
                // The label ends up showing the largest groupIndex among the members present. For
                // example, members in groups 2 and 3 give "第3组".
                groupIndex = Math.max(groupIndex, matchCombatLeft1.groupIndex);
                ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator_left1), URLUtils.getUserHeadUrl(matchCombatLeft1.userKey));
                holder.setText(R.id.tv_almost_left1, "" + matchCombatLeft1.almost);
                holder.setText(R.id.user_name_left1, matchCombatLeft1.userName);
                holder.setOnClickListener(R.id.user_avator_left1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onMatchGroupDivideListener != null){
                            // TeamVsTeamItemAdapter.this is required because a plain this here
                            // would be the anonymous click listener.
                            onMatchGroupDivideListener.onChooseTeamMember(TeamVsTeamItemAdapter.this, matchCombatLeft1);
                        }
                    }
                });
            }else{
                // An empty slot's avatar is reset by passing a null URL; the image shown in that
                // case is decided by ImageLoadUtils.
                ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator_left1), null);
                holder.setText(R.id.tv_almost_left1, "");
                holder.setText(R.id.user_name_left1, "");
                holder.setOnClickListener(R.id.user_avator_left1, null);
            }

            final MatchCombatGroup matchCombatLeft2 = data.matchCombatLeft2;
            if(matchCombatLeft2 != null) {
                groupIndex = Math.max(groupIndex, matchCombatLeft2.groupIndex);
                holder.setText(R.id.group_index, new StringBuffer("第").append(matchCombatLeft2.groupIndex).append("组").toString());
                ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator_left2), URLUtils.getUserHeadUrl(matchCombatLeft2.userKey));
                holder.setText(R.id.tv_almost_left2, "" + matchCombatLeft2.almost);
                holder.setText(R.id.user_name_left2, matchCombatLeft2.userName);
                holder.setOnClickListener(R.id.user_avator_left2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onMatchGroupDivideListener != null){
                            onMatchGroupDivideListener.onChooseTeamMember(TeamVsTeamItemAdapter.this, matchCombatLeft2);
                        }
                    }
                });
            }else{
                ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator_left2), null);
                holder.setText(R.id.tv_almost_left2, "");
                holder.setText(R.id.user_name_left2, "");
                holder.setOnClickListener(R.id.user_avator_left2, null);
            }

            final MatchCombatGroup matchCombatRight1 = data.matchCombatRight1;
            if(matchCombatRight1 != null) {
                groupIndex = Math.max(groupIndex, matchCombatRight1.groupIndex);
                holder.setText(R.id.group_index, new StringBuffer("第").append(matchCombatRight1.groupIndex).append("组").toString());
                ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator_right1), URLUtils.getUserHeadUrl(matchCombatRight1.userKey));
                holder.setText(R.id.tv_almost_right1, "" + matchCombatRight1.almost);
                holder.setText(R.id.user_name_right1, matchCombatRight1.userName);
                holder.setOnClickListener(R.id.user_avator_right1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onMatchGroupDivideListener != null){
                            onMatchGroupDivideListener.onChooseTeamMember(TeamVsTeamItemAdapter.this, matchCombatRight1);
                        }
                    }
                });
            }else{
                ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator_right1), null);
                holder.setText(R.id.tv_almost_right1, "");
                holder.setText(R.id.user_name_right1, "");
                holder.setOnClickListener(R.id.user_avator_right1, null);
            }

            final MatchCombatGroup matchCombatRight2 = data.matchCombatRight2;
            if(matchCombatRight2 != null) {
                groupIndex = Math.max(groupIndex, matchCombatRight2.groupIndex);
                ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator_right2), URLUtils.getUserHeadUrl(matchCombatRight2.userKey));
                holder.setText(R.id.tv_almost_right2, "" + matchCombatRight2.almost);
                holder.setText(R.id.user_name_right2, matchCombatRight2.userName);
                holder.setOnClickListener(R.id.user_avator_right2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onMatchGroupDivideListener != null){
                            onMatchGroupDivideListener.onChooseTeamMember(TeamVsTeamItemAdapter.this, matchCombatRight2);
                        }
                    }
                });
            }else{
                ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator_right2), null);
                holder.setText(R.id.tv_almost_right2, "");
                holder.setText(R.id.user_name_right2, "");
                holder.setOnClickListener(R.id.user_avator_right2, null);
            }
            // This last write sets the label text regardless of what the slot branches wrote
            // earlier, so the label always shows the maximum index computed above.
            holder.setText(R.id.group_index, new StringBuffer("第").append(groupIndex).append("组").toString());
        }
    }

    /**
     * Walks both lists in step up to the longer length. A new TeamVSItem starts at each even index
     * and is added after the odd index fills it, or at once when the even index is the last.
     * Trace: 3 first-team and 2 second-team entries give count 3. i=0 and i=1 fill and add one
     * full cell. i=2 makes a cell with only left1 set, which is added because 2 == count-1. Two
     * empty lists give an empty result.
     */
    private static List<TeamVSItem> getTeamVSItemList(MatchCombatBean matchCombatBean, int maxGroupIndex){
        List<MatchCombatGroup> signUpList1 = matchCombatBean.signUpList1;
        List<MatchCombatGroup> signUpList2 = matchCombatBean.signUpList2;
        int count1 = signUpList1.size();
        int count2 = signUpList2.size();
        int count = Math.max(count1, count2);
        List<TeamVSItem> teamVSItemList = new ArrayList<>();
        TeamVSItem tmpTeamVSItem = null;
        for(int i = 0; i < count; i++){
            if(i % 2 == 0){
                tmpTeamVSItem = new TeamVSItem();
                if(i < count1){
                    tmpTeamVSItem.matchCombatLeft1 = signUpList1.get(i);
                }
                if(i < count2){
                    tmpTeamVSItem.matchCombatRight1 = signUpList2.get(i);
                }
                if(i == count - 1){
                    teamVSItemList.add(tmpTeamVSItem);
                }
            }else if (tmpTeamVSItem != null){
                if(i < count1){
                    tmpTeamVSItem.matchCombatLeft2 = signUpList1.get(i);
                }
                if(i < count2){
                    tmpTeamVSItem.matchCombatRight2 = signUpList2.get(i);
                }
                teamVSItemList.add(tmpTeamVSItem);
            }

        }
        return teamVSItemList;
    }

    /**
     * Binds one pairing with the two team names, a check box that collapses it, and a nested list
     * of four-player cells built from the pairing's sign-up lists.
     */
    private class TeamVsTeamAdapter extends CommonAdapter<MatchCombatBean>{

        public boolean isGrouped;

        public TeamVsTeamAdapter(List<MatchCombatBean> data, Context context, boolean isGrouped) {
            super(data, context, R.layout.item_match_group_divide_team_vs_team);
            this.isGrouped = isGrouped;
        }

        @Override
        public void convert(final ViewHolder holder, MatchCombatBean data) {
            holder.setText(R.id.left_team, data.teamName1);
            holder.setText(R.id.right_team, data.teamName2);
            // The listener is detached, so forcing the box checked cannot touch the list. The list
            // is therefore shown explicitly, and every bind starts expanded; a collapse does not
            // survive the row being rebound.
            holder.setOnCheckedChangeListener(R.id.checkBox, null);
            holder.setChecked(R.id.checkBox, true);
            holder.setVisibility(R.id.listView, View.VISIBLE);
            holder.setOnCheckedChangeListener(R.id.checkBox, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    holder.setVisibility(R.id.listView, isChecked ? View.VISIBLE : View.GONE);
                }
            });
            // isGrouped is handed down so the cells show group labels only when the round is set
            // up.
            holder.setAdapter(R.id.listView, new TeamVsTeamItemAdapter(getTeamVSItemList(data, data.maxGroupIndex), context, isGrouped));
        }
    }

    @Override
    public void convert(final ViewHolder holder, final MatchRoundBean data) {
        // Both listeners are removed before the boxes are restored from groupType, so binding a
        // row never fires onDivideRandom or onDivideByAlmost. They are attached again only after
        // the state is set.
        holder.setOnCheckedChangeListener(R.id.divide_random, null);
        holder.setOnCheckedChangeListener(R.id.divide_by_almost, null);
        // isSetUp selects the header: "分组详情" for a set-up round, otherwise "待分组". The same test
        // turns on group labels in the nested cells.
        holder.setText(R.id.tv_divide_state, data.isSetUp == MatchRound.ISSETUP_YES ? "分组详情" : "待分组");
        holder.setChecked(R.id.divide_random, data.groupType == MatchRound.GROUPTYPE_RANDOM);
        holder.setChecked(R.id.divide_by_almost, data.groupType == MatchRound.GROUPTYPE_ALMOST);
        holder.setAdapter(R.id.listView, new TeamVsTeamAdapter(data.combatList, context, data.isSetUp == MatchRound.ISSETUP_YES));
        holder.setText(R.id.tv_round_count, new StringBuffer("第").append(data.round)
                .append("轮 ").append(data.matchformatName));
        // Checking either box unchecks the other before notifying. On a set-up round, unchecking
        // one box checks the other through the holder, which runs that box's listener and
        // callback, so clearing one mode switches to the other. On a round not yet set up, both
        // boxes can end up unchecked.
        holder.setOnCheckedChangeListener(R.id.divide_random, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    holder.setChecked(R.id.divide_by_almost, false);
                    if(onMatchGroupDivideListener != null){
                        onMatchGroupDivideListener.onDivideRandom(MatchGroupDivideAdapter.this, data);
                    }
                }else if(data.isSetUp == MatchRound.ISSETUP_YES){
                    holder.setChecked(R.id.divide_by_almost, true);
                }
            }
        });
        holder.setOnCheckedChangeListener(R.id.divide_by_almost, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    holder.setChecked(R.id.divide_random, false);
                    if(onMatchGroupDivideListener != null){
                        onMatchGroupDivideListener.onDivideByAlmost(MatchGroupDivideAdapter.this, data);
                    }
                }else if(data.isSetUp == MatchRound.ISSETUP_YES){
                    holder.setChecked(R.id.divide_random, true);
                }
            }
        });
    }

}
