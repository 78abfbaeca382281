/*
 * Shows one player per row from MatchCombatGroup entries, reusing the sign-up member layout. Each
 * row fills the name, almost, an avatar built from userKey, a sex icon, and a match_stand marker.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

public class MatchTeamPlayerAdapter extends CommonAdapter<MatchCombatGroup>{

    public MatchTeamPlayerAdapter(List<MatchCombatGroup> data, Context context) {
        super(data, context, R.layout.item_match_sign_up_member);
    }

    @Override
    public void convert(ViewHolder holder, MatchCombatGroup data) {
        holder.setText(R.id.user_name, data.userName);
        holder.setText(R.id.tv_almost, "" + data.almost);
        ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.userKey));
        // Only sex == 1 gets the first icon; any other value, including 0, gets the second. The
        // marker is visible only when canMatch is 0.
        holder.setImageResource(R.id.user_sex, data.sex == 1 ? R.drawable.xb_nn : R.drawable.xb_n);
        holder.setVisibility(R.id.match_stand, data.canMatch == 0 ? View.VISIBLE : View.GONE);
    }
}
