/*
 * Loads the home screen's advert list and index-plate data from three sources: cache files, the
 * remote APIs, and a bundled asset JSON. getDataFromRemote runs both API calls one after another
 * on a new background thread, writes each successful response to the cache files that
 * getDataFromLocal later reads, and posts the combined Result to the main thread. Each remote load
 * gets its own stop flag, which stop() sets, and the worker checks it after every step, so a load
 * that is stopped or replaced never delivers its callback. The plate cache file name includes the
 * user id, while the advert cache is shared.
 */
package com.dalmeno.golf.gui.main.home;

import android.os.Handler;
import android.os.Looper;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.AdvertisementResponse;
import com.dalmeno.golf.bean.GetIndexPlateResponse;
import com.dalmeno.golf.common.interfaces.ResultCallback;
import com.dalmeno.golf.function.api.AdvertisementApi;
import com.dalmeno.golf.function.api.IndexPlateAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataLoadHelper {
    // 线程是否停止
    private AtomicBoolean isStop = new AtomicBoolean(true);
    /**
     * Only the most recent load's thread is kept, and it is set back to null by stop().
     */
    private Thread loadFromRemoteThread;

    /**
     * 从本地缓存加载数据
     */
    public Result getDataFromLocal() {
        // Never returns null: a missing cache file is caught and just leaves that field null.
        Result result = new Result();

        File advertCacheFile = new File(FileUtils.getHttpCacheDir(), "home_advert_cache");
        try {
            AdvertisementResponse advertisementResponse = JsonUtils.getBean(
                    new FileInputStream(advertCacheFile),
                    AdvertisementResponse.class, null);
            result.advertisementResponse = advertisementResponse;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        File indexPlacteCacheFile = new File(FileUtils.getHttpCacheDir(), getHomePlateCacheKey());
        try {
            GetIndexPlateResponse indexPlateResponse = JsonUtils.getBean(
                    new FileInputStream(indexPlacteCacheFile),
                    GetIndexPlateResponse.class, null);
            result.indexPlateResponse = indexPlateResponse;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void getDataFromRemote(final double longitude, final double latitude, final ResultCallback<Result> callback) {
        // Stops any earlier load first, so only the latest call's callback can fire.
        stop();
        // Each load has its own flag, so a later load cannot clear the flag of an earlier one.
        final AtomicBoolean isStop = new AtomicBoolean(false);
        // Published so that stop() sets this load's flag, which the worker captured above.
        this.isStop = isStop;
        loadFromRemoteThread = new Thread(new Runnable() {
            @Override
            public void run() {

                final Result result;

                AdvertisementApi advertisementApi = APIFactory.get(AdvertisementApi.class);
                final AdvertisementResponse advertisementResponse = advertisementApi.getAdverList(0, 0, 0, 20);
                if (isStop.get()) {
                    return;
                }
                // Only successful responses are cached, so a failed call keeps the last good
                // cache.
                if (advertisementResponse != null && advertisementResponse.isPackSuccess()) {
                    FileUtils.writeStringToFile(JsonUtils.Object2Json(advertisementResponse),
                            new File(FileUtils.getHttpCacheDir(), "home_advert_cache"));
                }

                if (isStop.get()) {
                    return;
                }
                //获取首页版块数据
                IndexPlateAPI indexPlateAPI = APIFactory.get(IndexPlateAPI.class);
                // The boot state is passed as 1 or 0.
                final GetIndexPlateResponse indexPlateResponse = indexPlateAPI.getIndexV2(App.app.getUserId_2(), longitude, latitude, 1, App.isBoot() ? 1 : 0);

                if (isStop.get()) {
                    return;
                }

                if (indexPlateResponse != null && indexPlateResponse.isPackSuccess()) {
                    FileUtils.writeStringToFile(JsonUtils.Object2Json(indexPlateResponse),
                            new File(FileUtils.getHttpCacheDir(), getHomePlateCacheKey()));
                }

                if (isStop.get()) {
                    return;
                }

                // 发送数据到主线程
                result = new Result();
                result.indexPlateResponse = indexPlateResponse;
                result.advertisementResponse = advertisementResponse;
                // Posting to the main looper makes the callback run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again because stop() may run between posting and running.
                        if (isStop.get()) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
        loadFromRemoteThread.start();
    }

    /**
     * 从assets目录读取数据
     */
    public Result getDataFromAssets() {
        // Stays null if the asset cannot be opened; otherwise only the plate data is set and the
        // advert field is null.
        Result result = null;
        try {
            InputStream is = App.app.getAssets().open("home_page.json");
            GetIndexPlateResponse indexPlateResponse = JsonUtils.getBean(is, GetIndexPlateResponse.class, null);
            result = new Result();
            result.indexPlateResponse = indexPlateResponse;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void stop() {
        // The worker checks this flag only between steps, so a blocking network call still
        // finishes before the thread returns.
        isStop.set(true);
        if (loadFromRemoteThread != null) {
            loadFromRemoteThread.interrupt();
            loadFromRemoteThread = null;
        }
    }

    // 首页版块缓存文件名，按用户区分
    private static String getHomePlateCacheKey() {
        // Both the cache read and the cache write use this name, so each user has their own cache:
        // if getUserId_2 returns 42, the file is home_index_cache_42.
        return "home_index_cache_" + App.app.getUserId_2();
    }

    /**
     * Its fields are written only by the outer class; callers read them through the getters.
     */
    public static class Result {
        private AdvertisementResponse advertisementResponse; // 广告
        private GetIndexPlateResponse indexPlateResponse; // 首页版块数据

        public AdvertisementResponse getAdvertisementResponse() {
            return advertisementResponse;
        }

        public GetIndexPlateResponse getIndexPlateResponse() {
            return indexPlateResponse;
        }
    }
}
