// Stand-in for the host SDK's clipboard helper, on the real ClipboardManager.
package com.bytedance.ttgame.sdk.module.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads or clears the primary clip via the system ClipboardManager; getText gives null without
 * first-item text.
 */
public class ClipboardUtils {
    public static final ClipboardUtils INSTANCE = new ClipboardUtils();

    public String getText(Context context) {
        ClipData clip = clipboard(context).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public void clear(Context context) {
        clipboard(context).clearPrimaryClip();
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
