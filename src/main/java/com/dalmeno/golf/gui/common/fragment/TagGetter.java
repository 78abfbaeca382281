/*
 * Supplies the tag that FragmentUtils uses to look fragments up.
 */
package com.dalmeno.golf.gui.common.fragment;

/**
 * 用{@link FragmentUtils}的方法管理fragment时，通过tag查找fragment，
 * 最好保证tag是一个唯一的值
 */

public interface TagGetter {
    String getTag();
}
