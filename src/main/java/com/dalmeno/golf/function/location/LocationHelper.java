/*
 * Wraps the Baidu LocationClient to serve one-shot location requests and long-lived receivers,
 * handing results out as Location snapshots. Every SDK listener it creates saves fixes that carry
 * an address as the last known location, in memory and through AppConfigs. A one-shot request may
 * answer from that cache. Otherwise it registers a receiver that removes itself after its first
 * usable or fallback fix. pendingOnceCount and the receiver map decide when the shared client may
 * stop.
 */
package com.dalmeno.golf.function.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalmeno.golf.app.AppConfigs;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:本地定位辅助类
 */
public class LocationHelper {

    /**如果5分钟之内已经在地址了，则返回当前地址，而不重新计算地址*/
    private static final int ONCE_GET_CACHED_TIME = 1000*60*5;
    /**
     * A one-shot request that runs out of tries gets these coordinates written into its fix.
     */
    private static final double FAIL_LATITUDE = 31.162044;
    private static final double FAIL_LONGITUDE = 121.571795;
    /**
     * Address-less fixes a one-shot request tolerates; the next one triggers the fallback.
     */
    private static final int MAX_TRY_COUNT = 5;

    private LocationClient mLocClient;
    /**
     * Maps each caller's listener to the SDK wrapper registered for it, so
     * unRegisterLocationReceiver can find and remove that wrapper.
     */
    private Map<LocationListener, BDLocationListener> listeners = new HashMap<>();
    /**
     * Bound to the main looper; one-shot results are posted through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BDLocation lastBdLocation;
    private long lastGetTime;
    /**
     * One-shot requests still waiting for a result.
     */
    private int pendingOnceCount;

    public LocationHelper(Context context){
        this.mLocClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        mLocClient.setLocOption(option);
    }

    public void getLocationOnce(LocationListener locationListener){
        getLocationOnce(locationListener, true);
    }

    /**
     * The cache answers synchronously on the caller's thread when the last saved fix is under 5
     * minutes (300000 ms) old. A fix saved 2 minutes ago is reused; one from 6 minutes ago is not.
     * lastGetTime starts at 0, so this needs a fix saved by this instance. A null listener skips
     * the cache and still starts a request.
     */
    public void getLocationOnce(LocationListener locationListener, boolean useCache){
        if(useCache){
            BDLocation bdLocation = getLastBdLocation();
            long now = System.currentTimeMillis();
            if(now - lastGetTime < ONCE_GET_CACHED_TIME && bdLocation!=null && locationListener!=null){
                locationListener.onReceiveLocation(Location.create(bdLocation));
                return;
            }
        }
        pendingOnceCount++;
        // Each call adds its own receiver and calls start(), even if the client is already
        // running.
        mLocClient.registerLocationListener(new OneShotLocationReceiver(locationListener));
        mLocClient.start();
    }

    public void start(){
        if(!mLocClient.isStarted()){
            mLocClient.start();
        }
    }

    /**
     * Stops the client whether or not one-shot requests or receivers are still waiting.
     */
    public void stop(){
        mLocClient.stop();
    }

    /**
     * Registering does not start the client; start() must be called before fixes arrive.
     */
    public void registerLocationReceiver(final LocationListener locationListener){
        BDLocationListener bdLocationListener = new BaseBDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if(locationListener!=null){
                    locationListener.onReceiveLocation(Location.create(bdLocation));
                }
            }
        };
        mLocClient.registerLocationListener(bdLocationListener);
        listeners.put(locationListener, bdLocationListener);
    }

    public void unRegisterLocationReceiver(LocationListener locationListener){
        BDLocationListener locationReceiver = listeners.get(locationListener);
        if(locationReceiver!=null){
            mLocClient.unRegisterLocationListener(locationReceiver);
        }
        // The map entry is removed even when no wrapper was found.
        listeners.remove(locationListener);
    }

    private BDLocation getLastBdLocation(){
        // Uses the in-memory fix first, then the one kept through AppConfigs.
        return lastBdLocation!=null?lastBdLocation: AppConfigs.getLastLocation();
    }

    private void saveLastBdLocation(BDLocation bdLocation){
        lastGetTime = System.currentTimeMillis();
        lastBdLocation = bdLocation;
        AppConfigs.saveLastLocation(bdLocation);
    }

    private class BaseBDLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only fixes with an address update the cache and its timestamp.
            if (bdLocation.hasAddr()) {
                saveLastBdLocation(bdLocation);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {}
    }


    /**
     * Counts fixes without an address. With maxTryCount 5, address-less fixes one to five call
     * onTry with 1 to 5, and the sixth calls onTryCountUseUp. A fix with an address goes straight
     * to onReceiveAddressLocation. The count is never reset.
     */
    private class TryCountLocationReceiver extends BaseBDLocationListener{
        private int currentTry;
        private int maxTryCount;
        TryCountLocationReceiver(int maxTryCount){
            this.maxTryCount = maxTryCount;
        }

        @Override
        public final void onReceiveLocation(BDLocation bdLocation) {
            // The base call runs first, so a usable fix is cached before the hooks act on it.
            super.onReceiveLocation(bdLocation);
            if(bdLocation.hasAddr()){
                onReceiveAddressLocation(bdLocation);
            }else{
                currentTry++;
                if(currentTry>maxTryCount){
                    onTryCountUseUp(bdLocation);
                }else{
                    onTry(currentTry, maxTryCount);
                }
            }
        }

        /**
         * The empty hooks here do nothing unless a subclass overrides them.
         */
        void onTry(int currentTry, int maxTryCount){

        }

        protected void onTryCountUseUp(BDLocation bdLocation){

        }

        protected void onReceiveAddressLocation(BDLocation bdLocation){

        }

    }

    private class OneShotLocationReceiver extends TryCountLocationReceiver{
        private LocationListener locationListener;

        OneShotLocationReceiver(LocationListener locationListener) {
            super(MAX_TRY_COUNT);
            this.locationListener = locationListener;
        }


        @Override
        protected void onTryCountUseUp(BDLocation bdLocation) {
            // Keeps the SDK fix but overwrites its coordinates with the fail values, then delivers
            // it as a usable result. The base class did not cache it, because it has no address.
            bdLocation.setLongitude(FAIL_LONGITUDE);
            bdLocation.setLatitude(FAIL_LATITUDE);
            onReceiveAddressLocation(bdLocation);
        }

        @Override
        protected void onReceiveAddressLocation(final BDLocation bdLocation) {
            super.onReceiveAddressLocation(bdLocation);
            // Unregistering makes this a single delivery. The client is stopped only when no
            // other receiver remains.
            mLocClient.unRegisterLocationListener(this);
            // Balances the increment made in getLocationOnce for this request.
            pendingOnceCount--;
            if(pendingOnceCount<=0 && listeners.isEmpty()){
                mLocClient.stop();
            }
            if(locationListener!=null){
            // The listener runs on the main thread. The snapshot is taken there, after any
            // fallback coordinates were written.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    locationListener.onReceiveLocation(Location.create(bdLocation));
                }
            });
            }
        }
    }

}
