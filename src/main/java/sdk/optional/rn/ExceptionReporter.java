/*
 * Reports an RN exception to the host monitor under the name rn_exception. The details map becomes
 * the JSON log, and the stack trace text is added to it under the key exception.
 */
package sdk.optional.rn;

import android.util.Log;

import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands an RN exception and its details to the host monitor.
 */
public class ExceptionReporter {
    private static final String MONITOR_NAME = "rn_exception";

    public static void report(Exception e, HashMap map) {
        JSONObject log = new JSONObject(map);
        try {
            // This overwrites any exception entry that came in with the map.
            log.put("exception", Log.getStackTraceString(e));
        } catch (JSONException ignored) {
        }
        MonitorManager.INSTANCE.monitorCommonLog(MONITOR_NAME, log);
    }
}
