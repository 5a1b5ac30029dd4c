/*
 * Reply that nests the invitation-code regular expression under data.regexp.
 */
package com.bytedance.ttgame.module.rn.model;

public class RegxResponse {
    public Regexp data;

    public static class Regexp {
        public String regexp;
    }
}
