// Stand-in for the Baidu Map SDK search (a server; not served by any registry): a point found for an address. GeoCoder here only
// searches by point, so none is ever handed out.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
