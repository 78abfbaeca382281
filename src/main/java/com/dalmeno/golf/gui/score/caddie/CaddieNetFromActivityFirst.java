/*
 * Shows one activity's historical scorecard, identified by a timeKey passed in through start() and
 * kept across recreation in onSaveInstanceState. The injected init() sets the title and the share
 * icon, then getData() asks ScoreAPI for the card; its success callback fills the header and calls
 * fillData() and getStatisticalData() to build the rows. fillData() lays out a front-nine and a
 * back-nine grid: a Hole row and a Par row, then one row per player. setItemData() fills each cell
 * and attaches its click handlers, which open CaddieNetFromActivitySecond or, on a long press,
 * modifyScore(). Those handlers read the score and userScoreBean fields that the load stored.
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
 * 球童网（活动入口）页面一
 */
@InjectLayer(value = R.layout.caddie_net_activity_first, parent = R.id.common)
public class CaddieNetFromActivityFirst extends BasicActivity {
	/**
	 * The binder routes taps on this view to click(); the share case in click() is keyed on the
	 * title bar's right view id.
	 */
	@InjectView(binders = @InjectBinder(method = "click", listeners = OnClick.class))
	private ImageView iv_style;
	@InjectView
	private RoundImage iv_count_icon;
	@InjectView
	private TextView tv_count_name, tv_first_count, tv_second_count, tv_score_date;
	@InjectView
	private TextView tv_activity_name;
	@InjectView
	private TextView tv_caddie;
	@InjectView
	private LinearLayout ll_first_hole, ll_second_hole, ll_score_user;

	/**
	 * Number of header rows (Hole and Par) drawn above the player rows; a grid row i shows player
	 * i - DEFAULT_ROW_NUM.
	 */
	private static final int DEFAULT_ROW_NUM = 2;
	
	/**
	 * Player list from the last successful load; cell click handlers index into it with the player
	 * index baked into each cell.
	 */
	private List<UserScoreBean> userScoreBean;
	/**
	 * Identifies the scorecard to load; it is passed to the API, the share URL and the record
	 * screen.
	 */
	private long timeKey;
	/**
	 * Card header from the server; it is null until a load succeeds, so sharing and score
	 * correction check it first.
	 */
	private Score score;

