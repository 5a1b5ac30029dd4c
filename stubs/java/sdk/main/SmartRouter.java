// Stand-in for the host's router registry: routes are kept under "<scheme>://<host>/<path>".
package sdk.main;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * register stores the target once per scheme in the shared static ROUTES; with no schemes,
 * nothing.
 */
public class SmartRouter {
    public static final Map<String, Class<?>> ROUTES = new HashMap<>();
    private final String host;
    private String[] schemes = new String[0];

    private SmartRouter(String host) {
        this.host = host;
    }

    public static SmartRouter withHost(String host) {
        return new SmartRouter(host);
    }

    public SmartRouter addSchemes(String[] schemes) {
        this.schemes = schemes;
        return this;
    }

    public void register(String path, Class<?> target) {
        for (String scheme : schemes) {
            ROUTES.put(scheme + "://" + host + "/" + path, target);
            Log.d("SmartRouter", "route " + scheme + "://" + host + "/" + path + " -> " + target.getName());
        }
    }
}
