package com.calvira.sdk.util.logfeedback;

import android.content.Context;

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

}
