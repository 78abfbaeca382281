/*
 * Lays out one flat list as headers, then content, then footers, and maps between the RecyclerView
 * position and each section's own index. getItemViewType decides the section and marks header and
 * footer rows with two reserved types. onCreateViewHolder and onBindViewHolder route on that type
 * to the subclass's header, footer or content methods. For example, with 2 headers shown, 5
 * content rows and 1 footer, positions 0-1 are headers 0-1, positions 2-6 are content 0-4 and
 * position 7 is footer 0.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with optional header rows before and footer rows after the content rows. Headers and
 * footers show only while enabled, and then as many as getHeaderItemCount/getFooterItemCount say
 * (0 unless a subclass says otherwise). Content, header and footer positions handed to the
 * subclass count from 0 within their own section; item clicks report the content position.
 */
public abstract class RecyclerHeaderFooterAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    /**
     * Reserved types for the two extra sections. getContentItemViewType must never return either
     * value, or content rows would be built and bound as headers or footers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private boolean headerEnable;
    private boolean footerEnable;
    private OnItemClickListener onItemClickListener;
    private OnItemLongLickListener onItemLongLickListener;

    public abstract int getContentItemCount();

    public abstract V onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract V onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract V onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindContentViewHolder(V holder, int position);

    public void onBindHeaderViewHolder(V holder, int position) {
    }

    public void onBindFooterViewHolder(V holder, int position) {
    }

    protected long getContentItemId(int position) {
        return position;
    }

    public int getContentItemViewType(int position) {
        return 0;
    }

    public int getHeaderItemCount() {
        return 0;
    }

    public int getFooterItemCount() {
        return 0;
    }

    public boolean isHeaderEnable() {
        return headerEnable;
    }

    public void setHeaderEnable(boolean headerEnable) {
        this.headerEnable = headerEnable;
        // Turning a section on or off moves every later position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public boolean isFooterEnable() {
        return footerEnable;
    }

    public void setFooterEnable(boolean footerEnable) {
        this.footerEnable = footerEnable;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongLickListener(OnItemLongLickListener onItemLongLickListener) {
        this.onItemLongLickListener = onItemLongLickListener;
    }

    private int shownHeaderCount() {
        // A disabled section counts as 0 rows, whatever getHeaderItemCount returns.
        return headerEnable ? getHeaderItemCount() : 0;
    }

    private int shownFooterCount() {
        return footerEnable ? getFooterItemCount() : 0;
    }

    @Override
    public int getItemCount() {
        return shownHeaderCount() + getContentItemCount() + shownFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = shownHeaderCount();
        if (position < headerCount) {
            return TYPE_HEADER;
        }
        if (position >= headerCount + getContentItemCount()) {
            return TYPE_FOOTER;
        }
        return getContentItemViewType(position - headerCount);
    }

    @Override
    public long getItemId(int position) {
        int viewType = getItemViewType(position);
        // Header and footer rows get NO_ID. Content ids come from getContentItemId with the
        // content index, which by default is that index.
        return viewType == TYPE_HEADER || viewType == TYPE_FOOTER ? RecyclerView.NO_ID : getContentItemId(position - shownHeaderCount());
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final V holder, int position) {
        int headerCount = shownHeaderCount();
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            // Header positions need no shift because headers come first.
            onBindHeaderViewHolder(holder, position);
        } else if (viewType == TYPE_FOOTER) {
            // Footer index example: with 2 headers and 5 content rows, position 7 becomes 7 - 2 -
            // 5 = 0.
            onBindFooterViewHolder(holder, position - headerCount - getContentItemCount());
        } else {
            // The listeners read the holder's current position when clicked, so moved rows
            // report where they are now.
            if (onItemClickListener != null) {
                // A handler is attached only if a listener is set at bind time, so a listener set
                // later reaches only rows bound after that. Clearing the listener leaves the old
                // handler in place, where the null check makes it do nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int contentPosition = holder.getAdapterPosition() - shownHeaderCount();
                        // getAdapterPosition is NO_POSITION (-1) while the row's position is not
                        // yet known. That makes contentPosition negative, and the click is
                        // dropped.
                        if (onItemClickListener != null && contentPosition >= 0) {
                            onItemClickListener.onItemClick(holder, contentPosition);
                        }
                    }
                });
            }
            if (onItemLongLickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int contentPosition = holder.getAdapterPosition() - shownHeaderCount();
                        // Returns false, leaving the long click unhandled, when there is no
                        // listener or no valid position.
                        return onItemLongLickListener != null && contentPosition >= 0
                                && onItemLongLickListener.onItemLongClick(holder, contentPosition);
                    }
                });
            }
            onBindContentViewHolder(holder, position - headerCount);
        }
    }
}
