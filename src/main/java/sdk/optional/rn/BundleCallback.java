/*
 * Result of a bundle pull: the bundle names, or an error message.
 */
package sdk.optional.rn;

import java.util.List;

public interface BundleCallback {
    void onSuccess(List<String> bundles);

    void onFailure(String error);
}
