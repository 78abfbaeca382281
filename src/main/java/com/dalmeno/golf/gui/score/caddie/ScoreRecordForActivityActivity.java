/*
 * Shows the scorecard of one activity round, identified by timeKey, which comes from the launching
 * intent or from saved state. The @InjectInit method requests the score list from ScoreAPI. On
 * success, the callback fills the header from the returned Score. If the player list is non-empty,
 * it also builds a front-nine table, a back-nine table and a per-player totals list. The Score and
 * the player list stay in fields so later taps can open a player's detail screen or share the
 * card; a confirmed long press reopens scoring for that hole and closes this screen. fillData
 * sends every table cell through setItemData, which picks the column from order and enables taps
 * only for player rows.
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
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 活动历史记分卡页面
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.caddiescore_fromactivity)
public class ScoreRecordForActivityActivity extends BasicActivity {

	/**
	 * Number of header rows (hole names, then par) placed above the player rows; fillData's i - 2
	 * offset from row to player index depends on this being 2.
	 */
	private static final int DEFAULT_ROW_NUM = 2;
	/**
	 * Both labels are rewritten on every row fillData builds, so they end up showing region1 and
	 * region2 of the last player in the list.
	 */
	@InjectView
	private TextView tv_first_count, tv_second_count;
	@InjectView
	private LinearLayout ll_score_user, ll_first_hole, ll_second_hole;
	@InjectView
	private TextView tv_count_name, tv_score_date, tv_caddie, tv_activity_name;
	@InjectView
	private RoundImage iv_count_icon;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private ImageView iv_style;

	// 传给Intent的长整形值 切记
	private long timeKey;

	/**
	 * Stays null until a successful response carries a score; sharing and modifyScore check it
	 * before use.
	 */
	private Score score;
	/**
	 * Player list from the response; cell listeners and modifyScore look players up in it by the
	 * user index that fillData passes to setItemData.
	 */
	private List<UserScoreBean> userScoreBean;
	/**
	 * Scratch value that fillData overwrites before each scored hole cell and passes to
	 * setItemData to pick the dot drawable; 0 means no dot.
	 */
	private int key;

	/**
	 * 启动历史记分卡页面
	 * 
	 * @param context
	 * @param timeKey
	 */
	public static void start(final Context context, long timeKey) {
		

		// The extra is read back in onCreate under the same key, with 0 as the default when it is
		// absent.
		Intent intent = new Intent(context,ScoreRecordForActivityActivity.class);
		intent.putExtra("timeKey", timeKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated activity takes timeKey from the bundle written in onSaveInstanceState rather
		// than from the intent.
		if (savedInstanceState != null) {
			// orientation发生改变，则直接取savedInstanceState的值
			timeKey = savedInstanceState.getLong("timeKey");
		} else {
			// 首次新建该Activity，则从getIntent()中取值
			timeKey = getIntent().getLongExtra("timeKey", 0);
		}
	}

	/**
	 * Sets the title and the right-hand share icon, then starts the request; getData sends
	 * timeKey, so it relies on onCreate having already assigned it.
	 */
	@InjectInit
	private void init() {

		initTitle("历史记分卡");
		setRightImageSrc(R.drawable.white_share);

		getData();

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void click(View v) {
		// iv_style switches to another screen for the same timeKey; the right title-bar image (the
		// share icon set in init) shares this card.
		switch (v.getId()) {
		case R.id.iv_style:
			// This screen is finished after starting the other one, so back navigation does not
			// return here.
			CaddieNetFromActivityFirst.start(this,timeKey);
			finish();
			break;
		case R.id.iv_second_menu_right:
			// 分享
			if(score != null){
				// Sharing is skipped until a score has loaded, because the target URL needs its
				// srcKey and srcType together with the current user id and timeKey.
				ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样", URLUtils.getHistoryCardShareTargetUrl(0, App.app.getUserId_2(), score.srcKey, score.srcType, timeKey), "",
						new ShareUtils.LogListener(this));				
			}


			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the savedInstanceState branch in onCreate so the same round is shown again
		// after recreation.
		outState.putLong("timeKey", timeKey);

	}

	/**
	 * 数据列表
	 */
	private void getData() {

		// One request per screen load; the rows are added to the layouts and never cleared, so
		// calling this a second time would append duplicate rows.
		ScoreAPI api = APIFactory.get(ScoreAPI.class);
		api.getOperationScoreList(App.app.getUserId_2(), timeKey, new PrintMessageCallback<ScoreListResponse>(this) {

			@Override
			public void onSuccess(ScoreListResponse result) {

				// A failed pack shows the server message; a successful pack with an empty or null
				// list shows a "no data" toast and leaves the tables empty.
				if (result.isPackSuccess()) {
					if (result.getScore() != null) {
						// Kept in the field before the views are filled so that sharing and
						// modifyScore can use it.
						score = result.getScore();
						tv_activity_name.setText(result.getScore().title);
						tv_count_name.setText(result.getScore().ballName);
						// Shows the creation time as year, month and day separated by dots.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
						tv_score_date.setText(sdf.format(result.getScore().createtime));
						ImageLoadUtils.loadActivityBG(iv_count_icon, URLUtils.getActivityBackgroundImageUrl(result.getScore().srcKey));
					}
					if (result.getList() != null && !result.getList().isEmpty()) {
						userScoreBean = result.getList();
						// Reads the first entry; fillData has the same requirement.
						tv_caddie.setText(userScoreBean.get(0).scoreUserName);
						// The tables are built before the totals list, and both read the same
						// player list kept in userScoreBean.
						fillData(ll_first_hole, ll_second_hole, userScoreBean);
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

	/**
	 * 填充数据
	 * 
	 * @param ll_first_hole
	 * @param ll_second_hole
	 * @param userScoreBean
	 */
	private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole, final List<UserScoreBean> userScoreBean) {

		// One row per player plus the two header rows; for example, 3 players give 5 rows, and
		// rows 2 to 4 map to players 0 to 2.
		int rowCount = userScoreBean.size() + DEFAULT_ROW_NUM;

		for (int i = 0; i < rowCount; i++) {

			// 动态添加第一组球洞的一行
			View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1, ll_first_hole, false);
			// 动态添加第二组球洞的一行
			View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1, ll_second_hole, false);
			// Each pass adds one row to the front-nine layout and one to the back-nine layout, so
			// the two tables always have the same row count.
			ll_first_hole.addView(firstGroupItemView);
			ll_second_hole.addView(secondGroupItemView);

			// 前两行为表头，数据行对应的用户下标为 i - 2
			final UserScoreBean userScoreData = userScoreBean.get((i - 2 < 0) ? 0 : i - 2);
			// Header rows 0 and 1 read player 0, so the hole names and par in the header come from
			// the first player's lists.
			tv_first_count.setText(userScoreData.region1);
			tv_second_count.setText(userScoreData.region2);

			// The 22 columns split into two groups. Columns 0 to 10 fill the front table: column 0
			// is the name, columns 1 to 9 are holes at index j - 1 (0 to 8), and column 10 is the
			// OUT total. Columns 11 to 21 fill the back table as nextJ 0 to 10, with holes at
			// index j - 3 (9 to 17); for example, j = 12 gives nextJ 1 and hole index 9.
			for (int j = 0; j < 22; j++) {
				// 动态填充第一组球洞
				if (j < 11) {

					// The header rows pass -1 as the user index, so setItemData's click and
					// long-press handlers do nothing on them.
					if (i == 0) {// 第一行
						if (j == 0) {
							setItemData(firstGroupItemView, "Hole", j, 0, j - 1, -1);
						} else if (j == 10) {
							setItemData(firstGroupItemView, "OUT", j, 0, j - 1, -1);						
						} else {
							setItemData(firstGroupItemView, "" + userScoreData.poleNameList.get(j - 1), j, 0, j - 1, -1);								
						}
					} else if (i == 1) {// 第二行
						firstGroupItemView.setBackgroundResource(R.color.green2);
						if (j == 0) {
							setItemData(firstGroupItemView, "Par", j, 0, j - 1, -1);
						} else if (j == 10) {
							int totlePar = 0;
							for (int k = 0; k < 9; k++) {
								// A par of -1 counts as 0. For example, pars 4,4,3,5,4,4,3,5,4
								// give 36; if all nine are -1 the total is 0 and the cell is left
								// blank.
								totlePar += userScoreData.standardlever.get(k) == -1 ? 0 : userScoreData.standardlever.get(k);
							}
							setItemData(firstGroupItemView, totlePar == 0 ? "" : "" + totlePar, j, 0, j - 1, -1);						
						} else {
							setItemData(firstGroupItemView, (userScoreData.standardlever.get(j - 1) == -1) ? "" : "" + String.valueOf(userScoreData.standardlever.get(j - 1)), j, 0, j - 1, -1);								
						}
					} else {// 实际的统计数据
						if (j < 10) {
							// The whole row opens the player's detail screen; the listener is
							// reset for each column, but every copy has the same target.
							firstGroupItemView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreData, score);
								}
							});

							// Odd rows are shaded, so with the two header rows the players at list
							// indices 1, 3, 5 and so on get the gray background.
							if (i % 2 == 1) {// 隔行变色
								firstGroupItemView.setBackgroundResource(R.color.gray3);
							}

							if (j == 0) {
								setItemData(firstGroupItemView, userScoreData.userName, j, 0, j - 1, i - 2);
								// The tee marker is made visible for every player; it is coloured
								// only for the five listed tee names, and any other or null value
								// leaves it uncoloured.
								ImageView imageView = ((ImageView) firstGroupItemView.findViewById(R.id.iv_t_tai));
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

								// Category comes from par minus strokes: 2 or more gives 1,
								// exactly 1 gives 2, 0 gives 3, and any negative gives 4. For
								// example, par 4 with 3 strokes gives 1 and key 2; par 4 with 6
								// strokes gives -2 and key 4.
								if (userScoreData.standardlever.get(j - 1) - userScoreData.poleNumber.get(j - 1) >= 2) {
									key = 1;
								} else if (userScoreData.standardlever.get(j - 1) - userScoreData.poleNumber.get(j - 1) == 1) {
									key = 2;
								} else if (userScoreData.standardlever.get(j - 1) - userScoreData.poleNumber.get(j - 1) == 0) {
									key = 3;
								} else if (userScoreData.standardlever.get(j - 1) - userScoreData.poleNumber.get(j - 1) < 0) {
									key = 4;
								}

								// A stroke value of -1 means no score; the cell is blank and key 0
								// is passed so no dot is drawn, whatever key was just computed.
								if (userScoreData.poleNumber.get(j - 1) == -1) {
									setItemData(firstGroupItemView, "", j, 0, j - 1, i - 2);								
								} else {
									setItemData(firstGroupItemView, "" + String.valueOf(userScoreData.poleNumber.get(j - 1)), j, key, j - 1, i - 2);								
								}
							}
						} else if (j == 10) {
							// Sum of front-nine strokes with -1 counted as 0; a sum of 0 is shown
							// blank rather than as "0".
							int totlenumber = 0;

							for (int l = 0; l < 9; l++) {
								totlenumber += userScoreData.poleNumber.get(l) == -1 ? 0 : userScoreData.poleNumber.get(l);
							}
							if (totlenumber == 0) {
								setItemData(firstGroupItemView, "", j, 0, j - 1, i - 2);							
							} else {
								setItemData(firstGroupItemView, "" + totlenumber, j, 0, j - 1, i - 2);							
							}
						}

					}
				} else {// 动态填充第二组球洞

					// Maps the back-group columns 11 to 21 onto cell positions 0 to 10, so
					// setItemData finds the same view ids in the second row layout.
					int nextJ = j - 11;
					if (i == 0) {// 第一行
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Hole", nextJ, 0, j - 3, -1);
						} else if (nextJ == 10) {
							setItemData(secondGroupItemView, "IN", nextJ, 0, j - 3, -1);			
						} else {
							setItemData(secondGroupItemView, "" + userScoreData.poleNameList.get(j - 3), nextJ, 0, j - 3, -1);	
						}
					} else if (i == 1) {// 第二行
						secondGroupItemView.setBackgroundResource(R.color.green2);
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Par", nextJ, 0, j - 3, -1);
						} else if (nextJ == 10) {
							int totlePar = 0;
							// Back-nine par covers indices 9 to 17 and, like the front total,
							// skips -1 and shows 0 as blank.
							for (int k = 9; k < 18; k++) {
								totlePar += userScoreData.standardlever.get(k) == -1 ? 0 : userScoreData.standardlever.get(k);
							}
							if (totlePar == 0) {
								setItemData(secondGroupItemView, "", nextJ, 0, j - 3, -1);								
							}else {
								setItemData(secondGroupItemView, "" + totlePar, nextJ, 0, j - 3, -1);								
							}
						} else {
							if (userScoreData.standardlever.get(j - 3) == -1) {
								setItemData(secondGroupItemView, "", nextJ, 0, j - 3, -1);								
							} else {
								setItemData(secondGroupItemView, "" + String.valueOf(userScoreData.standardlever.get(j - 3)), nextJ, 0, j - 3, -1);								
							}
						}
					} else {// 实际的统计数据
						// Unlike the front group, there is no column limit here, so the listener
						// is also reset while the IN total column is filled.
						secondGroupItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreData, score);
							}
						});
						if (i % 2 == 1) {
							secondGroupItemView.setBackgroundResource(R.color.gray3);
						}

						if (nextJ == 0) {
							setItemData(secondGroupItemView, userScoreData.userName, nextJ, 0, j - 3, i - 2);
							ImageView imageView = ((ImageView) secondGroupItemView.findViewById(R.id.iv_t_tai));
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
							// Adds up the back-nine strokes at indices 9 to 17, not par, with -1
							// counted as 0 and a zero sum shown blank.
							int pushPar = 0;
							for (int k = 9; k < 18; k++) {
								pushPar += userScoreData.poleNumber.get(k) == -1 ? 0 : userScoreData.poleNumber.get(k);
							}
							if (pushPar == 0) {
								setItemData(secondGroupItemView, "", nextJ, 0, j - 3, i - 2);								
							} else {
								setItemData(secondGroupItemView, "" + pushPar, nextJ, 0, j - 3, i - 2);								
							}
						} else {

							// Same par-minus-strokes categories as the front nine, applied to hole
							// index j - 3.
							if (userScoreData.standardlever.get(j - 3) - userScoreData.poleNumber.get(j - 3) >= 2) {
								key = 1;
							} else if (userScoreData.standardlever.get(j - 3) - userScoreData.poleNumber.get(j - 3) == 1) {
								key = 2;
							} else if (userScoreData.standardlever.get(j - 3) - userScoreData.poleNumber.get(j - 3) == 0) {
								key = 3;
							} else if (userScoreData.standardlever.get(j - 3) - userScoreData.poleNumber.get(j - 3) < 0) {
								key = 4;
							}
							if (userScoreData.poleNumber.get(j - 3) == -1) {
								setItemData(secondGroupItemView, "", nextJ, 0, j - 3, i - 2);							
							} else {
								setItemData(secondGroupItemView, "" + String.valueOf(userScoreData.poleNumber.get(j - 3)), nextJ, key, j - 3, i - 2);							
							}
						}
					}
				}

			}

		}
	}

	/**
	 * 显示统计数据
	 * 
	 * @param ll_score_user
	 * @param userScoreBean
	 */
	private void getStatisticalData(LinearLayout ll_score_user, List<UserScoreBean> userScoreBean) {

		// Adds one row per player, showing the name and the poles value as sent by the server, not
		// a sum computed here.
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
	 * 修改成绩
	 * 
	 * @param i 球洞下标
	 * @param j 用户下标
	 */
	private void modifyScore(final int i, final int j) {
		// 显示--修改提示
		if (score == null || score.scoreFinish == 2) {
			// An unloaded score or a scoreFinish value of 2 blocks editing; otherwise a
			// confirmation dialog is shown first.
			showToast("记分暂未完成，无法修改");
		} else {

			DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {

				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					// j is the user index and i the hole index that setItemData captured when the
					// cell was built.
					UserScoreBean itemData = userScoreBean.get(j);
					// Only an entry with userType 1 whose scoreUserKey matches the current user
					// opens scoring with its own name; every other entry opens it without a name.
					// Both paths open the same round, hole and isReversal flag.
					if (itemData.userType == 1 && itemData.scoreUserKey == App.app.getUserId_2()) {
						//点击修改记分
						ScoreRecordActivity.start(ScoreRecordForActivityActivity.this, score.timeKey, true, itemData.userName, true, i, itemData.isReversal, ScoreRecordActivity.MODE_TOTAL_BAR);
					} else {
						ScoreRecordActivity.start(ScoreRecordForActivityActivity.this, score.timeKey, false, null, true, i, itemData.isReversal, ScoreRecordActivity.MODE_TOTAL_BAR);
					}

					// This screen closes after starting the scoring screen, so returning from
					// scoring does not show the old, unrefreshed table.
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
	 * 设置显示数据
	 * 
	 * @param firstGroupItemView
	 */
	private void setItemData(View firstGroupItemView, String data, int order, int key, final int i, final int j) {

		// order selects the column: 0 is the name cell, 1 to 9 are hole cells that get listeners
		// and a dot, and 10 is the total cell. Any other value sets nothing.
		switch (order) {
		case 0:
			TextView userName = (TextView) firstGroupItemView.findViewById(R.id.tv_user_name);
			userName.setText(data);
			break;
		// Hole cells capture i (hole index) and j (user index). Header rows pass j = -1, which
		// disables both tap and long press; for player rows, a long press goes to modifyScore and
		// a tap opens the detail screen.
		case 1:
			TextView hole1 = (TextView) firstGroupItemView.findViewById(R.id.tv_hole1);
			hole1.setText(data);
			hole1.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (j >= 0) {// 非表头行
						modifyScore(i, j);
					}
					// Returning true consumes the long press, so the click listener does not also
					// fire afterwards.
					return true;
				}
			});
			hole1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (j >= 0) {// 非表头行
						CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreBean.get(j), score);
					}
				}
			});
			// key 0 leaves the freshly inflated cell's background untouched; keys 1 to 4 choose
			// one of four dot drawables.
			if (key == 1) {
				hole1.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {
				hole1.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {
				hole1.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {
				hole1.setBackgroundResource(R.drawable.bigdot);
			}
			break;
		// Cases 2 to 9 repeat case 1 for the matching tv_hole view, so any change to the listeners
		// or dot mapping must be made in all nine cases.
		case 2:
			TextView hole2 = (TextView) firstGroupItemView.findViewById(R.id.tv_hole2);
			hole2.setText(data);
			hole2.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (j >= 0) {// 非表头行
						modifyScore(i, j);
					}
					return true;
				}
			});
			hole2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (j >= 0) {// 非表头行
						CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreBean.get(j), score);
					}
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
			}
			break;
		case 3:
			TextView hole3 = (TextView) firstGroupItemView.findViewById(R.id.tv_hole3);
			hole3.setText(data);
			hole3.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (j >= 0) {// 非表头行
						modifyScore(i, j);
					}
					return true;
				}
			});
			hole3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (j >= 0) {// 非表头行
						CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreBean.get(j), score);
					}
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
			}
			break;
		case 4:
			TextView hole4 = (TextView) firstGroupItemView.findViewById(R.id.tv_hole4);
			hole4.setText(data);
			hole4.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (j >= 0) {// 非表头行
						modifyScore(i, j);
					}
					return true;
				}
			});
			hole4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (j >= 0) {// 非表头行
						CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreBean.get(j), score);
					}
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
			}
			break;
		case 5:
			TextView hole5 = (TextView) firstGroupItemView.findViewById(R.id.tv_hole5);
			hole5.setText(data);
			hole5.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (j >= 0) {// 非表头行
						modifyScore(i, j);
					}
					return true;
				}
			});
			hole5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (j >= 0) {// 非表头行
						CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreBean.get(j), score);
					}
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
			}
			break;
		case 6:
			TextView hole6 = (TextView) firstGroupItemView.findViewById(R.id.tv_hole6);
			hole6.setText(data);
			hole6.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (j >= 0) {// 非表头行
						modifyScore(i, j);
					}
					return true;
				}
			});
			hole6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (j >= 0) {// 非表头行
						CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreBean.get(j), score);
					}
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
			}
			break;
		case 7:
			TextView hole7 = (TextView) firstGroupItemView.findViewById(R.id.tv_hole7);
			hole7.setText(data);
			hole7.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (j >= 0) {// 非表头行
						modifyScore(i, j);
					}
					return true;
				}
			});
			hole7.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (j >= 0) {// 非表头行
						CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreBean.get(j), score);
					}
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
			}
			break;
		case 8:
			TextView hole8 = (TextView) firstGroupItemView.findViewById(R.id.tv_hole8);
			hole8.setText(data);
			hole8.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (j >= 0) {// 非表头行
						modifyScore(i, j);
					}
					return true;
				}
			});
			hole8.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (j >= 0) {// 非表头行
						CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreBean.get(j), score);
					}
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
			}
			break;
		case 9:
			TextView hole9 = (TextView) firstGroupItemView.findViewById(R.id.tv_hole9);
			hole9.setText(data);
			hole9.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (j >= 0) {// 非表头行
						modifyScore(i, j);
					}
					return true;
				}
			});
			hole9.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (j >= 0) {// 非表头行
						CaddieScoreDetialsFromActivityActivity.start(ScoreRecordForActivityActivity.this, userScoreBean.get(j), score);
					}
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
			}
			break;
		// The total cell gets no listeners, so tapping OUT or IN totals never opens details or
		// editing.
		case 10:
			TextView tv_totle = (TextView) firstGroupItemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;

		default:
			break;
		}
	}
}
