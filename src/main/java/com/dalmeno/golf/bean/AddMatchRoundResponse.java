/*
 * Response extending CommonResponse with a timeKey that can be read only through getTimeKey.
 */
package com.dalmeno.golf.bean;

public class AddMatchRoundResponse extends CommonResponse {
    private long timeKey;

    public long getTimeKey() {
        return timeKey;
    }

}
