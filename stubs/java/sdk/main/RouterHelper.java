// Stand-in for the host's router: open() starts an ACTION_VIEW intent for the URL.
package sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class RouterHelper {
    private final Activity activity;
    private final String url;

    private RouterHelper(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public static RouterHelper buildRoute(Activity activity, String url) {
        return new RouterHelper(activity, url);
    }

    public void open() {
        Log.d("RouterHelper", "open " + url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
