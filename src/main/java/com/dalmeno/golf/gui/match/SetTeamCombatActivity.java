/*
 * Lets the user pair teams for each match round and submit those pairings. init sends two
 * independent requests. One fills the list with rounds and their combats through
 * SetTeamCombatAdapter, and the other stores the participating teams in teamList. When a team cell
 * is tapped, the adapter calls onChooseTeam1 or onChooseTeam2, which opens a dropdown of teamList
 * and writes the picked team into that cell's bean. click collects the combats that have a team
 * set and posts them with addCombat. Because the two loads can finish in either order, tapping a
 * cell does nothing until the team list has arrived.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetMatchCombatListResponse;
import com.dalmeno.golf.bean.MatchCombat;
import com.dalmeno.golf.bean.MatchCombatBean;
import com.dalmeno.golf.bean.MatchRoundBean;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.match.adapter.SetTeamCombatAdapter;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_match_set_team_combat, parent = R.id.common)
public class SetTeamCombatActivity extends BasicActivity implements SetTeamCombatAdapter.OnChooseTeamListener{
	
	@InjectView
	private ListView listView;
	/**
	 * Match identifier handed over by start; restored from saved state on recreation, and 0 when
	 * the intent carries no extra.
	 */
	private long matchKey;
	private SetTeamCombatAdapter setTeamCombatAdapter;
	/**
	 * Shared by both choose methods, and each tap replaces it; the item listeners dismiss through
	 * this field, so they close the most recently created dropdown.
	 */
	private ListPopupWindow listPopupWindow;
	/**
	 * Null until getMatchTeamList succeeds, and it stays null if that request fails or reports an
	 * error.
	 */
	private List<Team> teamList;
	
	public static void start(Context context,long matchKey){
		Intent intent=new Intent(context, SetTeamCombatActivity.class);
		intent.putExtra("matchKey", matchKey);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority, so a recreated activity keeps its match instead of rereading
		// the intent.
		if(savedInstanceState!=null){
			matchKey=savedInstanceState.getLong("matchKey");
		}else{
			matchKey=getIntent().getLongExtra("matchKey", 0);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("matchKey", matchKey);		
	}
	

	@InjectInit
	void init() {
		initRight("完成");
		initTitle("设置对抗");
		MatchAPI matchAPI=APIFactory.get(MatchAPI.class);
		//获取对战轮次列表
		matchAPI.getMatchCombatList(matchKey, App.app.getUserId_2(), new Callback<GetMatchCombatListResponse>() {
			@Override
			public void onSuccess(GetMatchCombatListResponse result) {
				if(result.isPackSuccess()){
					setTeamCombatAdapter=new SetTeamCombatAdapter(result.getList(), SetTeamCombatActivity.this, matchKey);
					listView.setAdapter(setTeamCombatAdapter);
					// Registering the activity as listener routes taps on a cell's two team slots
					// to onChooseTeam1 and onChooseTeam2.
					setTeamCombatAdapter.setOnChooseTeamListener(SetTeamCombatActivity.this);
				}else{
					Toast.makeText(SetTeamCombatActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFail() {
				Toast.makeText(SetTeamCombatActivity.this, "获取比赛轮次失败", Toast.LENGTH_SHORT).show();
			}
		});
		//获取参与球队列表
		matchAPI.getMatchTeamList(matchKey, App.app.getUserId_2(), new Callback<TeamResponse>() {
			@Override
			public void onSuccess(TeamResponse result) {
				if(result.isPackSuccess()){
					teamList=result.getTeamList();
				}else{
					Toast.makeText(SetTeamCombatActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFail() {
				Toast.makeText(SetTeamCombatActivity.this, "获取参赛球队失败", Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	
	/**
	 * 创建下拉ListViewPopuWindow
	 * @param parent
	 */
	private ListPopupWindow createListPopuWindow(View parent){
		// Anchors the dropdown to the tapped cell; non-modal means touches outside the dropdown
		// still reach the window behind it.
		ListPopupWindow listPopupWindow=new ListPopupWindow(this);
		listPopupWindow.setAnchorView(parent);
		listPopupWindow.setDropDownGravity(Gravity.CENTER);
		listPopupWindow.setModal(false);
		return listPopupWindow;
	}
	
	private void showPopupWindow(){
		// show() must come first because ListPopupWindow only has a list view after it is shown;
		// the divider and selector changes then hide separators and the press highlight.
		listPopupWindow.show();
		listPopupWindow.getListView().setDivider(getResources().getDrawable(R.color.transparent));
		listPopupWindow.getListView().setDividerHeight(0);
		listPopupWindow.getListView().setSelector(R.color.transparent);
	}

	@Override
	public void onChooseTeam1(View parent, final MatchCombatBean matchCombatBean) {
		// With no team list loaded, or an empty one, the tap is ignored without feedback.
		if(teamList!=null&&teamList.size()>0){
			listPopupWindow=createListPopuWindow(parent);
			// Reuses InviteTeamActivity's team list adapter, so getItem returns Team objects for
			// the click handler below.
			listPopupWindow.setAdapter(new InviteTeamActivity.SearchedTeamListAdapter(teamList, this));
			listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SetTeamCombatAdapter setTeamCombatAdapter=(SetTeamCombatAdapter) listView.getAdapter();
					Team team=(Team) parent.getAdapter().getItem(position);
					// Writes into the bean the adapter already holds, so notifyDataSetChanged
					// redraws the cell with the new team; the team's timeKey becomes teamKey1.
					matchCombatBean.teamKey1=team.timeKey;
					matchCombatBean.teamName1=team.name;
					setTeamCombatAdapter.notifyDataSetChanged();
					listPopupWindow.dismiss();					
				}
			});
			showPopupWindow();
		}
	}

	@Override
	public void onChooseTeam2(View parent, final MatchCombatBean matchCombatBean) {
		// Same flow as onChooseTeam1, but fills the second team slot (teamKey2, teamName2).
		if(teamList!=null&&teamList.size()>0){
			listPopupWindow=createListPopuWindow(parent);
			listPopupWindow.setAdapter(new InviteTeamActivity.SearchedTeamListAdapter(teamList, this));
			listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SetTeamCombatAdapter setTeamCombatAdapter=(SetTeamCombatAdapter)listView.getAdapter();
					Team team=(Team) parent.getAdapter().getItem(position);
					matchCombatBean.teamKey2=team.timeKey;
					matchCombatBean.teamName2=team.name;
					setTeamCombatAdapter.notifyDataSetChanged();
					listPopupWindow.dismiss();
				}
			});
			showPopupWindow();
		}
		
	}
	
	void click(View v){
		// Nothing is submitted until the combat list has loaded and the adapter exists.
		if(setTeamCombatAdapter!=null){
			//提交对战信息
			List<MatchCombat> commitList=new ArrayList<>();
			for(int i=0;i<setTeamCombatAdapter.getCount();i++){
				MatchRoundBean matchRoundBean=setTeamCombatAdapter.getDataAt(i);
				if(matchRoundBean.combatList!=null){
					for(int j=0;j<matchRoundBean.combatList.size();j++){
						MatchCombat matchCombat= matchRoundBean.combatList.get(j);
						// A combat is sent when either side has a positive key: keys 5 and 0 are
						// sent, while 0 and 0 are skipped; if none qualify, an empty list is still
						// posted.
						if(matchCombat.teamKey1>0||matchCombat.teamKey2>0){
							commitList.add(matchCombat);
						}
					}
				}
			}
			showProgressDialog("设置中...");
			MatchAPI matchAPI=APIFactory.get(MatchAPI.class);
			matchAPI.addCombat(App.app.getUserId_2(), commitList, new Callback<CommonResponse>() {
				@Override
				public void onSuccess(CommonResponse result) {
					// The progress dialog closes on every outcome before any toast is shown.
					dismissProgressDialog();
					if(result.isPackSuccess()){
						Toast.makeText(SetTeamCombatActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
						// The screen closes only on success; after an error it stays open with the
						// edits intact so the user can retry.
						finish();
					}else{
						Toast.makeText(SetTeamCombatActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();	
					}
				}
				@Override
				public void onFail() {
					dismissProgressDialog();
					Toast.makeText(SetTeamCombatActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
					
				}
			});
		}
	}
	
}
