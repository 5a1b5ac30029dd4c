/*
 * Receives the Scene that a red-icon query finds.
 */
package sdk.optional.rn;

import com.bytedance.ttgame.module.rn.model.Scene;

public interface RedIconCallback {
    void onResult(Scene scene);
}
