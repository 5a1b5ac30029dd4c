// Stand-in for the host's share service (registered in ServiceManager; see ShareService).
package com.bytedance.ttgame.module.share.api;

import android.content.Intent;

public interface IShareService {
    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);
}
