// Stand-in for the host SDK's second monitor: logs what it gets.
package com.bytedance.ttgame.sdk.module.core.internal.monitor;

import android.util.Log;

import org.json.JSONObject;

/**
 * Writes each monitor call to the debug log, nothing more.
 */
public class SdkMonitorManager {
    public static final SdkMonitorManager INSTANCE = new SdkMonitorManager();

    public void monitorCommonLog(String name, JSONObject log) {
        Log.d("SdkMonitorManager", "commonLog " + name + " " + log);
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.d("SdkMonitorManager", "event " + serviceName + " " + category + " " + metric + " " + extra);
    }
}
