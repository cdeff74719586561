/*
 * Replacement for the okhttputils wrapper: builds a POST whose body is a string.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder {
    private String url;
    private String content = "";
    private MediaType mediaType;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        // okhttputils throws on null content; this sends an empty body.
        this.content = content == null ? "" : content;
        return this;
    }

    /**
     * Left null, no Content-Type is sent; okhttputils uses text/plain.
     */
    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /**
     * A null value is sent as an empty header, as okhttp refuses null.
     */
    public PostStringBuilder addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
        return this;
    }

    public RequestCall build() {
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(RequestBody.create(mediaType, content))
                .build();
        return new RequestCall(request);
    }
}
