/*
 * Shows a saved round's scorecard for the current user, picked by a round time key that arrives in
 * the launch intent and is kept across recreation. The injected init method asks ScoreAPI for the
 * round; the reply fills the course name and date and the shared fields score and userScoreBean.
 * fillData then builds two tables, the first and second nine holes, each with a hole-name row and
 * a par row followed by one row per player, and getStatisticalData adds one total row per player.
 * In player rows, a tap on a cell opens a detail screen and a long press offers to reopen the
 * round for correction; both look up the player by the index captured when the cell was filled.
 * The title-bar button shares a link once score is loaded, and the style button switches to
 * CaddieNetFromPersonalFirst for the same round.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalmeno.golf.bean.ScoreListResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 历史记分卡(球手版)
 */
@InjectLayer(value = R.layout.caddiescore_frompersonal, parent = R.id.common)
public class ScoreRecordForPlayerActivity extends BasicActivity {
	/**
	 * 时间
	 */
	private long timeKey;

	/**
	 * 前九洞和后九洞
	 */
	@InjectView
	private LinearLayout ll_first_hole, ll_second_hole;

	/**
	 * 历史记分卡用户
	 */
	@InjectView
	private LinearLayout ll_score_user;

	/**
	 * 球童名
	 */
	@InjectView
	private TextView tv_caddie;

	/**
	 * 高尔夫球场名字
	 */
	@InjectView
	private TextView tv_count_name;

	/**
	 * 记分时间
	 */
	@InjectView
	private TextView tv_score_date;

	/**
	 * 前后两个区域的名字
	 */
	@InjectView
	private TextView tv_first_count, tv_second_count;

	/**
	 * 切换记分卡样式
	 */
	@InjectView(binders = @InjectBinder(method = "click", listeners = OnClick.class))
	private ImageView iv_style;

	/**
	 * 用户信息
	 */
	private List<UserScoreBean> userScoreBean;
	/**
	 * 每一条item的显示背景
	 */
	private int key;

	/**
	 * Round header from the last successful getData reply; stays null until then, which is why the
	 * share click and modifyScore check it first.
	 */
	private Score score;
	/**
	 * 表头行数（洞号和标准杆）
	 */
	private static final int DEFAULT_ROW_NUM = 2;

	/**
	 * Launch helper; the round is identified only by the "timeKey" extra, the same key onCreate
	 * reads and onSaveInstanceState writes.
	 */
	public static void start(Context context, long timeKey) {
		Intent intent = new Intent(context, ScoreRecordForPlayerActivity.class);
		intent.putExtra("timeKey", timeKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity takes the key from its saved state rather than the intent.
		if (savedInstanceState != null) {
			timeKey = savedInstanceState.getLong("timeKey");
		} else {
			// If the extra is absent, the field's current value (0 on a fresh instance) is used as
			// the default.
			timeKey = getIntent().getLongExtra("timeKey", timeKey);
		}
	}

	@InjectInit
	private void init() {
		initTitle("历史记分卡");
		setRightImageSrc(R.drawable.white_share);
		// getData reads timeKey, so the key must already be set by onCreate when this runs.
		getData();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the round key so a recreated screen can query the same round.
		outState.putLong("timeKey", timeKey);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.iv_second_menu_right:
			// The share link needs srcKey and srcType from the loaded round, so a press before the
			// reply arrives does nothing.
			if (score == null) {
				break;
			}
			// The link is built from 0L, the current user id, the round's srcKey and srcType, and
			// timeKey.
			ShareDialog.share(
					this,
					getSupportFragmentManager(),
					"历史记分卡",
					"大家来看我打得怎么样",
					URLUtils.getHistoryCardShareTargetUrl(0L, App.app.getUserId_2(), score.srcKey, score.srcType, timeKey),
					"", new ShareUtils.LogListener(this));
			break;
		case R.id.iv_style:
			// The other card style opens for the same round and this one closes, so the two do not
			// stack.
			CaddieNetFromPersonalFirst.start(this, timeKey);
			finish();
			break;

		default:
			break;
		}
	}

