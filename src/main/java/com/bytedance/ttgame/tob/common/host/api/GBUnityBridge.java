/*
 * Lets Unity code call a method on a host service by naming its class. callServiceMethod loads the
 * class and picks a public method whose parameters accept the given arguments. It then gets the
 * service instance that ServiceManager holds for that class and invokes the method on it. Each
 * failing stage raises a UnityCallException with its own numeric code, which is logged and
 * rethrown. Method lists are cached per class in a shared map after the first lookup. Every method
 * first asks PatchProxy.proxy for a result and returns that result instead of running its own body
 * when one comes back.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 提供给Unity的接口，允许Unity直接调用 apk 主工程的方法
 */
public class GBUnityBridge {

    /**
     * Log tag used by each ALogger call here except the clipboard failure message, which passes
     * its own tag.
     */
    private static final String TAG = "GBUnityBridge";

    /**
     * Passed to every PatchProxy.proxy call in this class; it is static, so all of those calls
     * share one value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries are added on a cache miss and never removed; ConcurrentHashMap allows get and put
     * from several threads without extra locking.
     */
    private static final ConcurrentHashMap<Class<?>, Method[]> classMethodMap = new ConcurrentHashMap<>();

    /**
     * 反射调用
     */
    public static Object callServiceMethod(String className, String methodName, Object[] params) {
        // When the proxy returns a result, that result is the whole answer and none of the checks
        // below run.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{className, methodName, params}, null, changeQuickRedirect, true, "bd8f21499858617ef95f8d3309da7288");
        if (patchResult != null) {
            return patchResult.result;
        }
        // Checks run in a fixed order, each with its own code: class 991, null params 996, method
        // 992, service 993, invocation 995. An unknown class is therefore reported even when
        // params is also null.
        try {
            Class clz = null;
            try {
                clz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new UnityCallException(991, "ClassNotFound, className: " + className + " message: " + e, e);
            }
            ALogger.d(TAG, "unityCall getClass success: " + clz.getName());


            if (params == null) {
                throw new UnityCallException(996, "Params can not be null");
            }
            // The method is looked up on the named class but is invoked below on the service
            // instance registered for that class.
            Method method = findMethodWithAssignableParam(clz, methodName, params);
            if (method == null) {
                throw new UnityCallException(992, "MethodNotFound: className: " + className + " methodName: " + methodName);
            }
            ALogger.d(TAG, "unityCall getMethod success: " + method.getName());

            IService service = ServiceManager.getService(clz);
            if (service == null) {
                throw new UnityCallException(993, "ServiceNotFound: serviceName: " + className);
            }
            ALogger.d(TAG, "unityCall getService success: " + service);
            try {
                // params is spread as the argument list; primitive parameters receive the unboxed
                // wrapper values that the matcher accepted.
                Object result = method.invoke(service, params);
                ALogger.d(TAG, "unityCall invoke success, result: " + result);
                return result;
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                throw new UnityCallException(995, e.getMessage(), e);
            }

        } catch (UnityCallException e) {
            // Caught before Throwable so the codes set above pass through unchanged.
            // UnityCallException is thrown here without a throws clause, so it is unchecked.
            ALogger.e(TAG, "unity call Exception: ", e);
            throw e;
        } catch (Throwable e) {
            ALogger.e(TAG, "unity call Exception: ", e);
            // Any other Throwable is wrapped with code 990, keeping the original as the cause.
            throw new UnityCallException(990, e.getMessage(), e);
        }
    }

