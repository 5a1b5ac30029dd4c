/*
 * Pre-bind reply, whose only declared field is its status code.
 */
package com.bytedance.ttgame.module.rn.model;

public class PreBindResponse {
    public int code;
}
