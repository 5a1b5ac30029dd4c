// Stand-in for the host SDK's core data: the app context and config that the host sets, and its event log.
package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONObject;

public class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();
    private Context appContext;
    private SdkConfig config;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext, SdkConfig config) {
        this.appContext = appContext;
        this.config = config;
    }

    public Context getAppContext() {
        return appContext;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public void sendLog(String event, JSONObject params) {
        Log.d("SdkCoreData", "sendLog " + event + " " + params);
    }
}
