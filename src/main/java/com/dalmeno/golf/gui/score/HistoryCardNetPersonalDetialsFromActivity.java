/*
 * Shows one player's finished 18-hole scorecard, taken from a UserScoreBean and a Score passed in
 * the launching Intent or restored from saved state. init reads both beans, so they must be set
 * before it runs. It calls fillData to build two five-row tables, one for the first nine holes and
 * one for the second nine, with setItemData writing each cell. It then fills the header: the total
 * against par, the invitation-code row, the title, the course name, the date, the background image
 * and the tee colour. Long-pressing a hole cell goes through modifyScore, which can reopen
 * ScoreRecordActivity at that hole; click handles sharing and switching to the other card style.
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
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;

/**
 * 网络历史记录页
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.historycard_net_personal_fromactivity)
public class HistoryCardNetPersonalDetialsFromActivity extends BasicActivity {
	/** 活动名*/
	@InjectView
	private TextView tv_activity_name;
	/** ＋，,-*/
	@InjectView
	private TextView tv_number;
	/** 邀请码及用户名*/
	@InjectView
	private TextView tv_code,tv_score_name;
	/** 邀请码栏*/
	@InjectView
	private LinearLayout ll_code;
	/** 用户的比赛结果*/
	@InjectView
	private LinearLayout ll_score_user,ll_first_hole,ll_second_hole;
	/** 球场名及日期*/
	@InjectView
	private TextView tv_count_name,tv_score_date;
	/** 活动背景图*/
	@InjectView
	private RoundImage iv_count_icon;
	/** T台颜色*/
	@InjectView
	private ImageView iv_t_tai;
	/** 样式*/
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private ImageView iv_style;
	
	/**
	 * Header text of the two nine-hole tables, filled from region1 and region2 inside fillData.
	 */
	@InjectView
	private TextView tv_first_count,tv_second_count;
	
	
	/**
	 * Per-hole data read as 18-entry lists indexed 0 to 17: poleNameList, standardlever (shown in
	 * the Par row), poleNumber (-1 means no strokes entered), pushrod (-1 means none) and
	 * onthefairway (1, 0 or -1).
	 */
	private UserScoreBean userScoreBean;
    private Score score;
    /**
     * Scratch marker code handed from fillData to setItemData: 1, 2 and 3 mean strokes over, equal
     * to or under standardlever; 5, 6 and 7 mean a fairway value of 1, 0 or -1.
     */
    private int key;
	
    /**
     * Packs both beans under the same keys that onCreate and onSaveInstanceState read back.
     */
    public static void start(Context context,UserScoreBean userScoreBean,Score score){
    	Intent intent=new Intent(context,HistoryCardNetPersonalDetialsFromActivity.class);
    	intent.putExtra("userScoreBean", userScoreBean);
    	intent.putExtra("score", score);
    	context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// After the activity is recreated the saved copies take precedence over the Intent extras.
    	if(savedInstanceState!=null){
    		userScoreBean = (UserScoreBean)savedInstanceState.getParcelable("userScoreBean");
    		score=(Score)savedInstanceState.getParcelable("score");
    	}else{
    	    userScoreBean=(UserScoreBean) getIntent().getParcelableExtra("userScoreBean");
    	    score=(Score) getIntent().getParcelableExtra("score");
    	}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	 // Keeps both beans across recreation so init finds them again.
    	 outState.putParcelable("userScoreBean", userScoreBean);
    	 outState.putParcelable("score", score);
    }
    
    @InjectInit
    private void init(){
    	initTitle("记分卡");
        setRightImageSrc(R.drawable.white_share);
        // The tables are built before the header, and fillData needs userScoreBean to be already
        // set.
        fillData(ll_first_hole,ll_second_hole);

		tv_score_name.setText(userScoreBean.userName);
		
    	// Unplayed holes (poleNumber -1) count as their par, so they add nothing to the
    	// difference. Example: a par 4 played in 5 plus an unplayed par 3 gives 8 - 7, shown as
    	// "+1". Both lists must hold at least 18 entries.
    	int totlepar=0;
    	int totlestandlevel=0;
    	for (int j = 0; j <18; j++) {
    		totlepar+=userScoreBean.standardlever.get(j);
    		totlestandlevel+= (userScoreBean.poleNumber.get(j)==-1?userScoreBean.standardlever.get(j):userScoreBean.poleNumber.get(j));
		}
    	// Only a positive difference gets a "+"; zero shows "0" and a negative value keeps its own
    	// minus sign.
    	if(totlestandlevel-totlepar>0){
			tv_number.setText("+"+(totlestandlevel-totlepar));
		}else{
			tv_number.setText(""+(totlestandlevel-totlepar));
		}  
    	tv_code.setText(""+userScoreBean.invitationCode);
    	// The text is set either way, but the row is hidden when the code is null or empty.
    	if(!TextUtils.isEmpty(userScoreBean.invitationCode)){
     		ll_code.setVisibility(View.VISIBLE);
    	}else{
    		ll_code.setVisibility(View.GONE);
    	}
    	tv_activity_name.setText(score.title);
		tv_count_name.setText(score.ballName);
		// Formats createtime as year-month-day in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		tv_score_date.setText(sdf.format(score.createtime));
		
    	ImageLoadUtils.loadActivityBG(iv_count_icon, URLUtils.getActivityBackgroundImageUrl(score.srcKey));
    	
    	// Only these five exact tee strings change the colour strip; null or any other value
    	// leaves its background unchanged.
    	if(userScoreBean.tTaiwan!=null){
   	     if(userScoreBean.tTaiwan.equals("蓝T")){
   	    	iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_blue));
   	     }else if(userScoreBean.tTaiwan.equals("黑T")){
   	    	iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_black));
   	     }else if(userScoreBean.tTaiwan.equals("白T")){
   	    	iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_white));
   	     }
   	     else if(userScoreBean.tTaiwan.equals("金T")){
   	    	iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_golden));
   	     }else if(userScoreBean.tTaiwan.equals("红T")){
   	    	iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_red));
   	     }
    	}
    }
	
	 /**
	  * Bound to iv_style through the injection annotation. The share case builds the card URL from
	  * 0L, the current user id and the score's srcKey, srcType and timeKey.
	  */
	 private void click(View v) {
			switch (v.getId()) {
			case R.id.iv_second_menu_right://分享成绩
		 		ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样",URLUtils.getCardShareTargetUrl(0L,App.app.getUserId_2(), score.srcKey,score.srcType, score.timeKey), null, new ShareUtils.LogListener(this));
				break;
			case R.id.iv_style://样式
				// Opens the other card layout for the same beans and closes this one so the two
				// screens do not stack.
				HistoryCardPersonalDetailsFromActivity.start(this, userScoreBean,score);
				finish();
				break;
			}
		}
	
	
     /**
      * Row i selects the content: 0 hole names, 1 par, 2 strokes against par, 3 putts, 4 fairway.
      * Column j runs from 0 to 21. Values 0 to 10 fill the first table, with cell j and hole index
      * j-1. Values 11 to 21 fill the second table, with cell j-11 and hole index j-3. For example,
      * j=12 gives cell 1 and hole index 9 (the tenth hole), and j=20 gives cell 9 and index 17.
      * Cell 0 is the row label and cell 10 is the row total.
      */
     private void fillData(LinearLayout ll_first_hole,LinearLayout ll_second_hole ){
		for (int i = 0; i < 5; i++) {
			// Inflated with the parent for its layout params but not attached, then added
			// explicitly. Each call appends five more rows to each container.
			View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_first_hole,false);
			View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_second_hole,false);
			ll_first_hole.addView(firstGroupItemView);
			ll_second_hole.addView(secondGroupItemView);
			tv_first_count.setText(userScoreBean.region1);
			tv_second_count.setText(userScoreBean.region2);
			for (int j = 0; j < 22; j++) {
				if(j<11){
				if (i == 0) {
					if(j==0){
						// Label and total cells pass a hole index (here -1 for j=0) that
						// setItemData never uses for cells 0 and 10.
						setItemData(firstGroupItemView, "Hole", j,0,j-1);
					}else if(j==10){
						setItemData(firstGroupItemView, "OUT", j,0,j-1);
					}else{
						setItemData(firstGroupItemView, "" + userScoreBean.poleNameList.get(j - 1), j,0,j-1);
				    }
				} else if (i == 1) {
					firstGroupItemView.setBackgroundResource(R.color.green2);
					if(j==0){
						setItemData(firstGroupItemView, "Par", j,0,j-1);
					}else if(j==10){
						// Nine-hole par sum treating -1 as 0; a sum of 0 shows an empty cell.
						int totlePar=0;
			            for (int k = 0; k <9; k++) {
			            	totlePar+=(userScoreBean.standardlever.get(k)==-1?0:userScoreBean.standardlever.get(k));
						}
						setItemData(firstGroupItemView, totlePar==0?"":""+ totlePar, j,0,j-1);
					}else{
						setItemData(firstGroupItemView, userScoreBean.standardlever.get(j - 1)==-1?"":"" + String.valueOf(userScoreBean.standardlever.get(j - 1)), j,0,j-1);
					}
				} else if (i == 2) {
					if(j==0){//杆数
						setItemData(firstGroupItemView, "杆数", j,0,j-1);
					}else if(j==10){
						// totlenumber only decides whether any strokes exist; the shown total is
						// relative to par, with unplayed holes counted as par. Example: par 36
						// with only hole 1 entered as 6 on a par 4 gives 38 - 36, shown as "+2".
						int totlenumber=0;
						int totlepar=0;
						int totlestandlevel=0;
				    	for (int l = 0; l <9; l++) {
				    		totlenumber+=(userScoreBean.poleNumber.get(l)==-1?0:userScoreBean.poleNumber.get(l));
				    		totlestandlevel+=(userScoreBean.poleNumber.get(l)==-1?userScoreBean.standardlever.get(l):userScoreBean.poleNumber.get(l));
				    		totlepar+=userScoreBean.standardlever.get(l);
						}
				    	if(totlenumber==0){
				    		setItemData(firstGroupItemView, "", j,0,j-1);
				    	}
				    	else if(totlestandlevel-totlepar>0){
							setItemData(firstGroupItemView, "+"+(totlestandlevel-totlepar), j,0,j-1);
						}else{
							setItemData(firstGroupItemView, ""+(totlestandlevel-totlepar), j,0,j-1);
						} 
				    	
					}else{
						// The cell shows the size of the difference, and key picks its marker.
						// Example: 3 strokes on a par 4 gives key 3 and text "1"; 4 on a par 4
						// gives key 2 and "0".
						if(userScoreBean.poleNumber.get(j - 1)-userScoreBean.standardlever.get(j - 1)>0){
							  key=1;
					    }else if(userScoreBean.poleNumber.get(j - 1)-userScoreBean.standardlever.get(j - 1)==0){
						      key=2;
					    }else{
					    	  key=3;
					    }
						// For an unplayed hole the computed key is ignored: the text is empty and
						// 0 is passed, so no marker is drawn.
						if( userScoreBean.poleNumber.get(j - 1)==-1){
							setItemData(firstGroupItemView, "", j,0,j-1);
						}else{
							setItemData(firstGroupItemView,Math.abs(userScoreBean.poleNumber.get(j - 1)-userScoreBean.standardlever.get(j - 1))+"", j,key,j-1);
						}
					}
				} else if (i == 3) {
					firstGroupItemView.setBackgroundResource(R.color.gray3);
					if(j==0){
						setItemData(firstGroupItemView, "推杆", j,0,j-1);
					}else if(j==10){
						// Putts total over holes 1 to 9, with -1 counted as 0 and an empty cell
						// when the sum is 0.
						int pushPar=0;
						for (int k = 0; k <9; k++) {
							pushPar+=(userScoreBean.pushrod.get(k)==-1?0:userScoreBean.pushrod.get(k));
						}
						if(pushPar==0){
							setItemData(firstGroupItemView, "", j,0,j-1);
						}else{
							setItemData(firstGroupItemView, "" + pushPar, j,0,j-1);
						}
					}else{
						if(userScoreBean.pushrod.get(j - 1)==-1){
							setItemData(firstGroupItemView, "", j,0,j-1);
						}else{
							setItemData(firstGroupItemView, "" + String.valueOf(userScoreBean.pushrod.get(j - 1)), j,0,j-1);
						}
					}
				} else if (i == 4) {
					if(j==0){
						setItemData(firstGroupItemView, "上球道", j,0,j-1);
					}else if(j==10){
						// Counts holes whose fairway value is exactly 1.
						int onwaytotle=0;
						for (int k = 0; k <9; k++) {
							if(userScoreBean.onthefairway.get(k)==1){
								onwaytotle++;
							}
						}
						setItemData(firstGroupItemView, "" + onwaytotle, j,0,j-1);
					}else{
						// Fairway cells carry no text; only the key-driven background tells the
						// value apart.
						if(userScoreBean.onthefairway.get(j - 1)==1){
							key=5;
						}else if(userScoreBean.onthefairway.get(j - 1)==0){
							key=6;
						}else  if(userScoreBean.onthefairway.get(j - 1)==-1){
							key=7;
						}
						setItemData(firstGroupItemView, "", j,key,j-1);
					}
				}
			} else {
				// Maps the combined column onto cell 0 to 10 of the second table, while j-3 gives
				// hole indices 8 to 18, of which 9 to 17 are real holes.
				int nextJ = j - 11;
				if (i == 0) {
					if(nextJ==0){
						setItemData(secondGroupItemView, "Hole", nextJ,0,j-3);
					}else if(nextJ==10){
						setItemData(secondGroupItemView, "IN", nextJ,0,j-3);
					}else{
						setItemData(secondGroupItemView, "" + userScoreBean.poleNameList.get(j - 3), nextJ,0,j-3);
					}
				} else if (i == 1) {
					secondGroupItemView.setBackgroundResource(R.color.green2);
					if(nextJ==0){
						setItemData(secondGroupItemView, "Par", nextJ,0,j-3);
					}else if(nextJ==10){
						int totlePar=0;
			            for (int k = 9; k <18; k++) {
			            	totlePar+=(userScoreBean.standardlever.get(k)==-1?0:userScoreBean.standardlever.get(k));
						}
						setItemData(secondGroupItemView, totlePar==0?"":""+ totlePar, nextJ,0,j-3);
					}else{
						setItemData(secondGroupItemView, userScoreBean.standardlever.get(j - 3)==-1?"":"" + String.valueOf(userScoreBean.standardlever.get(j - 3)), nextJ,0,j-3);
					}
				} else if (i == 2) {
					if(nextJ==0){//杆数
						setItemData(secondGroupItemView, "杆数", nextJ,0,j-3);
					}else if(nextJ==10){
						// Same rule as the first nine, over list entries 9 to 17.
						int pushPar=0;
						int totlepar=0;
						int totlestandlevel=0;
						for (int k = 9; k <18; k++) {
							pushPar+=(userScoreBean.poleNumber.get(k)==-1?0:userScoreBean.poleNumber.get(k));
							totlestandlevel+=(userScoreBean.poleNumber.get(k)==-1?userScoreBean.standardlever.get(k):userScoreBean.poleNumber.get(k));
							totlepar+=userScoreBean.standardlever.get(k);
					    }
						if(pushPar==0){
				    		setItemData(secondGroupItemView, "", nextJ,0,j-3);
				    	}else if(totlestandlevel-totlepar>0){
							setItemData(secondGroupItemView, "+"+(totlestandlevel-totlepar), nextJ,0,j-3);
						}else{
							setItemData(secondGroupItemView, ""+(totlestandlevel-totlepar), nextJ,0,j-3);
						} 
					}else{
						// Same marker and absolute-difference rule as the first table, using hole
						// index j-3.
						if(userScoreBean.poleNumber.get(j - 3)-userScoreBean.standardlever.get(j - 3)>0){
							  key=1;
					      }else if(userScoreBean.poleNumber.get(j - 3)-userScoreBean.standardlever.get(j - 3)==0){
						      key=2;
					      }else{
					    	  key=3;
					      }
						if( userScoreBean.poleNumber.get(j - 3)==-1){
							setItemData(secondGroupItemView, "", nextJ,0,j-3);
						}else{
						      setItemData(secondGroupItemView,Math.abs(userScoreBean.poleNumber.get(j - 3)-userScoreBean.standardlever.get(j - 3))+"", nextJ,key,j-3);
						}
					}
				} else if (i == 3) {
					secondGroupItemView.setBackgroundResource(R.color.gray3);
					if(nextJ==0){
						setItemData(secondGroupItemView, "推杆", nextJ,0,j-3);
					}else if(nextJ==10){
						int pushPar=0;
						// Putts total over holes 10 to 18.
						for (int k = 9; k <18; k++) {
							pushPar+=(userScoreBean.pushrod.get(k)==-1?0:userScoreBean.pushrod.get(k));
						}
						if(pushPar==0){
							setItemData(secondGroupItemView, "", nextJ,0,j-3);
						}else{
							setItemData(secondGroupItemView, "" + pushPar, nextJ,0,j-3);
						}
					}else{
						if(userScoreBean.pushrod.get(j - 3)==-1){
							setItemData(secondGroupItemView, "", nextJ,0,j-3);
						}else{
							setItemData(secondGroupItemView, "" + String.valueOf(userScoreBean.pushrod.get(j - 3)), nextJ,0,j-3);
						}
					}
				} else if (i == 4) {
					if(nextJ==0){
						setItemData(secondGroupItemView, "上球道", nextJ,0,j-3);
					}else if(nextJ==10){
						int onwaytotle=0;
						// Fairway count over holes 10 to 18.
						for (int k = 9; k <18; k++) {
							if(userScoreBean.onthefairway.get(k)==1){
								onwaytotle++;
							}
						}
						setItemData(secondGroupItemView, "" + onwaytotle, nextJ,0,j-3);
					}else{
						if(userScoreBean.onthefairway.get(j - 3)==1){
							key=5;
						}else if(userScoreBean.onthefairway.get(j - 3)==0){
							key=6;
						}else if(userScoreBean.onthefairway.get(j - 3)==-1){
							key=7;
						}
						setItemData(secondGroupItemView, "", nextJ,key,j-3);
					}
				}
			}
			}
		}
	}
     
     
     /**
      * 修改成绩
      */
      private void modifyScore(final int holeIndex) {
	    	// A scoreFinish value of 2 blocks editing with a toast; any other value goes on to ask
	    	// for confirmation.
	    	if(score.scoreFinish==2){
	    		showToast("记分暂未完成，无法修改");
	    	}else{
	    	DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {
				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					// When userType is 1 and scoreUserKey matches the current user id, the record
					// screen is opened with true and the score's userName; otherwise it gets false
					// and null. Both calls pass the long-pressed hole index, isReversal and
					// MODE_POOR_BAR.
					if (userScoreBean.userType == 1 && userScoreBean.scoreUserKey == App.app.getUserId_2()) {//本人既是被记分人，分享进来的身份为记分人
						ScoreRecordActivity.start(HistoryCardNetPersonalDetialsFromActivity.this, score.timeKey, true, score.userName, true,holeIndex, userScoreBean.isReversal,ScoreRecordActivity.MODE_POOR_BAR);
					} else {//记分人本人
						ScoreRecordActivity.start(HistoryCardNetPersonalDetialsFromActivity.this, score.timeKey, false, null,true, holeIndex,userScoreBean.isReversal,ScoreRecordActivity.MODE_POOR_BAR);
					}
					// This card is closed so that going back does not return to data that is about
					// to change.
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
		 * index picks the cell by view id: 0 is the label, 1 to 9 are hole cells and 10 is the
		 * total. Only hole cells get a long-press that opens modifyScore for holeIndex, and this
		 * includes the hole-name and par rows. key values 0, 4 and 7 leave the background
		 * unchanged.
		 */
		private void setItemData(View v, String data, int index,final int key,final int holeIndex) {
			switch (index) {
			case 0:
				TextView tv_userName = (TextView) v.findViewById(R.id.tv_user_name);
				tv_userName.setText(data);
				break;
			case 1:
				TextView tv_hole1 = (TextView) v.findViewById(R.id.tv_hole1);
				tv_hole1.setText(data);
				tv_hole1.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						modifyScore(holeIndex);
						// Returning true consumes the long press so no click fires after it.
						return true;
					}
				});
				// Codes 1, 2 and 3 give red, grey and blue dots for over, equal and under; codes 5
				// and 6 give the right and wrong marks.
				if(key == 1) {
                      tv_hole1.setBackgroundResource(R.drawable.bigdot_red);
     			} else if(key == 2){
    				 tv_hole1.setBackgroundResource(R.drawable.bigdot_gary);
    			}else if(key == 3){
    				 tv_hole1.setBackgroundResource(R.drawable.bigdot_blue);
    			}else if(key == 5){//对
     				 tv_hole1.setBackgroundResource(R.drawable.right);
     			}else if(key == 6){//错
      				 tv_hole1.setBackgroundResource(R.drawable.wrong);
      			}
				break;
			// Cases 2 to 9 repeat case 1 for the next column's view id.
			case 2:
				TextView tv_hole2 = (TextView) v.findViewById(R.id.tv_hole2);
				tv_hole2.setText(data);
				tv_hole2.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						modifyScore(holeIndex);
						return true;
					}
				});
				if(key == 1) {
	                  tv_hole2.setBackgroundResource(R.drawable.bigdot_red);
	 			} else if(key == 2){
					 tv_hole2.setBackgroundResource(R.drawable.bigdot_gary);
				}else if(key == 3){
					 tv_hole2.setBackgroundResource(R.drawable.bigdot_blue);
				}else if(key == 5){//对
 					 tv_hole2.setBackgroundResource(R.drawable.right);
 			    }else if(key == 6){//错
  				 tv_hole2.setBackgroundResource(R.drawable.wrong);
  			    }
				break;
			case 3:
				TextView tv_hole3 = (TextView) v.findViewById(R.id.tv_hole3);
				tv_hole3.setText(data);
				tv_hole3.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						modifyScore(holeIndex);
						return true;
					}
				});
				if(key == 1) {
	                  tv_hole3.setBackgroundResource(R.drawable.bigdot_red);
	 			} else if(key == 2){
					 tv_hole3.setBackgroundResource(R.drawable.bigdot_gary);
				}else if(key == 3){
					 tv_hole3.setBackgroundResource(R.drawable.bigdot_blue);
				}else if(key == 5){//对
 					 tv_hole3.setBackgroundResource(R.drawable.right);
 				}else if(key == 6){//错
   				 tv_hole3.setBackgroundResource(R.drawable.wrong);
   			    }
				break;
			case 4:
				TextView tv_hole4 = (TextView) v.findViewById(R.id.tv_hole4);
				tv_hole4.setText(data);
				tv_hole4.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						modifyScore(holeIndex);
						return true;
					}
				});
				if(key == 1) {
					tv_hole4.setBackgroundResource(R.drawable.bigdot_red);
				} else if(key == 2){
					 tv_hole4.setBackgroundResource(R.drawable.bigdot_gary);
				}else if(key == 3){
					 tv_hole4.setBackgroundResource(R.drawable.bigdot_blue);
				}else if(key == 5){//对
				     tv_hole4.setBackgroundResource(R.drawable.right);
				}else if(key == 6){//错
       				 tv_hole4.setBackgroundResource(R.drawable.wrong);
       			}
				break;
			case 5:
				TextView tv_hole5 = (TextView) v.findViewById(R.id.tv_hole5);
				tv_hole5.setText(data);
				tv_hole5.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						modifyScore(holeIndex);
						return true;
					}
				});
				if(key == 1) {
					tv_hole5.setBackgroundResource(R.drawable.bigdot_red);
				} else if(key == 2){
					 tv_hole5.setBackgroundResource(R.drawable.bigdot_gary);
				}else if(key == 3){
					 tv_hole5.setBackgroundResource(R.drawable.bigdot_blue);
				}else if(key == 5){//对
      				 tv_hole5.setBackgroundResource(R.drawable.right);
 				}else if(key == 6){//错
     				 tv_hole5.setBackgroundResource(R.drawable.wrong);
   			    }
				break;
			case 6:
				TextView tv_hole6 = (TextView) v.findViewById(R.id.tv_hole6);
				tv_hole6.setText(data);
				tv_hole6.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						modifyScore(holeIndex);
						return true;
					}
				});
				if(key == 1) {
					tv_hole6.setBackgroundResource(R.drawable.bigdot_red);
				} else if(key == 2){
					tv_hole6.setBackgroundResource(R.drawable.bigdot_gary);
				}else if(key == 3){
					tv_hole6.setBackgroundResource(R.drawable.bigdot_blue);
				}
				else if(key == 5){//对
				     tv_hole6.setBackgroundResource(R.drawable.right);
				}else if(key == 6){//错
       				 tv_hole6.setBackgroundResource(R.drawable.wrong);
       			}
				break;
			case 7:
				TextView tv_hole7 = (TextView) v.findViewById(R.id.tv_hole7);
				tv_hole7.setText(data);
				tv_hole7.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						modifyScore(holeIndex);
						return true;
					}
				});
				if(key == 1) {
					tv_hole7.setBackgroundResource(R.drawable.bigdot_red);
				} else if(key == 2){
					 tv_hole7.setBackgroundResource(R.drawable.bigdot_gary);
				}else if(key == 3){
					 tv_hole7.setBackgroundResource(R.drawable.bigdot_blue);
				}else if(key == 5){//对
     				 tv_hole7.setBackgroundResource(R.drawable.right);
				}else if(key == 6){//错
    				 tv_hole7.setBackgroundResource(R.drawable.wrong);
  			    }
				break;
			case 8:
				TextView tv_hole8 = (TextView) v.findViewById(R.id.tv_hole8);
				tv_hole8.setText(data);
				tv_hole8.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						modifyScore(holeIndex);
						return true;
					}
				});
				if(key == 1) {
					tv_hole8.setBackgroundResource(R.drawable.bigdot_red);
				} else if(key == 2){
					 tv_hole8.setBackgroundResource(R.drawable.bigdot_gary);
				}else if(key == 3){
					 tv_hole8.setBackgroundResource(R.drawable.bigdot_blue);
				}else if(key == 5){//对
    				 tv_hole8.setBackgroundResource(R.drawable.right);
				}else if(key == 6){//错
   				 tv_hole8.setBackgroundResource(R.drawable.wrong);
 			    }
				break;
			case 9:
				TextView tv_hole9 = (TextView) v.findViewById(R.id.tv_hole9);
				tv_hole9.setText(data);
				tv_hole9.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						modifyScore(holeIndex);
						return true;
					}
				});
				if(key == 1) {
					tv_hole9.setBackgroundResource(R.drawable.bigdot_red);
				} else if(key == 2){
					tv_hole9.setBackgroundResource(R.drawable.bigdot_gary);
				}else if(key == 3){
					tv_hole9.setBackgroundResource(R.drawable.bigdot_blue);
				}else if(key == 5){//对
      				 tv_hole9.setBackgroundResource(R.drawable.right);
 				}else if(key == 6){//错
    				 tv_hole9.setBackgroundResource(R.drawable.wrong);
  			    }
				break;
			// The total cell gets neither a long-press nor a marker, so key and holeIndex are
			// ignored here.
			case 10:
				TextView tv_totle = (TextView) v.findViewById(R.id.tv_totle);
				tv_totle.setText(data);
				break;
			}

		}
}
