/*
 * Receives the activity URL that a lookup by activity id yields.
 */
package com.bytedance.ttgame.module.rn.api;

public interface IMarketListener {
    void onMarketListGet(String url);
}
