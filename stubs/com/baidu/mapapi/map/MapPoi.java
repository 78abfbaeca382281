// Stand-in for the Baidu Map SDK (renderer; not served by any registry): a labelled place of the base map. The stand-in draws no base map, so
// none is ever handed out.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
