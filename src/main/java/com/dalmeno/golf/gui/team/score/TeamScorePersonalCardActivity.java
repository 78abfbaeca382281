/*
 * Shows one user's scorecard for a team competition and lets the user submit the 差点 value. start
 * packs four keys into an Intent. onCreate restores them from saved state or from that Intent, and
 * onSaveInstanceState writes them back. getData reads these keys, so they must be set before the
 * injected init calls it. The load callback fills the header views and, when a UserScoreBean is
 * present, builds two score tables with fillData, writing each cell through setItemData. Tapping
 * the right title item runs saveAlmost, which on success posts a RefreshEntity(17) event and
 * closes the screen.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetTeamScoreResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/** 计分卡详情 **/
@InjectLayer(parent = R.id.common, value = R.layout.teamscore_personalcard)
public class TeamScorePersonalCardActivity extends BasicActivity{
	@InjectView
	private TextView tv_competition_name;				//赛局名称
	@InjectView
	private TextView tv_username;						//参赛人员
	@InjectView
	private TextView tv_count_name;						//参赛组别
	@InjectView
	private TextView tv_number;							//杆数
	@InjectView
	private TextView tv_date;							//日期
	@InjectView
	private EditText et_almost;							//差点
	@InjectBinder( listeners = OnClick.class, method = "click" )
	private TextView tv_second_menu_right;				//确定
	@InjectView
	private LinearLayout ll_first_hole;					//第一次填充数据
	@InjectView
	private LinearLayout ll_second_hole;				//第二次填充数据
	
	/**
	 * Holds the bean from the last successful load, assigned only when the response carries one.
	 */
	private UserScoreBean userScoreBean;
	
