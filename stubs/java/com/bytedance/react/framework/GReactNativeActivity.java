// Stand-in for the RN renderer's page activity (the renderer is not part of this module).
package com.bytedance.react.framework;

import android.app.Activity;

public class GReactNativeActivity extends Activity {
}
