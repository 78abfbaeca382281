/*
 * Shows one player's 18-hole scorecard as two five-row grids, front nine and back nine. It also
 * shows the player's total against par, caddie, invitation code, course, date and tee colour.
 * start packs a UserScoreBean and a Score into the Intent. onCreate takes them from the saved
 * Bundle when the activity is recreated, otherwise from the Intent, and onSaveInstanceState writes
 * them back. init reads both to fill the header and calls fillData, which inflates the rows and
 * hands every cell to setItemData. Long-pressing a hole cell goes through modifyScore to
 * ScoreRecordActivity, and click handles the share and style buttons.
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

@InjectLayer(parent = R.id.common, value = R.layout.caddie_net_personal_second)
public class CaddieNetFromPersonalSecond  extends BasicActivity {
	@InjectView
	private LinearLayout ll_second_hole,ll_first_hole,ll_score_user,ll_code;// 设置显示的布局
	private UserScoreBean userScoreBean;//用户信息以及比分信息
	private Score score;//参赛信息
	/**
	 * fillData sets this shared field just before each setItemData call that needs it. The values
	 * are 1, 2 and 3 for a hole over, at or under par, and 5, 6 and 7 for fairway hit, missed or
	 * unrecorded; 0 means no background.
	 */
	private int key;//每个格子中设置背景的标识
	@InjectView
	private TextView tv_score_name,tv_number,tv_first_count,tv_second_count,tv_caddie,tv_count_name,tv_score_date,tv_code;
	
	/**
	 * The binder routes clicks on this view to the method named "click", so that method's name and
	 * its View parameter must stay as they are.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private ImageView iv_style;
	@InjectView
	private ImageView iv_t_tai;
	
	/**
	 * Both objects travel as Parcelable extras under the keys "userScoreBean" and "score".
	 * onCreate and onSaveInstanceState use the same keys, so all three places must change
	 * together.
	 */
	public static void start(Context context, UserScoreBean csbd,Score score2){
		Intent intent = new Intent(context, CaddieNetFromPersonalSecond.class);
		intent.putExtra("userScoreBean", csbd);
		intent.putExtra("score", score2);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null Bundle means the activity is being recreated, so the copies saved by
		// onSaveInstanceState win over the original Intent extras.
		if (savedInstanceState != null) {
			userScoreBean = savedInstanceState.getParcelable("userScoreBean");
			score = savedInstanceState.getParcelable("score");
		} else {
			userScoreBean = getIntent().getParcelableExtra("userScoreBean");
			score = getIntent().getParcelableExtra("score");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("userScoreBean", userScoreBean);
		outState.putParcelable("score", score);
	}
	/**
	 * Reads userScoreBean and score without null checks, so it depends on onCreate having filled
	 * both fields first.
	 */
	@InjectInit
	private void init(){
		initTitle("记分卡");
		setRightImageSrc(R.drawable.white_share);
		// Builds both nine-hole grids before the header fields are filled.
		fillData(ll_first_hole, ll_second_hole);//设置显示内容
		tv_score_name.setText(userScoreBean.userName);
		int totlepar=0;//总得标准杆数
		int totlestandlevel = 0; 
		// Walks 18 holes, so standardlever and poleNumber must each hold at least 18 entries. A
		// hole whose poleNumber is -1 (not recorded) counts as par and adds nothing to the
		// difference. Example: par 72 in all, with the unrecorded hole par 4 and the rest 74
		// strokes on 68 par, gives 78 - 72, shown as "+6"; an even round shows "0".
		for (int i = 0; i < 18; i++) {
			totlepar+=userScoreBean.standardlever.get(i);
			totlestandlevel += userScoreBean.poleNumber.get(i) == -1 ? userScoreBean.standardlever.get(i) : userScoreBean.poleNumber.get(i);
		}
		//得到总成绩和标准总杆数做比较，大于为正，小于为负，如：-6;
		if(totlestandlevel - totlepar>0)
			tv_number.setText("+"+(totlestandlevel - totlepar));
		else
			tv_number.setText(""+(totlestandlevel - totlepar));
		tv_caddie.setText(userScoreBean.scoreUserName);
		// When invitationCode is null the concatenation yields the text "null", but
		// TextUtils.isEmpty treats null as empty, so the row below is hidden in that case.
		tv_code.setText(""+userScoreBean.invitationCode);
		if(!TextUtils.isEmpty(userScoreBean.invitationCode))
			ll_code.setVisibility(View.VISIBLE);
		else
			ll_code.setVisibility(View.GONE);
		tv_count_name.setText(score.ballName);
		// Formats the creation time as four-digit year, month and day separated by dots.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		tv_score_date.setText(sdf.format(score.createtime));
		// Each of the five tee labels maps to its matching colour resource; any other value, or
		// null, leaves iv_t_tai's background as the layout set it.
		if(userScoreBean.tTaiwan != null){
			if(userScoreBean.tTaiwan.equals("蓝T")){
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_blue));
			}else if(userScoreBean.tTaiwan.equals("黑T")){
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_black));
			}else if(userScoreBean.tTaiwan.equals("白T")){
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_white));
			}else if(userScoreBean.tTaiwan.equals("金T")){
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_golden));
			}else if(userScoreBean.tTaiwan.equals("红T")){
				iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_red));
			}
		}
	}
	
	private void click(View v){
		switch (v.getId()) {
		// Builds the share link from the current user id and the score's srcKey, srcType and
		// timeKey, with 0L as the first argument.
		case R.id.iv_second_menu_right:
			ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样", URLUtils
					.getCardShareTargetUrl(0L, App.app.getUserId_2(), score.srcKey, score.srcType, score.timeKey), "",
					new ShareUtils.LogListener(this));
			break;
		// Opens the detail view of the same bean and score and finishes this one, so the two views
		// replace each other instead of stacking.
		case R.id.iv_style:
			CaddieScoreDetialsFromPresonalActivity.start(this, userScoreBean, score);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置前后各九个洞的显示
	 * @param ll_first_hole
	 * @param ll_second_hole
	 */
	private void fillData(LinearLayout ll_first_hole,LinearLayout ll_second_hole){
		// Row i is the same in both halves: 0 hole names, 1 par, 2 strokes against par, 3 putts, 4
		// fairway hit. Each pass inflates one row for each grid without attaching it, then adds
		// it, so the rows appear in the order of i.
		for (int i = 0; i < 5; i++) {
			View item1 = LayoutInflater.from(this).inflate(
					R.layout.score_historycard_item2, ll_first_hole, false);
			View item2 = LayoutInflater.from(this).inflate(
					R.layout.score_historycard_item2, ll_second_hole, false);
			ll_first_hole.addView(item1);
			ll_second_hole.addView(item2);
			tv_first_count.setText(userScoreBean.region1);
			tv_second_count.setText(userScoreBean.region2);
			// j 0 to 10 fills the front row's columns directly. j 11 to 21 fills the back row's
			// columns 0 to 10. Column 0 is the title and column 10 is the total.
			for (int j = 0; j < 22; j++) {
				if (j < 11) {//前面的九个洞
					if (i == 0) {
						if (j == 0) {
							// For columns 0 and 10 the hole index is passed but setItemData
							// ignores it, because those cells get no long-press.
							setItemData(item1, "Hole" , j,0,j-1);
						} else if (j == 10) {
							setItemData(item1, "OUT", j,0,j-1);
						} else {
							setItemData(item1, "" + userScoreBean.poleNameList.get(j - 1), j,0,j-1);
						}
					} else if (i == 1) {
						item1.setBackgroundResource(R.color.green2);
						if (j == 0) {
							setItemData(item1, "Par", j,0,j-1);
						} else if (j == 10) {
							// Pars of -1 are left out of the sum. If all nine are -1 the total is
							// 0 and the cell stays empty rather than showing "0".
							int totlePar = 0;//总标准杆
							for (int k = 0; k < 9; k++) {
								totlePar += userScoreBean.standardlever.get(k)==-1?0:userScoreBean.standardlever
										.get(k);
							}
							setItemData(item1, totlePar==0?"":"" + totlePar, j,0,j-1);
						} else {
							setItemData(item1, userScoreBean.standardlever.get(j - 1)==-1?"":"" + userScoreBean.standardlever.get(j - 1), j,0,j-1);
						}
					} else if (i == 2) {
						if (j == 0) {
							setItemData(item1, "杆数", j,0,j-1);
						} else if (j == 10) {// 当为第十列时的计算是为了统计出总成绩和加起来的成绩
							// totlenumber only tests whether any front-nine hole has strokes; if
							// none does, the cell stays empty. Otherwise unrecorded holes count as
							// par. Example: pars 4, 4, 3 with strokes 5, -1, 3 and the rest at par
							// give +1, shown as "+1".
							int totlenumber = 0;
							int totlepar = 0;
							int totlestandlevel = 0;//个洞成绩
							for (int l = 0; l < 9; l++) {
								totlenumber += userScoreBean.poleNumber.get(l)==-1?0:userScoreBean.poleNumber.get(l);
								totlestandlevel += userScoreBean.poleNumber.get(l)==-1?userScoreBean.standardlever.get(l):userScoreBean.poleNumber.get(l);
								totlepar+=userScoreBean.standardlever.get(l);
							}
							if(totlenumber==0){
								setItemData(item1, "", j,0,j-1);
							}else{
							if (totlestandlevel - totlepar > 0)
								setItemData(item1, "+" + (totlestandlevel - totlepar), j,0,j-1);
							else
								setItemData(item1, ""+(totlestandlevel-totlepar), j,0,j-1);
							}
						} else {
							// Picks the dot colour from the sign of strokes minus par. The cell
							// text below is the absolute difference, so the colour alone carries
							// the sign. Example: par 4 with 6 strokes shows "2" on red, and 3
							// strokes shows "1" on blue.
							if (userScoreBean.poleNumber.get(j - 1)
									- userScoreBean.standardlever.get(j - 1) > 0) {
								key = 1;
							} else {
								if (userScoreBean.poleNumber.get(j - 1)
										- userScoreBean.standardlever
												.get(j - 1) == 0) {
									key = 2;
								} else {
									key = 3;
								}
							}

							// An unrecorded hole still sets key above, because -1 minus par is
							// negative, but it passes key 0 here, so the cell gets no dot and no
							// text.
							if (userScoreBean.poleNumber.get(j - 1) == -1) {
								setItemData(item1, "",j, 0,j - 1);
							} else {
								setItemData(item1, "" + Math.abs(userScoreBean.poleNumber
										.get(j - 1)
										- userScoreBean.standardlever.get(j - 1)), j,
										key,j-1);
							}

						}
					} else if (i == 3) {
						item1.setBackgroundResource(R.color.gray3);
						if (j == 0) {
							setItemData(item1, "推杆", j,0,j-1);
						} else if (j == 10) {
							// Putts of -1 are skipped; a zero total leaves the cell empty.
							int pushPar=0;
							for (int k = 0; k < 9; k++) {
								pushPar += userScoreBean.pushrod.get(k)==-1?0:userScoreBean.pushrod.get(k);
							}
							if(pushPar==0){
								setItemData(item1, "", j,0,j-1);
							}else
							setItemData(item1, "" + pushPar, j,0,j-1);
						} else {
							setItemData(item1,userScoreBean.pushrod.get(j - 1) == -1 ? "" : "" + userScoreBean.pushrod
									.get(j - 1),j,0, j - 1);
						}
					} else if (i == 4) {
						if (j == 0) {
							setItemData(item1, "上球道", j,0,j-1);
						} else if (j == 10) {
							// Counts holes whose fairway value is 1. Unlike the other totals this
							// always shows a number, including "0".
							int onwaytotle = 0;//上球道
							for (int k = 0; k < 9; k++) {
								if(userScoreBean.onthefairway.get(k)==1)
									onwaytotle++;
							}
							setItemData(item1, "" + onwaytotle, j,0,j-1);
						} else {
							// Key 7 (-1, not recorded) has no branch in setItemData, so that cell
							// keeps its default background. The cell text is always empty; only
							// the drawable shows hit or missed.
							if (userScoreBean.onthefairway.get(j - 1) == 1) {
								key = 5;
							} else if (userScoreBean.onthefairway.get(j - 1) == 0) {
								key = 6;
							} else if (userScoreBean.onthefairway.get(j - 1) == -1) {
								key = 7;
							}
							setItemData(item1, "", j, key,j-1);

						}
					}
				} else {//后面9个洞的数据
					
					// Maps j to the back grid: nextJ is the column, and j-3 is the hole index.
					// Example: j = 12 gives column 1 and hole index 9, and j = 20 gives column 9
					// and hole index 17.
					int nextJ = j-11;
					if (i == 0) {
						if (nextJ == 0) {
							setItemData(item2, "Hole", nextJ,0,j-3);
						} else if (nextJ == 10) {
							setItemData(item2, "IN", nextJ,0,j-3);
						} else {
							setItemData(item2, "" + userScoreBean.poleNameList.get(j - 3),
									nextJ,0,j-3);
						}
					} else if (i == 1) {
						item2.setBackgroundResource(R.color.green2);
						if (nextJ == 0) {
							setItemData(item2, "Par", nextJ,0,j-3);
						} else if (nextJ == 10) {
							int totlePar = 0;//总标准杆
							// Same rule as the front par total, over hole indexes 9 to 17.
							for (int k = 9; k < 18; k++) {
								totlePar += userScoreBean.standardlever.get(k)==-1?0:userScoreBean.standardlever
										.get(k);
							}
							setItemData(item2, totlePar==0?"":"" + totlePar, nextJ,0,j-3);
						} else {
							setItemData(item2,userScoreBean.standardlever.get(j - 3) == -1 ? "" : "" + userScoreBean.standardlever
									.get(j - 3), nextJ,0,j-3);
						}
					} else if (i == 2) {
						if (nextJ == 0) {
							setItemData(item2, "杆数", nextJ,0,j-3);
						} else if (nextJ == 10) {// 当为第十列时的计算是为了统计出总成绩和加起来的成绩
							int pushPar = 0;
							int totlepar = 0;
							int totlestandlevel = 0;
							// The sum named pushPar here adds strokes, not putts. Like totlenumber
							// on the front nine, it only decides whether any back-nine hole was
							// recorded before the difference to par is shown.
							for (int k = 9; k < 18; k++) {
								pushPar += userScoreBean.poleNumber.get(k)==-1?0:userScoreBean.poleNumber.get(k);
								totlestandlevel +=userScoreBean.poleNumber.get(k)==-1?userScoreBean.standardlever.get(k):userScoreBean.poleNumber.get(k);
								totlepar += userScoreBean.standardlever.get(k);
							}
							if(pushPar==0){
								setItemData(item2, "", nextJ,0,j-3);
							}else{
							if (totlestandlevel - totlepar > 0)
								setItemData(item2, "+" + (totlestandlevel - totlepar), nextJ,0,j-3);
							else
								setItemData(item2, ""+(totlestandlevel-totlepar), nextJ,0,j-3);
							}
						} else {
							// Same over, at or under par colouring as the front nine, using hole
							// index j-3.
							if (userScoreBean.poleNumber.get(j - 3)
									- userScoreBean.standardlever.get(j - 3) > 0) {
								key = 1;
							} else {
								if (userScoreBean.poleNumber.get(j - 3)
										- userScoreBean.standardlever
												.get(j - 3) == 0) {
									key = 2;
								} else {
									key = 3;
								}
							}
							// As on the front nine, an unrecorded hole gets no text and key 0.
							if (userScoreBean.poleNumber.get(j - 3) == -1) {
								setItemData(item2, "",	nextJ,0,j-3);
							} else {
								setItemData(item2, "" + Math.abs(userScoreBean.poleNumber
										.get(j - 3)
										- userScoreBean.standardlever.get(j - 3)), nextJ,
										key,j-3);
							}

						}
					} else if (i == 3) {
						item2.setBackgroundResource(R.color.gray3);
						if (nextJ == 0) {
							setItemData(item2, "推杆", nextJ,0,j-3);
						} else if (nextJ == 10) {
							int pushPar = 0;
							// Back-nine putt total; -1 entries are skipped and a zero total leaves
							// the cell empty.
							for (int k = 9; k < 18; k++) {
								pushPar += userScoreBean.pushrod.get(k)==-1?0:userScoreBean.pushrod.get(k);
							}
							if(pushPar==0){
								setItemData(item2, "", nextJ,0,j-3);
							}else
							setItemData(item2, "" + pushPar, nextJ,0,j-3);
						} else {
							setItemData(item2, userScoreBean.pushrod.get(j - 3) == -1 ? ""
									: "" + userScoreBean.pushrod.get(j - 3), nextJ,0,j-3);
						}
					} else if (i == 4) {
						if (nextJ == 0) {
							setItemData(item2, "上球道", nextJ,0,j-3);
						} else if (nextJ == 10) {
							int onwaytotle = 0;//上球道
							// Back-nine fairway count over hole indexes 9 to 17.
							for (int k = 9; k < 18; k++) {
								if(userScoreBean.onthefairway.get(k)==1)
									onwaytotle++;
							}
							setItemData(item2, "" + onwaytotle, nextJ,0,j-3);
						} else {
							// Same fairway keys as the front nine; -1 gives key 7, which draws
							// nothing.
							if (userScoreBean.onthefairway.get(j - 3) == 1) {
								key = 5;
							} else if (userScoreBean.onthefairway.get(j - 3) == 0) {
								key = 6;
							} else if (userScoreBean.onthefairway.get(j - 3) == -1) {
								key = 7;
							}
							setItemData(item2, "", nextJ, key,j-3);

						}
					}

				}
			}
		}
	}
	
	/**
	 * 设置一个格子的内容
	 * @param view
	 *            一行的布局
	 * @param data
	 *            显示的内容
	 * @param index
	 *            第几列，0 为标题列，10 为合计列
	 * @param key
	 *            背景标识
	 * @param holeIndex
	 *            第几个洞，长按时用于修正成绩
	 */
	private void setItemData(View view, String data, int index, final int key,final int holeIndex) {
		// index picks which TextView of the inflated row gets the data. Cases 1 to 9 share the
		// same steps: set the text, attach a long-press that passes holeIndex to modifyScore, and
		// choose a background from key.
		switch (index) {
		case 0:
			TextView tv_user_name = (TextView) view
					.findViewById(R.id.tv_user_name);
			tv_user_name.setText(data);
			break;
		case 1:
			TextView tv_hole1 = (TextView) view.findViewById(R.id.tv_hole1);
			
			tv_hole1.setText(data);
			// The listener is attached in every row, including the hole-name and par rows, so a
			// long-press on any hole cell offers to correct that hole. Returning true consumes the
			// long-press.
			tv_hole1.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			// Key 0 and key 7 match no branch, so the cell keeps the background it was inflated
			// with.
			if(key==1){
				tv_hole1.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				tv_hole1.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				tv_hole1.setBackgroundResource(R.drawable.bigdot_blue);
			}else if(key==5)
				tv_hole1.setBackgroundResource(R.drawable.right);
			else if(key==6)
				tv_hole1.setBackgroundResource(R.drawable.wrong);
			break;
		case 2:
			TextView tv_hole2 = (TextView) view.findViewById(R.id.tv_hole2);
			tv_hole2.setText(data);
			tv_hole2.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			if(key==1){
				tv_hole2.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				tv_hole2.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				tv_hole2.setBackgroundResource(R.drawable.bigdot_blue);
			}else if(key==5)
				tv_hole2.setBackgroundResource(R.drawable.right);
			else if(key==6)
				tv_hole2.setBackgroundResource(R.drawable.wrong);
			break;
		case 3:
			TextView tv_hole3 = (TextView) view.findViewById(R.id.tv_hole3);
			tv_hole3.setText(data);
			tv_hole3.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			if(key==1){
				tv_hole3.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				tv_hole3.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				tv_hole3.setBackgroundResource(R.drawable.bigdot_blue);
			}else if(key==5)
				tv_hole3.setBackgroundResource(R.drawable.right);
			else if(key==6)
				tv_hole3.setBackgroundResource(R.drawable.wrong);
			break;
		case 4:
			TextView tv_hole4 = (TextView) view.findViewById(R.id.tv_hole4);
			tv_hole4.setText(data);
			tv_hole4.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			if(key==1){
				tv_hole4.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				tv_hole4.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				tv_hole4.setBackgroundResource(R.drawable.bigdot_blue);
			}else if(key==5)
				tv_hole4.setBackgroundResource(R.drawable.right);
			else if(key==6)
				tv_hole4.setBackgroundResource(R.drawable.wrong);
			break;
		case 5:
			TextView tv_hole5 = (TextView) view.findViewById(R.id.tv_hole5);
			tv_hole5.setText(data);
			tv_hole5.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			if(key==1){
				tv_hole5.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				tv_hole5.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				tv_hole5.setBackgroundResource(R.drawable.bigdot_blue);
			}else if(key==5)
				tv_hole5.setBackgroundResource(R.drawable.right);
			else if(key==6)
				tv_hole5.setBackgroundResource(R.drawable.wrong);
			break;
		case 6:
			TextView tv_hole6 = (TextView) view.findViewById(R.id.tv_hole6);
			tv_hole6.setText(data);
			tv_hole6.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			if(key==1){
				tv_hole6.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				tv_hole6.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				tv_hole6.setBackgroundResource(R.drawable.bigdot_blue);
			}else if(key==5)
				tv_hole6.setBackgroundResource(R.drawable.right);
			else if(key==6)
				tv_hole6.setBackgroundResource(R.drawable.wrong);
			break;
		case 7:
			TextView tv_hole7 = (TextView) view.findViewById(R.id.tv_hole7);
			tv_hole7.setText(data);
			tv_hole7.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			if(key==1){
				tv_hole7.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				tv_hole7.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				tv_hole7.setBackgroundResource(R.drawable.bigdot_blue);
			}else if(key==5)
				tv_hole7.setBackgroundResource(R.drawable.right);
			else if(key==6)
				tv_hole7.setBackgroundResource(R.drawable.wrong);
			break;
		case 8:
			TextView tv_hole8 = (TextView) view.findViewById(R.id.tv_hole8);
			tv_hole8.setText(data);
			tv_hole8.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			if(key==1){
				tv_hole8.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				tv_hole8.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				tv_hole8.setBackgroundResource(R.drawable.bigdot_blue);
			}else if(key==5)
				tv_hole8.setBackgroundResource(R.drawable.right);
			else if(key==6)
				tv_hole8.setBackgroundResource(R.drawable.wrong);
			break;
		case 9:
			TextView tv_hole9 = (TextView) view.findViewById(R.id.tv_hole9);
			tv_hole9.setText(data);
			tv_hole9.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			if(key==1){
				tv_hole9.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				tv_hole9.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				tv_hole9.setBackgroundResource(R.drawable.bigdot_blue);
			}else if(key==5)
				tv_hole9.setBackgroundResource(R.drawable.right);
			else if(key==6)
				tv_hole9.setBackgroundResource(R.drawable.wrong);
			break;
		case 10:
			// The total column gets text only, with no long-press and no background.
			TextView tv_totle= (TextView) view.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;
		}

	}
	
	private void modifyScore(final int holeIndex){
		// A scoreFinish value of 2 blocks editing and shows only a toast.
		if (score.scoreFinish ==2){
			showToast("记分暂未完成，无法修改");
		} else {
			// Editing goes through a confirmation dialog; the hole index reaches
			// ScoreRecordActivity only after the positive button is pressed.
			DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack(){

				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					// The third argument is true only when the bean's userType is 1 and its
					// scoreUserKey equals the current user id. Every other case passes false,
					// while the other arguments stay the same.
					if(userScoreBean.userType == 1){
						if(userScoreBean.scoreUserKey==App.app.getUserId_2()){
							ScoreRecordActivity.start(CaddieNetFromPersonalSecond.this, score.timeKey, true,userScoreBean.scoreUserName, true , 
									holeIndex, userScoreBean.isReversal,0);
						}else{
							ScoreRecordActivity.start(CaddieNetFromPersonalSecond.this, score.timeKey, false ,userScoreBean.scoreUserName, true , 
									holeIndex, userScoreBean.isReversal,0);
						}
						
					} else {
						ScoreRecordActivity.start(CaddieNetFromPersonalSecond.this, score.timeKey, false ,userScoreBean.scoreUserName, true , 
								holeIndex,userScoreBean.isReversal,0);
					}
					// Finishes after starting ScoreRecordActivity, so this card is not left behind
					// it on the back stack.
					finish();
					dialog.dismiss();
				}

				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					// Cancelling only closes the dialog and leaves the card unchanged.
					dialog.dismiss();
					
				}});
		}
	}

}
