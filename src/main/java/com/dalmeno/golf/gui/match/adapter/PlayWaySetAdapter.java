/*
 * Lists play ways, each with a checkbox, and keeps one chosen play way in choosePlayWay, matched
 * to rows by timeKey. Checking a row builds new PlayWay and PlayWayRule objects whose rules each
 * carry only their first detail as the default, and this becomes the selection. Only the chosen
 * row shows the set button and a child list summarising each rule's chosen detail. The set button
 * passes choosePlayWay to the listener, and setChoosePlayWay lets the caller replace the selection
 * and redraw.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayBase;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayWay;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayWayRule;
import com.dalmeno.golf.utils.PlayWayWrapper.PlayWayRuleDetail;

import java.util.ArrayList;
import java.util.List;

public class PlayWaySetAdapter extends CommonAdapter<PlayWay> {

	/**
	 * XML_RULE就是要解析input的内容的正则表达式
	 */
	private static final String XML_RULE = "<(.*+)>[^.]*$";

	/**
	 * The current selection, which may be null. It is built by createDefaultChoosePlayWay or set
	 * from outside, so it is compared to list items by timeKey, not identity.
	 */
	private PlayWay choosePlayWay;

	private OnChangePlayWayRuleListener onChangePlayWayRuleListener;

	public PlayWaySetAdapter(List<PlayWay> list, Context context, PlayWay chooseRule) {
		super(list, context, R.layout.parent_item_play_way_set);
		this.choosePlayWay = chooseRule;
	}

	public void setOnChangePlayWayRuleListener(OnChangePlayWayRuleListener onChangePlayWayRuleListener) {
		this.onChangePlayWayRuleListener = onChangePlayWayRuleListener;
	}

	@Override
	public void convert(final ViewHolder holder, final PlayWay data) {
		holder.setText(R.id.tv_rule_name, data.name);
		/** 具体规则设置按钮是否可见 */
		holder.setVisibility(R.id.tv_click_set, isPlayWayChoose(data) ? View.VISIBLE : View.GONE);
		/** 玩法规则列表是否可见 */
		holder.setVisibility(R.id.lv_child, !isPlayWayChoose(data) ? View.GONE :View.VISIBLE);
		/** 是否选中的图标 */
		holder.setImageResource(R.id.iv_choosed_tag, isPlayWayChoose(data) ? R.drawable.playset_select: R.drawable.playset_unselect);

		/** checkbox选中状态，选中时生成默认的玩法规则 */
		holder.setOnCheckedChangeListener(R.id.checkBox, null);
		// The previous listener is removed first, so setting the state on a recycled row does not
		// fire a listener bound to other data.
		holder.setChecked(R.id.checkBox, isPlayWayChoose(data));
		holder.setOnCheckedChangeListener(R.id.checkBox, new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only checking changes the selection, and it rebuilds the defaults even for the
				// row already chosen. Unchecking leaves choosePlayWay unchanged, and the redraw
				// sets the box back to match it.
				if(isChecked)
					choosePlayWay = createDefaultChoosePlayWay(data);
				notifyDataSetChanged();
			}
		});

		/**点击进入具体的规则设置*/
		holder.setOnClickListener(R.id.tv_click_set, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the chosen play way rather than the row's data; the button is visible
				// only on the chosen row, so both have the same timeKey.
				if(onChangePlayWayRuleListener != null)
					onChangePlayWayRuleListener.OnChangePlayWayRule(choosePlayWay);
			}
		});

		/** 点击玩法，切换checkbox */
		holder.getConvertView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling the checkbox here fires the change listener above, so a tap on the row
				// acts like a tap on the box.
				holder.setChecked(R.id.checkBox, !holder.isChecked(R.id.checkBox));
			}
		});
		// The child list is backed by the chosen play way's rule list, not the row's own rules, so
		// it shows the chosen details.
		if(isPlayWayChoose(data))
			holder.setAdapter(R.id.lv_child, new PlayRuleAdapter(choosePlayWay.ruleList,context));
		else
			holder.setAdapter(R.id.lv_child, null);
	}

	/**
	 * 判断玩法规则是否选中
	 */
	private boolean isPlayWayChoose(PlayWay chooseRule) {
		// Returns false whenever either side is null.
		if (this.choosePlayWay != null
				&& chooseRule != null
				&& this.choosePlayWay.timeKey == chooseRule.timeKey) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 选择的玩法规则详细列表adapter
	 *
	 */
	private class PlayRuleAdapter extends CommonAdapter<PlayWayRule> {

		public PlayRuleAdapter(List<PlayWayRule> list, Context context) {
			super(list, context, R.layout.child_item_play_way_set);
		}

		@Override
		public void convert(ViewHolder holder, PlayWayRule data) {
			// The summary uses the first detail, with its embedded tag replaced by the entered
			// jsonValue.
			holder.setText(R.id.tv_group_rule, data.name + ":");
			List<PlayWayRuleDetail> ruleDetailList = data.ruleDetailList;
			if(ruleDetailList != null && ruleDetailList.size() > 0)
				holder.setText(R.id.tv_group_rule_text, replaceXml(ruleDetailList.get(0).name, ruleDetailList.get(0).jsonValue));
			else
				holder.setText(R.id.tv_group_rule_text, null);
		}
	}

	/**
	 * 把字符串中第一个"<"到最后一个">"之间的内容替换为replaceString
	 */
	private static String replaceXml(String string, String replaceString) {
		// For example, "Bet <input/> points" with "3" has "<" at 4 and the last ">" at 11, which
		// gives "Bet 3 points"; an empty or null input returns null.
		if (TextUtils.isEmpty(string))
			return null;
		int indexStart = string.indexOf("<");
		int indexEnd = string.lastIndexOf(">");
		if (indexStart >= 0 && indexEnd > 0)
			string = new StringBuffer(string.substring(0, indexStart)).append(replaceString)
					.append(string.substring(indexEnd + 1, string.length())).toString();

		return string;
	}


	/**
	 * 设置选择的玩法模式
	 */
	public void setChoosePlayWay(PlayWay choosePlayWay) {
		// Replaces the selection from outside and redraws every row, so visibility, icons and
		// child lists follow the new choice.
		this.choosePlayWay = choosePlayWay;
		notifyDataSetChanged();
	}

	public interface OnChangePlayWayRuleListener {
		public void OnChangePlayWayRule(PlayWay playWay);
	}

	/**
	 * Builds new PlayWay and PlayWayRule objects whose fields are filled by PlayBase.copy. Each
	 * rule that has details gets a new list holding a copy of only its first detail, and rules
	 * without details get no detail list set here.
	 */
	private PlayWay createDefaultChoosePlayWay(PlayWay playWay){
		PlayWay choosePlayWay = new PlayWay();
		PlayBase.copy(playWay, choosePlayWay);

		List<PlayWayRule> ruleList = playWay.ruleList;
		if(ruleList != null){
			List<PlayWayRule> chooseRuleList = new ArrayList<>();
			for (int i = 0; i < ruleList.size(); i++) {
				PlayWayRule rule = ruleList.get(i);
				PlayWayRule chooseRule = new PlayWayRule();
				PlayBase.copy(rule,chooseRule);
				chooseRuleList.add(chooseRule);
				List<PlayWayRuleDetail> ruleDetailList = rule.ruleDetailList;
				if(ruleDetailList != null && ruleDetailList.size() > 0) {
					List<PlayWayRuleDetail> chooseRuleDetailList = new ArrayList<>();
					PlayWayRuleDetail ruleDetail = ruleDetailList.get(0);
					PlayWayRuleDetail chooseRuleDetail = new PlayWayRuleDetail();
					PlayBase.copy(ruleDetail, chooseRuleDetail);
					chooseRuleDetailList.add(chooseRuleDetail);
					chooseRule.ruleDetailList = chooseRuleDetailList;
				}
			}
			choosePlayWay.ruleList = chooseRuleList;
		}
		return choosePlayWay;
	}

	/**
	 * Returns the current selection, or null if none has been made.
	 */
	public PlayWay getChoosePlayWay() {
		return choosePlayWay;
	}
}
