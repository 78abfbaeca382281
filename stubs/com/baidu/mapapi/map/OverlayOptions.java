// Stand-in for the Baidu Map SDK (renderer; not served by any registry): describes an Overlay for BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
