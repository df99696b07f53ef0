/*
 * Runnable that turns the pending request list into a JSON object through the PluginManager and,
 * when one comes back, logs it, encrypts its UTF-8 bytes and posts them as an octet-stream HTTP
 * task to the plugin update URL for the current network type. Any exception is printed and
 * swallowed, so the task just ends.
 */
package com.tencent.exmobwin.a;

import java.util.ArrayList;

import org.json.JSONObject;

import com.tencent.exmobwin.plugin.Helper;
import com.tencent.exmobwin.plugin.PluginManager;
import com.weldebex.common.util.Logger;

public final class a_2 implements Runnable {
    private final ArrayList requests;
    private PluginManager manager;

    public a_2(PluginManager pluginManager, ArrayList requests) {
        this.manager = pluginManager;
        this.requests = requests;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObject = manager.a(requests);
            // A null result sends nothing and leaves the list as it was.
            if (jsonObject != null) {
                Logger.log("center_level1", (new StringBuilder("Check request: ")).append(jsonObject.toString()).toString());
                byte payload[] = Helper.encryptBytes(jsonObject.toString().getBytes("utf-8"));
                // This empties the caller's own list once the payload is built, before the send
                // starts, so those entries are gone even if the request later fails.
                requests.clear();
                com.tencent.exmobwin.net.HttpTask httptask = new com.tencent.exmobwin.net.HttpTask("http://adv.app.qq.com/mobwin_plugin/update", true, 1, payload, manager, null);
                httptask.addHeader("Content-Type", "application/octet-stream");
                com.tencent.exmobwin.net.HttpTask.execute(httptask, com.tencent.exmobwin.net.NetUtil.getNetType(manager.context));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
