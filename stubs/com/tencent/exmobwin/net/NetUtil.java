// Stand-in for the MobWIN ad SDK's network helper (`b.h` in a.a_2, `NetUtil` in DownloadManager), written from its
// callers: the device's connectivity, and a watcher that tells a DownloadListener when it changes.
package com.tencent.exmobwin.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtil {

	/** the SDK may use the network (download reports are sent only then) */
	public static boolean networkEnabled = true;

	private final Context context;
	private DownloadListener listener = null;
	private BroadcastReceiver receiver = null;

	public NetUtil(Context context) {
		this.context = context;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				if(listener != null) {
					listener.onNetworkChanged(isNetworkAvailable());
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void stop() {
		if(receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public boolean isNetworkAvailable() {
		return getNetType(context) != -1;
	}

	/** the type of the active network (ConnectivityManager.TYPE_*), -1 when there is none */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if(info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
