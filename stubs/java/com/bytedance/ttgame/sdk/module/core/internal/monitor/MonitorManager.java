// Stand-in for the host SDK's monitor: logs what it gets.
package com.bytedance.ttgame.sdk.module.core.internal.monitor;

import android.util.Log;

import org.json.JSONObject;

public class MonitorManager {
    public static final MonitorManager INSTANCE = new MonitorManager();

    public void monitorCommonLog(String name, JSONObject log) {
        Log.d("MonitorManager", "commonLog " + name + " " + log);
    }
}
