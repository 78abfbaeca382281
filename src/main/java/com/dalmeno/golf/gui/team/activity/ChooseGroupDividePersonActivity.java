/*
 * Shows a list of activity sign-ups handed in by the caller and returns the one the user taps.
 * start puts the list under "unSignUpList". onCreate takes it from saved state when there is any,
 * otherwise from the launching intent, and init builds the adapter, list and letter side bar from
 * it. A tap stores the chosen entry under "data" with RESULT_OK and finishes. The static
 * onActivityResult unpacks it for the caller.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.activity.adapter.ChooseGroupDividePersonAdapter;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_team_activity_person)
public class ChooseGroupDividePersonActivity extends BasicActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener{
	@InjectView
	private ListView listView;

	@InjectView
	private SideBar sideBar;

	private ChooseGroupDividePersonAdapter signupPersonChooserAdapter;
	private ArrayList<TeamActivitySignUp> teamActivitySignUps;


	public static void start(Activity activity, int requestCode, ArrayList<TeamActivitySignUp> unSignUpList){
		Intent intent = new Intent(activity, ChooseGroupDividePersonActivity.class);
		intent.putParcelableArrayListExtra("unSignUpList", unSignUpList);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Returns the chosen sign-up only for RESULT_OK. Any other result code, such as leaving with
	 * back, gives null.
	 */
	public static TeamActivitySignUp onActivityResult(int resultCode, Intent intent){
		if(resultCode == RESULT_OK){
			return intent.getParcelableExtra("data");
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority, so a recreated screen shows the list it saved rather than
		// rereading the intent.
		if(savedInstanceState != null){
			teamActivitySignUps = savedInstanceState.getParcelableArrayList("unSignUpList");
		}else{
			teamActivitySignUps = getIntent().getParcelableArrayListExtra("unSignUpList");
		}
	}

	@InjectInit
	private void init(){
		initTitle("活动成员");
		signupPersonChooserAdapter = new ChooseGroupDividePersonAdapter(teamActivitySignUps, this);
		listView.setAdapter(signupPersonChooserAdapter);
		listView.setOnItemClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is saved only when present. If it is absent, a later onCreate finds no saved
		// entry and uses null.
		if(teamActivitySignUps != null){
			outState.putParcelableArrayList("unSignUpList", teamActivitySignUps);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reuses the launching intent as the result and adds the tapped entry under "data", the
		// key the static onActivityResult reads.
		Intent intent = getIntent();
		intent.putExtra("data", signupPersonChooserAdapter.getDataAt(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Scrolls to the first entry matching the touched letter. A negative position means no
		// entry matched, and the list stays where it is.
		int position = signupPersonChooserAdapter.getIndexByFirstChar(s);
		if(position >= 0){
			listView.smoothScrollToPosition(position);
		}
	}

	@Override
	public void onTouchUp() {

	}

}
