// Stand-in for the host's web view service (registered in ServiceManager; see WebViewService).
package com.bytedance.ttgame.module.webview.api;

import android.content.Context;

public interface IWebViewService {
    void showWebView(Context context, String title, String url);
}
