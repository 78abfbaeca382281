/*
 * Binds one pager page of golf score entry for up to four players at once, where the page position
 * selects one entry in each player's per-hole lists. fillData gets a row index and routes it to
 * one of four fixed view groups that ViewHolder finds once when the page view is created;
 * fillRowData then writes that player's name, fairway checkboxes, per-hole counts and running
 * totals into the group. Each UserScoreBean holds parallel lists (onthefairway, poleNumber,
 * pushrod, standardlever) in which a negative entry means nothing has been recorded yet. The row
 * listeners edit those lists in place and call notifyDataSetChanged. fillRowData reads only the
 * bean and the mode, so the lists are the shared state the rows are redrawn from. The mode from
 * the base class switches the display between raw counts and counts minus the standardlever value.
 */
package com.dalmeno.golf.gui.score.record.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.List;

public class ScoreRecordAdapter extends BaseScoreRecordAdapter<ScoreRecordAdapter.ViewHolder> {

    /**
     * Four player rows per page. This must match the four branches in fillData and the four view
     * groups in ViewHolder, because a row index of 4 or more matches no branch and is silently
     * ignored.
     */
    private static final int ROW_COUNT = 4;

    public ScoreRecordAdapter(List<UserScoreBean> dataList, int mode) {
        super(dataList, mode);
    }

    @Override
    protected int getTotalRowCount() {
        return ROW_COUNT;
    }

    @Override
    protected void fillData(ViewHolder holder, int currentRowIndex, int totalRowCount, int personCount, int position) {
        // Rows past the player count are set INVISIBLE rather than GONE, so they keep their space
        // and the page layout does not shift. For example, with personCount 2, rows 2 and 3 are
        // hidden and never bound.
        boolean isIndexWithinPersonCount = currentRowIndex < personCount;
        if(currentRowIndex == 0) {
            holder.userView.setVisibility(isIndexWithinPersonCount ? View.VISIBLE : View.INVISIBLE);
            // Binding is skipped for hidden rows, so getDataAt is only asked for indexes below
            // personCount.
            if (isIndexWithinPersonCount) {
                fillRowData(getDataAt(currentRowIndex), position, holder.firstTotalPole, holder.firstTotalPullPole, holder.firstUserName, holder.firstOnFireWayYes, holder.firstOnFireWayNo,
                        holder.firstSinglePole, holder.firstSinglePullPole, holder.firstAddPole, holder.firstReducePole, holder.firstAddPullPole, holder.firstReducePullPole, holder.totalPoleFlag, holder.poleFlag);
            }
        }else if(currentRowIndex == 1){
            holder.userView2.setVisibility(isIndexWithinPersonCount ? View.VISIBLE : View.INVISIBLE);
            if (isIndexWithinPersonCount) {
                fillRowData(getDataAt(currentRowIndex), position, holder.firstTotalPole2, holder.firstTotalPullPole2, holder.firstUserName2, holder.firstOnFireWayYes2, holder.firstOnFireWayNo2,
                        holder.firstSinglePole2, holder.firstSinglePullPole2, holder.firstAddPole2, holder.firstReducePole2, holder.firstAddPullPole2, holder.firstReducePullPole2, holder.totalPoleFlag2, holder.poleFlag2);
            }
        }else if(currentRowIndex == 2){
            holder.userView3.setVisibility(isIndexWithinPersonCount ? View.VISIBLE : View.INVISIBLE);
            if (isIndexWithinPersonCount) {
                fillRowData(getDataAt(currentRowIndex), position, holder.firstTotalPole3, holder.firstTotalPullPole3, holder.firstUserName3, holder.firstOnFireWayYes3, holder.firstOnFireWayNo3,
                        holder.firstSinglePole3, holder.firstSinglePullPole3, holder.firstAddPole3, holder.firstReducePole3, holder.firstAddPullPole3, holder.firstReducePullPole3, holder.totalPoleFlag3, holder.poleFlag3);
            }
        }else if(currentRowIndex == 3){
            holder.userView4.setVisibility(isIndexWithinPersonCount ? View.VISIBLE : View.INVISIBLE);
            if (isIndexWithinPersonCount) {
                fillRowData(getDataAt(currentRowIndex), position, holder.firstTotalPole4, holder.firstTotalPullPole4, holder.firstUserName4, holder.firstOnFireWayYes4, holder.firstOnFireWayNo4,
                        holder.firstSinglePole4, holder.firstSinglePullPole4, holder.firstAddPole4, holder.firstReducePole4, holder.firstAddPullPole4, holder.firstReducePullPole4, holder.totalPoleFlag4, holder.poleFlag4);
            }
        }
    }

