/*
 * Base for feature modules that create an optional adapter by class name, so a module absent from
 * the build yields null instead of failing.
 */
package com.calvira.sdk.base;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * 功能组件基类：按类名加载可选的组件适配器
 */
public abstract class XJBaseFunction {
    private static final String TAG = "XJBaseFunction";

    /**
     * 反射创建适配器 className(Context, Map)。
     *
     * @return 适配器实例；类不存在或无法创建时返回 null
     */
    protected Object initAdapter(String className, Context context, Map params) {
        try {
            Class<?> cls = Class.forName(className);
            // getConstructor finds only a public (Context, Map) constructor; any other shape is a
            // reflective failure and returns null.
            Constructor<?> constructor = cls.getConstructor(Context.class, Map.class);
            return constructor.newInstance(context, params);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "未引用组件适配器：" + className);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "组件适配器创建失败：" + className, e);
        }
        return null;
    }
}
