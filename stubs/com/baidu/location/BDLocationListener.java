// Stand-in for the Baidu Location SDK (a device; not served by any registry): receiver of fixes from LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
