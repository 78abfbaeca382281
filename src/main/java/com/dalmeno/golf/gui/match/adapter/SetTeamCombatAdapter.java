/*
 * Shows match rounds, each with a nested list of team pairings for that round. The nested adapter
 * always keeps at least one pairing with neither team chosen, appending a blank pairing stamped
 * with the match and round keys whenever none is left. Taps on the left or right team of a pairing
 * go to a single listener shared by all rounds, which does the team choice.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.MatchCombatBean;
import com.dalmeno.golf.bean.MatchRoundBean;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置球队对阵
 */
public class SetTeamCombatAdapter extends CommonAdapter<MatchRoundBean> {

	/**
	 * 比赛的KeY
	 */
	private long matchKey;
	
	/**
	 * Read at click time, so a listener set after rows are bound still receives the taps.
	 */
	private OnChooseTeamListener onChooseTeamListener;

	public SetTeamCombatAdapter(List<MatchRoundBean> list, Context context, long matchKey) {
		super(list, context, R.layout.item_set_team_combat);
		this.matchKey = matchKey;
	}

	@Override
	public void convert(final ViewHolder holder, final MatchRoundBean data) {
		holder.setText(R.id.tv_round_name, new StringBuffer("第").append(data.round).append("轮 ").append(data.matchformatName));
		/**初始化listView*/
		if(data.combatList == null)
			data.combatList = new ArrayList<MatchCombatBean>();
		// A missing combatList is created first, so blank pairings appended by the nested adapter
		// land in the round's own list.
		holder.setAdapter(R.id.listView, new SetTeamCombatDetailAdapter(data.combatList,context, data.timeKey));
	}
	
	/**
	 * 点击选择球队的监听事件
	 */
	public interface OnChooseTeamListener{
		/**
		 * 点击选择左边的球队
		 * @param view 左边这个view
		 */
		public void onChooseTeam1(View view,MatchCombatBean matchCombatBean);
		/**
		 * 点击选择右边的球队
		 * @param view 右边这个view
		 */
		public void onChooseTeam2(View view, MatchCombatBean matchCombatBean);
	}
	/**
	 * 点击选择球队
	 */
	public void setOnChooseTeamListener(OnChooseTeamListener onChooseTeamListener) {
		this.onChooseTeamListener = onChooseTeamListener;
	}

	private class SetTeamCombatDetailAdapter extends CommonAdapter<MatchCombatBean> {

		private long roundKey;
		
		public SetTeamCombatDetailAdapter(List<MatchCombatBean> list, Context context, long roundKey) {
			super(list, context, R.layout.item_set_team_combat_detail);
			this.roundKey = roundKey;
			// Run in the constructor so that an empty round starts with one blank pairing to fill
			// in.
			checkAllFilled();
		}

		@Override
		public void convert(final ViewHolder holder, final MatchCombatBean data) {
			// A key of zero or less means no team has been chosen for that side.
			if(data.teamKey1 <= 0)
				holder.setText(R.id.left_team, "添加球队");
			else
				holder.setText(R.id.left_team,data.teamName1);
			holder.setOnClickListener(R.id.left_team, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onChooseTeamListener!=null) {
						onChooseTeamListener.onChooseTeam1(holder.getView(R.id.left_team),data);
					}
				}
			});
			if (data.teamKey2 <= 0)
				holder.setText(R.id.right_team, "添加球队");
			else
				holder.setText(R.id.right_team,data.teamName2);
			holder.setOnClickListener(R.id.right_team, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onChooseTeamListener!=null) {
						onChooseTeamListener.onChooseTeam2(holder.getView(R.id.right_team),data);
					}
				}
			});
			// Re-checked on every bind, so once the listener fills the last blank pairing and the
			// rows are bound again, a fresh blank is appended.
			checkAllFilled();
		}
		
		/**
		 * 没有两边都未选球队的对阵时，在末尾追加一个空对阵
		 */
		private void checkAllFilled(){
			// Counts pairings where both keys are zero or less. If two pairings each have a team
			// on one side, the count stays 0 and a blank is appended.
			int temp = 0;
			int count = getCount();
			for (int i = 0; i < count; i++) {
				MatchCombatBean matchCombatBean = getDataAt(i);
				if(matchCombatBean.teamKey1 <= 0 && matchCombatBean.teamKey2 <= 0){
					//两边都未选球队
					temp++;
				}
			}
			if(temp <= 0){
				MatchCombatBean newMatchCombatBean = new MatchCombatBean();
				newMatchCombatBean.matchKey = matchKey;
				newMatchCombatBean.roundKey = roundKey;
				// The new pairing carries the match and round keys so it belongs to this round.
				addDataAtLast(newMatchCombatBean);
			}
		}
	}
}
