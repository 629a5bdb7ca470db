/*
 * Hands out one shared instance per service API, created on first request. Creation tries a
 * factory from registerService first, then a binding class named after the API, loaded through the
 * API's class loader or, failing that, through the added extensions in the order they were added.
 * Only non-null services are cached, so a failed creation is retried on the next call. A factory
 * registered after an API's service is cached has no effect on it, since cached instances are
 * never replaced.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import android.util.Log;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceFactory;

import jaldalix.common.host.ServiceExtension;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Service registry. A service API is bound either by a factory registered here, or by the
 * generated class API + "__ServiceConfig" found on the class path or through an extension
 * (plugins). Each service is created once and then shared; null when nothing binds the type.
 */
public class ServiceManager {
    private static final String TAG = "ServiceManager";
    private static final String CONFIG_SUFFIX = "__ServiceConfig";

    /**
     * A miss here means the service is not yet created or could not be created.
     */
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();
    private static final Map<Class<?>, IServiceFactory> sFactories = new ConcurrentHashMap<>();
    private static final List<ServiceExtension> sExtensions = new CopyOnWriteArrayList<>();

    public static void registerService(Class<? extends IService> api, IServiceFactory factory) {
        sFactories.put(api, factory);
    }

    /**
     * Binds api to the factory class of that name, as the generated bindings name their classes.
     */
    public static void registerService(Class<? extends IService> api, String factoryClassName) {
        try {
            // The factory class must be visible to the loader that defined the API.
            Class<?> factory = Class.forName(factoryClassName, true, api.getClassLoader());
            registerService(api, (IServiceFactory) factory.getDeclaredConstructor().newInstance());
        } catch (Throwable t) {
            // A missing class, a missing no-argument constructor or a class that is not an
            // IServiceFactory is only logged, and the API stays without a factory.
            Log.w(TAG, "register " + api.getName() + " failed", t);
        }
    }

    public static void addExtension(ServiceExtension extension) {
        sExtensions.add(extension);
    }

    /**
     * Creates now the service of a binding that reports isLifecycle() true.
     */
    public static void initLifecycleService(Class<? extends IService> api) {
        IServiceConfig config = findConfig(api);
        if (config != null && config.isLifecycle()) {
            // getService prefers a registered factory, so a factory-bound API is created through
            // it even here.
            getService(api);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends IService> T getService(Class<T> api) {
        if (api == null) {
            return null;
        }
        Object service = sServices.get(api);
        if (service != null) {
            return (T) service;
        }
        // The second lookup inside the lock stops two threads that both missed above from creating
        // two instances.
        synchronized (ServiceManager.class) {
            service = sServices.get(api);
            if (service == null) {
                service = create(api);
                if (service != null) {
                    sServices.put(api, service);
                }
            }
        }
        return (T) service;
    }

    private static Object create(Class<?> api) {
        try {
            IServiceFactory factory = sFactories.get(api);
            if (factory != null) {
                return factory.create();
            }
            IServiceConfig config = findConfig(api);
            // A binding whose getApiName differs from the API, or whose instance is not of the API
            // type, yields null.
            if (config != null && api.getName().equals(config.getApiName())) {
                Object impl = config.newInstance();
                return api.isInstance(impl) ? impl : null;
            }
        } catch (Throwable t) {
            Log.w(TAG, "create service " + api.getName() + " failed", t);
        }
        return null;
    }

    private static IServiceConfig findConfig(Class<?> api) {
        String name = api.getName() + CONFIG_SUFFIX;
        Class<?> configClass = null;
        try {
            // Any failure here, not only a missing class, hands the search to the extensions; the
            // first non-null class wins.
            configClass = Class.forName(name, true, api.getClassLoader());
        } catch (Throwable ignore) {
            for (ServiceExtension extension : sExtensions) {
                configClass = extension.loadClass(name);
                if (configClass != null) {
                    break;
                }
            }
        }
        // A loaded class that does not implement IServiceConfig counts as no binding.
        if (configClass == null || !IServiceConfig.class.isAssignableFrom(configClass)) {
            return null;
        }
        try {
            return (IServiceConfig) configClass.getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            Log.w(TAG, "create service config " + name + " failed", t);
            return null;
        }
    }
}
