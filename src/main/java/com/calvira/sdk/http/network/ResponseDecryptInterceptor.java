/*
 * An OkHttp interceptor that sends the request down the chain and then checks the response body.
 * For a JSON response with status 200, it replaces the body with the plaintext returned by
 * CryptoHolder's decrypt. A response with no body, no content type, or a content type that does
 * not start with application/json is logged and returned unchanged. The body is read twice through
 * buffer clones: once up front for the log text, and once more for decryption. If decryption
 * fails, the error is logged and the original buffered body is passed on.
 */
package com.calvira.sdk.http.network;

import android.text.TextUtils;

import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.security.CryptoHolder;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 在 okhttp 网络请求层进行服务端响应（响应体）的解密
 */
public class ResponseDecryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The request goes down the chain first, so every check below works on the server's
        // response.
        Response originalResponse = chain.proceed(chain.request());
        // 获取网络请求的 url 地址，方便日志展示
        String url = chain.request().url().toString();

        ResponseBody responseBody = originalResponse.body();
        if (responseBody == null) {
            LogManager.getDefaultLogger().e("XJNetWork", "服务端响应 body 为空，url=" + url + " code=" + originalResponse.code());
            LogManager.getLogger(false).d("XJNetWork", "请求异常：body为空");
            LogManager.getLogger(false).d("http请求结束：==========================================" + url + "  ===================================================================================");
            return originalResponse;
        }
        MediaType mediaType = responseBody.contentType();
        // Reads the whole body into memory from a clone of the source buffer, so the body can
        // still be read later by decryptResponseBody and by downstream code.
        String rawBodyString = readBodyString(responseBody);

        // A missing content type can't be matched against JSON, so the raw response is returned
        // without any decryption.
        if (mediaType == null) {
            LogManager.getDefaultLogger().e("XJNetWork", "服务端响应非 JSON，url=" + url + " code=" + originalResponse.code()
                    + " contentType=null body=" + truncateForLog(rawBodyString));
            LogManager.getLogger(false).d("XJNetWork", "请求异常：contentType为空 ，返回码：" + originalResponse.code());
            LogManager.getLogger(false).d("http请求结束：==========================================" + url + "  ===================================================================================");
            return originalResponse;
        }

        String contentType = mediaType.toString();
        //application/json;charset=utf-8
        if (!contentType.toLowerCase(Locale.getDefault()).startsWith("application/json")) {
            LogManager.getDefaultLogger().e("XJNetWork", "服务端响应非 JSON，url=" + url + " code=" + originalResponse.code()
                    + " contentType=" + contentType + " body=" + truncateForLog(rawBodyString));
            LogManager.getLogger(false).d("XJNetWork", "请求异常：contentType不是json格式 ，返回码：" + originalResponse.code());
            LogManager.getLogger(false).d("http请求结束：==========================================" + url + "  ===================================================================================");
            return originalResponse;
        }

        // An empty JSON body is only logged here. Flow continues, and decryptResponseBody then
        // throws on the empty text, which the catch below handles.
        if (TextUtils.isEmpty(rawBodyString)) {
            LogManager.getDefaultLogger().e("XJNetWork", "服务端响应 JSON body 为空，url=" + url + " code="
                    + originalResponse.code() + "，请确认接口是否已正确实现并返回加密 JSON");
        }

        Response.Builder newBuilder = originalResponse.newBuilder();
        Response newResponse = newBuilder.build();
        // Only status 200 is decrypted. Any other code, for example 404, returns the response with
        // its raw body.
        if (newResponse.code() == 200) {
            try {
                responseBody = decryptResponseBody(url, newResponse);
            } catch (XJNetworkException e) {
                // On failure, responseBody still refers to the original buffered body, so the
                // caller receives the undecrypted text instead of an error.
                LogManager.getDefaultLogger().e("XJNetWork", "服务端响应解密/解析失败，url=" + url
                        + " 原因=" + e.getMessage()
                        + " 原始body=" + truncateForLog(rawBodyString));
                e.printStackTrace();
            }
            return newResponse.newBuilder().body(responseBody).build();
        } else {
            return newResponse;
        }
    }

    /**
     * Reads the body text, decrypts it, and wraps the plaintext in a new body with the original
     * media type. Every failure becomes XJNetworkException code 20003: empty input, empty output,
     * or any exception from decrypt. The empty-output throw inside the try is caught by the catch
     * below and rethrown with that catch's message.
     */
    private ResponseBody decryptResponseBody(String url, Response originalResponse) throws IOException {
        String result = readResponseString(originalResponse);
        if (TextUtils.isEmpty(result)) {
            throw new XJNetworkException(20003, "请求异常，结果为空,或者未加密,当前返回结果为：" + result);
        }
        String decodeResult;
        try {
            decodeResult = CryptoHolder.getInstance().decrypt(result);
            if (TextUtils.isEmpty(decodeResult)) {
                throw new XJNetworkException(20003, "请求异常，结果为空，当前返回结果为：" + result);
            }
        } catch (Exception exception) {
            throw new XJNetworkException(20003, "网络请求返回数据解析异常（未加密）,当前返回结果为：" + result);
        }

        MediaType mediaType = originalResponse.body().contentType();
        LogManager.getLogger(false).d("XJNetWork", "请求结果：\n" + decodeResult);
        LogManager.getLogger(false).d("http请求结束：==========================================" + url + "  ===================================================================================");
        return ResponseBody.create(mediaType, decodeResult);
    }

    /**
     * Returns "" unless the response is successful (2xx). It also returns "" when the declared
     * length is 0. A length of -1 (unknown) is still read.
     */
    private String readResponseString(Response originalResponse) throws IOException {
        String result = "";
        if (originalResponse != null && originalResponse.isSuccessful()) {
            ResponseBody responseBody = originalResponse.body();
            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            // Requests Long.MAX_VALUE bytes so the whole body is buffered. Reading a clone leaves
            // that buffer intact for the new body or a fallback.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            if (contentLength != 0) {
                result = buffer.clone().readString(StandardCharsets.UTF_8);
            }
        }
        return result;
    }

    /**
     * 读取响应正文（不做 200 判断）。注意 {@link ResponseBody#string()} 只能调用一次。
     */
    private static String readBodyString(ResponseBody body) throws IOException {
        if (body == null) {
            return "";
        }
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // Returns "" only when the declared length is 0 and nothing is buffered, so a body of
        // unknown length (-1) is still read even outside 2xx.
        if (body.contentLength() == 0 && buffer.size() == 0) {
            return "";
        }
        return buffer.clone().readString(StandardCharsets.UTF_8);
    }

    /**
     * Caps logged bodies at 512 characters. Null or empty gives "(空)", and a 600-character body
     * gives its first 512 characters plus "...(truncated)".
     */
    private static String truncateForLog(String body) {
        if (TextUtils.isEmpty(body)) {
            return "(空)";
        }
        int max = 512;
        if (body.length() <= max) {
            return body;
        }
        return body.substring(0, max) + "...(truncated)";
    }
}
