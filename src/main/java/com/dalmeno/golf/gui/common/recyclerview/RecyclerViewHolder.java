/*
 * create inflates the given layout against the parent without attaching it, and the holder keeps
 * that layout id for getLayoutId. getView finds a child by id on first use and serves it from a
 * SparseArray after that. Every setter goes through getView and returns the holder, so calls can
 * be chained one after another.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * RecyclerView holder that caches child views by id and offers setters that address a child by its
 * id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache of child lookups keyed by view id. It lives as long as the holder, so a recycled row
     * reuses it.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final int layoutId;

    private RecyclerViewHolder(View itemView, int layoutId) {
        super(itemView);
        this.layoutId = layoutId;
    }

    public static RecyclerViewHolder create(Context context, int layoutId, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params and
        // leaves adding it to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(itemView, layoutId);
    }

    public int getLayoutId() {
        return layoutId;
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id not found under itemView is stored as null. It is then searched again on each
        // call, and the setters fail with a NullPointerException.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked here, so a wrong type fails at the caller. For example, asking for
        // a TextView where the id holds an ImageView throws ClassCastException in setText.
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * The size is in sp.
     */
    public RecyclerViewHolder setTextSize(int viewId, float size) {
        TextView view = getView(viewId);
        // Sp units scale with the user's font size setting, so 14 renders larger at a bigger
        // system font.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public RecyclerViewHolder setCompoundDrawablesWithIntrinsicBounds(int viewId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        TextView view = getView(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public RecyclerViewHolder setCompoundDrawablePadding(int viewId, int padding) {
        TextView view = getView(viewId);
        view.setCompoundDrawablePadding(padding);
        return this;
    }

    public RecyclerViewHolder setMovementMethod(int viewId, MovementMethod movementMethod) {
        TextView view = getView(viewId);
        view.setMovementMethod(movementMethod);
        return this;
    }

    public RecyclerViewHolder addTextChangedListener(int viewId, TextWatcher watcher) {
        TextView view = getView(viewId);
        // Each call adds one more watcher and none are removed. Calling this on every bind of a
        // recycled row stacks watchers.
        view.addTextChangedListener(watcher);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public RecyclerViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public int getVisibility(int viewId) {
        return getView(viewId).getVisibility();
    }

    public RecyclerViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public RecyclerViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public RecyclerViewHolder setBackgroundRes(int viewId, int resId) {
        // Same as setBackgroundResource.
        return setBackgroundResource(viewId, resId);
    }

    public RecyclerViewHolder setLayouParams(int viewId, ViewGroup.LayoutParams params) {
        getView(viewId).setLayoutParams(params);
        return this;
    }

    public RecyclerViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox or Switch.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public RecyclerViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        // Replaces any earlier listener. A later setChecked on the same view is reported to it, so
        // the order of these two calls matters.
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setAdapter(int viewId, ListAdapter adapter) {
        // Needs an AbsListView, such as a ListView or GridView nested in the row.
        AbsListView view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    public RecyclerViewHolder setOnItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
        AdapterView<?> view = getView(viewId);
        view.setOnItemClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnItemLongClickListener(int viewId, AdapterView.OnItemLongClickListener listener) {
        AdapterView<?> view = getView(viewId);
        view.setOnItemLongClickListener(listener);
        return this;
    }

    public RecyclerViewHolder addView(int viewId, View child) {
        // Children added here survive recycling. A rebound row still holds those of its previous
        // item until removeAllViews clears them.
        ViewGroup view = getView(viewId);
        view.addView(child);
        return this;
    }

    public RecyclerViewHolder removeAllViews(int viewId) {
        ViewGroup view = getView(viewId);
        view.removeAllViews();
        return this;
    }
}
