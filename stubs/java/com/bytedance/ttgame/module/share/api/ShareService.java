// Stand-in for the host's share service: logs the share result it is handed.
package com.bytedance.ttgame.module.share.api;

import android.content.Intent;
import android.util.Log;

public class ShareService implements IShareService {
    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ShareService", "share result " + requestCode + " " + resultCode + " " + data);
    }
}
