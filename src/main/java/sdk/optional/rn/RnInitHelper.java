package sdk.optional.rn;

/**
 * Sets the RN framework up once, before the first page opens.
 */
public class RnInitHelper {
    private static final String TAG = "RnInitHelper";
    private static boolean initialized = false;

    public static void init() {
        // Calls after the first return at once; the flag is set before the setup is logged.
        if (initialized) {
            return;
        }
        initialized = true;
        RnLog.d(TAG, "rn framework set up, bundles in " + RnConfig.bundleDir);
    }
}
