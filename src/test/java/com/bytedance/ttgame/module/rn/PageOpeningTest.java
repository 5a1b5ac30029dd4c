/*
 * Checks how RNService opens pages from a plain Robolectric Activity. It covers which URL a market
 * link starts as an intent, when such a link shows a floating window instead, and what extras
 * openPage hands to GReactNativeActivity. It also checks which scene the end of a war opens and
 * where copyCommonBundle unpacks the common bundle. Started intents are read from the activity's
 * shadow, and each read removes one, so every assertion sees only the intent started since the
 * last check.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.react.framework.GReactNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import sdk.optional.rn.RnConfig;

public class PageOpeningTest extends ModuleTestBase {
    private Activity activity;

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns; the method gives null when no activity
     * was started.
     */
    private String openedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals url; returns
     * null if there is none. The floating window is recognised by the URL it shows.
     */
    private static TextView findWindow(View view, String url) {
        if (view instanceof TextView && url.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findWindow(((ViewGroup) view).getChildAt(i), url);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void marketUrlGoesToTheRouterOrAFloatingWindow() throws Exception {
        serve("gumiho/api/v1/config/get", "{'code':0,'data':{'gsdkConfig':{'bundle_mode':'0'}}}");
        // An empty URL is refused outright.
        assertFalse(service.appOpenMarketUrl(activity, ""));
        // no bundle mode yet: nothing opens, the KV config is loaded
        assertFalse(service.appOpenMarketUrl(activity, "snssdkrn1234://rnpage?channel=a"));
        // Waits for the KV config requested by the previous call to set the mode.
        await(() -> RnConfig.bundleMode == 0);
        assertNull(openedUrl());

        // Once the mode is 0, the same URL opens and the call returns true.
        assertTrue(service.appOpenMarketUrl(activity, "snssdkrn1234://rnpage?channel=a"));
        assertEquals("snssdkrn1234://rnpage?channel=a", openedUrl());
        assertTrue(service.appOpenMarketUrl(activity, "snssdkrn1234://rnpage?channel=a&screenOrientation=sensorPortrait"));
        // screenOrientation=sensorPortrait changes the host from rnpage to rnpage_p and keeps the
        // query unchanged.
        assertEquals("snssdkrn1234://rnpage_p?channel=a&screenOrientation=sensorPortrait", openedUrl());

        String windowUrl = "snssdkrn1234://rnwindow?channel=a";
        assertTrue(service.appOpenMarketUrl(activity, windowUrl));
        // Drains the main looper before searching for the window.
        shadowOf(Looper.getMainLooper()).idle();
        // A window URL starts no activity.
        assertNull(openedUrl());
        TextView window = findWindow(activity.getWindow().getDecorView(), windowUrl);
        // If no window was found, window is null and this line fails the test with a
        // NullPointerException.
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    public void openPageStartsTheRnActivityWithTheExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("rctModule", "Market");

        service.openPage(activity, bundle);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GReactNativeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Market", intent.getStringExtra("rctModule"));
    }

    @Test
    public void warFinishedOpensTheWarEndScene() throws Exception {
        // The mode is set directly, so no KV config load comes first.
        RnConfig.bundleMode = 0;
        // Two scenes are served, and only the war_end scene_url is expected to open.
        serve("gumiho/api/v1/activity/list/v2", "{'code':0,'data':{'scenes':["
                + "{'scene_id':'home_show','scene_url':'snssdkrn1234://rnpage?channel=home'},"
                + "{'scene_id':'war_end','scene_url':'snssdkrn1234://rnpage?channel=war'}]}}");

        service.gameWarDidFinish(activity);

        // peekNextStartedActivity leaves the intent in place, so openedUrl can still take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("snssdkrn1234://rnpage?channel=war", openedUrl());
    }

    @Test
    public void commonBundleIsUnzippedIntoTheBundleDir() {
        // onInit runs first; the assertions then expect RnConfig.bundleDir to lie under the app's
        // files directory.
        service.onInit(app, config);

        service.copyCommonBundle(app);

        assertTrue(RnConfig.bundleDir.startsWith(app.getFilesDir().getPath()));
        assertTrue(new File(RnConfig.bundleDir, RnConfig.bundleFolderName + "/common/common.bundle").isFile());
        // the temp copy of the zip is gone
        assertEquals("[" + RnConfig.bundleFolderName + "]", Arrays.toString(new File(RnConfig.bundleDir).list()));
    }
}