	private long teamActivitykey;                       //球队赛事标识
	private long teamkey;								//球队标识
	private long scorekey;								//计分标识
	private long userKey;								//用户标识
	
	
	/**
	 * All four keys travel as long extras whose names onCreate and onSaveInstanceState read back,
	 * so the names must match in all three places.
	 */
	public static void start(Context context , long teamkey,long teamActivitykey , long scorekey , long userKey){
		Intent intent = new Intent(context , TeamScorePersonalCardActivity.class);
		intent.putExtra("teamkey", teamkey);
		intent.putExtra("userKey", userKey);
		intent.putExtra("teamActivitykey", teamActivitykey);
		intent.putExtra("scorekey", scorekey);
		context.startActivity(intent);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the Intent so that keys survive activity recreation; a missing key
		// reads as 0 in both branches.
		if (savedInstanceState != null) {
			teamActivitykey = savedInstanceState.getLong("teamActivitykey" , 0);
			teamkey = savedInstanceState.getLong("teamkey" , 0);
			scorekey = savedInstanceState.getLong("scorekey", 0);
			userKey = savedInstanceState.getLong("userKey");
		} else {
			teamActivitykey = getIntent().getLongExtra("teamActivitykey" , 0);
			teamkey = getIntent().getLongExtra("teamkey" , 0);
			scorekey = getIntent().getLongExtra("scorekey" , 0);
			userKey = getIntent().getLongExtra("userKey", 0);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same names that onCreate reads, otherwise a recreated screen would load with
		// zero keys.
		outState.putLong("teamActivitykey", teamActivitykey);
		outState.putLong("teamkey", teamkey);
		outState.putLong("scorekey", scorekey);
		outState.putLong("userKey", userKey);
	}
	
	@InjectInit
	private void init() {
		initTitle("个人成绩简单记分表");
		initRight("确定");
		getData();
	}
	
	
	private void getData(){
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		// Passes the four keys plus the literal 1 unchanged; a response whose pack is not
		// successful only shows the server message and leaves the views untouched.
		scoreAPI.getTeamScore(teamkey, userKey, teamActivitykey, 1, scorekey, new PrintMessageCallback<GetTeamScoreResponse>(this) {
			@Override
			public void onSuccess(GetTeamScoreResponse result) {
				if (result.isPackSuccess()) {
					tv_competition_name.setText(result.getTitle());
					tv_username.setText(result.getUserName());
					tv_count_name.setText(result.getBallName());
					// A nonzero value from the server is shown and the field is locked against
					// editing; 0.0 leaves the field empty and editable for entry.
					if(result.getAlmost()!=0.0){
						et_almost.setText(""+result.getAlmost());
						et_almost.setEnabled(false);
					}else{
						et_almost.setText("");
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					tv_date.setText(sdf.format(result.getDate()));
					// Without a bean the two tables stay empty and only a toast appears.
					if(result.getBean()!=null){
						userScoreBean = result.getBean();
						tv_number.setText(""+userScoreBean.poles);
						fillData(ll_first_hole,ll_second_hole, userScoreBean);
					}else{
						showToast("暂无数据");
					}
				}else{
					showToast(result.getPackResultMsg());
				}
			}
		});
	}
	
	/** 保存差点 **/
	private void saveAlmost(){
		// Empty input stops here, before any network call.
		if(TextUtils.isEmpty(et_almost.getText().toString())){
			showToast("请输入差点");
		}else{
			// Text that does not parse as a decimal number is rejected, because the BigDecimal
			// constructor throws NumberFormatException for it.
			BigDecimal bd;
			// Parsing happens before the request so that malformed text never reaches the server.
			try {
				bd = new BigDecimal(et_almost.getText().toString());
			} catch (NumberFormatException e) {
				showToast("请输入差点");
				return;
			}
			ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
			// Sends the user id from App.app with the team and score keys; the screen closes only
			// on reported success, so a failure keeps the input for a retry.
			scoreAPI.saveAlmost(App.app.getUserId_2(), teamkey, scorekey, bd, new PrintMessageCallback<CommonResponse>(this) {
				@Override
				public void onSuccess(CommonResponse result) {
					if (result.isPackSuccess()) {
						showToast("差点保存成功");
						// Listeners on the EventBus receive the refresh event before this screen
						// finishes.
						EventBus.getDefault().post(new RefreshEntity(17));
						finish();
					}else{
						showToast(result.getPackResultMsg());
					}
				}
			});
		}
	}
	
	/**
	 * Named in the InjectBinder annotation on tv_second_menu_right, so renaming it breaks the
	 * binding.
	 */
	public void click(View view){
		switch (view.getId()) {
		case R.id.tv_second_menu_right:
			// Hides the keyboard before the toast or request follows.
			hideInput(view);
			saveAlmost();
			break;

		default:
			break;
		}
	}
	
	
	/** 填充数据 **/
	private void fillData(LinearLayout ll_first_hole,LinearLayout ll_second_hole,UserScoreBean userScoreBean){
		// Builds three rows per table: i 0 holds hole labels, i 1 the standardlever row on a
		// green2 background, and i 2 the poleNumber row headed by userName. Each call appends new
		// views, so calling it twice would duplicate the rows.
		for (int i = 0; i < 3; i++) {
			View firstGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_first_hole, false);
			View secondGroupItemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_second_hole, false);
			ll_first_hole.addView(firstGroupItemView);
			ll_second_hole.addView(secondGroupItemView);
			// j 0–10 fill the first table (name column, holes 1–9, OUT), and j 11–21 fill the
			// second (name column, holes 10–18, IN).
			for (int j = 0; j < 22; j++) {
				if (j < 11) {
					if (i == 0) {
						if(j==0){
							setItemData(firstGroupItemView,"Hole",j);
						}else if(j==10){
							setItemData(firstGroupItemView,"OUT",j);
						}else{
							setItemData(firstGroupItemView,""+j,j);
						}
					} else if (i == 1) {
						firstGroupItemView.setBackgroundResource(R.color.green2);
						if(j==0){
							setItemData(firstGroupItemView,"Par",j);
						}else if(j==10){
							// The OUT par is the raw sum of standardlever entries 0–8, with -1
							// entries included. If all nine are -1 the sum is -9, and "0" is shown
							// instead.
							int totlePar = 0;
							for (int k = 0; k < 9; k++) {
								totlePar = totlePar+userScoreBean.standardlever.get(k);
							}
							if(totlePar==-9)
								setItemData(firstGroupItemView,"0",j);
							else
								setItemData(firstGroupItemView,""+totlePar,j);
						}else{
							// Column j maps to list index j-1, so column 1 shows index 0. A -1
							// entry leaves the cell blank.
							if(userScoreBean.standardlever.get(j-1)==-1){
								setItemData(firstGroupItemView,"",j);
							}else{
								setItemData(firstGroupItemView,""+String.valueOf(userScoreBean.standardlever.get(j-1)),j);
							}
						}
					} else if (i == 2) {
						if(j==0){
							setItemData(firstGroupItemView,userScoreBean.userName,j);  
						}else if(j==10){
							int polePar = 0;
							for (int k = 0; k < 9; k++) {
								// Here -1 entries add 0, so strokes of 4, -1 and 5 on three holes
								// contribute 9 to the total.
								polePar = polePar+(userScoreBean.poleNumber.get(k)==-1?0:userScoreBean.poleNumber.get(k));
							}
							if(polePar==-9)
								setItemData(firstGroupItemView, "0", j);
							else
								setItemData(firstGroupItemView, ""+polePar, j);
							
						}else{
							if(userScoreBean.poleNumber.get(j-1)==-1){
								setItemData(firstGroupItemView, "", j);
							}else{
								setItemData(firstGroupItemView, ""+String.valueOf(userScoreBean.poleNumber.get(j-1)), j);
							}
						}
					}
				} else {
					// nextJ maps j 11–21 back to columns 0–10 of the second table. The label j-2
					// yields holes 10–18; for example, j 12 gives nextJ 1 and the label "10".
					int nextJ = j-11;
					if (i == 0) {
						if(nextJ==0){
							setItemData(secondGroupItemView,"Hole",nextJ);
						}else if(nextJ==10){
							setItemData(secondGroupItemView,"IN",nextJ);
						}else{
							setItemData(secondGroupItemView,""+(j-2),nextJ);
						}
					} else if (i == 1) {
						secondGroupItemView.setBackgroundResource(R.color.green2);
						if(nextJ==0){
							setItemData(secondGroupItemView,"Par",nextJ);
						}else if(nextJ==10){
							int totlePar = 0;
							// The IN total covers list indices 9–17, the back nine, using the same
							// -9 rule as OUT.
							for (int k = 9; k < 18; k++) {
								totlePar = totlePar+userScoreBean.standardlever.get(k);
							}
							if(totlePar == -9)
								setItemData(secondGroupItemView, "0", nextJ);
							else
								setItemData(secondGroupItemView, ""+totlePar, nextJ);
						}else {
							// j-3 maps columns to indices 9–17; for example, j 12 reads index 9
							// for hole 10.
							if(userScoreBean.standardlever.get(j-3)==-1){
								setItemData(secondGroupItemView,"",nextJ);
							}else{
								setItemData(secondGroupItemView,""+String.valueOf(userScoreBean.standardlever.get(j-3)),nextJ);
							}
						}
					} else if (i == 2) {
						if(nextJ==0){
							setItemData(secondGroupItemView,userScoreBean.userName,nextJ);
						}else if(nextJ==10){
							int polePar = 0;
							for (int k = 9; k < 18; k++) {
								// As in the first table, -1 entries add nothing to the back-nine
								// stroke total.
								polePar = polePar+(userScoreBean.poleNumber.get(k)==-1?0:userScoreBean.poleNumber.get(k));
							}
							if(polePar==-9)
								setItemData(secondGroupItemView,"0",nextJ);
							else
								setItemData(secondGroupItemView,""+polePar,nextJ);
						}else{
							if(userScoreBean.poleNumber.get(j-3)==-1){
								setItemData(secondGroupItemView,"",nextJ);
							}else{
								setItemData(secondGroupItemView,""+String.valueOf(userScoreBean.poleNumber.get(j-3)),nextJ);
							}
						}
					}
				}
			}
		}
	} 

