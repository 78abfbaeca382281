// Stand-in for the Baidu Map SDK (renderer; not served by any registry): draws no map tiles, only a plain ground with the markers, the
// info window and the my-location dot, placed by Web Mercator around the map's centre. A tap on the info
// window, a marker or elsewhere goes to the matching listener of its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * It acts only on a finger lift, so it never pans or zooms on a drag or pinch as the SDK's MapView
 * does.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This does nothing because there are no zoom buttons, whereas the SDK's MapView shows or
     * hides its zoom controls on this call.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * The SDK's MapView needs onResume, onPause and onDestroy from its activity to run and free
     * its map renderer; all three do nothing here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Width of the whole world in pixels at a zoom level (256 dp at level 0). */
    private double worldSize(float zoom) {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double mercX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float screenX(LatLng point) {
        return (float) (getWidth() / 2.0 + (mercX(point.longitude) - mercX(map.target.longitude)) * worldSize(map.zoom));
    }

    private float screenY(LatLng point) {
        return (float) (getHeight() / 2.0 + (mercY(point.latitude) - mercY(map.target.latitude)) * worldSize(map.zoom));
    }

    private static LatLng fromMerc(double mx, double my) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    private LatLng fromScreen(float x, float y) {
        double world = worldSize(map.zoom);
        return fromMerc(mercX(map.target.longitude) + (x - getWidth() / 2.0) / world,
                mercY(map.target.latitude) + (y - getHeight() / 2.0) / world);
    }

    /** The centre of the box as the map shows it. */
    static LatLng centerOf(LatLngBounds box) {
        return fromMerc((mercX(box.northeast.longitude) + mercX(box.southwest.longitude)) / 2,
                (mercY(box.northeast.latitude) + mercY(box.southwest.latitude)) / 2);
    }

    LatLngBounds visibleBounds() {
        return new LatLngBounds.Builder().include(fromScreen(0, 0)).include(fromScreen(getWidth(), getHeight())).build();
    }

    /** The largest zoom level at which the box fits the view with a 5% margin each side (the current one while
     * the view has no size; the map fits again once it has one). */
    float zoomToFit(LatLngBounds box) {
        if (getWidth() == 0 || getHeight() == 0) return map.zoom;
        double spanX = mercX(box.northeast.longitude) - mercX(box.southwest.longitude);
        double spanY = mercY(box.southwest.latitude) - mercY(box.northeast.latitude);
        double base = worldSize(0);
        double zoom = Math.min(Math.log(0.9 * getWidth() / (spanX * base)), Math.log(0.9 * getHeight() / (spanY * base))) / Math.log(2);
        return (float) Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (map.pendingFit != null && w > 0 && h > 0) map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(map.pendingFit));
    }

    private RectF iconRect(Bitmap icon, LatLng point, int yOffset, float anchorX, float anchorY) {
        float left = screenX(point) - icon.getWidth() * anchorX, top = screenY(point) + yOffset - icon.getHeight() * anchorY;
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEC, 0xE4));
        if (map.myLocationEnabled && map.myLocation != null) {
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            LatLng me = new LatLng(map.myLocation.latitude, map.myLocation.longitude);
            canvas.drawCircle(screenX(me), screenY(me), 8 * getResources().getDisplayMetrics().density, paint);
        }
        for (Overlay overlay : map.overlays) {
            Marker marker = (Marker) overlay;
            if (marker.icon.bitmap != null) canvas.drawBitmap(marker.icon.bitmap, null, iconRect(marker.icon.bitmap, marker.position, 0, marker.anchorX, marker.anchorY), null);
        }
        InfoWindow window = map.infoWindow;
        if (window != null && window.image.bitmap != null) {
            canvas.drawBitmap(window.image.bitmap, null, iconRect(window.image.bitmap, window.position, window.yOffset, 0.5f, 1f), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float x = event.getX(), y = event.getY();
        InfoWindow window = map.infoWindow;
        if (window != null && window.image.bitmap != null
                && iconRect(window.image.bitmap, window.position, window.yOffset, 0.5f, 1f).contains(x, y)) {
            if (window.listener != null) window.listener.onInfoWindowClick();
            return true;
        }
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Marker marker = (Marker) map.overlays.get(i);
            if (marker.icon.bitmap != null && iconRect(marker.icon.bitmap, marker.position, 0, marker.anchorX, marker.anchorY).contains(x, y)) {
                if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(marker);
                return true;
            }
        }
        if (map.mapClickListener != null) map.mapClickListener.onMapClick(fromScreen(x, y));
        return true;
    }
}
