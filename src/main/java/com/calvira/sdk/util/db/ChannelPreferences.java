/*
 * Wraps one private SharedPreferences file as a process-wide singleton for string, boolean and int
 * settings. Callers get the shared instance through getInstance. Every put goes through a single
 * stored editor and commits at once, so the value is written when the call returns.
 */
package com.calvira.sdk.util.db;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelPreferences
{
	private static ChannelPreferences instance;
	private Context context;
	protected SharedPreferences prefs;
	protected SharedPreferences.Editor editor;

	private ChannelPreferences(Context c)
	{
		this.context = c;
		this.prefs = context.getSharedPreferences("XJ_Channel_YC", Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	/**
	 * Double-checked creation keeps a single instance. Only the first caller's context is used,
	 * and it is reduced to the application context so no activity is held.
	 */
	public static ChannelPreferences getInstance(Context context)
	{
		if (instance == null)
			synchronized (ChannelPreferences.class)
			{
				if (instance == null)
					instance = new ChannelPreferences(context.getApplicationContext());
			}
		return instance;
	}

	public String getString(String key)
	{
		return prefs.getString(key, "");
	}
	public void putString(String key, String value)
	{
		this.editor.putString(key, value);
		this.editor.commit();
	}
	public void putBoolean(String key, boolean value)
	{
		editor.putBoolean(key, value);
		this.editor.commit();
	}
	public void putInt(String key, int value)
	{
		editor.putInt(key, value);
		editor.commit();
	}
	public boolean hasKey(String key)
	{
		return this.prefs.contains(key);
	}
	public String getString(String key, String pd_value)
	{
		return this.prefs.getString(key, pd_value);
	}
	public boolean getBoolean(String key, boolean pd_value)
	{
		return this.prefs.getBoolean(key, pd_value);
	}
	public int getInt(String key, int pd_value)
	{
		return this.prefs.getInt(key, pd_value);
	}
}
