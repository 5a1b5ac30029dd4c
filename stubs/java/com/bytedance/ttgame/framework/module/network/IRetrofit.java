// Stand-in for the host's Retrofit handle: makes an API interface callable (see HttpRetrofitService).
package com.bytedance.ttgame.framework.module.network;

public interface IRetrofit {
    <T> T create(Class<T> api);
}
