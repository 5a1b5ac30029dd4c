/*
 * Supplies host services to the React Native module through HookManager's callback interface by
 * delegating to SDK singletons and services. These cover monitoring, device ids, flavor and
 * environment flags, contexts, version strings, web views, share results and exception reporting.
 * Some methods are fixed: debug mode and bundle interception return false, and onMessage does
 * nothing.
 */
package sdk.optional.rn;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;
import com.facebook.react.GReactPackage;
import com.facebook.react.ReactPackage;
import com.ss.android.common.applog.TeaAgent;

import sdk.main.MonitorUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RnHostImpl implements HookManager.RnHostCallback {
    private static final String MONITOR_NAME = "game_debug_monitor";
    private static final String EXTRA_KEY = "extra";

    /**
     * Each common log goes to both monitor managers under the same monitor name.
     */
    @Override
    public void monitorCommonLog(JSONObject log) {
        MonitorManager.INSTANCE.monitorCommonLog(MONITOR_NAME, log);
        SdkMonitorManager.INSTANCE.monitorCommonLog(MONITOR_NAME, log);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject logTypeJsonObj, JSONObject jsonObject, JSONObject extra) {

        // The caller's extra object is nested under the "extra" key before sending; if the put
        // throws, an empty object is sent instead.
        JSONObject extraObject = new JSONObject();
        try {
            extraObject.put(EXTRA_KEY, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same event is reported to both MonitorUtils and SdkMonitorManager.
        MonitorUtils.monitorEvent(serviceName, logTypeJsonObj, jsonObject, extraObject);
        SdkMonitorManager.INSTANCE.monitorEvent(serviceName, logTypeJsonObj, jsonObject, extraObject);
    }

    @Override
    public Context getAppContext() {
        return SdkCoreData.getInstance().getAppContext();
    }

    @Override
    public String getServerDeviceId() {
        return AppLogContext.getInstance().getServerDeviceId();
    }

    @Override
    public String getTeaDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    @Override
    public boolean isCnFlavor() {
        return FlavorUtilKt.isCnFlavor();
    }

    @Override
    public boolean isSandBox() {
        // Reads the SDK config directly, so the config must already be set; BundlePuller, by
        // contrast, checks it for null.
        return SdkCoreData.getInstance().getConfig().mIsSandBox;
    }

    @Override
    public boolean isBoe() {
        return SdkCoreData.getInstance().getConfig().mIsBoe;
    }

    /**
     * Returns the same application context as getAppContext.
     */
    @Override
    public Context getHostContext() {
        return SdkCoreData.getInstance().getAppContext();
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public String getSdkVersion() {
        return RnConstants.VERSION_NAME;
    }

    @Override
    public String getBundleVersion() {
        return RnConstants.BUNDLE_VERSION;
    }

    @Override
    public void openWebView(Context context, String url) {
        IWebViewService iWebViewService = ServiceManager.get().getService(IWebViewService.class);
        // The web view opens with an empty title.
        iWebViewService.showWebView(context, "", url);
    }

    @Override
    public ReactPackage getReactPackage() {
        return new GReactPackage();
    }

    @Override
    public void reportException(Exception e, HashMap map) {
        ExceptionReporter.report(e, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded unchanged to the share service's result handler.
        ServiceManager.get().getService(IShareService.class).handleShareResultOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false for every list, without inspecting it.
     */
    @Override
    public boolean interceptBundles(List<String> list) {
        return false;
    }
}
