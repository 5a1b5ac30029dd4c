/*
 * Declares the HTTP endpoints used by this module, each returning a Call that callers enqueue.
 * Relative paths resolve against the base URL passed to createNewRetrofit, which is
 * GSDK_SERVER_URL in BundlePullApi. The first two methods take a caller-supplied URL for generic
 * requests.
 */
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.module.rn.model.ActivityListResponse;
import com.bytedance.ttgame.module.rn.model.ActivityProcessResponse;
import com.bytedance.ttgame.module.rn.model.CommonResponse;
import com.bytedance.ttgame.module.rn.model.PreBindResponse;
import com.bytedance.ttgame.module.rn.model.RegxResponse;

import sdk.main.RequestHeader;

import java.util.List;
import java.util.Map;

public interface IRnApi {
    /**
     * Generic GET: the caller supplies the URL, query map and headers, and isRqCommon controls
     * whether common parameters are added.
     */
    @GET
    Call<String> getRequestGet(@AddCommonParam boolean isRqCommon,
                               @Url final String url,
                               @QueryMap final Map<String, String> queryMap,
                               @HeaderList final List<RequestHeader> headers,
                               @ExtraInfo final Object extraInfo);

    /**
     * Generic form POST with the same options as the GET above.
     */
    @FormUrlEncoded
    @POST
    Call<String> getRequestPost(@AddCommonParam boolean isRqCommon,
                                @Url final String url,
                                @HeaderList final List<RequestHeader> headers,
                                @FieldMap final Map<String, String> formMap,
                                @ExtraInfo final Object object);

    @GET("gumiho/api/v1/front/common")
    public Call<CommonResponse> getCommonBundle(@QueryMap Map<String, Object> info);

    @GET("gumiho/api/v1/activity/list")
    Call<ActivityListResponse> getActivityList(@QueryMap Map<String, Object> info);

    /**
     * Returns the raw body string, which BundlePullApi parses by hand into JSON.
     */
    @GET("gumiho/api/v1/config/get")
    Call<String> getKVConfig(@QueryMap Map<String, Object> info);

    /**
     * Used by getRedIconClickData and openFaceActivityCheck with a scene_id query.
     */
    @GET("gumiho/api/v1/activity/list/v2")
    Call<ActivityListResponse> getActivityListV2(@QueryMap Map<String, Object> info);

    @FormUrlEncoded
    @POST("grelationship/api/v1/invitation/pre-bind")
    Call<String> invitationPreBind(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @POST("grelationship/api/v1/invitation/pre-bind/v2")
    Call<PreBindResponse> invitationPreBindV2(@FieldMap Map<String, String> fieldMap);

    @GET("grelationship/api/v1/invitation/code/regexp")
    Call<RegxResponse> getRegexp(@QueryMap Map<String, Object> info);

    /**
     * The appid argument is substituted into the {appid} segment of the path.
     */
    @FormUrlEncoded
    @POST("/act/{appid}/activities")
    Call<ActivityProcessResponse> getHostAndGuestRelationship(@FieldMap Map<String, String> info, @Path("appid") String appid);

}
