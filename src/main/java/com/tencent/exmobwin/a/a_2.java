package com.tencent.exmobwin.a;

import java.util.ArrayList;

import org.json.JSONObject;

final class a_2 implements Runnable {
    private final ArrayList requests;
    private e manager;

    a_2(e pluginManager, ArrayList requests) {
        this.manager = pluginManager;
        this.requests = requests;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObject = manager.a(requests);
            if (jsonObject != null) {
                f.a("center_level1", (new StringBuilder("Check request: ")).append(jsonObject.toString()).toString());
                byte payload[] = h.b(jsonObject.toString().getBytes("utf-8"));
                requests.clear();
                com.tencent.exmobwin.b.b httptask = new com.tencent.exmobwin.b.b("http://adv.app.qq.com/mobwin_plugin/update", true, 1, payload, manager, null);
                httptask.a("Content-Type", "application/octet-stream");
                com.tencent.exmobwin.b.b.a(httptask, com.tencent.exmobwin.b.h.a(manager.d));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
