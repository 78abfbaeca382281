/*
 * Shows a multi-player golf scorecard for one past activity round, keyed by a timeKey that comes
 * from the launch intent and is kept across recreation through the saved-state bundle. After
 * injection, init sets the title and share icon and calls getData. Its ScoreAPI callback fills the
 * header from the returned Score. When the player list is non-empty, it builds two 11-column grids
 * in fillData, one for the first nine and one for the last nine entries of each hole list, and a
 * per-player total list in getStatisticalData. Hole cells are built by setItemData, which wires
 * taps to the player's detail screen and long presses to modifyScore. Both read the Score and
 * player list that getData stored in fields.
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
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 活动历史记分卡主界面
 */
@InjectLayer(parent=R.id.common,value=R.layout.score_historycard_details)
public class HistoryCardActivityDetails extends BasicActivity {

	/**
	 * Filled by getData through ImageLoadUtils, using the URL derived from the Score's srcKey.
	 */
	@InjectView
	private RoundImage iv_count_icon;	//活动背景图
	
	@InjectView
	private LinearLayout ll_score_user;	//用户名和杆数
	
	@InjectView
	private TextView tv_count_name;		//球场名
	
	@InjectView
	private TextView tv_activity_name;	//球赛名
	
	@InjectView
	private TextView tv_score_date;		//记分日期
	
	/**
	 * The injection binder routes taps on this icon to click(), which switches to the other card
	 * style.
	 */
	@InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
	private ImageView iv_style;		//切换样式
	
	@InjectView
	private TextView tv_first_count;	//第一个球场
	
	@InjectView
	private TextView tv_second_count;	//第二个球场
	
	/**
	 * Score header from the last successful response; it stays null until then, and the share and
	 * modifyScore paths check for that.
	 */
	private Score score;
	
	/**
	 * Number of header rows (hole names, then par) above the player rows in each grid, so grid row
	 * i shows player i - DEFAULT_ROW_NUM.
	 */
	private static final int DEFAULT_ROW_NUM = 2;
	/**
	 * fillData appends rows here and never clears it, so it must be filled only once per screen.
	 */
	@InjectView
	private LinearLayout ll_first_hole;	//第一个球场的层
	
	@InjectView
	private LinearLayout ll_second_hole; //第二个球场的层
	
	/**
	 * Scratch colour class for the cell being built in fillData; it only means something right
	 * after the par-minus-strokes comparison that sets it.
	 */
	private int key;
	
	/**
	 * Player list from the last successful response; listeners built in setItemData and
	 * modifyScore index into it by player position.
	 */
	private List<UserScoreBean> userScoreBean;
	
	/**
	 * Request key for getOperationScoreList; it is also passed to the share URL and to the other
	 * card style.
	 */
	private long timeKey;
	
	/**
	 * Builds the intent carrying timeKey under the same extra name that onCreate reads back.
	 */
	public static void start(Context context,long timeKey){
		Intent intent = new Intent(context,HistoryCardActivityDetails.class);
		intent.putExtra("timeKey", timeKey);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation the saved value wins, so the card reloads the same round even if the
		// intent changed.
		if(savedInstanceState != null){
			timeKey = savedInstanceState.getLong("timeKey");
		} else {
			// A missing extra yields 0, which is then sent as the request key.
			timeKey = getIntent().getLongExtra("timeKey", 0);
		}
	}
	
	@InjectInit
	private void init(){
		
		initTitle("历史记分卡");
		
		// The right-hand title icon shows a share image; the share branch in click handles it.
		setRightImageSrc(R.drawable.white_share);
		
		// Loads the card asynchronously; the views are filled only in the network callback.
		getData();
	}
	
