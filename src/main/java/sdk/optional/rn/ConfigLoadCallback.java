/*
 * Reports whether the config finished loading and is ready for use.
 */
package sdk.optional.rn;

public interface ConfigLoadCallback {
    void onConfigLoaded(boolean ready);
}
