// Stand-in for the MobWIN ad SDK's banner plugin base (`banner.a_2`, called by MobWINManager.destroy), written from
// its callers: a PluginBase (jar type 1) with its singleton f() and destroy e(). No ad is shown here.
package com.tencent.exmobwin.banner;

import com.tencent.exmobwin.plugin.PluginBase;
import com.weldebex.common.util.Logger;

public final class a_2 extends PluginBase {

	private static a_2 instance = null;

	private a_2() {
		super(1);
	}

	/** the banner plugin base */
	public static synchronized a_2 f() {
		if(instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	/** destroy */
	public void e() {
		release();
		instance = null;
	}

	/** called when the plugin downloads are over: the banner can open once its jars are in the plugin folder */
	@Override
	public void start() {
		Logger.info("banner", "Banner plugin ready: " + isReady());
	}
}
