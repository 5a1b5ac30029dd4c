package com.bytedance.ttgame.module.rn.api.model;

/**
 * The role that the game reports when its home screen has loaded.
 */
public class GmUploadInfo {
    /**
     * After home loads, roleid lands in GameSdkConfig.roleId, and serverId and rolename in
     * InviteConfig.
     */
    private final String roleid;
    private final String serverId;
    private final String rolename;

    public GmUploadInfo(String roleid, String serverId, String rolename) {
        this.roleid = roleid;
        this.serverId = serverId;
        this.rolename = rolename;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRolename() {
        return rolename;
    }
}