    @Override
    public void onRecycleViewHolder(@NonNull ViewHolder holder) {
        super.onRecycleViewHolder(holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        // Inflated with attachToRoot false, so the returned view is the item root and the
        // container can add it itself.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_scrore_record, container, false);
        return new ViewHolder(itemView);
    }

    /**
     * Fills one row's view group from a single bean. position indexes every per-hole list, so each
     * list needs an entry at position, and poleNumber and pushrod must be at least as long as
     * standardlever, or the loop below throws IndexOutOfBoundsException. Listeners are replaced on
     * every call, so each one always acts on the bean and position of the latest bind.
     */
    private void fillRowData(final UserScoreBean userScoreBean, final int position, TextView firstTotalPole, TextView firstTotalPullPole, TextView firstUserName,
                             final CheckBox firstOnFireWayYes, final CheckBox firstOnFireWayNo, TextView firstSinglePole, TextView firstSinglePullPole,
                             final ImageView firstAddPole, final ImageView firstReducePole, final ImageView firstAddPullPole, final ImageView firstReducePullPole,
                             TextView totalPoleFlag, TextView poleFlag) {

        // 获取列表中指定用户信息
        final List<Integer> onTheFairway = userScoreBean.onthefairway;
        // These locals are the bean's own lists, captured by the listeners below, so the button
        // and checkbox handlers write straight into the bean.
        final List<Integer> poleNumber = userScoreBean.poleNumber;
        final List<Integer> pushNumber = userScoreBean.pushrod;
        final List<Integer> standardPoles = userScoreBean.standardlever;
        // The labels are rewritten on every bind because a reused view may still show the other
        // mode's text. Any other mode leaves them unchanged.
        if(getMode() == ScoreRecordActivity.MODE_TOTAL_BAR){
            totalPoleFlag.setText("总杆");
            poleFlag.setText("杆数");
        }
        if(getMode() == ScoreRecordActivity.MODE_POOR_BAR){
            totalPoleFlag.setText("总差杆");
            poleFlag.setText("差杆");
        }
        firstUserName.setText(userScoreBean.userName);

        // The fairway value is encoded as -1 for neither box checked, 0 for the "no" box and 1 for
        // the "yes" box.
        int onFireWay = userScoreBean.onthefairway.get(position);

        // The listeners are detached before setChecked. Otherwise the programmatic changes would
        // fire the listeners from a previous bind, writing into that earlier bean and position and
        // calling notifyDataSetChanged in the middle of binding.
        firstOnFireWayYes.setOnCheckedChangeListener(null);
        firstOnFireWayNo.setOnCheckedChangeListener(null);
        if(onFireWay == -1) {
            firstOnFireWayYes.setChecked(false);
            firstOnFireWayNo.setChecked(false);
        } else if(onFireWay == 0) {
            firstOnFireWayYes.setChecked(false);
            firstOnFireWayNo.setChecked(true);
        } else if(onFireWay == 1) {
            firstOnFireWayYes.setChecked(true);
            firstOnFireWayNo.setChecked(false);
        }

        // Totals are recomputed from the whole list on every bind rather than kept incrementally,
        // so they always match the per-hole entries after any edit.
        int totalPoleNum = 0;
        int totalPullNum = 0;
        // The hole count comes from standardlever alone. standardNum is the reference value for
        // this page and is used both for the difference and for the placeholder.
        int holeNum = userScoreBean.standardlever.size();
        int standardNum = userScoreBean.standardlever.get(position);


        for(int i = 0; i < holeNum; i++) {
            int currentHolePoleNumber = userScoreBean.poleNumber.get(i);
            int currentHolePushNumber = userScoreBean.pushrod.get(i);
            int currentStandardNumber = userScoreBean.standardlever.get(i);

            // Negative (unrecorded) holes are left out. For example, with standardlever [4,3,5]
            // and poleNumber [5,-1,4], the total is 9 in raw mode and (5-4)+(4-5)=0 in
            // MODE_POOR_BAR.
            if(currentHolePoleNumber >= 0) {
                if(getMode() == ScoreRecordActivity.MODE_POOR_BAR) {
                    currentHolePoleNumber = currentHolePoleNumber - currentStandardNumber;
                }
                totalPoleNum = totalPoleNum + currentHolePoleNumber;
            }
            // Only positive pushrod entries are added, so unrecorded holes (negative) never lower
            // the total.
            if (currentHolePushNumber > 0) {
                totalPullNum = totalPullNum + currentHolePushNumber;
            }
        }

        int singlePoleNum = userScoreBean.poleNumber.get(position);
        // For a recorded value in MODE_POOR_BAR, the difference is shown with an explicit sign
        // when positive. With 6 against 4 the text is "+2", 3 against 4 gives "-1", and an even
        // score gives "0".
        if(singlePoleNum >= 0) {
            if(getMode() == ScoreRecordActivity.MODE_POOR_BAR) {
                singlePoleNum = singlePoleNum - standardNum;
                if (singlePoleNum > 0) {
                    firstSinglePole.setText("+" + singlePoleNum);
                } else {
                    firstSinglePole.setText(singlePoleNum + "");
                }
            }else {
                firstSinglePole.setText(singlePoleNum + "");
            }
            ViewUtils.setTextAppearance(firstSinglePole, R.style.CustomeTextAppearance_PoleNumberEnable);

        } else {
            if(getMode() == ScoreRecordActivity.MODE_POOR_BAR) {
                firstSinglePole.setText("0");
            }else {
                firstSinglePole.setText(standardNum + "");
            }
            ViewUtils.setTextAppearance(firstSinglePole, R.style.CustomeTextAppearance_PoleNumberDisable);
        }

        int singlePushPoleNum = userScoreBean.pushrod.get(position);
        // Zero is a real recorded value here, unlike the pole-number total loop, which also
        // accepts zero but the reduce button never produces.
        if(singlePushPoleNum >= 0) {
            firstSinglePullPole.setText(singlePushPoleNum + "");
            ViewUtils.setTextAppearance(firstSinglePullPole, R.style.CustomeTextAppearance_PoleNumberEnable);

        } else {
            // The placeholder "2" matches the value either pushrod button stores on its first tap.
            firstSinglePullPole.setText("2");
            ViewUtils.setTextAppearance(firstSinglePullPole, R.style.CustomeTextAppearance_PoleNumberDisable);
        }

        // The plus sign marks a positive total only in MODE_POOR_BAR. Raw totals and non-positive
        // differences print as plain numbers.
        if(totalPoleNum > 0 && getMode() == ScoreRecordActivity.MODE_POOR_BAR){
            firstTotalPole.setText("+"+ totalPoleNum);
        }else {
            firstTotalPole.setText(totalPoleNum + "");
        }
        firstTotalPullPole.setText(totalPullNum + "");


        // Checking "yes" stores 1. Unchecking it falls back to 0 if "no" is still checked,
        // otherwise to -1. This handler does not clear the "no" box itself; when the row is bound
        // again, the stored 1 is what sets "no" unchecked.
        firstOnFireWayYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    onTheFairway.set(position, 1);
                } else {
                    if(!firstOnFireWayNo.isChecked()) {
                        onTheFairway.set(position, -1);
                    } else {
                        onTheFairway.set(position, 0);
                    }
                }
                notifyDataSetChanged();
            }
        });

        // This mirrors the "yes" handler: checking stores 0, and unchecking stores 1 if "yes" is
        // still checked, otherwise -1.
        firstOnFireWayNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    onTheFairway.set(position, 0);
                } else {
                    if(!firstOnFireWayYes.isChecked()) {
                        onTheFairway.set(position, -1);
                    } else {
                        onTheFairway.set(position, 1);
                    }
                }
                notifyDataSetChanged();
            }
        });

        // The first tap on an unrecorded hole records the standardlever value instead of
        // incrementing from the negative marker. After that, each tap adds one. There is no upper
        // bound.
        firstAddPole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int currPole = poleNumber.get(position);
               if(currPole < 0) {
                   currPole = standardPoles.get(position);
               } else {
                   currPole++;
               }
               poleNumber.set(position, currPole);
                notifyDataSetChanged();
            }
        });

        // On an unrecorded hole this also just records the standardlever value, then returns so it
        // is not also decremented.
        firstReducePole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currPole = poleNumber.get(position);
                if(currPole < 0) {
                    currPole = standardPoles.get(position);
                    poleNumber.set(position, currPole);
                    notifyDataSetChanged();
                    return;
                } else {
                    // A recorded pole number never drops below 1. At 1, the tap only shows a toast
                    // and leaves the list and the view unchanged.
                    if(currPole - 1 < 1) {
                        Toast.makeText(v.getContext(), "杆数不能小于1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currPole--;
                }
                poleNumber.set(position, currPole);
                notifyDataSetChanged();
            }
        });


        // Same pattern as the pole buttons, but the unrecorded starting value is the constant 2
        // rather than a per-hole entry.
        firstAddPullPole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currPole = pushNumber.get(position);
                if(currPole < 0) {
                    currPole = 2;
                } else {
                    currPole++;
                }
                pushNumber.set(position, currPole);
                notifyDataSetChanged();
            }
        });

        firstReducePullPole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currPole = pushNumber.get(position);
                if(currPole < 0) {
                    currPole = 2;
                } else {
                    // A recorded pushrod count stops at 0. A tap at 0 shows a toast and changes
                    // nothing.
                    if(currPole - 1 < 0) {
                        Toast.makeText(v.getContext(), "推杆数不能小于0", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currPole--;
                }
                pushNumber.set(position, currPole);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds four identical view groups, one per player row, told apart by a numeric suffix (none,
     * 2, 3, 4). Every child is looked up once at creation, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        private View userView;
        private TextView firstTotalPole;      //总杆
        private TextView firstTotalPullPole;  // 总推杆
        private TextView firstUserName;       // 用户名称
        private CheckBox firstOnFireWayYes;
        private CheckBox firstOnFireWayNo;
        private TextView firstSinglePole;
        private TextView firstSinglePullPole;

        private ImageView firstAddPole;
        private ImageView firstReducePole;
        private ImageView firstAddPullPole;
        private ImageView firstReducePullPole;

        private TextView totalPoleFlag;//总差杆
        private TextView poleFlag;    //差杆

        private View userView2;
        private TextView firstTotalPole2;      //总杆
        private TextView firstTotalPullPole2;  // 总推杆
        private TextView firstUserName2;       // 用户名称
        private CheckBox firstOnFireWayYes2;
        private CheckBox firstOnFireWayNo2;
        private TextView firstSinglePole2;
        private TextView firstSinglePullPole2;

        private ImageView firstAddPole2;
        private ImageView firstReducePole2;
        private ImageView firstAddPullPole2;
        private ImageView firstReducePullPole2;

        private TextView totalPoleFlag2;//总差杆
        private TextView poleFlag2;    //差杆

        private View userView3;
        private TextView firstTotalPole3;      //总杆
        private TextView firstTotalPullPole3;  // 总推杆
        private TextView firstUserName3;       // 用户名称
        private CheckBox firstOnFireWayYes3;
        private CheckBox firstOnFireWayNo3;
        private TextView firstSinglePole3;
        private TextView firstSinglePullPole3;

        private ImageView firstAddPole3;
        private ImageView firstReducePole3;
        private ImageView firstAddPullPole3;
        private ImageView firstReducePullPole3;

        private TextView totalPoleFlag3;//总差杆
        private TextView poleFlag3;    //差杆

        private View userView4;
        private TextView firstTotalPole4;      //总杆
        private TextView firstTotalPullPole4;  // 总推杆
        private TextView firstUserName4;       // 用户名称
        private CheckBox firstOnFireWayYes4;
        private CheckBox firstOnFireWayNo4;
        private TextView firstSinglePole4;
        private TextView firstSinglePullPole4;

        private ImageView firstAddPole4;
        private ImageView firstReducePole4;
        private ImageView firstAddPullPole4;
        private ImageView firstReducePullPole4;

        private TextView totalPoleFlag4;//总差杆
        private TextView poleFlag4;    //差杆

        /**
         * Each id must exist in item_scrore_record. A missing id leaves its field null, and that
         * only fails later when fillData or fillRowData touches the view.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userView = itemView.findViewById(R.id.ll_user1);
            firstTotalPole = (TextView) itemView.findViewById(R.id.first_total_pole);
            firstTotalPullPole = (TextView) itemView.findViewById(R.id.first_total_pull_pole);
            firstUserName = (TextView) itemView.findViewById(R.id.first_user_name);
            firstOnFireWayYes = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_yes);
            firstOnFireWayNo = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_no);
            firstSinglePole = (TextView) itemView.findViewById(R.id.first_single_pole);
            firstSinglePullPole = (TextView) itemView.findViewById(R.id.first_single_pull_pole);

            firstAddPole = (ImageView) itemView.findViewById(R.id.first_add_pole);
            firstReducePole = (ImageView) itemView.findViewById(R.id.first_reduce_pole);
            firstAddPullPole = (ImageView) itemView.findViewById(R.id.first_add_pull_pole);
            firstReducePullPole = (ImageView) itemView.findViewById(R.id.first_reduce_pull_pole);
            totalPoleFlag = (TextView) itemView.findViewById(R.id.flag_first);
            poleFlag = (TextView) itemView.findViewById(R.id.tv_pole_flag);

            userView2 = itemView.findViewById(R.id.ll_user2);
            firstTotalPole2 = (TextView) itemView.findViewById(R.id.first_total_pole2);
            firstTotalPullPole2 = (TextView) itemView.findViewById(R.id.first_total_pull_pole2);
            firstUserName2 = (TextView) itemView.findViewById(R.id.first_user_name2);
            firstOnFireWayYes2 = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_yes2);
            firstOnFireWayNo2 = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_no2);
            firstSinglePole2 = (TextView) itemView.findViewById(R.id.first_single_pole2);
            firstSinglePullPole2 = (TextView) itemView.findViewById(R.id.first_single_pull_pole2);

            firstAddPole2 = (ImageView) itemView.findViewById(R.id.first_add_pole2);
            firstReducePole2 = (ImageView) itemView.findViewById(R.id.first_reduce_pole2);
            firstAddPullPole2 = (ImageView) itemView.findViewById(R.id.first_add_pull_pole2);
            firstReducePullPole2 = (ImageView) itemView.findViewById(R.id.first_reduce_pull_pole2);
            totalPoleFlag2 = (TextView) itemView.findViewById(R.id.flag_first2);
            poleFlag2 = (TextView) itemView.findViewById(R.id.tv_pole_flag2);


            userView3 = itemView.findViewById(R.id.ll_user3);
            firstTotalPole3 = (TextView) itemView.findViewById(R.id.first_total_pole3);
            firstTotalPullPole3 = (TextView) itemView.findViewById(R.id.first_total_pull_pole3);
            firstUserName3 = (TextView) itemView.findViewById(R.id.first_user_name3);
            firstOnFireWayYes3 = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_yes3);
            firstOnFireWayNo3 = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_no3);
            firstSinglePole3 = (TextView) itemView.findViewById(R.id.first_single_pole3);
            firstSinglePullPole3 = (TextView) itemView.findViewById(R.id.first_single_pull_pole3);

            firstAddPole3 = (ImageView) itemView.findViewById(R.id.first_add_pole3);
            firstReducePole3 = (ImageView) itemView.findViewById(R.id.first_reduce_pole3);
            firstAddPullPole3 = (ImageView) itemView.findViewById(R.id.first_add_pull_pole3);
            firstReducePullPole3 = (ImageView) itemView.findViewById(R.id.first_reduce_pull_pole3);
            totalPoleFlag3 = (TextView) itemView.findViewById(R.id.flag_first3);
            poleFlag3 = (TextView) itemView.findViewById(R.id.tv_pole_flag3);


            userView4 = itemView.findViewById(R.id.ll_user4);
            firstTotalPole4 = (TextView) itemView.findViewById(R.id.first_total_pole4);
            firstTotalPullPole4 = (TextView) itemView.findViewById(R.id.first_total_pull_pole4);
            firstUserName4 = (TextView) itemView.findViewById(R.id.first_user_name4);
            firstOnFireWayYes4 = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_yes4);
            firstOnFireWayNo4 = (CheckBox) itemView.findViewById(R.id.first_on_the_fire_way_no4);
            firstSinglePole4 = (TextView) itemView.findViewById(R.id.first_single_pole4);
            firstSinglePullPole4 = (TextView) itemView.findViewById(R.id.first_single_pull_pole4);

            firstAddPole4 = (ImageView) itemView.findViewById(R.id.first_add_pole4);
            firstReducePole4 = (ImageView) itemView.findViewById(R.id.first_reduce_pole4);
            firstAddPullPole4 = (ImageView) itemView.findViewById(R.id.first_add_pull_pole4);
            firstReducePullPole4 = (ImageView) itemView.findViewById(R.id.first_reduce_pull_pole4);
            totalPoleFlag4 = (TextView) itemView.findViewById(R.id.flag_first4);
            poleFlag4 = (TextView) itemView.findViewById(R.id.tv_pole_flag4);
        }
    }

}
