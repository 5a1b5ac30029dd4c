/*
 * Fetches, caches and parses a remote key-value config, indexes activity-list responses into
 * lookup maps, and sends invitation pre-bind and scene lookup requests. All state is held in
 * static fields shared by every caller. On the config path, getKVConfigWithCallback requests the
 * config and stores the JSON text in the "ReactKVConfig" preferences and in KVSTRING. It then
 * parses that text into mKVConfig and RnConfig.bundleMode, which getCPConfigByKey and
 * getGeckoPackages read later. Network calls are asynchronous, and their results reach callers
 * only through the callbacks passed in.
 */
package com.bytedance.ttgame.module.rn.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.rn.model.ActivityListResponse;
import com.bytedance.ttgame.module.rn.model.ActivityProcess;
import com.bytedance.ttgame.module.rn.model.PreBindResponse;
import com.bytedance.ttgame.module.rn.model.Scene;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;
import com.bytedance.ttgame.sdk.module.utils.ClipboardUtils;
import com.ss.android.common.applog.TeaAgent;

import sdk.main.ApiCallback;
import sdk.main.ApiResponse;
import sdk.optional.rn.ConfigLoadCallback;
import sdk.optional.rn.InviteConfig;
import sdk.optional.rn.KvParser;
import sdk.optional.rn.RedIconCallback;
import sdk.optional.rn.RelationShipCallback;
import sdk.optional.rn.RnConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every member is static, so the class is used without instances and all callers see the same maps
 * and flags.
 */
public class BundlePullApi {

    /**
     * Name of the shared bundle that getGeckoPackages appends to the package list when bundle mode
     * is not 1 and the list does not hold it yet.
     */
    private static final String COMMON_BUNDLE_NAME = "common";
    //home_show
    public static final String SCENE_HOME = "home_show";
    //war_end
    public static final String SCENE_WAR_END = "war_end";
    //icon_click
    public static final String SCENE_CLICK = "icon_click";

    /**
     * Keyed by packageName. reset does not clear this map, so packages from earlier responses stay
     * in it and keep feeding getGeckoPackages.
     */
    public static HashMap<String,Scene.BundleActivity> geckoBundles=new HashMap<>();
    /**
     * Keyed by activityId across all scenes and rebuilt on each non-empty getGeckoNameFromScenes
     * call, because reset clears it first.
     */
    public static HashMap<String,Scene.BundleActivity> bundles = new HashMap<>();
    /**
     * Processes of home_show activities, keyed by processId. Each process has its owning
     * activityId stamped on it so it can be matched back to an entry in bundles.
     */
    public static HashMap<String,ActivityProcess> homeScene = new HashMap<>();
    /**
     * Same as homeScene, but filled from the war_end scene.
     */
    public static HashMap<String,ActivityProcess> warScene = new HashMap<>();
    /**
     * Icon_click activities keyed by activityId. Like geckoBundles, this map is not cleared by
     * reset.
     */
    public static HashMap<String,Scene.BundleActivity> iconClickScene = new HashMap<>();
    /**
     * Accumulates distinct package names in insertion order and is never cleared here.
     * getGeckoPackages returns this same list object rather than a copy.
     */
    public static List<String> sAllPackageNameList = new ArrayList<String>();
    /**
     * Result of KvParser.parse. Each successful parse replaces it whole; getCPConfigByKey reads
     * its "cpConfig" entry and the parse methods read "gsdkConfig".
     */
    private static HashMap mKVConfig = new HashMap();
    /**
     * True from the start of a config request until its callback has notified the listeners. Every
     * response and failure path sets it back to false.
     */
    private static boolean isLoadingKV = false;
    /**
     * Callbacks waiting for the result of the config request in flight. notifyKVListeners empties
     * the list each time it runs.
     */
    private static ArrayList<ConfigLoadCallback> mKVListeners = new ArrayList<>();

    /**
     * In-memory copy of the last config JSON text. Null means the preferences have not been read
     * yet; an empty string means nothing was stored there.
     */
    private static String KVSTRING = null;

