/*
 * Routes every RecyclerView adapter change notification, whatever its kind or range, to the single
 * onAnyChange hook after the superclass handling. Subclasses override only onAnyChange to react to
 * any data change, and they receive no positions or counts.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * AdapterDataObserver的简单实现，
 * 将其所有回调整合到onAnyChange这个回调中
 */
public class SimpleAdapterDataObserver extends RecyclerView.AdapterDataObserver {

	@Override
	public void onChanged() {
		super.onChanged();
		onAnyChange();
	}

	@Override
	public void onItemRangeChanged(int positionStart, int itemCount) {
		super.onItemRangeChanged(positionStart, itemCount);
		onAnyChange();
	}

	@Override
	public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
		super.onItemRangeChanged(positionStart, itemCount, payload);
		onAnyChange();
	}

	@Override
	public void onItemRangeInserted(int positionStart, int itemCount) {
		super.onItemRangeInserted(positionStart, itemCount);
		onAnyChange();
	}

	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount) {
		super.onItemRangeRemoved(positionStart, itemCount);
		onAnyChange();
	}

	@Override
	public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
		super.onItemRangeMoved(fromPosition, toPosition, itemCount);
		onAnyChange();
	}

	/**
	 * Empty by default; called once per notification, with nothing saying what changed.
	 */
	public void onAnyChange(){

	}
}
