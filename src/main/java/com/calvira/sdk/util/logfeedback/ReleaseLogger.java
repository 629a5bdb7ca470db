/*
 * Logger whose switch is the global SdkConstants.enabled rather than its own state, so it has
 * nothing to load or toggle. It follows the same pattern as DebugLogger under the tag XJ_SDK_LOG:
 * logcat when open, log4j info when closed, and formatted messages only when open.
 */
package com.calvira.sdk.util.logfeedback;

import android.content.Context;
import android.util.Log;

import com.calvira.sdk.constant.SdkConstants;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class ReleaseLogger implements FeedbackLogger {
	private static String LOG_TAG = "XJ_SDK_LOG";
	private static Logger logger = Logger.getLogger("c");

	@Override
	public void d(String message) {
		d(LOG_TAG, message);
	}

	@Override
	public void d(String tag, String message) {
		if (isOpen()) {
			Log.d(LOG_TAG, "[" + tag + "]:" + message);
		} else {
			logger.info("[" + tag + "]:" + message);
		}
	}

	@Override
	public void e(String message) {
		e(LOG_TAG, message);
	}

	@Override
	public void e(String tag, String message) {
		if (isOpen()) {
			Log.e(LOG_TAG, "[" + tag + "]:" + message);
		} else {
			logger.info("[" + tag + "]:" + message);
		}
	}

	@Override
	public void info(String message) {
		i(LOG_TAG, message);
	}

	@Override
	public void i(String tag, String message) {
		if (isOpen()) {
			Log.i(LOG_TAG, "[" + tag + "]:" + message);
		} else {
			logger.info("[" + tag + "]:" + message);
		}
	}

	@Override
	public boolean isOpen() {
		// LogManager.enableLogging sets this flag to true.
		return SdkConstants.enabled;
	}

	/**
	 * Empty because the open state lives in SdkConstants.
	 */
	@Override
	public void init(Context context) {

	}

	@Override
	public void log(String message) {
		info(message);
	}

	@Override
	public void toggleDebug(Context context) {
	}

	@Override
	public void logThrowable(Throwable throwable) {
		// When closed, the throwable goes to log4j with the tag string as the message.
		if (isOpen()) {
			throwable.printStackTrace();
		} else {
			logger.info(LOG_TAG, throwable);
		}
	}

	@Override
	public void infoFormat(String tag, String pattern, Object... arguments) {
		// A pattern MessageFormat can't parse throws IllegalArgumentException, which is caught
		// here and printed instead of reaching the caller.
		try {
			if (isOpen()) {
				Log.i(LOG_TAG, MessageFormat.format("[" + tag + "]:" + pattern,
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
				Log.d(LOG_TAG, MessageFormat.format("[" + tag + "]:" + pattern,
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
				Log.e(LOG_TAG, MessageFormat.format("[" + tag + "]:" + pattern,
						arguments));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
