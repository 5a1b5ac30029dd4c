// Stand-in for the host SDK's config, filled by the host from its own settings.
package com.bytedance.ttgame.core;

public class SdkConfig {
    public String appId;
    public boolean mIsSandBox;
    public boolean mIsBoe;
    public RnConfig rnConfig;

    public static class RnConfig {
        public int bundleMode;
    }
}
