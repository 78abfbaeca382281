/*
 * Shows one player's saved golf scorecard as two nine-hole tables, with a share action, a switch
 * to another card view and a long-press path to edit a hole's score. The activity gets a
 * UserScoreBean and a Score either from the launching Intent built by start or from the
 * saved-state Bundle, and init reads both, so they must be set before it runs. fillData inflates
 * five rows for each half and fills every cell through setItemData. setItemData gives each hole
 * cell a long-press that goes through modifyScore to the score-recording screen. The field key
 * carries each cell's background style from fillData into setItemData.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.Score;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;

@InjectLayer(parent=R.id.common,value=R.layout.scorecard_detials_from_personal)
public class HistoryCardPersonalDetialsFromPersonal extends BasicActivity {

	/**
	 * Its background colour is set in init from the tee name in userScoreBean.tTaiwan.
	 */
	@InjectView
	private ImageView iv_t_tai;//几档球
	@InjectView
	private TextView tv_score_name;
	@InjectView
	private TextView tv_count_name;
	@InjectView
	private TextView tv_score_date;
	@InjectView
	private TextView tv_first_count;
	@InjectView
	private TextView tv_second_count;
	@InjectView
	private TextView tv_number;
	@InjectView
	private TextView tv_code;//球场限会员邀请码
	
	/**
	 * Clicks on this view are routed to click by the injection binder, where they switch to the
	 * other card layout.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	private ImageView iv_style;

	@InjectView
	private LinearLayout ll_first_hole;
	@InjectView
	private LinearLayout ll_second_hole;

	@InjectView
	private LinearLayout ll_score_user;
	@InjectView
	private LinearLayout ll_code;
	/**数据*/
	private UserScoreBean userScoreBean;
	/**
	 * Supplies the course name, creation date, the keys used in the share URL and the scoreFinish
	 * value that modifyScore checks.
	 */
	private Score score;

	/**
	 * The extra keys "userScoreBean" and "score" must match the keys read in onCreate and written
	 * in onSaveInstanceState. Both objects are read back with getParcelableExtra.
	 */
	public static void start(Context context,UserScoreBean userScoreBean,Score score) {
		Intent intent = new Intent(context, HistoryCardPersonalDetialsFromPersonal.class);
		intent.putExtra("userScoreBean", userScoreBean);
		intent.putExtra("score", score);
		
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state is preferred over the Intent, so a recreated activity restores the card it
		// last showed.
		if(savedInstanceState != null){
			userScoreBean = savedInstanceState.getParcelable("userScoreBean");
			score=savedInstanceState.getParcelable("score");
		}else {
			userScoreBean = getIntent().getParcelableExtra("userScoreBean");
			score=getIntent().getParcelableExtra("score");
		}
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores both objects under the same keys that onCreate reads on recreation.
		outState.putParcelable("userScoreBean", userScoreBean);
		outState.putParcelable("score", score);
		
	}

	@InjectInit
	private void init() {
		initTitle("记分卡");
		setRightImageSrc(R.drawable.white_share);
		// Builds both hole tables first. The header text is filled in afterwards.
		fillData(ll_first_hole, ll_second_hole);
		tv_score_name.setText(userScoreBean.userName);
		// Appending "" turns the stroke count into text.
		tv_number.setText(userScoreBean.poles + "");
		// A null code would show as "null", but the same null makes TextUtils.isEmpty true, so the
		// row is hidden below.
		tv_code.setText(userScoreBean.invitationCode + "");
		
		if (!TextUtils.isEmpty(userScoreBean.invitationCode)) {
			ll_code.setVisibility(View.VISIBLE);
		} else {
			ll_code.setVisibility(View.GONE);
		}
		tv_count_name.setText(score.ballName);
		
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		// Shows only the day part of createtime, for example 2 digits each for month and day after
		// a 4-digit year.
		tv_score_date.setText(sdf.format(score.createtime));
		// 根据球的不同颜色动态加载t态颜色
				if(userScoreBean.tTaiwan!=null){
					if (userScoreBean.tTaiwan.equals("蓝T")) {
						iv_t_tai.setBackgroundColor(getResources().getColor(
								R.color.t_blue));
					} else if (userScoreBean.tTaiwan.equals("黑T")) {
						iv_t_tai.setBackgroundColor(getResources().getColor(
								R.color.t_black));
					} else if (userScoreBean.tTaiwan.equals("白T")) {
						iv_t_tai.setBackgroundColor(getResources().getColor(
								R.color.t_white));
					} else if (userScoreBean.tTaiwan.equals("金T")) {
						iv_t_tai.setBackgroundColor(getResources().getColor(
								R.color.t_golden));
					} else if (userScoreBean.tTaiwan.equals("红T")) {
						iv_t_tai.setBackgroundColor(getResources().getColor(
								R.color.t_red));
					} 
				}
		
	}

	private void click(View v) {
		// The share button builds its target URL from the signed-in user's id and the score's
		// srcKey, srcType and timeKey, with 0L as the first argument.
		switch (v.getId()) {
		case R.id.iv_second_menu_right:
			ShareDialog.share(this, getSupportFragmentManager(), 
					"历史记分卡", "大家来看我打得怎么样", URLUtils.getCardShareTargetUrl(0L, App.app.getUserId_2(), score.srcKey, score.srcType, score.timeKey), "", new ShareUtils.LogListener(HistoryCardPersonalDetialsFromPersonal.this));
			break;

		case R.id.iv_style:
			// Opens the other card view with the same two objects, then finishes so this screen
			// does not stay underneath it.
			HistoryCardNetDetialsFromPersonal.start(HistoryCardPersonalDetialsFromPersonal.this, userScoreBean, score);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Set by fillData just before each stroke or fairway cell is filled and read by setItemData.
	 * Codes 1–4 compare par with strokes, and 5–7 describe the fairway result. Other cells pass 0
	 * directly.
	 */
	private int key;

	/**
	 * 填充数据
	 */
	private void fillData(LinearLayout ll_first_hole,
			LinearLayout ll_second_hole) {

		// Row i means 0 hole names, 1 par, 2 strokes, 3 putts and 4 fairway. Each row is inflated
		// once for the front table and once for the back table.
		for (int i = 0; i < 5; i++) {// 多少个item
			// Inflating with attachToRoot false and then calling addView applies the parent's
			// layout params without attaching twice.
			View firstGroupItemView = LayoutInflater.from(this).inflate(
					R.layout.score_historycard_item2, ll_first_hole, false);// 一个item
			View secondGroupItemView = LayoutInflater.from(this).inflate(
					R.layout.score_historycard_item2, ll_second_hole, false);// 一个item
			ll_first_hole.addView(firstGroupItemView);
			ll_second_hole.addView(secondGroupItemView);
			// These two half labels are set again on every row pass, always with the same values.
			tv_first_count.setText(userScoreBean.region1);
			tv_second_count.setText(userScoreBean.region2);
			// j runs 0–21 over both tables. Values below 11 are front columns (0 label, 1–9 holes,
			// 10 total), and 11–21 are back columns. Each per-hole list needs at least 18 entries.
			for (int j = 0; j < 22; j++) {
				if (j < 11) {
					if (i == 0) {// 第一个状态
						if (j == 0) {
							// The hole position j-1 is -1 here and 9 for the total column.
							// setItemData ignores it for index 0 and 10, where no long-press is
							// attached.
							setItemData(firstGroupItemView, "Hole", j, 0, j-1);
						} else if (j == 10) {
							setItemData(firstGroupItemView, "OUT", j, 0, j-1);
						} else {
							setItemData(firstGroupItemView, "" + userScoreBean.poleNameList.get(j - 1), j, 0, j-1);
						}
					} else if (i == 1) {// 标准杆

						firstGroupItemView.setBackgroundResource(R.color.green2);
						if (j == 0) {
							setItemData(firstGroupItemView, "Par", j, 0, j-1);
						} else if (j == 10) {
							// Unrecorded holes (-1) count as 0, and a zero sum is shown blank.
							// Example: pars 4,4,3,5,4,4,3,4,5 sum to 36.
							int totlePar = 0;
							for (int k = 0; k < 9; k++) {
								totlePar = totlePar
										+ (userScoreBean.standardlever.get(k) == -1 ? 0
												: userScoreBean.standardlever
														.get(k));
							}
							setItemData(firstGroupItemView, (totlePar == 0 ? ""
									: totlePar + ""), j, 0, j-1);
						} else {
							// A -1 par is shown as an empty cell.
							setItemData(firstGroupItemView, (userScoreBean.standardlever
									.get(j - 1) == -1 ? ""
									: (""+String.valueOf(userScoreBean.standardlever.get(j - 1)))), j, 0, j-1);
						}
					} else if (i == 2) {// 杆数

						if (j == 0) {
							setItemData(firstGroupItemView, "杆数", j, 0, j-1);
						} else if (j == 10) {

							int polePar = 0;
							for (int k = 0; k < 9; k++) {
								polePar = polePar
										+ (userScoreBean.poleNumber.get(k) == -1 ? 0
												: userScoreBean.poleNumber
														.get(k));
							}
							if (polePar == 0) {
								setItemData(firstGroupItemView, "", j, 0, j-1);
							} else {
								setItemData(firstGroupItemView, polePar + "", j,
										0, j-1);
							}
						} else {

							// Uses diff = par − strokes. Par 5 played in 3 gives 2, so key 1. Par
							// 4 in 3 gives key 2, par 4 in 4 gives key 3, and par 4 in 6 gives -2,
							// so key 4. The four branches cover every integer difference.
							if (userScoreBean.standardlever.get(j - 1)
									- userScoreBean.poleNumber.get(j - 1) >= 2) {// 差值不小于2
								key = 1;//低于标准杆2杆及以上
							} else if (userScoreBean.standardlever.get(j - 1)
									- userScoreBean.poleNumber.get(j - 1) == 1) {// 1
								key = 2;//低于标准杆1杆
							} else if (userScoreBean.standardlever.get(j - 1)
									- userScoreBean.poleNumber.get(j - 1) == 0) {// 标准，杆数
																				// 等于标准杆
								key = 3;//等于标准杆
							} else if (userScoreBean.standardlever.get(j - 1)
									- userScoreBean.poleNumber.get(j - 1) < 0) {// 杆数
																				// 超过标准杆
								key = 4;//超过标准杆
							}
							// An unplayed hole (-1) would compute as par+1 and get key 1, but this
							// branch passes 0, so the cell stays blank with no marker.
							if (userScoreBean.poleNumber.get(j - 1) == -1) {
								setItemData(firstGroupItemView, "", j, 0, j-1);
							} else {
								setItemData(firstGroupItemView,
										"" +String.valueOf(userScoreBean.poleNumber.get(j - 1)),	j, key, j-1);
							}
						}

					} else if (i == 3) {// 推杆  第四个部分
						firstGroupItemView.setBackgroundResource(R.color.gray3);
						if (j == 0) {
							setItemData(firstGroupItemView, "推杆", j, 0, j-1);
						} else if (j == 10) {

							// Putt totals follow the same rules as par: -1 adds nothing and a zero
							// sum shows blank.
							int pushPar = 0;

							for (int k = 0; k < 9; k++) {
								pushPar = pushPar
										+ ( userScoreBean.pushrod.get(k) == -1 ? 0
												: userScoreBean.pushrod.get(k));
							}
							if (pushPar == 0) {
								setItemData(firstGroupItemView, "", j, 0, j-1);
							} else {
								setItemData(firstGroupItemView, pushPar + "",j,0, j-1);
							}
						} else {

							if (userScoreBean.pushrod.get(j - 1) == -1) {
								setItemData(firstGroupItemView, "", j, 0, j-1);
							} else {
								setItemData(firstGroupItemView,
										(""+String.valueOf(userScoreBean.pushrod
												.get(j - 1))), j, 0, j-1);
							}
						}
					} else if (i == 4) {// 上球道  第五个
						if (j == 0) {
							setItemData(firstGroupItemView, "上球道", j, 0, j-1);
						}

						else if (j == 10) {
							// Counts only holes whose fairway value is 1. Unlike the other totals,
							// a zero count is still shown as "0".
							int onwaytotle = 0;
							for (int k = 0; k < 9; k++) {
								if (userScoreBean.onthefairway.get(k) == 1) {
									onwaytotle++;
								}
							}
							setItemData(firstGroupItemView, onwaytotle + "", j,
									0, j-1);
						} else {
							// Fairway cells carry no text, only the background chosen by key. Key
							// 7 for -1 has no matching branch in setItemData, so no marker is
							// drawn.
							if (userScoreBean.onthefairway.get(j - 1) == 1) {
								key = 5;//上球道
							} else if (userScoreBean.onthefairway.get(j - 1) == 0) {
								key = 6;//未上球道
							} else if (userScoreBean.onthefairway.get(j - 1) == -1) {
							
								key = 7;
							}
							setItemData(firstGroupItemView, "", j, key, j-1);
						}
					}
				} else {
					// Maps the back columns to 0–10. The hole index j-3 then runs 9–17. For
					// example, j=12 gives nextJ=1 and list index 9, the tenth hole.
					int nextJ = j - 11;
					if (i == 0) {// 第一个状态
						if (nextJ == 0) {
							// j-3 is 8 for the label and 18 for the total column. Both values go
							// unused because those cells get no long-press.
							setItemData(secondGroupItemView, "Hole", nextJ, 0, j-3);
						} else if (nextJ == 10) {
							setItemData(secondGroupItemView, "IN", nextJ, 0, j-3);
						} else {
							setItemData(
									secondGroupItemView,
									"" + userScoreBean.poleNameList.get(j - 3),nextJ, 0, j-3);
						}
					} else if (i == 1) {// 标准杆
						secondGroupItemView.setBackgroundResource(R.color.green2);
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Par", nextJ, 0, j-3);
						} else if (nextJ == 10) {
							int totlePar = 0;
							// Back-nine totals sum list indexes 9–17 with the same -1 and
							// zero-blank rules as the front nine.
							for (int k = 9; k < 18; k++) {
								totlePar = totlePar
										+ (userScoreBean.standardlever.get(k) == -1 ? 0
												: userScoreBean.standardlever
														.get(k));
							}
							setItemData(secondGroupItemView, (totlePar==0 ? ""
									: totlePar + ""), nextJ, 0, j-3);
						} else {
							setItemData(
									secondGroupItemView,
									(userScoreBean.standardlever.get(j - 3) == -1 ? ""
											: (""+String.valueOf(userScoreBean.standardlever
													.get(j - 3)))), nextJ, 0, j-3);
						}
					} else if (i == 2) {// 杆数
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "杆数", nextJ, 0, j-3);
						} else if (nextJ == 10) {
							int polePar = 0;
							for (int k = 9; k < 18; k++) {
								polePar = polePar
										+ (userScoreBean.poleNumber.get(k) == -1 ? 0
												: userScoreBean.poleNumber
														.get(k));
							}
							if (polePar == 0) {
								setItemData(secondGroupItemView, "", nextJ, 0, j-3);
							} else {
								setItemData(secondGroupItemView, polePar + "",nextJ, 0, j-3);
							}
						} else {
							// Uses the same par − strokes coding as the front nine, applied to
							// list index j-3.
							if (userScoreBean.standardlever.get(j - 3)
									- userScoreBean.poleNumber.get(j - 3) >= 2) {// 差值不小于2
								key = 1;
							} else if (userScoreBean.standardlever.get(j - 3)
									- userScoreBean.poleNumber.get(j - 3) == 1) {// 1
								key = 2;
							} else if (userScoreBean.standardlever.get(j - 3)
									- userScoreBean.poleNumber.get(j - 3) == 0) {// 标准，杆数
																				// 等于标准杆
								key = 3;
							} else if (userScoreBean.standardlever.get(j - 3)
									- userScoreBean.poleNumber.get(j - 3) < 0) {// 杆数
																				// 超过标准杆
								key = 4;
							}
							// Unplayed back-nine holes are shown blank without a marker, as on the
							// front nine.
							if (userScoreBean.poleNumber.get(j - 3) == -1) {
								setItemData(secondGroupItemView, "", nextJ, 0, j-3);
							} else {
								setItemData(secondGroupItemView,
										""+String.valueOf(userScoreBean.poleNumber.get(j - 3)),	nextJ, key, j-3);
							}
						}
					} else if (i == 3) {// 推杆
						secondGroupItemView.setBackgroundResource(R.color.gray3);
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "推杆", nextJ, 0, j-3);
						} else if (nextJ == 10) {
							int pushPar = 0;
							for (int k = 9; k < 18; k++) {
								pushPar = pushPar
										+ (userScoreBean.pushrod.get(k) == -1 ? 0
												: userScoreBean.pushrod.get(k));
							}
							if (pushPar == 0) {
								setItemData(secondGroupItemView, "", nextJ, 0, j-3);
							} else {
								setItemData(secondGroupItemView, pushPar + "",
										nextJ, 0, j-3);
							}
						} else {
							if (userScoreBean.pushrod.get(j - 3) == -1) {
								setItemData(secondGroupItemView, "", nextJ, 0, j-3);
							} else {
								setItemData(secondGroupItemView,
								        (""+String.valueOf(userScoreBean.pushrod
												.get(j - 3))), nextJ, 0, j-3);
							}
						}
					} else if (i == 4) {// 上球道
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "上球道", nextJ, 0, j-3);
						} else if (nextJ == 10) {
							int onwaytotle = 0;
							// Counts fairway hits on holes 10–18 only.
							for (int k = 9; k < 18; k++) {
								if (userScoreBean.onthefairway.get(k) == 1) {
									onwaytotle++;
								}
							}
							setItemData(secondGroupItemView, onwaytotle + "",
									nextJ, 0, j-3);
						} else {
							// A fairway value other than 1, 0 or -1 matches no branch, and key
							// keeps the value from the previous cell.
							if (userScoreBean.onthefairway.get(j - 3) == 1) {
								key = 5;
							} else if (userScoreBean.onthefairway.get(j - 3) == 0) {
								key = 6;
							} else if (userScoreBean.onthefairway.get(j - 3) == -1) {
								key = 7;
							}

							setItemData(secondGroupItemView, "", nextJ, key, j-3);
						}
					}
				}

			}

		}
	}

	/**
	 * 修改成绩
	 */
	private void modifyScore(final int holePosition){
		// holePosition is a 0-based hole index from 0 to 17, passed on unchanged to the recording
		// screen. A scoreFinish of 2 blocks editing with a toast, and no dialog is shown.
		if(score.scoreFinish==2){
			showToast("记分暂未完成，无法修改");
			return;
		}
		// Only the positive button leaves this screen. The negative button just closes the dialog.
		DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩",new DialogUtil.TipAlertDialogCallBack() {
			@Override
			public void onPositiveButtonClick(DialogInterface dialog,int which) {
				
				// When userType is 1 and the score belongs to the signed-in user, the recorder
				// opens with true and the score's userName. Otherwise it gets false and null. Both
				// calls pass the reversal flag and MODE_TOTAL_BAR.
				if(userScoreBean.userType== 1 && userScoreBean.scoreUserKey == App.app.getUserId_2()){
					ScoreRecordActivity.start(HistoryCardPersonalDetialsFromPersonal.this, score.timeKey, true,score.userName, true, holePosition, userScoreBean. isReversal,ScoreRecordActivity.MODE_TOTAL_BAR);
				}else{
					ScoreRecordActivity.start(HistoryCardPersonalDetialsFromPersonal.this, score.timeKey, false,null, true, holePosition, userScoreBean. isReversal,ScoreRecordActivity.MODE_TOTAL_BAR);
				}
				// Finishing before the dialog closes means going back from the recorder does not
				// return to this now-stale card.
				HistoryCardPersonalDetialsFromPersonal.this.finish();
				dialog.dismiss();
			}
			@Override
			public void onNegativeButtonClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * index picks the cell: 0 is the row label, 1–9 are the hole cells tv_hole1–tv_hole9 and 10 is
	 * the total. Any other index is ignored. key picks the hole cell's background, and 0 leaves
	 * the inflated background unchanged.
	 */
	private void setItemData(View itemView, String data, int index, int key, final int holePosition) {
		
		switch (index) {
		case 0:
			TextView userName = (TextView) itemView.findViewById(R.id.tv_user_name);
			userName.setText(data);
			break;
		case 1:
			
			// Every hole cell in every row gets the same handling, hole names and par included.
			// That handling is the text, a long-press to edit and an optional marker.
			TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);
			hole1.setText(data);
			
			// Returning true consumes the long-press, so no click handling follows it.
			hole1.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holePosition);
					return true;
				}
			});
			
			// Keys 1–4 map to the bigdot_1, bigdot_2, bigdot_3 and bigdot markers for the par
			// comparison. Keys 5 and 6 map to right and wrong for the fairway result.
			if (key == 1) {
				hole1.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole1.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole1.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole1.setBackgroundResource(R.drawable.bigdot);
			} else if (key == 5) {
				hole1.setBackgroundResource(R.drawable.right);
			}else if (key == 6) {
				hole1.setBackgroundResource(R.drawable.wrong);
			}
			break;
		case 2:
			// Cases 2–9 repeat case 1 for their own hole cell, so a change to the marker mapping
			// must be made in all nine.
			TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);
			
			hole2.setText(data);
			hole2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holePosition);
					return true;
				}
			});
			
			if (key == 1) {
				hole2.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole2.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole2.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole2.setBackgroundResource(R.drawable.bigdot);
			} else if (key == 5) {
				hole2.setBackgroundResource(R.drawable.right);
			}else if (key == 6) {
				hole2.setBackgroundResource(R.drawable.wrong);
			}
			break;
		case 3:
			TextView hole3 = (TextView) itemView.findViewById(R.id.tv_hole3);
			hole3.setText(data);
			
			hole3.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holePosition);
					return true;
				}
			});
			
			if (key == 1) {
				hole3.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole3.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole3.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole3.setBackgroundResource(R.drawable.bigdot);
			} else if (key == 5) {
				hole3.setBackgroundResource(R.drawable.right);
			}else if (key == 6) {
				hole3.setBackgroundResource(R.drawable.wrong);
			}
			break;
		case 4:
			TextView hole4 = (TextView) itemView.findViewById(R.id.tv_hole4);
			hole4.setText(data);
			hole4.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holePosition);
					return true;
				}
			});
			
			if (key == 1) {
				hole4.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole4.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole4.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole4.setBackgroundResource(R.drawable.bigdot);
			} else if (key == 5) {
				hole4.setBackgroundResource(R.drawable.right);
			}else if (key == 6) {
				hole4.setBackgroundResource(R.drawable.wrong);
			}
			
			break;
		case 5:
			TextView hole5 = (TextView) itemView.findViewById(R.id.tv_hole5);
			hole5.setText(data);
			
			hole5.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holePosition);
					return true;
				}
			});
			
			if (key == 1) {
				hole5.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole5.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole5.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole5.setBackgroundResource(R.drawable.bigdot);
			} else if (key == 5) {
				hole5.setBackgroundResource(R.drawable.right);
			}else if (key == 6) {
				hole5.setBackgroundResource(R.drawable.wrong);
			}

			break;
		case 6:
			TextView hole6 = (TextView) itemView.findViewById(R.id.tv_hole6);
			hole6.setText(data);
			
			hole6.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holePosition);
					return true;
				}
			});
			
			if (key == 1) {
				hole6.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole6.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole6.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole6.setBackgroundResource(R.drawable.bigdot);
			} else if (key == 5) {
				hole6.setBackgroundResource(R.drawable.right);
			}else if (key == 6) {
				hole6.setBackgroundResource(R.drawable.wrong);
			}

			break;
		case 7:
			TextView hole7 = (TextView) itemView.findViewById(R.id.tv_hole7);
			hole7.setText(data);
			
			hole7.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holePosition);
					return true;
				}
			});
			
			if (key == 1) {
				hole7.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole7.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole7.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole7.setBackgroundResource(R.drawable.bigdot);
			} else if (key == 5) {
				hole7.setBackgroundResource(R.drawable.right);
			}else if (key == 6) {
				hole7.setBackgroundResource(R.drawable.wrong);
			}

			break;
		case 8:
			TextView hole8 = (TextView) itemView.findViewById(R.id.tv_hole8);
			hole8.setText(data);
			
			hole8.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holePosition);
					return true;
				}
			});
			
			if (key == 1) {
				hole8.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole8.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole8.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole8.setBackgroundResource(R.drawable.bigdot);
			} else if (key == 5) {
				hole8.setBackgroundResource(R.drawable.right);
			}else if (key == 6) {
				hole8.setBackgroundResource(R.drawable.wrong);
			}

			break;
		case 9:
			TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);
			hole9.setText(data);
			
			hole9.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holePosition);
					return true;
				}
			});
			
			if (key == 1) {
				hole9.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole9.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole9.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole9.setBackgroundResource(R.drawable.bigdot);
			} else if (key == 5) {
				hole9.setBackgroundResource(R.drawable.right);
			}else if (key == 6) {
				hole9.setBackgroundResource(R.drawable.wrong);
			}

			break;
		// The total cell only gets text. It has no long-press and no marker, whatever key is
		// passed.
		case 10:
			TextView tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);

			break;
		}

	}
}
