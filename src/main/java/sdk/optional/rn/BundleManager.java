/*
 * Schedules throttled bundle pulls, hands the resulting channel names to the Gecko client, and
 * opens bundle URLs as pages or windows. pullBundles fetches names through HookManager after a 2
 * second delay on the main thread. loadBundles then either builds the Gecko client through
 * GeckoManager on the first successful load or adds channels to the existing client. The static
 * fields bundlesLoaded and lastPullTime are shared across calls and are written only from the pull
 * callbacks. openUrl rewrites portrait page URLs and then routes to openWindow or the router.
 */
package sdk.optional.rn;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import sdk.main.GeckoChannel;
import sdk.main.RouterHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BundleManager {

  /**
   * Set only from GeckoManager.updateBundles; while it is false, each load tries to build a fresh
   * client.
   */
  private static boolean bundlesLoaded = false;
  private static final String TAG = "BRNBundleManager";
  /**
   * 上次拉取bundle的时间
   */
  private static long lastPullTime = 0;


  public static void pullBundles() {

    if (!RnBundleUtil.isEnabled()) {
      return;
    }

    final long cur = System.currentTimeMillis();
    // if this is cold open, do not check the time difference
    Log.e("dev", "get bundle" + lastPullTime + " " + cur);
    // Zero means no pull has succeeded yet, so the first call always proceeds. lastPullTime is
    // written only on success, so failures do not start the five-minute wait. Example: a last pull
    // at 1,000,000 ms and now 1,200,000 ms gives 200,000, which is under 300,000, so the call
    // returns.
    if (lastPullTime != 0) {
      if (cur - lastPullTime < 0L) {
        // clock moved back: pull again
      } else if (cur - lastPullTime < 300000L) {
        // pull at most every 5 minutes
        return;
      }
    }

    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        // Modes 1 and 2 fetch only activity bundles. Any other mode fetches the common bundle
        // first, then the activity bundles, and merges both lists.
        if (RnConfig.pullMode == 1 || RnConfig.pullMode == 2) {
          HookManager.getInstance().pullActivityBundles(new BundleCallback() {
            @Override
            public void onSuccess(List<String> commonList) {
              if (commonList != null && commonList.size() > 0) {
                loadBundles(commonList);
              }
              lastPullTime = System.currentTimeMillis();
            }

            @Override
            public void onFailure(String error) {
              Log.e("dev", "failed : " + error);
            }
          });
        } else {
          HookManager.getInstance().pullCommonBundles(new BundleCallback() {
            @Override
            public void onSuccess(final List<String> commonList) {
              Log.e("dev", "suecces commonlist : " + commonList.size());
              HookManager.getInstance().pullActivityBundles(new BundleCallback() {
                @Override
                public void onSuccess(List<String> list) {
                  Log.e("dev", "suecces : " + list.size());
                  List<String> result =
                      Collections.synchronizedList(new ArrayList<String>());
                  result.addAll(commonList);
                  result.addAll(list);


                  if (result != null && result.size() > 0) {
                    loadBundles(result);
                  }
                  lastPullTime = System.currentTimeMillis();
                }

                @Override
                public void onFailure(String error) {
                  Log.e("dev", "failed111 : " + error);
                }
              });
            }

            @Override
            public void onFailure(String error) {
              Log.e("dev", "failed : " + error);
            }
          });
        }
      }
    }, 2000);

  }

  private static final void loadBundles(List<String> bundles) {
    if (HookManager.getInstance().checkBundleList(bundles)) {
      return;
    }
    HookManager.getInstance().checkBundleList(bundles);

    // Once a client exists, new names are added to it as channels and an update check runs on it,
    // instead of rebuilding it.
    if (bundlesLoaded) {
      for (int i = 0; i < bundles.size(); i++) {
        GeckoManager.getInstance().getGeckoClient().addChannel(new GeckoChannel(bundles.get(i)));
      }
      GeckoManager.getInstance().getGeckoClient().checkUpdate(new String[0]);
    } else {
      bundlesLoaded = GeckoManager.getInstance().updateBundles(bundles);
    }

  }

  public static boolean openUrl(final Activity activity, String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }

    if (activity == null) {
      return false;
    }

    if (!RnBundleUtil.isEnabled()) {
      return false;
    }

    RnInitHelper.init();

    Uri uri = Uri.parse(url);

    uri.getQueryParameter("rctModule");

    if (url.contains("://rnpage?")) {
      String orientation = uri.getQueryParameter("screenOrientation");
      if ("sensorPortrait".equals(orientation)) {
        url = url.replace("://rnpage?", "://rnpage_p?");
      }
    }

    // A URL containing "window" anywhere, including inside a query value, opens as a window.
    if (url.contains("window")) {
      openWindow(activity, url);
    } else {
      RouterHelper.buildRoute(activity, url).open();
    }
    return true;
  }

  /**
   * 打开window
   */
  public static void openWindow(final Activity activity, final String url) {
    if (activity != null) {

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {

          RnLog.d(TAG, "open window:" + url);
          RnWindowManager.open(activity, url);
          RnWindowManager.refresh();
        }
      });
    }
  }
}
