/*
 * Receives Gecko client callbacks for version checks, downloads, activation and abandoned
 * packages. For some of them it writes a debug log line; it keeps no state and changes nothing.
 * GeckoManager attaches a new instance to each client it builds.
 */
package sdk.optional.rn;

import android.util.Log;

import sdk.main.GeckoChannel;
import sdk.main.GeckoClientListener;
import sdk.main.GeckoPackage;

import java.util.List;

/**
 * Listener that logs the Gecko update callbacks.
 */
public class GeckoListener implements GeckoClientListener {
    private static final String TAG = "GeckoListener";

    /**
     * The start of a version check is ignored, as are abandoned packages; no log line is written
     * for either.
     */
    @Override
    public void onCheckServerVersionStart(List<GeckoChannel> channels) {

    }

    @Override
    public void onCheckServerVersionSuccess(List<GeckoChannel> oldLocalPackages, List<GeckoPackage> serverPackages) {
        Log.d(TAG, "onCheckServerVersionSuccess: ");
    }

    @Override
    public void onCheckServerVersionFail(List<GeckoChannel> localChannelList, Exception e) {
        Log.d(TAG, "onCheckServerVersionFail: ");
    }

    @Override
    public void onDownloadPackageSuccess(int status, GeckoChannel channel) {
        // Logs the status code that comes with the channel; the channel itself is not logged.
        Log.d(TAG, "onDownloadPackageSuccess: id=" + status);
    }

    @Override
    public void onDownloadPackageFail(int status, GeckoChannel channel, Exception e) {
        Log.d(TAG, "onDownloadPackageFail:" +status);
    }

    @Override
    public void onActivatePackageSuccess(int id, GeckoChannel localPackages) {
        Log.d(TAG, "onActivatePackageSuccess:" + id);
    }

    @Override
    public void onActivatePackageFail(int id, GeckoChannel localPackages, Exception e) {
        Log.d(TAG, "onActivatePackageFail:" + id);
    }

    @Override
    public void onPackageAbandoned(GeckoChannel abandonLocalPackage, boolean isAddedToAbandon) {

    }
}
