/*
 * Bound service that hands the app's APK source path to client processes through an IApkSourceDir
 * binder, and ends its own process once its clients unbind.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;

import jaldalix.common.host.IApkSourceDir;

public class ApkChannelService extends Service {
  private static final String TAG = "ApkChannelService";

  private final IApkSourceDir.Stub sourceDirBinder =
      new IApkSourceDir.Stub() {
        @Override
        public String fetchSourceDir() {
          ALogger.i(TAG, "ApkChannelService fetchSourceDir");
          // Reads the path from this service's application info on each call rather than caching
          // it.
          return ApkChannelService.this.getApplicationInfo().sourceDir;
        }
      };

  @Override
  public IBinder onBind(Intent intent) {
    return sourceDirBinder;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Kills the whole process after the last client unbinds, so the super call after it may never
    // run.
    ProcessUtils.killCurrentProcess();
    return super.onUnbind(intent);
  }
}
