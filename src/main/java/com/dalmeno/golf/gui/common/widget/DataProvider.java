/*
 * Contract that gives an image pager its item count, items by position, each item's image URL and
 * an optional click listener.
 */
package com.dalmeno.golf.gui.common.widget;

public interface DataProvider<T> {

    int getCount();

    T getDataAt(int position);

    String getImageUrl(T t);

    DataProvider.OnPagerItemClickListener<T> getItemClickListener();

    interface OnPagerItemClickListener<T> {

        void onItemClick(int position, T data);
    }
}