    private static boolean sGeckoInit = false;

    /**
     * Sent as show_type by getRedIconClickData and openFaceActivityCheck, so the server is asked
     * for activities of every show type.
     */
    public static final int SHOW_TYPE_ALL = -1;

    public static final int SHOW_TYPE_FACE = 1;

    public static final int SHOW_TYPE_NORMAL = 2;

    /**
     * Starts a config fetch with no one to notify. If a fetch is already running, this call does
     * nothing.
     */
    public static void getKVConfig() {
        getKVConfigWithCallback(null);
    }

    /**
     * Restores mKVConfig and bundleMode from the cached string without any network call. When
     * nothing is cached, mKVConfig keeps its current value.
     */
    public static void parseKVData() {
        Context context = SdkCoreData.getInstance().getAppContext();
        String KVString = getKVString(context);
        if (!TextUtils.isEmpty(KVString)) {
            Timber.tag("KV_Config").d("parse rn config begin");
            parseKVConfig(KVString);
        }
    }

    public static boolean isLoadingKV() {
        return isLoadingKV;
    }

    /**
     * Reports false at once when the SDK config is not set. While a request is running, the
     * listener joins the queue and hears the result of that same request. Otherwise this call
     * starts a new request.
     */
    public static void getKVConfigWithCallback(final ConfigLoadCallback listener) {
        if (SdkCoreData.getInstance().getConfig() == null) {
            if (listener != null) {
                listener.onConfigLoaded(false);
            }

            return;
        }
        if (isLoadingKV) {
            if (listener != null) {
                mKVListeners.add(listener);
            }
            return;
        }
        isLoadingKV = true;
        // Listeners found here were queued by a callback that ran inside notifyKVListeners while
        // isLoadingKV was still true. They are released with true when the next load starts, not
        // with that load's own result.
        for (ConfigLoadCallback callback : mKVListeners) {
            callback.onConfigLoaded(true);
        }
        mKVListeners.clear();
        if (listener != null) {
            mKVListeners.add(listener);
        }

        final Context context = SdkCoreData.getInstance().getAppContext();
        IRetrofitService service =
                ServiceManager.get().getService(IRetrofitService.class);
        IRetrofit retrofit = service.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        final IRnApi api = retrofit.create(IRnApi.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_version", getVersionName(context));
        map.put("app_id", SdkCoreData.getInstance().getConfig().appId);
        map.put("platform", "android");
        map.put("server_id", InviteConfig.serverId);
        // The token is the current time in milliseconds encrypted by AesCbcUtils. If encryption
        // throws, the request is still sent, just without aes_token.
        try {
            map.put("aes_token", AesCbcUtils.encrypt(String.valueOf(System.currentTimeMillis())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Timber.tag("KV_Config").d("get kv data from server : map = " + map.toString());
        // Every path in both handlers calls notifyKVListeners before clearing isLoadingKV. The
        // order matters because of the queued-listener case described above.
        api.getKVConfig(map).enqueue(new ApiCallback<String>() {

            @Override
            public void onResponse(Call<String> call, ApiResponse<String> response) {
                // A null response or body skips to the shared false result at the end of
                // onResponse.
                if (response != null && response.body() != null) {
                    JSONObject responseJson = null;
                    try {
                        responseJson = new JSONObject(response.body());
                    } catch (JSONException e) {
                        Timber.tag("KV_Config").d("parse exception happened" + e.toString());
                        e.printStackTrace();
                    }
                    // A body that is not valid JSON leaves responseJson null and ends as a false
                    // result.
                    if (responseJson == null) {
                        Timber.tag("KV_Config").d("parse response failed");
                        notifyKVListeners(false);
                        isLoadingKV = false;
                        return;
                    }

                    try {
                        // getInt and getJSONObject throw JSONException when "code" or "data" is
                        // missing. That is caught below and reported as false, the same as a
                        // nonzero code.
                        int code = responseJson.getInt("code");
                        if (code == 0) {
                            JSONObject jsData = responseJson.getJSONObject("data");
                            SharedPreferences preferences = context.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE);
                            // If the server data matches the cached text, nothing is written or
                            // re-parsed and the result is true. mKVConfig then keeps whatever an
                            // earlier parse produced, for example through parseKVData.
                            String KVString = getKVString(context);
                            if (jsData != null) {
                                if (!TextUtils.isEmpty(KVString) && KVString.equals(jsData.toString())) {
                                    notifyKVListeners(true);
                                    isLoadingKV = false;
                                    return;
                                }
                                // commit writes synchronously, so the preferences hold the new
                                // text before the listeners run.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("KVString", jsData.toString());
                                editor.putBoolean("success", true);
                                editor.commit();

                                // Parsing comes before KVSTRING is updated, and both happen before
                                // listeners are notified. Listeners can therefore read the new
                                // mKVConfig through getCPConfigByKey.
                                BundlePullApi.parseKVConfig(jsData);
                                BundlePullApi.KVSTRING = jsData.toString();
                                notifyKVListeners(true);
                                isLoadingKV = false;
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        Timber.tag("KV_Config").d("get data failed " + e.toString());
                        e.printStackTrace();
                    }
                }
                // Reached on a null response, a nonzero code, or a JSON error after parsing the
                // body.
                notifyKVListeners(false);
                isLoadingKV = false;
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // Network failures report false the same way a bad response does.
                Timber.tag("KV_Config").d("failed : " + throwable.toString());
                notifyKVListeners(false);
                isLoadingKV = false;
                throwable.printStackTrace();
            }

        });
    }

    /**
     * Copies and clears the list before calling anyone. A callback that adds listeners while this
     * runs does not change the loop, and those new listeners wait in mKVListeners for a later
     * call.
     */
    private static void notifyKVListeners(boolean ready) {
        ArrayList<ConfigLoadCallback> listeners = new ArrayList<>();
        listeners.addAll(mKVListeners);
        mKVListeners.clear();
        for (ConfigLoadCallback callback : listeners) {
            callback.onConfigLoaded(ready);
        }
    }

    /**
     * Reads the preferences only on first use. After that, only the network path in
     * getKVConfigWithCallback replaces the cached value.
     */
    public static String getKVString(Context context) {
        if (KVSTRING == null) {
            SharedPreferences preferences = context.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE);
            KVSTRING = preferences.getString("KVString", "");
        }

        return KVSTRING;
    }

    /**
     * Returns null when the package lookup throws NameNotFoundException. In that case app_version
     * is sent as null.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Replaces mKVConfig, then reads gsdkConfig.bundle_mode as a String holding an int. For
     * example, {"gsdkConfig":{"bundle_mode":"1"}} sets bundleMode to 1, which later stops
     * getGeckoPackages from adding "common". A non-numeric value throws; the exception is logged
     * and bundleMode stays unchanged, although mKVConfig has already been replaced.
     */
    public static void parseKVConfig(String KVString) {
        try {
            mKVConfig = KvParser.parse(KVString);
            Timber.tag("KV_Config").d("data parsed :" + mKVConfig.size() + "   " + mKVConfig.toString());
            if (mKVConfig.containsKey("gsdkConfig")) {
                Map gsdkConfig = (Map) mKVConfig.get("gsdkConfig");
                if (gsdkConfig.containsKey("bundle_mode")) {
                    RnConfig.bundleMode = Integer.parseInt((String) gsdkConfig.get("bundle_mode"));
                }
            }
        } catch (Exception e) {
            if (e != null)
                Timber.tag("KV_Config").e(e.toString());
        }
    }

    /**
     * Same steps as the String overload, for the JSONObject taken from the network response.
     */
    public static void parseKVConfig(JSONObject jsonObject) {
        Timber.tag("KV_Config").d("parse the data begin");
        try {
            mKVConfig = KvParser.parse(jsonObject);
            Timber.tag("KV_Config").d("data parsed :" + mKVConfig.size() + "   " + mKVConfig.toString());
            if (mKVConfig.containsKey("gsdkConfig")) {
                Map gsdkConfig = (Map) mKVConfig.get("gsdkConfig");
                if (gsdkConfig.containsKey("bundle_mode")) {
                    RnConfig.bundleMode = Integer.parseInt((String) gsdkConfig.get("bundle_mode"));
                }
            }
        } catch (Exception e) {
            if (e != null)
                Timber.tag("KV_Config").e(e.toString());
        }
    }

    /**
     * activityListResponse must be non-null. If there are no scenes, this returns a new empty list
     * and leaves every map and sAllPackageNameList untouched. Otherwise it clears the per-response
     * maps, indexes every activity, and returns the accumulated package list. For example,
     * home_show with activity A (package p) and process P1 gives geckoBundles[p]=A,
     * bundles[A.activityId]=A, and homeScene[P1.processId]=P1 with P1.activityId set to A's id. A
     * repeated key overwrites the earlier entry.
     */
    public static List<String> getGeckoNameFromScenes(ActivityListResponse activityListResponse) {
        if ((activityListResponse.data != null) && (activityListResponse.data.scenes != null) && activityListResponse.data.scenes.size() > 0) {
            reset();
            List<Scene> scenes = activityListResponse.data.scenes;
            for (int i = 0; i < scenes.size(); i++) {
                if (scenes.get(i) != null) {
                    Scene scene = scenes.get(i);
                    if (scene != null && scene.activities != null) {
                        for (int j = 0; j < scene.activities.size(); j++) {
                            Scene.BundleActivity bundleActivity = scene.activities.get(j);
                            if (null != bundleActivity) {
                                geckoBundles.put(bundleActivity.packageName, bundleActivity);
                                bundles.put(bundleActivity.activityId, bundleActivity);
                                if(SCENE_CLICK.equals(scene.sceneId)) {
                                    iconClickScene.put(bundleActivity.activityId, bundleActivity);
                                }
                                if ((SCENE_HOME.equals(scene.sceneId) || SCENE_WAR_END.equals(scene.sceneId))
                                        && (null != bundleActivity.processes)) {
                                    for (int k = 0; k < bundleActivity.processes.size(); k++) {
                                        ActivityProcess activityProcess = bundleActivity.processes.get(k);
                                        if (null != activityProcess) {
                                            // This back-reference is the only link from a process
                                            // in homeScene or warScene to its activity in bundles.
                                            activityProcess.activityId = bundleActivity.activityId;
                                            if (SCENE_HOME.equals(scene.sceneId)) {
                                                homeScene.put(activityProcess.processId, activityProcess);
                                            } else if (SCENE_WAR_END.equals(scene.sceneId)) {
                                                warScene.put(activityProcess.processId, activityProcess);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Returns the shared sAllPackageNameList, which may also hold names from earlier
            // responses.
            return getGeckoPackages();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Appends each package name not yet listed. For example, with geckoBundles holding a and b and
     * bundleMode 0, the result is a and b in HashMap iteration order, followed by "common". An
     * empty geckoBundles returns the list unchanged.
     */
    private static List<String> getGeckoPackages() {
        if(geckoBundles != null && geckoBundles.size() > 0) {
            for (Map.Entry<String, Scene.BundleActivity> val : geckoBundles.entrySet()){
                if (val != null && null != val.getValue()) {
                    if (!sAllPackageNameList.contains(val.getValue().packageName)) {
                        sAllPackageNameList.add(val.getValue().packageName);
                    }
                }
            }
            // the shared common bundle is added unless bundle mode 1 is set or it is already listed
            if (RnConfig.bundleMode != 1 && !sAllPackageNameList.contains(COMMON_BUNDLE_NAME)) {
                sAllPackageNameList.add(COMMON_BUNDLE_NAME);
            }
        }
        return sAllPackageNameList;
    }

    /**
     * Clears only the three maps rebuilt from each response.
     */
    private static void reset() {
        if(null != bundles)bundles.clear();
        if(null != homeScene)homeScene.clear();
        if(null != warScene)warScene.clear();
    }

    /**
     * Does nothing unless InviteConfig.APP_CHANNEL is set. It first logs a share_page_click event,
     * then posts the pre-bind form. The server reply is only logged.
     */
    public static void invitationPreBind() {
        if (TextUtils.isEmpty(InviteConfig.APP_CHANNEL)) {
            return;
        }
        JSONObject object = new JSONObject();
        // If a put throws, the partly built object is still sent as the log event.
        try {
            object.put("inviter_role_id", InviteConfig.DEVICE_ID);
            object.put("inviter_uid", InviteConfig.APP_CHANNEL);
            object.put("invitee_did", TeaAgent.getServerDeviceId());
            object.put("invitee_info", GameSdkConfig.getUniqueId());
            object.put("share_page_type", InviteConfig.SESSION_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("share_page_click", object);

        IRetrofitService service = ServiceManager.get().getService(IRetrofitService.class);
        IRetrofit retrofit = service.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        final IRnApi api = retrofit.create(IRnApi.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("host_gsdk_open_id", InviteConfig.APP_CHANNEL);
        map.put("host_server_id", InviteConfig.APP_VERSION);
        map.put("host_role_id", InviteConfig.DEVICE_ID);
        map.put("guest_server_id", InviteConfig.serverId);
        map.put("guest_role_id", InviteConfig.roleId);
        map.put("activity_id", InviteConfig.INSTALL_ID);
        api.invitationPreBind(map).enqueue(new ApiCallback<String>() {

            @Override
            public void onResponse(Call<String> call, ApiResponse<String> response) {
                if (response != null) {
                    Timber.tag("gsdk_preBind").d(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Does nothing without an invite code. It logs share_page_click, posts the code with server_id
     * and role_id, and clears the clipboard only when the server returns code 0. Other outcomes
     * are printed or ignored.
     */
    public static void invitationPreBindV2() {
        if (TextUtils.isEmpty(InviteConfig.getInviteCode())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("invitee_did", TeaAgent.getServerDeviceId());
            jsonObject.put("invitee_info", GameSdkConfig.getUniqueId());
            jsonObject.put("share_page_type", InviteConfig.SESSION_TOKEN);
            jsonObject.put("invitation_code", InviteConfig.getInviteCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("share_page_click", jsonObject);

        IRetrofitService service = ServiceManager.get().getService(IRetrofitService.class);
        IRetrofit retrofit = service.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        final IRnApi api = retrofit.create(IRnApi.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("invitation_code", InviteConfig.getInviteCode());//邀请码
        map.put("server_id", InviteConfig.serverId);
        map.put("role_id", InviteConfig.roleId);
        api.invitationPreBindV2(map).enqueue(new ApiCallback<PreBindResponse>() {
            @Override
            public void onResponse(Call<PreBindResponse> call, ApiResponse<PreBindResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().code == 0) {
                        Timber.tag("gsdk_preBind_v2").d(String.valueOf(response.body().code));
                        ClipboardUtils.INSTANCE.clear(SdkCoreData.getInstance().getAppContext());
                    }
                }
            }

            @Override
            public void onFailure(Call<PreBindResponse> call, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Asks the v2 activity list for the icon_click scene. The listener gets the first scene whose
     * id matches and whose sceneUrl is non-empty. If the SDK config is not set, the response code
     * is nonzero, or no scene matches, the listener is never called; a network failure delivers
     * null.
     */
    public static void getRedIconClickData(final RedIconCallback listener) {
        if (SdkCoreData.getInstance().getConfig() == null) {
            return;
        }

        IRetrofitService service =
                ServiceManager.get().getService(IRetrofitService.class);
        IRetrofit retrofit = service.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        final IRnApi api = retrofit.create(IRnApi.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("deployment_type", "online");
        map.put("show_type", SHOW_TYPE_ALL);
        map.put("role_id", InviteConfig.roleId);
        map.put("server_id", InviteConfig.serverId);
        map.put("scene_id", SCENE_CLICK);
        try {
            map.put("aes_token", AesCbcUtils.encrypt(String.valueOf(System.currentTimeMillis())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.getActivityListV2(map).enqueue(new ApiCallback<ActivityListResponse>() {
            @Override
            public void onResponse(Call<ActivityListResponse> call, ApiResponse<ActivityListResponse> response) {
                if (response != null && response.body() != null && response.body().code == 0) {
                    Timber.tag("gsdk_bundle").d("getRedIconClickData activityList");
                    ActivityListResponse.ActivityList activityList = response.body().data;
                    // Missing data returns without calling the listener.
                    if(null == activityList || activityList.scenes == null) return;
                    for (int i = 0; i < activityList.scenes.size(); i++) {
                        Scene scene = activityList.scenes.get(i);
                        if (scene != null) {
                            if (listener != null && SCENE_CLICK.equals(scene.sceneId) && !TextUtils.isEmpty(scene.sceneUrl)) {
                                listener.onResult(scene);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ActivityListResponse> call, Throwable throwable) {
                throwable.printStackTrace();
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        });
    }

    /**
     * Same lookup for any scene id, but it passes only the scene URL and stays silent on failure.
     * sceneId.equals runs in the response handler, so sceneId must be non-null by the time scenes
     * arrive.
     */
    public static void openFaceActivityCheck(String sceneId, final RelationShipCallback relationShipCallback) {
        if (SdkCoreData.getInstance().getConfig() == null) {
            return;
        }

        IRetrofitService service =
                ServiceManager.get().getService(IRetrofitService.class);
        IRetrofit retrofit = service.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        final IRnApi api = retrofit.create(IRnApi.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("deployment_type", "online");
        map.put("show_type", SHOW_TYPE_ALL);
        map.put("role_id", InviteConfig.roleId);
        map.put("server_id", InviteConfig.serverId);
        map.put("scene_id", sceneId);
        try {
            map.put("aes_token", AesCbcUtils.encrypt(String.valueOf(System.currentTimeMillis())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getActivityListV2(map).enqueue(new ApiCallback<ActivityListResponse>() {
            @Override
            public void onResponse(Call<ActivityListResponse> call, ApiResponse<ActivityListResponse> response) {
                if (response != null && response.body() != null && response.body().code == 0) {
                    Timber.tag("gsdk_bundle").d("openFaceActivityCheck activityList");
                    ActivityListResponse.ActivityList activityList = response.body().data;
                    if(null == activityList || activityList.scenes == null) return;
                    for (int i = 0; i < activityList.scenes.size(); i++) {
                        Scene scene = activityList.scenes.get(i);
                        if (scene != null) {
                            if (relationShipCallback != null && sceneId.equals(scene.sceneId) && !TextUtils.isEmpty(scene.sceneUrl)) {
                                relationShipCallback.onRelationShipResult(scene.sceneUrl);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ActivityListResponse> call, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * @param key
     * @return CPConfig配置的值，String.isempty("")标识没配置
     */
    public static String getCPConfigByKey(String key) {
        // Returns "" for an empty key, a missing cpConfig, a missing key or a non-String value.
        // For example, cpConfig {"k":"v","n":3} gives "v" for k and "" for n. The cast expects
        // KvParser to store cpConfig as a HashMap.
        String res = "";
        if (TextUtils.isEmpty(key)) {
            return res;
        }
        if (mKVConfig.containsKey("cpConfig")) {
            HashMap cpConfig = (HashMap) mKVConfig.get("cpConfig");
            if (cpConfig.containsKey(key)) {
                Object obj = cpConfig.get(key);
                if (obj instanceof String) {
                    return (String) obj;
                }

            }
        }
        return res;
    }

}
