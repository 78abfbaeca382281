/*
 * Connects RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter supplied through the
 * setter, turning long-press drags into adapter calls. Until an adapter is set, no item can be
 * dragged and no callback reaches it. Swipe flags are zero in every case.
 */
package com.dalmeno.golf.gui.common.recyclerview.swipe;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ItemTouchHelperAdapter itemTouchHelperAdapter;

    public void setItemTouchHelperAdapter(ItemTouchHelperAdapter itemTouchHelperAdapter) {
        this.itemTouchHelperAdapter = itemTouchHelperAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView mRecyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid items may be dragged in all four directions, while any other layout manager allows
        // only vertical drags.
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = itemTouchHelperAdapter != null && itemTouchHelperAdapter.canItemDrag(viewHolder)
                    ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                    : 0;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = itemTouchHelperAdapter != null && itemTouchHelperAdapter.canItemDrag(viewHolder)
                    ? ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    : 0;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The target, not the source, is checked, so an item cannot be dropped onto a holder that
        // refuses dragging; false tells the helper that no move happened.
        if (itemTouchHelperAdapter != null && itemTouchHelperAdapter.canItemDrag(target)) {
            itemTouchHelperAdapter.onItemMove(source, target);
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (itemTouchHelperAdapter != null) {
            itemTouchHelperAdapter.onItemDismiss(viewHolder);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag is reported here; the return to idle on release is reported
        // through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && itemTouchHelperAdapter != null) {
            itemTouchHelperAdapter.onItemSelect(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The clear call is skipped while the RecyclerView is computing layout, because changing
        // adapter data during a layout pass makes RecyclerView throw.
        if (!recyclerView.isComputingLayout() && itemTouchHelperAdapter!=null) {
            itemTouchHelperAdapter.onItemClear(viewHolder);
        }
    }

}
