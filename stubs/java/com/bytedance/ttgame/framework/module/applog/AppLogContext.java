// Stand-in for the host's app log context: one server device id per process.
package com.bytedance.ttgame.framework.module.applog;

import java.util.UUID;

public class AppLogContext {
    private static final AppLogContext INSTANCE = new AppLogContext();
    private final String serverDeviceId = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);

    public static AppLogContext getInstance() {
        return INSTANCE;
    }

    public String getServerDeviceId() {
        return serverDeviceId;
    }
}
