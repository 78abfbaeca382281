// Stand-in for the Baidu Map SDK (renderer; not served by any registry): an icon at a point; the icon's anchor
// (by default its bottom centre) sits on the point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f, anchorY = 1f;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) map.view.invalidate();
    }
}
