// Stand-in for the host's web view: logs the URL and opens it with an ACTION_VIEW intent.
package com.bytedance.ttgame.module.webview.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class WebViewService implements IWebViewService {
    @Override
    public void showWebView(Context context, String title, String url) {
        Log.d("WebViewService", "showWebView " + url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
