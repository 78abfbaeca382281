/*
 * Binds the list of chosen sign-up entries for a team activity. Each row shows the person's name,
 * the cost for their type looked up in costData, and a subsidy amount that is visible only when
 * canSubsidy holds for that entry. Tapping the delete icon removes the row, asking for
 * confirmation first when the removal gives up the subsidy. Tapping the charge area hands the
 * entry to the listener. The overridden notifyDataSetChanged also tells the listener, and
 * getTotalPayMoney sums each entry's cost minus the subsidy where it applies.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.DialogUtil;

import java.math.BigDecimal;
import java.util.List;

public class ChoosedSignUpPersonsAdapter extends CommonAdapter<TeamActivitySignUp> {
	/**
	 * Whether subsidy is allowed at all; canSubsidy also requires the entry to belong to the
	 * current user.
	 */
	private boolean mineCanSubsidy;
	/**
	 * Cost per sign-up type, keyed by data.type; a missing key or a null money counts as zero in
	 * both the display and the totals.
	 */
	private SparseArray<ActivityCost> costData;
	/**
	 * May be null; it is shown as 0 and ignored when working out pay money.
	 */
	private BigDecimal subsidyMoney;
	private ChangeSignUpPersonListener changeSignUpPersonListener;

	public ChoosedSignUpPersonsAdapter(List<TeamActivitySignUp> dataList, Context context, boolean canSubsidy,
			SparseArray<ActivityCost> costData, BigDecimal subsidyMoney) {
		super(dataList, context, R.layout.item_guestlist);
		this.mineCanSubsidy = canSubsidy;
		this.costData = costData;
		this.subsidyMoney = subsidyMoney;
	}

	@Override
	public void convert(final ViewHolder holder, final TeamActivitySignUp data) {
		// The position is read from the holder at click time, not captured at bind time, so it
		// reflects where the row sits when tapped.
		holder.setOnClickListener(R.id.iv_guestdetelticon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an entry that can carry the subsidy needs confirmation before removal; any
				// other entry is removed at once.
				if (canSubsidy(data)) {
					DialogUtil.createTipAlertDialog(context, "删除后将不享受平台补贴，是否删除？", new DialogUtil.TipAlertDialogCallBack() {

						@Override
						public void onPositiveButtonClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							removeDataAtIndex(holder.getPosition());
						}

						@Override
						public void onNegativeButtonClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				} else
					removeDataAtIndex(holder.getPosition());
			}
		});
		holder.setText(R.id.tv_guestname, data.name);
		holder.setOnClickListener(R.id.change_charge, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changeSignUpPersonListener != null) {
					changeSignUpPersonListener.onCallChangeCostDialog(data);
				}
			}
		});

		// INVISIBLE rather than GONE keeps the row's layout the same whether or not the subsidy is
		// shown.
		holder.setVisibility(R.id.tv_coupons, canSubsidy(data) ? View.VISIBLE : View.INVISIBLE);
		double subsidy;
		if (subsidyMoney == null)
			subsidy = 0d;
		else
			subsidy = subsidyMoney.doubleValue();
		// A double joined to a string prints with a decimal point, so a subsidy of 20 shows as
		// 20.0, while cost.money below is a BigDecimal and prints with its own scale.
		holder.setText(R.id.tv_coupons, subsidy + "");
		ActivityCost cost = costData.get(data.type);
		if (cost != null && cost.money != null) {
			holder.setText(R.id.player_charge, cost.money + "");
		} else {
			holder.setText(R.id.player_charge, "0");
		}
	}

	/**
	 * Returns the cost for the entry's type, minus subsidyMoney when canSubsidy holds and a
	 * subsidy is set. For example, a cost of 300 and a subsidy of 50 give 250 for the user's own
	 * entry and 300 for anyone else. With no cost for the type, the result is 0.
	 */
	private BigDecimal getPayMoney(TeamActivitySignUp data) {
		ActivityCost cost = costData.get(data.type);
		if (cost != null && cost.money != null) {
			if (canSubsidy(data) && subsidyMoney != null) {
				return cost.money.subtract(subsidyMoney);
			} else {
				return cost.money;
			}
		} else {
			return new BigDecimal(0d);
		}
	}

	/**
	 * Both conditions must hold: the entry's userKey matches the logged-in user's id from App, and
	 * mineCanSubsidy is set.
	 */
	private boolean canSubsidy(TeamActivitySignUp data) {
		return data.userKey == App.app.getUserId_2() && mineCanSubsidy;
	}

	/**
	 * Runs the base refresh first, then notifies the listener, so the listener hears about each
	 * refresh made through this method.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (changeSignUpPersonListener != null)
			changeSignUpPersonListener.onSignUpPersonChanged();
	}

	public ChangeSignUpPersonListener getChangeSignUpPersonListener() {
		return changeSignUpPersonListener;
	}

	public void setChangeSignUpPersonListener(ChangeSignUpPersonListener changeSignUpPersonListener) {
		this.changeSignUpPersonListener = changeSignUpPersonListener;
	}

	public interface ChangeSignUpPersonListener {
		void onCallChangeCostDialog(TeamActivitySignUp data);

		void onSignUpPersonChanged();
	}

	/**
	 * Sums getPayMoney over the current data list; an empty list gives 0.
	 */
	public BigDecimal getTotalPayMoney() {
		BigDecimal totalMoney = new BigDecimal(0);
		List<TeamActivitySignUp> dataList = getDataList();
		for (int i = 0; i < dataList.size(); i++) {
			TeamActivitySignUp teamActivitySignUp = dataList.get(i);
			BigDecimal money = getPayMoney(teamActivitySignUp);
			totalMoney = totalMoney.add(money);
		}
		return totalMoney;
	}
}
