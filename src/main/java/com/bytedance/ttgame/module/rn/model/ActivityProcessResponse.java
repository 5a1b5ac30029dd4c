/*
 * Reply type that declares no fields, so it carries nothing readable.
 */
package com.bytedance.ttgame.module.rn.model;

public class ActivityProcessResponse {
}
