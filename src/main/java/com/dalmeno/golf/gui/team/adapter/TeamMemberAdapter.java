/*
 * Binds team member rows for a list that PinyinSortAdapter sorts by the pinyin of each user name.
 * A row shows a one-letter group header on the first item of its group, then the avatar, name, sex
 * icon, the almost value, phone number and a role badge.
 */
package com.dalmeno.golf.gui.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

public class TeamMemberAdapter extends PinyinSortAdapter<TeamMember>{

	public TeamMemberAdapter(List<TeamMember> dataList, Context context) {
		super(dataList, context, R.layout.list_item_team_member);
	}

	@Override
	protected String getSortString(TeamMember data) {
		return  data.userName;
	}

	@Override
	protected void convert(ViewHolder holder, TeamMember data, SortData sortData) {
		// The header is the first character of the pinyin, with no case change, so "zhangsan"
		// gives "z"; a null or empty pinyin gives "".
		String sortKey = TextUtils.isEmpty(sortData.pinyinString)?"":sortData.pinyinString.substring(0,1);
		holder.setText(R.id.group_name, sortKey);
		// Only the first item of each group shows the header, which creates a single divider per
		// letter.
		holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem? View.VISIBLE : View.GONE);
		ImageLoadUtils.loadCircleUserAvatar((ImageView) holder.getView(R.id.iv_member_icon), URLUtils.getUserHeadUrl(data.userKey));
		holder.setText(R.id.tv_member_name,data.userName);
		// SEX_FEMALE gets xb_n; any other sex value, including unset, gets xb_nn.
		holder.setImageResource(R.id.iv_member_sex, data.sex==TeamMember.SEX_FEMALE? R.drawable.xb_n: R.drawable.xb_nn);
		// A null value and the exact value -10000 both show "--"; any other number goes through
		// getMoneyNoDotString.
		if(data.almost==null || data.almost.doubleValue()==-10000){
			holder.setText(R.id.tv_member_almost, "--");
		}else {
			holder.setText(R.id.tv_member_almost, AppUtils.getMoneyNoDotString(data.almost));
		}
		holder.setText(R.id.tv_phone_number,data.mobile);
		// Visibility is set in every branch so a reused row never keeps a badge from earlier data.
		// The captain badge is orange and the other five roles are green; unknown or unmatched
		// identities hide the badge.
		if(data.identity == TeamMember.IDENTITY_UNKNOW){
			holder.setVisibility(R.id.tv_member_identity, View.GONE);
		} else if(data.identity ==TeamMember.IDENTITY_CAPTAIN){
			holder.setVisibility(R.id.tv_member_identity, View.VISIBLE);
			holder.setText(R.id.tv_member_identity,"队长");
			holder.setBackgroundResource(R.id.tv_member_identity, R.drawable.style_orange);
		} else if(data.identity ==TeamMember.IDENTITY_PRESIDENT){
			holder.setVisibility(R.id.tv_member_identity, View.VISIBLE);
			holder.setText(R.id.tv_member_identity,"会长");
			holder.setBackgroundResource(R.id.tv_member_identity, R.drawable.style_green);
		} else if(data.identity ==TeamMember.IDENTITY_VICEPRESIDENT){
			holder.setVisibility(R.id.tv_member_identity, View.VISIBLE);
			holder.setText(R.id.tv_member_identity,"副会长");
			holder.setBackgroundResource(R.id.tv_member_identity, R.drawable.style_green);
		} else if(data.identity ==TeamMember.IDENTITY_SECRETARYGENERAL){
			holder.setVisibility(R.id.tv_member_identity, View.VISIBLE);
			holder.setText(R.id.tv_member_identity,"秘书长");
			holder.setBackgroundResource(R.id.tv_member_identity, R.drawable.style_green);
		} else if(data.identity ==TeamMember.IDENTITY_SECRETARY){
			holder.setVisibility(R.id.tv_member_identity, View.VISIBLE);
			holder.setText(R.id.tv_member_identity,"秘书");
			holder.setBackgroundResource(R.id.tv_member_identity, R.drawable.style_green);
		} else if(data.identity ==TeamMember.IDENTITY_MOHAMED){
			holder.setVisibility(R.id.tv_member_identity, View.VISIBLE);
			holder.setText(R.id.tv_member_identity,"干事");
			holder.setBackgroundResource(R.id.tv_member_identity, R.drawable.style_green);
		} else {
			holder.setVisibility(R.id.tv_member_identity, View.GONE);
		}
	}
}
