/*
 * Builds RecyclerViewHolder instances from layout resource IDs for content, header and footer
 * rows. Content rows use one fixed layout or, when a MultiTypeSupport is supplied, a view type and
 * layout chosen per item. A header or footer row exists only when its layout ID is positive;
 * otherwise the count comes from the parent adapter. A ChooseModeController is created on first
 * request and reused afterwards.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.MultiTypeSupport;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends BaseObjectRecyclerAdapter<T,RecyclerViewHolder> {
    /**
     * Left at 0 by the MultiTypeSupport constructors, where content layouts come only from
     * multiTypeSupport.
     */
    private int layoutID;
    private int headerLayoutID;
    private int footerLayoutID;
    private MultiTypeSupport<T> multiTypeSupport;
    private ChooseModeController<T> chooseModeController;

    public CommonRecyclerAdapter(List<T> dataList,Context context,int layoutID) {
        // Header and footer IDs of 0 mean neither row is added.
        this(dataList,context,layoutID,0,0);
    }

    public CommonRecyclerAdapter(List<T> dataList,Context context,int layoutID,int headerLayoutID,int footerLayoutID) {
        super(dataList,context);
        this.layoutID = layoutID;
        this.headerLayoutID = headerLayoutID;
        this.footerLayoutID = footerLayoutID;
    }

    public CommonRecyclerAdapter(List<T> dataList,Context context,int headerLayoutID, int footerLayoutID, MultiTypeSupport<T> multiTypeSupport) {
        super(dataList,context);
        this.headerLayoutID = headerLayoutID;
        this.footerLayoutID = footerLayoutID;
        this.multiTypeSupport = multiTypeSupport;
    }

    public CommonRecyclerAdapter(List<T> dataList,Context context, MultiTypeSupport<T> multiTypeSupport) {
        this(dataList,context,0,0,multiTypeSupport);
    }

    @Override
    public RecyclerViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // The view type given here is one that getContentItemViewType returned, so getLayoutId
        // must accept every value getItemViewType can produce.
        return multiTypeSupport!=null? RecyclerViewHolder.create(context, multiTypeSupport.getLayoutId(viewType),parent):RecyclerViewHolder.create(context,layoutID,parent);
    }

    @Override
    public RecyclerViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.create(context,headerLayoutID,parent);
    }

    @Override
    public RecyclerViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.create(context,footerLayoutID,parent);
    }

    @Override
    public int getHeaderItemCount() {
        // A positive ID always yields exactly one header row; 0 defers to the parent's count.
        return headerLayoutID>0 ? 1 : super.getHeaderItemCount();
    }

    @Override
    public int getFooterItemCount() {
        return footerLayoutID>0 ? 1 : super.getFooterItemCount();
    }

    @Override
    public int getContentItemViewType(int position) {
        return multiTypeSupport!=null? multiTypeSupport.getItemViewType(position,getDataAt(position)): super.getContentItemViewType(position);
    }

    public ChooseModeController<T> getChooseModeController() {
        if (chooseModeController == null) {
            // Created on the first call; later calls return the same instance.
            chooseModeController = new ChooseModeController<>();
        }
        return chooseModeController;
    }
}
