// Stand-in for the com.android.pc IOC framework (not served by any registry):
// pull to refresh for lists injected with @InjectView(down = true) and/or (pull = true). A list
// dragged down at its top (down) or up at its end (pull) by at least 50dp follows the finger and,
// when let go, calls the target's @InjectPullRefresh method with 2 (top) or 1 (end). That end of
// the list then stays refreshing, and takes no new pull, until onHeaderRefreshComplete (top) or
// onFooterRefreshComplete (end) is called.
package com.android.pc.ioc.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.android.pc.util.Handler_Inject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PullToRefreshManager {
    private static final int FOOTER = 1;
    private static final int HEADER = 2;
    private static final PullToRefreshManager INSTANCE = new PullToRefreshManager();

    private final List<WeakReference<Pull>> pulls = new ArrayList<>();

    public static PullToRefreshManager getInstance() {
        return INSTANCE;
    }

    public void onHeaderRefreshComplete() {
        complete(HEADER);
    }

    public void onFooterRefreshComplete() {
        complete(FOOTER);
    }

    /** Makes list refresh by pulling; method (on target) takes the int type. */
    public void bind(AbsListView list, boolean down, boolean pull, Object target, Method method) {
        Pull p = new Pull(list, down, pull, target, method);
        list.setOnTouchListener(p);
        synchronized (pulls) {
            pulls.add(new WeakReference<>(p));
        }
    }

    private void complete(int type) {
        synchronized (pulls) {
            for (Iterator<WeakReference<Pull>> it = pulls.iterator(); it.hasNext(); ) {
                Pull p = it.next().get();
                if (p == null) it.remove();
                else if (type == HEADER) p.headerBusy = false;
                else p.footerBusy = false;
            }
        }
    }

    private static final class Pull implements View.OnTouchListener {
        private final AbsListView list;
        private final boolean down;
        private final boolean pull;
        private final Object target;
        private final Method method;
        private final int slop;
        private final float distance;
        volatile boolean headerBusy;
        volatile boolean footerBusy;
        private int mode;
        private float startY;

        Pull(AbsListView list, boolean down, boolean pull, Object target, Method method) {
            this.list = list;
            this.down = down;
            this.pull = pull;
            this.target = target;
            this.method = method;
            slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
            distance = 50 * list.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            float dy = ev.getRawY() - startY;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getRawY();
                    mode = 0;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 0) {
                        if (down && !headerBusy && dy > slop && atTop()) {
                            mode = HEADER;
                        } else if (pull && !footerBusy && dy < -slop && atBottom()) {
                            mode = FOOTER;
                        } else {
                            // While the list scrolls, the pull is measured from where an end is reached.
                            if (!atTop() && !atBottom()) startY = ev.getRawY();
                            return false;
                        }
                        // The list lets go of the gesture (no scroll, press or long press).
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        list.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    list.setTranslationY((mode == HEADER ? Math.max(dy, 0) : Math.min(dy, 0)) / 2);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mode == 0) return false;
                    int type = mode;
                    mode = 0;
                    list.animate().translationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= distance) {
                        if (type == HEADER) headerBusy = true;
                        else footerBusy = true;
                        Handler_Inject.invoke(target, method, type);
                    }
                    return true;
                default:
                    return mode != 0;
            }
        }

        private boolean atTop() {
            return list.getChildCount() == 0
                    || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }

        private boolean atBottom() {
            int n = list.getChildCount();
            return n == 0 || list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
    }
}
