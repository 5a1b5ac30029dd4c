// Stand-in for the host's analytics agent: answers the device id of AppLogContext.
package com.ss.android.common.applog;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;

public class TeaAgent {
    public static String getServerDeviceId() {
        return AppLogContext.getInstance().getServerDeviceId();
    }
}