	public void click(View v){
		switch (v.getId()) {
		// Share is ignored until getData has stored a Score, because the target URL needs its
		// srcKey and srcType.
		case R.id.iv_second_menu_right: //分享
			if(score == null) break;
			ShareDialog.share(this, getSupportFragmentManager(), "历史记分卡", "大家来看我打得怎么样", 
					URLUtils.getHistoryCardShareTargetUrl(0, App.app.getUserId_2(), score.srcKey,
							score.srcType, timeKey), null,
					 new ShareUtils.LogListener(this));
			break;
		case R.id.iv_style:
			// Opens the other display style of the same round with the same timeKey, and finishes
			// this one so the two styles don't stack.
			HistoryCardActivityDetialsNetActivity.start(this, timeKey);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Stored under the key that onCreate checks first.
		outState.putLong("timeKey", timeKey);
	}
	
	/**
	 * 获取数据
	 */
	private void getData(){
		// Fetches the score list for the current user and timeKey. PrintMessageCallback is built
		// with this activity, and onSuccess updates the header, the grids and the totals in that
		// order.
		ScoreAPI api = APIFactory.get(ScoreAPI.class);
		api.getOperationScoreList(App.app.getUserId_2(), timeKey, new PrintMessageCallback<ScoreListResponse>(this) {
			
			@Override
			public void onSuccess(ScoreListResponse result) {
				// A failed pack leaves every view untouched and only shows the server's message.
				if(result.isPackSuccess()){	
					if(result.getScore() != null){
						// The field is set before the grids are built, so cell listeners created
						// in fillData find it later.
						score = result.getScore();
						
						tv_activity_name.setText(result.getScore().title);
						tv_count_name.setText(result.getScore().ballName);
						// Shows createtime as year-month-day, for example 2-digit month and day
						// with a 4-digit year.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						tv_score_date.setText(sdf.format(result.getScore().createtime));
						ImageLoadUtils.loadActivityBG(iv_count_icon, URLUtils.getActivityBackgroundImageUrl(result.getScore().srcKey));
					}
					
					// An empty or null list leaves both grids and the totals list empty, though
					// the header may already be filled.
					if(result.getList() != null && !result.getList().isEmpty()){
						userScoreBean = result.getList();
						fillData(ll_first_hole,ll_second_hole,userScoreBean);
						getStatisticalData(ll_score_user,userScoreBean);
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
	 * 显示多人历史记分卡
	 */
	private void fillData(LinearLayout ll_first_hole,LinearLayout ll_second_hole,List<UserScoreBean> userScoreBean){
		
		// Builds one row per grid for each header row and each player. For example, 3 players give
		// 5 rows per grid: hole names, par, then players 0 to 2. Rows are inflated and added
		// before their cells are set.
		int rowCount = userScoreBean.size() + DEFAULT_ROW_NUM;	//行数
        for(int i=0;i<rowCount;i++){
        	View firstGroupItemView = LayoutInflater.
					from(this).inflate(R.layout.score_historycard_item1,ll_first_hole, false);
        	View secondGroupItemView = LayoutInflater.
					from(this).inflate(R.layout.score_historycard_item1,ll_second_hole, false);
        	
        	ll_first_hole.addView(firstGroupItemView);
        	ll_second_hole.addView(secondGroupItemView);
        	// Header rows 0 and 1 reuse player 0's hole names and par lists, and row i of 2 or
        	// more maps to player i - 2; for example, row 4 is player 2.
        	final UserScoreBean userScoreData = userScoreBean.get(i-DEFAULT_ROW_NUM<0?0:i-DEFAULT_ROW_NUM);
        	
	        // The region labels are rewritten for every row, so they end up showing the last
	        // player's region1 and region2.
	        tv_first_count.setText(userScoreData.region1);
	        tv_second_count.setText(userScoreData.region2);
			
	        // j runs from 0 to 21. Values 0 to 10 are first-grid columns j, and 11 to 21 are
	        // second-grid columns j - 11. Each player's poleNameList, standardlever and poleNumber
	        // must therefore hold at least 18 entries, indexes 0 to 17.
	        for(int j=0;j<11*2;j++){
	        	if(j<11){   //第一球场
		        	if(i==0){     //第一行
		        		if(j==0){
		        			// For first-grid cells, holeIndex is j - 1, so hole columns 1 to 9 map
		        			// to list indexes 0 to 8. The last argument -1 marks a header cell, so
		        			// setItemData's listeners ignore taps on it.
		        			setItemData(firstGroupItemView,"Hole",j,0,j-1,-1);
		        		}else if(j==10){
		        			setItemData(firstGroupItemView,"OUT",j,0,j-1,-1);
		        		}else {
			        		setItemData(firstGroupItemView,userScoreData.poleNameList.get(j-1)+"",j,0,j-1,-1);
			        	}
		        	}else if(i==1){  //第二行 
		        		firstGroupItemView.setBackgroundResource(R.color.green2);
		        		if(j==0){
		        			setItemData(firstGroupItemView,"Par",j,0,j-1,-1);
		        		}else if(j==10){
		        			// The OUT par total sums indexes 0 to 8 and skips -1 entries, which
		        			// hold no par. For example, pars 4,4,3,5,4,4,3,5,4 give 36; a total of
		        			// 0 shows as blank.
		        			int totlePar = 0;
		        			for(int k=0;k<9;k++){
		        				totlePar = totlePar + (userScoreData.standardlever.get(k)==-1?0:userScoreData.standardlever.get(k));
		        			}
		        			setItemData(firstGroupItemView,totlePar==0?"":totlePar+"",j,0,j-1,-1);
		        		}else {
			        		setItemData(firstGroupItemView,userScoreData.standardlever.get(j-1)==-1?"":userScoreData.standardlever.get(j-1)+"",j,0,j-1,-1);
			        	}
		        	}else {   //记分数
		        		if(j<10){
		        			// This listener is attached to the whole row view once for each column
		        			// below 10; each assignment replaces the previous one with the same
		        			// action.
		        			firstGroupItemView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreData,score);
								}
							});
		        			//背景颜色
		        			if(i%2==1){	
		        				firstGroupItemView.setBackgroundResource(R.color.gray3);
		        			}
		        			
		        			if(j==0){
		        				
		        				setItemData(firstGroupItemView,userScoreData.userName,j,0,j-1,i-DEFAULT_ROW_NUM);
		        				// The tee marker is shown on every player row. The tTaiwan string
		        				// picks one of the t_ colour resources, and null or any other
		        				// value leaves the layout's own background.
		        				final ImageView imageView = (ImageView) firstGroupItemView.findViewById(R.id.iv_t_tai);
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
		        				
		        			}else {
								
		        				//改变颜色，
		        				
		        				if(userScoreData.standardlever.get(j-1) - userScoreData.poleNumber.get(j-1)>=2){
		        					// Colour class comes from par minus strokes: 2 or more gives
		        					// 1, exactly 1 gives 2, 0 gives 3, and below 0 gives 4. For
		        					// example, par 4 with 3 strokes gives 1, so key 2 and
		        					// bigdot_2.
		        					key = 1;
		        				} else if(userScoreData.standardlever.get(j-1)-userScoreData.poleNumber.get(j-1)==1){
		        					key = 2;
		        				} else if(userScoreData.standardlever.get(j-1)-userScoreData.poleNumber.get(j-1)==0){
		        					key = 3;
		        				}else if(userScoreData.standardlever.get(j-1)-userScoreData.poleNumber.get(j-1)<0){
		        					key = 4;
		        				}
		        				
		        				// A stroke count of -1 means no score yet. The cell is blank and
		        				// gets key 0, so no dot is drawn even though key was computed
		        				// above.
		        				if(userScoreData.poleNumber.get(j-1)==-1){
		        					setItemData(firstGroupItemView,"",j,0,j-1,i-DEFAULT_ROW_NUM);
		        				}else {
		        					setItemData(firstGroupItemView,userScoreData.poleNumber.get(j-1)+"",j,key,j-1,i-DEFAULT_ROW_NUM);
		        				}
							}
		        		}else if(j==10){
		        			// The OUT stroke total sums indexes 0 to 8 and skips -1 entries. For
		        			// example, 9 holes of 5 strokes give 45, and a total of 0 shows as
		        			// blank.
		        			int totlenumber = 0;
		        			for(int l=0;l<9;l++){
		        				totlenumber = totlenumber + (userScoreData.poleNumber.get(l) == -1?0:userScoreData.poleNumber.get(l));
		        			}
		        			if(totlenumber==0){
		        				setItemData(firstGroupItemView,"",j,0,j-1,i-DEFAULT_ROW_NUM);
		        			}else {
								
		        				setItemData(firstGroupItemView,totlenumber+"",j,0,j-1,i-DEFAULT_ROW_NUM);
							}
		        			
		        		}
		        	}
	        	}else {  //第二球场
	        		// nextJ is the second-grid column, and the list index is j - 3, which equals
	        		// nextJ + 8. Columns 1 to 9 therefore read indexes 9 to 17; for example, j =
	        		// 12 gives column 1 and index 9.
	        		int nextJ = j - 11;
	        		if(i==0){     //第一行
		        		if(nextJ==0){
		        			setItemData(secondGroupItemView,"Hole",nextJ,0,j-3,-1);
		        		}else if(nextJ==10){
		        			setItemData(secondGroupItemView,"IN",nextJ,0,j-3,-1);
		        		}else {
			        		setItemData(secondGroupItemView,userScoreData.poleNameList.get(j-3)+"",nextJ,0,j-3,-1);
			        	}
		        	}else if(i==1){  //第二行 
		        		secondGroupItemView.setBackgroundResource(R.color.green2);
		        		if(nextJ==0){
		        			setItemData(secondGroupItemView,"Par",nextJ,0,j-3,-1);
		        		}else if(nextJ==10){
		        			int totlePar = 0;
		        			// The IN par total covers indexes 9 to 17, skipping -1 entries.
		        			for(int k=9;k<18;k++){
		        				totlePar = totlePar + (userScoreData.standardlever.get(k)==-1?0:userScoreData.standardlever.get(k));
		        			}
		        			if(totlePar==0){
		        				setItemData(secondGroupItemView,"",nextJ,0,j-3,-1);
		        			}else {
								
		        				setItemData(secondGroupItemView,totlePar+"",nextJ,0,j-3,-1);
							}
		        		}else {
		        			if(userScoreData.standardlever.get(j-3)==-1){
		        				setItemData(secondGroupItemView,"",nextJ,0,j-3,-1);
		        			}else {
			        			setItemData(secondGroupItemView,userScoreData.standardlever.get(j-3)+"",nextJ,0,j-3,-1);
							}
			        	}
		        	}else {   //记分数
		        		// Unlike the first grid, the row listener is set for all 11 columns; it is
		        		// the same row view, so the result matches.
		        		secondGroupItemView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreData,score);
							}
						});
	        			//背景颜色
	        			if(i%2==1){
	        				secondGroupItemView.setBackgroundResource(R.color.gray3);
	        			}
	        			if(nextJ==0){
	        				
	        				setItemData(secondGroupItemView,userScoreData.userName,nextJ,0,j-3,i-DEFAULT_ROW_NUM);
	        				final ImageView imageView = (ImageView) secondGroupItemView.findViewById(R.id.iv_t_tai);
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
	        				// The IN stroke total covers indexes 9 to 17, skipping unplayed -1
	        				// entries; 0 shows as blank.
	        				int pushPar = 0;
	        				for(int k=9;k<18;k++){
	        					pushPar = pushPar + (userScoreData.poleNumber.get(k)==-1?0:userScoreData.poleNumber.get(k));
	        				}
	        				if(pushPar==0){
	        					setItemData(secondGroupItemView,"",nextJ,0,j-3,i-DEFAULT_ROW_NUM);
	        				}else {
								
	        					setItemData(secondGroupItemView,pushPar+"",nextJ,0,j-3,i-DEFAULT_ROW_NUM);
							}
	        			}else {

	        				//改变颜色，
	        				if(userScoreData.standardlever.get(j-3)-userScoreData.poleNumber.get(j-3)>=2){
	        					// Same par-minus-strokes classification as the first grid, applied
	        					// to indexes 9 to 17.
	        					key = 1;
	        				} else if(userScoreData.standardlever.get(j-3)-userScoreData.poleNumber.get(j-3)==1){
	        					key = 2;
	        				} else if(userScoreData.standardlever.get(j-3)-userScoreData.poleNumber.get(j-3)==0){
	        					key = 3;
	        				}else if(userScoreData.standardlever.get(j-3)-userScoreData.poleNumber.get(j-3)<0){
	        					key = 4;
	        				}
	        				
	        				// Unplayed holes stay blank with no dot, as in the first grid.
	        				if(userScoreData.poleNumber.get(j-3)==-1){
	        					setItemData(secondGroupItemView,"",nextJ,0,j-3,i-DEFAULT_ROW_NUM);
	        				}else {
	        					setItemData(secondGroupItemView,userScoreData.poleNumber.get(j-3)+"",nextJ,key,j-3,i-DEFAULT_ROW_NUM);
	        				}
						}
		        	}
	        	}
		    }
		}
	}
	
	
	/**
	 * Adds one row per player, in list order, with the name and the poles total exactly as the
	 * server sent it; the total is not recomputed from the hole cells.
	 */
	private void getStatisticalData(LinearLayout ll_score_user,List<UserScoreBean> userScoreBean){
		
		for(int i=0;i<userScoreBean.size();i++){
			
			View scoreUserItem = LayoutInflater.
					from(this).inflate(R.layout.score_user_item,ll_score_user, false);
			ll_score_user.addView(scoreUserItem);
			TextView userName = (TextView) scoreUserItem.findViewById(R.id.tv_username);
			TextView tv_totlenum = (TextView) scoreUserItem.findViewById(R.id.tv_totlenum);
			userName.setText(userScoreBean.get(i).userName);
			tv_totlenum.setText(userScoreBean.get(i).poles+"");
		}
	}
	
	/**
	 * Reached by a long press on a player's hole cell, with holeIndex from 0 to 17 and i as the
	 * player's position in userScoreBean. Editing is refused when no Score is loaded or its
	 * scoreFinish equals 2.
	 */
	private void modifyScore(final int holeIndex,final int i) {

		if(score == null || score.scoreFinish == 2){
			showToast("记分暂未完成，无法修改");
		} else {
			DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "点击 “确定” 修正成绩",new DialogUtil.TipAlertDialogCallBack() {
				
				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					// The player is looked up when the dialog is confirmed, from the list stored
					// by getData.
					UserScoreBean itemData = userScoreBean.get(i);
					// A player with userType 1 whose scoreUserKey matches the current user opens
					// the editor with true and their name. Anyone else opens it with false and no
					// name. Both calls pass the hole, the player's isReversal and MODE_TOTAL_BAR.
					if(itemData.userType == 1 && itemData.scoreUserKey == App.app.getUserId_2()){
						// 修改自己的分数
						ScoreRecordActivity.start(HistoryCardActivityDetails.this, score.timeKey, true, itemData.userName, true, holeIndex, itemData.isReversal, ScoreRecordActivity.MODE_TOTAL_BAR);
					}else{
						// 修改其他人的分数
						ScoreRecordActivity.start(HistoryCardActivityDetails.this, score.timeKey, false, null, true, holeIndex, itemData.isReversal,ScoreRecordActivity.MODE_TOTAL_BAR);
					}
					// This card is finished right after the editor is launched, then the dialog is
					// dismissed.
					finish();
					dialog.dismiss();
				}
				
				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					// Cancelling only closes the dialog and leaves the card as it is.
					dialog.dismiss();
				}
			});
		}
	}
	
	
    /*
     * 存数据
     */
    private void setItemData(final View itemView, String data, int index, int key,final int holeIndex,final int i) {
        // index selects the column: 0 is the name cell, 1 to 9 the hole cells, 10 the total, and
        // anything else does nothing. key 0 leaves the cell background unchanged. i is the player
        // position, or -1 for header rows.
        switch (index) {
            case 0:
                final TextView userName = (TextView) itemView.findViewById(R.id.tv_user_name);
                userName.setText(data);
                break;
                
            case 1:
                final TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);
                hole1.setText(data);
                // Returning true consumes the long press, so the tap listener below does not also
                // fire.
                hole1.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// Header cells carry i = -1, so only player cells can start a score
						// change.
						if(i>=0){
							modifyScore(holeIndex,i);
						}
						return true;
					}
				});
                // A tap opens the personal detail screen for this player together with the loaded
                // Score.
                hole1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(i>=0){
		        			HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreBean.get(i),score);
						}
					}
				});
                
                  // Maps colour class 1 to 4 onto the dot drawables; 0 or any other value keeps
                  // the existing background.
                  if(key==1){
                	  hole1.setBackgroundResource(R.drawable.bigdot_1);
                  }else if(key==2){
                	  hole1.setBackgroundResource(R.drawable.bigdot_2);
                  }else if(key==3){
                	  hole1.setBackgroundResource(R.drawable.bigdot_3);
                  }else if(key==4){
                	  hole1.setBackgroundResource(R.drawable.bigdot);
                  }
                break;
                
            case 2:
                // Cases 2 to 9 repeat case 1 for tv_hole2 to tv_hole9, each with the same
                // long-press, tap and dot rules.
                final TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);
                hole2.setText(data);
                hole2.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(i>=0){
							modifyScore(holeIndex,i);
						}
						return true;
					}
				});
                hole2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(i>=0){
		        			HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreBean.get(i),score);
						}
					}
				});
                
                if(key==1){
              	  hole2.setBackgroundResource(R.drawable.bigdot_1);
                }else if(key==2){
              	  hole2.setBackgroundResource(R.drawable.bigdot_2);
                }else if(key==3){
              	  hole2.setBackgroundResource(R.drawable.bigdot_3);
                }else if(key==4){
              	  hole2.setBackgroundResource(R.drawable.bigdot);
                }
                break;
            case 3:
                final TextView hole3 = (TextView) itemView.findViewById(R.id.tv_hole3);
                hole3.setText(data);
                hole3.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(i>=0){
							modifyScore(holeIndex,i);
						}
						return true;
					}
				});
                hole3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(i>=0){
		        			HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreBean.get(i),score);
						}
					}
				});
                
                if(key==1){
              	  hole3.setBackgroundResource(R.drawable.bigdot_1);
                }else if(key==2){
              	  hole3.setBackgroundResource(R.drawable.bigdot_2);
                }else if(key==3){
              	  hole3.setBackgroundResource(R.drawable.bigdot_3);
                }else if(key==4){
              	  hole3.setBackgroundResource(R.drawable.bigdot);
                }
                break;
            case 4:
                final TextView hole4 = (TextView) itemView.findViewById(R.id.tv_hole4);
                hole4.setText(data);
                hole4.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(i>=0){
							modifyScore(holeIndex,i);
						}
						return true;
					}
				});
                hole4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(i>=0){
		        			HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreBean.get(i),score);
						}
					}
				});
                
                if(key==1){
              	  hole4.setBackgroundResource(R.drawable.bigdot_1);
                }else if(key==2){
              	  hole4.setBackgroundResource(R.drawable.bigdot_2);
                }else if(key==3){
              	  hole4.setBackgroundResource(R.drawable.bigdot_3);
                }else if(key==4){
              	  hole4.setBackgroundResource(R.drawable.bigdot);
                }
                break;
            case 5:
                final TextView hole5 = (TextView) itemView.findViewById(R.id.tv_hole5);
                hole5.setText(data);
                hole5.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(i>=0){
							modifyScore(holeIndex,i);
						}
						return true;
					}
				});
                hole5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(i>=0){
		        			HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreBean.get(i),score);
						}
					}
				});
                
                if(key==1){
              	  hole5.setBackgroundResource(R.drawable.bigdot_1);
                }else if(key==2){
              	  hole5.setBackgroundResource(R.drawable.bigdot_2);
                }else if(key==3){
              	  hole5.setBackgroundResource(R.drawable.bigdot_3);
                }else if(key==4){
              	  hole5.setBackgroundResource(R.drawable.bigdot);
                }
                break;
            case 6:
                final TextView hole6 = (TextView) itemView.findViewById(R.id.tv_hole6);
                hole6.setText(data);
                hole6.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(i>=0){
							modifyScore(holeIndex,i);
						}
						return true;
					}
				});
                hole6.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(i>=0){
		        			HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreBean.get(i),score);
						}
					}
				});
                
                if(key==1){
              	  hole6.setBackgroundResource(R.drawable.bigdot_1);
                }else if(key==2){
              	  hole6.setBackgroundResource(R.drawable.bigdot_2);
                }else if(key==3){
              	  hole6.setBackgroundResource(R.drawable.bigdot_3);
                }else if(key==4){
              	  hole6.setBackgroundResource(R.drawable.bigdot);
                }
                break;
            case 7:
                final TextView hole7 = (TextView) itemView.findViewById(R.id.tv_hole7);
                hole7.setText(data);
                hole7.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(i>=0){
							modifyScore(holeIndex,i);
						}
						return true;
					}
				});
                hole7.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(i>=0){
		        			HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreBean.get(i),score);
						}
					}
				});
                
                if(key==1){
              	  hole7.setBackgroundResource(R.drawable.bigdot_1);
                }else if(key==2){
              	  hole7.setBackgroundResource(R.drawable.bigdot_2);
                }else if(key==3){
              	  hole7.setBackgroundResource(R.drawable.bigdot_3);
                }else if(key==4){
              	  hole7.setBackgroundResource(R.drawable.bigdot);
                }
                break;
            case 8:
                final TextView hole8 = (TextView) itemView.findViewById(R.id.tv_hole8);
                hole8.setText(data);
                hole8.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(i>=0){
							modifyScore(holeIndex,i);
						}
						return true;
					}
				});
                hole8.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(i>=0){
		        			HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreBean.get(i),score);
						}
					}
				});
                
                if(key==1){
              	  hole8.setBackgroundResource(R.drawable.bigdot_1);
                }else if(key==2){
              	  hole8.setBackgroundResource(R.drawable.bigdot_2);
                }else if(key==3){
              	  hole8.setBackgroundResource(R.drawable.bigdot_3);
                }else if(key==4){
              	  hole8.setBackgroundResource(R.drawable.bigdot);
                }
                break;
            case 9:
                final TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);
                hole9.setText(data);
                hole9.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						if(i>=0){
							modifyScore(holeIndex,i);
						}
						return true;
					}
				});
                hole9.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(i>=0){
		        			HistoryCardPersonalDetailsFromActivity.start(HistoryCardActivityDetails.this, userScoreBean.get(i),score);
						}
					}
				});
                
                if(key==1){
              	  hole9.setBackgroundResource(R.drawable.bigdot_1);
                }else if(key==2){
              	  hole9.setBackgroundResource(R.drawable.bigdot_2);
                }else if(key==3){
              	  hole9.setBackgroundResource(R.drawable.bigdot_3);
                }else if(key==4){
              	  hole9.setBackgroundResource(R.drawable.bigdot);
                }
                break;
            case 10:
                // The total column gets no listeners and no dot, whatever key is passed.
                TextView tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
                tv_totle.setText(data);
                break;
            default:
                break;
        }
    }
	
}
