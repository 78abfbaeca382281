package com.dalmeno.golf.gui.common.fragment;

import android.support.v4.app.Fragment;

/**
 * 获取{@link android.support.v4.app.Fragment}的接口,
 * 一般是内部类, 防止大量new fragment占用内存
 */

public interface V4FragmentGetter extends TagGetter {
    /**
     * 获取fragment对象
     */
    Fragment getFragment();
}
