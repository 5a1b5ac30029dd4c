// Stand-in for the RN renderer's package of the game's native modules.
package com.facebook.react;

public class GReactPackage implements ReactPackage {
}
