// Stand-in for the host SDK's init hook: the host calls onInit on each module at start.
package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

public interface InitHook {
    void onInit(Context context, SdkConfig sdkConfig);
}
