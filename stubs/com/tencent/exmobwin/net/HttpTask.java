// Stand-in for the MobWIN ad SDK's HTTP request (`b.b` in a.a_2, `HttpTask` in DownloadManager), written from its
// callers. There is no ad server here: execute() opens no socket and answers every task with onHttpError.
package com.tencent.exmobwin.net;

import android.os.Handler;

import java.util.HashMap;

import com.tencent.exmobwin.data.PluginInfo;

public final class HttpTask {

	/** answer given to every task: there is no server to reach */
	private static final int ERROR_NO_SERVER = -1;

	public final String url;
	public final byte[] data;
	public final HashMap headers = new HashMap();
	/** 1 update check, 2 plugin download, 3 download report */
	public int type;
	public PluginInfo pluginInfo;
	public boolean cancelled = false;
	public int state = 0;
	private final ResponseListener listener;

	public HttpTask(String url, boolean post, int type, byte[] data, ResponseListener listener, Handler handler) {
		this(url, post, type, data, null, listener, handler);
	}

	public HttpTask(String url, boolean post, int type, byte[] data, PluginInfo pluginInfo, ResponseListener listener, Handler handler) {
		this.url = url;
		this.type = type;
		this.data = data;
		this.pluginInfo = pluginInfo;
		this.listener = listener;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public static void execute(HttpTask task, int netType) {
		if(task.listener != null) {
			task.listener.onHttpError(ERROR_NO_SERVER, task);
		}
	}
}
