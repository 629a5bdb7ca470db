/*
 * Logger whose output switch is a persisted flag. init reads the flag from ChannelPreferences,
 * toggleDebug flips and saves it, and both pass it on to XJTracking. While the flag is on,
 * messages go to logcat under one fixed tag with the caller's tag in brackets. While it is off,
 * plain and throwable messages go to a log4j logger at info level, and formatted ones are dropped.
 */
package com.calvira.sdk.util.logfeedback;

import android.content.Context;
import android.util.Log;

import com.calvira.sdk.tracking.sdk.XJTracking;
import com.calvira.sdk.util.db.ChannelPreferences;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

class DebugLogger implements FeedbackLogger {
	private static String LOG_LOCAL_TAG = "XJ_SDK_LOG_PRIVATE";
	private static Logger logger = Logger.getLogger("c");
	/**
	 * Static, so every instance, including LogManager's shared one, sees the same switch.
	 */
	public static boolean debugEnabled;

	public void init(Context context) {
		debugEnabled = ChannelPreferences.getInstance(context).getBoolean(
				LOG_LOCAL_TAG, false);
		XJTracking.setDebugMode(debugEnabled);
	}

	public void toggleDebug(Context context) {
		debugEnabled = (!debugEnabled);
		ChannelPreferences.getInstance(context).putBoolean(LOG_LOCAL_TAG,
				debugEnabled);
		XJTracking.setDebugMode(debugEnabled);

		Log.d("XJLog", debugEnabled ? "日志开启" : "日志关闭！");
	}

	public void d(String message) {
		d(LOG_LOCAL_TAG, message);
	}

	/**
	 * Example: d("pay", "ok") logs "[pay]:ok" under XJ_SDK_LOG_PRIVATE when on. When off, the same
	 * text goes to log4j as info, as it does for e and i.
	 */
	public void d(String tag, String message) {
		if (isOpen()) {
			Log.d(LOG_LOCAL_TAG, "[" + tag + "]:" + message);
		} else {
			logger.info("[" + tag + "]:" + message);
		}
	}

	public void e(String message) {
		e(LOG_LOCAL_TAG, message);
	}

	public void e(String tag, String message) {
		if (isOpen()) {
			Log.e(LOG_LOCAL_TAG, "[" + tag + "]:" + message);
		} else {
			logger.info("[" + tag + "]:" + message);
		}
	}

	public void info(String message) {
		i(LOG_LOCAL_TAG, message);
	}

	public void i(String methodId, String message) {
		if (isOpen()) {
			Log.i(LOG_LOCAL_TAG, "[" + methodId + "]:" + message);
		} else {
			logger.info("[" + methodId + "]:" + message);
		}
	}

	public boolean isOpen() {
		return debugEnabled;
	}

	public void log(String message) {
		info(message);
	}

	public void logThrowable(Throwable throwable) {
		if (isOpen()) {
			throwable.printStackTrace();
		} else {
			logger.info(LOG_LOCAL_TAG, throwable);
		}
	}

	@Override
	public void infoFormat(String tag, String pattern, Object... arguments) {
		// The tag becomes part of the MessageFormat pattern, so braces or single quotes in it are
		// parsed. A malformed pattern is caught and its stack trace printed.
		try {
			if (isOpen()) {
				Log.i(LOG_LOCAL_TAG,
						MessageFormat.format("[" + tag + "]:" + pattern,
								arguments));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void debugFormat(String tag, String pattern, Object... arguments) {
		try {
			if (isOpen()) {
				Log.d(LOG_LOCAL_TAG,
						MessageFormat.format("[" + tag + "]:" + pattern,
								arguments));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void errorFormat(String tag, String pattern, Object... arguments) {
		try {
			if (isOpen()) {
				Log.e(LOG_LOCAL_TAG,
						MessageFormat.format("[" + tag + "]:" + pattern,
								arguments));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
