/*
 * Shows a screen that only sets its list layout on top of BasicActivity's setup; no data or
 * listeners are bound here.
 */
package com.dalmeno.golf.gui.team;

import android.os.Bundle;

import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

public class ReleaseTeamActivityList extends BasicActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_team_activities_list);
	}

}
