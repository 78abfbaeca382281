/*
 * Base for pager pages. It keeps the host activity from onAttach and, on each visibility change,
 * stores the new state and calls lazyLoad whenever the page becomes visible. That hint can arrive
 * before the view exists, so lazyLoad may run early.
 */
package com.dalmeno.golf.fragments.community;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment：页卡对用户可见时调用lazyLoad()，由子类判断视图是否就绪、是否已加载过
 */
public abstract class LazyLoadFragment extends Fragment {
    protected Activity activity;
    /** 当前页卡是否对用户可见 */
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Updated for hidden pages too, so subclasses can read the current state at any time.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
