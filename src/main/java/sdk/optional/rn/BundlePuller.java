/*
 * Implements the two bundle fetches that BundleManager reaches through HookManager. One requests
 * the common bundle's Gecko channel name; the other requests the activity list and extracts
 * channel names from its scenes. Each builds a Retrofit client on the SDK server URL, sends an
 * online deployment type and an encrypted timestamp token, and reports through BundleCallback.
 * Both return without calling the callback when the SDK config is absent. A response that is null
 * or has a non-zero code also calls neither callback method.
 */
package sdk.optional.rn;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.rn.api.IRnApi;
import com.bytedance.ttgame.module.rn.model.ActivityListResponse;
import com.bytedance.ttgame.module.rn.model.CommonResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;

import sdk.main.ApiCallback;
import sdk.main.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class BundlePuller implements BundleLoader {

    @Override
    public void pullCommonBundles(final BundleCallback callback) {
        if (SdkCoreData.getInstance().getConfig() == null) {
            return;
        }
        // Each common-bundle pull also refreshes the invite-code pattern; that request runs
        // independently of the bundle request.
        InvitationCodeHandler.fetchRegexp();
        IRetrofit retrofit = ServiceManager.get().getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
        IRnApi iRnApi = retrofit.create(IRnApi.class);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("deployment_type", "online");
        try {
            // If encryption throws, the token is left out and the request is still sent without
            // it.
            paramsMap.put("aes_token", AesCbcUtils.encrypt(String.valueOf(System.currentTimeMillis())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iRnApi.getCommonBundle(paramsMap).enqueue(new ApiCallback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, ApiResponse<CommonResponse> response) {


                if (response != null && response.body() != null) {
                    CommonResponse commonResponse = response.body();
                    if (commonResponse.code == 0) {
                        if (commonResponse.data != null){
                            List<String> list = new ArrayList<>();
                            // Success always yields a one-element list holding the common channel
                            // name; if data is null, the callback is not called.
                            list.add(commonResponse.data.geckoCommonChannelName);
                            callback.onSuccess(list);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable throwable) {
                // Transport failures reach the callback as the throwable's string form.
                callback.onFailure(throwable.toString());
                throwable.printStackTrace();
            }
        });


    }

    @Override
    public void pullActivityBundles(final BundleCallback callback) {
        if (SdkCoreData.getInstance().getConfig() == null) {
            return;
        }
        IRetrofit retrofit = ServiceManager.get().getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);

        IRnApi iRnApi = retrofit.create(IRnApi.class);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("deployment_type", "online");
        paramsMap.put("show_type", BundlePullApi.SHOW_TYPE_ALL);
        // Role and server ids come from the static InviteConfig fields, which stay null until some
        // code assigns them.
        paramsMap.put("role_id", InviteConfig.roleId);
        paramsMap.put("server_id", InviteConfig.serverId);
        try {
            paramsMap.put("aes_token", AesCbcUtils.encrypt(String.valueOf(System.currentTimeMillis())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        iRnApi.getActivityList(paramsMap).enqueue(new ApiCallback<ActivityListResponse>() {
            @Override
            public void onResponse(Call<ActivityListResponse> call, ApiResponse<ActivityListResponse> response) {

                if (response != null && response.body() != null) {
                    ActivityListResponse activityListResponse = response.body();
                    if (activityListResponse.code == 0) {
                        Timber.tag("gsdk_bundle").d("pull activity bundles");
                        // The names are passed on exactly as getGeckoNameFromScenes returns them.
                        List<String> res = BundlePullApi.getGeckoNameFromScenes(activityListResponse);
                        callback.onSuccess(res);
                    }
                }

            }

            @Override
            public void onFailure(Call<ActivityListResponse> call, Throwable throwable) {
                callback.onFailure(throwable.toString());
                throwable.printStackTrace();
            }
        });
    }
}
