/*
 * Edits the rounds of one match. Existing rounds are loaded from MatchAPI into
 * MatchRoundSetAdapter, the user can append blank rounds, and the adapter calls back here to pick
 * a kick-off date, a course or a format, and to save or delete a round. Each pick callback first
 * stores its round in currentMatchRound, then opens a date dialog or starts an activity for a
 * result. The result handlers write the choice into that same round, flag it as changed and
 * refresh the list. matchKey and playWayKey arrive as intent extras and are carried across
 * recreation in the saved state.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.AddMatchRoundResponse;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.MatchRound;
import com.dalmeno.golf.bean.MatchRoundListResponse;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.match.adapter.MatchRoundSetAdapter;
import com.dalmeno.golf.utils.PlayWayWrapper;
import com.dalmeno.golf.view.ExpandListView;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 此页为添加轮次时选取的页面
 */
@InjectLayer(parent= R.id.common, value= R.layout.match_round_set)
public class MatchRoundSetActivity extends BasicActivity implements MatchRoundSetAdapter.OnUpdateMatchRoundListener {
	
	/**
	 * The click method dispatches on the view id, so this binding depends on the id of
	 * tv_add_new_round.
	 */
	@InjectView(binders=@InjectBinder(method="click", listeners=OnClick.class))
	private TextView tv_add_new_round;
	
	@InjectView
	private ExpandListView lv_addround;
	
	@InjectView
	private LinearLayout ll_new_round;
	
	private long matchKey;
	private long playWayKey;
	
	/**
	 * The round being edited by a picker. It is set by every onChoose callback before the picker
	 * opens, and read when the choice comes back.
	 */
	private MatchRound currentMatchRound;
	
