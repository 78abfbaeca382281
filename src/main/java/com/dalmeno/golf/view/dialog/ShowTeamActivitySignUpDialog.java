/*
 * Shows a bottom-anchored dialog that lists team activity sign-ups, with the amount each person
 * pays. newInstance packs the sign-ups, the subsidy flag and the cost list into the fragment
 * arguments. onCreate indexes the costs by type and builds the adapter, and onViewCreated attaches
 * that adapter to the list. A row's amount is the cost for its type, minus its own subsidyPrice
 * when the row belongs to the current user and subsidy is allowed. Both buttons forward to an
 * optional callback, which receives this dialog as the DialogInterface it can cancel.
 */
package com.dalmeno.golf.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowTeamActivitySignUpDialog extends DialogFragment implements View.OnClickListener,DialogInterface{
    private ListView sign_up_lists;
    private View cancle;
    private View do_sign_up;
    private TeamActivitySignUpListAdapter adapter;
    private DialogUtil.TipAlertDialogCallBack callBack;
    private ArrayList<ActivityCost> activityCosts;


    /**
     * Values go into the arguments Bundle rather than fields, so onCreate can read them back when
     * the framework recreates the fragment.
     */
    public static ShowTeamActivitySignUpDialog newInstance(ArrayList<TeamActivitySignUp> signUp,boolean canSubsidy,ArrayList<ActivityCost> costList){
        ShowTeamActivitySignUpDialog dialog= new ShowTeamActivitySignUpDialog();
        Bundle arg= new Bundle();
        arg.putParcelableArrayList("signUps",signUp);
        arg.putBoolean("canSubsidy",canSubsidy);
        arg.putParcelableArrayList("costList",costList);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a fragment built with the plain constructor
        // has no arguments here.
        activityCosts= getArguments().getParcelableArrayList("costList");
        boolean canSubsidy=getArguments().getBoolean("canSubsidy");
        // Maps costType to its cost so each row finds its price by type without scanning the list.
        // A later cost with the same costType replaces the earlier one. A null cost list leaves
        // the map empty, so every row shows 0.0.
        SparseArray<ActivityCost> sparseArray= new SparseArray<>();
        if (activityCosts!=null){
            for (int i=0;i<activityCosts.size();i++){
                ActivityCost cost= activityCosts.get(i);
                sparseArray.put(cost.costType,cost);
            }
        }

        ArrayList<TeamActivitySignUp> signUps = getArguments().getParcelableArrayList("signUps");
        // The adapter is built before any view exists; onViewCreated only attaches it.
        adapter= new TeamActivitySignUpListAdapter(signUps,getActivity(),canSubsidy,sparseArray);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_team_activity_sign_up,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sign_up_lists= (ListView) view.findViewById(R.id.lv_signuplist);
        cancle= view.findViewById(R.id.btn_cancle);
        do_sign_up= view.findViewById(R.id.btn_signup);
        cancle.setOnClickListener(this);
        do_sign_up.setOnClickListener(this);

        sign_up_lists.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Each button only reports its own id to the callback; dismissing is left to the callback.
        // Without a callback a click does nothing.
        switch (v.getId()){
            case R.id.btn_cancle:
                if(callBack!=null){
                    callBack.onNegativeButtonClick(this,R.id.btn_cancle);
                }
                break;
            case R.id.btn_signup:{
                if(callBack!=null){
                    callBack.onPositiveButtonClick(this,R.id.btn_signup);
                }
            }
            break;
        }
    }

    @Override
    public void cancel() {
        // Delegates to the underlying Dialog, so this only works while the fragment has one.
        getDialog().cancel();
    }

    public ShowTeamActivitySignUpDialog setCallBack(DialogUtil.TipAlertDialogCallBack callBack){
        this.callBack=callBack;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume because the dialog window exists by then: the window spans the full
        // width, wraps its height and sits at the bottom of the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    /**
     * Static nested adapter: it gets the subsidy flag and cost map through its constructor instead
     * of reading the dialog's fields.
     */
    private static class TeamActivitySignUpListAdapter extends CommonAdapter<TeamActivitySignUp>{
        private SparseArray<ActivityCost> sparseArray;
        private boolean canSubsidy;

        public TeamActivitySignUpListAdapter(List<TeamActivitySignUp> dataList, Context context,boolean canSubsidy, SparseArray<ActivityCost> sparseArray) {
            super(dataList, context, R.layout.item_team_activity_sign_up);
            this.canSubsidy=canSubsidy;
            this.sparseArray=sparseArray;
        }

        @Override
        public void convert(ViewHolder holder, final TeamActivitySignUp data) {
            holder.setText(R.id.user_name,data.name);
            // Concatenating the double gives its Java text form, e.g. 150.0, not a formatted money
            // string.
            holder.setText(R.id.tv_money,getPayMoney(data)+"");
        }

        /**
         * Example: the cost for the row's type is 200 and subsidyPrice is 50. The current user's
         * row with subsidy allowed shows 150.0, and any other row shows 200.0. A type with no cost
         * entry shows 0.0, and a null cost money or subsidyPrice counts as 0.
         */
        private double getPayMoney(TeamActivitySignUp data){
            double money=0;
            ActivityCost cost= sparseArray.get(data.type);
            if(cost!=null){
                money=cost.money==null?0:cost.money.doubleValue();
                if(canSubsidy(data)){
                    money-=data.subsidyPrice==null?0:data.subsidyPrice.doubleValue();
                }
            }
            return money;
        }

        private boolean canSubsidy(TeamActivitySignUp data){
            // The subsidy applies only to the current user's own row, and only when the dialog was
            // opened with canSubsidy true.
            return data.userKey==App.app.getUserId_2()&&canSubsidy;
        }
    }

}