	// 获取某个记分卡的用户信息
	private void getData() {

		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		// Queries the rounds for the current user id and this timeKey; everything below runs in
		// the reply callback.
		scoreAPI.getOperationScoreList(App.app.getUserId_2(), timeKey, new PrintMessageCallback<ScoreListResponse>(ScoreRecordForPlayerActivity.this) {
			@Override
			public void onSuccess(ScoreListResponse result) {
		
				// A reply that is not marked successful only shows its result message as a toast.
				if (result.isPackSuccess()) {
					// The round header is optional: without it the course name and date stay unset
					// and score remains null.
					if (result.getScore() != null) {
					    score = result.getScore();
						tv_count_name.setText(result.getScore().ballName);
						// The creation time is shown as year, month and day separated by dots.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
						tv_score_date.setText(sdf.format(result.getScore().createtime));
					}
					// Tables are built only for a non-empty player list; an empty or missing list
					// shows a "no data" toast instead.
					if (result.getList() != null && !result.getList().isEmpty()) {
						userScoreBean = result.getList();
						// The caddie line shows scoreUserName of the first player entry.
						tv_caddie.setText(userScoreBean.get(0).scoreUserName);
						// Both builders append views without removing earlier ones, so they expect
						// empty containers.
						fillData(ll_first_hole, ll_second_hole, userScoreBean);
						getStatisticalData(ll_score_user,
								userScoreBean);
					} else {
						showToast("暂无数据");
					}

				} else {
					showToast(result.getPackResultMsg());
				}
			}

		});

	}

