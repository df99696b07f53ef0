// Stand-in for the MobWIN ad SDK's HTTP answer listener (implemented by DownloadManager and PluginManager,
// called by HttpTask).
package com.tencent.exmobwin.net;

import org.apache.http.HttpResponse;

public interface ResponseListener {

	void onHttpError(int errorCode, HttpTask task);

	void onHttpResponse(HttpResponse response, HttpTask task);
}
