/*
 * Thin helpers over the Baidu map SDK for camera moves, marker option building and a visibility
 * test. The two move methods animate to the new map status, while zoomTo applies its level at
 * once. The three marker builders differ only in where the icon bitmap comes from.
 */
package com.dalmeno.golf.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class BDMapUtils {

    public static void animateMoveTo(BaiduMap baiduMap, LatLng latLng) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    public static void animateMoveAndZoom(BaiduMap baiduMap, LatLng latLng, float zoom) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
        baiduMap.animateMapStatus(msu);
    }

    public static MarkerOptions buildMarkerOptions(String title, View view, LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

        return getCommonMarkerOptions().position(latLng).title(title).icon(bitmap);
    }

    public static MarkerOptions buildMarkerOptions(String title, int iconResId, LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconResId);

        return getCommonMarkerOptions().position(latLng).title(title).icon(bitmap);
    }

    public static MarkerOptions buildMarkerOptions(String title, Bitmap iconBitmap, LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(iconBitmap);

        return getCommonMarkerOptions().position(latLng).title(title).icon(bitmap);
    }

    /**
     * Returns a new MarkerOptions on each call, so markers built here never share option state.
     */
    private static MarkerOptions getCommonMarkerOptions() {
        return new MarkerOptions();
    }

    /**
     * Uses setMapStatus rather than animateMapStatus, so the zoom jumps without animation.
     */
    public static void zoomTo(BaiduMap baiduMap, float zoom) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    //检测给的经纬度在map中可见不
    public static boolean isLatLonInMap(BaiduMap baiduMap, LatLng latLng) {
        // The bound is the area the map shows at the moment of the call, so the answer changes as
        // the user pans or zooms.
        LatLngBounds bounds = baiduMap.getMapStatus().bound;
        return bounds.contains(latLng);
    }
}
