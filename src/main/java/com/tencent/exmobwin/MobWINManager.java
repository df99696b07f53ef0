/*
 * Static entry points that hand setup and teardown to the shared PluginManager instance. Both init
 * forms return at once on a null context. The first passes nulls and false where the second passes
 * the three ids and true. destroy shuts down the plugin manager first and the banner a_2 singleton
 * second.
 */
package com.tencent.exmobwin;

import android.content.Context;

import com.tencent.exmobwin.plugin.PluginManager;
import com.tencent.exmobwin.banner.a_2;

public class MobWINManager {
    public static void init(Context context, int... resourceIds) {
        if (context == null)
            return;

        PluginManager pluginManager = PluginManager.getInstance();
        if (!pluginManager.a)
            pluginManager.a(context, resourceIds);
        pluginManager.a(null, null, null, false);
    }

    public static void init(Context context, String publisherId, String appId, String bannerId, int... resourceIds) {
        if (context == null)
            return;

        PluginManager pluginManager = PluginManager.getInstance();
        if (!pluginManager.a)
            pluginManager.a(context, resourceIds);
        pluginManager.a(publisherId, appId, bannerId, true);
    }

    public static void destroy() {
        PluginManager.getInstance().c();
        a_2.f().e();
    }
}
