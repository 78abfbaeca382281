/*
 * Shows a past scorecard for one timeKey. The key arrives through start() or saved state, and
 * init() sets the title bar and calls getData(). getData() fetches the card header and the player
 * list from ScoreAPI. On success it fills course name and date, fillData() builds a front-nine and
 * a back-nine grid (a Hole row, a Par row, then one row per player), and getStatisticalData() adds
 * one total-to-par line per player. Tapping a hole cell opens the per-player detail screen;
 * long-pressing one opens the score editor after a confirmation dialog.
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

@InjectLayer(parent = R.id.common, value = R.layout.caddie_net_personal_first)
public class CaddieNetFromPersonalFirst extends BasicActivity {
	/**
	 * Rows 0 and 1 of each grid hold no player, so player k sits in grid row k + 2.
	 */
	private static final int DEFAULT_ROW_NUM = 2; //基础行数（Hole 行和 Par 行）
	@InjectView
	private TextView tv_score_date;

	/**
	 * Set again on every grid row in fillData, so it ends up showing region1 of the last player in
	 * the list.
	 */
	@InjectView
	private TextView tv_first_count;

	/**
	 * Like tv_first_count, this ends up showing region2 of the last player.
	 */
	@InjectView
	private TextView tv_second_count;

	@InjectView
	private TextView tv_count_name;
	/**
	 * Filled from the first list entry's scoreUserName only.
	 */
	@InjectView
	private TextView tv_caddie;

	/**
	 * Receives one inflated row per grid row; columns 0 to 10 hold the row label, hole indices 0
	 * to 8 and the OUT total.
	 */
	@InjectView
	private LinearLayout ll_first_hole;

	/**
	 * Receives one row per grid row with the label, hole indices 9 to 17 and the IN total.
	 */
	@InjectView
	private LinearLayout ll_second_hole;

	@InjectView
	private LinearLayout ll_score_user;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	private ImageView iv_style;
	/**
	 * Card header; stays null until getData succeeds with a non-null score, and click() and
	 * modifyScore() check for that before using it.
	 */
	private Score score;

	/**
	 * Scratch value reused across cells in fillData: 1 over par, 2 at par, 3 under par, handed to
	 * setItemData as the dot colour.
	 */
	private int key;
	/**
	 * Player rows from the server in display order; index i here equals grid row minus 2, and the
	 * listeners built in setItemData read this field by that index.
	 */
	private List<UserScoreBean> userScoreBean;

	/**
	 * Identifies the card; sent to the API, the share URL and the next screens, and kept across
	 * recreation through onSaveInstanceState.
	 */
	private long timeKey;

	public static void start(Context context,long timeKey) {
		Intent intent = new Intent(context, CaddieNetFromPersonalFirst.class);
		intent.putExtra("timeKey", timeKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance takes the saved key; otherwise the intent extra is used, falling
		// back to the field's current value, which is 0 on a fresh instance.
		if (savedInstanceState != null) {
			timeKey = savedInstanceState.getLong("timeKey");
		} else {
			timeKey = getIntent().getLongExtra("timeKey", timeKey);
		}
	}

	/**
	 * Sets up the title bar with a share icon and starts loading the card.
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
		// Persists the key so that a recreated activity reloads the same card.
		outState.putLong("timeKey", timeKey);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.iv_second_menu_right: //分享历史记分卡
			// Until the header has loaded there is no srcKey or srcType to build the share link,
			// so the tap is ignored.
			if (score == null) {
				break;
			}
			ShareDialog.share(
					this,
					getSupportFragmentManager(),
					"历史记分卡",
					"大家来看我打得怎么样",

					URLUtils.getHistoryCardShareTargetUrl(0L, App.app.getUserId_2(),
							score.srcKey, score.srcType,timeKey), "",new ShareUtils.LogListener(this));
			break;

		// Switches to the per-player record view of the same card; finish() takes this screen off
		// the back stack.
		case R.id.iv_style:
			ScoreRecordForPlayerActivity.start(this,timeKey);
			finish();
			break;
		}
	}

	/**
	 * Requests the card for the logged-in user and timeKey. Only a pack-level success fills the
	 * screen; otherwise the server's result message is shown as a toast.
	 */
	private void getData() {
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.getOperationScoreList(App.app.getUserId_2(), timeKey,
				new PrintMessageCallback<ScoreListResponse>(this) {

					@Override
					public void onSuccess(ScoreListResponse result) {
						if (result.isPackSuccess()) {
							// Header and player list are handled independently: a missing header
							// leaves name and date empty, but the grid is still built.
							if (result.getScore() != null) {
								score = result.getScore();
								tv_count_name.setText(result.getScore().ballName);
								// Renders createtime as a four-digit year, then a two-digit month
								// and a two-digit day, separated by dots.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy.MM.dd");
								tv_score_date.setText(sdf
										.format(result.getScore().createtime));
							}

							// A null or empty list shows a toast and builds nothing. fillData
							// depends on this, because its header rows read entry 0.
							if (result.getList() != null && !result.getList().isEmpty()) {
								userScoreBean = result.getList();
								tv_caddie.setText(userScoreBean.get(0).scoreUserName);
								fillData(ll_first_hole, ll_second_hole,
										userScoreBean);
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

	/**
	 * Builds both nine-hole grids row by row: for each row it inflates one view per grid and walks
	 * 22 columns, with j 0 to 10 going to the front grid and 11 to 21 to the back grid. Each
	 * player is expected to have 18 entries in poleNameList, standardlever and poleNumber; hole
	 * index j - 1 covers 0 to 8 and j - 3 covers 9 to 17.
	 */
	private void fillData(final LinearLayout ll_first_hole,
			final LinearLayout ll_second_hole,
			final List<UserScoreBean> userScoreBean) {

		// Example: three players give 5 rows: Hole, Par, then players 0, 1 and 2.
		int rowCount=userScoreBean.size() + DEFAULT_ROW_NUM;
		
		for (int i = 0; i < rowCount; i++) {
			View firstGroupItemView = LayoutInflater.from(this).inflate(
					R.layout.score_historycard_item1, ll_first_hole, false);
			View secondGroupItemView = LayoutInflater.from(this).inflate(
					R.layout.score_historycard_item1, ll_second_hole, false);
			ll_first_hole.addView(firstGroupItemView);
			ll_second_hole.addView(secondGroupItemView);
			
			// Header rows 0 and 1 have no player of their own, so they take hole names and pars
			// from the first player; row i of 2 or more uses player i - 2.
			final UserScoreBean userScoreData = userScoreBean
					.get(i - 2 >= 0 ? i - 2 : 0);// 用于存放每一行的数据

			tv_first_count.setText(userScoreData.region1);

			tv_second_count.setText(userScoreData.region2);

			for (int j = 0; j < 22; j++) {
				if (j < 11) {
					// Row 0 holds the header labels, with OUT in the total column.
					if (i == 0) {
						if (j == 0) {
							setItemData(firstGroupItemView, "Hole", j, 0,
									j - 1, -1);
						} else {
							if (j == 10) {
								 setItemData(firstGroupItemView, "OUT", j, 0,
										 j-1, -1);
							} else  {
								setItemData(firstGroupItemView,
										""+userScoreData.poleNameList.get(j - 1),
										j, 0, j - 1, -1);
							}
						}
					} else if (i == 1) {
						firstGroupItemView.setBackgroundResource(R.color.green2);
						if (j == 0) {
							setItemData(firstGroupItemView, "Par", j, 0, j - 1,
									-1);
						} else{
							if (j == 10) {
								// Front-nine par total skips unset pars (-1); for example, pars
								// 4,4,3,5,4,4,3,4,5 give 36, and a sum of 0 shows as an empty
								// cell.
								int totlePar = 0;
								for (int k = 0; k < 9; k++) {
									totlePar+=(userScoreData.standardlever.get(k).intValue()==-1)?0:userScoreData.standardlever.get(k).intValue();
								}
								setItemData(firstGroupItemView, totlePar==0?"":""+totlePar,
										j, 0, j - 1, -1);
							}else {
								// A par of -1 shows as an empty cell.
								setItemData(firstGroupItemView, userScoreData.standardlever.get(j-1).intValue()==-1?"":""
										+userScoreData.standardlever.get(j-1),
										j, 0, j - 1, -1);
							}
							
						}
					} else if (j < 10) {// 用户分数
						// On player rows the whole row opens that player's detail screen. The
						// listener is reassigned for each of the ten columns with the same target.
						firstGroupItemView
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreData,score);
									}
								});
						// Odd rows are shaded, so rows 3, 5 and so on (players 1, 3 and so on) get
						// the grey background.
						if (i % 2 == 1) {
							firstGroupItemView
									.setBackgroundResource(R.color.gray3);
						}

						if (j == 0) {
							setItemData(firstGroupItemView,
									userScoreData.userName, j, 0, j - 1, i - 2);
							// The tee marker is shown for every player. It is coloured only for
							// the five tee names tested below; any other value keeps the layout's
							// default.
							ImageView imageView = (ImageView) firstGroupItemView
									.findViewById(R.id.iv_t_tai);
							imageView.setVisibility(View.VISIBLE);

							if (null != userScoreData.tTaiwan) {
								if (userScoreData.tTaiwan.equals("蓝T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_blue));
								} else if (userScoreData.tTaiwan.equals("黑T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_black));
								} else if (userScoreData.tTaiwan.equals("白T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_white));
								} else if (userScoreData.tTaiwan.equals("金T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_golden));
								} else if (userScoreData.tTaiwan.equals("红T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_red));

								}
							}

						} else {
							// Colour code from strokes minus par. Example: par 4 with 6 strokes
							// gives key 1 (red), 4 strokes gives key 2, 3 strokes gives key 3.
							if (userScoreData.poleNumber.get(j - 1)
									- userScoreData.standardlever.get(j - 1) > 0) {

								key = 1;

							} else if (userScoreData.poleNumber.get(j - 1)
									- userScoreData.standardlever.get(j - 1) == 0) {

								key = 2;

							} else {
								key = 3;
							}
							// An unplayed hole (-1 strokes) is left empty and gets key 0, so the
							// key just computed is not used and no dot is drawn.
							if (userScoreData.poleNumber.get(j-1)==-1) {
								setItemData(firstGroupItemView, "",j , 0,j -1
										, i - 2);	
							}else{
								// The cell shows only the distance from par, without a sign, and
								// the dot colour tells over from under: par 4 shows 2 on red for 6
								// strokes and 2 on blue for 2 strokes.
								setItemData(firstGroupItemView, ""+Math.abs(userScoreData.poleNumber.get(j - 1)					
										- userScoreData.standardlever.get(j - 1))																											
										,j , key,j -1
										, i - 2);										
							}								
						}
					} else if (j == 10) {
						// Front-nine total to par: an unplayed hole counts as its par, so it adds
						// nothing to the difference. Example: nine par-4 holes (36), hole 1 played
						// in 5 and the rest unplayed give totlestandlevel 37, shown as +1.
						int totlenumber=0;
						int totlepar=0;
						int totlestandlevel=0;
						for (int l = 0; l < 9; l++) {
							totlenumber+=(userScoreData.poleNumber.get(l).intValue()==-1)?0:userScoreData.poleNumber.get(l).intValue();
							totlestandlevel+=(userScoreData.poleNumber.get(l).intValue()==-1)?userScoreData.standardlever.get(l):userScoreData.poleNumber.get(l);
							totlepar+=userScoreData.standardlever.get(l).intValue();
						}
						// A stroke sum of zero on these nine holes leaves the total empty instead
						// of showing 0.
						if(totlenumber==0){
							setItemData(firstGroupItemView,"",j,0,j-1,i-2);
						}else if ((totlestandlevel-totlepar)>0) {
							setItemData(firstGroupItemView,"+"+(totlestandlevel-totlepar),j,0,j-1,i-2);
						}else {
							setItemData(firstGroupItemView,""+(totlestandlevel-totlepar),j,0,j-1,i-2);
						}
					}
				} else {
					// In the back grid nextJ is the column and j - 3 the hole index, so column 1
					// is hole index 9 and column 9 is hole index 17.
					int nextJ = j - 11;
					if (i == 0) {

						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Hole", nextJ, 0,
									j - 3, -1);
						} else {
							if (nextJ == 10) {
								 setItemData(secondGroupItemView, "IN", nextJ,
										 0, j-3, -1);
							}else {
								setItemData(secondGroupItemView, ""+userScoreData.poleNameList.get(j - 3),
										nextJ, 0, j - 3, -1);
							}
						}
					} else if (i == 1) {

						secondGroupItemView
								.setBackgroundResource(R.color.green2);

						
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Par", nextJ, 0,
									j - 3,-1);
						} else {
							if (nextJ == 10) {
								int totlePar=0;
								// Back-nine par total over indices 9 to 17, with the same rules as
								// the OUT column.
								for (int k = 9; k < 18; k++) {
									totlePar+=(userScoreData.standardlever.get(k).intValue()==-1)?0:userScoreData.standardlever.get(k).intValue();
								}
								if(totlePar==0){
									setItemData(secondGroupItemView,"",nextJ,0,j-3,-1);
								}else {
									setItemData(secondGroupItemView,""+totlePar,nextJ,0,j-3,-1);
								}
								
							}else {
								if (userScoreData.standardlever.get(j-3).intValue()==-1) {
									setItemData(secondGroupItemView,"",nextJ,0,j-3,-1);
								}else {
									setItemData(secondGroupItemView,""+userScoreData.standardlever.get(j-3),nextJ,0,j-3,-1);
								}
								
							}						
						}
					} else {

						// The same row-wide detail listener as on the front grid.
						secondGroupItemView
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreData,score);
									}
								});

						if (i % 2 == 1) {
							secondGroupItemView
									.setBackgroundResource(R.color.gray3);
						}
						if (nextJ == 0) {

							setItemData(secondGroupItemView,
									userScoreData.userName, nextJ,
									0, j - 3, i - 2);

							ImageView imageView = (ImageView) secondGroupItemView
									.findViewById(R.id.iv_t_tai);
							imageView.setVisibility(View.VISIBLE);

							if (null != userScoreData.tTaiwan) {
								if (userScoreData.tTaiwan.equals("蓝T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_blue));
								} else if (userScoreData.tTaiwan.equals("黑T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_black));
								} else if (userScoreData.tTaiwan.equals("白T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_white));
								} else if (userScoreData.tTaiwan.equals("金T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_golden));
								} else if (userScoreData.tTaiwan.equals("红T")) {
									imageView.setBackgroundColor(getResources()
											.getColor(R.color.t_red));
								}
							}

						} else {

							// The back grid's total column is handled inside this branch, with the
							// same formula over indices 9 to 17 and an empty cell when no strokes
							// were recorded.
							if (nextJ == 10) {
								int pushPar=0;
								int totlepar=0;
								int totlestandlevel=0;
								for (int k = 9; k < 18; k++) {									
									pushPar+=(userScoreData.poleNumber.get(k).intValue()==-1)?0:userScoreData.poleNumber.get(k).intValue();
									totlestandlevel+=(userScoreData.poleNumber.get(k).intValue()==-1)?userScoreData.standardlever.get(k):userScoreData.poleNumber.get(k);
									totlepar+=userScoreData.standardlever.get(k).intValue();
								}
								if(pushPar==0){
									setItemData(secondGroupItemView,"",nextJ,0,j-3,i-2);
								}else {
									if ((totlestandlevel-totlepar)>0) {
										setItemData(secondGroupItemView,"+"+(totlestandlevel-totlepar),nextJ,0,j-3,i-2);
									}else {
										setItemData(secondGroupItemView,""+(totlestandlevel-totlepar),nextJ,0,j-3,i-2);
									}
								}																
							}else {
								// Same colour code as the front grid: 1 over par, 2 at par, 3
								// under par.
								if (userScoreData.poleNumber.get(j - 3)
										- userScoreData.standardlever.get(j - 3) > 0) {

									key = 1;
								} else if (userScoreData.poleNumber.get(j - 3)
										- userScoreData.standardlever
												.get(j - 3) == 0) {

									key = 2;
								} else {
									key = 3;
								}
								// An unplayed back-nine hole is left empty and gets no dot.
								if (userScoreData.poleNumber.get(j - 3)==-1) {
									setItemData(secondGroupItemView, "", nextJ, 0,
											j - 3, i - 2);									
								}else{
									setItemData(secondGroupItemView, ""+Math.abs(userScoreData.poleNumber.get(j - 3)
											- userScoreData.standardlever.get(j - 3)),																											
											nextJ, key,
											j - 3, i - 2);
								}								
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Adds one summary row per player with the 18-hole total relative to par, by the same rule as
	 * the OUT and IN cells. Unlike those cells, a player with no strokes recorded shows 0 here
	 * rather than an empty cell.
	 */
	private void getStatisticalData(LinearLayout ll_score_user,
			List<UserScoreBean> userScoreBean) {

		for (int i = 0; i < userScoreBean.size(); i++) {

			View scoreUserItem = LayoutInflater.from(this).inflate(
					R.layout.score_user_item, ll_score_user, false);
			ll_score_user.addView(scoreUserItem);

			// 用户姓名
			TextView userName = (TextView) scoreUserItem
					.findViewById(R.id.tv_username);
			// 总分的字符
			TextView tv_totlenum = (TextView) scoreUserItem
					.findViewById(R.id.tv_totlenum);

			userName.setText(userScoreBean.get(i).userName);

			final UserScoreBean bean = userScoreBean
					.get(i - 2 >= 0 ? i - 2 : 0);

			int totlepar=0;
			int totlenum=0;
			int totlestandlevel=0;
			// Example: 18 played holes with par 72 and 80 strokes show +8; 70 strokes show -2,
			// where the minus comes from the number itself.
			for (int j = 0; j < 18; j++) {
				totlepar+=userScoreBean.get(i).standardlever.get(j).intValue();
				totlenum+=(userScoreBean.get(i).poleNumber.get(j).intValue()==-1)?0:userScoreBean.get(i).poleNumber.get(j).intValue();

				totlestandlevel+=(userScoreBean.get(i).poleNumber.get(j).intValue()==-1)?userScoreBean.get(i).standardlever.get(j):userScoreBean.get(i).poleNumber.get(j);
			}

			if ((totlestandlevel-totlepar) > 0) {
				tv_totlenum.setText("+"+(totlestandlevel-totlepar));
			} else {
				tv_totlenum.setText(""+(totlestandlevel-totlepar));
			}
		}
	}

	/**
	 * Asks for confirmation and then opens the score editor at holeIndex for player i. The editor
	 * gets the player's name only when that row has userType 1 and belongs to the logged-in user;
	 * every other row opens it without a name.
	 */
	private void modifyScore(int holeIndex,int i) {
		// Editing is refused with a toast when no card has loaded or scoreFinish equals 2.
		if (score == null || score.scoreFinish == 2) {
			showToast("记分暂未完成，无法修改");
			return;
		}

		// 修改成绩
		DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示",
				"点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {

					@Override
					public void onPositiveButtonClick(DialogInterface dialog,
							int which) {
						// i is the player index passed through setItemData, that is, grid row
						// minus 2.
						UserScoreBean itemData =  userScoreBean.get(i);
						
						if (itemData.userType == 1 && itemData.scoreUserKey==(App.app.getUserId_2())) {
							ScoreRecordActivity.start(CaddieNetFromPersonalFirst.this,score.timeKey,true,itemData.userName,true
										,holeIndex,itemData.isReversal,0);
						} else {
							ScoreRecordActivity.start(CaddieNetFromPersonalFirst.this,score.timeKey,false,null,true
										,holeIndex,itemData.isReversal,0);
						}
						// This screen finishes once the editor has been started.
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
	 * Writes one cell: index 0 is the name column, 1 to 9 the hole columns and 10 the total
	 * column. Hole cells get a long-click that leads to modifyScore and a click that opens the
	 * detail screen for userScoreBean.get(i). key picks the dot background: 1 red, 2 grey, 3 blue;
	 * any other value leaves the background unchanged.
	 */
	private void setItemData(View itemView, String data, int index, int key,
			final int holeIndex, final int i) {
		switch (index) {
		case 0:
			TextView userName = (TextView) itemView
					.findViewById(R.id.tv_user_name);
			userName.setText(data);
			break;
		case 1:
			TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);

			hole1.setText(data);
		// 长按事件
		hole1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Header rows pass i = -1, so their hole cells react to neither a click nor a long
				// press.
				if (i >= 0) {
					modifyScore(holeIndex, i);
				}
				// Returning true consumes the long press, even on header cells, so no click
				// follows it.
				return true;
			}
		});
		// 单击事件
		hole1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (i >= 0) {
					// Reads the activity field, which getData set before it built the grid.
					CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreBean.get(i),score);
				}
			}
		});

			// Key 0, used for empty and header cells, sets no drawable.
			if (key == 1) {
				hole1.setBackgroundResource(R.drawable.bigdot_red);
			} else if (key == 2) {
				hole1.setBackgroundResource(R.drawable.bigdot_gary);
			} else if (key == 3) {
				hole1.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
		// The remaining hole columns repeat case 1 with their own TextView.
		case 2:
			TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);

			hole2.setText(data);
		// 长按事件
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
					CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreBean.get(i),score);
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
		// 长按事件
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
					CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreBean.get(i),score);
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
		// 长按事件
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
					CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreBean.get(i),score);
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
		// 长按事件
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
					CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreBean.get(i),score);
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
		// 长按事件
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
					CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreBean.get(i),score);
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
		// 长按事件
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
					CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreBean.get(i),score);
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
		// 长按事件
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
					CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreBean.get(i),score);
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
		// Last hole column of a grid: hole index 8 in the front grid or 17 in the back grid.
		case 9:
			TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);

			hole9.setText(data);
		// 长按事件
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
					CaddieNetFromPersonalSecond.start(CaddieNetFromPersonalFirst.this,userScoreBean.get(i),score);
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
		// The total column gets text only, with no listeners and no dot, so OUT and IN cells
		// cannot be tapped or long-pressed.
		case 10:
			TextView tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;
		}
	}

}
