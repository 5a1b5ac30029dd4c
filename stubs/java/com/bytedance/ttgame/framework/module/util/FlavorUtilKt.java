// Stand-in for the host SDK's flavour check: the host's flavour is the system property gsdk.flavor
// ("cn" or "i18n", the default).
package com.bytedance.ttgame.framework.module.util;

public class FlavorUtilKt {
    public static boolean isCnFlavor() {
        return "cn".equals(System.getProperty("gsdk.flavor", "i18n"));
    }
}
