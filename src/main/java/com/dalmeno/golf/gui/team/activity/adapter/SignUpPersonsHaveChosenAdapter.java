/*
 * Shows the guests already chosen, each with a name and a delete icon, in a list that starts with
 * no data. Tapping the icon removes that row's item through the base adapter.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

/**
 * 选择嘉宾时（列表右侧）
 * 
 */

public class SignUpPersonsHaveChosenAdapter extends CommonAdapter<TeamActivitySignUp> {


	public SignUpPersonsHaveChosenAdapter(Context context) {
		super(null, context, R.layout.item_guestlist_v2);

	}

	@Override
	public void convert(final ViewHolder holder, final TeamActivitySignUp data) {

		holder.setOnClickListener(R.id.iv_guestdetelticon, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is read when the icon is clicked, so it refers to the row's place
				// at that moment rather than at bind time.
				removeDataAtIndex(holder.getPosition());
				
			}
		});
		
		holder.setText(R.id.tv_guestname,data.name);
		

	}

}
