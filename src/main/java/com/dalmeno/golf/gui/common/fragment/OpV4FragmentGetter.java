/*
 * Fragment getter that also lists transaction operations for FragmentUtils to apply.
 */
package com.dalmeno.golf.gui.common.fragment;

/**
 * 返回fragment同时执行更多操作的fragment的接口
 */

public interface OpV4FragmentGetter extends V4FragmentGetter {

    Operation[] operations();
}
