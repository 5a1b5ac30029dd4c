// Stand-in for the host SDK's server address: a setting (system property gsdk.server.url) that points at
// this machine.
package com.bytedance.ttgame.sdk.module.core.internal;

public class ChannelConstants {
    public static String GSDK_SERVER_URL = System.getProperty("gsdk.server.url", "http://127.0.0.1:8765/");
}
