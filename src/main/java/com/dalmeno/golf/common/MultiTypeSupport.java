/*
 * Lets a list adapter map each item to a view type and layout ID.
 */
package com.dalmeno.golf.common;

public interface MultiTypeSupport<T> {
    //item类型种数
    int getViewTypeCount();

    //根据item类型得到布局ID
    int getLayoutId(int itemType);

    //根据不同的条件得到item类型
    int getItemViewType(int postion,T t);
}
