package sdk.optional.rn;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Floating windows over an activity. The RN renderer is not part of this module, so a window shows
 * the URL of the page it stands for.
 */
public class RnWindowManager {
    /**
     * Holds the views, and through them their activity, until refresh finds them detached.
     */
    private static final List<View> windows = new ArrayList<>();

    public static void open(Activity activity, String url) {
        TextView window = new TextView(activity);
        window.setText(url);
        window.setTextColor(Color.WHITE);
        window.setBackgroundColor(Color.rgb(32, 48, 96));
        window.setPadding(32, 32, 32, 32);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(window, params);
        // Tracked so that refresh can raise it above views added later.
        windows.add(window);
    }

    /**
     * Drops the windows that were taken off screen and brings the others to the top.
     */
    public static void refresh() {
        Iterator<View> iterator = windows.iterator();
        while (iterator.hasNext()) {
            View window = iterator.next();
            // A null parent means the view was taken off its window, so it is forgotten here.
            if (window.getParent() == null) {
                iterator.remove();
            } else {
                // Raises the window above siblings added to the decor view since it opened.
                window.bringToFront();
            }
        }
    }
}
