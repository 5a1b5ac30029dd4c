/*
 * Holds, for the whole process, the hooks that RNService registers and the RN side reads back.
 * Each registerHook overload handles one kind of hook. The bundle loader and the host callback are
 * stored, and a later call replaces the earlier one. A ProcessEventHook is only started and is not
 * kept. Most queries delegate to the host callback, so registerHook(RnHostCallback) must run
 * before getContext, getAppVersion, isCnFlavor, isDebug, checkBundleList or
 * DeviceInfo.getDeviceId. The two bundle pulls likewise need a loader registered first.
 */
package sdk.optional.rn;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.facebook.react.ReactPackage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the hooks that RNService registers at init and answers the RN side from them.
 */
public class HookManager {
    /**
     * A single shared instance, created when the class loads.
     */
    private static final HookManager INSTANCE = new HookManager();
    private static final String CN_GECKO_CHANNEL = "gsdk_rn_cn";
    private static final String OVERSEA_GECKO_CHANNEL = "gsdk_rn_oversea";

    /**
     * Stays null until registerHook(BundleLoader) runs; both pull methods call it directly.
     */
    private BundleLoader bundleLoader;
    /**
     * Stays null until registerHook(RnHostCallback) runs; most of the queries below read it.
     */
    private RnHostCallback hostCallback;

    public static HookManager getInstance() {
        return INSTANCE;
    }

    public void registerHook(BundleLoader loader) {
        bundleLoader = loader;
    }

    public void registerHook(RnHostCallback callback) {
        hostCallback = callback;
        // Fixes the bundle root as the rn folder under the host's files dir; for example, files
        // dir /x/files gives /x/files/rn. RnBundleUtil resolves every bundle path against it.
        RnConfig.bundleDir = new File(callback.getHostContext().getFilesDir(), "rn").getPath();
    }

    public void registerHook(ProcessEventHook hook) {
        // The hook starts its lifecycle watch at once, so the invitation code is matched on later
        // foregrounds.
        hook.onRegister();
    }

    public RnHostCallback getHostCallback() {
        return hostCallback;
    }

    public void pullCommonBundles(BundleCallback callback) {
        bundleLoader.pullCommonBundles(callback);
    }

    public void pullActivityBundles(BundleCallback callback) {
        bundleLoader.pullActivityBundles(callback);
    }

    /**
     * True when the host intercepts the list, which then is not loaded.
     */
    public boolean checkBundleList(List<String> bundles) {
        return hostCallback.interceptBundles(bundles);
    }

    public String getAppVersion() {
        // The version name of the app that the host context belongs to.
        return BundlePullApi.getVersionName(getContext());
    }

    public boolean isCnFlavor() {
        return hostCallback.isCnFlavor();
    }

    public boolean isDebug() {
        return hostCallback.isDebugMode();
    }

    public Context getContext() {
        return hostCallback.getHostContext();
    }

    /**
     * A fixed channel name that is returned as is; the host flavor does not affect it.
     */
    public String getCnGeckoChannel() {
        return CN_GECKO_CHANNEL;
    }

    public String getOverseaGeckoChannel() {
        return OVERSEA_GECKO_CHANNEL;
    }

    /**
     * What the RN framework asks of the host (RnHostImpl).
     */
    public interface RnHostCallback {
        void monitorCommonLog(JSONObject log);

        void monitorEvent(String serviceName, JSONObject logTypeJsonObj, JSONObject jsonObject, JSONObject extra);

        Context getAppContext();

        String getServerDeviceId();

        String getTeaDeviceId();

        boolean isCnFlavor();

        boolean isSandBox();

        boolean isBoe();

        Context getHostContext();

        boolean isDebugMode();

        void onMessage(String message);

        String getSdkVersion();

        String getBundleVersion();

        void openWebView(Context context, String url);

        ReactPackage getReactPackage();

        void reportException(Exception e, HashMap map);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        boolean interceptBundles(List<String> list);
    }
}
