/*
 * Static holder for invite values shared across the module. It keeps identity fields assigned by
 * other code, the last matched invite code, and the invite-code pattern, which is cached in memory
 * and persisted through SpUtils.
 */
package sdk.optional.rn;

import android.text.TextUtils;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import sdk.main.SpUtils;

public class InviteConfig {

    public static final String ACT_HOST = "https://events.example/";
    public static final String ACT_HOST_BACKUP = "https://events-backup.example/";

    /**
     * Public mutable fields with no defaults; BundlePuller reads roleId and serverId from here.
     */
    public static String APP_VERSION;
    public static String APP_CHANNEL;
    public static String userId;
    public static String DEVICE_ID;
    public static String INSTALL_ID;
    public static String serverId;
    public static String roleId;
    public static String roleName;
    public static String SESSION_TOKEN;

    private static String inviteCode;

    public static String getInviteCode() {
        return inviteCode;
    }

    public static void setInviteCode(String inviteCode) {
        InviteConfig.inviteCode = inviteCode;
    }

    private static final String REGEXP_KEY_NAME = "regexp_key";

    private static String regexp;

    /**
     * The in-memory copy wins when it is non-empty. Otherwise the persisted value is returned, so
     * a pattern saved in an earlier run stays usable.
     */
    public static String getRegexp() {
        if (!TextUtils.isEmpty(regexp)) {
            return regexp;
        } else {
            return SpUtils.getString(REGEXP_KEY_NAME, SdkCoreData.getInstance().getAppContext());
        }
    }

    public static void setRegexp(String paramRegexp) {
        regexp = paramRegexp;
        SpUtils.putString(REGEXP_KEY_NAME, paramRegexp, SdkCoreData.getInstance().getAppContext());
    }

}
