/*
 * Shows one round's score card, loaded through ScoreAPI for a single timeKey, as two 11-column
 * tables (front nine with an OUT total, back nine with an IN total) plus a per-player list of
 * totals. After injection, init calls getData. Its callback stores the round header in score and
 * the players in userScoreBean, then fillData builds both tables and getStatisticalData the totals
 * list. setItemData writes each cell and wires taps to a player's detail screen and long presses
 * to modifyScore, which read those same two fields. timeKey survives activity recreation through
 * the saved-state bundle.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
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
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The layout is placed inside the view with id common. The iv_style button swaps this screen for
 * HistoryCardActivityDetails on the same round.
 */
@InjectLayer(parent = R.id.common, value = R.layout.scorehistorycard_net)
public class HistoryCardActivityDetialsNetActivity extends BasicActivity {
	/**
	 * Front-nine table; fillData appends one row per header line and one per player.
	 */
	@InjectView
	private LinearLayout ll_first_hole;
	/**
	 * Back-nine table, filled row for row alongside ll_first_hole.
	 */
	@InjectView
	private LinearLayout ll_second_hole;
	/**
	 * Per-player totals list filled by getStatisticalData.
	 */
	@InjectView
	private LinearLayout ll_score_user;

	/**
	 * Holder whose views the framework injects; taps on iv_style are routed to click.
	 */
	@InjectAll
	Views v;

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private ImageView iv_style;
		@InjectView
		private RoundImage iv_count_icon;
		@InjectView
		private TextView tv_score_date;
		@InjectView
		private TextView tv_count_name;
		@InjectView
		private TextView tv_activity_name;
		@InjectView
		private TextView tv_first_count;
		@InjectView
		private TextView tv_second_count;
	}

	/**
	 * Identifies the round. It is 0 when the starting intent lacks the extra, and is read by
	 * getData, the share URL and the switch to HistoryCardActivityDetails.
	 */
	private long timeKey;
	/** 获取到的 记分数据 */
	private List<UserScoreBean> userScoreBean;

	/**
	 * Scratch value for the colour of the scored cell being built, set fresh before each one: 1
	 * over par, 2 at par, 3 under par.
	 */
	private int key;
	/**
	 * Two header rows (hole names, then par) come before the player rows, so player k sits in
	 * table row k + 2.
	 */
	private static final int DEFAULT_ROW_NUM = 2;

	/**
	 * Round header from the last successful load; null until then.
	 */
	private Score score;

	/**
	 * Opens this screen for one round; timeKey travels as a long extra under the same key onCreate
	 * reads.
	 */
	public static void start(Context context, long timeKey) {
		Intent intent = new Intent(context, HistoryCardActivityDetialsNetActivity.class);
		intent.putExtra("timeKey", timeKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved value takes precedence over the intent.
		if (savedInstanceState != null) {
			timeKey = savedInstanceState.getLong("timeKey");
		} else {
			timeKey = getIntent().getLongExtra("timeKey", 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("timeKey", timeKey);
	}

	/**
	 * Sets the title and share icon, then starts the load; the tables stay empty until the
	 * callback returns.
	 */
	@InjectInit
	private void init() {

		initTitle("历史记分卡");
		setRightImageSrc(R.drawable.white_share);

		getData();
	}

	/*
	 * @Title: click @Description: InjectBinder按钮方法回调 @param @param v @return void
	 * 返回类型 @throws
	 */
	public void click(View v) {
		switch (v.getId()) {

		case R.id.iv_second_menu_right:
			// There is nothing to share until a load has supplied srcKey and srcType.
			if (score == null) {
				break;
			}
			ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样", URLUtils.getHistoryCardShareTargetUrl(0, App.app.getUserId_2(), score.srcKey,
					score.srcType,timeKey), null, new ShareUtils.LogListener(this));
			break;
		case R.id.iv_style:
			// Opens the other card view for the same round and finishes this one, so Back does not
			// return here.
			HistoryCardActivityDetails.start(HistoryCardActivityDetialsNetActivity.this, timeKey);
			this.finish();
			break;
		}
	}

	/*
	 * @Title: getData @Description: 获取记分数据 @param 设定文件 @return void 返回类型 @throws
	 */
	private void getData() {
		// The request is keyed by the signed-in user and timeKey, and every UI update happens in
		// the callback.
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.getOperationScoreList(App.app.getUserId_2(), timeKey, new PrintMessageCallback<ScoreListResponse>(this) {
			@Override
			public void onSuccess(ScoreListResponse result) {

				// score is assigned only when the response carries one. The share button and
				// modifyScore read score, so both do nothing until a load has set it.
				if (result.isPackSuccess()) {
					if (result.getScore() != null) {
						score=result.getScore();
						v.tv_activity_name.setText(result.getScore().title);
						v.tv_count_name.setText(result.getScore().ballName);
						// Shows the creation time as year-month-day only, dropping the time of
						// day.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						v.tv_score_date.setText(sdf.format(result.getScore().createtime));
						// The icon is requested 60dp square, converted to pixels for this device's
						// density.
						ImageLoadUtils.loadActivityBG(v.iv_count_icon,
								URLUtils.getActivityBackgroundImageUrl(result.getScore().srcKey,
										ViewUtils.dip2px(HistoryCardActivityDetialsNetActivity.this, 60), ViewUtils.dip2px(HistoryCardActivityDetialsNetActivity.this, 60)));

					}
					// A null or empty list shows a toast.
					if (result.getList() != null && !result.getList().isEmpty()) {
						// Kept in the field because cell taps and modifyScore later index into it
						// by player position.
						userScoreBean = result.getList();

						/* 填充记分数据 */
						fillData(ll_first_hole, ll_second_hole, userScoreBean);
						// The totals read only the list, not the tables, so these two calls do not
						// depend on each other's order.
						getStatisticalData(ll_score_user, userScoreBean);
					} else {
						showToast("暂无数据");
					}
				} else {
					showToast(result.getPackResultMsg());
				}

			}

		});

	}

	/*
	 * @Title: fillData @Description: 填充记分数据 @param @param ll_first_hole @param
	 * ll_second_hole @param userScoreBean 设定文件 @return void
	 * 返回类型 @throws
	 */
	private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole, final List<UserScoreBean> userScoreBean) {
		// Rows = players + 2 header rows; for example, 3 players give 5 rows in each table.
		int rowCount = userScoreBean.size();
		rowCount += DEFAULT_ROW_NUM;
		for (int i = 0; i < rowCount; i++) {
			View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1, ll_first_hole, false);
			View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1, ll_second_hole, false);
			ll_first_hole.addView(firstGroupItemView);
			ll_second_hole.addView(secondGroupItemView);
			// Header rows 0 and 1 read player 0's lists, so the hole names and par shown come from
			// the first player's data.
			int indexData = i - 2 < 0 ? 0 : i - 2;

			final UserScoreBean userScoreData = userScoreBean.get(indexData);
			// Rewritten on every row, so the region labels left on screen are the last player's.
			v.tv_first_count.setText(userScoreData.region1);
			v.tv_second_count.setText(userScoreData.region2);
			// Columns 0-10 go to the front table (name, holes 1-9, OUT) and 11-21 to the back
			// table (name, holes 10-18, IN). The fifth setItemData argument is the zero-based hole
			// index over 18 holes: j - 1 gives 0-8 in front and j - 3 gives 9-17 in back.
			for (int j = 0; j < 22; j++) {
				if (j < 11) {
					if (i == 0) {

						/* 顶部第一行 */
						if (j == 0) {
							// A last argument of -1 marks a header cell, whose taps and long
							// presses setItemData ignores.
							setItemData(firstGroupItemView, "Hole", j, 0, j - 1, -1);
						} else if (j == 10) {
							setItemData(firstGroupItemView, "OUT", j, 0, j - 1, -1);
						} else {
							setItemData(firstGroupItemView, "" + userScoreData.poleNameList.get(j - 1), j, 0, j - 1, -1);
						}
					} else if (i == 1) {

						/* 顶部第二行 */
						firstGroupItemView.setBackgroundResource(R.color.green2);
						if (j == 0) {
							setItemData(firstGroupItemView, "Par", j, 0, j - 1, -1);
						} else if (j == 10) {
							// Holes whose par is -1 add nothing, and a nine with every par unknown
							// shows blank rather than 0.
							int totlePar = 0;
							for (int k = 0; k < 9; k++) {
								totlePar += userScoreData.standardlever.get(k) == -1 ? 0 : userScoreData.standardlever.get(k);
							}
							setItemData(firstGroupItemView, totlePar == 0 ? "" : "" + totlePar, j, 0, j - 1, -1);
						} else {
							setItemData(firstGroupItemView, userScoreData.standardlever.get(j - 1) == -1 ? "" : "" + String.valueOf(userScoreData.standardlever.get(j - 1)), j, 0, j - 1, -1);
						}
					} else {

						/* 记分数据 */
						if (j < 10) {
							// A tap on the row opens the same player detail screen as a tap on one
							// of its hole cells.
							firstGroupItemView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreData, score);
								}
							});
							// Odd rows (3, 5, ...) get a grey stripe; header row 1 is green
							// instead.
							if (i % 2 == 1) {
								firstGroupItemView.setBackgroundResource(R.color.gray3);
							}
							// Column 0 holds the player's name and a tee marker coloured by the
							// tTaiwan label. A null or unrecognised label leaves the marker
							// visible with no colour set.
							if (j == 0) {
								setItemData(firstGroupItemView, userScoreData.userName, j, 0, j - 1, i - 2);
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
								// The cell shows the distance from par, coloured by direction.
								// Example: 6 strokes on a par 4 gives key 1 and "2" on red; 3 on a
								// par 4 gives key 3 and "1" on blue; an equal score gives key 2
								// and "0" on grey.
								if (userScoreData.poleNumber.get(j - 1) - userScoreData.standardlever.get(j - 1) > 0) {
									key = 1;
								} else if (userScoreData.poleNumber.get(j - 1) - userScoreData.standardlever.get(j - 1) == 0) {
									key = 2;
								} else {
									key = 3;
								}
								// An unplayed hole (-1 strokes) is left blank with key 0, so no
								// dot is drawn even though key was set above.
								if (userScoreData.poleNumber.get(j - 1) == -1) {
									setItemData(firstGroupItemView, "", j, 0, j - 1, i - 2);
								} else {
									setItemData(firstGroupItemView, "" + Math.abs(userScoreData.poleNumber.get(j - 1) - userScoreData.standardlever.get(j - 1)), j, key, j - 1, i - 2);
								}
							}
						} else if (j == 10) {
							// totlestandlevel substitutes par for unplayed holes, so the
							// difference counts only played holes. Example: 5, 4 and 3 strokes on
							// three par-4 holes, with the other six unplayed, gives a difference
							// of (12 + six pars) − (12 + six pars) = 0, shown as "0".
							int totlenumber = 0;
							int totlepar = 0;
							int totlestandlevel = 0;
							for (int l = 0; l < 9; l++) {
								totlenumber += userScoreData.poleNumber.get(l) == -1 ? 0 : userScoreData.poleNumber.get(l);
								totlestandlevel += userScoreData.poleNumber.get(l) == -1 ? userScoreData.standardlever.get(l) : userScoreData.poleNumber.get(l);
								totlepar += userScoreData.standardlever.get(l);
							}

							// No strokes on any of the nine holes leaves the total blank. A
							// positive difference gets a "+", while a negative one already carries
							// its "-".
							if (totlenumber == 0) {
								setItemData(firstGroupItemView, "", j, 0, j - 1, i - 2);
							} else if (totlestandlevel - totlepar > 0) {
								setItemData(firstGroupItemView, "+" + (totlestandlevel - totlepar), j, 0, j - 1, i - 2);
							} else {
								setItemData(firstGroupItemView, "" + (totlestandlevel - totlepar), j, 0, j - 1, i - 2);
							}
						}
					}
				} else {

					// nextJ is the column within the back table, while list lookups use j - 3, so
					// back column 1 maps to entry 9.
					int nextJ = j - 11;

					if (i == 0) {
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Hole", nextJ, 0, j - 3, -1);
						} else if (nextJ == 10) {
							setItemData(secondGroupItemView, "IN", nextJ, 0, j - 3, -1);
						} else {
							setItemData(secondGroupItemView, "" + userScoreData.poleNameList.get(j - 3), nextJ, 0, j - 3, -1);
						}
					} else if (i == 1) {

						/* 顶部第二行 */
						secondGroupItemView.setBackgroundResource(R.color.green2);

						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Par", nextJ, 0, j - 3, -1);
						} else if (nextJ == 10) {
							int totlePar = 0;
							// Back-nine par comes from list entries 9-17, with -1 entries skipped.
							for (int k = 9; k < 18; k++) {
								totlePar += userScoreData.standardlever.get(k) == -1 ? 0 : userScoreData.standardlever.get(k);
							}

							if (totlePar == 0) {
								setItemData(secondGroupItemView, "", nextJ, 0, j - 3, -1);
							} else {
								setItemData(secondGroupItemView, totlePar == 0 ? "" : "" + totlePar, nextJ, 0, j - 3, -1);
							}
						} else {
							if (userScoreData.standardlever.get(j - 3) == -1) {
								setItemData(secondGroupItemView, "", nextJ, 0, j - 3, -1);
							} else {
								setItemData(secondGroupItemView, "" + String.valueOf(userScoreData.standardlever.get(j - 3)), nextJ, 0, j - 3, -1);
							}
						}
					} else {
						/* 记分数据 */
						{
							// Back-table player rows follow the same rules as the front table,
							// over list entries 9-17.
							secondGroupItemView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreData, score);
								}
							});
							if (i % 2 == 1) {
								secondGroupItemView.setBackgroundResource(R.color.gray3);
							}
							if (nextJ == 0) {
								setItemData(secondGroupItemView, userScoreData.userName, nextJ, 0, j - 3, i - 2);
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
							} else if (nextJ == 10) {
								// Same played-holes-only difference as the OUT column, over
								// entries 9-17. pushPar is the raw stroke sum, used only to detect
								// an unplayed nine.
								int pushPar = 0;
								int totlepar = 0;
								int totlestandlevel = 0;
								for (int k = 9; k < 18; k++) {
									pushPar += userScoreData.poleNumber.get(k) == -1 ? 0 : userScoreData.poleNumber.get(k);
									totlestandlevel += userScoreData.poleNumber.get(k) == -1 ? userScoreData.standardlever.get(k) : userScoreData.poleNumber.get(k);
									totlepar += userScoreData.standardlever.get(k);
								}

								if (pushPar == 0) {
									setItemData(secondGroupItemView, "", nextJ, 0, j - 3, i - 2);
								} else if (totlestandlevel - totlepar > 0) {
									setItemData(secondGroupItemView, "+" + (totlestandlevel - totlepar), nextJ, 0, j - 3, i - 2);
								} else {
									setItemData(secondGroupItemView, "" + (totlestandlevel - totlepar), nextJ, 0, j - 3, i - 2);
								}
							} else {
								if (userScoreData.poleNumber.get(j - 3) - userScoreData.standardlever.get(j - 3) > 0) {
									key = 1;
								} else if (userScoreData.poleNumber.get(j - 3) - userScoreData.standardlever.get(j - 3) == 0) {
									key = 2;
								} else {
									key = 3;
								}
								if (userScoreData.poleNumber.get(j - 3) == -1) {
									setItemData(secondGroupItemView, "", nextJ, 0, j - 3, i - 2);
								} else {
									setItemData(secondGroupItemView, "" + Math.abs(userScoreData.poleNumber.get(j - 3) - userScoreData.standardlever.get(j - 3)), nextJ, key, j - 3, i - 2);
								}
							}
						}
					}
				}
			}
		}
	}

	/*
	 * @Title: getStatisticalData @Description: 获取用户运动数据 @param @param
	 * ll_score_user @param userScoreBean 设定文件 @return void 返回类型 @throws
	 */
	private void getStatisticalData(LinearLayout ll_score_user, List<UserScoreBean> userScoreBean) {
		// One line per player with the 18-hole difference to par, counting only played holes.
		// Unlike the table totals, a player with no strokes shows "0" rather than blank.
		for (int i = 0; i < userScoreBean.size(); i++) {
			View scoreUserItem = LayoutInflater.from(this).inflate(R.layout.score_user_item, ll_score_user, false);
			ll_score_user.addView(scoreUserItem);
			TextView userName = (TextView) scoreUserItem.findViewById(R.id.tv_username);
			TextView tv_totlenum = (TextView) scoreUserItem.findViewById(R.id.tv_totlenum);

			userName.setText(userScoreBean.get(i).userName);
			int totlestandlevel = 0;
			int totlepar = 0;
			// Example: 80 strokes over all 18 holes of a par-72 card gives 80 − 72 = 8, shown as
			// "+8".
			for (int j = 0; j < 18; j++) {
				totlepar += userScoreBean.get(i).standardlever.get(j);
				totlestandlevel += userScoreBean.get(i).poleNumber.get(j) == -1 ? userScoreBean.get(i).standardlever.get(j) : userScoreBean.get(i).poleNumber.get(j);
			}
			if (totlestandlevel - totlepar > 0) {
				tv_totlenum.setText("+" + (totlestandlevel - totlepar));
			} else {
				tv_totlenum.setText("" + (totlestandlevel - totlepar));
			}
		}
	}

	/*
	 * @Title: modifyScore @Description: 修改成绩 @param @param holeIndex @param i
	 * 设定文件 @return void 返回类型 @throws
	 */
	private void modifyScore(final int holeIndex, final int i) {

		// Editing is refused while no round is loaded or while scoreFinish is 2.
		if (score == null || score.scoreFinish == 2) {
			showToast("记分暂未完成，无法修改");
			return;
		}

		DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {

			@Override
			public void onPositiveButtonClick(DialogInterface dialog, int which) {
				// i is the player's position in userScoreBean, which matches table row i + 2.
				UserScoreBean itemData = userScoreBean.get(i);
				// When the row is a userType 1 record kept by the signed-in user, scoring opens
				// on that player's behalf under their name. Otherwise it opens for the signed-in
				// user.
				if (itemData.userType == 1 && itemData.scoreUserKey == App.app.getUserId_2()) {
					ScoreRecordActivity.start(HistoryCardActivityDetialsNetActivity.this, score.timeKey, true, itemData.userName, true, holeIndex, itemData.isReversal, ScoreRecordActivity.MODE_POOR_BAR);
				} else {
					ScoreRecordActivity.start(HistoryCardActivityDetialsNetActivity.this, score.timeKey, false, null, true, holeIndex, itemData.isReversal, ScoreRecordActivity.MODE_POOR_BAR);
				}
				// Finishing here means that leaving the scoring screen does not land back on this
				// card.
				HistoryCardActivityDetialsNetActivity.this.finish();
				dialog.dismiss();

			}

			@Override
			public void onNegativeButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

	}

	/*
	 * @Title: setItemData @Description: 填充数据 @param @param itemView @param data
	 * @param index @param key @param holeIndex @param i 设定文件 @return void 返回类型 @throws
	 */
	private void setItemData(View itemView, String data, int index, int key, final int holeIndex, final int i) {
		// index picks the cell in the inflated row: 0 is the name, 1-9 are tv_hole1 to tv_hole9,
		// and 10 is the total; any other value writes nothing. The key parameter shadows the
		// field: 1 draws red, 2 grey, 3 blue, and anything else keeps the current background.
		TextView tv_totle;
		switch (index) {

		// The name cell gets no listeners of its own; for player rows, the row-level listener from
		// fillData covers it.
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
					// Header rows pass i = -1, so their cells ignore long presses. holeIndex and i
					// are captured per cell, so each cell keeps its own hole and player.
					if (i >= 0) {
						modifyScore(holeIndex, i);
					}
					// Returning true consumes the long press, so no tap follows it.
					return true;
				}
			});
			hole1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Header cells (i = -1) do nothing on tap; player cells open that player's
					// detail screen with the round header.
					if (i >= 0) {
						HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreBean.get(i), score);
					}
				}
			});
			// key 0, used for header cells and unplayed holes, leaves the background as inflated.
			if (key == 1) {
				hole1.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole1.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole1.setBackgroundResource(R.drawable.bigdot_blue);
			}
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
						HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreBean.get(i), score);
					}
				}
			});
			if (key == 1) {
				hole2.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole2.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole2.setBackgroundResource(R.drawable.bigdot_blue);
			}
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
						HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreBean.get(i), score);
					}
				}
			});
			if (key == 1) {
				hole3.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole3.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole3.setBackgroundResource(R.drawable.bigdot_blue);
			}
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
						HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreBean.get(i), score);
					}
				}
			});
			if (key == 1) {
				hole4.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole4.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole4.setBackgroundResource(R.drawable.bigdot_blue);
			}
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
						HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreBean.get(i), score);
					}
				}
			});
			if (key == 1) {
				hole5.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole5.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole5.setBackgroundResource(R.drawable.bigdot_blue);
			}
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
						HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreBean.get(i), score);
					}
				}
			});
			if (key == 1) {
				hole6.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole6.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole6.setBackgroundResource(R.drawable.bigdot_blue);
			}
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
						HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreBean.get(i), score);
					}
				}
			});
			if (key == 1) {
				hole7.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole7.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole7.setBackgroundResource(R.drawable.bigdot_blue);
			}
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
						HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreBean.get(i), score);
					}
				}
			});
			if (key == 1) {
				hole8.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole8.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole8.setBackgroundResource(R.drawable.bigdot_blue);
			}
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
						HistoryCardNetPersonalDetialsFromActivity.start(HistoryCardActivityDetialsNetActivity.this, userScoreBean.get(i), score);
					}
				}
			});
			if (key == 1) {
				hole9.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole9.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole9.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
		case 10:
			// The total cell gets no tap or long-press handling.
			tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;
		}

	}
}
