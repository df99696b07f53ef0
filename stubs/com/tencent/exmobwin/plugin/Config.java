// Stand-in for the MobWIN ad SDK's plugin configuration, written from its callers (DownloadManager, PluginBase):
// plugin type -> jar name (without ".jar"). Type 0 is the main jar, 1 the banner (PluginBase's jar type).
package com.tencent.exmobwin.plugin;

import java.util.HashMap;

public final class Config {

	public static final HashMap JAR_NAMES = new HashMap();

	static {
		JAR_NAMES.put(Integer.valueOf(0), "Adtype0");
		JAR_NAMES.put(Integer.valueOf(1), "Adtype1");
	}
}
