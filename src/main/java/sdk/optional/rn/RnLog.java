/*
 * Debug logging to the Android log under the given tag.
 */
package sdk.optional.rn;

import android.util.Log;

public class RnLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
