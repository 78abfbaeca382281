/*
 * Contract for showing one layout by resource id and for registering attach/detach listeners.
 */
package com.dalmeno.golf.view.layoutloader;

public interface LayoutLoader {
    void show(int layoutID);
    void addCallback(Callback callback);
}
