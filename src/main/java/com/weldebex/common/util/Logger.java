/*
 * Thin static wrappers that pass a tag and message straight to Android's log at verbose, debug,
 * info, warning or error priority.
 */
package com.weldebex.common.util;

import android.util.Log;

/**
 * 日志输出
 */
public final class Logger
{
	/**
	 * Uses verbose, the lowest priority, so it sits below debug.
	 */
	public static void log(String tag, String msg)
	{
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg)
	{
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg)
	{
		Log.e(tag, msg);
	}
}
