/*
 * Binds sign-up entries in a pinyin-sorted chooser list, using the person's name as the sort
 * string. The base adapter supplies the SortData for each row. Each row shows a header letter only
 * on the first item of its group, plus the avatar built from userKey, a sex icon, the almost value
 * and the phone number. A state label shows the group and position when both indices are set, or a
 * red waiting label otherwise.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.List;

public class SignupPersonChooserAdapter extends PinyinSortAdapter<TeamActivitySignUp> {
	public SignupPersonChooserAdapter(List<TeamActivitySignUp> dataList, Context context) {
		super(dataList, context, R.layout.list_item_for_choose_fragment);
	}

	@Override
	protected void convert(ViewHolder holder, TeamActivitySignUp data, PinyinSortAdapter.SortData sortData) {
		holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
		// An empty pinyinString clears the header text; otherwise the header is its first
		// character.
		if (TextUtils.isEmpty(sortData.pinyinString))
			holder.setText(R.id.group_name, "");
		else
			holder.setText(R.id.group_name, sortData.pinyinString.substring(0, 1));
		holder.setText(R.id.user_name, data.name);
		ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.image), URLUtils.getUserHeadUrl(data.userKey));
		holder.setImageResource(R.id.user_sex, data.sex == TeamActivitySignUp.SEX_FEMALE ? R.drawable.xb_n : R.drawable.xb_nn);
		holder.setText(R.id.chadian, data.almost + "");
		holder.setText(R.id.user_tel, data.mobile);
		holder.setText(R.id.state, getState(data));
		// Rows that have a place get the small text appearance; rows still waiting get red text
		// instead.
		if (hasGroup(data))
			ViewUtils.setTextAppearance((TextView) holder.getView(R.id.state), R.style.CustomeSmallTextAppearance);
		else
			holder.setTextColor(R.id.state, this.context.getResources().getColor(R.color.red));
	}

	private String getState(TeamActivitySignUp signUp) {
		// The indices are zero-based, so groupIndex 0 and sortIndex 2 show as group 1, number 3.
		return hasGroup(signUp) ? (signUp.groupIndex + 1) + "组" + (signUp.sortIndex + 1) + "号" : "待分组";
	}

	private boolean hasGroup(TeamActivitySignUp signUp) {
		// A negative value in either index means the person has no place yet.
		return signUp.groupIndex >= 0 && signUp.sortIndex >= 0;
	}

	@Override
	protected String getSortString(TeamActivitySignUp data) {
		return data.name;
	}

}
