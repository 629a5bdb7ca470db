// Stand-in for the ByteDance TTNet client, which no registry serves: hands each request on to OkHttp.
package com.bytedance.ttnet.retrofit;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SsRetrofitClient implements Client {
    private static final OkHttpClient OK_HTTP = new OkHttpClient();

    @Override
    public SsResponse<String> execute(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        RequestBody body = null;
        if (request.getBody() != null) {
            MediaType type = request.getBodyMimeType() == null ? null : MediaType.parse(request.getBodyMimeType());
            body = RequestBody.create(request.getBody(), type);
        }
        builder.method(request.getMethod(), body);
        try (Response response = OK_HTTP.newCall(builder.build()).execute()) {
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            ResponseBody responseBody = response.body();
            return new SsResponse<>(response.code(), headers, responseBody == null ? null : responseBody.string());
        } catch (IOException e) {
            throw new CronetIOException(e.getMessage(), e, 0);
        }
    }
}
