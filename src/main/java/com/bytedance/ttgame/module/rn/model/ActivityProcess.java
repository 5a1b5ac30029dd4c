/*
 * A process entry of a bundle activity, holding both of its ids.
 */
package com.bytedance.ttgame.module.rn.model;

public class ActivityProcess {
    public String processId;
    public String activityId;
}
