/*
 * Shows one collapsible row per team sign-up, with the team name, head count and contact, over a
 * nested list of that team's signed-up players. Each row's expanded state is kept in itemOpenCache
 * by position. Tapping the title bar toggles the check box that drives it.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.MatchSignUp;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

public class MatchSignUpMembersAdapter extends CommonAdapter<MatchSignUp>{
    /**
     * Keyed by list position, and positions never opened read as false, so every team starts
     * collapsed. Entries follow positions, not teams, so they shift out of step if rows are
     * inserted or removed.
     */
    private SparseBooleanArray itemOpenCache = new SparseBooleanArray();

    public MatchSignUpMembersAdapter(List<MatchSignUp> data, Context context) {
        super(data, context, R.layout.item_match_sign_up);
    }

    /**
     * 选手列表
     */
    private static class MemberItemAdapter extends CommonAdapter<TeamActivitySignUp>{

        public MemberItemAdapter(List<TeamActivitySignUp> data, Context context) {
            super(data, context, R.layout.item_match_sign_up_member);
        }

        @Override
        public void convert(ViewHolder holder, TeamActivitySignUp data) {
            holder.setText(R.id.user_name, data.name);
            holder.setText(R.id.tv_almost, "" + data.almost);
            ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.userKey));
            // sex 1 picks one icon and any other value picks the other. The match_stand marker
            // shows only when canMatch is 0.
            holder.setImageResource(R.id.user_sex, data.sex == 1 ? R.drawable.xb_nn : R.drawable.xb_n);
            holder.setVisibility(R.id.match_stand, data.canMatch == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void convert(final ViewHolder holder, MatchSignUp data) {
        // The listener is attached before the box is restored from the cache. A restore that
        // changes the box's state therefore also updates the list's visibility and rewrites the
        // cache entry.
        holder.setOnCheckedChangeListener(R.id.checkBox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                holder.setVisibility(R.id.listView, isChecked ? View.VISIBLE : View.GONE);
                itemOpenCache.put(holder.getPosition(), isChecked);
            }
        });
        holder.setChecked(R.id.checkBox, itemOpenCache.get(holder.getPosition()));
        holder.setAdapter(R.id.listView, new MemberItemAdapter(data.signUpList, context));
        holder.setText(R.id.team_name, data.teamName);
        holder.setText(R.id.signup_count, new StringBuffer("(").append(data.sumCount).append("人)"));
        holder.setOnClickListener(R.id.titleBar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the box through the holder runs the listener above, which shows or
                // hides the list and stores the new state.
                holder.setChecked(R.id.checkBox, !holder.isChecked(R.id.checkBox));
            }
        });
        holder.setText(R.id.user_name, data.userName);
        holder.setText(R.id.user_tel, data.userMobile);

    }
}
