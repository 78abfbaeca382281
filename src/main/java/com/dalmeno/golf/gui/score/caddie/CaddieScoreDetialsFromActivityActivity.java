/*
 * Builds a read-only scorecard screen for one player's round from a UserScoreBean and a Score
 * passed in through the launching Intent. Both objects are kept across recreation through the
 * saved-state Bundle. init fills a header with player, caddie, invitation code, tee colour and
 * activity details. fillData lays out two five-row grids, holes 1–9 with an OUT total and holes
 * 10–18 with an IN total. A long press on any hole cell asks for confirmation and then opens
 * ScoreRecordActivity at that hole. The style button switches to CaddieNetFromActivitySecond, and
 * the title-bar button shares the card.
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
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;

@InjectLayer(parent = R.id.common, value = R.layout.caddiescoredetials_fromactivity)
public class CaddieScoreDetialsFromActivityActivity extends BasicActivity {
	
	/**
	 * Puts both objects into the Intent under the keys "userScoreBean" and "score"; onCreate reads
	 * them back with the same keys, so the keys must change together.
	 */
	public static void start(Context context, UserScoreBean userScoreBean, Score score) {
		Intent intent = new Intent(context, CaddieScoreDetialsFromActivityActivity.class);
		intent.putExtra("userScoreBean",userScoreBean);
		intent.putExtra("score", score);
		context.startActivity(intent);
	}
	
	/**
	 * Per-player card data. The shown code reads poleNameList, standardlever, poleNumber, pushrod
	 * and onthefairway at indexes 0 to 17, so each list needs at least 18 entries.
	 */
	private UserScoreBean userScoreBean;
	private Score score;
	/**
	 * Scratch value set just before a stroke or fairway cell is drawn and passed to setItemData to
	 * pick that cell's background.
	 */
	private int key;
	@InjectView
	private LinearLayout ll_first_hole;
	@InjectView
	private LinearLayout ll_second_hole;
	@InjectView
	private TextView tv_first_count;
	@InjectView
	private TextView tv_second_count;
	@InjectView
	private TextView tv_score_name;
	@InjectView
	private TextView tv_caddie;
	@InjectView
	private TextView tv_number;
	@InjectView
	private TextView tv_activity_name;
	@InjectView
	private TextView tv_count_name;
	@InjectView
	private TextView tv_score_date;
	@InjectView
	private TextView tv_code;
	@InjectView
	private ImageView iv_t_tai;
	@InjectView
	private RoundImage iv_count_icon;
	/**
	 * The only view shown bound to click here; a tap on it opens CaddieNetFromActivitySecond.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	private ImageView iv_style;
	@InjectView
	private LinearLayout ll_code;
	@InjectView
	private LinearLayout ll_score_user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved Bundle wins over the Intent, so a recreated screen shows the objects it stored
		// in onSaveInstanceState rather than rereading the extras.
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
		// Same keys as onCreate reads, so a restore finds both objects.
		outState.putParcelable("userScoreBean", userScoreBean);
		outState.putParcelable("score", score);
		
	}

	@InjectInit
	private void init() {
		// Title reads "scorecard"; the right title-bar icon is the share button that click
		// handles.
		initTitle("记分卡");
		setRightImageSrc(R.drawable.white_share);
		// Needs userScoreBean and score already set, as does everything else in this method.
		fillData(ll_first_hole,ll_second_hole);
		tv_score_name.setText(userScoreBean.userName);
		tv_number.setText(userScoreBean.poles + "");
		tv_caddie.setText(userScoreBean.scoreUserName);
		tv_code.setText(userScoreBean.invitationCode + "");
		// TextUtils.isEmpty treats null as empty, so the row is hidden when there is no code, even
		// though the line above may have put the text "null" into it.
		if(!TextUtils.isEmpty(userScoreBean.invitationCode)){
			ll_code.setVisibility(View.VISIBLE);
		}else
			ll_code.setVisibility(View.GONE);
		tv_activity_name.setText(score.title);
		tv_count_name.setText(score.ballName);
		// Shows the creation time as year.month.day separated by dots, for example 2.5.1 style
		// becomes "yyyy.MM.dd".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		tv_score_date.setText(sdf.format(score.createtime));
		ImageLoadUtils.loadActivityBG(iv_count_icon, URLUtils.getActivityBackgroundImageUrl(score.srcKey));
		// Maps the tee name (blue, black, white, gold, red tee) to a colour; null or any other
		// value leaves the tee marker's background as the layout set it.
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
	 * Tap handler for the injected style button and for the title-bar share icon.
	 */
	private void click(View view){
		switch (view.getId()) {
		case R.id.iv_second_menu_right:
			// Share title means "history scorecard" with a short boast as text; the link is built
			// from the current user id and the score's srcKey, srcType and timeKey.
			ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样", URLUtils.getCardShareTargetUrl(0L, App.app.getUserId_2(), score.srcKey, score.srcType,score.timeKey),"", new ShareUtils.LogListener(this));
			break;
		case R.id.iv_style:
			// finish() right after starting the other style means the two styles replace each
			// other instead of stacking on the back stack.
			CaddieNetFromActivitySecond.start(this,userScoreBean,score);
			finish();
			break;
		}

	}
	
	/**
	 * Runs once per creation and only appends views, so a second call would double every row. The
	 * outer loop draws rows 0–4: hole names, par, strokes, putts, fairway. Each pass inflates one
	 * row for the front nine and one for the back nine. The inner loop walks 22 columns: j 0–10 go
	 * to the first row and j 11–21 to the second. In each half, column 0 is the label, 1–9 are
	 * holes and 10 is the total.
	 */
	private void fillData(LinearLayout ll_first_hole,LinearLayout ll_second_hole) {
		for (int i = 0; i < 5; i++) {
			// Inflated with attachToRoot false so the row receives the container's layout params
			// and is then added explicitly below.
			View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_first_hole, false);
			View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_second_hole, false);
			ll_first_hole.addView(firstGroupItemView);
			ll_second_hole.addView(secondGroupItemView);
			// Set on every outer pass with the same values; the result is the same as setting them
			// once.
			tv_first_count.setText(userScoreBean.region1);
			tv_second_count.setText(userScoreBean.region2);
			for (int j = 0; j < 22; j++) {
				if (j < 11) {
					// For front-nine hole columns, holeIndex j-1 runs 0–8. For the label and total
					// columns it is -1 or 9, but setItemData ignores it there because only columns
					// 1–9 get long-press listeners.
					if (i == 0) {//Hole
						if (j == 0) {
							setItemData(firstGroupItemView, "Hole", j, 0, j-1);
						} else if (j == 10) {
								setItemData(firstGroupItemView, "OUT", j, 0, j-1);								
						} else {
							// For example, column j=3 shows poleNameList entry 2, the third hole's
							// name.
							setItemData(firstGroupItemView, ""+userScoreBean.poleNameList.get(j - 1), j, 0, j-1);
						}
					} else if (i == 1) {//球洞标准杆
						firstGroupItemView.setBackgroundResource(R.color.green2);
						if (j == 0) {
							setItemData(firstGroupItemView, "Par", j, 0, j-1);
						} else if(j == 10){//合计标准杆
							// Sums par for holes 0–8, treating -1 as a missing value worth 0. An
							// all-missing half shows blank instead of 0.
							int totlePar = 0;
							for (int k = 0; k < 9; k++) {
								totlePar += userScoreBean.standardlever.get(k) == -1 ? 0 : userScoreBean.standardlever.get(k);
							}
							setItemData(firstGroupItemView, totlePar==0?"":"" + totlePar, j, 0, j-1);
						}else {
							setItemData(firstGroupItemView,
									userScoreBean.standardlever.get(j-1) == -1 ? "" : ""+String.valueOf(userScoreBean.standardlever.get(j-1)), j, 0, j-1);
						}
					} else if(i == 2){//杆数
						if (j == 0) {
							setItemData(firstGroupItemView, "杆数", j, 0, j-1);
						}  else if (j == 10) {
							
							int polePar = 0;
							for (int k = 0; k < 9; k++) {
								polePar += userScoreBean.poleNumber.get(k) == -1 ? 0 : userScoreBean.poleNumber.get(k);
							}
							if(polePar == 0){
								setItemData(firstGroupItemView, "", j, 0, j-1);
							}else{
								setItemData(firstGroupItemView, "" + polePar, j, 0, j-1);
							}
							
						}  else {
							// Colour key comes from par minus strokes: 2 or more gives 1, exactly
							// 1 gives 2, 0 gives 3, and below 0 gives 4. For example, par 4 with 3
							// strokes gives 1, so key 2; par 4 with 6 strokes gives -2, so key 4.
							// Every difference falls in one branch.
							if ((userScoreBean.standardlever.get(j-1)-userScoreBean.poleNumber.get(j-1))>=2) {
								key = 1;
							} else if ((userScoreBean.standardlever.get(j-1)-userScoreBean.poleNumber.get(j-1))==1) {
								key = 2;
							} else if ((userScoreBean.standardlever.get(j-1)-userScoreBean.poleNumber.get(j-1))==0) {
								key = 3;
							} else if ((userScoreBean.standardlever.get(j-1)-userScoreBean.poleNumber.get(j-1))<0) {
								key = 4;
							}
							// An unplayed hole (-1) is drawn blank with key 0, so the key worked
							// out above is dropped and no dot appears.
							if(userScoreBean.poleNumber.get(j-1) == -1){
								setItemData(firstGroupItemView,"", j, 0, j-1);
							}else{
								setItemData(firstGroupItemView,
										""+String.valueOf(userScoreBean.poleNumber.get(j-1)), j, key, j-1);
							}
						}
						
					} else if(i == 3){//推杆
						// Putts row uses a grey background; missing values (-1) show blank, and
						// the total skips them.
						firstGroupItemView.setBackgroundResource(R.color.gray3);
						if (j == 0) {
							setItemData(firstGroupItemView, "推杆", j, 0, j-1);
						}  else if (j == 10) {
							int pushPar = 0;
							for (int k = 0; k < 9; k++) {
								pushPar += userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k);
							}
							if (pushPar == 0) {
								setItemData(firstGroupItemView, "", j, 0, j-1);
							} else {
								setItemData(firstGroupItemView, "" + pushPar, j, 0, j-1);
							}
							
						}else {
							if(userScoreBean.pushrod.get(j-1) == -1){
								setItemData(firstGroupItemView, "", j, 0, j-1);
							}else{
								setItemData(firstGroupItemView, "" + String.valueOf(userScoreBean.pushrod.get(j-1)), j, 0, j-1);
							}
						}
					} else if(i == 4){//上球道
						if (j == 0) {
							setItemData(firstGroupItemView, "上球道", j, 0, j-1);
						} else if (j == 10) {
							// Counts holes whose fairway value is exactly 1. Unlike the other
							// totals, zero is shown as "0", not blank.
							int onwaytotle = 0;
							for (int k = 0; k < 9; k++) {
								if (userScoreBean.onthefairway.get(k) == 1) {
									onwaytotle++;
								}
							}
							setItemData(firstGroupItemView, "" + onwaytotle, j, 0, j-1);
						} else {
							// Fairway cells have no text; 1 picks key 5 (right mark), 0 picks key
							// 6 (wrong mark). -1 picks key 7, which setItemData draws with no
							// background. Any other value leaves key as the last cell set it.
							if (userScoreBean.onthefairway.get(j-1) == 1) {
								key = 5;
							} else if (userScoreBean.onthefairway.get(j-1) == 0) {
								key = 6;
							} else if (userScoreBean.onthefairway.get(j-1) == -1) {
								key = 7;
							}
							setItemData(firstGroupItemView, "", j, key, j-1);
						}
					}
				} else {//second_hole
					// nextJ is the column inside the back-nine row (0–10). Hole data uses j-3, so
					// hole columns j 12–20 read list indexes 9–17; for example, j=14 gives nextJ 3
					// and the twelfth hole, index 11.
					int nextJ = j - 11;
					if (i == 0) {
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Hole", nextJ, 0, j-3);
						} else if (nextJ == 10) {
								setItemData(secondGroupItemView, "IN", nextJ, 0, j-3);								
						} else {
							// Same j-3 mapping as every back-nine row: nextJ 1 is list index 9,
							// the tenth hole.
							setItemData(secondGroupItemView, ""+userScoreBean.poleNameList.get(j-3), nextJ, 0, j-3);
						}
					} else if (i == 1) {//球洞标准杆
						secondGroupItemView.setBackgroundResource(R.color.green2);
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "Par", nextJ, 0, j-3);
						} else if(nextJ == 10){//合计标准杆
							int totlePar = 0;
							// Back-nine totals sum indexes 9–17 with the same -1 and blank-on-zero
							// rules as the front nine.
							for (int k = 9; k < 18; k++) {
								totlePar += userScoreBean.standardlever.get(k) == -1 ? 0 : userScoreBean.standardlever.get(k);
							}
							setItemData(secondGroupItemView, totlePar==0?"":"" + totlePar, nextJ, 0, j-3);
						}else {
							setItemData(secondGroupItemView,
									userScoreBean.standardlever.get(j-3) == -1 ? "" : ""+String.valueOf(userScoreBean.standardlever.get(j-3)), nextJ, 0, j-3);
						}
					} else if(i == 2){//杆数
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "杆数", nextJ, 0, j-3);
						}  else if (nextJ == 10) {
							
							int polePar = 0;
							for (int k = 9; k < 18; k++) {
								polePar += userScoreBean.poleNumber.get(k) == -1 ? 0 : userScoreBean.poleNumber.get(k);
							}
							if(polePar == 0){
								setItemData(secondGroupItemView, "", nextJ, 0, j-3);
							}else{
								setItemData(secondGroupItemView, "" + polePar, nextJ, 0, j-3);
							}
							
						}  else {
							// Same par-minus-strokes keys as the front nine, read at index j-3.
							if ((userScoreBean.standardlever.get(j-3)-userScoreBean.poleNumber.get(j-3))>=2) {
								key = 1;
							} else if ((userScoreBean.standardlever.get(j-3)-userScoreBean.poleNumber.get(j-3))==1) {
								key = 2;
							} else if ((userScoreBean.standardlever.get(j-3)-userScoreBean.poleNumber.get(j-3))==0) {
								key = 3;
							} else if ((userScoreBean.standardlever.get(j-3)-userScoreBean.poleNumber.get(j-3))<0) {
								key = 4;
							}
							if(userScoreBean.poleNumber.get(j-3) == -1){
								setItemData(secondGroupItemView,"", nextJ, 0, j-3);
							}else{
								setItemData(secondGroupItemView,
										""+String.valueOf(userScoreBean.poleNumber.get(j-3)), nextJ, key, j-3);
							}
						}
					} else if(i == 3){//推杆
						secondGroupItemView.setBackgroundResource(R.color.gray3);
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "推杆", nextJ, 0, j-3);
						}  else if (nextJ == 10) {
							int pushPar = 0;
							for (int k = 9; k < 18; k++) {
								pushPar += userScoreBean.pushrod.get(k) == -1 ? 0 : userScoreBean.pushrod.get(k);
							}
							if (pushPar == 0) {
								setItemData(secondGroupItemView, "", nextJ, 0, j-3);
							} else {
								setItemData(secondGroupItemView, "" + pushPar, nextJ, 0, j-3);
							}
							
						}else{
							if(userScoreBean.pushrod.get(j-3) == -1 ){
								setItemData(secondGroupItemView, "", nextJ, 0, j-3);
							}else{
								setItemData(secondGroupItemView, "" + String.valueOf(userScoreBean.pushrod.get(j-3)), nextJ, 0, j-3);
							}
						}
					} else if(i == 4){//上球道
						if (nextJ == 0) {
							setItemData(secondGroupItemView, "上球道", nextJ, 0, j-3);
						} else if (nextJ == 10) {
							int onwaytotle = 0;
							// Fairway hits for holes 9–17, counted the same way as the front nine.
							for (int k = 9; k < 18; k++) {
								if (userScoreBean.onthefairway.get(k) == 1) {
									onwaytotle++;
								}
							}
							setItemData(secondGroupItemView, "" + onwaytotle, nextJ, 0, j-3);
						} else {
							// Same fairway keys as the front nine: 5, 6 or 7, read at index j-3.
							if (userScoreBean.onthefairway.get(j-3) == 1) {
								key = 5;
							} else if (userScoreBean.onthefairway.get(j-3) == 0) {
								key = 6;
							} else if (userScoreBean.onthefairway.get(j-3) == -1) {
								key = 7;
							}
							setItemData(secondGroupItemView, "", nextJ, key, j-3);
						}
					}
				}
			}
		}

	}
	/**修改记分  长按触发*/
	private void modifyScore(final int holeIndex){
		
		  // scoreFinish equal to 2 blocks editing with a toast saying scoring is not yet finished;
		  // every other value goes on to the confirm dialog.
		  if(score.scoreFinish == 2){
				 showToast("记分暂未完成，无法修改");
			  }else{
				  // Dialog asks the user to tap OK to correct the score; nothing changes unless
				  // the positive button is pressed.
				  DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {
						
						@Override
						public void onPositiveButtonClick(DialogInterface dialog, int which) {
							// The third argument to ScoreRecordActivity is true only when userType
							// is 1 and the scorer's key matches the current user id. Every other
							// argument, including the hole index from the long-pressed cell, is
							// the same in both branches.
							if(userScoreBean.userType == 1
									&& userScoreBean.scoreUserKey == App.app.getUserId_2()){
							 ScoreRecordActivity.start(
									 CaddieScoreDetialsFromActivityActivity.this, score.timeKey,
									 true, userScoreBean.scoreUserName, true, holeIndex,userScoreBean.isReversal, 1);					 
						  }else{
							  ScoreRecordActivity.start(
									  CaddieScoreDetialsFromActivityActivity.this, score.timeKey,
									  false, userScoreBean.scoreUserName, true, holeIndex,userScoreBean.isReversal, 1);						
						  }
							 // This screen closes once the editor starts, so returning from the
							 // editor does not land on a card that may be stale.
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
	 * index selects the column: 0 is the row label, 1–9 are hole cells and 10 is the total. Only
	 * hole cells get a long-press listener that passes holeIndex to modifyScore. Because of this,
	 * hole-name and par cells also open the editor, not just stroke cells.
	 */
	private void setItemData(View itemView, String data, int index, int key, final int holeIndex) {
		switch (index) {
		case 0:
			// Label column; key and holeIndex are ignored here.
			TextView userName = (TextView) itemView.findViewById(R.id.tv_user_name);
			userName.setText(data);
			break;
		case 1:
			TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);
			hole1.setText(data);
			// Returning true consumes the long press, so no click follows it on this cell.
			hole1.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
					return true;
				}
			});
			// Keys 1–4 pick dot drawables for the par-minus-strokes bands, and 5 and 6 pick the
			// fairway right/wrong marks. Key 0 or 7 sets no background. Every hole column from 1
			// to 9 repeats this same mapping on its own TextView.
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
			} else if (key == 6) {
				hole1.setBackgroundResource(R.drawable.wrong);
			}
			break;
		case 2:
			TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);
			hole2.setText(data);
			hole2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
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
			} else if (key == 6) {
				hole2.setBackgroundResource(R.drawable.wrong);
			}
			break;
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
			} else if (key == 6) {
				hole3.setBackgroundResource(R.drawable.wrong);
			}
			break;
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
			} else if (key == 6) {
				hole4.setBackgroundResource(R.drawable.wrong);
			}
			break;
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
			} else if (key == 6) {
				hole5.setBackgroundResource(R.drawable.wrong);
			}
			break;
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
			} else if (key == 6) {
				hole6.setBackgroundResource(R.drawable.wrong);
			}
			break;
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
			} else if (key == 6) {
				hole7.setBackgroundResource(R.drawable.wrong);
			}
			break;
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
			} else if (key == 6) {
				hole8.setBackgroundResource(R.drawable.wrong);
			}
			break;
		case 9:
			TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);
			hole9.setText(data);
			hole9.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					modifyScore(holeIndex);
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
			} else if (key == 6) {
				hole9.setBackgroundResource(R.drawable.wrong);
			}
			break;
		case 10:
			// Total column: shows the text only, with no listener and no key background.
			TextView tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;
		default:
			break;
		}
	}
}
