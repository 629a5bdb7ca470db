/*
 * Routes every call on a dynamic proxy to a target object. When a method was stored, it calls that
 * method with no arguments and ignores the method and arguments of the proxy call. When none was
 * stored, it replays the called method on the target with the original arguments.
 */
package com.calvira.sdk.resource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 功能描述: 将监听器回调转发给目标对象上的无参方法
 */

public class MethodInvocationHandler implements InvocationHandler {

    private Object target;
    private Method method;

    public MethodInvocationHandler(Object target, Method method) {
        super();
        this.target = target;
        this.method = method;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        if (this.method != null) {
            return this.method.invoke(target, null);
        } else {
            // Without a stored method, the call is replayed on the target.
            return method.invoke(target, args);
        }
    }

}
