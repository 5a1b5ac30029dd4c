/*
 * Checks that calls the RN side makes on the registered host callback reach the host. The calls go
 * to the monitors, the web view, the share result handling and the exception report, and the test
 * proves each by matching its log output. It also checks that HookManager's queries answer from
 * that callback after init.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import sdk.optional.rn.HookManager;

public class HostCallbacksTest extends ModuleTestBase {

    /**
     * Passes when at least one log line under the tag contains every given part.
     */
    private static void assertLogged(String tag, String... parts) {
        assertTrue(tag + " lacks " + String.join(", ", parts), ShadowLog.getLogsForTag(tag).stream()
                .anyMatch(log -> Arrays.stream(parts).allMatch(log.msg::contains)));
    }

    @Test
    public void rnFrameworkCallsReachTheHostsMonitorsAndServices() throws Exception {
        service.onInit(app, config);
        // onInit registers the host callback that is read back here.
        HookManager.RnHostCallback host = HookManager.getInstance().getHostCallback();

        host.monitorCommonLog(new JSONObject().put("page", "market"));
        host.monitorEvent("rn_load", new JSONObject(), new JSONObject(), new JSONObject().put("cost", 12));
        host.openWebView(app, "https://help.test/faq");
        host.onActivityResult(7, Activity.RESULT_OK, null);
        HashMap<String, String> details = new HashMap<>();
        details.put("bundle", "market");
        host.reportException(new IllegalStateException("boom"), details);

        // A common log is forwarded to both monitor managers under game_debug_monitor.
        assertLogged("MonitorManager", "game_debug_monitor {\"page\":\"market\"}");
        assertLogged("SdkMonitorManager", "game_debug_monitor {\"page\":\"market\"}");
        // The extra object of the event arrives nested under the key extra.
        assertLogged("MonitorUtils", "rn_load", "{\"extra\":{\"cost\":12}}");
        assertLogged("SdkMonitorManager", "rn_load", "{\"extra\":{\"cost\":12}}");
        // openWebView starts an activity whose data is the URL.
        assertEquals("https://help.test/faq", shadowOf(app).getNextStartedActivity().getDataString());
        // Request 7 and RESULT_OK, which is -1, reach the share service.
        assertLogged("ShareService", "share result 7 -1");
        // The report holds the detail map entry and the stack trace text.
        assertLogged("MonitorManager", "\"bundle\":\"market\"", "IllegalStateException: boom");

        assertSame(app, HookManager.getInstance().getContext());
        // In this setup the host is neither CN flavor nor debug, and it intercepts no bundle list.
        assertFalse(HookManager.getInstance().isCnFlavor());
        assertFalse(HookManager.getInstance().isDebug());
        assertFalse(HookManager.getInstance().checkBundleList(Collections.singletonList("market")));
    }
}
