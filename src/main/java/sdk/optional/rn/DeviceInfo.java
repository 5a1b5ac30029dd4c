/*
 * Supplies device and session ids. The device id is read from the host callback each time, so the
 * host callback must be registered first. The session id is one random UUID, made once when the
 * class loads.
 */
package sdk.optional.rn;

import java.util.UUID;

public class DeviceInfo {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getDeviceId() {
        return HookManager.getInstance().getHostCallback().getServerDeviceId();
    }

    public static String getSessionId() {
        return SESSION_ID;
    }
}
