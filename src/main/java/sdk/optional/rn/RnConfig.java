package sdk.optional.rn;

import android.content.SharedPreferences;

public class RnConfig {
    public static SharedPreferences preferences;
    /**
     * -1 until the core config or the KV config gives a mode.
     */
    public static int bundleMode = -1;
    public static int pullMode;
    public static boolean isRnInactive;
    /**
     * Set under the app's files dir when the host callback is registered.
     */
    public static String bundleDir;
    /**
     * Bundles live at bundleDir/bundles/<id>/<id>.bundle.
     */
    public static final String bundleFolderName = "bundles";
}
