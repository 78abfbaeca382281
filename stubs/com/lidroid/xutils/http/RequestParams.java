// Stand-in for xUtils HTTP (not served by any registry): query-string and form-body parameters, in order.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> query = new ArrayList<>();
    private final List<String[]> body = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        query.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        body.add(new String[]{name, value});
    }

    /** The OkHttp request for these parameters (for HttpUtils); throws IllegalArgumentException on a bad URL. */
    public Request toRequest(HttpRequest.HttpMethod method, String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        HttpUrl.Builder withQuery = parsed.newBuilder();
        for (String[] pair : query) withQuery.addQueryParameter(pair[0], pair[1]);
        Request.Builder request = new Request.Builder().url(withQuery.build());
        if (method == HttpRequest.HttpMethod.POST) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (String[] pair : body) form.add(pair[0], pair[1] == null ? "" : pair[1]);
            request.post(form.build());
        }
        return request.build();
    }
}
