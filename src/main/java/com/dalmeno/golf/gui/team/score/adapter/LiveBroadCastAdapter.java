/*
 * Binds live-scoring rows for a classic ListView. Each row shows a player name, the scorer, holes
 * played out of 18, strokes, and the difference from par. Inflated rows keep a ViewHolder in their
 * tag, so recycled rows skip the view lookups.
 */
package com.dalmeno.golf.gui.team.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.ScoreDirectSeeding;
import com.dalmeno.golf.common.BaseObjectAdapter;

import java.util.List;

public class LiveBroadCastAdapter extends BaseObjectAdapter<ScoreDirectSeeding> {
	
	public LiveBroadCastAdapter(List<ScoreDirectSeeding> dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A new row is inflated and its five TextViews are cached in the tag. A recycled
		// convertView reuses the cached holder.
		ViewHolder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_live_boradcast, parent, false);
			holder = new ViewHolder();
			
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_score_name = (TextView) convertView.findViewById(R.id.tv_score_name);
			holder.tv_hole = (TextView) convertView.findViewById(R.id.tv_hole);
			holder.tv_pars = (TextView) convertView.findViewById(R.id.tv_pars);
			holder.tv_par_balance = (TextView) convertView.findViewById(R.id.tv_par_balance);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ScoreDirectSeeding scoreBean = getDataAt(position);
		holder.tv_user_name.setText(scoreBean.userName);
		holder.tv_score_name.setText("记分人："+scoreBean.scoreUserName);
		// A tunnelNumber of 7 shows as "7/18".
		holder.tv_hole.setText(""+scoreBean.tunnelNumber+"/18");
		holder.tv_pars.setText(""+scoreBean.poleNumber);
		// Only positive values get an explicit plus sign: 3 shows "+3", 0 shows "0" and -2 shows
		// "-2".
		if(scoreBean.poorBar.intValue()>0){
			holder.tv_par_balance.setText("+"+scoreBean.poorBar);
		}else {
			holder.tv_par_balance.setText(""+scoreBean.poorBar);
		}
		return convertView;
	}
	
	/**
	 * Caches a row's TextViews so getView avoids repeated findViewById calls.
	 */
	class ViewHolder{		
		
		public TextView tv_user_name;
		public TextView tv_score_name;
		public TextView tv_hole;
		public TextView tv_pars;
		public TextView tv_par_balance;
		
	}


}
