/*
 * Swaps layouts such as a loading view in and out of a FrameLayout, keyed by layout resource id.
 * Each layout is inflated once and kept in a SparseArray under that id. show() adds the requested
 * view and removes the other cached ones, telling every registered Callback after each add or
 * removal. Cached views found at child position 0 are never removed, so the first child stays in
 * place.
 */
package com.dalmeno.golf.view.layoutloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalmeno.golf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来显示加载View，简化业务快的加载代码量
 */
public class LayoutLoaderView extends FrameLayout implements LayoutLoader{

    /**
     * Inflated views keyed by the layout id they came from; entries are only added, so a view is
     * reused on every later show of the same id.
     */
    private SparseArray<View> layoutIDViews = new SparseArray<>();
    /**
     * Listeners in registration order; the same callback added twice is notified twice.
     */
    private List<Callback> callbacks = new ArrayList<>();

    public LayoutLoaderView(Context context) {
        super(context);
    }

    public LayoutLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LayoutLoaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void show(int layoutID) {
        // A cache hit means the layout was inflated before, so the else branch only re-adds it and
        // removes the rest instead of inflating again.
        View itemView = layoutIDViews.get(layoutID);
        if (itemView == null) {
            final int viewCount = layoutIDViews.size();
            //原有的都移除
            for (int i = 0; i < viewCount; i++) {
                // Removes each cached view that is currently a child above position 0, then fires
                // onDetach with that view's own layout id.
                View view = layoutIDViews.valueAt(i);
                int index = indexOfChild(view);
                // indexOfChild returns -1 for a view that is not a child here, so cached views
                // that are not attached are skipped, and position 0 is skipped too.
                if (index > 0) {
                    removeViewAt(index);
                    notifyDetach(layoutIDViews.keyAt(i),view);
                }
            }
            //加载新的
            itemView = LayoutInflater.from(getContext()).inflate(layoutID, this, false);
            // The view is inflated with attachToRoot false so it can be cached; addView then
            // appends it as the last child, which a FrameLayout draws on top.
            addView(itemView);
            notifyAttach(layoutID,itemView);
            // Stored so that the next show of this id takes the cached branch.
            layoutIDViews.put(layoutID,itemView);
        } else {
            final int viewCount = layoutIDViews.size();
            for (int i = 0; i < viewCount; i++) {
                View view = layoutIDViews.valueAt(i);
                if (view == itemView) {
                    // A cached view with a null parent was removed earlier and is re-added with
                    // onAttach; one already attached here is left alone and fires no callback.
                    if (view.getParent() != this) {
                        if (view.getParent() == null) {
                            addView(itemView);
                            notifyAttach(layoutIDViews.keyAt(i),itemView);
                        } else {
                            // A view held by another parent can't be added here, so the call
                            // throws instead of moving it.
                            throw new IllegalArgumentException(
                                    view.getClass().getName()+"can not be added to other layout");
                        }
                    }
                } else {
                    int index = indexOfChild(view);
                    // Uses the same rule as the first branch: only children above position 0 are
                    // removed.
                    if (index > 0) {
                        removeViewAt(index);
                        notifyDetach(layoutIDViews.keyAt(i),view);
                    }
                }
            }
        }
    }

    @Override
    public void addCallback(Callback callback) {
        // Callbacks are appended and never removed, so each one hears every later attach and
        // detach.
        callbacks.add(callback);
    }

    /**
     * Removes every cached layout above position 0 and leaves the child at position 0 in place;
     * unlike show, it fires no onDetach.
     */
    public void showContentView() {
        final int viewCount = layoutIDViews.size();
        //原有的都移除
        for (int i = 0; i < viewCount; i++) {
            View view = layoutIDViews.valueAt(i);
            int index = indexOfChild(view);
            if (index > 0) {
                removeViewAt(index);
            }
        }
    }

    private void notifyAttach(int layoutID,View view){
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onAttach(layoutID,view);
        }
    }

    private void notifyDetach(int layoutID,View view){
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onDetach(layoutID,view);
        }
    }

    /**
     * Shortcut for show with the bundled default loading layout.
     */
    public void showDefaultLoadingView() {
        show(R.layout.default_loading_layout);
    }
}