	/**
	 * The two request codes tell the course result and the format result apart in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_CHOOSE_BALL_PARK = 1;
	private static final int REQUSET_CODE_FOR_CHOOSE_RULES = 2;
	
	private MatchRoundSetAdapter matchRoundSetAdapter;
	
	/**
	 * Both keys are required; onCreate reads them back under these extra names.
	 */
	public static void start(Context context, long matchKey, long playWayKey){
		Intent intent = new Intent(context, MatchRoundSetActivity.class);
		
		intent.putExtra("matchKey", matchKey);
		intent.putExtra("playWayKey", playWayKey);
		
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Saved state takes precedence over the intent, so the keys survive recreation.
		if(savedInstanceState!=null){
			
			matchKey = savedInstanceState.getLong("matchKey");
			playWayKey = savedInstanceState.getLong("playWayKey");
		}else{
			
			// The default is the field's current value, which is 0 at this point.
			matchKey = getIntent().getLongExtra("matchKey", matchKey);
			playWayKey = getIntent().getLongExtra("playWayKey", playWayKey);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putLong("matchKey", matchKey);
		outState.putLong("playWayKey", playWayKey);
	}

	@InjectInit
	public void init(){
		initTitle("设置比赛轮次");
		// Loading starts after injection, so lv_addround and tv_add_new_round are already bound.
		initData();
	}
	
	private void initData(){
		
		MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
		
		matchAPI.getMatchRoundList(matchKey, App.app.getUserId_2(), new Callback<MatchRoundListResponse>() {
			
			@Override
			public void onSuccess(MatchRoundListResponse result) {
				
				if(result.isPackSuccess()){
					
					// The adapter is created only after a successful load; until then it stays
					// null, which is why click checks for null.
					matchRoundSetAdapter = new MatchRoundSetAdapter(result.getList(), MatchRoundSetActivity.this);
					matchRoundSetAdapter.setOnUpdateMatchRoundListener(MatchRoundSetActivity.this);
					lv_addround.setAdapter(matchRoundSetAdapter);
					// The server's flag decides whether the add button is enabled.
					tv_add_new_round.setEnabled(result.isCreateRound());
				}else{
					
					ToastShow(MatchRoundSetActivity.this, result.getPackResultMsg());
				}
			}
			
			@Override
			public void onFail() {
				
				ToastShow(MatchRoundSetActivity.this, "轮次获取失败");
			}
		});
		
	}

	public void click(View view){
		switch (view.getId()) {
		
		case R.id.tv_add_new_round:
			
			// The new round's timeKey stays 0 until onSave stores the key the server returns.
			MatchRound matchRound = new MatchRound();
			matchRound.kickOffTime = null;
			matchRound.ballName = null;
			matchRound.matchformatName = null;
			matchRound.timeKey = 0;
			matchRound.matchKey = matchKey;
			
			// Taps are ignored while the rounds have not loaded.
			if(matchRoundSetAdapter!=null){
				
				matchRoundSetAdapter.addDataAtLast(matchRound);
			}
			break;
		}
	}
	
	
	/**
	 *设置比赛开球日期
	 */
	public void setStartDate() {
		ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL).setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>() {

			@Override
			public void onDataChoose(String choosedData, ChooseDateDialog dialog) {
				dialog.dismiss();
				
				// The chosen string is split on "-" into year, month and day. For example, month 3
				// and day 5 are rebuilt as "03" and "05" to fit yyyy-MM-dd.
				String[] dateItems = choosedData.split("-");
				int year = Integer.valueOf(dateItems[0]);
				int month = Integer.valueOf(dateItems[1]);
				int day = Integer.valueOf(dateItems[2]);
				
				StringBuffer newDateStr = new StringBuffer();
				newDateStr.append(year);
				newDateStr.append("-");
				
				if(month<10){
					
					newDateStr.append("0");
				}
				
				newDateStr.append(month);
				newDateStr.append("-");
				if(day<10){
					
					newDateStr.append("0");
				}
				newDateStr.append(day);
				try {
					// If parsing fails, the exception is only printed and the round keeps its old
					// time.
					Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(newDateStr.toString());
					currentMatchRound.kickOffTime = date;
					
					// Marks the round as changed and redraws the list, so the new value shows.
					matchRoundSetAdapter.setMatchChanged(currentMatchRound, true);
					matchRoundSetAdapter.notifyDataSetChanged();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}).show(getSupportFragmentManager(), "choose_date");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQUEST_CODE_CHOOSE_BALL_PARK:
			// Both an OK result and a pending round are required; a null course from the picker is
			// ignored.
			if(resultCode==RESULT_OK && currentMatchRound!=null){
				
				BallPark ballPark = Count_ChoiseActivity.getData(data);
				if(ballPark!=null){
					
					currentMatchRound.ballName = ballPark.ballName;
					currentMatchRound.ballKey = ballPark.timeKey;
					
					matchRoundSetAdapter.setMatchChanged(currentMatchRound, true);
					matchRoundSetAdapter.notifyDataSetChanged();
				}
			}
			break;
		
		case REQUSET_CODE_FOR_CHOOSE_RULES:	
			if(resultCode==RESULT_OK){
				
				PlayWayWrapper.PlayBase playBase = ChooseMatchFormatActivity.getMatchFormat(data);
				// Applies the format only when the picker returned one and a round is pending.
				if(playBase!=null && currentMatchRound!=null){
					
					currentMatchRound.matchformatKey = playBase.timeKey;
					currentMatchRound.matchformatName = playBase.name;
					
					matchRoundSetAdapter.setMatchChanged(currentMatchRound, true);
					matchRoundSetAdapter.notifyDataSetChanged();
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onChooseStartTime(MatchRound matchRound) {
		
		this.currentMatchRound = matchRound;
		setStartDate();
	}

	@Override
	public void onChooseMatchAddress(MatchRound matchRound) {
		
		this.currentMatchRound = matchRound;
		Count_ChoiseActivity.start(this, REQUEST_CODE_CHOOSE_BALL_PARK);
	}

	@Override
	public void onChooseMatchFormat(MatchRound matchRound) {
		
		this.currentMatchRound = matchRound;
		// Passes playWayKey and the round's matchTypeKey to the format picker.
		ChooseMatchFormatActivity.start(this, REQUSET_CODE_FOR_CHOOSE_RULES, playWayKey, matchRound.matchTypeKey);
	}

	@Override
	public void onSave(final MatchRound matchRound) {
		
		MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
		// Sends the whole round, whether it is new or already stored.
		matchAPI.addRound(matchRound, App.app.getUserId_2(), new Callback<AddMatchRoundResponse>() {
			
			@Override
			public void onSuccess(AddMatchRoundResponse result) {
				
				if(result.isPackSuccess()){
					
					ToastShow(MatchRoundSetActivity.this, "轮次保存成功");
					// Copies the returned key into the round, then clears its changed flag.
					matchRound.timeKey = result.getTimeKey();
					matchRoundSetAdapter.setMatchChanged(matchRound, false);
					matchRoundSetAdapter.notifyDataSetChanged();
				}else{
					
					ToastShow(MatchRoundSetActivity.this, result.getPackResultMsg());
				}
			}
			
			@Override
			public void onFail() {
				
				ToastShow(MatchRoundSetActivity.this, "轮次保存失败");
			}
		});
	}

	@Override
	public void onDelete(final MatchRound matchRound) {
		
		MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
		
		// Deletes by timeKey; the row is removed from the list only after the server confirms.
		matchAPI.deleteRound(matchRound.timeKey, App.app.getUserId_2(), new Callback<CommonResponse>() {
			
			@Override
			public void onSuccess(CommonResponse result) {

				if(result.isPackSuccess()){
					
					ToastShow(MatchRoundSetActivity.this, "轮次删除成功");
					matchRoundSetAdapter.removeData(matchRound);
				}else{
					
					ToastShow(MatchRoundSetActivity.this, result.getPackResultMsg());
				}
			}
			
			@Override
			public void onFail() {

				ToastShow(MatchRoundSetActivity.this, "轮次删除失败");
			}
		});
	}
}
