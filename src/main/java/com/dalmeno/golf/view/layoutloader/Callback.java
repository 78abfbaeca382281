/*
 * Lets listeners hear when a loaded layout's view is added to or removed from its host.
 */
package com.dalmeno.golf.view.layoutloader;

import android.view.View;

public interface Callback {
    void onAttach(int layoutID,View view);
    void onDetach(int layoutID,View view);
}
