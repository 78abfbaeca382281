/*
 * Hands out unique long keys from a numeric range leased from the server in batches of
 * INCREASE_COUNT. The current range is stored in AppConfigs under "timeKeyRange", so it survives
 * restarts. Each key taken advances curCode in place, and the range is saved again. When no stored
 * range is left, a new one is fetched, either with a callback (generate) or by waiting for the
 * response (generateSync). Both methods lock the single shared instance.
 */
package com.dalmeno.golf.function;

import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.TimeKeyGeneratorResponse;
import com.dalmeno.golf.function.api.TimeKeyAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

/**
 * 主键唯一标识生成器
 */
public class TimeKeyGenerator {
    /**
     * Size of the range requested from the server in each fetch.
     */
    private static final int INCREASE_COUNT = 1000;

    private TimeKeyGenerator() {
    }

    /**
     * The holder class creates the instance on the first getInstance call; JVM class
     * initialization makes that thread-safe.
     */
    private static class InnerClass {
        private static final TimeKeyGenerator instance = new TimeKeyGenerator();
    }

    public static TimeKeyGenerator getInstance() {
        return InnerClass.instance;
    }

    /**
     * 生成唯一标识
     */
    public synchronized void generate(final Callback<Long> callback) {
        TimeKeyRange timeKeyRange = AppConfigs.getObject("timeKeyRange", TimeKeyRange.class);
        // With a null callback and a usable range, no key is taken and nothing is saved.
        if (hasNext(timeKeyRange)) {
            if (callback != null) {
                long timeKey = next(timeKeyRange);
                callback.onSuccess(timeKey);
                // next() changed curCode only on the loaded object; saving it keeps the same key
                // from being handed out on the next call.
                AppConfigs.saveObject("timeKeyRange", timeKeyRange);
            }
        } else {
            TimeKeyAPI api = APIFactory.get(TimeKeyAPI.class);
            // generate returns as soon as the request is queued; the callback below runs later,
            // after the lock is released.
            api.getTimeKeyRange(INCREASE_COUNT, new Callback<TimeKeyGeneratorResponse>() {
                @Override
                public void onSuccess(TimeKeyGeneratorResponse response) {
                    if (response.isPackSuccess()) {
                        TimeKeyRange timeKeyRange = response.getCode();
                        // The first key of a new range is curCode + 1, for example 5001 when
                        // curCode is 5000. A null or empty range yields -1, which is reported as
                        // RESPONSE_ERROR.
                        long timeKey = next(timeKeyRange);
                        if (timeKey > 0) {
                            if (callback != null) {
                                callback.onSuccess(timeKey);
                                AppConfigs.saveObject("timeKeyRange", timeKeyRange);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(ERROR.RESPONSE_ERROR);
                            }
                        }
                    } else if (callback != null) {
                        callback.onFail(ERROR.RESPONSE_ERROR);
                    }
                }

                @Override
                public void onFail(ERROR error) {
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            });
        }
    }

    /**
     * Blocking variant of generate. It returns -1 when no range could be fetched or it yields no key.
     */
    public synchronized long generateSync() {
        TimeKeyRange timeKeyRange = AppConfigs.getObject("timeKeyRange", TimeKeyRange.class);
        if (hasNext(timeKeyRange)) {
            long timeKey = next(timeKeyRange);
            AppConfigs.saveObject("timeKeyRange", timeKeyRange);
            return timeKey;
        } else {
            TimeKeyAPI api = APIFactory.get(TimeKeyAPI.class);
            TimeKeyGeneratorResponse timeKeyGeneratorResponse = api.getTimeKeyRangeSync(INCREASE_COUNT);
            // A null response is treated as having no range, so next() returns -1.
            timeKeyRange = timeKeyGeneratorResponse == null ? null : timeKeyGeneratorResponse.getCode();
            long timeKey = next(timeKeyRange);
            if (timeKey > 0) {
                AppConfigs.saveObject("timeKeyRange", timeKeyRange);
                return timeKey;
            } else {
                return -1;
            }
        }
    }

    /**
     * Changes the given range in place, so the caller has to save it. For example, curCode 9 and
     * endCode 10 returns 10, after which hasNext is false and the next request fetches a new
     * range.
     */
    private static long next(TimeKeyRange timeKeyRange) {
        if (!hasNext(timeKeyRange)) {
            return -1;
        }
        timeKeyRange.curCode = timeKeyRange.curCode + 1;
        return timeKeyRange.curCode;
    }

    private static boolean hasNext(TimeKeyRange timeKeyRange) {
        // endCode is the last key issued, so a range gives out curCode + 1 through endCode.
        return timeKeyRange != null && timeKeyRange.curCode < timeKeyRange.endCode;
    }

    /**
     * 唯一数范围
     */
    public static class TimeKeyRange {
        private String codeKey;
        private long startCode;
        private long endCode;
        /**
         * Holds the last key handed out, not the next one.
         */
        private long curCode;
    }
}
