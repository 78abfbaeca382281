/*
 * Lists a team's members with a side letter bar for jumping through the list. Two modes exist: a
 * tap opens a private chat, or it returns the chosen member to the caller. The two start methods
 * set the mode and team key as extras, and onSaveInstanceState keeps them across recreation. init
 * wires the side bar and list, then loads the members; the adapter stays null until a load
 * succeeds.
 */
package com.dalmeno.golf.gui.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamMemberListResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.adapter.TeamMemberAdapter;
import com.dalmeno.golf.utils.RongIMUtils;
import com.dalmeno.golf.view.SideBar;

/**
 * 队员列表
 */
@InjectLayer(parent= R.id.common,value=R.layout.activity_team_member)
public class TeamMemberListActivity extends BasicActivity implements SideBar.OnTouchingLetterChangedListener ,AdapterView.OnItemClickListener{
	@InjectView
	private ListView list_team_member;
	@InjectView
	private SideBar sideBar ;
	private TeamMemberAdapter teamMemberAdapter;

	private long teamKey;
	private int option;

	/**
	 * Mode values stored in option; they select the branch in onItemClick.
	 */
	private static final int OPTION_NONE = 0;
	private static final int OPTION_CHOOSE_TEAM_MEMBER = 1;


	public static void start(Context context, long teamKey ){
		Intent intent = new Intent(context, TeamMemberListActivity.class);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("option", OPTION_NONE);
		context.startActivity(intent);
	}

	/**
	 * Started for a result; the caller receives requestCode back and reads the member with
	 * getData.
	 */
	public static void startForChoosingTeamMember(Activity activity,int requestCode, long teamKey ){
		Intent intent = new Intent(activity, TeamMemberListActivity.class);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("option", OPTION_CHOOSE_TEAM_MEMBER);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads the "data" extra that onItemClick puts in choose mode; it is null when nothing was
	 * chosen.
	 */
	public static TeamMember getData(Intent intent){
		return intent.getParcelableExtra("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the saved values win; both fall back to 0 or OPTION_NONE when absent.
		if(savedInstanceState != null){
			teamKey = savedInstanceState.getLong("teamKey");
			option = savedInstanceState.getInt("option", OPTION_NONE);
		}else{
			teamKey = getIntent().getLongExtra("teamKey", 0);
			option = getIntent().getIntExtra("option", OPTION_NONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamKey", teamKey);
		outState.putInt("option", option);
	}

	@InjectInit
	private void init() {
		initTitle("球队成员");
		sideBar.setOnTouchingLetterChangedListener(this);
		list_team_member.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamMemberList(teamKey, App.app.getUserId_2(), -1, new PrintMessageCallback<TeamMemberListResponse>(this){
			@Override
			public void onSuccess(TeamMemberListResponse result) {
				if (result.isPackSuccess()) {
					// A null list leaves the adapter null, so the list stays empty and the side
					// bar does nothing.
					if (result.getTeamMember() == null) return;
					teamMemberAdapter = new TeamMemberAdapter(result.getTeamMember(),TeamMemberListActivity.this);
					list_team_member.setAdapter(teamMemberAdapter);
				} else {
					Toast.makeText(TeamMemberListActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if(teamMemberAdapter != null){
			// A negative index means no member starts with that letter, so the list does not
			// scroll.
			int scrollIndex = teamMemberAdapter.getIndexByFirstChar(s);
			if(scrollIndex>=0)
				list_team_member.smoothScrollToPosition(scrollIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only reachable once the adapter is set, since rows exist only after a successful load.
		TeamMember clickTeamMember = teamMemberAdapter.getDataAt(position);
		if(option == OPTION_NONE){
			RongIMUtils.startPrivateChat(this, clickTeamMember.userKey,clickTeamMember.userName);
		}else if(option == OPTION_CHOOSE_TEAM_MEMBER){
			// The launching Intent is reused as the result carrier, so its teamKey and option
			// extras come back along with "data".
			Intent intent = getIntent();
			intent.putExtra("data", clickTeamMember);
			this.setResult(RESULT_OK,intent);
			this.finish();
		}

	}
	@Override
	public void onTouchUp() {
	}
}
