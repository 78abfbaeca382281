/*
 * Response holding a single long share key, readable only through getShareKey.
 */
package com.dalmeno.golf.bean;

@SuppressWarnings("NullableProblems")
public class DoCreatePicShareResponse extends CommonResponse {

    private long shareKey;

    public long getShareKey() {
        return shareKey;
    }
}
