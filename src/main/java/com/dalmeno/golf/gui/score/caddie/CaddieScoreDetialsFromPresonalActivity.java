/*
 * Shows one player's saved golf scorecard as two nine-hole tables, using a UserScoreBean and a
 * Score taken from the launching Intent or from saved state. onCreate restores the two objects.
 * The injected init then fills the header texts and tee colour, and through fillData inflates five
 * rows per table. Each row is passed cell by cell to setItemData, which writes the text, picks a
 * background icon from the shared key field and attaches a long-press handler. A long press leads
 * to modifyScore, which asks for confirmation and opens ScoreRecordActivity for that hole. The
 * click handler either shares the card or swaps to CaddieNetFromPersonalSecond. Both objects must
 * be assigned before init runs, since every later method reads them.
 */
package com.dalmeno.golf.gui.score.caddie;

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

/**
 * 
 * 类名称：CaddieScoreDetialsFromPresonalActivity<br>
 * 类描述：记分卡成绩详情页面<br>
 */

@InjectLayer(parent = R.id.common, value = R.layout.caddiescoredetials_frompersonal)
public class CaddieScoreDetialsFromPresonalActivity extends BasicActivity {
	/** 第一组 球洞 */
	@InjectView
	private LinearLayout ll_first_hole;
	/** 第二组 球洞 */
	@InjectView
	private LinearLayout ll_second_hole;
	/** 切换样式的按钮 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private ImageView iv_style;
	/** T台颜色的提示 */
	@InjectView
	private ImageView iv_t_tai;
	/** 成绩标记类型 */
	private int key;

	/** 第一组 区域名 */
	@InjectView
	private TextView tv_first_count;
	/** 第二组 区域名 */
	@InjectView
	private TextView tv_second_count;
	/** 标题 名字 */
	@InjectView
	private TextView tv_score_name;
	/** 总杆数 */
	@InjectView
	private TextView tv_number;
	/** 球童名字 */
	@InjectView
	private TextView tv_caddie;
	/** 球童邀请码 */
	@InjectView
	private LinearLayout ll_code;
	/** 球童邀请码 */
	@InjectView
	private TextView tv_code;
	/** 球场名字 */
	@InjectView
	private TextView tv_count_name;
	/** 时间 */
	@InjectView
	private TextView tv_score_date;
	/** 球员名字展示 ll */
	@InjectView
	private LinearLayout ll_score_user;

	/**
	 * Player data for the card: per-hole lists poleNameList, standardlever, poleNumber, pushrod
	 * and onthefairway, indexed 0 to 8 for the first table and 9 to 17 for the second, plus the
	 * header fields; a numeric entry of -1 is shown blank and left out of totals.
	 */
	private UserScoreBean userScoreBean;
	/**
	 * Round record that supplies the course name, the creation time, the keys used for sharing and
	 * for reopening scoring, and the scoreFinish state checked before editing.
	 */
	private Score score;

	/**
	 * 
	 * 描述：跳转方法
	 */
	public static void start(Context context, UserScoreBean userScoreBean, Score score) {
		// The extra keys "userScoreBean" and "score" must match the keys read in onCreate and
		// written in onSaveInstanceState.
		Intent intent = new Intent(context, CaddieScoreDetialsFromPresonalActivity.class);
		intent.putExtra("userScoreBean", userScoreBean);
		intent.putExtra("score", score);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the objects come from the bundle written by onSaveInstanceState; on
		// first launch they come from the extras put by start.
		if (savedInstanceState != null) {
			userScoreBean = savedInstanceState.getParcelable("userScoreBean");
			score = savedInstanceState.getParcelable("score");
		} else {
			userScoreBean = getIntent().getParcelableExtra("userScoreBean");
			score = getIntent().getParcelableExtra("score");
		}

	}