	// 填充记分卡表格
	private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole, List<UserScoreBean> userScoreBean) {
		// Two header rows plus one per player; with 3 players, rowCount is 5: row 0 hole names,
		// row 1 par, rows 2 to 4 players 0 to 2.
		int rowCount = userScoreBean.size() + DEFAULT_ROW_NUM;
		for (int i = 0; i < rowCount; i++) {

			// Each pass adds one row to each nine-hole table, so row i of the front table and row
			// i of the back table belong to the same entry.
			final View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1, ll_first_hole, false);
			final View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1, ll_second_hole, false);
			ll_first_hole.addView(firstGroupItemView);
			ll_second_hole.addView(secondGroupItemView);
			// Header rows 0 and 1 clamp to entry 0, so hole names and pars come from the first
			// player's lists; row i ≥ 2 uses entry i − 2.
			final UserScoreBean userScoreData = userScoreBean.get(i - DEFAULT_ROW_NUM < 0 ? 0 : i - DEFAULT_ROW_NUM);
			// These labels are rewritten on every row, so the last entry's region1 and region2 are
			// the ones left on screen.
			tv_first_count.setText(userScoreData.region1);
			tv_second_count.setText(userScoreData.region2);

			// Columns 0 to 10 fill the front table: 0 is the label, 1 to 9 are holes read at list
			// index j − 1 (0 to 8), and 10 is the total. Columns 11 to 21 fill the back table with
			// nextJ = j − 11 and list index j − 3, so nextJ 1 to 9 reads indexes 9 to 17.
			for (int j = 0; j < 22; j++) {

				// 第一组数据
				if (j < 11) {
					// 显示洞数
					if (i == 0) {
						// Row 0 holds the labels "Hole" and "OUT" and the hole names from
						// poleNameList; the player index −1 makes its cells ignore presses.
						if (j == 0) {
							setItemData(firstGroupItemView, "Hole", j, 0, j - 1, -1);
						} else if (j == 10) {
							setItemData(firstGroupItemView, "OUT", j, 0, j - 1, -1);
						} else {
							setItemData(firstGroupItemView, "" + userScoreData.poleNameList.get(j - 1), j, 0, j - 1, -1);
						}

					} else if (i == 1) {// 标准杆数据

						// The par row gets its own background colour.
						firstGroupItemView.setBackgroundResource(R.color.green2);
						if (j == 0) {
							setItemData(firstGroupItemView, "Par", j, 0, j - 1, -1);
						} else if (j == 10) {
							// The front-nine par total treats −1 as 0; pars 4,4,3,5,4,4,3,5,4 sum
							// to 36, while all −1 sums to 0 and is shown blank.
							int totlePar = 0;
							for (int k = 0; k < 9; k++) {
								totlePar = totlePar + (userScoreData.standardlever.get(k) == -1 ? 0 : userScoreData.standardlever.get(k));
							}
							
							setItemData(firstGroupItemView, totlePar == 0 ? "" : "" + totlePar, j, 0, j - 1, -1);
						} else {
							setItemData(firstGroupItemView, userScoreData.standardlever.get(j - 1) == -1 ? "" : "" + String.valueOf(userScoreData.standardlever.get(j - 1)), j, 0, j - 1, -1);

						}
					} else {

						// In the front table, columns 0 to 9 are the name and hole cells; column
						// 10 only receives the strokes total.
						if (j < 10) {
							// The same row view gets this listener once per column; every copy
							// opens this player's details with the round header.
							firstGroupItemView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreData,score);

								}
							});
							// Odd row indexes are shaded, so rows 3, 5 and so on, which are
							// players 1, 3 and so on, alternate with rows 2, 4 and so on.
							if (i % 2 == 1) {
								firstGroupItemView.setBackgroundResource(R.color.gray3);

							}
							// The name cell shows a tee marker. Each of the five tee strings maps
							// to the colour resource of the same name (t_blue, t_black, t_white,
							// t_golden, t_red); any other value, or null, leaves the marker
							// visible with its layout background.
							if (j == 0) {
								setItemData(firstGroupItemView, userScoreData.userName, j, 0, j - 1, i - DEFAULT_ROW_NUM);
								ImageView imageView = (ImageView) firstGroupItemView.findViewById(R.id.iv_t_tai);
								imageView.setVisibility(View.VISIBLE);
								if (userScoreData.tTaiwan != null) {
									if (userScoreData.tTaiwan.equals("蓝T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_blue));
									} else if (userScoreData.tTaiwan.equals("黑T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_black));
									} else if (userScoreData.tTaiwan.equals("白T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_white));
									} else if (userScoreData.tTaiwan.equals("金T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_golden));
									} else if (userScoreData.tTaiwan.equals("红T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_red));

									}
								}

							} else {

								// key grades par minus strokes: 2 or more gives 1, exactly 1 gives
								// 2, 0 gives 3, and any negative value gives 4. Par 5 in 3 gives
								// 2, so key is 1; par 4 in 5 gives −1, so key is 4. The four
								// branches cover every integer, so key is always reassigned.
								if ((userScoreData.standardlever.get(j - 1) - userScoreData.poleNumber.get(j - 1)) >= 2) {
									key = 1;
								} else if ((userScoreData.standardlever.get(j - 1) - userScoreData.poleNumber.get(j - 1)) == 1) {
									key = 2;
								} else if ((userScoreData.standardlever.get(j - 1) - userScoreData.poleNumber.get(j - 1)) == 0) {
									key = 3;
								} else if ((userScoreData.standardlever.get(j - 1) - userScoreData.poleNumber.get(j - 1)) < 0) {
									key = 4;
								}
								// −1 strokes means the hole has no score. The cell is left blank
								// and gets key 0, so no dot is drawn; the grade computed above
								// (par + 1, hence key 1) is not used.
								if (userScoreData.poleNumber.get(j - 1) == -1) {
									setItemData(firstGroupItemView, "", j, 0, j - 1, i - DEFAULT_ROW_NUM);
								} else {
									setItemData(firstGroupItemView, "" + String.valueOf(userScoreData.poleNumber.get(j - 1)), j, key, j - 1, i - DEFAULT_ROW_NUM);
								}

							}

						} else if (j == 10) {
							// The front-nine strokes total counts −1 as 0; 5, 4, −1 and six more
							// −1 values total 9. A total of 0 is shown blank.
							int totlenumber = 0;
							for (int k = 0; k < 9; k++) {
								totlenumber = totlenumber + (userScoreData.poleNumber.get(k) == -1 ? 0 : userScoreData.poleNumber.get(k));
							}
							if (totlenumber == 0) {
								setItemData(firstGroupItemView, "", j, 0, j - 1, i - DEFAULT_ROW_NUM);
							} else {
								setItemData(firstGroupItemView, "" + totlenumber, j, 0, j - 1, i - DEFAULT_ROW_NUM);
							}

						}

					}

				} else { // 第二组数据

					// nextJ is the column within the back table, so the same 0 = label, 1 to 9 =
					// holes, 10 = total layout applies.
					int nextJ = j - 11;
					// 显示洞数
					if (i == 0) {

						if (nextJ == 0) {
							// Header cells also receive j − 3 as holeIndex, but with player index
							// −1 and the label or total columns it is never used.
							setItemData(secondGroupItemView, "Hole", nextJ, 0, j - 3, -1);
						} else if (nextJ == 10) {
							setItemData(secondGroupItemView, "IN", nextJ, 0, j - 3, -1);
						} else {
							// Back-nine hole names come from poleNameList indexes 9 to 17.
							setItemData(secondGroupItemView, "" + userScoreData.poleNameList.get(j - 3), nextJ, 0, j - 3, -1);
						}

					} else if (i == 1) { // 标准杆数据
						secondGroupItemView.setBackgroundResource(R.color.green2);
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Par", nextJ, 0, j - 3, -1);
						} else if (nextJ == 10) {
							// The back-nine par total sums list indexes 9 to 17, with the same −1
							// as 0 and blank-on-zero rules as the front table.
							int totlePar = 0;
							for (int k = 9; k < 18; k++) {
								totlePar = totlePar + (userScoreData.standardlever.get(k) == -1 ? 0 : userScoreData.standardlever.get(k));
							}
							if (totlePar == 0) {
								setItemData(secondGroupItemView, "" + "", nextJ, 0, j - 3, -1);

							} else {
								setItemData(secondGroupItemView, "" + totlePar, nextJ, 0, j - 3, -1);
							}

						} else {
							
							
							// A par of −1 is shown as an empty cell rather than a number.
							if (userScoreData.standardlever.get(j - 3) == -1) {
								setItemData(secondGroupItemView, "", nextJ, 0, j - 3, -1);
							} else {
								setItemData(secondGroupItemView, "" + String.valueOf(userScoreData.standardlever.get(j - 3)), nextJ, 0, j - 3, -1);

							}

						}

					} else {// 用户名和每个洞数的分数
						// Unlike the front table, the back table attaches the row listener and
						// shading at every column, the total included.
						secondGroupItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreData,score);

							}
						});
						if (i % 2 == 1) {
							secondGroupItemView.setBackgroundResource(R.color.gray3);

						}
						if (nextJ == 0) {
							setItemData(secondGroupItemView, userScoreData.userName, nextJ, 0, j - 3, i - DEFAULT_ROW_NUM);
							ImageView imageView = (ImageView) secondGroupItemView.findViewById(R.id.iv_t_tai);
							imageView.setVisibility(View.VISIBLE);

							if (userScoreData.tTaiwan != null) {
								if (userScoreData.tTaiwan.equals("蓝T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_blue));
								} else if (userScoreData.tTaiwan.equals("黑T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_black));
								} else if (userScoreData.tTaiwan.equals("白T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_white));
								} else if (userScoreData.tTaiwan.equals("金T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_golden));
								} else if (userScoreData.tTaiwan.equals("红T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_red));

								}
							}

						} else {
							// The back-nine strokes total sums indexes 9 to 17 of poleNumber,
							// counting −1 as 0 and showing 0 as blank.
							if (nextJ == 10) {
								int pushPar = 0;
								for (int k = 9; k < 18; k++) {
									pushPar = pushPar + (userScoreData.poleNumber.get(k) == -1 ? 0 : userScoreData.poleNumber.get(k));
								}
								if (pushPar == 0) {
									setItemData(secondGroupItemView, "", nextJ, 0, j - 3, i - DEFAULT_ROW_NUM);

								} else {
									setItemData(secondGroupItemView, "" + pushPar, nextJ, 0, j - 3, i - DEFAULT_ROW_NUM);

								}

							} else {
								// Same grading as the front table, applied to list index j − 3.
								if ((userScoreData.standardlever.get(j - 3) - userScoreData.poleNumber.get(j - 3)) >= 2) {
									key = 1;
								} else if ((userScoreData.standardlever.get(j - 3) - userScoreData.poleNumber.get(j - 3)) == 1) {
									key = 2;
								} else if ((userScoreData.standardlever.get(j - 3) - userScoreData.poleNumber.get(j - 3)) == 0) {
									key = 3;
								} else if ((userScoreData.standardlever.get(j - 3) - userScoreData.poleNumber.get(j - 3)) < 0) {
									key = 4;
								}
					
								// Unscored back-nine holes stay blank with key 0, so no dot is
								// drawn.
								if (userScoreData.poleNumber.get(j - 3) == -1) {
									setItemData(secondGroupItemView, "", nextJ, 0, j - 3, i - DEFAULT_ROW_NUM);
								} else {
									setItemData(secondGroupItemView, "" + String.valueOf(userScoreData.poleNumber.get(j - 3)), nextJ, key, j - 3, i - DEFAULT_ROW_NUM);
								
								}

							}

						}

					}
				}

			}

		}

	}

	// 历史记分卡的计算总数

	private void getStatisticalData(LinearLayout ll_score_user, List<UserScoreBean> userScoreBean) {

		// One summary row per player, in list order, showing the name and the poles value as sent
		// by the server; it is not recomputed from the per-hole lists.
		for (int i = 0; i < userScoreBean.size(); i++) {

			View scoreUserItem = LayoutInflater.from(this).inflate(R.layout.score_user_item, ll_score_user, false);
			ll_score_user.addView(scoreUserItem);
			TextView userName = (TextView) scoreUserItem.findViewById(R.id.tv_username);
			TextView tv_totlenum = (TextView) scoreUserItem.findViewById(R.id.tv_totlenum);

			userName.setText(userScoreBean.get(i).userName);
			tv_totlenum.setText("" + userScoreBean.get(i).poles);
		}

	}

	/**
	 * 弹出对话，修改成绩
	 */
	private void modifyScore(final int holeIndex, final int i) {
	    // Correction is refused while the round header is missing or scoreFinish is 2; the toast
	    // says scoring is not yet complete and cannot be modified.
	    if(score == null || score.scoreFinish == 2){
	        showToast("记分暂未完成，无法修改");
	    } else {
		DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {

			@Override
			public void onPositiveButtonClick(DialogInterface dialog, int which) {
			    // i is the player index captured from the table row (row minus two); holeIndex is
			    // the 0 to 17 list index of the pressed cell.
			    UserScoreBean itemData = userScoreBean.get(i);
				// If userType is 1 and scoreUserKey matches the current user id, the editor opens
				// flagged as the user's own score, with the player name. Every other player opens
				// with false and null. Both cases pass the hole, isReversal and MODE_TOTAL_BAR.
				if(itemData.userType == 1 && itemData.scoreUserKey == App.app.getUserId_2()){//自己分数
				    ScoreRecordActivity.start(ScoreRecordForPlayerActivity.this, score.timeKey, true, itemData.userName,true,holeIndex,itemData.isReversal,ScoreRecordActivity.MODE_TOTAL_BAR);
				} else {
				    ScoreRecordActivity.start(ScoreRecordForPlayerActivity.this, score.timeKey, false, null,true,holeIndex,itemData.isReversal,ScoreRecordActivity.MODE_TOTAL_BAR);
				}
				// This scorecard closes once the editor starts, so leaving the editor does not
				// return to it.
				finish();
				dialog.dismiss();
			}

			@Override
			public void onNegativeButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		}
	}

	/**
	 * Fills one cell of a row: index 0 is the name cell, 1 to 9 map to tv_hole1 to tv_hole9, 10 to
	 * the total cell, and other values do nothing. key 1 to 4 picks a dot background, while 0
	 * keeps the existing one. i is the player index, or −1 for header rows.
	 */
	private void setItemData(View itemView, String data, int index, int key, final int holeIndex, final int i) {
		switch (index) {
		case 0:
			TextView userName = (TextView) itemView.findViewById(R.id.tv_user_name);
			userName.setText(data);
			break;
		case 1:
			TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);
			hole1.setText(data);
			hole1.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Header rows pass −1, so their cells ignore long presses.
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					// Returning true consumes the long press, so the tap listener below does not
					// also fire.
					return true;
				}
			});
			// The tap looks up the player in the current userScoreBean by the captured index at
			// tap time.
			hole1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (i >= 0) {
						CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreBean.get(i),score);
					}
				}
			});
			// key is mapped to a background: 1 bigdot_1, 2 bigdot_2, 3 bigdot_3, 4 bigdot. The
			// same mapping is repeated in every hole column below.
			if (key == 1)
				hole1.setBackgroundResource(R.drawable.bigdot_1);
			else if (key == 2)
				hole1.setBackgroundResource(R.drawable.bigdot_2);
			else if (key == 3)
				hole1.setBackgroundResource(R.drawable.bigdot_3);
			else if (key == 4)
				hole1.setBackgroundResource(R.drawable.bigdot);

			break;
		case 2:
			TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);
			hole2.setText(data);
			hole2.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (i >= 0) {
						CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1)
				hole2.setBackgroundResource(R.drawable.bigdot_1);
			else if (key == 2)
				hole2.setBackgroundResource(R.drawable.bigdot_2);
			else if (key == 3)
				hole2.setBackgroundResource(R.drawable.bigdot_3);
			else if (key == 4)
				hole2.setBackgroundResource(R.drawable.bigdot);

			break;
		case 3:
			TextView hole3 = (TextView) itemView.findViewById(R.id.tv_hole3);
			hole3.setText(data);
			hole3.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (i >= 0) {
						CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1)
				hole3.setBackgroundResource(R.drawable.bigdot_1);
			else if (key == 2)
				hole3.setBackgroundResource(R.drawable.bigdot_2);
			else if (key == 3)
				hole3.setBackgroundResource(R.drawable.bigdot_3);
			else if (key == 4)
				hole3.setBackgroundResource(R.drawable.bigdot);
			break;
		case 4:
			TextView hole4 = (TextView) itemView.findViewById(R.id.tv_hole4);
			hole4.setText(data);
			hole4.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (i >= 0) {
						CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1)
				hole4.setBackgroundResource(R.drawable.bigdot_1);
			else if (key == 2)
				hole4.setBackgroundResource(R.drawable.bigdot_2);
			else if (key == 3)
				hole4.setBackgroundResource(R.drawable.bigdot_3);
			else if (key == 4)
				hole4.setBackgroundResource(R.drawable.bigdot);
			break;
		case 5:
			TextView hole5 = (TextView) itemView.findViewById(R.id.tv_hole5);
			hole5.setText(data);
			hole5.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (i >= 0) {
						CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1)
				hole5.setBackgroundResource(R.drawable.bigdot_1);
			else if (key == 2)
				hole5.setBackgroundResource(R.drawable.bigdot_2);
			else if (key == 3)
				hole5.setBackgroundResource(R.drawable.bigdot_3);
			else if (key == 4)
				hole5.setBackgroundResource(R.drawable.bigdot);
			break;
		case 6:
			TextView hole6 = (TextView) itemView.findViewById(R.id.tv_hole6);
			hole6.setText(data);
			hole6.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (i >= 0) {
						CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1)
				hole6.setBackgroundResource(R.drawable.bigdot_1);
			else if (key == 2)
				hole6.setBackgroundResource(R.drawable.bigdot_2);
			else if (key == 3)
				hole6.setBackgroundResource(R.drawable.bigdot_3);
			else if (key == 4)
				hole6.setBackgroundResource(R.drawable.bigdot);
			break;
		case 7:
			TextView hole7 = (TextView) itemView.findViewById(R.id.tv_hole7);
			hole7.setText(data);
			hole7.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (i >= 0) {
						CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1)
				hole7.setBackgroundResource(R.drawable.bigdot_1);
			else if (key == 2)
				hole7.setBackgroundResource(R.drawable.bigdot_2);
			else if (key == 3)
				hole7.setBackgroundResource(R.drawable.bigdot_3);
			else if (key == 4)
				hole7.setBackgroundResource(R.drawable.bigdot);
			break;
		case 8:
			TextView hole8 = (TextView) itemView.findViewById(R.id.tv_hole8);
			hole8.setText(data);
			hole8.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole8.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (i >= 0) {
						CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1)
				hole8.setBackgroundResource(R.drawable.bigdot_1);
			else if (key == 2)
				hole8.setBackgroundResource(R.drawable.bigdot_2);
			else if (key == 3)
				hole8.setBackgroundResource(R.drawable.bigdot_3);
			else if (key == 4)
				hole8.setBackgroundResource(R.drawable.bigdot);
			break;
		case 9:
			TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);
			hole9.setText(data);
			hole9.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole9.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (i >= 0) {
						CaddieScoreDetialsFromPresonalActivity.start(ScoreRecordForPlayerActivity.this, userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1)
				hole9.setBackgroundResource(R.drawable.bigdot_1);
			else if (key == 2)
				hole9.setBackgroundResource(R.drawable.bigdot_2);
			else if (key == 3)
				hole9.setBackgroundResource(R.drawable.bigdot_3);
			else if (key == 4)
				hole9.setBackgroundResource(R.drawable.bigdot);
			break;
		case 10:
			// The total cell only gets text; it has no press listeners and no dot background.
			TextView tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;
		}

	}

}
