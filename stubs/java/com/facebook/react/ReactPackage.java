// Stand-in for the RN renderer's package type (the renderer is not part of this module).
package com.facebook.react;

/**
 * Declares no methods here, unlike React Native's ReactPackage, which declares createNativeModules
 * and createViewManagers.
 */
public interface ReactPackage {
}
