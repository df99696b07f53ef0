/*
 * When run, reads the app key through the manager's context and stores it via FileUtil under the
 * fixed name "MobWIN".
 */
package com.tencent.exmobwin.plugin;

import com.tencent.exmobwin.util.FileUtil;

final class MobWinRunnable implements Runnable {

	// 插件管理类
	private PluginManager manager = null;

	/**
	 * run() reads manager.context, so a null manager fails there.
	 */
	MobWinRunnable(PluginManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		String appkey = FileUtil.getAppKey(manager.context);
		FileUtil.save(manager.context, "MobWIN", appkey);
	}
}
