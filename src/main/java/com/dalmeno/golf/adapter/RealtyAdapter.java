/*
 * Lists Reality items by description and marks the chosen one with the iv_realty icon.
 * setChooseData stores the choice and redraws so the mark moves.
 */
package com.dalmeno.golf.adapter;

import android.content.Context;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Reality;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.List;

/**
 * 类别适配器
 * 
 * <dl>
 * <dt>RealtyAdapter.java</dt>
 * </dl>
 */
public class RealtyAdapter extends CommonAdapter<Reality> {
	/** 选择的类型 */
	private Reality chooseData;

	public RealtyAdapter(List<Reality> dataList, Context context) {
		super(dataList, context, R.layout.realty_item);
	}

	/**
	 * convert
	 * 
	 * @see com.dalmeno.golf.common.CommonAdapter#convert(com.dalmeno.golf.common.ViewHolder,
	 *      java.lang.Object)
	 */
	@Override
	public void convert(ViewHolder holder, Reality data) {
		holder.setText(R.id.tv_realty, data.getDesction());
		// The match goes through Reality.equals on each row, so at most one row shows the mark
		// when items are distinct under equals.
		holder.setVisibility(R.id.iv_realty, data.equals(chooseData)?View.VISIBLE : View.GONE);
	}

	/**
	 * 设置选择的类型
	 * @param chooseData
	 */
	public void setChooseData(Reality chooseData) {
		this.chooseData = chooseData;
		// Redrawing here is what moves the mark; without it the old row would stay marked until
		// the next scroll.
		notifyDataSetChanged();
	}

	/**
	 * 获取选择的类型
	 * @return
	 */
	public Reality getChooseData() {
		return chooseData;
	}

}
