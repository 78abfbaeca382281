/*
 * Callback for a click on a RecyclerView row, receiving its holder and adapter position.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder responseHolder, int adapterPosition);
}
