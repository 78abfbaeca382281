/*
 * Feeds an expandable list with two fixed groups, one for each nine-hole half of a course, and
 * both groups list the same shared set of area names. setDataList replaces those names.
 * setChooseData records the chosen area for each group position in a SparseArray; getGroupView
 * shows it beside the group title and getChooseData reads it back. The three setters each call
 * notifyDataSetChanged, so the list redraws after every change.
 */
package com.dalmeno.golf.gui.score.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 球场信息
 *
 */
public class BallParkInfoAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Group titles indexed by group position 0 and 1; getGroupCount returns 2 to match this
	 * length.
	 */
	String[] groupData = new String[] { "第一九洞", "第二九洞" };

	private List<String> areaList = new ArrayList<>();

	/**
	 * Keyed by group position; a position with no choice yields null, which the group row shows as
	 * empty text.
	 */
	private SparseArray<String> chooseData = new SparseArray<>();

	public BallParkInfoAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getGroupCount() {
		// Fixed to the length of groupData; adding a title means changing both.
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

			// groupPosition is ignored, so both halves list the same areas from areaList.
			return areaList.size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
			return areaList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		// A new row stores its holder as the view tag, so findViewById runs only once per inflated
		// row and recycled rows reuse the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_ballpark_group, parent, false);
			holder = new GroupHolder();
			holder.txt = (TextView) convertView.findViewById(R.id.tv_gropu);
			holder.tv_choose_hole = (TextView) convertView.findViewById(R.id.tv_choose_hole);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.txt.setText(groupData[groupPosition]);
		// For a group with nothing chosen this is null, and the TextView then shows no text.
		holder.tv_choose_hole.setText(chooseData.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_ballpark_child, parent, false);
			holder = new ChildHolder();
			holder.txt = (TextView) convertView.findViewById(R.id.tv_child);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		holder.txt.setText(areaList.get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * addAll copies the element references into the adapter's own list, so later changes to the
	 * caller's list are not shown; the elements are read back as Strings.
	 */
	public void setDataList(List dataList) {
		if (areaList == null){
			areaList = new ArrayList<>();
		}
		areaList.clear();
		areaList.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * Replaces any earlier choice for the same group position.
	 */
	public void setChooseData(int groupPosition, String data){
		chooseData.put(groupPosition, data);
		notifyDataSetChanged();
	}

	public void clearChooseData(){
		chooseData.clear();
		notifyDataSetChanged();
	}

	public String getChooseData(int groupPosition){
		return chooseData.get(groupPosition);
	}

	class ChildHolder {
		public TextView txt;
	}

	class GroupHolder {
		public TextView txt,tv_choose_hole;
		public ImageView img;
	}
}
