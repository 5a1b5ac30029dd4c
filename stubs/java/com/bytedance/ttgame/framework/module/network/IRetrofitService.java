// Stand-in for the host's network service, registered in ServiceManager (HttpRetrofitService).
package com.bytedance.ttgame.framework.module.network;

public interface IRetrofitService {
    IRetrofit createNewRetrofit(String baseUrl);
}