	/** 给item赋值 **/
	private void setItemData(View itemView,String data,int index){
		// index picks the TextView by column: 0 is the name column, 1–9 the holes, and 10 the
		// total. Any other index is ignored, and each call looks up its view again.
		switch (index) {
		case 0:
			TextView userName = (TextView) itemView.findViewById(R.id.tv_user_name);
			userName.setText(data);
			break;
		case 1:
			TextView hole1 = (TextView) itemView.findViewById(R.id.tv_hole1);
			hole1.setText(data);
			break;
		case 2:
			TextView hole2 = (TextView) itemView.findViewById(R.id.tv_hole2);
			hole2.setText(data);
			break;
		case 3:
			TextView hole3 = (TextView) itemView.findViewById(R.id.tv_hole3);
			hole3.setText(data);
			break;
		case 4:
			TextView hole4 = (TextView) itemView.findViewById(R.id.tv_hole4);
			hole4.setText(data);
			break;
		case 5:
			TextView hole5 = (TextView) itemView.findViewById(R.id.tv_hole5);
			hole5.setText(data);
			break;
		case 6:
			TextView hole6 = (TextView) itemView.findViewById(R.id.tv_hole6);
			hole6.setText(data);
			break;
		case 7:
			TextView hole7 = (TextView) itemView.findViewById(R.id.tv_hole7);
			hole7.setText(data);
			break;
		case 8:
			TextView hole8 = (TextView) itemView.findViewById(R.id.tv_hole8);
			hole8.setText(data);
			break;
		case 9:
			TextView hole9 = (TextView) itemView.findViewById(R.id.tv_hole9);
			hole9.setText(data);
			break;
		case 10:
			TextView tv_totle = (TextView) itemView.findViewById(R.id.tv_totle);
			tv_totle.setText(data);
			break;
			
		default:
			break;
		}
	}
	
}
