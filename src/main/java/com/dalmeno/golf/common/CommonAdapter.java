package com.dalmeno.golf.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter that inflates one item layout, or a layout per view type when built with a
 * MultiTypeSupport, and hands each row to convert through a reusable ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseObjectAdapter<T> {
    private int layoutId;
    private MultiTypeSupport<T> multiTypeSupport;
    private ChooseModeController<T> chooseModeController;

    public CommonAdapter(List<T> dataList, Context context, int layoutId) {
        super(dataList, context);
        this.layoutId = layoutId;
    }

    public CommonAdapter(List<T> dataList, Context context, MultiTypeSupport<T> multiTypeSupport) {
        super(dataList, context);
        this.multiTypeSupport = multiTypeSupport;
    }

    public abstract void convert(ViewHolder holder, T data);

    @Override
    public int getViewTypeCount() {
        return multiTypeSupport != null ? multiTypeSupport.getViewTypeCount() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return multiTypeSupport != null ? multiTypeSupport.getItemViewType(position, getDataAt(position)) : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemLayoutId = multiTypeSupport != null ? multiTypeSupport.getLayoutId(getItemViewType(position)) : layoutId;
        ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId, position);
        convert(holder, getDataAt(position));
        return holder.getConvertView();
    }

    public ChooseModeController<T> getChooseModeController() {
        // Created lazily and kept, so every caller shares one controller per adapter.
        if (chooseModeController == null) {
            chooseModeController = new ChooseModeController<>();
        }
        return chooseModeController;
    }
}
