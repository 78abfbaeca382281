/*
 * Binds one page of a hole-by-hole score entry pager, showing up to two players' rows per page,
 * and writes each tap straight back into the players' UserScoreBean lists. For each visible row,
 * fillData hands one player's bean to fillRowData. That method computes the round totals, shows
 * the current hole's stroke and putt counts, and attaches listeners that change the bean's lists.
 * Each of those listeners then calls notifyDataSetChanged, so every change is shown by binding
 * again rather than by editing views. A negative stroke or putt entry means "not entered yet", and
 * the fairway list uses -1, 0 and 1 for unset, missed and hit. In the mode checked against
 * MODE_POOR_BAR, strokes are shown relative to each hole's standard value.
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

public class ScoreRecordSimpleAdapter
        extends BaseScoreRecordAdapter<ScoreRecordSimpleAdapter.ViewHolder> {

    /**
     * Each page layout holds exactly two player slots, so each page has two rows to fill.
     */
    private static final int ROW_COUNT = 2;


    /*
     * @param mode 0:差杆 1：总杆
     */
    public ScoreRecordSimpleAdapter(List<UserScoreBean> data, int mode) {
        super(data, mode);
    }

    /**
     * Handles only row indexes 0 and 1, matching ROW_COUNT. A row whose index is not below
     * personCount is hidden with INVISIBLE rather than GONE, so the remaining row keeps its place
     * in the layout. For example, with one player, row 1 is hidden and row 0 is filled.
     */
    @Override
    protected int getTotalRowCount() {
        return ROW_COUNT;
    }

    @Override
    protected void fillData(ViewHolder holder, int currentRowIndex, int totalRowCount, int personCount, int position) {
        boolean valid = currentRowIndex < personCount;
        if (currentRowIndex == 0) {
            holder.userView.setVisibility(valid ? View.VISIBLE : View.INVISIBLE);
            if (valid) {
                fillRowData(getDataAt(currentRowIndex), position, holder.userNameTextView, holder.totalPoleTextView, holder.totalPushPoleTextView, holder.totalPoleFlagTextView, holder.isOnTheFairWayYesTextView, holder.isOnTheFairWayNoTextView, holder.reducePoleTextView, holder.addPoleImageView,holder.reducePushPoleImageView,holder.addPushPoleImageView, holder.poleNumTextView, holder.poleFlagTextView,holder.pushPoleNUmTextView);
            }
        } else if (currentRowIndex == 1) {
            holder.userView2.setVisibility(valid ? View.VISIBLE : View.INVISIBLE);
            if (valid) {
                fillRowData(getDataAt(currentRowIndex), position, holder.userNameTextView2, holder.totalPoleTextView2, holder.totalPushPoleTextView2, holder.totalPoleFlagTextView2, holder.isOnTheFairWayYesTextView2, holder.isOnTheFairWayNoTextView2, holder.reducePoleTextView2, holder.addPoleImageView2,holder.reducePushPoleImageView2,holder.addPushPoleImageView2, holder.poleNumTextView2, holder.poleFlagTextView2,holder.pushPoleNUmTextView2);
            }
        }
    }

    /**
     * The view is inflated with attachToRoot false, which leaves adding it to the container to the
     * pager machinery.
     */
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_scrore_record_simple, container, false));
        return holder;
    }


    /**
     * The listeners set up here capture the bean's own lists and the hole index position. Taps
     * therefore change the bean in place for that hole. The caller must pass the widgets of a
     * single row, in the order the ViewHolder groups them.
     */
    protected void fillRowData(UserScoreBean userScoreBean, final int position, TextView userNameTextView, TextView totalPoleTextView, TextView totalPushPoleTextView, TextView totalPoleFlagTextView, final CheckBox isOnTheFairWayYesTextView, final CheckBox isOnTheFairWayNoTextView, ImageView reducePoleTextView, ImageView addPoleImageView,ImageView reducePushPoleImageView,ImageView addPushPoleImageView, TextView poleNumTextView, TextView poleFlagTextView,TextView pushPoleNUmTextView) {
        final List<Integer> onthefairway = userScoreBean.onthefairway;
        final List<Integer> pushPoles = userScoreBean.pushrod;
        final List<Integer> poleNums = userScoreBean.poleNumber;
        final List<Integer> standardPoles = userScoreBean.standardlever;
        int totalPoleNum = 0;
        int totalPullNum = 0;
        // The loop runs over standardlever's length, so poleNumber and pushrod must hold at least
        // that many entries or get(j) throws.
        int holeNum = userScoreBean.standardlever.size();
        for (int j = 0; j < holeNum; j++) {
            int curentHolePoleNumber = userScoreBean.poleNumber.get(j);
            int currentHolePushNumber = userScoreBean.pushrod.get(j);
            int curretnHoleStandardNumber = userScoreBean.standardlever.get(j);
            // Unentered holes (negative) are left out of the total. In difference mode each
            // entered hole adds strokes minus standard. For example, 5 on a 4 and 3 on a 4 give +1
            // and -1, so the total is 0.
            if (curentHolePoleNumber >= 0) {
                if (getMode() == ScoreRecordActivity.MODE_POOR_BAR) {
                    curentHolePoleNumber = curentHolePoleNumber - curretnHoleStandardNumber;
                }
                totalPoleNum += curentHolePoleNumber;
            }

            // Only positive putt counts are added, so unset (negative) and zero entries both leave
            // the total unchanged.
            if (currentHolePushNumber > 0) {
                totalPullNum += currentHolePushNumber;
            }
        }

        int singlePoleNum = userScoreBean.poleNumber.get(position);
        int standardNumber = userScoreBean.standardlever.get(position);
        // An entered hole is shown in the enabled style. In difference mode a value above zero
        // gets a leading "+": 6 on a 4 shows "+2", 4 on a 4 shows "0", and 3 on a 4 shows "-1".
        if (singlePoleNum >= 0) {
            if (getMode() == ScoreRecordActivity.MODE_POOR_BAR) {
                singlePoleNum = singlePoleNum - standardNumber;
                if (singlePoleNum > 0) {
                    poleNumTextView.setText("+" + singlePoleNum);
                } else {
                    poleNumTextView.setText(singlePoleNum + "");
                }
            } else {
                poleNumTextView.setText((singlePoleNum) + "");
            }
            ViewUtils.setTextAppearance(poleNumTextView, R.style.CustomeTextAppearance_PoleNumberLargeEnable);
        } else {
            // With nothing entered, the disabled style shows a placeholder: 0 in difference mode,
            // or the hole's standard value otherwise. This matches the value the add and reduce
            // buttons start from.
            if (getMode() == ScoreRecordActivity.MODE_POOR_BAR) {
                poleNumTextView.setText(0 + "");
            } else {
                poleNumTextView.setText(standardNumber + "");
            }
            ViewUtils.setTextAppearance(poleNumTextView, R.style.CustomeTextAppearance_PoleNumberDisable);
        }

        int singlePushPoleNum = userScoreBean.pushrod.get(position);
        if(singlePushPoleNum >= 0) {
            pushPoleNUmTextView.setText(singlePushPoleNum + "");
            ViewUtils.setTextAppearance(pushPoleNUmTextView, R.style.CustomeTextAppearance_PoleNumberEnable);
        } else {
            // An unset putt count shows 2 in the disabled style, the same value the putt buttons
            // jump to on the first tap.
            pushPoleNUmTextView.setText(2 + "");
            ViewUtils.setTextAppearance(pushPoleNUmTextView, R.style.CustomeTextAppearance_PoleNumberDisable);
        }

        // The "+" prefix on the total only appears in difference mode. In total mode the sum is
        // always shown as a plain number.
        if (totalPoleNum > 0 && getMode() == ScoreRecordActivity.MODE_POOR_BAR) {
            totalPoleTextView.setText("+" + totalPoleNum);
        } else {
            totalPoleTextView.setText("" + totalPoleNum);
        }


        totalPushPoleTextView.setText(totalPullNum + "");
        userNameTextView.setText(userScoreBean.userName);
        // The labels are only set for the two known modes. Any other mode value leaves whatever
        // text the recycled views held before.
        if (getMode() == ScoreRecordActivity.MODE_TOTAL_BAR) {
            totalPoleFlagTextView.setText("总杆");
            poleFlagTextView.setText("杆数");
        }
        if (getMode() == ScoreRecordActivity.MODE_POOR_BAR) {
            totalPoleFlagTextView.setText("总差杆");
            poleFlagTextView.setText("差杆");
        }
        int onFireWay = onthefairway.get(position);
        // The old listeners are removed before setChecked. Otherwise the programmatic check
        // changes would fire listeners from an earlier binding of this recycled holder and write
        // into another hole's or player's list.
        isOnTheFairWayYesTextView.setOnCheckedChangeListener(null);
        isOnTheFairWayNoTextView.setOnCheckedChangeListener(null);
        // The stored values -1, 0 and 1 map to neither box checked, "No" checked, and "Yes"
        // checked. Any other value leaves both boxes as they were.
        if (onFireWay == -1) {//没输入.
            isOnTheFairWayYesTextView.setChecked(false);
            isOnTheFairWayNoTextView.setChecked(false);
        } else if (onFireWay == 0) {//没上
            isOnTheFairWayYesTextView.setChecked(false);
            isOnTheFairWayNoTextView.setChecked(true);
        } else if (onFireWay == 1) {
            isOnTheFairWayYesTextView.setChecked(true);
            isOnTheFairWayNoTextView.setChecked(false);
        }
        // Checking "Yes" stores 1. Unchecking it stores -1 only when "No" is not checked either.
        // The rebind from notifyDataSetChanged then unchecks "No" if it was on, so the two boxes
        // act like an optional pair of radio buttons.
        isOnTheFairWayYesTextView.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    onthefairway.set(position, 1);
                } else if (!isOnTheFairWayNoTextView.isChecked()) {
                    onthefairway.set(position, -1);
                }
                notifyDataSetChanged();
            }
        });

        // Mirrors the "Yes" listener: checking "No" stores 0, and clearing it with "Yes" also
        // unchecked stores -1.
        isOnTheFairWayNoTextView.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    onthefairway.set(position, 0);
                } else if (!isOnTheFairWayYesTextView.isChecked()) {
                    onthefairway.set(position, -1);
                }
                notifyDataSetChanged();
            }
        });


        // On the first tap of an unset hole the count becomes the standard value rather than
        // standard + 1. After that each tap adds one, with no upper limit.
        addPoleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currPole = poleNums.get(position);
                if (currPole < 0) {
                    currPole = standardPoles.get(position);
                } else {
                    currPole = currPole + 1;
                }
                poleNums.set(position, currPole);
                notifyDataSetChanged();
            }
        });

        // An unset hole also starts at the standard value here. An entered count cannot go below
        // 1: from 1, the toast "杆数不能小于1" is shown and the list is left unchanged.
        reducePoleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currPole = poleNums.get(position);
                if (currPole < 0) {
                    currPole = standardPoles.get(position);
                } else {
                    if (currPole - 1 < 1) {
                        Toast.makeText(v.getContext(), "杆数不能小于1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currPole = currPole - 1;
                }
                poleNums.set(position, currPole);
                notifyDataSetChanged();
            }
        });

        //推杆数增加与减少
        addPushPoleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currPole = (int) pushPoles.get(position);
                if (currPole < 0) {
                    currPole = 2;
                } else {
                    currPole = currPole + 1;
                }

                pushPoles.set(position, currPole);
                notifyDataSetChanged();
            }
        });
        // Reducing from an unset value also gives 2. An entered putt count stops at 0: from 0, the
        // toast "推杆数不能小于0" is shown and nothing is stored.
        reducePushPoleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currPole = pushPoles.get(position);
                if (currPole < 0) {
                    currPole = 2;
                } else {
                    if (currPole - 1 < 0) {
                        Toast.makeText(v.getContext(), "推杆数不能小于0", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currPole = currPole - 1;
                }

                pushPoles.set(position, currPole);
                notifyDataSetChanged();
            }
        });
    }




    /**
     * Holds two parallel sets of the same widgets, one for each player slot in the page layout.
     * Fields ending in 2 belong to the second slot, and fillData passes each set to fillRowData in
     * the same parameter order.
     */
    public static class ViewHolder extends RecyclePagerAdapter.ViewHolder {

        private View userView;
        private TextView userNameTextView;
        private TextView totalPoleTextView;
        private TextView totalPushPoleTextView;
        private TextView totalPoleFlagTextView;
        private CheckBox isOnTheFairWayYesTextView;
        private CheckBox isOnTheFairWayNoTextView;
        private ImageView reducePoleTextView;
        private ImageView addPoleImageView;
        private ImageView reducePushPoleImageView;
        private ImageView addPushPoleImageView;
        private TextView poleNumTextView;
        private TextView poleFlagTextView;
        private TextView pushPoleNUmTextView;


        private View userView2;
        private TextView userNameTextView2;
        private TextView totalPoleTextView2;
        private TextView totalPushPoleTextView2;
        private TextView totalPoleFlagTextView2;
        private CheckBox isOnTheFairWayYesTextView2;
        private CheckBox isOnTheFairWayNoTextView2;
        private ImageView reducePoleTextView2;
        private ImageView addPoleImageView2;
        private ImageView reducePushPoleImageView2;
        private ImageView addPushPoleImageView2;
        private TextView poleNumTextView2;
        private TextView poleFlagTextView2;
        private TextView pushPoleNUmTextView2;

        /**
         * Looks up every widget once when the holder is created, so binding again after each
         * notifyDataSetChanged does no view searches. The ids ending in 2 belong to the second
         * player's block of the same layout.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userView = itemView.findViewById(R.id.ll_user1);
            userNameTextView = (TextView) itemView.findViewById(R.id.user_name);
            totalPoleTextView = (TextView) itemView.findViewById(R.id.tv_total_poor_pole);
            totalPushPoleTextView = (TextView) itemView.findViewById(R.id.tv_total_push_pole);
            totalPoleFlagTextView = (TextView) itemView.findViewById(R.id.tv_pole_flag);
            isOnTheFairWayYesTextView = (CheckBox) itemView.findViewById(R.id.is_on_the_fairway_yes);
            isOnTheFairWayNoTextView = (CheckBox) itemView.findViewById(R.id.is_on_the_fairway_no);
            reducePoleTextView = (ImageView) itemView.findViewById(R.id.reduce_pole);
            addPoleImageView = (ImageView) itemView.findViewById(R.id.add_pole);
            reducePushPoleImageView = (ImageView) itemView.findViewById(R.id.reduce_push_pole);
            addPushPoleImageView = (ImageView) itemView.findViewById(R.id.add_push_pole);
            poleNumTextView = (TextView) itemView.findViewById(R.id.tv_pole_num);
            poleFlagTextView = (TextView) itemView.findViewById(R.id.pole_flag);
            pushPoleNUmTextView = (TextView)itemView.findViewById(R.id.tv_push_pole_num);



            userView2 = itemView.findViewById(R.id.ll_user2);
            userNameTextView2 = (TextView) itemView.findViewById(R.id.user_name2);
            totalPoleTextView2 = (TextView) itemView.findViewById(R.id.tv_total_poor_pole2);
            totalPushPoleTextView2 = (TextView) itemView.findViewById(R.id.tv_total_push_pole2);
            totalPoleFlagTextView2 = (TextView) itemView.findViewById(R.id.tv_pole_flag2);
            isOnTheFairWayYesTextView2 = (CheckBox) itemView.findViewById(R.id.is_on_the_fairway_yes2);
            isOnTheFairWayNoTextView2 = (CheckBox) itemView.findViewById(R.id.is_on_the_fairway_no2);
            reducePoleTextView2 = (ImageView) itemView.findViewById(R.id.reduce_pole2);
            addPoleImageView2 = (ImageView) itemView.findViewById(R.id.add_pole2);
            reducePushPoleImageView2 = (ImageView) itemView.findViewById(R.id.reduce_push_pole2);
            addPushPoleImageView2 = (ImageView) itemView.findViewById(R.id.add_push_pole2);
            poleNumTextView2 = (TextView) itemView.findViewById(R.id.tv_pole_num2);
            poleFlagTextView2 = (TextView) itemView.findViewById(R.id.pole_flag2);
            pushPoleNUmTextView2 = (TextView)itemView.findViewById(R.id.tv_push_pole_num2);
        }
    }

}
