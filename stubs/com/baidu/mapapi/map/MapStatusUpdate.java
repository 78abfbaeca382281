// Stand-in for the Baidu Map SDK (renderer; not served by any registry): a change of centre and/or zoom, or a box to fit.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds fit;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds fit) {
        this.target = target;
        this.zoom = zoom;
        this.fit = fit;
    }
}
