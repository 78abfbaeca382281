/*
 * Shows an activity's signed-up people in a RecyclerView sorted by pinyin of each name, with a
 * letter header visible only on the first item of each group. convert fills name, avatar, sex
 * icon, identity label and the 差点 text from the sign-up bean. The mobile column is shown only when
 * the adapter was built for the activity's manager.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.common.recyclerview.PinyinSortRecyclerViewAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

/**
 * 赛事已报名人员Adapter
 * 
 */

public class ActivityMemberAdapter extends
		PinyinSortRecyclerViewAdapter<TeamActivitySignUp> {


	/**
	 * Fixed at construction; it controls only the visibility of the mobile column, not its text.
	 */
	private boolean isActivityManager;//是否为赛事创建者

	public ActivityMemberAdapter(List<TeamActivitySignUp> dataList,
			Context context, boolean isActivityManager) {
		super(dataList, context, R.layout.list_item_activity_member);
		this.isActivityManager = isActivityManager;
	}

	@Override
	protected void convert(RecyclerViewHolder holder,
			TeamActivitySignUp data, SortData sortData) {
		holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE
				: View.GONE);
		// The header is the first character of the pinyin string; a null or empty string clears
		// the header instead of calling substring on it.
		if (!TextUtils.isEmpty(sortData.pinyinString)) {
			holder.setText(R.id.group_name, sortData.pinyinString.substring(0, 1));
		} else {
			holder.setText(R.id.group_name, null);
		}
		holder.setText(R.id.user_name, data.name);
		ImageLoadUtils.loadUserAvatar(
                (ImageView)holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.userKey));
		holder.setImageDrawable(R.id.iv_sex, data.sex == UserLogin.TYPE_FEMALE ? context.getResources().getDrawable(R.drawable.xb_n) 
				: context.getResources().getDrawable(R.drawable.xb_nn));
		// A guest with a positive signupUserKey gets a blank mobile even when the column is
		// visible to the manager.
		if ((data.userType == TeamActivitySignUp.USER_TYPE_GUEST) && (data.signupUserKey > 0)) {
			holder.setText(R.id.tv_user_mobile, null);
		} else {
			holder.setText(R.id.tv_user_mobile, data.mobile);
		}
		holder.setVisibility(R.id.tv_user_mobile, isActivityManager ? View.VISIBLE : View.GONE);
		holder.setText(R.id.tv_user_identity, AppUtils.getSignUpUserIdentify(data));
		// Only member and guest types get a colour here; any other type leaves the identity text
		// colour unchanged.
		if (data.userType == TeamActivitySignUp.USER_TYPE_MEMBER) {
			holder.setTextColor(R.id.tv_user_identity, context.getResources().getColor(R.color.orange2));
		} else if (data.userType == TeamActivitySignUp.USER_TYPE_GUEST) {
			holder.setTextColor(R.id.tv_user_identity, context.getResources().getColor(R.color.orange));
		}
		holder.setText(R.id.tv_almost, "差点："+AppUtils.getAlmostDisplay(data.almost));
	}

	@Override
	protected String getSortString(TeamActivitySignUp data) {
		return data.name;
	}
}
