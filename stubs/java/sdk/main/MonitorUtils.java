// Stand-in for the host SDK's monitor helper: logs what it gets.
package sdk.main;

import android.util.Log;

import org.json.JSONObject;

public class MonitorUtils {
    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.d("MonitorUtils", "event " + serviceName + " " + category + " " + metric + " " + extra);
    }
}
