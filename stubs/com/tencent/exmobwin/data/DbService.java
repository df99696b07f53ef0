// Stand-in for the MobWIN ad SDK's plugin database, written from its caller (DownloadManager): keeps each plugin's
// download record in the app's SharedPreferences ("mobwin_plugins", key "plugin_<type>", a JSON object).
package com.tencent.exmobwin.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public final class DbService {

	private final SharedPreferences preferences;

	/** useExternal (where the jars go) does not matter here: the records always go to the preferences */
	public DbService(Context context, boolean useExternal) {
		preferences = context.getSharedPreferences("mobwin_plugins", Context.MODE_PRIVATE);
	}

	public void save(PluginInfo info) {
		try {
			JSONObject json = new JSONObject();
			json.put("type", info.getType());
			json.put("pluginVersion", info.getPluginVersion());
			json.put("pluginMd5", info.getMd5());
			json.put("downUrl", info.getDownUrl());
			json.put("jarName", info.getName());
			json.put("filePath", info.getFilePath());
			json.put("offset", info.getOffset());
			json.put("fileSize", info.getFileSize());
			json.put("downStatus", info.getDownStatus());
			json.put("reportCode", info.getReportCode());
			preferences.edit().putString("plugin_" + info.getType(), json.toString()).commit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
