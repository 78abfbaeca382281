/*
 * Holds the content objects behind a header- and footer-aware RecyclerView adapter and pairs each
 * list change with the matching notification. List indices count content only, so every notice
 * adds the header count when headers are enabled, and drag moves subtract it again. A non-null
 * list handed to the constructor is kept by reference and edited in place, so callers holding it
 * see every change. Drag callbacks swap entries on move, shrink the row on select and animate it
 * back to full size on clear.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;

import com.dalmeno.golf.gui.common.recyclerview.swipe.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseObjectRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerHeaderFooterAdapter<V> implements ItemTouchHelperAdapter {
    /**
     * Stays the same instance for the adapter's life: setDataList refills it rather than replacing
     * it, so a reference taken from getDataList keeps tracking the content.
     */
    private List<T> dataList;
    protected Context context;

    public BaseObjectRecyclerAdapter(List<T> dataList,Context context){
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        this.context = context;
    }

    @Override
    public int getContentItemCount() {
        return dataList.size();
    }

    @Override
    protected long getContentItemId(int position) {
        T itemObj = getDataAt(position);
        // Equal objects share a hash code, so equal entries in the list report the same item id.
        return itemObj.hashCode();
    }

    public void addDataAtIndex(T itemObj, int index) {
        // Read before the add; when the insert point differs from this value minus one, the rows
        // from the insert point onward also get a change notice so they rebind.
        final int originalSize = getItemCount();

        int headerCount = 0;

        if (isHeaderEnable()) {
            headerCount = getHeaderItemCount();
        }

        dataList.add(index, itemObj);

        // List index to adapter position: with one header, list index 2 becomes adapter position
        // 3.
        notifyItemInserted(index + headerCount);

        if (index != originalSize - 1) {
            notifyItemRangeChanged(index + headerCount, getItemCount() - index - headerCount);
        }
    }

    public void addDataListAtIndex(List<T> objList, int index) {
        if (objList == null || objList.isEmpty()) {
            return;
        }
        int originalSize = getItemCount();
        // addAll throws IndexOutOfBoundsException unless index lies within 0..size; the list is
        // changed before any notice is sent.
        dataList.addAll(index, objList);
        int headerCount = 0;
        if (isHeaderEnable()) {
            headerCount = getHeaderItemCount();
        }
        notifyItemRangeInserted(index + headerCount, objList.size());
        if (index != originalSize - 1) {
            notifyItemRangeChanged(index + headerCount, getItemCount() - index - headerCount);
        }
    }

    public void removeDataAtIndex(int index) {
        int headerCount = 0;
        if (isHeaderEnable()) {
            headerCount = getHeaderItemCount();
        }

        // Removed before notifying, so observers that read the list already see it without the
        // item.
        dataList.remove(index);

        notifyItemRemoved(index + headerCount);

        // getItemCount is read after the removal; when it equals index, no range-change notice is
        // sent.
        if (index != getItemCount()) {
            notifyItemRangeChanged(index + headerCount, getItemCount() - index - headerCount);
        }
    }

    public int getDataIndex(T item) {
        if (item == null) {
            return -1;
        } else {
            // indexOf matches by equals and gives the first match, or -1 when there is none.
            return dataList.indexOf(item);
        }
    }

    public void addDataAtLast(T itemObj) {
        // Appends at the content end: the index is the list size, not the adapter count.
        addDataAtIndex(itemObj, dataList.size());
    }

    public boolean isEmpty() {
        return dataList != null && dataList.isEmpty();
    }

    public void addDataListAtLast(List<T> objList) {
        addDataListAtIndex(objList, dataList.size());
    }

    public void addDataAtFirst(T itemObj) {
        addDataAtIndex(itemObj, 0);
    }

    public void addDataListAtFirst(List<T> objList) {
        addDataListAtIndex(objList, 0);
    }

    /**
     * Only the first element equal to itemObj is removed; the loop stops right after, so the size
     * read before it stays valid.
     */
    public void removeData(T itemObj) {
        final int count = dataList.size();
        for (int i = 0; i < count; i++) {
            if (dataList.get(i).equals(itemObj)) {
                removeDataAtIndex(i);
                break;
            }
        }
    }

    public void removeAll() {
        // Clears the shared list in place, so the caller's list empties too.
        dataList.clear();
        notifyDataSetChanged();
    }

    public void setDataList(List<T> newDataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        if (newDataList != null) {
            dataList.addAll(newDataList);
        }
        notifyDataSetChanged();
    }

    public T getDataAt(int location) {
        return dataList.get(location);
    }

    public List<T> getDataList() {
        // The live list, not a copy; changing it directly sends no notification.
        return dataList;
    }

    public void removeDataList(List<T> rmObjectList) {
        if (rmObjectList == null || rmObjectList.isEmpty()) {
            return;
        }
        // removeAll drops every occurrence of each listed object, then one full refresh follows.
        dataList.removeAll(rmObjectList);
        notifyDataSetChanged();
    }

    public ArrayList<T> getArrayDataList() {
        // Returns the live list itself when it is an ArrayList and a copy otherwise, so whether
        // edits to the result reach the adapter depends on the list type.
        return dataList instanceof ArrayList ? (ArrayList<T>) dataList : dataList == null ? new ArrayList<T>() : new ArrayList<>(dataList);
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        int size = getItemCount();
        if (fromPosition < size && toPosition < size) {
            // Adapter positions count header rows; adding getItemMovePositionOffset turns them
            // into list indices. With one header, dragging position 2 onto 3 swaps list entries 1
            // and 2.
            Collections.swap(dataList, getItemMovePositionOffset() + fromPosition, getItemMovePositionOffset() + toPosition);
            // The move notice animates the swap, and the two change notices rebind both rows with
            // their new data.
            notifyItemMoved(fromPosition, toPosition);
            notifyItemChanged(fromPosition);
            notifyItemChanged(toPosition);
        }
    }

    /**
     * touch helper 的index 不包含headerITem
     *
     * @return int
     */
    protected int getItemMovePositionOffset() {
        // With two headers enabled the offset is -2, so adapter position 5 maps to list index 3.
        return isHeaderEnable() ? -getHeaderItemCount() : 0;
    }


    /**
     * Swipe dismiss leaves the list and the rows unchanged.
     */
    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
        // The row stays at 90% size while dragged, until onItemClear scales it back.
        viewHolder.itemView.setScaleX(0.9f);
        viewHolder.itemView.setScaleY(0.9f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1f),
                ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1f)
        );
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Both axes return to scale 1 over 150 ms.
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    @Override
    public boolean canItemDrag(RecyclerView.ViewHolder source) {
        // No holder is refused here, so drag is allowed for every row passed in.
        return true;
    }
}
