/*
 * Callback that receives a wheel's adapter and its newly selected position.
 */
package com.dalmeno.golf.view.wheel;

public interface OnItemSelectListener {
    void onItemSelect(WheelAdapter wheelAdapter,int selectItem);
}
