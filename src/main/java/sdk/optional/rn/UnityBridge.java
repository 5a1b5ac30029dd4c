package sdk.optional.rn;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.module.rn.api.IUnityNotificationListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends messages to the Unity side as JSON text {"event": .., "data": {..}}.
 */
public class UnityBridge {
    private static final String TAG = "UnityBridge";
    /**
     * Only one listener; a later setListener replaces the earlier one.
     */
    private static IUnityNotificationListener listener;

    public static void setListener(IUnityNotificationListener unityListener) {
        listener = unityListener;
    }

    /**
     * The RN page an activity URL opens: the URL itself when it names its bundle in the "channel"
     * query parameter, "" otherwise.
     */
    public static String resolvePageUrl(String activityUrl) {
        if (TextUtils.isEmpty(activityUrl)) {
            return "";
        }
        Uri uri = Uri.parse(activityUrl);
        // Opaque URIs such as mailto:x have no query, so they are turned away before a parameter
        // is read.
        if (!uri.isHierarchical() || TextUtils.isEmpty(uri.getQueryParameter(RnBundleUtil.BUNDLE_PARAM))) {
            return "";
        }
        return activityUrl;
    }

    public static String buildMessage(String event, Map<String, Object> data) {
        JSONObject message = new JSONObject();
        try {
            message.put("event", event);
            // The map goes through JSONObject, so nested maps become nested objects.
            message.put("data", new JSONObject(data));
        } catch (JSONException e) {
            RnLog.d(TAG, "build message failed: " + e);
        }
        // When a put fails, the partly built message is still returned, possibly without data.
        return message.toString();
    }

    public static void sendMessage(String message) {
        RnLog.d(TAG, "send " + message);
        // Without a listener the message is only logged.
        if (listener != null) {
            listener.onNotification(message);
        }
    }
}
