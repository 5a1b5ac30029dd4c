package com.bytedance.ttgame.module.rn.model;

import java.util.List;

/**
 * One scene of the activity list (home_show, war_end, icon_click) with its activities.
 */
public class Scene {
    public String sceneId;
    public String sceneUrl;
    public List<BundleActivity> activities;

    public static class BundleActivity {
        public String activityId;
        public String packageName;
        public String activityUrl;
        public Badge badge;
        public List<ActivityProcess> processes;
    }

    /**
     * count is text, e.g. "3"; when no activity has a badge the query answers type and count "0".
     */
    public static class Badge {
        public String type;
        public String count;
    }
}
