// Stand-in for the host HTTP client's Call: one request, sent by enqueue (see HttpRetrofitService).
package com.bytedance.retrofit2;

import sdk.main.ApiCallback;

public interface Call<T> {
    void enqueue(ApiCallback<T> callback);
}
