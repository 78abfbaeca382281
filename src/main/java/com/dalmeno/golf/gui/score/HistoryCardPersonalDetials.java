/*
 * Shows one finished round as two scorecard tables and a per-player totals list. getData fetches
 * the round for the current user by timeKey; on success fillData builds the front-nine and
 * back-nine tables, and getStatisticalData lists each player's total. Each table gets a header
 * row, a par row and one row per player, and every cell is filled through setItemData, which picks
 * the cell by column index and attaches its listeners. Tapping a player's row or hole opens that
 * player's detail screen, and long-pressing a hole goes through modifyScore to reopen the round
 * for editing. The fetched score and player list stay in fields because those listeners read them
 * later, at tap time.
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
 * 历史记分卡（个人）详情
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.score_history_personal_detials)
public class HistoryCardPersonalDetials extends BasicActivity {

	/**
	 * Taps are routed to click(View); this icon swaps to the other history-card screen for the
	 * same round.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private ImageView iv_style;// 点按钮切换显示样式

	/**
	 * Receives one inflated summary line per player from getStatisticalData.
	 */
	@InjectView
	private LinearLayout ll_score_user;// 记分用户

	/**
	 * Front-nine table; fillData appends the header row, the par row and the player rows here, in
	 * that order.
	 */
	@InjectView
	private LinearLayout ll_first_hole;// 前9洞布局

	/**
	 * Back-nine table, filled row for row alongside ll_first_hole.
	 */
	@InjectView
	private LinearLayout ll_second_hole;// 后9洞布局

	/** 上一页传递过来的Key */
	private long timeKey;

	/**
	 * Holds the result class of the hole cell most recently compared in fillData: 1 for two or
	 * more under par, 2 for one under, 3 for par, 4 for over. It is shared across cells, so every
	 * hole cell recomputes it before passing it on.
	 */
	private int key;

	/**
	 * Counts the header row and the par row drawn above the player rows.
	 */
	private static final int DEFAULT_ROW_NUM = 2;

	/**
	 * Shows the round's ballName once the fetch succeeds with a non-null score.
	 */
	@InjectView
	private TextView tv_count_name;

	@InjectView
	private TextView tv_score_date;

	/**
	 * Overwritten on every row in fillData, so it ends up with the last player's region1.
	 */
	@InjectView
	private TextView tv_first_count;

	@InjectView
	private TextView tv_second_count;

	/**
	 * Round summary from the last successful fetch. It is null until then, and the share action
	 * and modifyScore do nothing while it is null.
	 */
	private Score score;

	/**
	 * Player rows in display order; a data row's index i in the listeners is the position in this
	 * list.
	 */
	private List<UserScoreBean> userScoreBean;

	/**
	 * Starts the screen for one round. The key is stored under "timeKey", the same name that
	 * onCreate and onSaveInstanceState use.
	 */
	public static void start(Context context, long timeKey) {
		Intent intent = new Intent(context, HistoryCardPersonalDetials.class);
		intent.putExtra("timeKey", timeKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated screen takes the saved key so it reloads the same round. Otherwise the key
		// comes from the launching intent, falling back to the field's current value (0 on a fresh
		// instance) when the extra is absent.
		if (savedInstanceState != null) {
			timeKey = savedInstanceState.getLong("timeKey");
		} else {
			timeKey = getIntent().getLongExtra("timeKey", timeKey);
		}
	}

	/**
	 * Run by the injection library once views are bound: sets the title and share icon and starts
	 * the only fetch this screen makes.
	 */
	@InjectInit
	private void init() {
		initTitle("历史记分卡");
		setRightImageSrc(R.drawable.white_share);
		getData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("timeKey", timeKey);
	}

	/**
	 * Handles the title bar's right icon (share) and iv_style; other ids are ignored.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.iv_second_menu_right:// 分享
			// The share link needs srcKey and srcType from the fetched score, so taps before a
			// successful fetch are ignored.
			if (score == null) {
				break;
			}
			ShareDialog.share(this, getSupportFragmentManager(),
					"历史记分卡", "大家来看我打得怎么样",
					URLUtils.getHistoryCardShareTargetUrl(0, App.app.getUserId_2(), score.srcKey, score.srcType,timeKey), null,
					new ShareUtils.LogListener(this));
			break;

		case R.id.iv_style:
			// This screen finishes after starting the other one, so the two views do not pile up
			// on the back stack.
			HistoryCardNetPersonalDetials.start(this, timeKey);
			finish();
			break;

		default:
			break;
		}
	}

	// 获取历史记分卡详情
	private void getData() {
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		// The request is keyed by the current user id and the round's timeKey;
		// PrintMessageCallback is bound to this activity.
		scoreAPI.getOperationScoreList(App.app.getUserId_2(), timeKey,
				new PrintMessageCallback<ScoreListResponse>(
						HistoryCardPersonalDetials.this) {
					@Override
					public void onSuccess(ScoreListResponse result) {
						// When the packet reports failure, only the server's message is shown and
						// no table is drawn.
						if (result.isPackSuccess()) {
							if (result.getScore() != null) {
								score = result.getScore();
								tv_count_name.setText(result.getScore().ballName);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd");
								tv_score_date.setText(sdf.format(
										result.getScore().createtime)); // 转换成日期
							}
							if (result.getList() != null && !result.getList().isEmpty()) {
								userScoreBean = result.getList();
								// The table and the totals list are filled only when the list is
								// not empty. A missing Score leaves the name and date blank but
								// still draws the table.
								fillData(ll_first_hole,ll_second_hole,
										userScoreBean);// 填充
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

	// 设置洞的数据
	private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole,List<UserScoreBean> userScoreBean) {
		// An empty list draws nothing, not even the header and par rows.
		if (userScoreBean.isEmpty()) {
			return;
		}
		// Example: 3 players give 5 rows: row 0 header, row 1 par, rows 2 to 4 for players 0 to 2.
		int rowCount = userScoreBean.size() + DEFAULT_ROW_NUM;// 加上表头行和标准杆行

		// 双层循环，外层是行：0是表头，1是标准杆，其余是数据行
		for (int i = 0; i < rowCount; i++) {
			// 设置行
			View firstGroupItemView = LayoutInflater.from(this).inflate(
					R.layout.score_historycard_item1, ll_first_hole, false);

			View secondGroupItemView = LayoutInflater.from(this).inflate(
					R.layout.score_historycard_item1, ll_second_hole, false);

			// Rows are appended to the containers and nothing removes earlier ones, so each call
			// adds a full new set of rows.
			ll_first_hole.addView(firstGroupItemView);

			ll_second_hole.addView(secondGroupItemView);
			
			// 数据的行数下标0开始 -2是因为前2行分别是表头和par
			final UserScoreBean userScoreData = userScoreBean.get(i - 2 >= 0 ? i - 2 : 0);

			tv_first_count.setText(userScoreData.region1);
			tv_second_count.setText(userScoreData.region2);
			
			// 内层循环是每行的单元格数
			for (int j = 0; j < 22; j++) {
				// 每行共22个单元格，前后9洞各11个：标题、9个洞、总计
				if (j < 11) {
					if (i == 0) {// 表头
						if (j == 0) {
							setItemData(firstGroupItemView, "Hole", j, 0, j - 1,-1);
						} else if (j == 10) {
							setItemData(firstGroupItemView, "OUT", j, 0, j - 1,-1);
						} else {
							setItemData(firstGroupItemView, ""+ userScoreData.poleNameList.get(j - 1),j, 0, j - 1,-1);
						}
					} else if (i == 1) {// 标准杆行
						firstGroupItemView.setBackgroundResource(R.color.green2);

						if (j == 0) {
							setItemData(firstGroupItemView, "Par", j, 0, j - 1,-1);
						} else if (j == 10) {
							// A par of -1 counts as 0, and a sum of 0 is shown blank. Example:
							// pars 4,4,3,5,4,4,3,4,5 add up to 36.
							int totlePar = 0;// 用一个变量记录总共9洞的Par
							for (int k = 0; k < 9; k++) {
								totlePar += userScoreData.standardlever.get(k)
										.intValue() == -1 ? 0 : userScoreData.standardlever.get(k);
							}
							setItemData(firstGroupItemView, totlePar == 0 ? ""
									: "" + totlePar, j, 0, j - 1,-1);
						} else {
							setItemData(firstGroupItemView,
									userScoreData.standardlever.get(j - 1)
											.intValue() == -1 ? ""
											: ""
													+ String.valueOf(userScoreData.standardlever
															.get(j - 1)), j, 0,
									j - 1,-1);
						}
					} else{
						if (j < 10) {
							// The whole row opens this player's detail screen; the same listener
							// is set again on each pass of j.
							firstGroupItemView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreData,score);
								}
							});
							// i % 2 == 1 picks rows 3, 5 and so on, that is the second, fourth and
							// later even-numbered players.
							if (i % 2 == 1) {// 隔行添加背景色
								firstGroupItemView.setBackgroundResource(R.color.gray3);
							}
							if (j == 0) {
								setItemData(firstGroupItemView,userScoreData.userName,j, 0,j- 1,i - 2);
								ImageView imageView = (ImageView) firstGroupItemView.findViewById(R.id.iv_t_tai);
								imageView.setVisibility(View.VISIBLE);
								// The tee marker is shown for every player, but only the five
								// listed labels get a colour. Null or any other value keeps the
								// layout's default look.
								if (userScoreData.tTaiwan!=null) {
									if (userScoreData.tTaiwan.equals("蓝T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_blue));
									}else if (userScoreData.tTaiwan.equals("黑T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_black));
									}else if (userScoreData.tTaiwan.equals("白T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_white));
									}else if (userScoreData.tTaiwan.equals("金T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_golden));
									}else if (userScoreData.tTaiwan.equals("红T")) {
										imageView.setBackgroundColor(getResources().getColor(R.color.t_red));
									}
								}
							} else {// 每个洞 的 杆数
								// Par minus strokes decides the class, and the four branches cover
								// every integer, so key is always reassigned here. Example: par 4
								// and 3 strokes gives 1, key 2; par 4 and 6 strokes gives -2, key
								// 4.
								if (userScoreData.standardlever.get(j- 1).intValue()
										- userScoreData.poleNumber.get(j - 1).intValue() >= 2) {
									key=1;
								} else if (userScoreData.standardlever.get(j- 1).intValue()
										- userScoreData.poleNumber.get(j - 1).intValue() == 1) {
									key=2;
								} else if (userScoreData.standardlever.get(j- 1).intValue()
										- userScoreData.poleNumber.get(j - 1).intValue() == 0) {
									key=3;
								} else if (userScoreData.standardlever.get(j- 1).intValue()
										- userScoreData.poleNumber.get(j - 1).intValue() < 0) {
									key=4;
								}
									
								// -1 marks a hole with no strokes: the cell is blank and key 0 is
								// passed, so the class just computed is not used.
								if (userScoreData.poleNumber.get(j - 1).intValue() == -1) {
									setItemData(firstGroupItemView,"", j, 0,j - 1, i - 2);
								} else {
									setItemData(firstGroupItemView,"" + String.valueOf(userScoreData.poleNumber.get(j - 1)),
											j, key,j - 1,i - 2);
								}
							}
						} else if (j == 10) {// 每行最后一个显示总计
							int totlenumber = 0;
							for (int l = 0; l < 9; l++) {
								// Same rule as the par total: -1 counts as 0, and an empty nine
								// shows blank rather than 0.
								totlenumber += userScoreData.poleNumber.get(l).intValue() == -1 ? 0: userScoreData.poleNumber.get(l);
							}
							if (totlenumber == 0) {
								setItemData(firstGroupItemView, "", j, 0, j - 1, i - 2);
							} else {
								setItemData(firstGroupItemView, "" + totlenumber, j, 0, j - 1, i - 2);
							}
						}
					}
				} else {// 第二个子布局
					int nextJ =j-11; 
					if (i == 0) {// 表头
						if (nextJ == 0) {
							// For nextJ 0 and 10 the holeIndex j - 3 (8 or 18) is not a hole of
							// this half; setItemData ignores holeIndex for those cells.
							setItemData(secondGroupItemView, "Hole", nextJ, 0, j - 3,-1);
						} else if (nextJ == 10) {
							setItemData(secondGroupItemView, "IN", nextJ, 0,j - 3,-1);
						} else {
							setItemData(secondGroupItemView,"" + userScoreData.poleNameList.get(j - 3), nextJ, 0,j - 3,-1);
						}
					} else if (i == 1) {// 标准杆行
						secondGroupItemView.setBackgroundResource(R.color.green2);

						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Par", nextJ, 0,j - 3,-1);
						} else if (nextJ == 10) {// 后9洞标准杆总数
							int totlePar = 0;// 用一个变量记录总共9洞的Par
							// Indexes 9 to 17 are the back nine, matching the j - 3 mapping.
							for (int k = 9; k < 18; k++) {
								totlePar += userScoreData.standardlever.get(k).intValue() == -1 ? 0: userScoreData.standardlever.get(k);
							}
							if (totlePar == 0) {
								setItemData(secondGroupItemView, "", nextJ, 0,j - 3,-1);
							} else {
								setItemData(secondGroupItemView, "" + totlePar,nextJ, 0, j - 3,-1);
							}
						} else {
							if (userScoreData.standardlever.get(j - 3).intValue() == -1) {
								setItemData(secondGroupItemView, "", nextJ,0, j - 3,-1);
							} else {
								setItemData(secondGroupItemView,"" + String.valueOf(userScoreData.standardlever.get(j - 3)),nextJ, 0,j - 3,-1);
							}
						}
					} else{
						// As in the front half, a tap anywhere on a player row opens that player's
						// detail screen.
						secondGroupItemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreData,score);
							}
						});
						if (i % 2 == 1) {// 隔行添加背景色
							secondGroupItemView.setBackgroundResource(R.color.gray3);
						}
						if (nextJ == 0) {
							setItemData(secondGroupItemView,userScoreData.userName, nextJ,0, j - 3,i - 2);
							ImageView imageView = (ImageView) secondGroupItemView.findViewById(R.id.iv_t_tai);
							imageView.setVisibility(View.VISIBLE);
							if (userScoreData.tTaiwan!=null) {
								if (userScoreData.tTaiwan.equals("蓝T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_blue));
								}else if (userScoreData.tTaiwan.equals("黑T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_black));
								}else if (userScoreData.tTaiwan.equals("白T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_white));
								}else if (userScoreData.tTaiwan.equals("金T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_golden));
								}else if (userScoreData.tTaiwan.equals("红T")) {
									imageView.setBackgroundColor(getResources().getColor(R.color.t_red));
								}
							}
						} else if (nextJ == 10) {// 每行最后一个显示总计
							int pushPar = 0;
							for (int k = 9; k < 18; k++) {
								pushPar += userScoreData.poleNumber.get(k).intValue() == -1 ? 0 : userScoreData.poleNumber.get(k);
							}
							if (pushPar == 0) {
								setItemData(secondGroupItemView, "", nextJ, 0,j - 3,i - 2);
							} else {
								setItemData(secondGroupItemView, "" + pushPar,nextJ, 0, j - 3, i - 2);
							}
						} else {
							// Same par-minus-strokes classification as the front nine, on list
							// index j - 3.
							if (userScoreData.standardlever.get(j - 3).intValue()
									- userScoreData.poleNumber.get(j - 3).intValue() >= 2) {
								key=1;
							} else if (userScoreData.standardlever.get(j - 3).intValue()
									- userScoreData.poleNumber.get(j - 3).intValue() == 1) {
								key=2;
							} else if (userScoreData.standardlever.get(j - 3).intValue()
									- userScoreData.poleNumber.get(j - 3).intValue() == 0) {
								key=3;
							} else if (userScoreData.standardlever.get(j - 3).intValue()
									- userScoreData.poleNumber.get(j - 3).intValue() < 0) {
								key=4;
							}
							if (userScoreData.poleNumber.get(j - 3).intValue() == -1) {
								setItemData(secondGroupItemView, "", nextJ,0,j - 3,i - 2);
							} else {
								setItemData(secondGroupItemView,"" + String.valueOf(userScoreData.poleNumber.get(j - 3)),nextJ, key,j - 3,i - 2);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 获取统计的总计
	 * @param ll_score_user 用户总计布局
	 * @param userScoreBean 用户总计
	 */
	private void getStatisticalData(LinearLayout ll_score_user, List<UserScoreBean> userScoreBean) {
		// One line per player in list order. The total is the server-supplied poles value, not a
		// sum of the hole cells.
		for (int i = 0; i < userScoreBean.size(); i++) {
			View scoreUserItem = LayoutInflater.from(this).inflate(R.layout.score_user_item, ll_score_user,false);
			ll_score_user.addView(scoreUserItem);
			TextView userName = (TextView) scoreUserItem.findViewById(R.id.tv_username);
			TextView tv_totlenum = (TextView) scoreUserItem.findViewById(R.id.tv_totlenum);
			userName.setText(userScoreBean.get(i).userName);
			tv_totlenum.setText("" + userScoreBean.get(i).poles);
		}
	}

	/**
	 * 评分修改
	 */
	private void modifyScore(final int holeIndex, final int i) {
		// Leaves without a dialog when no round is loaded, or when scoreFinish is 2, which the
		// toast reports as scoring not finished.
		if (score == null) {
			return;
		}
		if (score.scoreFinish==2) {
			showToast("记分暂未完成，无法修改");
			return;
		}
		DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示",
				"点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {
					@Override
					public void onPositiveButtonClick(DialogInterface dialog,
							int which) {
						// i is the player's position in userScoreBean, taken from the data row in
						// fillData.
						UserScoreBean itemData = userScoreBean.get(i);
						// The recorder opens with true and the player's name only when userType is
						// 1 and scoreUserKey equals the current user id; otherwise it gets false
						// and null. Both paths pass the tapped holeIndex (0 to 17) and the
						// player's isReversal.
						if (itemData.userType==1 && itemData.scoreUserKey==App.app.getUserId_2()) {
							//当前用户是记分人
							ScoreRecordActivity.start(HistoryCardPersonalDetials.this,
									score.timeKey, true, itemData.userName,true, holeIndex,itemData.isReversal,1);
						}else {
							ScoreRecordActivity.start(HistoryCardPersonalDetials.this,
									score.timeKey, false, null,true, holeIndex,itemData.isReversal,1);
						}
						// Finishing here means going back from the recorder skips this table.
						finish();
						dialog.dismiss();
					}

					@Override
					public void onNegativeButtonClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * index picks the cell: 0 is the name, 1 to 9 are hole TextViews, 10 is the total. key chooses
	 * the hole marker background, and 0 leaves the layout's own. holeIndex is the 0 to 17 position
	 * handed to modifyScore, and i is the player index, -1 for header and par rows.
	 */
	private void setItemData(View itemView, String data, int index, int key,final int holeIndex, final int i) {
		switch (index) {
		case 0:
			TextView userName = (TextView) itemView.findViewById(R.id.tv_user_name);
			userName.setText(data);
			break;

		case 1:// 洞的数字
			TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);
			hole1.setText(data);
			// The long press is always consumed by returning true, even on header and par rows,
			// where i is -1 and nothing else happens.
			hole1.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (i>=0) {//说明是数据行
						modifyScore(holeIndex,i);
					}
					return true;
				}
			});
			hole1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (i>=0) {
						// Reads the userScoreBean field at tap time, not at build time.
						HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreBean.get(i),score);
					}
				}
			});
			// Marker drawables by class; key 0 or any other value leaves the background unchanged.
			if (key == 1) {// 低于标准杆2杆及以上
				hole1.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {// 低于标准杆1杆
				hole1.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {// 等于标准杆
				hole1.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {// 高于标准杆
				hole1.setBackgroundResource(R.drawable.bigdot);
			}
			break;

		case 2:// 洞的数字
			// Cases 2 to 9 repeat case 1 for tv_hole2 to tv_hole9, so a change to the listeners or
			// markers must be made in all nine.
			TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);
			hole2.setText(data);
			hole2.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i>=0) {//说明是数据行
						modifyScore(holeIndex,i);
					}
					return true;
				}
			});
			hole2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (i>=0) {
						HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1) {// 低于标准杆2杆及以上
				hole2.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {// 低于标准杆1杆
				hole2.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {// 等于标准杆
				hole2.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {// 高于标准杆
				hole2.setBackgroundResource(R.drawable.bigdot);
			}
			break;

		case 3:// 洞的数字
			TextView hole3 = (TextView) itemView.findViewById(R.id.tv_hole3);
			hole3.setText(data);
			hole3.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i>=0) {//说明是数据行
						modifyScore(holeIndex,i);
					}
					return true;
				}
			});
			hole3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (i>=0) {
						HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1) {// 低于标准杆2杆及以上
				hole3.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {// 低于标准杆1杆
				hole3.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {// 等于标准杆
				hole3.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {// 高于标准杆
				hole3.setBackgroundResource(R.drawable.bigdot);
			}
			break;

		case 4:// 洞的数字
			TextView hole4 = (TextView) itemView.findViewById(R.id.tv_hole4);
			hole4.setText(data);
			hole4.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i>=0) {//说明是数据行
						modifyScore(holeIndex,i);
					}
					return true;
				}
			});
			hole4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (i>=0) {
						HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1) {// 低于标准杆2杆及以上
				hole4.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {// 低于标准杆1杆
				hole4.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {// 等于标准杆
				hole4.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {// 高于标准杆
				hole4.setBackgroundResource(R.drawable.bigdot);
			}
			break;

		case 5:// 洞的数字
			TextView hole5 = (TextView) itemView.findViewById(R.id.tv_hole5);
			hole5.setText(data);
			hole5.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i>=0) {//说明是数据行
						modifyScore(holeIndex,i);
					}
					return true;
				}
			});
			hole5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (i>=0) {
						HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1) {// 低于标准杆2杆及以上
				hole5.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {// 低于标准杆1杆
				hole5.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {// 等于标准杆
				hole5.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {// 高于标准杆
				hole5.setBackgroundResource(R.drawable.bigdot);
			}
			break;

		case 6:// 洞的数字
			TextView hole6 = (TextView) itemView.findViewById(R.id.tv_hole6);
			hole6.setText(data);
			hole6.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i>=0) {//说明是数据行
						modifyScore(holeIndex,i);
					}
					return true;
				}
			});
			hole6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (i>=0) {
						HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1) {// 低于标准杆2杆及以上
				hole6.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {// 低于标准杆1杆
				hole6.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {// 等于标准杆
				hole6.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {// 高于标准杆
				hole6.setBackgroundResource(R.drawable.bigdot);
			}
			break;

		case 7:// 洞的数字
			TextView hole7 = (TextView) itemView.findViewById(R.id.tv_hole7);
			hole7.setText(data);
			hole7.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i>=0) {//说明是数据行
						modifyScore(holeIndex,i);
					}
					return true;
				}
			});
			hole7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (i>=0) {
						HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1) {// 低于标准杆2杆及以上
				hole7.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {// 低于标准杆1杆
				hole7.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {// 等于标准杆
				hole7.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {// 高于标准杆
				hole7.setBackgroundResource(R.drawable.bigdot);
			}
			break;

		case 8:// 洞的数字
			TextView hole8 = (TextView) itemView.findViewById(R.id.tv_hole8);
			hole8.setText(data);
			hole8.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i>=0) {//说明是数据行
						modifyScore(holeIndex,i);
					}
					return true;
				}
			});
			hole8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (i>=0) {
						HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1) {// 低于标准杆2杆及以上
				hole8.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {// 低于标准杆1杆
				hole8.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {// 等于标准杆
				hole8.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {// 高于标准杆
				hole8.setBackgroundResource(R.drawable.bigdot);
			}
			break;

		case 9:// 洞的数字
			TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);
			hole9.setText(data);
			hole9.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (i>=0) {//说明是数据行
						modifyScore(holeIndex,i);
					}
					return true;
				}
			});
			hole9.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (i>=0) {
						HistoryCardPersonalDetialsFromPersonal.start(HistoryCardPersonalDetials.this,userScoreBean.get(i),score);
					}
				}
			});
			if (key == 1) {// 低于标准杆2杆及以上
				hole9.setBackgroundResource(R.drawable.bigdot_1);
			} else if (key == 2) {// 低于标准杆1杆
				hole9.setBackgroundResource(R.drawable.bigdot_2);
			} else if (key == 3) {// 等于标准杆
				hole9.setBackgroundResource(R.drawable.bigdot_3);
			} else if (key == 4) {// 高于标准杆
				hole9.setBackgroundResource(R.drawable.bigdot);
			}
			break;

		// The total cell gets no listeners of its own and no marker, whatever key is passed.
		case 10:// 第10格是每行的总计
			TextView tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;
		}
	}
}
