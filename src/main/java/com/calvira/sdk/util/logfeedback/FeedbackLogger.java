/*
 * Logging contract shared by DebugLogger and ReleaseLogger. It covers level methods with or
 * without a tag, MessageFormat-based variants, an on/off query and lifecycle hooks. The default
 * methods below add alternate names that each forward to one core method, so implementations only
 * supply the core set.
 */
package com.calvira.sdk.util.logfeedback;

import android.content.Context;

import com.calvira.sdk.exception.XJPayException;

public abstract interface FeedbackLogger
{
	public abstract void d(String paramString);
	void infoFormat(String tag, String pattern, Object... arguments);
	void debugFormat(String tag, String pattern, Object... arguments);
	void errorFormat(String tag, String pattern, Object... arguments);

	public abstract void d(String tag, String paramString);

	public abstract void e(String paramString);

	public abstract void e(String tag, String paramString);

	public abstract void info(String paramString);

	public abstract void i(String tag, String paramString);

	public abstract boolean isOpen();

	public abstract void log(String paramString);

	public abstract void init(Context paramContext);

	public abstract void logThrowable(Throwable throwable);

	public abstract void toggleDebug(Context paramContext);

	/* 以下为带标签或其它写法的同义方法 */
	default void debugTagged(String tag, String message) { d(tag, message); }

	default void errorTagged(String tag, String message) { e(tag, message); }

	default void infoTagged(String tag, String message) { i(tag, message); }

	default void debug(String message) { d(message); }

	default void error(String message) { e(message); }

	default void log(String tag, String message) { i(tag, message); }

	default void logFormat(String tag, String pattern, Object... arguments) { infoFormat(tag, pattern, arguments); }

	/**
	 * Uses the fixed tag callback at info level.
	 */
	default void logCallback(String message) { i("callback", message); }

	default void record(String message) { log(message); }

	default void recordError(String tag, String message) { e(tag, message); }

	/**
	 * Logs at error level under the tag pay. For example, code 1001 with message timeout becomes
	 * "1001:timeout".
	 */
	default void logFailure(XJPayException failure) { e("pay", failure.getErrorCode() + ":" + failure.getMessage()); }
}
