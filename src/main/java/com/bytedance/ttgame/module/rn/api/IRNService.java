/*
 * Entry points that the game calls on the RN module. The game starts the module with its
 * application and SDK config, and it may register a listener for Unity messages. After that it
 * opens pages and reports game events: a battle ending, or the home screen loading with a role.
 * Lookups answer through IMarketListener or IConfigLoadListener callbacks instead of a return
 * value; only appOpenMarketUrl returns a result directly.
 */
package com.bytedance.ttgame.module.rn.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo;

/**
 * What the game calls on the RN module.
 */
public interface IRNService {
    void init(Application application, SdkConfig sdkConfig);

    void registerRNUnityNotificationListener(IUnityNotificationListener listener);

    void openPage(Activity activity, Bundle bundle);

    void copyCommonBundle(Context context);

    void gameWarDidFinish(Activity activity);

    void gameHomeDidLoadWithRoleId(Activity activity, GmUploadInfo gmUploadInfo);

    boolean appOpenMarketUrl(Activity activity, String largePageUrl);

    void fetchActivityUrlById(String activityId, IMarketListener listener);

    void queryConfigValueByKey(Activity activity, String key, IConfigLoadListener listener);

    void queryActivityNotify(Activity activity, IConfigLoadListener listener);
}
