/*
 * Lets the activity's organiser review guest sign-ups in a RecyclerView with a footer toggle for
 * allowing guest sign-up. Each row branches on stateButtonString: "报名中" shows the pending layout
 * whose accept and refuse buttons call VerifyListener, and any other value shows the reviewed
 * layout with audit time and a state colour. The shouldShowFlag field carries state from one bind
 * call to the next, so where the flag header appears depends on the order rows are bound.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

/**
 * 赛事发起者审核 嘉宾报名
 * 
 *
 */

public class GuestSignUpVerifyAdapter extends CommonRecyclerAdapter<TeamActivitySignUp> {

	/**
	 * Receives accept, refuse and footer toggle events; while null, those clicks do nothing.
	 */
	private VerifyListener verifyListener;
	
	/**
	 * Starts from the constructor value and follows the footer checkbox after each toggle.
	 */
	private boolean isAllowGuestsSignUp;
	
	/**
	 * Set by binding a pending row and cleared by the next reviewed row bound, which then shows
	 * the flag header.
	 */
	private boolean shouldShowFlag;
	
	public GuestSignUpVerifyAdapter(List<TeamActivitySignUp> dataList,
			Context context, boolean isAllowGuestsSignUp) {
		super(dataList, context, R.layout.item_guest_sign_up_verify, 0, R.layout.footer_accept_guest_sign_up);
		this.isAllowGuestsSignUp = isAllowGuestsSignUp;
		// Without this the footer layout holding the guest sign-up toggle is not shown.
		setFooterEnable(true);
	}

	@Override
	public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
		final TeamActivitySignUp signUp = getDataAt(position);
		
		// Exact match on this text; any other value, including null, falls to the reviewed branch.
		if ("报名中".equals(signUp.stateButtonString)) {//未审核
			holder.setVisibility(R.id.rl_wait_verify, View.VISIBLE);
			holder.setVisibility(R.id.rl_has_verified, View.GONE);
			holder.setVisibility(R.id.ll_flag, View.GONE);
			ImageLoadUtils.loadCircleUserAvatar((ImageView)holder.getView(R.id.iv_user_avatar), URLUtils.getUserHeadUrl(signUp.userKey));
			holder.setText(R.id.tv_user_name, signUp.name);
			holder.setImageResource(R.id.iv_user_sex, signUp.sex == UserLogin.TYPE_FEMALE ? R.drawable.xb_n: R.drawable.xb_nn);
			holder.setText(R.id.tv_almost, "差点："+AppUtils.getAlmostDisplay(signUp.almost));
			holder.setText(R.id.tv_mobile, signUp.mobile);
			
			holder.setOnClickListener(R.id.btn_accept, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (verifyListener != null) {
						verifyListener.onAccept(signUp);
					}
				}
			});
			holder.setOnClickListener(R.id.btn_refuse, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (verifyListener != null) {
						verifyListener.onRefuse(signUp);
					}
				}
			});			

			shouldShowFlag = true;
		} else {
			// Row 0 always shows the flag, even when no pending row was bound before it.
			if (shouldShowFlag || position == 0) {
				holder.setVisibility(R.id.ll_flag, View.VISIBLE);
				shouldShowFlag = false;
			} else {
				holder.setVisibility(R.id.ll_flag, View.GONE);
			}
			holder.setVisibility(R.id.rl_wait_verify, View.GONE);
			holder.setVisibility(R.id.rl_has_verified, View.VISIBLE);
			ImageLoadUtils.loadCircleUserAvatar((ImageView)holder.getView(R.id.iv_user_avatar2), URLUtils.getUserHeadUrl(signUp.userKey));
			holder.setText(R.id.tv_user_name2, signUp.name);
			holder.setImageResource(R.id.iv_user_sex2, signUp.sex == UserLogin.TYPE_FEMALE ? R.drawable.xb_n: R.drawable.xb_nn);
			holder.setText(R.id.tv_almost2, "差点："+AppUtils.getAlmostDisplay(signUp.almost));
			holder.setText(R.id.tv_mobile2, signUp.mobile);

			// Audit time uses the pattern year.month.day hour:minute.
			holder.setText(R.id.tv_time, DateUtils.format("yyyy.MM.dd HH:mm", signUp.auditeDate));
			// stateShowString is the default text; accepted rows replace it with "已通过", and a
			// state matching none of the three cases keeps its previous text colour.
			holder.setText(R.id.tv_state, signUp.stateShowString);
			if ("已通过".equals(signUp.stateButtonString)) {
				holder.setText(R.id.tv_state, "已通过");
				holder.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.verify_accept));
			} else if ("已拒绝".equals(signUp.stateButtonString)) {
				holder.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.verify_refuse));
			} else if ("已取消".equals(signUp.stateButtonString)) {
				holder.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.verify_cancel));
			}
		}
		
	}

	@Override
	public void onBindFooterViewHolder(RecyclerViewHolder holder, int position) {
		super.onBindFooterViewHolder(holder, position);
		// Detaching before setChecked keeps the bind from firing the old callback and reporting a
		// change nobody made.
		holder.setOnCheckedChangeListener(R.id.cb_ischecked, null);
		// The checkbox shows the current isAllowGuestsSignUp; toggling updates it and reports to
		// the listener.
		holder.setChecked(R.id.cb_ischecked, isAllowGuestsSignUp);
		holder.setOnCheckedChangeListener(R.id.cb_ischecked, new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isAllowGuestsSignUp = isChecked;
				if (verifyListener != null) {
					verifyListener.onAcceptGuestSignUpChange(isChecked);
				}
			}
		});
	}

	public void setVerifyListener(VerifyListener verifyListener) {
		this.verifyListener = verifyListener;
	}

	/**
	 * onAccept and onRefuse come from a pending row's buttons; onAcceptGuestSignUpChange comes
	 * from the footer checkbox.
	 */
	public interface VerifyListener {
		public void onAccept(TeamActivitySignUp signUp);
		public void onRefuse(TeamActivitySignUp signUp);
		public void onAcceptGuestSignUpChange(boolean isChecked);
	}
}