	/**
	 * Only the timeKey travels in the intent; everything else is fetched again by getData().
	 */
	public static void start(Context context, long timeKey) {
		Intent intent = new Intent(context, CaddieNetFromActivityFirst.class);
		intent.putExtra("timeKey", timeKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state takes priority over the launching intent; when neither has the extra,
		// timeKey becomes 0.
		if (savedInstanceState != null) {
			timeKey = savedInstanceState.getLong("timeKey");
		} else {
			timeKey = getIntent().getLongExtra("timeKey", 0);
		}
	}

	@InjectInit
	private void init() {
		// Runs after view injection, so the injected TextViews and LinearLayouts can be filled by
		// the load that getData() starts.
		initTitle("历史记分卡");
		setRightImageSrc(R.drawable.white_share);
		getData();
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.iv_style:
			// Opens the other card style for the same timeKey and closes this one, so Back does
			// not return to this screen.
			ScoreRecordForActivityActivity.start(this, timeKey);
			finish();
			break;
		case R.id.iv_second_menu_right:
			// The share URL needs srcKey and srcType from the loaded card, so sharing does nothing
			// before the load finishes.
			if (score == null) break;
			ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样",
					URLUtils.getHistoryCardShareTargetUrl(0, App.app.getUserId_2(),score.srcKey, score.srcType,  timeKey), "", new ShareUtils.LogListener(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("timeKey", timeKey);
	}

	private void getData() {
		// The asynchronous request uses the current user id and timeKey; the views are filled only
		// in the callback, and a failed pack shows the server's message instead.
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.getOperationScoreList(App.app.getUserId_2(), timeKey,
				new PrintMessageCallback<ScoreListResponse>(this) {
					@Override
					public void onSuccess(ScoreListResponse result) {
						// The header and the player list are checked separately, so a card with no
						// players still shows its title, course and date before the "no data"
						// toast.
						if (result.isPackSuccess()) {
							if(result.getScore()!=null){
								// Stored for later use by the share action, modifyScore() and the
								// second-page launches from the cells.
								score=result.getScore();
								tv_activity_name.setText(result.getScore().title);
								tv_count_name.setText(result.getScore().ballName);
								// createtime is formatted as year.month.day with dots, for example
								// 2019.03.07.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
								tv_score_date.setText(sdf.format(result.getScore().createtime));
								ImageLoadUtils.loadActivityBG(iv_count_icon, URLUtils.getActivityBackgroundImageUrl(result.getScore().srcKey));
							}
							// A null list and an empty list both take the toast path, so
							// fillData() never runs with zero players.
							if(result.getList()!=null && !result.getList().isEmpty()){
								userScoreBean=result.getList();
								// 球童
								tv_caddie.setText(userScoreBean.get(0).scoreUserName);
								fillData(ll_first_hole,ll_second_hole, userScoreBean);
								getStatisticalData(ll_score_user,userScoreBean);
							}else{
								showToast("暂无数据");
							}
						} else {
							showToast(result.getPackResultMsg());
						}
					}
				});
	}

	/**
	 * 记分情况
	 * 
	 * @param ll_first_hole
	 * @param ll_second_hole
	 * @param userScoreBean
	 */
	private int key;
	/**
	 * Builds userScoreBean.size() + 2 rows in each grid; for example, 3 players give 5 rows (Hole,
	 * Par, then players 0 to 2). Each row inflates one item into each container and walks 22
	 * columns: j 0 to 10 fill the front grid and j 11 to 21 fill the back grid. Every player's
	 * poleNumber and standardlever, and player 0's poleNameList, must hold at least 18 entries. A
	 * value of -1 means an unrecorded stroke or an unknown par.
	 */
	private void fillData(final LinearLayout ll_first_hole,final LinearLayout ll_second_hole,
			final List<UserScoreBean> userScoreBean) {
		// 共9个球洞，每个球洞包括 人名 杆dao标准杆 人杆 差距
		for (int i = 0, rowCount = userScoreBean.size()+ DEFAULT_ROW_NUM; i < rowCount; i++) {
			// Rows are appended, so calling this again would add a second set of rows beneath the
			// first.
			final View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1,ll_first_hole, false);
			final View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item1,ll_second_hole, false);
			ll_first_hole.addView(firstGroupItemView);
			ll_second_hole.addView(secondGroupItemView);
			// The two header rows have no player of their own, so they borrow player 0's data (the
			// index is clamped to 0). That is where the hole names and pars are read from.
			final UserScoreBean userScoreData= userScoreBean.get(i-DEFAULT_ROW_NUM<0?0:i-DEFAULT_ROW_NUM);
			// Every row overwrites these two labels, so the last player's region1 and region2 are
			// the values that stay on screen.
			tv_first_count.setText(userScoreData.region1);
			tv_second_count.setText(userScoreData.region2);
			// Columns 0 to 10 of each grid are the label, holes 1 to 9 and the total. The
			// holeIndex argument is the 0-based hole (j - 1 in front); -1 marks a non-hole column.
			for(int j=0;j<22;j++){
				if(j<11){
					if(i==0){
						if(j==0){
							setItemData(firstGroupItemView, "Hole", j,0,j-1,-1);
						}else if(j==10){
							setItemData(firstGroupItemView, "OUT", j,0,j-1,-1);
						}else{
							// Front hole names come from entries 0 to 8 of poleNameList.
							setItemData(firstGroupItemView, ""+ userScoreData.poleNameList.get(j-1), j,0,j-1,-1);
						}
					}else if(i==1){
						firstGroupItemView.setBackgroundResource(R.color.green2);
						if(j==0){
							setItemData(firstGroupItemView, "Par", j,0,j-1,-1);
						}else if(j==10){
							// Par entries of -1 are skipped, and a zero total is shown as blank
							// rather than "0".
							int totlePar=0;
							for(int k=0;k<9;k++){
								totlePar+= userScoreData.standardlever.get(k)==-1?0:userScoreData.standardlever.get(k);
							}
							setItemData(firstGroupItemView, (totlePar==0?"":(""+ totlePar)), j,0,j-1,-1);
						}else{
							setItemData(firstGroupItemView, (userScoreData.standardlever.get(j-1)==-1?"":(""+ (String.valueOf( userScoreData.standardlever.get(j-1))))), j,0,j-1,-1);
						}
					}else{
						if(j<10){
							// A tap anywhere on a player row opens that player's detail page. The
							// same listener is reassigned for each column, which has no further
							// effect.
							firstGroupItemView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreData,score);
									
								}
							});
							// Rows 3, 5, and so on (the 2nd, 4th, ... players) get a gray
							// background, giving alternate player rows a stripe.
							if(i%2==1){
								firstGroupItemView.setBackgroundResource(R.color.gray3);
							}
							if(j==0){
								// Column 0 of a player row shows the name and passes the 0-based
								// player index, which the cell handlers use.
								setItemData(firstGroupItemView, userScoreData.userName, j,0,j-1,i-DEFAULT_ROW_NUM);
								ImageView imageView=(ImageView) firstGroupItemView.findViewById(R.id.iv_t_tai);
								// The tee marker is made visible for every player. Its background
								// is set only when tTaiwan matches one of the five tee labels
								// (blue, black, white, gold or red); otherwise it keeps its layout
								// default.
								imageView.setVisibility(View.VISIBLE);
								if(userScoreData.tTaiwan!=null){
									if(userScoreData.tTaiwan.equals("蓝T")){
										imageView.setBackgroundColor(getResources().getColor(R.color.t_blue));
									}else if(userScoreData.tTaiwan.equals("黑T")){
										imageView.setBackgroundColor(getResources().getColor(R.color.t_black));
									}else if(userScoreData.tTaiwan.equals("白T")){
										imageView.setBackgroundColor(getResources().getColor(R.color.t_white));
									}else if(userScoreData.tTaiwan.equals("金T")){
										imageView.setBackgroundColor(getResources().getColor(R.color.t_golden));
									}else if(userScoreData.tTaiwan.equals("红T")){
										imageView.setBackgroundColor(getResources().getColor(R.color.t_red));
									}
								}
							}else{
								// The key chooses the dot drawn by setItemData(): 1 is over par
								// (red), 2 is par (gray), 3 is under par (blue). The cell text is
								// the absolute difference, so strokes 6 on par 4 show "2" on red
								// and strokes 3 on par 4 show "1" on blue.
								if(userScoreData.poleNumber.get(j-1)-userScoreData.standardlever.get(j-1)>0){
									key=1;
								}else if(userScoreData.poleNumber.get(j-1)-userScoreData.standardlever.get(j-1)==0){
									key=2;
								}else{
									key=3;
								}
								// An unrecorded stroke (-1) shows a blank cell and passes key 0,
								// so no dot is drawn even though key was computed.
								if(userScoreData.poleNumber.get(j-1)==-1){
									setItemData(firstGroupItemView, "", j,0,j-1,i-DEFAULT_ROW_NUM);
								}else{
									setItemData(firstGroupItemView, ""+Math.abs(userScoreData.poleNumber.get(j-1)-userScoreData.standardlever.get(j-1)), j,key,j-1,i-DEFAULT_ROW_NUM);
								}
							}
						}else if(j==10){
							// An unplayed hole adds its par to totlestandlevel, so it counts as
							// even. For example, strokes 5, 4 and -1 on pars 4, 4, 4 give 13 - 12
							// = "+1". If no stroke is recorded at all, the cell is blank.
							int totlenumber = 0,totlepar=0,totlestandlevel=0;
							for(int l=0;l<9;l++){
								totlenumber += userScoreData.poleNumber.get(l)==-1?0:userScoreData.poleNumber.get(l);
								totlestandlevel+=userScoreData.poleNumber.get(l)==-1?userScoreData.standardlever.get(l):userScoreData.poleNumber.get(l);
								totlepar+=userScoreData.standardlever.get(l);
							}
							if(totlenumber==0){
								setItemData(firstGroupItemView, "", j,0,j-1,i-DEFAULT_ROW_NUM);
							}else if(totlestandlevel-totlepar>0){
								setItemData(firstGroupItemView, ("+"+(totlestandlevel-totlepar)), j,0,j-1,i-DEFAULT_ROW_NUM);
							}else{
								setItemData(firstGroupItemView, (""+(totlestandlevel-totlepar)), j,0,j-1,i-DEFAULT_ROW_NUM);
							}
						}
					}
				}else{
					// Maps the back grid's columns onto data indexes 9 to 17 (j - 3). For example,
					// j = 12 gives nextJ = 1, which is data index 9 (hole 10), and j = 21 gives
					// nextJ = 10, the IN total.
					int nextJ=j-11;
					if(i==0){
						if(nextJ==0){
							setItemData(secondGroupItemView, "Hole", nextJ,0,j-3,-1);
						}else if(nextJ==10){
							setItemData(secondGroupItemView, "IN", nextJ,0,j-3,-1);
						}else{
							setItemData(secondGroupItemView, ""+ userScoreData.poleNameList.get(j-3), nextJ,0,j-3,-1);
						}
					}else if(i==1){
						secondGroupItemView.setBackgroundResource(R.color.green2);
						if(nextJ==0){
							setItemData(secondGroupItemView, "Par", nextJ,0,j-3,-1);
						}else if(nextJ==10){
							int totlePar=0;
							// The back-nine par total uses entries 9 to 17, with the same -1 skip
							// and blank-on-zero rules as OUT.
							for(int k=9;k<18;k++){
								totlePar+= userScoreData.standardlever.get(k)==-1?0:userScoreData.standardlever.get(k);
							}
							if(totlePar==0){
								setItemData(secondGroupItemView,"", nextJ,0,j-3,-1);
							}else{
								setItemData(secondGroupItemView, (""+ totlePar), nextJ,0,j-3,-1);
							}
						}else{
							setItemData(secondGroupItemView, (userScoreData.standardlever.get(j-3)==-1?"":(""+ (String.valueOf( userScoreData.standardlever.get(j-3))))), nextJ,0,j-3,-1);
						}
					}else {
						
						secondGroupItemView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreData,score);
							}
						});
						
						if(i%2==1){
							secondGroupItemView.setBackgroundResource(R.color.gray3);
						}
						if(nextJ==0){
							setItemData(secondGroupItemView, userScoreData.userName, nextJ,0,j-3,i-DEFAULT_ROW_NUM);
							ImageView imageView=(ImageView) secondGroupItemView.findViewById(R.id.iv_t_tai);
							imageView.setVisibility(View.VISIBLE);
							if(userScoreData.tTaiwan!=null){
								if(userScoreData.tTaiwan.equals("蓝T")){
									imageView.setBackgroundColor(getResources().getColor(R.color.t_blue));
								}else if(userScoreData.tTaiwan.equals("黑T")){
									imageView.setBackgroundColor(getResources().getColor(R.color.t_black));
								}else if(userScoreData.tTaiwan.equals("白T")){
									imageView.setBackgroundColor(getResources().getColor(R.color.t_white));
								}else if(userScoreData.tTaiwan.equals("金T")){
									imageView.setBackgroundColor(getResources().getColor(R.color.t_golden));
								}else if(userScoreData.tTaiwan.equals("红T")){
									imageView.setBackgroundColor(getResources().getColor(R.color.t_red));
								}
							}
						}else if(nextJ==10){
							// Same to-par total as the front grid, over holes 10 to 18. pushPar is
							// the raw stroke sum and only decides whether the cell is blank.
							int pushPar=0,totlepar=0,totlestandlevel=0;
							for(int k=9;k<18;k++){
								pushPar +=userScoreData.poleNumber.get(k)==-1?0:userScoreData.poleNumber.get(k);
								totlestandlevel+=userScoreData.poleNumber.get(k)==-1?userScoreData.standardlever.get(k):userScoreData.poleNumber.get(k);
								totlepar+=userScoreData.standardlever.get(k);
							}
							if(pushPar==0){
								setItemData(secondGroupItemView, "", nextJ,0,j-3,i-DEFAULT_ROW_NUM);
							}else if(totlestandlevel-totlepar>0){
								setItemData(secondGroupItemView, ("+"+(totlestandlevel-totlepar)), nextJ,0,j-3,i-DEFAULT_ROW_NUM);
							}else{
								setItemData(secondGroupItemView, (""+(totlestandlevel-totlepar)), nextJ,0,j-3,i-DEFAULT_ROW_NUM);
							}
						}else{
							if(userScoreData.poleNumber.get(j-3)-userScoreData.standardlever.get(j-3)>0){
								key=1;
							}else if(userScoreData.poleNumber.get(j-3)-userScoreData.standardlever.get(j-3)==0){
								key=2;
							}else {
								key=3;
							}
							if(userScoreData.poleNumber.get(j-3)==-1){
								setItemData(secondGroupItemView, "", nextJ,0,j-3,i-DEFAULT_ROW_NUM);
							}else{
								setItemData(secondGroupItemView, ""+Math.abs(userScoreData.poleNumber.get(j-3)-userScoreData.standardlever.get(j-3)), nextJ,key,j-3,i-DEFAULT_ROW_NUM);
							}
						}
					}
				}
			}
		}

	}
	
	/**
	 * 统计
	 * @param userScoreBean
	 */
	private void getStatisticalData(final LinearLayout ll_score_user,final List<UserScoreBean> userScoreBean) {

		// Adds one summary row per player, holding the name and an 18-hole to-par figure. It uses
		// the same rule as the OUT and IN cells, except that the result is shown even when no
		// stroke is recorded (as "0" if all pars are known).
		for (int i = 0 ; i < userScoreBean.size(); i++) {
			final View scoreUserItem = LayoutInflater.from(this).inflate(R.layout.score_user_item,ll_score_user, false);
			ll_score_user.addView(scoreUserItem);
			TextView userName=(TextView) scoreUserItem.findViewById(R.id.tv_username);
			TextView tv_totlenum=(TextView) scoreUserItem.findViewById(R.id.tv_totlenum);
			userName.setText(userScoreBean.get(i).userName);
			UserScoreBean bean= userScoreBean.get(i-DEFAULT_ROW_NUM<0?0:i-DEFAULT_ROW_NUM);
			int totlepar=0,totlenum=0,totlestandlevel=0;
			for(int j=0;j<18;j++){
				totlepar+=userScoreBean.get(i).standardlever.get(j);
				totlenum+=userScoreBean.get(i).poleNumber.get(j)==-1?0:userScoreBean.get(i).poleNumber.get(j);
				totlestandlevel+=userScoreBean.get(i).poleNumber.get(j)==-1?userScoreBean.get(i).standardlever.get(j):userScoreBean.get(i).poleNumber.get(j);
			}
			// Positive results get an explicit "+"; zero and negative values print as plain
			// integers such as "0" or "-3".
			if(totlestandlevel-totlepar>0){
				tv_totlenum.setText(("+"+(totlestandlevel-totlepar)));
			}else{
				tv_totlenum.setText((""+(totlestandlevel-totlepar)));
			}
			
		}
	}

	/**
	 * holeIndex is the 0-based hole (0 to 17) and i is the player's index in userScoreBean; both
	 * come from the long-pressed cell. Correction is refused while no card is loaded or when
	 * scoreFinish is 2.
	 */
	private void modifyScore(final int holeIndex,final int i) {
		if (score == null || score.scoreFinish == 2) {
			showToast("记分暂未完成，无法修改");
			return;
		}
		DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示",
				"点击 “确定” 修正成绩", new DialogUtil.TipAlertDialogCallBack() {

					@Override
					public void onPositiveButtonClick(DialogInterface dialog,
							int which) {
						UserScoreBean itemData = userScoreBean.get(i);
						// If the chosen player is of userType 1 and is the current user, the
						// record screen opens with that player's name and a true flag; otherwise
						// it opens with false and no name. Both paths pass the hole and
						// isReversal.
						if (itemData.userType == 1
								&& itemData.scoreUserKey == App.app
										.getUserId_2()) {
							ScoreRecordActivity.start(
									CaddieNetFromActivityFirst.this,
									score.timeKey, true, itemData.userName,
									true, holeIndex, itemData.isReversal, 0);
						} else {
							ScoreRecordActivity.start(
									CaddieNetFromActivityFirst.this,
									score.timeKey, false, null, true,
									holeIndex, itemData.isReversal, 0);
						}
						// This screen closes so that returning from the record screen does not
						// show a stale card.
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
	 * index is the column, where 0 is the name, 1 to 9 are hole cells and 10 is the total. The
	 * switch covers only those values, so any other index is ignored. key picks the dot background
	 * for hole cells, and 0 leaves it unchanged. i is the player index, or -1 for header rows.
	 */
	private void setItemData(View itemView,String data,int index,int key,final int holeIndex, final int i){
		switch (index) {
		case 0:
			TextView userName =(TextView)  itemView.findViewById(R.id.tv_user_name);
			userName.setText(data);
			break;
		case 1:
			TextView hole1=(TextView) itemView.findViewById(R.id.tv_hole1);
			hole1.setText(data);
			hole1.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Header rows pass i = -1, so their hole cells ignore both long presses and
					// taps.
					if(i>=0){
						modifyScore(holeIndex, i);
					}
					// Returning true consumes the long press, so the cell's tap handler does not
					// also fire.
					return true;
				}
			});
			hole1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(i>=0){
						CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreBean.get(i),score);
					}
				}
			});
			// key 1, 2 and 3 map to red, gray and blue dots; this is the same mapping repeated in
			// cases 2 to 9.
			if(key==1){
				hole1.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				hole1.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				hole1.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
		case 2:
			TextView hole2=(TextView) itemView.findViewById(R.id.tv_hole2);
			hole2.setText(data);
			hole2.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(i>=0){
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(i>=0){
						CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreBean.get(i),score);
					}
				}
			});
			if(key==1){
				hole2.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				hole2.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				hole2.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
			
		case 3:
			TextView hole3=(TextView) itemView.findViewById(R.id.tv_hole3);
			hole3.setText(data);
			hole3.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(i>=0){
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(i>=0){
						CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreBean.get(i),score);
					}
				}
			});
			if(key==1){
				hole3.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				hole3.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				hole3.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
		case 4:
			TextView hole4=(TextView) itemView.findViewById(R.id.tv_hole4);
			hole4.setText(data);
			hole4.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(i>=0){
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(i>=0){
						CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreBean.get(i),score);
					}
				}
			});
			if(key==1){
				hole4.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				hole4.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				hole4.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
			
		case 5:
			TextView hole5=(TextView) itemView.findViewById(R.id.tv_hole5);
			hole5.setText(data);
			hole5.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(i>=0){
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(i>=0){
						CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreBean.get(i),score);
					}
				}
			});
			if(key==1){
				hole5.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				hole5.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				hole5.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
			
		case 6:
			TextView hole6=(TextView) itemView.findViewById(R.id.tv_hole6);
			hole6.setText(data);
			hole6.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(i>=0){
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(i>=0){
						CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreBean.get(i),score);
					}
				}
			});
			if(key==1){
				hole6.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				hole6.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				hole6.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
			
		case 7:
			TextView hole7=(TextView) itemView.findViewById(R.id.tv_hole7);
			hole7.setText(data);
			hole7.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(i>=0){
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(i>=0){
						CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreBean.get(i),score);
					}
				}
			});
			if(key==1){
				hole7.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				hole7.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				hole7.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
			
		case 8:
			TextView hole8=(TextView) itemView.findViewById(R.id.tv_hole8);
			hole8.setText(data);
			hole8.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(i>=0){
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole8.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(i>=0){
						CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreBean.get(i),score);
					}
				}
			});
			if(key==1){
				hole8.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				hole8.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				hole8.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
			
		case 9:
			TextView hole9=(TextView) itemView.findViewById(R.id.tv_hole9);
			hole9.setText(data);
			hole9.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(i>=0){
						modifyScore(holeIndex, i);
					}
					return true;
				}
			});
			hole9.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(i>=0){
						CaddieNetFromActivitySecond.start(CaddieNetFromActivityFirst.this,userScoreBean.get(i),score);
					}
				}
			});
			if(key==1){
				hole9.setBackgroundResource(R.drawable.bigdot_red);
			}else if(key==2){
				hole9.setBackgroundResource(R.drawable.bigdot_gary);
			}else if(key==3){
				hole9.setBackgroundResource(R.drawable.bigdot_blue);
			}
			break;
		// The total column has no click handlers of its own; a tap on it reaches only the
		// row-level listener on player rows.
		case 10:
			TextView tv_totle=(TextView) itemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;
		}
	}

}
