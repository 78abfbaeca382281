/*
 * Data source for a wheel: the item count, each item's text, and an extra label for each position.
 */
package com.dalmeno.golf.view.wheel;

public interface WheelAdapter {
    int getCount();
    String getDataAt(int position);
    String getRightExtraInfo(int position);
}
