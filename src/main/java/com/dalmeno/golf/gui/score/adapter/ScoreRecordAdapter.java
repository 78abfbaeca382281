/*
 * Builds the page for one hole of a pager: a vertical stack of player rows, padded to at least
 * four. Each row shows the player's name, a yes/no fairway choice, this hole's strokes and putts,
 * and the round totals. fillData inflates fresh rows on every run and wires listeners that write
 * straight into the player's lists at the hole index. Stroke and putt buttons call
 * notifyDataSetChanged, whose base-class observers refill every live page so that totals stay in
 * step; fairway toggles only report to the listener. A negative list value means "not entered
 * yet", and updateView shows a greyed default in its place.
 */
package com.dalmeno.golf.gui.score.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.List;

/**
 * @描述:计分录入LinearAdapter.
 */
public class ScoreRecordAdapter extends ScoreRecordBaseAdapter {


    public ScoreRecordAdapter(List<UserScoreBean> dataList) {
        super(dataList);
    }



    @Override
    protected void fillData(LinearLayout verticalLinearLayout, final int position) {
        // Rows are rebuilt from scratch on each refill, so views and listeners from the previous
        // pass are dropped along with the old rows.
        verticalLinearLayout.removeAllViews();
        // Padding rows keep at least four slots so that row heights look alike with few players.
        // For example, 2 players give 4 rows with the last 2 invisible, and 6 players give 6 rows.
        final int itemCount = Math.max(4,getDataList().size());//页面起码应该有4个部分
        final int realLength = getDataList().size();
         for(int i=0;i<itemCount;i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 with a WRAP_CONTENT height makes the rows share any leftover height of the
            // vertical layout evenly.
            layoutParams.weight = 1;
            if(i==0){
                // Margins are given in dp and converted to pixels. At density 2.0 the first row
                // gets 24 px on top and every other row gets 10 px.
                layoutParams.topMargin = Math.round(verticalLinearLayout.getResources().getDisplayMetrics().density*12);
            }else{
                layoutParams.topMargin = Math.round(verticalLinearLayout.getResources().getDisplayMetrics().density*5);
            }

            // The last row gets no bottom margin, so the stack ends flush with the page.
            if(i!=itemCount-1){
                layoutParams.bottomMargin = Math.round(verticalLinearLayout.getResources().getDisplayMetrics().density*5);
            }

            View itemView = LayoutInflater.from(verticalLinearLayout.getContext()).inflate(R.layout.item_scrore_record, verticalLinearLayout, false);
            verticalLinearLayout.addView(itemView, layoutParams);
            if(i<realLength){
                // The fairway, stroke and putt lists are indexed by hole, so position picks this
                // page's hole in each of them.
                final UserScoreBean userScoreBean = getDataList().get(i);
                final List<Integer> onthefairway = userScoreBean.onthefairway;
                final List<Integer> poleNumber = userScoreBean.poleNumber;
                final List<Integer> pushNumber = userScoreBean.pushrod;
                //给item赋值
                itemView.setVisibility(View.VISIBLE);
                final TextView firstTotalPole = (TextView) itemView.findViewById(R.id.first_total_pole);
                final TextView firstTotalPullPole = (TextView) itemView.findViewById(R.id.first_total_pull_pole);
                final TextView firstUserName = (TextView)itemView.findViewById(R.id.first_user_name);
                final CheckBox firstOnFireWayYes = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_yes);
                final CheckBox firstOnFireWayNo = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_no);
                final TextView firstSinglePole = (TextView) itemView.findViewById(R.id.first_single_pole);
                final TextView firstSinglePullPole = (TextView) itemView.findViewById(R.id.first_single_pull_pole);
                final ImageView firstAddPole = (ImageView) itemView.findViewById(R.id.first_add_pole);
                final ImageView firstReducePole = (ImageView) itemView.findViewById(R.id.first_reduce_pole);
                final ImageView firstAddPullPole = (ImageView) itemView.findViewById(R.id.first_add_pull_pole);
                final ImageView firstReducePullPole = (ImageView) itemView.findViewById(R.id.first_reduce_pull_pole);
                TextView totalPoleFlag = (TextView)itemView.findViewById(R.id.flag_first);
                TextView poleFlag = (TextView)itemView.findViewById(R.id.tv_pole_flag);

                //1：杆数模式，0：差杆模式
                if(getMode()==1){
                    totalPoleFlag.setText("总杆");
                    poleFlag.setText("杆数");
                }
                if(getMode()==0){
                    totalPoleFlag.setText("总差杆");
                    poleFlag.setText("差杆");
                }
                firstUserName.setText(userScoreBean.userName);
                //初始化
                //-1：未设置，0：未上球道，1：上球道
                 int onFireWay  = userScoreBean.onthefairway.get(position);
                if(onFireWay==-1){
                    firstOnFireWayYes.setChecked(false);
                    firstOnFireWayNo.setChecked(false);
                }else if(onFireWay==0){
                    firstOnFireWayYes.setChecked(false);
                    firstOnFireWayNo.setChecked(true);
                }else if(onFireWay==1){
                    firstOnFireWayYes.setChecked(true);
                    firstOnFireWayNo.setChecked(false);
                }

                // The boxes are checked before their listeners are attached, so filling a row
                // never writes back into the list or notifies the listener.
                updateView(userScoreBean,position,firstTotalPole,firstTotalPullPole,firstSinglePole,firstSinglePullPole);
                //事件处理
                firstOnFireWayYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Unchecking the opposite box fires that box's own listener. It sees
                            // this box checked and writes 1 again, so the listener is notified
                            // twice.
                            firstOnFireWayNo.setChecked(false);
                            onthefairway.set(position,1);
                        } else {
                            // On uncheck the stored value follows the other box. If neither box is
                            // checked the hole goes back to -1, meaning unset.
                            if(!firstOnFireWayNo.isChecked()){
                                onthefairway.set(position,-1);
                            }else{
                                onthefairway.set(position,0);
                            }

                        }
                        // Fairway changes do not rebuild pages, because no displayed total depends
                        // on them.
                        notifyDataChanged();
                    }
                });

                firstOnFireWayNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            firstOnFireWayYes.setChecked(false);
                            onthefairway.set(position,0);
                        } else {
                            if(!firstOnFireWayYes.isChecked()){
                                onthefairway.set(position,-1);
                            }else{
                                onthefairway.set(position,1);
                            }

                        }
                        notifyDataChanged();

                    }
                });

                firstAddPole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currPole = poleNumber.get(position);
                        // The first tap on an unset hole fills in par instead of adding one. For
                        // example, an unset par-4 hole becomes 4, and the next tap makes it 5.
                        if(currPole<0){
                            currPole = userScoreBean.standardlever.get(position);
                        }else{
                            currPole+=1;
                        }
                        poleNumber.set(position,currPole);
                        // Every live page is refilled so that totals on this and neighbouring
                        // pages show the new count. Completion is checked last, because this entry
                        // may be the last missing stroke value.
                        notifyDataSetChanged();
                        notifyDataChanged();
                        checkAllHoleChanged();

                    }
                });

                firstReducePole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currPole = poleNumber.get(position);
                        // Reducing an unset hole also fills in par, so the first tap on either
                        // button commits the default that was shown.
                        if(currPole<0){
                            currPole = userScoreBean.standardlever.get(position);
                        }else{
                            // Strokes stop at 1: a tap at 1 only shows a toast and leaves the list
                            // and views unchanged.
                            if(currPole-1<1){
                                Toast.makeText(v.getContext(),"杆数不能小于1",Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                currPole-=1;
                            }
                        }
                        poleNumber.set(position,currPole);
                        notifyDataSetChanged();
                        notifyDataChanged();
                        checkAllHoleChanged();
                    }
                });


                firstAddPullPole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currPole = pushNumber.get(position);
                        if(currPole<0){
                            // Unset putts start at 2, matching the greyed "2" that updateView
                            // shows for them.
                            currPole = 2;
                        }else{
                            currPole+=1;
                        }
                        pushNumber.set(position,currPole);
                        // Putts play no part in completion, so checkAllHoleChanged is not called
                        // here.
                        notifyDataSetChanged();
                        notifyDataChanged();

                    }
                });

                firstReducePullPole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currPole = pushNumber.get(position);
                        if(currPole<0){
                            currPole = 2;
                        }else{
                            // Putts stop at 0: a tap at 0 only shows a toast.
                            if(currPole-1<0){
                                Toast.makeText(v.getContext(),"推杆数不能小于0",Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                currPole-=1;
                            }
                        }
                        pushNumber.set(position,currPole);
                        notifyDataSetChanged();
                        notifyDataChanged();

                    }
                });



            }else{
                // INVISIBLE keeps the padding row's space in the layout, which GONE would not.
                itemView.setVisibility(View.INVISIBLE);

            }

         }
    }

    /**
     * Computes one player's totals over all holes and renders this hole's stroke and putt values.
     * The loop length comes from standardlever, so poleNumber and pushrod must be at least that
     * long.
     */
    private void updateView(UserScoreBean userScoreBean, int position, TextView firstTotalPole,
                            TextView firstTotalPullPole, TextView firstSinglePole, TextView firstSinglePullPole) {

        int totalPoleNum = 0;
        int totalPullNum = 0;
        int holeNum = userScoreBean.standardlever.size();
        int standardNum = userScoreBean.standardlever.get(position);
        for(int i=0;i<holeNum;i++){
            int curentHolePoleNumber = userScoreBean.poleNumber.get(i);
            int currentHolePushNumber = userScoreBean.pushrod.get(i);
            int currentStandardNumber = userScoreBean.standardlever.get(i);
            // Unset holes are skipped. In mode 0 each hole adds strokes minus par: with pars
            // [4,3,5] and strokes [5,-1,4], the total is (5-4)+(4-5)=0, while mode 1 gives 9.
            if(curentHolePoleNumber>=0){
                if(getMode() == 0){
                    curentHolePoleNumber =  curentHolePoleNumber-currentStandardNumber;
                }
                //差杆模式下可能是负数，不检测正负
                totalPoleNum+=curentHolePoleNumber;
            }
            // Only positive putt counts are summed, so 0 and unset holes add nothing.
            if(currentHolePushNumber>0){
                totalPullNum+=currentHolePushNumber;
            }
        }

        //单杆数量
        //如果是负数，表示未编辑
        int singlePoleNum = userScoreBean.poleNumber.get(position);
        if(singlePoleNum>=0){
            //模式不同的差异,保留总杆
            if(getMode() == 0){
                // Mode 0 shows the difference from par with an explicit plus sign. For example, 5
                // on par 4 shows "+1", 4 shows "0" and 3 shows "-1".
                singlePoleNum = singlePoleNum-standardNum;
                if(singlePoleNum>0){
                    firstSinglePole.setText("+"+singlePoleNum);
                }else{
                    firstSinglePole.setText(""+singlePoleNum);
                }
            }else{
                firstSinglePole.setText("" + singlePoleNum);
            }
            // The enabled style marks an entered value; the disabled style below marks a default
            // shown in place of an unset one.
            ViewUtils.setTextAppearance(firstSinglePole,R.style.CustomeTextAppearance_PoleNumberEnable);

        }else{
            //模式不同的差异
            if(getMode() == 0){
                // An unset hole shows a difference of 0 in mode 0 or the par in mode 1. The list
                // value stays negative until a button is tapped.
                firstSinglePole.setText("0");
            }else{
                firstSinglePole.setText(""+standardNum);
            }
            ViewUtils.setTextAppearance(firstSinglePole,R.style.CustomeTextAppearance_PoleNumberDisable);
        }

        //推杆数量
        //如果是负数，表示未编辑
        int singlePushPoleNum = userScoreBean.pushrod.get(position);
        if(singlePushPoleNum>=0){
            firstSinglePullPole.setText("" + singlePushPoleNum);
            ViewUtils.setTextAppearance(firstSinglePullPole,R.style.CustomeTextAppearance_PoleNumberEnable);

        }else{
            firstSinglePullPole.setText("2");
            ViewUtils.setTextAppearance(firstSinglePullPole,R.style.CustomeTextAppearance_PoleNumberDisable);
        }

        //重新计算完成
        if(totalPoleNum>0 && getMode()==0){
            firstTotalPole.setText("+" + totalPoleNum);
        }else{
            firstTotalPole.setText("" + totalPoleNum);
        }
        firstTotalPullPole.setText("" + totalPullNum);

    }

}
