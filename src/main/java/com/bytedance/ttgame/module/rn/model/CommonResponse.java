/*
 * Common reply: a status code and the name of the common bundle channel.
 */
package com.bytedance.ttgame.module.rn.model;

public class CommonResponse {
    public int code;
    public CommonData data;

    public static class CommonData {
        public String geckoCommonChannelName;
    }
}
