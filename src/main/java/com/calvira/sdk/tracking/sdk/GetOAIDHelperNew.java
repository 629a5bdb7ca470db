/*
 * Obtains the device OAID through a reflectively located MdidSdkHelper and reports it to an
 * OnGetOAIResultListener. getOAID stores the listener and may load a native library. It then picks
 * the listener interface class and calls InitCert and InitSdk, passing a dynamic proxy backed by
 * mInvocationHandler. The InitSdk return code decides between reporting an empty result at once
 * and waiting for the proxy callback. mOAIDType is shared state: getOAID sets it from which
 * classes and methods exist, and the handler reads it to find the supplier argument. Every failure
 * is reported as an empty string with limited set to false.
 */
package com.calvira.sdk.tracking.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.calvira.sdk.tracking.CertReader;
import com.calvira.sdk.tracking.TrackingLogger;
import com.calvira.sdk.tracking.OAIDType;
import com.calvira.sdk.tracking.StringBuilderHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GetOAIDHelperNew {
    public String mAssetFileName;
    public String mOaidLibraryString;
    public OnGetOAIResultListener mListener;
    /**
     * getOAID changes this to TYPE_1_0_0 when it falls back to the older listener class name, and
     * to TYPE_1_0_26 once InitCert is found and called without throwing; the second assignment
     * comes later, so it wins when both happen.
     */
    public OAIDType mOAIDType = OAIDType.TYPE_1_0_25;

    public GetOAIDHelperNew(String assetFileName, String oaidLibraryString) {
        mAssetFileName = assetFileName;
        mOaidLibraryString = oaidLibraryString;
    }

    /**
     * Failure path: it calls the listener directly on the current thread with limited=false,
     * unlike the two-argument overload, which posts to the main thread.
     */
    private void setOaid(String oaid) {
        if (mListener != null) {
            mListener.onGetODIDResult(oaid, false);
        }
    }

    /**
     * Each call replaces mListener, so an asynchronous result still pending from an earlier call
     * is delivered to the newest listener.
     */
    public void getOAID(Context context, OnGetOAIResultListener listener) {
        mListener = listener;
        TrackingLogger.getInstance().debug("start MSA!!-101627");

        if (context == null) {
            TrackingLogger.getInstance().debug("context is null! app may be destroyed");
            setOaid("");
            return;
        }

        // A configured native library is only tried on Android 10 (API 29) and above; older
        // devices get an empty result without the SDK classes being touched.
        if (!TextUtils.isEmpty(mOaidLibraryString)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TrackingLogger.getInstance().error("is not emui and android int < 29");
                setOaid("");
                return;
            }
            try {
                System.loadLibrary(mOaidLibraryString);
            } catch (Exception | UnsatisfiedLinkError e) {
                TrackingLogger.getInstance().error("");
                setOaid("");
                return;
            }
        }

        //--- IIdentifierListener 可能为裁剪掉
        Class classIdentifierListener = null;
        // Referencing IIdentifierListener.class throws NoClassDefFoundError when that class is
        // absent at run time. If the older name is also missing, the variable stays null, InitCert
        // is still attempted, and the method ends with the final empty result.
        try {
            classIdentifierListener = IIdentifierListener.class;
        } catch (Exception | NoClassDefFoundError e) {
            try {
                classIdentifierListener = Class.forName("com.bun.supplier.IIdentifierListener");
                mOAIDType = OAIDType.TYPE_1_0_0;
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
                String msg = e2.getMessage() + " MdidSdkHelper构建失败，检测oaid aar包是否引用";
                TrackingLogger.getInstance().error(msg);
            }
        }
        //--- 获取 class MdidSdkHelper
        Class<?> clsMdidSdkHelper = null;
        try {
            clsMdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            String msg = e.getMessage() + " MdidSdkHelper构建失败，检测oaid aar包是否引用";
            TrackingLogger.getInstance().error(msg);
            setOaid("");
            return;
        }

        // InitCert is optional: when it is missing, NoSuchMethodException is ignored and mOAIDType
        // is left as it was. The certificate text is read from the asset named by mAssetFileName.
        try {
            Method initCert = clsMdidSdkHelper.getMethod("InitCert", Context.class, String.class);
            if (initCert != null) {
                String certContent = CertReader.readFromAssets(context, mAssetFileName);
                initCert.invoke(null, context, certContent);
                mOAIDType = OAIDType.TYPE_1_0_26;
            }
        } catch (NoSuchMethodException e) {
            //catch 空实现
        } catch (IllegalAccessException e) {
            TrackingLogger.getInstance().error(e.getMessage() + "");
        } catch (InvocationTargetException e) {
            TrackingLogger.getInstance().error(e.getMessage() + "");
        }

        if (classIdentifierListener != null) {
            try {
                // Any method the SDK calls on this proxy is routed to mInvocationHandler, which
                // treats it as the result callback.
                Object identifierListener = Proxy.newProxyInstance(classIdentifierListener.getClassLoader(), new Class[]{classIdentifierListener}, mInvocationHandler);
                long beginTime = System.currentTimeMillis();

                // InitSdk 的返回码；1008614 表示结果异步地在回调中返回
                int code = 0;

                // If the three-argument InitSdk is missing or its call throws, the six-argument
                // form is tried with all four flags true. An exception from that second attempt
                // reaches the outer Throwable catch and yields an empty result.
                try {
                    // 先尝试三个参数的接口
                    Method initSDK = clsMdidSdkHelper.getMethod("InitSdk", Context.class, boolean.class, classIdentifierListener);
                    code = (int) initSDK.invoke(null, context, true, identifierListener);
                } catch (Exception e) {
                    Method initSDK2 = clsMdidSdkHelper.getMethod("InitSdk", Context.class, boolean.class, boolean.class, boolean.class, boolean.class, classIdentifierListener);
                    code = (int) initSDK2.invoke(null, context, true, true, true, true, identifierListener);
                }
                long duration = System.currentTimeMillis() - beginTime;
                // Only 1008610 and 1008614 leave the result to the proxy callback; every other
                // code, including unknown ones, delivers an empty result immediately.
                if (code == 1008612) {
                    TrackingLogger.getInstance().debug("不支持的设备");
                    setOaid("");
                } else if (code == 1008613) {
                    TrackingLogger.getInstance().debug("加载配置文件出错");
                    setOaid("");
                } else if (code == 1008611) {
                    TrackingLogger.getInstance().debug("不支持的设备厂商");
                    setOaid("");
                } else if (code == 1008614) {
                    TrackingLogger.getInstance().debug("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程!!!");
                } else if (code == 1008615) {
                    TrackingLogger.getInstance().debug("反射调用出错");
                    setOaid("");
                } else if (code == 1008616) {
                    TrackingLogger.getInstance().debug("");
                    setOaid("");
                } else if (code == 1008610) {
                    TrackingLogger.getInstance().debug("oaid INIT_INFO_RESULT_OK");
                } else {
                    TrackingLogger.getInstance().debug("unknown code of msa init:" + code);
                    setOaid("");
                }
                TrackingLogger.getInstance().debug("consume time:" + duration + "");
                TrackingLogger.getInstance().debug("return value: " + code);
            } catch (Throwable e) {
                TrackingLogger.getInstance().error(e.getMessage());
                e.printStackTrace();
                setOaid("");
            }
            // This return keeps the trailing empty result for the case where no listener class
            // could be found.
            return;
        }
        setOaid("");
    }

    /**
     * Runs for every method invoked on the proxy. The supplier is args[0] for TYPE_1_0_26 and
     * args[1] otherwise, and getOAID and isLimited are then called on it by reflection. A failing
     * isLimited falls back to false. Any other failure reports an empty result through the
     * synchronous overload, on whatever thread the SDK called from.
     */
    public InvocationHandler mInvocationHandler = new InvocationHandler() {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            TrackingLogger.getInstance().debug(StringBuilderHelper.newBuilder("").append(mOaidLibraryString).toString());
            try {
                Object oaidSupplier = mOAIDType == OAIDType.TYPE_1_0_26 ? args[0] : args[1];
                String oaid = (String) oaidSupplier.getClass().getMethod("getOAID").invoke(oaidSupplier);

                boolean isOaidTrackLimited = false;
                try {
                    isOaidTrackLimited = (Boolean) oaidSupplier.getClass().getMethod("isLimited").invoke(oaidSupplier);
                } catch (Exception ignored) {

                }
                setOaid(oaid, isOaidTrackLimited);
                String msg = "" + oaid;
                TrackingLogger.getInstance().debug(msg);
            } catch (Exception e) {
                setOaid("");
            }
            return null;
        }
    };

    /**
     * Posting to the main looper means a successful result reaches the listener on the UI thread
     * even when the SDK calls back from a worker thread; mListener is read when the runnable runs,
     * not when it is posted.
     */
    private void setOaid(String oaid, boolean isOaidTrackLimited) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetODIDResult(oaid, isOaidTrackLimited);
                }
            }
        });
    }
}
