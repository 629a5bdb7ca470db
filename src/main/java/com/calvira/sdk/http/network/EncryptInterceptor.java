/*
 * Rewrites each outgoing request body. The JSON that Retrofit serialized is read as UTF-8 text and
 * passed to RequestParams.encrypt, which adds the common fields and encrypts it; the result goes
 * out as a form with a single rBody field. Requests with no body, and multipart bodies, pass
 * through unchanged. The new request is derived from the original builder, so its URL and headers
 * are kept.
 */
package com.calvira.sdk.http.network;

import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 请求加密拦截器。
 * 补全公共参数后加密，作为 rBody 表单字段发送。
 */
public class EncryptInterceptor implements Interceptor {

    private FormBody.Builder buildEncryptedBody(String url, RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        String requestBodyString = buffer.readUtf8();
        String encryptedData = RequestParams.encrypt(requestBodyString);

        FormBody.Builder encryptedBodyBuilder = new FormBody.Builder();
        // If encrypt returns null, the builder comes back empty: the request is posted as a form
        // with no fields and nothing is logged.
        if (null == encryptedData) {
            return encryptedBodyBuilder;
        }
        encryptedBodyBuilder.add("rBody", encryptedData);

        LogManager.getLogger(false).d("XJNetWork", "开始http请求： ------------------------------" + url + "  ------------------------------------------------------------------------------\n[请求参数：]\n" + requestBodyString);
        LogManager.getLogger(false).d("XJNetWork", "rbody:" + encryptedData);
        return encryptedBodyBuilder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();


            HttpUrl originalUrl = originalRequest.url();

            RequestBody requestBody = originalRequest.body();
            Request request = null;
            // 改造请求需要从原始请求创造，否则HEAD字段丢失
            if (requestBody == null) {

                // 这里处理其他类型的请求，比如 GET 请求
                request = chain.request();
                return chain.proceed(request);
            } else {
                MediaType mediaType = requestBody.contentType();

                Request.Builder originalRequestBuilder = originalRequest.newBuilder();

                // Only the top-level type is compared, so every multipart subtype skips
                // encryption.
                if (mediaType.type().toLowerCase(Locale.getDefault()).equals("multipart")) {
                    // 如果是 multipart/form-data 类型，保持原样
                    request = originalRequestBuilder.build();
                    return chain.proceed(request);
                }
                FormBody.Builder newFormBodyBuilder = buildEncryptedBody(originalUrl.toString(), requestBody);

                // post() replaces both method and body, so any request that carried a body leaves
                // as a POST.
                request = originalRequestBuilder.post(newFormBodyBuilder.build()).build();
                return chain.proceed(request);
            }

    }
}
