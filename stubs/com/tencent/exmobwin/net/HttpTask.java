// Stand-in for the MobWIN ad SDK's HTTP request (`b.b` in a.a_2, `HttpTask` in DownloadManager), written from its
// callers. execute() opens no socket: it hands the task to the ad service's stand-in (AdService) and posts its answer,
// or onHttpError when there is none, to the main looper, as a finished request would come back.
package com.tencent.exmobwin.net;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import org.apache.http.HttpResponse;

import com.tencent.exmobwin.data.PluginInfo;

public final class HttpTask {

	/** error given to a task the service does not answer */
	private static final int ERROR_NO_ANSWER = -1;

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

	public static void execute(final HttpTask task, int netType) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(task.cancelled || task.listener == null) {
					return;
				}
				HttpResponse response = null;
				try {
					response = AdService.answer(task);
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(response != null) {
					task.listener.onHttpResponse(response, task);
				} else {
					task.listener.onHttpError(ERROR_NO_ANSWER, task);
				}
			}
		});
	}
}
