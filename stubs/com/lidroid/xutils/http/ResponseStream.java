// Stand-in for xUtils HTTP (not served by any registry): the answer of a synchronous request.
package com.lidroid.xutils.http;

import com.squareup.okhttp.Response;

import java.io.IOException;

public class ResponseStream {
    private final Response response;

    public ResponseStream(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.code();
    }

    public String readString() throws IOException {
        return response.body().string();
    }
}