    /**
     * Returns the first public method of clz, inherited ones included, that has the given name,
     * takes params.length parameters and accepts each argument, or null. Example: arguments
     * {Integer 5, null} match foo(int, String), because Integer is the wrapper of int and null
     * fits a reference type. They do not match foo(long, String), since there is no widening, nor
     * foo(int, int), since null cannot fill a primitive.
     */
    private static Method findMethodWithAssignableParam(Class<?> clz, String methodName,  Object[] params) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{clz, methodName, params}, null, changeQuickRedirect, true, "067c57a2017438d2d799d9b4d991b6f6");
        if (patchResult != null) {
            return (Method) patchResult.result;
        }
        // Runtime classes of the arguments; a null argument leaves a null entry, which the loop
        // below lets match any non-primitive parameter.
        int paramSize = params.length;
        Class[] paramsType = new Class[paramSize];
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) {
                paramsType[i] = null;
            } else {
                paramsType[i] = params[i].getClass();
            }
            ALogger.d(TAG, "unity call getParam [" + i + "] param: " + params[i] + "paramsType: " + paramsType[i]);
        }

        // On a cache miss getMethods() is stored for the class, and a SecurityException is turned
        // into code 994.
        Method[] methods = classMethodMap.get(clz);

        if (methods == null) {
            try {
                methods = clz.getMethods(); // 包含继承的方法
                classMethodMap.put(clz, methods);
            } catch (SecurityException e) {
                ALogger.e(TAG, "unity call SecurityException", e);
                throw new UnityCallException(994, e.getMessage(), e);
            }
        }

        if (methods == null) {
            return null;
        }

        boolean find = false;
        Method targetMethod = null;
        Class[] methodParamType = null;
        // The first candidate that passes every parameter check wins. getMethods() returns methods
        // in no particular order, so two overloads that both accept the arguments may resolve
        // either way.
        outer:
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                methodParamType = method.getParameterTypes();
            } else {
                continue;
            }
            if (methodParamType.length != paramSize) {
                continue;
            }
            for (int i = 0; i < methodParamType.length; i++) {
                if (paramsType[i] == null) {
                    if (methodParamType[i].isPrimitive()) {
                        continue outer;
                    }
                    continue;
                }
                // Covers reference types, for example a String argument for an Object or
                // CharSequence parameter. It is false for a primitive parameter paired with a
                // wrapper argument, hence the table below.
                if (methodParamType[i].isAssignableFrom(paramsType[i])) {
                    continue;
                }
                boolean match = false;
                // Primitive 类型进行特殊处理
                if (methodParamType[i].isPrimitive()) {
                    // Only exact wrapper-to-primitive pairs count, so an Integer argument does not
                    // match a long or double parameter.
                    if ((methodParamType[i] == int.class
                            && paramsType[i] == Integer.class)
                            || (methodParamType[i] == long.class
                            && paramsType[i] == Long.class)
                            || (methodParamType[i] == boolean.class
                            && paramsType[i] == Boolean.class)
                            || (methodParamType[i] == char.class
                            && paramsType[i] == Character.class)
                            || (methodParamType[i] == short.class
                            && paramsType[i] == Short.class)
                            || (methodParamType[i] == float.class
                            && paramsType[i] == Float.class)
                            || (methodParamType[i] == double.class
                            && paramsType[i] == Double.class)
                            || (methodParamType[i] == byte.class
                            && paramsType[i] == Byte.class)) {
                        match = true;
                    }

                }
                if (match) {
                    continue;
                } else {
                    // One failing parameter rejects this candidate and moves on to the next
                    // method.
                    continue outer;
                }
            }

            find = true;
            targetMethod = method;
            break;
        }

        if (!find) {
            return null;
        } else {
            return targetMethod;
        }
    }

    /**
     * Returns the system ClipboardManager, or null for a null context. If getSystemService throws
     * and this thread has no Looper, a Looper is prepared and the lookup is retried once. If a
     * Looper already exists the result stays null, and a failure on the retry propagates to the
     * caller.
     */
    private static ClipboardManager getClipboardManager(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "967817399843a36a21f93c1cc0b18b73");
        if (patchResult != null) {
            return (ClipboardManager) patchResult.result;
        }
        if (context == null) return null;
        ClipboardManager clipboard = null;
        try {
            clipboard = (ClipboardManager) context.getSystemService(
                    context.CLIPBOARD_SERVICE);
        } catch (Throwable t) {
            ALogger.e("ClipboardUtils", "Can't create handler inside thread that has not called Looper.prepare() ", t);
            Looper looper = Looper.myLooper();
            if (looper == null) {
                Looper.prepare();
                clipboard = (ClipboardManager) context.getSystemService(
                        context.CLIPBOARD_SERVICE);
            }
        }
        return clipboard;
    }

    /**
     * Forwards the event and its JSON params to the GBCommonApi service. Any Throwable inside the
     * try, including a NullPointerException when no service is returned, is logged and swallowed,
     * so service errors do not reach the caller.
     */
    public static void sendLog(String event, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{event, params}, null, changeQuickRedirect, true, "7009e58b06305cafb5b2c11a81e860c6") != null) {
            return;
        }
        try {
            GBCommonApi gbCommonApi = ServiceManager.getService(GBCommonApi.class);
            gbCommonApi.sendLog(event, params);
        } catch (Throwable e) {
            ALogger.e(TAG, "unity call sendLog Exception", e);
        }
    }

}
