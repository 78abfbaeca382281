// Stand-in for xUtils HTTP (not served by any registry): the body of a successful asynchronous request.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