	/**
	 * Stores both objects under the same keys onCreate reads, so the card can be rebuilt when the
	 * activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("userScoreBean", userScoreBean);
		outState.putParcelable("score", score);
	}

	@InjectInit
	private void init() {
		initTitle("记分卡");
		setRightImageSrc(R.drawable.white_share);
		// The tables are built before the header texts; fillData also sets the two region names
		// shown above the tables.
		fillData(ll_first_hole, ll_second_hole);

		tv_score_name.setText(userScoreBean.userName);
		// Appending "" makes the argument a String, so the CharSequence overload of setText is
		// used rather than the one taking a resource id.
		tv_number.setText(userScoreBean.poles + "");
		tv_caddie.setText(userScoreBean.scoreUserName);
		tv_code.setText(userScoreBean.invitationCode + "");
		// The invitation code row is hidden when the code is null or empty; a null code would be
		// written to tv_code as the text "null", but its row stays hidden.
		if (!TextUtils.isEmpty(userScoreBean.invitationCode)) {
			ll_code.setVisibility(View.VISIBLE);
		} else {
			ll_code.setVisibility(View.GONE);
		}
		tv_count_name.setText(score.ballName);
		// Formats the creation time as year, month and day separated by dots, using the device's
		// default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		tv_score_date.setText(sdf.format(score.createtime));
		// Maps the tee label to one of five colour resources; a null or unmatched label leaves the
		// background of iv_t_tai as the layout defines it.
		if (userScoreBean.tTaiwan != null) {
			if (userScoreBean.tTaiwan.equals("蓝T")) {
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_blue));
			} else if (userScoreBean.tTaiwan.equals("黑T")) {
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_black));
			} else if (userScoreBean.tTaiwan.equals("白T")) {
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_white));
			} else if (userScoreBean.tTaiwan.equals("金T")) {
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_golden));
			} else if (userScoreBean.tTaiwan.equals("红T")) {
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_red));
			}
		}
	}

	/**
	 * Click handler bound to iv_style through the InjectView binder; it also handles views with
	 * the id iv_second_menu_right.
	 */
	private void click(View v) {
		switch (v.getId()) {
		// 切换到另一种样式的页面
		case R.id.iv_style:
			// Opens the other layout of the same card with the same two objects, then closes this
			// one so back does not return here.
			CaddieNetFromPersonalSecond.start(this, userScoreBean, score);

			finish();
			break;
		case R.id.iv_second_menu_right:

			// 分享
			String title = "历史记分卡";
			String content = "大家来看我打得怎么样";
			// Builds the share link from the current user id and the score's srcKey, srcType and
			// timeKey, with 0L passed as the first argument.
			String url = URLUtils.getCardShareTargetUrl(0L, App.app.getUserId_2(), score.srcKey, score.srcType,
					score.timeKey);

			ShareDialog.share(this, getSupportFragmentManager(), title, content, url, "",
					new ShareUtils.LogListener(this));
			break;

		default:
			break;
		}

	}

	/** 填充记分表格 */
	private void fillData(LinearLayout ll_first_hole, LinearLayout ll_second_hole) {

		// 每个表格行
		for (int i = 0; i < 5; i++) {

			// 每个表格行的item
			// 第一组
			View itemView_1 = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_first_hole,
					false);
			// 第二组
			View itemView_2 = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_second_hole,
					false);

			// For each of the five rows (i = 0 hole names, 1 par, 2 strokes, 3 putts, 4 fairway),
			// one item view is inflated per table and added at once, then filled by the j loop.
			// Inflating with attachToRoot false and adding by hand keeps the parent's layout
			// params while this code controls the order rows appear in.
			ll_first_hole.addView(itemView_1);
			ll_second_hole.addView(itemView_2);
			// 为头部设置文字 第一组 区域名
			tv_first_count.setText(userScoreBean.region1);
			// 为头部设置文字 第二组 区域名
			tv_second_count.setText(userScoreBean.region2);

