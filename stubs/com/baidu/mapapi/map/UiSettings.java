// Stand-in for the Baidu Map SDK (renderer; not served by any registry): gesture switches. The stand-in map has no pan/zoom gestures (only
// taps), so there is nothing to switch.
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
