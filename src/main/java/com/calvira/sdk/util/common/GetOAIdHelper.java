/*
 * Obtains the device OAID through MdidSdkHelper, found by reflection, handing it a dynamic proxy
 * of IIdentifierListener that passes the result to the caller's listener. The return value is
 * whatever InitSdk returns, or 0 when the class or method is missing or the call fails; in that
 * case the listener is not called from here.
 */
package com.calvira.sdk.util.common;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GetOAIdHelper {
  public static int getOAID(Context context, OnGetOAIResultListener listener) {
    int result = 0;
    try {
      InvocationHandler invocationHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          try {
            // Every call on the proxy comes through here. The supplier is taken from the second
            // argument and getOAID is read from it reflectively; any failure reports "unknown"
            // instead.
            Object supplier = args[1];
            String oaid = (String)supplier.getClass().getMethod("getOAID").invoke(supplier);
            if (listener != null) {
              listener.onGetODIDResult(oaid);
            }
          }
          catch (Exception e) {
            if (listener != null) {
              listener.onGetODIDResult("unknown");
            }
          }

          return null;
        }
      };
      final long start = System.currentTimeMillis();
      Class<?> idSDKClazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
      Method initSdkMethod = idSDKClazz.getMethod("InitSdk", Context.class, boolean.class, IIdentifierListener.class);
      // InitSdk is called as a static method with true as its boolean argument, and its Integer
      // result is unboxed into result.
      result = (Integer)initSdkMethod.invoke(null, context, true, (IIdentifierListener)Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class<?>[]{IIdentifierListener.class}, invocationHandler));
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    catch (NoClassDefFoundError e) {
      e.printStackTrace();
    }
    return result;
  }

  public interface OnGetOAIResultListener {
    void onGetODIDResult(String OAID);

  }
}
