/*
 * Shows match combat groups as a list sorted and grouped by the pinyin of each group's user name,
 * and lets the user tick at most maxChoose of them. The chosen groups live in choosedDataList. The
 * row click handler, removeChoosedData and setDefaultChoosedDataList all change that list and pass
 * that same list instance to the listener. The group whose timeKey equals unChangeableGroupKey is
 * drawn as chosen and cannot be clicked.
 */
package com.dalmeno.golf.gui.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择加入比赛的排位组适配器
 * 
 */

public class ChooseMatchRoundCombatGroupAdapter extends PinyinSortAdapter<MatchCombatGroup> {

	/** 选择结果变更的时候会触发 */
	private OnChooseChangeListener<List<MatchCombatGroup>> onChooseChangeListener;
	/** 选择数据缓存容器 */
	private ArrayList<MatchCombatGroup> choosedDataList = new ArrayList<>();
	/** 最多选择的个数 */
	private int maxChoose;
	/**
	 * 不可改变选择状态的排位组标识，始终显示为已选择。
	 * 
	 * @see MatchCombatGroup#timeKey
	 */
	private long unChangeableGroupKey;

	/**
	 * The super call builds the pinyin sort data and sorts the given list in place. If maxChoose
	 * is zero or less, every attempt to tick a row only shows the limit toast.
	 */
	public ChooseMatchRoundCombatGroupAdapter(List<MatchCombatGroup> dataList, Context context, int maxChoose, long unChangeableGroupKey) {
		super(dataList, context, R.layout.item_choose_team_activity_signup_person);
		this.maxChoose = maxChoose;
		this.unChangeableGroupKey = unChangeableGroupKey;
	}

	@Override
	protected void convert(final ViewHolder holder, final MatchCombatGroup data, SortData sortData) {
		// The letter header appears only on the first row of each initial-letter group.
		holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
		// The header shows the first character of the upper-cased pinyin, or an empty string when
		// the pinyin is empty.
		holder.setText(R.id.group_name, TextUtils.isEmpty(sortData.pinyinString) ? "" : sortData.pinyinString.substring(0, 1));
		holder.setText(R.id.user_name, data.userName);
		ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.userKey));
		// The check mark comes from membership in choosedDataList, so it depends on how
		// MatchCombatGroup defines equals.
		holder.setImageDrawable(R.id.is_checked, choosedDataList.contains(data) ? context.getResources().getDrawable(R.drawable.ic_choosed) : null);
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageView img = (ImageView) holder.getView(R.id.is_checked);
				// The row is treated as chosen if either the icon is showing or the list holds the
				// item, so a click always clears both.
				if (img.getDrawable() != null || choosedDataList.contains(data)) {
					choosedDataList.remove(data);
					holder.setImageDrawable(R.id.is_checked, null);
					if (onChooseChangeListener != null)
						onChooseChangeListener.onChooseChange(choosedDataList);
				} else {
					// With maxChoose 3 and three groups already chosen, a fourth click only shows
					// the toast; the list and the listener are left untouched.
					if (choosedDataList.size() >= maxChoose)
						Toast.makeText(context, "最多只能选择" + maxChoose + "个报名人", Toast.LENGTH_SHORT).show();
					else {
						choosedDataList.add(data);
						holder.setImageResource(R.id.is_checked, R.drawable.ic_choosed);
						if (onChooseChangeListener != null)
							onChooseChangeListener.onChooseChange(choosedDataList);
					}

				}
			}

		});
		// This runs after the click handler is set, so it overrides it. The icon is forced on
		// without adding the group to choosedDataList, so getChoosedDataList does not include it
		// unless it was added elsewhere.
		if (unChangeableGroupKey == data.timeKey) {
			holder.getConvertView().setOnClickListener(null);
			holder.setImageResource(R.id.is_checked, R.drawable.ic_choosed);
		}
	}

	/**
	 * 设置选择数据的变更监听
	 * 
	 * @param onChooseChangeListener
	 */
	public void setOnChooseChangeListener(OnChooseChangeListener<List<MatchCombatGroup>> onChooseChangeListener) {
		this.onChooseChangeListener = onChooseChangeListener;
	}

	/**
	 * 移除被选择数据
	 * 
	 * @param matchCombatGroup
	 */
	public void removeChoosedData(MatchCombatGroup matchCombatGroup) {
		choosedDataList.remove(matchCombatGroup);
		// The overridden notifyDataSetChanged re-sorts the data and redraws every check mark from
		// the updated list.
		notifyDataSetChanged();
		if (onChooseChangeListener != null)
			onChooseChangeListener.onChooseChange(choosedDataList);
	}

	/**
	 * 设置默认被选择的内容
	 * 
	 * @param dataList
	 *            默认被选择的列表
	 */
	public void setDefaultChoosedDataList(List<MatchCombatGroup> dataList) {
		// The given list replaces the current selection instead of merging with it; null just
		// clears it. maxChoose is not enforced here.
		choosedDataList.clear();
		if (dataList != null)
			choosedDataList.addAll(dataList);
		notifyDataSetChanged();
		if (onChooseChangeListener != null)
			onChooseChangeListener.onChooseChange(choosedDataList);
	}

	@Override
	protected String getSortString(MatchCombatGroup data) {
		// Groups are sorted and given letter headers by userName.
		return data.userName;
	}

	/**
	 * 获取被选择的数据列表
	 * 
	 * @return
	 */
	public ArrayList<MatchCombatGroup> getChoosedDataList() {
		// This returns the live list, so a caller that changes it alters the selection without any
		// refresh or listener call.
		return choosedDataList;
	}

}
