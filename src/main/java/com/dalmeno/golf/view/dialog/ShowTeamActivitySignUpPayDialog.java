/*
 * Shows a bottom-anchored dialog listing sign-ups with a checkbox each, plus the total to pay
 * online and the subsidy for the checked rows. onCreate indexes the costs by type and builds the
 * inner adapter, registering the dialog as its choice listener. onViewCreated checks every row,
 * which runs onChooseChange at once to fill in the totals and enable the sign-up button. Each
 * checkbox toggle updates the adapter's chosen list and recomputes both totals. After the callback
 * fires, the caller can read getDataList, which marks each row online or offline, and
 * getRealPayMoney, which parses the shown total.
 */
package com.dalmeno.golf.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示球队报名费用列表，可以多选，带补贴功能
 * 有优惠金额时 会显示在界面上 已减掉优惠金额
 */
public class ShowTeamActivitySignUpPayDialog extends DialogFragment implements View.OnClickListener, DialogInterface, OnChooseChangeListener<List<TeamActivitySignUp>> {
    private ListView sign_up_lists;
    private View cancle;
    private View do_sign_up;
    private TextView real_price;
    private TextView subsidy_money;
    private TeamActivitySignUpListAdapter adapter;
    private DialogUtil.TipAlertDialogCallBack callBack;
    private ArrayList<ActivityCost> activityCosts;
    private boolean canSubsidy;
    private BigDecimal subsidyMoney;
    private SparseArray<ActivityCost> sparseArray;


    /**
     * subsidyMoney is stored as a Serializable and may be null, in which case no row gets a
     * discount.
     */
    public static ShowTeamActivitySignUpPayDialog newInstance(ArrayList<TeamActivitySignUp> signUp, boolean canSubsidy, ArrayList<ActivityCost> costList, BigDecimal subsidyMoney) {
        ShowTeamActivitySignUpPayDialog dialog = new ShowTeamActivitySignUpPayDialog();
        Bundle arg = new Bundle();
        arg.putParcelableArrayList("signUps", signUp);
        arg.putBoolean("canSubsidy", canSubsidy);
        arg.putSerializable("subsidyMoney", subsidyMoney);
        arg.putParcelableArrayList("costList", costList);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subsidyMoney = (BigDecimal) getArguments().getSerializable("subsidyMoney");
        activityCosts = getArguments().getParcelableArrayList("costList");
        canSubsidy = getArguments().getBoolean("canSubsidy");
        ArrayList<TeamActivitySignUp> signUps = getArguments().getParcelableArrayList("signUps");
        // Kept as a field because both the adapter rows and onChooseChange look up prices in it.
        // If a costType repeats, the later cost wins.
        sparseArray = new SparseArray<>();
        if (activityCosts != null) {
            for (int i = 0; i < activityCosts.size(); i++) {
                ActivityCost cost = activityCosts.get(i);
                sparseArray.put(cost.costType, cost);
            }
        }

        adapter = new TeamActivitySignUpListAdapter(signUps, getActivity(), sparseArray, canSubsidy, subsidyMoney);
        // The listener is registered before any view exists, so any selection change before
        // onViewCreated would reach views that are still null.
        adapter.setOnChooseChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_team_activity_sign_up_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sign_up_lists = (ListView) view.findViewById(R.id.lv_signuplist);
        cancle = view.findViewById(R.id.btn_cancle);
        do_sign_up = view.findViewById(R.id.btn_signup);
        cancle.setOnClickListener(this);
        do_sign_up.setOnClickListener(this);

        // These text views must be found before setChoosedList runs, because that call invokes
        // onChooseChange at once, which writes to them.
        real_price = (TextView) view.findViewById(R.id.tv_real_price);
        subsidy_money = (TextView) view.findViewById(R.id.tv_subsidy);
        sign_up_lists.setAdapter(adapter);
        //设置默认选中，用于初始化价格
        adapter.setChoosedList(adapter.getDataList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                if (callBack != null) {
                    callBack.onNegativeButtonClick(this, R.id.btn_cancle);
                }
                break;
            case R.id.btn_signup: {
                if (callBack != null) {
                    callBack.onPositiveButtonClick(this, R.id.btn_signup);
                }
            }
            break;
        }
    }

    @Override
    public void cancel() {
        getDialog().cancel();
    }

