/*
 * Finds an invitation code in the clipboard using a pattern fetched from the server. fetchRegexp
 * stores the server pattern through InviteConfig and checks the clipboard at once. The lifecycle
 * callbacks repeat the check each time the app returns to the foreground, using the stored
 * pattern. A match is saved as InviteConfig's invite code and replaces any earlier one; no match
 * leaves it unchanged.
 */
package sdk.optional.rn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.rn.api.IRnApi;
import com.bytedance.ttgame.module.rn.model.RegxResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;
import com.bytedance.ttgame.sdk.module.utils.ClipboardUtils;

import sdk.main.ApiCallback;
import sdk.main.ApiResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class InvitationCodeHandler {
    private static final String TAG = "gsdk_InvitationCodeHandler";


    /**
     * 注册前后台监听
     */
    public static void registerLifecycle() {

        if (SdkCoreData.getInstance().getAppContext() == null) return;

        // The app context must be an Application instance for this cast to succeed.
        Application app = (Application) SdkCoreData.getInstance().getAppContext();
        if (null != app) {
            app.registerActivityLifecycleCallbacks(new InvitationLifecycleCallbacks());
        }
    }

    /**
     * 拉取邀请码正则
     */
    public static void fetchRegexp() {
        IRetrofit retrofit = ServiceManager.get().getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);

        IRnApi iRnApi = retrofit.create(IRnApi.class);
        Map<String, Object> paramsMap = new HashMap<>();
        try {
            // Uses the same encrypted timestamp token as the bundle requests; if encryption
            // throws, the request is sent without it.
            paramsMap.put("aes_token", AesCbcUtils.encrypt(String.valueOf(System.currentTimeMillis())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iRnApi.getRegexp(paramsMap).enqueue(new ApiCallback<RegxResponse>() {
            @Override
            public void onResponse(Call<RegxResponse> call, ApiResponse<RegxResponse> response) {

                if (response != null && response.body() != null) {
                    RegxResponse regxResponse = response.body();
                    // A null data section keeps the previously stored pattern and skips the
                    // clipboard check.
                    if (regxResponse.data != null) {
                        Timber.tag("getRegexp").d(regxResponse.data.regexp);
                        InviteConfig.setRegexp(regxResponse.data.regexp);
                        matchInviteCode();
                    }
                }

            }

            @Override
            public void onFailure(Call<RegxResponse> call, Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }

    /**
     * Reads the pattern through InviteConfig.getRegexp, which falls back to the persisted pattern,
     * so a check can run before this session's fetch finishes. Any exception, such as one from a
     * null or malformed pattern or from null clipboard text, is caught and leaves the code
     * unchanged.
     */
    private static void matchInviteCode() {
        String copyText = ClipboardUtils.INSTANCE.getText(SdkCoreData.getInstance().getAppContext());

        try {
            Pattern pattern = Pattern.compile(InviteConfig.getRegexp());
            Matcher matcher = pattern.matcher(copyText);
            // find takes the first match anywhere in the text, and group returns the whole match.
            // Example: with pattern [A-Z]{6} and text "use ABCDEF now", the code becomes ABCDEF.
            if (matcher.find()) {
                String code = matcher.group();
                InviteConfig.setInviteCode(code);
                Timber.tag("gsdk_invitation").d("code:" + code);
            }
        } catch (Exception e) {
        }
    }

    static class InvitationLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Number of activities started and not yet stopped; zero means the app is in the
         * background.
         */
        private int foregroundCount;

        private InvitationLifecycleCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


        }

        @Override
        public void onActivityStarted(final Activity activity) {

            // Only the move from zero to one started activity counts as entering the foreground,
            // so switching between activities of a running app does not check again.
            if (foregroundCount == 0) {
                Timber.tag(TAG).v("app is in foreground.");
                if (activity == null || activity.getWindow() == null) {
                    return;
                }
                // Posting to the decor view runs the clipboard check later on the main thread,
                // after this start callback has returned.
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        matchInviteCode();
                    }
                });
            }
            foregroundCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

            foregroundCount--;
            if (foregroundCount == 0) {
                Timber.tag(TAG).v("app is in background.");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }


    }
}
