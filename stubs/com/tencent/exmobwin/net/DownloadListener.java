// Stand-in for the MobWIN ad SDK's network-change listener (implemented by DownloadManager, called by NetUtil).
package com.tencent.exmobwin.net;

public interface DownloadListener {

	void onNetworkChanged(boolean available);
}
