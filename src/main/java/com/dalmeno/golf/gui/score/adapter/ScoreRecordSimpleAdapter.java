/*
 * Binds one hole's score entry for up to two players: each call clears a vertical container,
 * inflates two weighted rows and fills each from the player at that index, with position selecting
 * the hole in every player's per-hole lists. Negative per-hole values mark unrecorded entries;
 * they are left out of the totals and shown in a disabled style. Mode 0 shows strokes relative to
 * each hole's standard count, mode 1 raw strokes. Listeners write straight into the bean lists,
 * then call the base class's refresh hooks so the rows are rebuilt from the updated lists.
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

public class ScoreRecordSimpleAdapter extends ScoreRecordBaseAdapter {
	public ScoreRecordSimpleAdapter(List<UserScoreBean> dataList) {
		super(dataList);
	}

	@Override
	protected void fillData(final LinearLayout verticalLinearLayout,
			final int position) {
		// Clearing first stops rows from piling up when the same container is filled again after a
		// refresh.
		verticalLinearLayout.removeAllViews();
		// Always builds exactly two rows, so players beyond the second are never shown for this
		// hole.
		for (int j = 0; j < 2; j++) {
			final View itemView = LayoutInflater.from(
					verticalLinearLayout.getContext()).inflate(
					R.layout.item_scrore_record_simple, verticalLinearLayout,
					false);
			TextView userNameTextView = (TextView) itemView.findViewById(R.id.user_name);
			final TextView totalPoleTextView = (TextView) itemView.findViewById(R.id.tv_total_poor_pole);
			final TextView totalPushPoleTextView = (TextView) itemView.findViewById(R.id.tv_total_push_pole);
			final TextView totlaPoleFlagTextView = (TextView) itemView.findViewById(R.id.tv_pole_flag);
			//是否在球道上
			final CheckBox isOnTheFairWayYesTextView = (CheckBox) itemView.findViewById(R.id.is_on_the_fairway_yes);
			final CheckBox isOnTheFairWayNoTextView = (CheckBox) itemView.findViewById(R.id.is_on_the_fairway_no);
			//杆数加减
			final ImageView reducePoleTextView = (ImageView) itemView.findViewById(R.id.reduce_pole);
			final ImageView addPoleImageView= (ImageView) itemView.findViewById(R.id.add_pole);
			//推杆数加减
			final ImageView reducePushPoleImageView = (ImageView) itemView.findViewById(R.id.reduce_push_pole);
			final ImageView addPushPoleImageView = (ImageView) itemView.findViewById(R.id.add_push_pole);
			final TextView poleNumTextView = (TextView) itemView.findViewById(R.id.tv_pole_num);
			TextView poleFlagTextView = (TextView) itemView.findViewById(R.id.pole_flag);
			final TextView pushPoleNUmTextView = (TextView) itemView.findViewById(R.id.tv_push_pole_num);
			// Zero height with weight 1 splits the container's height evenly between the two rows.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					0);
			params.weight = 1;
			verticalLinearLayout.addView(itemView, params);
			if (j < getDataList().size()) {
				UserScoreBean userScoreBean = getDataList().get(j);
				final List<Integer> onthefairway = userScoreBean.onthefairway;
				final List<Integer> pushPoles = userScoreBean.pushrod;
				final List<Integer> poleNums = userScoreBean.poleNumber;
				final List<Integer> standardPoles = userScoreBean.standardlever;
				int totalPoleNum = 0;
				int totalPullNum = 0;
				// The hole count comes from the standard list, so the stroke and putt lists must
				// be at least as long.
				int holeNum = userScoreBean.standardlever.size();
				for (int hole = 0; hole < holeNum; hole++) {
					int curentHolePoleNumber = userScoreBean.poleNumber.get(hole);
					int currentHolePushNumber = userScoreBean.pushrod.get(hole);
					int curretnHoleStandardNumber = userScoreBean.standardlever.get(hole);
					// Unrecorded holes (negative) are skipped; in mode 0, strokes [5, -1, 3]
					// against standards [4, 4, 4] give 1 + (-1) = 0.
					if(curentHolePoleNumber >= 0) {
						if (getMode() == 0) {
							curentHolePoleNumber = curentHolePoleNumber - curretnHoleStandardNumber;
						} 
						totalPoleNum += curentHolePoleNumber;
					}
					// Putts only add when positive, so zero and unset entries contribute nothing.
					if (currentHolePushNumber > 0) {
						totalPullNum += currentHolePushNumber;
					}
				}
				int singlePoleNum = userScoreBean.poleNumber.get(position);
				int standardNumber=userScoreBean.standardlever.get(position);
				if(singlePoleNum >= 0) {
					if (getMode() == 0) {
						singlePoleNum = singlePoleNum - standardNumber;
						if (singlePoleNum > 0) {
							poleNumTextView.setText("+" + singlePoleNum);
						} else {
							poleNumTextView.setText(singlePoleNum + "");
						}
					} else {
						poleNumTextView.setText(singlePoleNum + "");
					}
					
					ViewUtils.setTextAppearance(poleNumTextView, R.style.CustomeTextAppearance_PoleNumberLargeEnable);
				} else {
					// An unset hole shows what the first tap on the add button would store: the
					// standard count, which is 0 once taken as a difference in mode 0.
					if (getMode() == 0) {
						poleNumTextView.setText("0");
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
					// 2 matches the value the first tap on either putt button stores for an unset
					// entry.
					pushPoleNUmTextView.setText("2");
					ViewUtils.setTextAppearance(pushPoleNUmTextView, R.style.CustomeTextAppearance_PoleNumberDisable);
				}

				// A plus sign is prefixed only for positive differences in mode 0, so a total of 3
				// shows as +3; mode 1 totals never get one.
				if (totalPoleNum > 0 && getMode() == 0) {
					totalPoleTextView.setText("+" + totalPoleNum);
				} else {
					totalPoleTextView.setText("" + totalPoleNum);
				}
				totalPushPoleTextView.setText(totalPullNum + "");
				userNameTextView.setText(userScoreBean.userName);

				if (getMode() == 1) {
					totlaPoleFlagTextView.setText("总杆");
					poleFlagTextView.setText("杆数");
				} 
				if (getMode() == 0) {
					totlaPoleFlagTextView.setText("总差杆");
					poleFlagTextView.setText("差杆");
				}
				// -1 means neither box is checked, 0 the no box, 1 the yes box; any other value
				// leaves both boxes as inflated.
				int onFireWay = onthefairway.get(position);
				if (onFireWay == -1) { //均未选中
					isOnTheFairWayYesTextView.setChecked(false);
					isOnTheFairWayNoTextView.setChecked(false);
				} else if (onFireWay == 0) { //不在球道线 
					isOnTheFairWayYesTextView.setChecked(false);
					isOnTheFairWayNoTextView.setChecked(true);
				} else if (onFireWay == 1){ //在球道上
					isOnTheFairWayYesTextView.setChecked(true);
					isOnTheFairWayNoTextView.setChecked(false);
				}
				// Listeners are attached only after the initial checked state is set, so restoring
				// that state writes nothing back into the list.
				isOnTheFairWayYesTextView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unchecking the other box first fires its listener with false; since this
						// box is already checked, that listener leaves the entry alone, and this
						// one then stores 1 (or 0 below). Unchecking the only checked box stores
						// -1.
						if (isChecked) {
							isOnTheFairWayNoTextView.setChecked(false);
							onthefairway.set(position, 1);
						} else {
							if (!isOnTheFairWayNoTextView.isChecked()) {
								onthefairway.set(position, -1);
							}
						}
						notifyDataChanged();
					}
				});
				isOnTheFairWayNoTextView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							isOnTheFairWayYesTextView.setChecked(false);
							onthefairway.set(position, 0);
						} else {
							if (!isOnTheFairWayYesTextView.isChecked()) {
								onthefairway.set(position, -1);
							}
						}
						notifyDataChanged();
					}
				});
				addPoleImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The first tap on an unset hole stores the standard count instead of
						// incrementing, so -1 with standard 4 becomes 4; later taps add one.
						int currPole = poleNums.get(position);
						if (currPole < 0) {
							currPole = standardPoles.get(position);
						} else {
							currPole ++ ;
						}
						poleNums.set(position, currPole);
						notifyDataSetChanged();
						notifyDataChanged();
						checkAllHoleChanged();
					} 
				});
				reducePoleTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int currPole = poleNums.get(position);
						if (currPole < 0) {
							currPole = standardPoles.get(position);
						} else {
							// Recorded strokes never go below 1; the tap is rejected with a toast
							// and nothing is written or refreshed.
							if (currPole - 1 < 1) {
								Toast.makeText(v.getContext(), "杆数不能小于1", Toast.LENGTH_SHORT)
								.show();
								return;
							} 
							currPole -- ;
						}
						
						poleNums.set(position, currPole);
						notifyDataSetChanged();
						notifyDataChanged();
						checkAllHoleChanged();
					}
				});
				addPushPoleImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int currPole = pushPoles.get(position);
						if (currPole < 0) {
							// Unset putts start at 2 on the first tap of either putt button.
							currPole = 2;
						} else {
							currPole ++ ;
						}
						pushPoles.set(position, currPole);
						notifyDataSetChanged();
						notifyDataChanged();
					}
				});
				reducePushPoleImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int currPole = pushPoles.get(position);
						if (currPole < 0) {
							currPole = 2;
						} else {
							// Putts may reach 0 but not go below it.
							if (currPole - 1 < 0) {
								Toast.makeText(v.getContext(), "推杆数不能小于0", Toast.LENGTH_SHORT)
								.show();
								return;
							} 
							currPole -- ;
						}
						pushPoles.set(position, currPole);
						notifyDataSetChanged();
						notifyDataChanged();
					}
				});
				} else {
				// Invisible rather than gone, so a lone player still gets only half the height and
				// the layout keeps both slots.
				itemView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
