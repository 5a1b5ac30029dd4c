/*
 * Callback for a config-value or activity-notify query: a string result, or a failure.
 */
package com.bytedance.ttgame.module.rn.api;

public interface IConfigLoadListener {
    void onsuccess(String value);

    void onfailed();
}
