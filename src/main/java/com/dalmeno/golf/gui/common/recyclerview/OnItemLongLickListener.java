/*
 * Callback for a long press on a RecyclerView row, receiving its holder and position and returning
 * a boolean.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.support.v7.widget.RecyclerView;

public interface OnItemLongLickListener {
    boolean onItemLongClick(RecyclerView.ViewHolder holder, int position);
}
