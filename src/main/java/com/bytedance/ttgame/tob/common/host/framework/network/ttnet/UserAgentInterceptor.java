/*
 * Adds a User-Agent header to each outgoing request. The header is built from the package name and
 * app version given at construction, followed by the system "http.agent" property and a fixed
 * connection suffix.
 */
package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class UserAgentInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String packageName;
    private final String appVersion;

    public UserAgentInterceptor(String packageName, String appVersion) {
        this.packageName = packageName;
        this.appVersion = appVersion;
    }

    @Override
    public SsResponse intercept(Interceptor.Chain chain) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, "c810a191529d339f9fb4daecf4e04f6c");
        if (result != null) {
            return (SsResponse) result.result;
        }
        Request request = chain.request();
        List<Header> headers = request.getHeaders();
        // The headers are copied into a new list, so the original request's list is not modified.
        // An existing User-Agent header is kept, and the new one is appended after it.
        List<Header> newHeaders = new ArrayList<>(headers);
        // For example, package "com.a.b" and version "1.2" give "com.a.b/1.2 " followed by the
        // http.agent value and "; connection/okhttp;".
        newHeaders.add(new Header("User-Agent", packageName + "/" + appVersion + " " + System.getProperty("http.agent") + "; connection/okhttp;"));
        return chain.proceed(request.newBuilder().headers(newHeaders).build());
    }
}
