// Stand-in for the ByteDance TTNet Retrofit fork, which no registry serves: one HTTP request (method, URL,
// headers, optional body), handed to a Client such as SsRetrofitClient.
package com.bytedance.retrofit2.client;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final String bodyMimeType;
    private final byte[] body;

    public Request(String method, String url, List<Header> headers, String bodyMimeType, byte[] body) {
        this.method = method;
        this.url = url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers));
        this.bodyMimeType = bodyMimeType;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** The path part of the URL, e.g. "/osdk/account/login". */
    public String getPath() {
        return URI.create(url).getRawPath();
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public String getBodyMimeType() {
        return bodyMimeType;
    }

    public byte[] getBody() {
        return body;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final Request from;
        private List<Header> headers;

        private Builder(Request from) {
            this.from = from;
            this.headers = from.headers;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public Request build() {
            return new Request(from.method, from.url, headers, from.bodyMimeType, from.body);
        }
    }
}
