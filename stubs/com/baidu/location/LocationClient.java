// Stand-in for the Baidu Location SDK (a device; not served by any registry): hands on to Android's
// LocationManager (GPS and network providers) and Geocoder (address). While started it delivers the newest
// fix to every registered listener on the main thread, once per scan span (once only when the span is
// below 1000 ms); with no fix yet it delivers an empty BDLocation, as the SDK reports a failed attempt.
// Under Robolectric a test sets the fix through ShadowLocationManager (setLastKnownLocation / simulateLocation).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private Location fix;
    private BDLocation lastDelivered;
    private Location lastDeliveredFix;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            fix = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = toBDLocation(newestFix());
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        for (String provider : PROVIDERS) {
            try {
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission, or the device lacks this provider: no fixes from it.
            }
        }
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
        manager.removeUpdates(updates);
    }

    private Location newestFix() {
        Location newest = fix;
        for (String provider : PROVIDERS) {
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) newest = known;
            } catch (SecurityException | IllegalArgumentException e) {
                // as above
            }
        }
        return newest;
    }

    private BDLocation toBDLocation(Location location) {
        if (location == null) return new BDLocation();
        if (location == lastDeliveredFix) return copy(lastDelivered);
        BDLocation result = new BDLocation();
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.radius = location.getAccuracy();
        result.direction = location.getBearing();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(result.latitude, result.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    result.province = address.getAdminArea();
                    result.city = address.getLocality();
                    result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                }
            } catch (Exception e) {
                // no geocoder service: the fix goes out without an address
            }
        }
        lastDeliveredFix = location;
        lastDelivered = result;
        return copy(result);
    }

    /** Listeners may change what they receive (setLatitude), so each delivery is a fresh copy. */
    private static BDLocation copy(BDLocation from) {
        BDLocation to = new BDLocation();
        to.latitude = from.latitude;
        to.longitude = from.longitude;
        to.radius = from.radius;
        to.direction = from.direction;
        to.province = from.province;
        to.city = from.city;
        to.addrStr = from.addrStr;
        return to;
    }
}
