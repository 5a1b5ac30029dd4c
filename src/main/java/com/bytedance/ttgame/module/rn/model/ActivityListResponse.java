/*
 * Reply body of the activity list: a status code and its scenes.
 */
package com.bytedance.ttgame.module.rn.model;

import java.util.List;

public class ActivityListResponse {
    public int code;
    public ActivityList data;

    public static class ActivityList {
        public List<Scene> scenes;
    }
}
