/*
 * Binds list rows for the adapter. Each row view carries its holder as its tag, so get() can reuse
 * a recycled row instead of inflating again, provided the row came from the same layout. getView
 * looks each child up once and then serves it from a cache. The setters cast the found view to the
 * type they need and return the holder so calls can chain, for example holder.setText(a,
 * x).setVisibility(b, GONE).
 */
package com.dalmeno.golf.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Row holder for CommonAdapter. It is stored as the row view's tag, caches child views by id and
 * offers setters that address a child by its id.
 */
public class ViewHolder {
    /**
     * Cache of child views keyed by id and filled on first lookup. An id that is not found stores
     * null, so it is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    /**
     * Kept so that get() can tell rows of different layouts apart in multi-type lists.
     */
    private final int layoutId;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        this.position = position;
        // Inflated with the parent so the parent's layout params apply, but not attached to it.
        // The AdapterView adds the row itself and would throw if inflate had already attached it.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the row is recycled.
        this.convertView.setTag(this);
    }

    /**
     * Reuses convertView's holder when it was inflated from the same layout, otherwise inflates a
     * new row.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // The instanceof check also rejects a null tag or a tag set by other code.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Example: a recycled row of layout A offered for layout B fails this check. A fresh B
            // row is then inflated, rather than binding B's ids against A's views.
            if (holder.layoutId == layoutId) {
                // A reused holder gets the new position, so getPosition matches the item being
                // bound.
                holder.position = position;
                return holder;
            }
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    /**
     * The cast is unchecked here. A wrong type parameter fails with a ClassCastException at the
     * point where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setHint(int viewId, CharSequence hint) {
        TextView view = getView(viewId);
        view.setHint(hint);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * Resolves the color resource to an ARGB value through the row's resources, then delegates to
     * setTextColor.
     */
    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        return setTextColor(viewId, convertView.getResources().getColor(colorRes));
    }

    /**
     * The two-argument form takes a Context and works on both old and new API levels.
     */
    @SuppressWarnings("deprecation")
    public ViewHolder setTextAppearance(int viewId, int styleRes) {
        TextView view = getView(viewId);
        view.setTextAppearance(convertView.getContext(), styleRes);
        return this;
    }

    public ViewHolder setCompoundDrawablesWithIntrinsicBounds(int viewId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        TextView view = getView(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public ViewHolder setCompoundDrawablePadding(int viewId, int padding) {
        TextView view = getView(viewId);
        view.setCompoundDrawablePadding(padding);
        return this;
    }

    public ViewHolder setMovementMethod(int viewId, MovementMethod movementMethod) {
        TextView view = getView(viewId);
        view.setMovementMethod(movementMethod);
        return this;
    }

    /**
     * Watchers stay on the view when the holder is reused for another item, so remove an earlier
     * watcher before adding a new one.
     */
    public ViewHolder addTextChangedListener(int viewId, TextWatcher watcher) {
        TextView view = getView(viewId);
        view.addTextChangedListener(watcher);
        return this;
    }

    public ViewHolder removeTextChangedListener(int viewId, TextWatcher watcher) {
        TextView view = getView(viewId);
        view.removeTextChangedListener(watcher);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * Same as setBackgroundResource.
     */
    public ViewHolder setBackgroundRes(int viewId, int resId) {
        return setBackgroundResource(viewId, resId);
    }

    @SuppressWarnings("deprecation")
    public ViewHolder setBackgroundDrawable(int viewId, Drawable drawable) {
        getView(viewId).setBackgroundDrawable(drawable);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    /**
     * Works on any view that implements Checkable; any other view throws a ClassCastException.
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public boolean isChecked(int viewId) {
        Checkable view = getView(viewId);
        return view.isChecked();
    }

    /**
     * Needs a CompoundButton, a narrower type than the one setChecked accepts.
     */
    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setAdapter(int viewId, ListAdapter adapter) {
        AbsListView view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    /**
     * Appends the child. A reused row keeps children added earlier unless removeAllViews runs
     * first.
     */
    public ViewHolder addView(int viewId, View child) {
        ViewGroup view = getView(viewId);
        view.addView(child);
        return this;
    }

    public ViewHolder removeAllViews(int viewId) {
        ViewGroup view = getView(viewId);
        view.removeAllViews();
        return this;
    }
}
