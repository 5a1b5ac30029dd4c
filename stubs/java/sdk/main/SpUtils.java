// Stand-in for the host SDK's preferences helper: one preferences file.
package sdk.main;

import android.content.Context;

public class SpUtils {
    private static final String FILE = "gsdk_sp";

    public static String getString(String key, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(String key, String value, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