    public ShowTeamActivitySignUpPayDialog setCallBack(DialogUtil.TipAlertDialogCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void onChooseChange(List<TeamActivitySignUp> data) {
        // 需要选中后再做判断：是否赞助符合条件，进行补贴价格计算
        if (data.size() <= 0) {
            // With nothing checked, sign-up cannot be pressed, though the totals below still
            // refresh to 0.
            do_sign_up.setEnabled(false);
        } else {
            do_sign_up.setEnabled(true);
        }
        // Totals start at zero, so an empty selection shows "0" for both the price and the
        // subsidy.
        BigDecimal money = new BigDecimal(0);
        BigDecimal subsidy = new BigDecimal(0);
        for (int i = 0; i < data.size(); i++) {
            TeamActivitySignUp teamActivitySignUp = data.get(i);
            ActivityCost activityCost = sparseArray.get(teamActivitySignUp.type);
            // Rows whose type has no cost, or whose cost has no money, add nothing to either
            // total.
            if (activityCost == null || activityCost.money == null) {
                continue;
            }
            //只有自己才有优惠金额
            if (teamActivitySignUp.userKey == App.app.getUserId_2() && canSubsidy && subsidyMoney != null) {
                subsidy = subsidy.add(subsidyMoney);
                // Example: the user's own row costs 200 with subsidyMoney 50, and another checked
                // row costs 150. The subsidy total is 50 and the price is 150 + 150 = 300.
                money = money.add(activityCost.money.subtract(subsidyMoney));
            } else {
                money = money.add(activityCost.money);
            }
        }
        // BigDecimal's string form is written here; getRealPayMoney later parses this same text
        // back, so it must stay a plain number.
        real_price.setText(money + "");
        subsidy_money.setText(subsidy + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    /**
     * The adapter owns the chosen list, which the dialog reads through getChoosedList and resets
     * through setChoosedList.
     */
    private class TeamActivitySignUpListAdapter extends CommonAdapter<TeamActivitySignUp> {
        private SparseArray<ActivityCost> sparseArray;
        private List<TeamActivitySignUp> choosedList = new ArrayList<>();
        private OnChooseChangeListener<List<TeamActivitySignUp>> onChooseChangeListener;
        private boolean mineCanSubsidy;
        private BigDecimal subsidyMoney;

        public TeamActivitySignUpListAdapter(List<TeamActivitySignUp> dataList, Context context, SparseArray<ActivityCost> sparseArray, boolean mineCanSubsidy, BigDecimal subsidyMoney) {
            super(dataList, context, R.layout.item_team_activity_sign_up_pay);
            this.sparseArray = sparseArray;
            this.mineCanSubsidy = mineCanSubsidy;
            this.subsidyMoney = subsidyMoney;
        }

        @Override
        public void convert(ViewHolder holder, final TeamActivitySignUp data) {
            holder.setText(R.id.user_name, data.name);
            ActivityCost cost = sparseArray.get(data.type);
            // The row shows the full cost; the discount appears separately in tv_coupons, and only
            // the dialog's total subtracts it.
            if (cost != null && cost.money != null) {
                holder.setText(R.id.tv_money, cost.money + "");
            } else {
                holder.setText(R.id.tv_money, "0");
            }
            // The old listener is removed before the checkbox is set, so restoring the state of a
            // recycled view cannot fire a listener still bound to the row's previous item.
            holder.setOnCheckedChangeListener(R.id.checkBox, null);
            // Membership uses List.contains, so it depends on the bean's equals.
            holder.setChecked(R.id.checkBox, choosedList.contains(data));
            holder.setOnCheckedChangeListener(R.id.checkBox, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        choosedList.add(data);
                    } else {
                        choosedList.remove(data);
                    }
                    if (onChooseChangeListener != null) {
                        // The listener receives the live chosen list, the same instance the
                        // adapter keeps changing.
                        onChooseChangeListener.onChooseChange(choosedList);
                    }
                }
            });
            holder.setText(R.id.tv_coupons, AppUtils.getMoneyString(subsidyMoney));
            // INVISIBLE rather than GONE keeps the coupon text's space, so rows line up whether or
            // not they show a discount.
            holder.setVisibility(R.id.tv_coupons, canSubsidy(data) ? View.VISIBLE : View.INVISIBLE);
        }

        public void setOnChooseChangeListener(OnChooseChangeListener<List<TeamActivitySignUp>> onChooseChangeListener) {
            this.onChooseChangeListener = onChooseChangeListener;
        }


        private boolean canSubsidy(TeamActivitySignUp data) {
            return data.userKey == App.app.getUserId_2() && mineCanSubsidy;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<TeamActivitySignUp> getChoosedList() {
            return choosedList;
        }

        /**
         * Copies the given items into the adapter's own list, reports the change so the totals
         * update, then redraws the rows so the checkboxes match.
         */
        public void setChoosedList(List<TeamActivitySignUp> choosedList) {
            this.choosedList.clear();
            this.choosedList.addAll(choosedList);
            if (onChooseChangeListener != null) {
                onChooseChangeListener.onChooseChange(this.choosedList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Changes every item in place: checked rows become PAY_ONLINE and unchecked rows PAY_OFFLINE.
     * It returns the full list, not just the chosen rows.
     */
    public List<TeamActivitySignUp> getDataList() {
        List<TeamActivitySignUp> chooseList = adapter.getChoosedList();
        List<TeamActivitySignUp> dataList = adapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            TeamActivitySignUp itemSignUp = dataList.get(i);
            if (chooseList.contains(itemSignUp)) {
                itemSignUp.isOnlinePay = TeamActivitySignUp.PAY_ONLINE;
            } else {
                itemSignUp.isOnlinePay = TeamActivitySignUp.PAY_OFFLINE;
            }
        }
        return dataList;
    }

    /**
     * Reads the total back from the screen, so it needs the view to exist. Empty or unparsable
     * text gives 0.
     */
    public BigDecimal getRealPayMoney() {
        String priceStr = real_price.getText().toString();
        BigDecimal decimal;
        if (TextUtils.isEmpty(priceStr)) {
            decimal = new BigDecimal(0);
        } else {
            try {
                decimal = new BigDecimal(priceStr);
            } catch (NumberFormatException e) {
                decimal = new BigDecimal(0);
            }
        }
        return decimal;
    }

}
