/*
 * Builds Retrofit instances for a given endpoint. Each uses a shared Gson converter, a call
 * adapter from TTLiveDataAdapterFactory, an HttpExecutor and an interceptor chain assembled from
 * registered factories. Callers register factories through addInterceptorFactory and set the
 * package name and version through init. Both are read only at build time, so they affect only
 * Retrofit instances created afterwards. Interceptors are added in a fixed order: the
 * pre-registered ones, then the debug-mode proxy and the User-Agent interceptor, then the
 * remaining registered ones.
 */
package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.callback.IFactory;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.DebugModeInterceptorProxy;
import jaldalix.common.host.GsonConverterFactory;
import jaldalix.common.host.HttpExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TTRetrofitFactory {
    private static final String TAG = "TTRetrofitFactory";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copy-on-write lists let factories be registered from another thread while
     * createCompatibleRetrofit iterates over them. The loop works on a snapshot, so a concurrent
     * add does not throw ConcurrentModificationException.
     */
    private final static List<IFactory<? extends Interceptor>> sPreInterceptorFactories = new CopyOnWriteArrayList<>();
    private final static List<IFactory<? extends Interceptor>> sInterceptorFactories = new CopyOnWriteArrayList<>();
    private static final Gson sGson = new GsonBuilder().create();

    /**
     * Set only by init. If init has not run, this and appVersion are null, and the User-Agent
     * begins with "null/null".
     */
    private static String packageName;
    private static String appVersion;

    public static Retrofit createCompatibleRetrofit(String endPoint) {
        // When PatchProxy.proxy returns a non-null result, the call is handled elsewhere and that
        // result is returned without running the body. Every method with this guard follows the
        // same rule.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{endPoint}, null, changeQuickRedirect, true, "7dcbe6a7b4298217961cd3a446e7562e");
        if (result != null) {
            return (Retrofit) result.result;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(sGson));
        builder.addCallAdapterFactory(TTLiveDataAdapterFactory.create());
        builder.httpExecutor(new HttpExecutor());
        builder.setEndpoint(endPoint);

        List<IFactory<? extends Interceptor>> preFactories = sPreInterceptorFactories;
        ALogger.i(TAG, "sPreInterceptorFactories size = " + preFactories.size() + " , sInterceptorFactories size = " + sInterceptorFactories.size());
        // Interceptors from the pre list are added first, so they run ahead of the debug and
        // User-Agent interceptors in the order given to the builder.
        for (IFactory<? extends Interceptor> factory : preFactories) {
            builder.addInterceptor(factory.create());
        }

        builder.addInterceptor(new DebugModeInterceptorProxy());
        // packageName and appVersion are captured at this point. An init call made after this
        // Retrofit is built does not change its User-Agent.
        builder.addInterceptor(new UserAgentInterceptor(packageName, appVersion));

        List<IFactory<? extends Interceptor>> factories = sInterceptorFactories;
        for (IFactory<? extends Interceptor> factory : factories) {
            builder.addInterceptor(factory.create());
        }

        // Each call to get constructs a new SsRetrofitClient. The provider itself holds no client.
        builder.client(new Client.Provider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Client get() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "28bad291a4760da711bf0aa94013da0a");
                if (result != null) {
                    return (Client) result.result;
                }
                return new SsRetrofitClient();
            }
        });
        return builder.build();
    }

    /**
     * When hasPreSetCookieInterceptor is true, the factory goes into the list placed before the
     * built-in interceptors; when false, it goes after them. Duplicates are not filtered, so a
     * factory registered twice contributes two interceptors to every later Retrofit. Instances
     * already built are not affected.
     */
    public static void addInterceptorFactory(IFactory<? extends Interceptor> factory, boolean hasPreSetCookieInterceptor) {
        if (PatchProxy.proxy(new Object[]{factory, new Byte(hasPreSetCookieInterceptor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9afbb036f62cd384b9a34e319a4e7568") != null) {
            return;
        }
        if (hasPreSetCookieInterceptor) {
            sPreInterceptorFactories.add(factory);
        } else {
            sInterceptorFactories.add(factory);
        }
    }

    public static void init(String packageName, String versionName) {
        TTRetrofitFactory.packageName = packageName;
        TTRetrofitFactory.appVersion = versionName;
    }
}
