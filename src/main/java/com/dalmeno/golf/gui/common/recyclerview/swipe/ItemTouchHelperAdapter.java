/*
 * Callbacks a list adapter implements so a touch-helper callback can ask whether an item may be
 * dragged and report moves, dismissals, selection and release.
 */
package com.dalmeno.golf.gui.common.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelperAdapter {

    void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);
    void onItemDismiss(RecyclerView.ViewHolder viewHolder);

    public boolean canItemDrag(RecyclerView.ViewHolder viewHolder);

    public void onItemSelect(RecyclerView.ViewHolder viewHolder);

    public void onItemClear(RecyclerView.ViewHolder viewHolder);
}
