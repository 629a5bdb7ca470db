/*
 * Installs a process-wide handler for uncaught exceptions. For each crash it records device
 * details and stack traces in a timestamped file in the log directory and reports a crash step to
 * the login funnel. It then clears the user session, releases the core manager and kills the
 * process. init must run first: it stores the context that the later steps use and keeps the
 * previous default handler. collectDeviceInfo fills the shared infos map before saveCrashInfo2File
 * reads it, so that order matters.
 */
package com.calvira.sdk.exception;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calvira.sdk.constant.PathConstants;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.CoreManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.common.TelephoneUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 打印异常日志TAG
     */
    public static final String TAG = "XJSYCrashHandler";

    /**
     * 实例
     */
    private static BaseCrashHandler instance;
    /**
     * 程序的Context对象
     */
    private Context mContext = null;
    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * 用来存储设备信息
     */
    private Map<String, String> infos = new HashMap<String, String>();
    /**
     * 用于格式化日期,作为日志文件名的一部分
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    private Logger logger = Logger.getLogger(BaseCrashHandler.class);

    private BaseCrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static BaseCrashHandler getInstance() {
        if (instance == null) {
            instance = new BaseCrashHandler();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     *
     * @param thread
     * @param ex
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only when ex is null, so the saved default handler runs
        // only then, and only if one existed. Every non-null throwable, and a null one with no
        // saved handler, takes the shutdown branch.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            //退出程序
            UserSessionManager.setCurrentUserInfo(null);
            // 释放核心管理器
            CoreManager.getInstance().release();
            // Relies on the context stored by init. Background processes of the package are killed
            // first, then this process, and System.exit(1) ends with a non-zero status.
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(mContext.getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息
     * 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //启动一个带Looper的线程
        new Thread() {
            @Override
            public void run() {
                // Looper.loop() blocks, so this thread stays alive with its own message queue
                // while the crash is recorded on the calling thread.
                Looper.prepare();
                Looper.loop();
            }
        }.start();
        //收集设备参数信息
        collectDeviceInfo(mContext);
        //打印堆栈
        ex.printStackTrace();
        //保存日志文件
        saveCrashInfo2File(ex);
        //埋点：中断漏斗
        if (mContext != null) {
            // For example, an IllegalStateException with message "bad state" is reported as
            // "IllegalStateException:bad state". A null or empty message leaves only the simple
            // class name.
            String errorMsg = ex.getClass().getSimpleName();
            if (!TextUtils.isEmpty(ex.getMessage())) {
                errorMsg += ":" + ex.getMessage();
            }
            EventPoint.Holder.getInstance().abortLoginFunnel("crash", errorMsg);
        }

        // True for every non-null throwable, even when writing the file failed, because
        // saveCrashInfo2File handles its own errors and its result is not checked.
        return true;
    }

    /**
     * The report holds one "key = value" line per infos entry, in HashMap order, so the lines have
     * no fixed order. Next come the traces of each cause, from the first cause downward, then a
     * blank line and the full trace of ex. Returns the file name, or null if anything in the block
     * throws.
     */
    private String saveCrashInfo2File(Throwable ex) {
        try {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + " = " + value + "\n");
            }
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            Throwable cause = ex.getCause();
            //循环着把所有的异常信息写入writer中

            while (cause != null) {
                // Each cause's printStackTrace also prints its own "Caused by" chain, so deeper
                // causes can appear more than once.
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            //记得关闭
            printWriter.close();
            String result = writer.toString();
            StringWriter writer1 = new StringWriter();
            PrintWriter printWriter1 = new PrintWriter(writer1);

            ex.printStackTrace(printWriter1);
            sb.append(result + "\n" + writer1.toString());
            writer1.close();
            printWriter1.close();
            logger.info("saveCrashInfo2File sb.toString() = " + sb.toString());

            //这里是24小时制
            String time = sdf.format(new Date());
            // Two crashes in the same second get the same name, and FileOutputStream without
            // append replaces the earlier file.
            String fileName = "crash_" + time + ".log";
            String logPath = PathConstants.getLogDir(mContext);

            String pathFile = logPath + File.separator + fileName;
            FileOutputStream fos = new FileOutputStream(pathFile);
            fos.write(sb.toString().getBytes());
            fos.close();
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "an error occured while writing log file...", e);
        }
        return null;
    }

    /**
     * 收集设备的信息
     *
     * @param ctx
     */
    private void collectDeviceInfo(Context ctx) {
        // Adds the version name, version code and SDK level, then one entry per declared field of
        // android.os.Build. A missing package skips the Build fields too, since both sit in one
        // try. Entries stay in infos across calls, and a repeated key overwrites its old value.
        PackageManager pm = ctx.getPackageManager();
        try {
            // 获取App信息
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the text "null", so this entry is never null.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                String vsdkint = TelephoneUtil.getAndroidSDKVersion() + "";

                infos.put("versionName\uff1a", versionName);
                infos.put("versionCode\uff1a", versionCode);
                infos.put("VERSION.SDK_INT\uff1a", vsdkint);
            }
            // 使用反射来获取Build的信息
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String fieldName = field.getName();
                try {
                    // get(null) works only for static fields. Instance fields, and static fields
                    // holding null, throw here and are skipped one by one without stopping the
                    // loop.
                    String fieldValue = field.get(null).toString();
                    infos.put(fieldName, fieldValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
            // 获取App信息失败
            e.printStackTrace();
        }
    }
}
