/*
 * Opens private shared preferences whose file name gets an rn_ prefix; for example, the name
 * config opens rn_config.
 */
package sdk.optional.rn;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static SharedPreferences getPreference(Context context, String name) {
        return context.getSharedPreferences("rn_" + name, Context.MODE_PRIVATE);
    }
}
