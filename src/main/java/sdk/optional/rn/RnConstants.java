/*
 * Compile-time build details for the module; RnHostImpl reports VERSION_NAME as both the SDK
 * version and the bundle version.
 */
package sdk.optional.rn;

public final class RnConstants {

    public static final boolean IS_DEBUG = false;
    /**
     * 模块名字
     */
    public static final String PACKAGE_NAME = "com.bytedance.ttgame.module.rn.impl";
    /**
     * 编译类型
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 本地化类型
     */
    public static final String LOCALE_FLAVOR = "i18n";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "2.6.0-alpha40";

    /**
     * Holds the same string as VERSION_NAME, so the two reported versions always match.
     */
    public static final String BUNDLE_VERSION = VERSION_NAME;
}
