// Stand-in for the MobWIN ad SDK's plugin manager (called `plugin.e` by MobWINManager, `a.e` by a.a_2 and
// `PluginManager` by DownloadManager and MobWinRunnable), written from those callers only.
package com.tencent.exmobwin.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

import com.tencent.exmobwin.data.DeviceInfo;
import com.tencent.exmobwin.data.PluginInfo;
import com.tencent.exmobwin.net.HttpTask;
import com.tencent.exmobwin.net.NetUtil;
import com.tencent.exmobwin.net.ResponseListener;
import com.tencent.exmobwin.util.FileUtil;
import com.weldebex.common.util.Logger;

public final class PluginManager implements ResponseListener {

	private static final String VERSION = "1.0";
	private static PluginManager instance = null;

	/** initialised */
	public boolean a = false;
	public Context context = null;

	private final HashMap bases = new HashMap();
	private DownloadManager downloadManager = null;
	private Handler handler = null;
	private boolean locked = false;
	private String publisherId = null;
	private String appId = null;
	private String bannerId = null;

	public static synchronized PluginManager getInstance() {
		if(instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	public static String getVersion() {
		return VERSION;
	}

	/** Initialise with the context and the plugin (ad) types to serve, e.g. 1 = banner. */
	public void a(Context ctx, int... types) {
		context = ctx.getApplicationContext();
		for(int i = 0; i < types.length; i++) {
			if(types[i] == 1) {
				PluginBase banner = com.tencent.exmobwin.banner.a_2.f();
				banner.setContext(context);
				bases.put(Integer.valueOf(1), banner);
			}
		}
		downloadManager = new DownloadManager(context, false, bases);
		handler = new Handler(Looper.getMainLooper());
		handler.post(new MobWinRunnable(this));
		a = true;
	}

	/** Start the update check of the plugins, with the publisher's ids when given. */
	public void a(String publisherId, String appId, String bannerId, boolean withIds) {
		if(!a || locked) {
			return;
		}
		if(withIds) {
			this.publisherId = publisherId;
			this.appId = appId;
			this.bannerId = bannerId;
		}
		ArrayList requests = new ArrayList();
		requests.add(Integer.valueOf(0));
		requests.addAll(bases.keySet());
		locked = true;
		handler.post(new com.tencent.exmobwin.a.a_2(this, requests));
	}

	/** The update request for the given plugin types, or null when there is none. */
	public JSONObject a(ArrayList types) throws Exception {
		if(types.isEmpty()) {
			return null;
		}
		JSONObject json = new JSONObject();
		json.put("basicVersion", getVersion());
		json.put("uuid", new DeviceInfo(context).getUuid());
		json.put("netType", NetUtil.getNetType(context));
		json.put("publisherId", publisherId);
		json.put("appId", appId);
		json.put("bannerId", bannerId);
		JSONArray plugins = new JSONArray();
		for(int i = 0; i < types.size(); i++) {
			plugins.put(types.get(i));
		}
		json.put("plugins", plugins);
		return json;
	}

	public void deleteLock() {
		locked = false;
	}

	/** destroy: stop the downloads and release the plugin bases and the context */
	public void c() {
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		Iterator it = bases.values().iterator();
		while(it.hasNext()) {
			((PluginBase)it.next()).release();
		}
		if(downloadManager != null) {
			downloadManager.destroy();
			downloadManager = null;
		}
		bases.clear();
		locked = false;
		context = null;
		a = false;
	}

	@Override
	public void onHttpError(int errorCode, HttpTask task) {
		Logger.info("PluginManager", "Update check failed, error " + errorCode + " (" + task.data.length + " bytes for " + task.url + ")");
		deleteLock();
	}

	/** The update answer: the plugins to download, [{type, pluginVersion, pluginMd5, downUrl}], TEA-encrypted JSON. */
	@Override
	public void onHttpResponse(HttpResponse response, HttpTask task) {
		int started = 0;
		try {
			byte[] data = Helper.decryptBytes(FileUtil.readBytes(response.getEntity().getContent()));
			JSONArray plugins = new JSONObject(new String(data, "utf-8")).getJSONArray("plugins");
			for(int i = 0; i < plugins.length() && downloadManager != null; i++) {
				JSONObject plugin = plugins.getJSONObject(i);
				downloadManager.startDownload(new PluginInfo(plugin.getInt("type"), plugin.getString("pluginVersion"), plugin.getString("pluginMd5"), plugin.getString("downUrl")));
				started++;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(started == 0) {
			deleteLock();
		}
	}
}
