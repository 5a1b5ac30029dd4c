package sdk.optional.rn;

/**
 * Fetches the bundle names to hand to Gecko; registered with HookManager (BundlePuller).
 */
public interface BundleLoader {
    void pullCommonBundles(BundleCallback callback);

    void pullActivityBundles(BundleCallback callback);
}
