/*
 * Holds one DebugLogger and one ReleaseLogger for the whole process and hands them out by flag.
 */
package com.calvira.sdk.util.logfeedback;

import android.content.Context;

import com.calvira.sdk.constant.SdkConstants;

public abstract class LogManager {
	private static FeedbackLogger privateLogger = new DebugLogger();
	private static FeedbackLogger publicLogger = new ReleaseLogger();

	/**
	 * true returns the ReleaseLogger and false the DebugLogger; getDefaultLogger therefore gives
	 * the ReleaseLogger.
	 */
	public static FeedbackLogger getLogger(boolean debug) {
		if (debug) {
			return publicLogger;
		} else {
			return privateLogger;
		}
	}

	public static void initAll(Context context) {
		privateLogger.init(context);
		publicLogger.init(context);
	}

	public static FeedbackLogger getDefaultLogger() {
		return getLogger(true);
	}

	public static void enableLogging(Context context) {
		// Toggles rather than sets the debug flag, so a second call turns that logger off again.
		// SdkConstants.enabled stays true and keeps the ReleaseLogger open.
		privateLogger.toggleDebug(context);
		SdkConstants.enabled = true;
	}
}
