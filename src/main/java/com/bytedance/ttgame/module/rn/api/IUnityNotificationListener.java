package com.bytedance.ttgame.module.rn.api;

/**
 * The Unity side: receives the JSON text of each message that UnityBridge sends.
 */
public interface IUnityNotificationListener {
    /**
     * Not called while no listener is set; such messages are only logged.
     */
    void onNotification(String message);
}
