/*
 * Lists invited teams by name; each row's delete control removes its own team from the adapter's
 * data through removeData.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.List;

public class InviteTeamAdapter extends CommonAdapter<Team> {
	public InviteTeamAdapter(List<Team> dataList, Context context) {
		super(dataList, context, R.layout.item_invited_team);
	}

	@Override
	public void convert(ViewHolder holder, final Team data) {
		holder.setText(R.id.team_name, data.name);
		holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// data is the team bound in this convert call, so a recycled row deletes the team
				// it currently shows.
				removeData(data);
			}
		});
	}
}
