/*
 * Hosts the React Native bundle module of the game SDK and connects game events to bundle pulling,
 * KV config loading and market page opening. On init in the main process it registers hooks, reads
 * the debug flag and preferences, and then picks a bundle mode. A mode of -1 means no mode has
 * been chosen yet. In that case bundles are pulled and the invite route registered only after the
 * KV config callback fires. Any other mode pulls bundles at once and fetches KV config a second
 * later. Game callbacks store role data in static configs and open market pages through
 * appOpenMarketUrl, which returns false while the mode is -1. mAppID is static and is shared
 * between init and these later calls.
 */
package com.bytedance.ttgame.module.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.react.framework.GReactNativeActivity;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.rn.api.IConfigLoadListener;
import com.bytedance.ttgame.module.rn.api.IMarketListener;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.module.rn.api.IUnityNotificationListener;
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo;
import com.bytedance.ttgame.module.rn.model.Scene;
import com.bytedance.ttgame.module.rn.smartrouter.InviteRouter;
import com.bytedance.ttgame.sdk.module.account.dao.LoginEvent;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.InitHook;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import sdk.main.SmartRouter;
import sdk.main.ProcessHelper;
import sdk.optional.rn.BundlePuller;
import sdk.optional.rn.RnHostImpl;
import sdk.optional.rn.ProcessEventHook;
import sdk.optional.rn.RedIconCallback;
import sdk.optional.rn.InvitationCodeHandler;
import sdk.optional.rn.InviteConfig;
import sdk.optional.rn.UnityBridge;
import sdk.optional.rn.ConfigLoadCallback;
import sdk.optional.rn.RnConfig;
import sdk.optional.rn.RnBundleUtil;
import sdk.optional.rn.BundleManager;
import sdk.optional.rn.PreferenceHelper;
import sdk.optional.rn.HookManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class RNService implements IRNService, InitHook {

    private static final String LOG_TAG = RNService.class.getName();

    /**
     * Set only after the main-process and RN-support checks in init pass, so it stays null when
     * either check fails.
     */
    private static Application mApplication;

    /**
     * Assigned in init and read later inside pullKVConfig's callback, so a KV retry started from
     * game callbacks still uses the app id given at init.
     */
    private static String mAppID;

    @Override
    public void init(@NotNull Application application, @NotNull SdkConfig sdkConfig) {
        Timber.tag(LOG_TAG).d("rn init started");
        // Returning here skips the EventBus registration, so login events never reach this
        // instance outside the main process.
        if(!ProcessHelper.isInMainProcess(application)){
            Timber.tag(LOG_TAG).d("rn init , not main process");
            return;
        }
        // Registration, hooks, the debug flag and preferences all happen before the RN-support
        // check, so they stay in place even when RN is unsupported.
        EventBus.getDefault().register(this);
        HookManager.getInstance().registerHook(new BundlePuller());
        HookManager.getInstance().registerHook(new RnHostImpl());
        HookManager.getInstance().registerHook(new ProcessEventHook());
        setDebug();
        RnConfig.preferences = PreferenceHelper.getPreference(application, "common");
        if (!RnBundleUtil.isRnSupported()) {
            Timber.tag(LOG_TAG).d("rn not support");
            return;
        } else {
            Timber.tag(LOG_TAG).d("rn init begin");
        }
        mApplication = application;
        BundlePullApi.parseKVData();
        // Only an unset mode (-1) is taken from the core SDK config. Both getConfig() and its
        // rnConfig are null-checked first.
        if(RnConfig.bundleMode == -1 && SdkCoreData.getInstance().getConfig()!=null && SdkCoreData.getInstance().getConfig().rnConfig!=null) {
            RnConfig.bundleMode = SdkCoreData.getInstance().getConfig().rnConfig.bundleMode;
            Timber.tag(LOG_TAG).d("setup rnconfig" + RnConfig.bundleMode);
        }

        mAppID =  sdkConfig.appId;
        Handler handler = new Handler(Looper.getMainLooper());
        // Mode still -1 means bundles wait for the KV callback. Otherwise bundles are pulled now
        // and KV config is fetched 1000 ms later on the main thread.
        if (RnConfig.bundleMode == -1) {
            pullKVConfig(application,handler);
        } else {
            initRNBundle(application,mAppID);
            handler.postDelayed(BundlePullApi::getKVConfig, 1000L);
        }
    }

    /**
     * Posts one KV load 1000 ms later on the given handler. The callback ignores the ready flag,
     * so initRNBundle runs whether or not the load succeeded. Callers in game callbacks check
     * isLoadingKV first to avoid stacking requests.
     */
    private void pullKVConfig(final Application application,Handler handler) {
        if(null==handler){
            return ;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BundlePullApi.getKVConfigWithCallback(new ConfigLoadCallback() {
                    @Override
                    public void onConfigLoaded(boolean ready){
                        initRNBundle(application,mAppID);
                    }
                });
            }
        }, 1000L);
    }

    private void initRNBundle(Application application,String appID) {
        BundleManager.pullBundles();
        // Host and scheme come from the app id. For example, appId "123" gives host "snssdk123"
        // and scheme "snssdkrn123", and "bt.InviteBind" routes to InviteRouter.
        SmartRouter.withHost("snssdk"+appID).addSchemes(new String[]{"snssdkrn"+appID}).register("bt.InviteBind", InviteRouter.class);
    }

    /**
     * Builds bundleDir/bundleFolderName/id/id.bundle. For example, id "abc" gives
     * .../abc/abc.bundle. An empty or null id returns false without touching the file system.
     */
    private static boolean checkNativeBundleExist(String bundleID) {
        if(TextUtils.isEmpty(bundleID)){
            return false;
        }
        String bundlePath = RnConfig.bundleDir + File.separator + RnConfig.bundleFolderName + File.separator + bundleID + File.separator
                + bundleID + ".bundle";
        File file = new File(bundlePath);
        return file.exists();
    }

    @Override
    public void registerRNUnityNotificationListener(@NotNull IUnityNotificationListener iUnityNotificationListener) {
        UnityBridge.setListener(iUnityNotificationListener);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        Timber.tag(LOG_TAG).d("invoke RnService onLoginEvent");
        InvitationCodeHandler.fetchRegexp();
        BundleManager.pullBundles();
    }

    @Override
    public void openPage(@NotNull Activity activity, @NotNull Bundle bundle) {
        // The caller's Bundle becomes the intent extras of GReactNativeActivity unchanged.
        Intent intent = new Intent(activity, GReactNativeActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void onInit(Context context, @Nullable SdkConfig sdkConfig) {
        // The cast throws ClassCastException if the context is not an Application.
        this.init((Application)context, sdkConfig);
    }

    @Override
    public void copyCommonBundle(@NotNull Context context) {
        // Unzips the packaged asset into bundleDir first, then clears temp files.
        RnBundleUtil.unzipAsset(context, "rn_bundle.zip", RnConfig.bundleDir);
        RnBundleUtil.clearTempFiles();
    }

    @Override
    public void gameWarDidFinish(@NotNull Activity activity) {
        // Any URL returned for the "war_end" scene goes through appOpenMarketUrl, so it is ignored
        // while the mode is -1.
        BundlePullApi.openFaceActivityCheck("war_end", (url) -> appOpenMarketUrl(activity, url));
    }

    @Override
    public void gameHomeDidLoadWithRoleId(@NotNull Activity activity, @NotNull GmUploadInfo gmUploadInfo) {
        Timber.tag(LOG_TAG).d("gameHomeDidLoadWithRoleId");
        // Role data is copied into both GameSdkConfig and InviteConfig before the pre-bind calls
        // below, which run after the copies.
        GameSdkConfig.roleId = gmUploadInfo.getRoleid();
        GameSdkConfig.serverID = gmUploadInfo.getServerId();
        GameSdkConfig.roleName = gmUploadInfo.getRolename();

        InviteConfig.roleId = gmUploadInfo.getRoleid();
        InviteConfig.serverId = gmUploadInfo.getServerId();
        InviteConfig.roleName = gmUploadInfo.getRolename();

        BundlePullApi.invitationPreBind();
        BundlePullApi.invitationPreBindV2();
        BundlePullApi.openFaceActivityCheck("home_show", (url) -> appOpenMarketUrl(activity, url));

        // Retries the KV load from here when the mode is still unset and no load is running.
        if(RnConfig.bundleMode == -1) {
            if (!BundlePullApi.isLoadingKV()) {
                Handler handler = new Handler(Looper.getMainLooper());
                pullKVConfig(activity.getApplication(), handler);
            }
        }

        notifyIconClickSceneDid();
    }

    /**
     * Sends at most one "show_icon" message to Unity. The payload holds activityUrl, plus type and
     * count when a badge exists. It is sent only if the URL resolves to a non-empty page whose
     * bundle is ready.
     */
    private void notifyIconClickSceneDid(){
        if (BundlePullApi.iconClickScene != null && BundlePullApi.iconClickScene.size() >= 1) {
            for (Scene.BundleActivity item : BundlePullApi.iconClickScene.values()) {
                // Null entries are skipped without ending the loop, so the first non-null entry is
                // the one considered.
                if(item == null){
                    continue;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("activityUrl", item.activityUrl);
                if (null != item.badge) {
                    map.put("type", item.badge.type);
                    map.put("count", item.badge.count);
                }
                String pageUrl = UnityBridge.resolvePageUrl(item.activityUrl);
                if(!TextUtils.isEmpty(pageUrl)){
                    if (RnBundleUtil.isBundleReady(pageUrl)){
                        UnityBridge.sendMessage(UnityBridge.buildMessage("show_icon", map));
                    }
                }
                // Stops after the first non-null entry whether or not a message was sent.
                break;
            }
        }
    }

    @Override
    public boolean appOpenMarketUrl(@NotNull Activity activity, @NotNull String largePageUrl) {
        if(StringUtil.isNullOrEmpty(largePageUrl)){
            return false;
        }
        // While no mode is set, no page opens. A KV load starts unless one is already running, and
        // the call reports false.
        if(RnConfig.bundleMode == -1){
            if (!BundlePullApi.isLoadingKV()) {
                Handler handler = new Handler(Looper.getMainLooper());
                pullKVConfig(activity.getApplication(), handler);
            }
            return false;
        }else {
            return BundleManager.openUrl(activity, largePageUrl);
        }
    }

    @Override
    public void fetchActivityUrlById(@NotNull String activityId, @NotNull IMarketListener iMarketListener) {
        // A null or empty geckoBundles, or one holding only "common", counts as having no activity
        // bundles. Bundles are pulled again and "" is reported right away.
        if (BundlePullApi.geckoBundles == null || BundlePullApi.geckoBundles.size() == 0 || (BundlePullApi.geckoBundles.size()==1 && null != BundlePullApi.geckoBundles.get("common"))) {
            BundleManager.pullBundles();
            iMarketListener.onMarketListGet("");
            return;
        }
        // The lookup runs over BundlePullApi.bundles keyed by activity id. The first matching
        // entry with a non-null value wins, and no match reports "".
        for (Map.Entry<String, Scene.BundleActivity> item : BundlePullApi.bundles.entrySet()) {
            if (item != null && item.getKey() != null && item.getKey().equals(activityId) && item.getValue() != null) {
                iMarketListener.onMarketListGet(item.getValue().activityUrl);
                return;
            }
        }
        iMarketListener.onMarketListGet("");
    }

    /**
     * Loads IDebugService by reflection and calls isRnActive on the instance from ServiceManager.
     * isRnInactive becomes its negation. Any failure, such as a missing class or method, a null
     * service or a null result, is logged and leaves isRnInactive unchanged.
     */
    private void setDebug() {
        try {
            Class clazz = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");
            Method method = clazz.getDeclaredMethod("isRnActive");
            Object debugService = ServiceManager.get().getService(clazz);
            boolean isActive = (boolean) method.invoke(debugService);
            RnConfig.isRnInactive = !isActive;
            Timber.tag(LOG_TAG).e(String.valueOf(RnConfig.isRnInactive));
        } catch (Exception e) {
            Timber.tag(LOG_TAG).e(e);
        }
    }

    @Override
    public void queryConfigValueByKey(@NotNull Activity activity, @NotNull String key, IConfigLoadListener listener) {
        // Without a listener nothing is loaded.
        if(listener==null){
            return ;
        }
        // The "success" flag in the ReactKVConfig preferences decides the path. When true, the
        // answer comes at once from the loaded config. Otherwise KV loads after 1000 ms and the
        // listener gets the value or onfailed depending on ready.
        SharedPreferences mSharedPre = activity.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE);
        boolean success = mSharedPre.getBoolean("success",false);
        if(success){
            listener.onsuccess(BundlePullApi.getCPConfigByKey(key));
        }else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> BundlePullApi.getKVConfigWithCallback(new ConfigLoadCallback() {
                @Override
                public void onConfigLoaded(boolean ready) {
                    if(ready){
                        listener.onsuccess(BundlePullApi.getCPConfigByKey(key));
                    }else{
                        listener.onfailed();
                    }
                }
            }), 1000L);
        }

    }

    @Override
    public void queryActivityNotify(@NotNull Activity activity, IConfigLoadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> BundlePullApi.getRedIconClickData(new RedIconCallback() {
            @Override
            public void onResult(Scene activityList) {
                if(listener==null){
                    return ;
                }
                if(activityList!=null){
                    Map<String, Object> map = new HashMap();
                    if(activityList.activities==null){
                        listener.onfailed();
                        return;
                    }
                    for(int i=0;i< activityList.activities.size();i++){
                        Scene.BundleActivity item = activityList.activities.get(i);
                        if (null != item) {
                            map.put("activityUrl", item.activityUrl);
                            if (null != item.badge) {
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("type", item.badge.type);
                                    obj.put("count", item.badge.count);
                                } catch (JSONException e) {
                                    // The exception is printed, and the object is still sent with
                                    // whatever keys were put before it.
                                    e.printStackTrace();
                                }
                                listener.onsuccess(obj.toString());
                                return;
                            }
                        }
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("type", "0");
                        obj.put("count", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onsuccess(obj.toString());
                }else{
                    listener.onfailed();
                }
            }
        }), 1000L);
    }
}
