// Stand-in for the Baidu Location SDK (a device; not served by any registry): request options read by LocationClient.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    /** Kept for the record only: the stand-in hands out the device's own (WGS84) coordinates. */
    public void setCoorType(String coorType) {
    }

    /** Interval between deliveries in ms; below 1000 a single fix is delivered per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Both GPS and network providers are always asked. */
    public void setOpenGps(boolean openGps) {
    }
}
