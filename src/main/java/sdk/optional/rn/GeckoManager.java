/*
 * Holds the single Gecko client used for bundle updates. The client is built from device, channel,
 * version and session details, with a host and channel id chosen by flavor. updateBundles builds
 * it with one channel per bundle name and starts an update check. BundleManager later reuses the
 * client through getGeckoClient.
 */
package sdk.optional.rn;

import sdk.main.GeckoChannel;
import sdk.main.GeckoClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GeckoManager {

    /**
     * Null until updateBundles reaches build; every later call to updateBundles replaces it.
     */
    private static GeckoClient geckoClient;
    private static GeckoManager instance;

    private GeckoManager() {
    }

    /**
     * Created lazily under the class lock on first use.
     */
    public static GeckoManager getInstance() {
        if (null == instance) {
            synchronized (GeckoManager.class) {
                if (null == instance) {
                    instance = new GeckoManager();
                }
            }
        }
        return instance;
    }

    public GeckoClient getGeckoClient(){
        return geckoClient;
    }

    public boolean updateBundles(List<String> nameList) {

        // An empty list returns false without touching the existing client, so BundleManager
        // treats the bundles as not loaded.
        if (nameList.size() < 1) {
            return false;
        }

        String deviceId = DeviceInfo.getDeviceId();
        String channel = getGeckoChannel();
        String version = HookManager.getInstance().getAppVersion();
        String sessionId = DeviceInfo.getSessionId();
        String host = HookManager.getInstance().isCnFlavor() ? "pkg-cn.example" : "pkg-sg.example";
        int channelId = HookManager.getInstance().isCnFlavor() ? 10123 : 34;

        if (HookManager.getInstance().isDebug()) {
            GeckoClient.debug();
        }
        try {
            GeckoClient.Builder builder = GeckoClient.with(HookManager.getInstance().getContext(), deviceId, channel, version, sessionId, "gsdk_gecko", channelId)
                    .setListener(new GeckoListener())
                    .setHost(host)
                    // global config
                    .setConnectTimeout(60, TimeUnit.SECONDS)
                    .setReadTimeout(60, TimeUnit.SECONDS);
            // bundle config
            for (int i = 0; i < nameList.size(); i++) {
                builder.addChannel(new GeckoChannel(nameList.get(i)));
            }
            // The client is stored before checkUpdate runs. If the check throws, the client is
            // kept but the method returns false.
            geckoClient = builder.build();

            geckoClient.checkUpdate(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static String getGeckoChannel() {
        if (HookManager.getInstance().isCnFlavor()) {
            return HookManager.getInstance().getCnGeckoChannel();
        } else {
            return HookManager.getInstance().getOverseaGeckoChannel();
        }
    }
}
