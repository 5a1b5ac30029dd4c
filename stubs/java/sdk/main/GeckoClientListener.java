// Stand-in for the Gecko update client's listener.
package sdk.main;

import java.util.List;

/**
 * Update-check callbacks; the GeckoClient here calls only onCheckServerVersionStart.
 */
public interface GeckoClientListener {
    void onCheckServerVersionStart(List<GeckoChannel> channels);

    void onCheckServerVersionSuccess(List<GeckoChannel> oldLocalPackages, List<GeckoPackage> serverPackages);

    void onCheckServerVersionFail(List<GeckoChannel> localChannelList, Exception e);

    void onDownloadPackageSuccess(int status, GeckoChannel channel);

    void onDownloadPackageFail(int status, GeckoChannel channel, Exception e);

    void onActivatePackageSuccess(int id, GeckoChannel localPackages);

    void onActivatePackageFail(int id, GeckoChannel localPackages, Exception e);

    void onPackageAbandoned(GeckoChannel abandonLocalPackage, boolean isAddedToAbandon);
}
