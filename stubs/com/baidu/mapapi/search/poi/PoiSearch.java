// Stand-in for the Baidu Map SDK search (a server; not served by any registry): hands nearby search on to Android's Geocoder (a
// device service; under Robolectric it finds nothing unless a test sets it up): with no keyword the
// addresses at the point, else the places of that name within the radius. Page n is the n-th slice of
// pageCapacity answers. It answers on the next main-loop turn, RESULT_NOT_FOUND when the page is empty.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        int wanted = (option.pageNum + 1) * option.pageCapacity;
        double lat = option.location.latitude, lon = option.location.longitude;
        try {
            Geocoder geocoder = new Geocoder(SDKInitializer.getContext(), Locale.CHINA);
            double dLat = option.radius / 111000.0, dLon = dLat / Math.max(0.01, Math.cos(Math.toRadians(lat)));
            List<Address> found = option.keyword.isEmpty() ? geocoder.getFromLocation(lat, lon, wanted)
                    : geocoder.getFromLocationName(option.keyword, wanted, lat - dLat, lon - dLon, lat + dLat, lon + dLon);
            List<PoiInfo> page = new ArrayList<>();
            for (int i = option.pageNum * option.pageCapacity; found != null && i < Math.min(wanted, found.size()); i++) {
                Address address = found.get(i);
                PoiInfo info = new PoiInfo();
                info.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                info.name = address.getFeatureName() != null ? address.getFeatureName() : info.address;
                info.location = address.hasLatitude() ? new LatLng(address.getLatitude(), address.getLongitude()) : option.location;
                page.add(info);
            }
            if (!page.isEmpty()) {
                result.pois = page;
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        } catch (Exception e) {
            // no geocoder service: not found
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
