// Stand-in for the Baidu Map SDK search (a server; not served by any registry): result order. Android's Geocoder gives no distance
// order, so the stand-in keeps the order it answers in.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
