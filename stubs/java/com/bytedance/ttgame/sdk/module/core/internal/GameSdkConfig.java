// Stand-in for the host SDK's game data: the role that the game reported.
package com.bytedance.ttgame.sdk.module.core.internal;

public class GameSdkConfig {
    public static String roleId;
    public static String serverID;
    public static String roleName;

    public static String getUniqueId() {
        return serverID + "_" + roleId;
    }
}