			// j covers 22 columns: 0 to 10 are the first table's 11 cells (label, holes 1 to 9,
			// total) and 11 to 21 the second table's. For a first-table hole cell the list index
			// is j - 1, so j = 1 reads entry 0 and j = 9 reads entry 8.
			for (int j = 0; j < 22; j++) {
				if (j < 11) {
					if (i == 0) {
						// 第一列
						if (j == 0) {
							// The label and total columns pass holeIndex -1 and 9, which
							// setItemData never uses because cases 0 and 10 attach no long-press
							// handler.
							setItemData(itemView_1, "Hole", j, 0, j - 1);
						}
						// 最后一列
						else if (j == 10) {
							setItemData(itemView_1, "OUT", j, 0, j - 1);
						}
						// 第一组的洞的数字
						else {
							// Hole names for the first table come from poleNameList entries 0 to
							// 8.
							setItemData(itemView_1, userScoreBean.poleNameList.get(j - 1) + "", j, 0, j - 1);
						}
					}
					// 第二行 标准杆，有背景色
					else if (i == 1) {
						// The row tint is set again on every pass of j; this is harmless because
						// it is always the same resource.
						itemView_1.setBackgroundResource(R.color.green2);
						// 第一列
						if (j == 0) {
							setItemData(itemView_1, "Par", j, 0, j - 1);
						}
						// 最后一列
						else if (j == 10) {
							// Front-nine par total counts -1 entries as 0: pars 4,4,3,5,4,4,3,5,-1
							// give 32. A total of 0 is shown blank rather than as "0".
							int totlePar = 0;
							for (int k = 0; k < 9; k++) {
								totlePar += (userScoreBean.standardlever.get(k) == -1 ? 0
										: userScoreBean.standardlever.get(k));

							}
							setItemData(itemView_1, totlePar == 0 ? "" : totlePar + "", j, 0, j - 1);
						}
						// 第一组的第二行的数字
						else {
							setItemData(itemView_1,
									(userScoreBean.standardlever.get(j - 1) == -1 ? "" : userScoreBean.standardlever
											.get(j - 1)) + "", j, 0, j - 1);
						}
					} else if (i == 2) {
						// 第一列
						if (j == 0) {
							setItemData(itemView_1, "杆数", j, 0, j - 1);
						}
						// 最后一列
						else if (j == 10) {
							// Stroke total uses the same rules: -1 holes count as 0, and a nine
							// with nothing recorded shows a blank total.
							int polePar = 0;
							for (int k = 0; k < 9; k++) {
								polePar += (userScoreBean.poleNumber.get(k) == -1 ? 0
										: userScoreBean.poleNumber.get(k));

							}
							if (polePar == 0) {
								setItemData(itemView_1, "", j, 0, j - 1);
							} else {
								setItemData(itemView_1, polePar + "", j, 0, j - 1);
							}
						}
						// 杆数的数字
						else {

							// The shared key field is set from par minus strokes: 2 or more under
							// par gives 1, one under gives 2, level gives 3, and over par gives 4.
							// Example: par 5 in 3 strokes is a difference of 2, so key 1; par 3 in
							// 4 strokes is -1, so key 4.
							if ((userScoreBean.standardlever.get(j - 1) - userScoreBean.poleNumber.get(j - 1)) >= 2) {
								key = 1;
							} else if ((userScoreBean.standardlever.get(j - 1) - userScoreBean.poleNumber.get(j - 1)) == 1) {
								key = 2;
							} else if ((userScoreBean.standardlever.get(j - 1) - userScoreBean.poleNumber.get(j - 1)) == 0) {
								key = 3;
							} else if ((userScoreBean.standardlever.get(j - 1) - userScoreBean.poleNumber.get(j - 1)) < 0) {
								key = 4;
							}

							// An unrecorded hole (-1 strokes) is shown blank and passes key 0, so
							// no score icon is drawn whatever key was computed above.
							if (userScoreBean.poleNumber.get(j - 1) == -1) {
								setItemData(itemView_1, "", j, 0, j - 1);
							} else {
								setItemData(itemView_1, userScoreBean.poleNumber.get(j - 1) + "", j, key, j - 1);
							}
						}
					}
					// 第四行 推杆，有背景色
					else if (i == 3) {
						itemView_1.setBackgroundResource(R.color.gray3);
						// 第一列
						if (j == 0) {
							setItemData(itemView_1, "推杆", j, 0, j - 1);
						}
						// 最后一列
						else if (j == 10) {
							// Putt total for entries 0 to 8, with -1 counted as 0 and a zero total
							// shown blank.
							int pushPar = 0;
							for (int k = 0; k < 9; k++) {
								pushPar += (userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k));

							}
							if (pushPar == 0) {
								setItemData(itemView_1, "", j, 0, j - 1);
							} else {
								setItemData(itemView_1, pushPar + "", j, 0, j - 1);
							}

						}
						// 第一组的第四行的数字
						else {
							// A -1 putt count shows blank; putt cells always pass key 0, so they
							// never get an icon.
							if (userScoreBean.pushrod.get(j - 1) == -1) {
								setItemData(itemView_1, "", j, 0, j - 1);
							} else {
								setItemData(itemView_1, userScoreBean.pushrod.get(j - 1) + "", j, 0, j - 1);
							}
						}
					}
					// 第五行 上球道
					else if (i == 4) {

						// 第一列
						if (j == 0) {
							setItemData(itemView_1, "上球道", j, 0, j - 1);
						}
						// 最后一列
						else if (j == 10) {
							// Counts holes whose fairway flag is exactly 1; unlike the other
							// totals, this one is shown even when it is 0.
							int onwaytotle = 0;
							for (int k = 0; k < 9; k++) {
								if (userScoreBean.onthefairway.get(k) == 1) {
									onwaytotle += 1;
								}
							}
							setItemData(itemView_1, onwaytotle + "", j, 0, j - 1);

						}
						// 第一组的第五行的数字
						else {
							// Fairway flag 1 gives key 5 (the right icon) and 0 gives key 6 (the
							// wrong icon). Flag -1 gives key 7, which setItemData maps to no
							// background.
							if (userScoreBean.onthefairway.get(j - 1) == 1) {
								key = 5;
							}

							else if (userScoreBean.onthefairway.get(j - 1) == 0) {
								key = 6;
							} else if (userScoreBean.onthefairway.get(j - 1) == -1) {
								key = 7;
							}

							// The text is empty, so the icon alone shows the fairway result.
							setItemData(itemView_1, "", j, key, j - 1);
						}
					}
				}
				// 第二组的添加
				else {
					// nextJ is the column within the second table, while the list index is j - 3:
					// nextJ 1 (j = 12) reads entry 9, and nextJ 9 (j = 20) reads entry 17.
					int nextJ = j - 11;

					if (i == 0) {
						// 第一列
						if (nextJ == 0) {
							// Label cell; the index passed, j - 3 = 8, is not used for column 0.
							setItemData(itemView_2, "Hole", nextJ, 0, j - 3);
						}
						// 最后一列
						else if (nextJ == 10) {
							// The back nine's total column is labelled IN, where the front nine
							// uses OUT.
							setItemData(itemView_2, "IN", nextJ, 0, j - 3);
						}
						// 第二组的洞的数字
						else {

							setItemData(itemView_2, userScoreBean.poleNameList.get(j - 3) + "", nextJ, 0, j - 3);
						}
					}
					// 第二行 标准杆，有背景色
					else if (i == 1) {
						itemView_2.setBackgroundResource(R.color.green2);
						// 第一列
						if (nextJ == 0) {
							setItemData(itemView_2, "Par", nextJ, 0, j - 3);
						}
						// 最后一列
						else if (nextJ == 10) {
							int totlePar = 0;

							// Back-nine totals sum entries 9 to 17, with the same -1 and
							// zero-as-blank rules as the front nine.
							for (int k = 9; k < 18; k++) {
								totlePar += (userScoreBean.standardlever.get(k) == -1 ? 0
										: userScoreBean.standardlever.get(k));
							}
							setItemData(itemView_2, totlePar == 0 ? "" : totlePar + "", nextJ, 0, j - 3);

						}
						// 第二组的第二行的数字
						else {
							setItemData(itemView_2,
									(userScoreBean.standardlever.get(j - 3) == -1 ? "" : userScoreBean.standardlever
											.get(j - 3)) + "", nextJ, 0, j - 3);
						}
					} else if (i == 2) {
						// 第一列
						if (nextJ == 0) {
							setItemData(itemView_2, "杆数", nextJ, 0, j - 3);
						}
						// 最后一列
						else if (nextJ == 10) {
							int polePar = 0;
							for (int k = 9; k < 18; k++) {
								polePar += (userScoreBean.poleNumber.get(k) == -1 ? 0
										: userScoreBean.poleNumber.get(k));

							}
							if (polePar == 0) {
								setItemData(itemView_2, "", nextJ, 0, j - 3);
							} else {
								setItemData(itemView_2, polePar + "", nextJ, 0, j - 3);
							}

						}
						// 第二组的第三行的数字
						else {

							// Same par-minus-strokes classification as the first table, using
							// entry j - 3.
							if ((userScoreBean.standardlever.get(j - 3) - userScoreBean.poleNumber.get(j - 3)) >= 2) {
								key = 1;
							} else if ((userScoreBean.standardlever.get(j - 3) - userScoreBean.poleNumber.get(j - 3)) == 1) {
								key = 2;
							} else if ((userScoreBean.standardlever.get(j - 3) - userScoreBean.poleNumber.get(j - 3)) == 0) {
								key = 3;
							} else if ((userScoreBean.standardlever.get(j - 3) - userScoreBean.poleNumber.get(j - 3)) < 0) {
								key = 4;
							}

							// An unrecorded back-nine hole gets a blank cell and no icon.
							if (userScoreBean.poleNumber.get(j - 3) == -1) {
								setItemData(itemView_2, "", nextJ, 0, j - 3);
							} else {
								setItemData(itemView_2, userScoreBean.poleNumber.get(j - 3) + "", nextJ, key, j - 3);
							}
						}
					}
					// 第四行 推杆，有背景色
					else if (i == 3) {
						itemView_2.setBackgroundResource(R.color.gray3);
						// 第一列
						if (nextJ == 0) {
							setItemData(itemView_2, "推杆", nextJ, 0, j - 3);
						}
						// 最后一列
						else if (nextJ == 10) {
							int pushPar = 0;
							// Back-nine putt total over entries 9 to 17; a zero total is shown
							// blank.
							for (int k = 9; k < 18; k++) {
								pushPar += (userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k));
							}
							if (pushPar == 0) {
								setItemData(itemView_2, "", nextJ, 0, j - 3);
							} else {
								setItemData(itemView_2, pushPar + "", nextJ, 0, j - 3);
							}

						}
						// 第二组的第四行的数字
						else {
							if (userScoreBean.pushrod.get(j - 3) == -1) {
								setItemData(itemView_2, "", nextJ, 0, j - 3);
							} else {
								setItemData(itemView_2, userScoreBean.pushrod.get(j - 3) + "", nextJ, 0, j - 3);
							}
						}
					}
					// 第五行 上球道
					else if (i == 4) {
						// 第一列
						if (nextJ == 0) {
							setItemData(itemView_2, "上球道", nextJ, 0, j - 3);
						}
						// 最后一列
						else if (nextJ == 10) {
							// Back-nine fairway count over entries 9 to 17, always displayed,
							// including 0.
							int onwaytotle = 0;
							for (int k = 9; k < 18; k++) {
								if (userScoreBean.onthefairway.get(k) == 1) {
									onwaytotle += 1;
								}
							}
							setItemData(itemView_2, onwaytotle + "", nextJ, 0, j - 3);
						}
						// 第二组的第五行的数字
						else {
							// Same flag-to-key mapping as the first table's fairway row; only the
							// icon is shown.
							if (userScoreBean.onthefairway.get(j - 3) == 1) {
								key = 5;
							} else if (userScoreBean.onthefairway.get(j - 3) == 0) {
								key = 6;
							} else if (userScoreBean.onthefairway.get(j - 3) == -1) {
								key = 7;
							}

							setItemData(itemView_2, "", nextJ, key, j - 3);

						}
					}
				}
			}
		}
	}

	/**
	 * Edits one hole and is reached from a long press on a hole cell; holeIndex is the 0-based
	 * list index (0 to 17) and is passed on to ScoreRecordActivity.
	 */
	private void modifyScore(final int holeIndex) {
		// When scoreFinish equals 2, editing is refused with a toast and no dialog is shown.
		if (score.scoreFinish == 2) {
			// 记分没有结束
			showToast("记分暂未完成，无法修改");
			return;
		}

		// Asks for confirmation first; nothing happens unless the positive button is pressed.
		DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩",
				new DialogUtil.TipAlertDialogCallBack() {

					@Override
					public void onPositiveButtonClick(DialogInterface dialog, int which) {
						// The third argument is true only when userType is 1 and scoreUserKey
						// equals the current user id from App; all other arguments are the same in
						// both branches.
						if (userScoreBean.userType == 1 && userScoreBean.scoreUserKey == App.app.getUserId_2()) {
							ScoreRecordActivity.start(CaddieScoreDetialsFromPresonalActivity.this, score.timeKey,
									true, userScoreBean.scoreUserName, true, holeIndex, userScoreBean.isReversal, 0);
						} else {
							ScoreRecordActivity.start(CaddieScoreDetialsFromPresonalActivity.this, score.timeKey,
									false, userScoreBean.scoreUserName, true, holeIndex, userScoreBean.isReversal, 0);
						}
						// This page is closed after the record screen is started, so back from
						// that screen does not land on this card.
						CaddieScoreDetialsFromPresonalActivity.this.finish();
						dialog.dismiss();
					}

					@Override
					public void onNegativeButtonClick(DialogInterface dialog, int which) {
						// Cancelling only closes the dialog.
						dialog.dismiss();
					}
				});

	}

	/**
	 * Writes one cell of an inflated row. index picks the column (0 label, 1 to 9 holes, 10
	 * total), data is the cell text, key picks a background icon for hole columns, and holeIndex
	 * is captured for the long-press handler.
	 */
	private void setItemData(View itemView, String data, int index, int key, final int holeIndex) {
		switch (index) {
		// 名字
		case 0:
			// Column 0 holds the row label, stored in tv_user_name.
			TextView userName = (TextView) itemView.findViewById(R.id.tv_user_name);
			userName.setText(data);
			break;
		// 第一洞
		case 1:
			TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);
			hole1.setText(data);
			// Each hole cell opens modifyScore for its own hole on long press; holeIndex is final
			// so the anonymous listener can capture it.
			hole1.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
			// 低于标准杆两杆及以上
			if (key == 1) {
				hole1.setBackgroundResource(R.drawable.bigdot_1);
			}
			// 低于标准杆一杆
			else if (key == 2) {
				hole1.setBackgroundResource(R.drawable.bigdot_2);

			}
			// 平标准杆
			else if (key == 3) {
				hole1.setBackgroundResource(R.drawable.bigdot_3);
			}
			// 高于标准杆
			else if (key == 4) {
				hole1.setBackgroundResource(R.drawable.bigdot);
			}
			// 上球道
			else if (key == 5) {
				hole1.setBackgroundResource(R.drawable.right);
			}
			// 未上球道
			else if (key == 6) {
				hole1.setBackgroundResource(R.drawable.wrong);
			}
			// Keys 0 and 7 match no branch, so the cell's background is left unchanged.
			break;
		// 第二洞
		case 2:
			// Columns 2 to 9 repeat column 1 and differ only in the TextView they target, so a
			// change to the key-to-icon mapping must be made in every case.
			TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);
			hole2.setText(data);
			hole2.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});

			// 低于标准杆两杆及以上
			if (key == 1) {
				hole2.setBackgroundResource(R.drawable.bigdot_1);
			}
			// 低于标准杆一杆
			else if (key == 2) {
				hole2.setBackgroundResource(R.drawable.bigdot_2);

			}
			// 平标准杆
			else if (key == 3) {
				hole2.setBackgroundResource(R.drawable.bigdot_3);
			}
			// 高于标准杆
			else if (key == 4) {
				hole2.setBackgroundResource(R.drawable.bigdot);
			}
			// 上球道
			else if (key == 5) {
				hole2.setBackgroundResource(R.drawable.right);
			}
			// 未上球道
			else if (key == 6) {
				hole2.setBackgroundResource(R.drawable.wrong);
			}
			break;
		// 第三洞
		case 3:
			TextView hole3 = (TextView) itemView.findViewById(R.id.tv_hole3);
			hole3.setText(data);
			hole3.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});

			// 低于标准杆两杆及以上
			if (key == 1) {
				hole3.setBackgroundResource(R.drawable.bigdot_1);
			}
			// 低于标准杆一杆
			else if (key == 2) {
				hole3.setBackgroundResource(R.drawable.bigdot_2);

			}
			// 平标准杆
			else if (key == 3) {
				hole3.setBackgroundResource(R.drawable.bigdot_3);
			}
			// 高于标准杆
			else if (key == 4) {
				hole3.setBackgroundResource(R.drawable.bigdot);
			}
			// 上球道
			else if (key == 5) {
				hole3.setBackgroundResource(R.drawable.right);
			}
			// 未上球道
			else if (key == 6) {
				hole3.setBackgroundResource(R.drawable.wrong);
			}
			break;
		// 第四洞
		case 4:
			TextView hole4 = (TextView) itemView.findViewById(R.id.tv_hole4);
			hole4.setText(data);
			hole4.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});

			// 低于标准杆两杆及以上
			if (key == 1) {
				hole4.setBackgroundResource(R.drawable.bigdot_1);
			}
			// 低于标准杆一杆
			else if (key == 2) {
				hole4.setBackgroundResource(R.drawable.bigdot_2);

			}
			// 平标准杆
			else if (key == 3) {
				hole4.setBackgroundResource(R.drawable.bigdot_3);
			}
			// 高于标准杆
			else if (key == 4) {
				hole4.setBackgroundResource(R.drawable.bigdot);
			}
			// 上球道
			else if (key == 5) {
				hole4.setBackgroundResource(R.drawable.right);
			}
			// 未上球道
			else if (key == 6) {
				hole4.setBackgroundResource(R.drawable.wrong);
			}
			break;
		// 第五洞
		case 5:
			TextView hole5 = (TextView) itemView.findViewById(R.id.tv_hole5);
			hole5.setText(data);
			hole5.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});

			// 低于标准杆两杆及以上
			if (key == 1) {
				hole5.setBackgroundResource(R.drawable.bigdot_1);
			}
			// 低于标准杆一杆
			else if (key == 2) {
				hole5.setBackgroundResource(R.drawable.bigdot_2);

			}
			// 平标准杆
			else if (key == 3) {
				hole5.setBackgroundResource(R.drawable.bigdot_3);
			}
			// 高于标准杆
			else if (key == 4) {
				hole5.setBackgroundResource(R.drawable.bigdot);
			}
			// 上球道
			else if (key == 5) {
				hole5.setBackgroundResource(R.drawable.right);
			}
			// 未上球道
			else if (key == 6) {
				hole5.setBackgroundResource(R.drawable.wrong);
			}
			break;
		// 第六洞
		case 6:
			TextView hole6 = (TextView) itemView.findViewById(R.id.tv_hole6);
			hole6.setText(data);
			hole6.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});

			// 低于标准杆两杆及以上
			if (key == 1) {
				hole6.setBackgroundResource(R.drawable.bigdot_1);
			}
			// 低于标准杆一杆
			else if (key == 2) {
				hole6.setBackgroundResource(R.drawable.bigdot_2);

			}
			// 平标准杆
			else if (key == 3) {
				hole6.setBackgroundResource(R.drawable.bigdot_3);
			}
			// 高于标准杆
			else if (key == 4) {
				hole6.setBackgroundResource(R.drawable.bigdot);
			}
			// 上球道
			else if (key == 5) {
				hole6.setBackgroundResource(R.drawable.right);
			}
			// 未上球道
			else if (key == 6) {
				hole6.setBackgroundResource(R.drawable.wrong);
			}
			break;
		// 第七洞
		case 7:
			TextView hole7 = (TextView) itemView.findViewById(R.id.tv_hole7);
			hole7.setText(data);
			hole7.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});

			// 低于标准杆两杆及以上
			if (key == 1) {
				hole7.setBackgroundResource(R.drawable.bigdot_1);
			}
			// 低于标准杆一杆
			else if (key == 2) {
				hole7.setBackgroundResource(R.drawable.bigdot_2);

			}
			// 平标准杆
			else if (key == 3) {
				hole7.setBackgroundResource(R.drawable.bigdot_3);
			}
			// 高于标准杆
			else if (key == 4) {
				hole7.setBackgroundResource(R.drawable.bigdot);
			}
			// 上球道
			else if (key == 5) {
				hole7.setBackgroundResource(R.drawable.right);
			}
			// 未上球道
			else if (key == 6) {
				hole7.setBackgroundResource(R.drawable.wrong);
			}
			break;
		// 第八洞
		case 8:
			TextView hole8 = (TextView) itemView.findViewById(R.id.tv_hole8);
			hole8.setText(data);
			hole8.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});

			// 低于标准杆两杆及以上
			if (key == 1) {
				hole8.setBackgroundResource(R.drawable.bigdot_1);
			}
			// 低于标准杆一杆
			else if (key == 2) {
				hole8.setBackgroundResource(R.drawable.bigdot_2);

			}
			// 平标准杆
			else if (key == 3) {
				hole8.setBackgroundResource(R.drawable.bigdot_3);
			}
			// 高于标准杆
			else if (key == 4) {
				hole8.setBackgroundResource(R.drawable.bigdot);
			}
			// 上球道
			else if (key == 5) {
				hole8.setBackgroundResource(R.drawable.right);
			}
			// 未上球道
			else if (key == 6) {
				hole8.setBackgroundResource(R.drawable.wrong);
			}
			break;
		// 第九洞
		case 9:
			// The ninth hole cell is the last column that gets a long-press handler.
			TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);
			hole9.setText(data);
			hole9.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});

			// 低于标准杆两杆及以上
			if (key == 1) {
				hole9.setBackgroundResource(R.drawable.bigdot_1);
			}
			// 低于标准杆一杆
			else if (key == 2) {
				hole9.setBackgroundResource(R.drawable.bigdot_2);

			}
			// 平标准杆
			else if (key == 3) {
				hole9.setBackgroundResource(R.drawable.bigdot_3);
			}
			// 高于标准杆
			else if (key == 4) {
				hole9.setBackgroundResource(R.drawable.bigdot);
			}
			// 上球道
			else if (key == 5) {
				hole9.setBackgroundResource(R.drawable.right);
			}
			// 未上球道
			else if (key == 6) {
				hole9.setBackgroundResource(R.drawable.wrong);
			}
			break;
		// 统计数
		case 10:
			// The total column gets only text: no icon and no long-press handler.
			TextView tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;
		// Indices outside 0 to 10 are ignored and write nothing.
		default:
			break;
		}
	}
}
