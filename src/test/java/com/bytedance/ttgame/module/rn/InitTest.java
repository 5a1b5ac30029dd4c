/*
 * Drives the module's start-up through RNService.onInit against canned server answers, then checks
 * what lands in the Gecko client, RnConfig, InviteConfig and SmartRouter. Each test starts from
 * the base's reset state plus the four answers written by serveBundles. A test may overwrite an
 * answer with serve before it triggers another pull. Pulls are limited to one per five minutes, so
 * tests move BundleManager.lastPullTime back with fiveMinutesPass instead of waiting.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.rn.smartrouter.InviteRouter;
import com.bytedance.ttgame.sdk.module.account.dao.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Collections;

import sdk.main.GeckoClient;
import sdk.main.SmartRouter;
import sdk.optional.rn.BundleManager;
import sdk.optional.rn.GeckoManager;
import sdk.optional.rn.InviteConfig;
import sdk.optional.rn.RnConfig;

public class InitTest extends ModuleTestBase {
    private static final String ACTIVITY_LIST = "gumiho/api/v1/activity/list";

    @Before
    public void serveBundles() throws Exception {
        // The default answer: bundle mode "0", which the first test expects to reach
        // RnConfig.bundleMode and to add the "common" channel.
        serve("gumiho/api/v1/config/get", "{'code':0,'data':{'gsdkConfig':{'bundle_mode':'0'}}}");
        serve("gumiho/api/v1/front/common", "{'code':0,'data':{'gecko_common_channel_name':'common_res'}}");
        // The invite-code regexp; loginFetchesRegexpAndPullsAgain replaces it with NEW-[0-9]+ and
        // expects the new value after login.
        serve("grelationship/api/v1/invitation/code/regexp", "{'code':0,'data':{'regexp':'INV-[0-9]+'}}");
        serveActivities("act1");
    }

    private void serveActivities(String... packages) throws Exception {
        StringBuilder activities = new StringBuilder();
        for (String name : packages) {
            // A comma goes only before the second and later entries, so ("act1", "act2") gives two
            // objects joined by one comma; the single quotes become double quotes in serve.
            activities.append(activities.length() > 0 ? "," : "").append("{'activity_id':'").append(name)
                    .append("','package_name':'").append(name).append("'}");
        }
        // Every activity goes under the one scene "home_show".
        serve(ACTIVITY_LIST, "{'code':0,'data':{'scenes':[{'scene_id':'home_show','activities':[" + activities + "]}]}}");
    }

    /** The throttle reads the wall clock, so the last pull is moved back instead. */
    private static void fiveMinutesPass() throws Exception {
        // 300001 ms is five minutes plus one millisecond before now.
        setStatic(BundleManager.class, "lastPullTime", System.currentTimeMillis() - 300001L);
    }

    @Test
    public void initFetchesKvConfigThenHandsBundlesToGecko() throws Exception {
        service.onInit(app, config);

        // The KV config and the activity list come back through asynchronous requests, so the test
        // waits until a Gecko client exists.
        await(() -> geckoChannels() != null);
        assertEquals(0, RnConfig.bundleMode);
        // The order follows the answers: the front/common channel name first, then each activity
        // package, then "common" in bundle mode 0.
        assertEquals("[common_res, act1, common]", geckoChannels().toString());
        assertEquals("pkg-sg.example", GeckoManager.getInstance().getGeckoClient().host);
        assertEquals(InviteRouter.class, SmartRouter.ROUTES.get("snssdkrn" + APP_ID + "://snssdk" + APP_ID + "/bt.InviteBind"));
    }

    @Test
    public void storedKvConfigSetsTheModeAtOnce() throws Exception {
        // With the KV string already stored, the mode is checked straight after onInit, before any
        // await. The server answer is also set to 1, so the refreshed config keeps that mode.
        app.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE).edit()
                .putString("KVString", "{\"gsdkConfig\":{\"bundle_mode\":\"1\"}}").commit();
        serve("gumiho/api/v1/config/get", "{'code':0,'data':{'gsdkConfig':{'bundle_mode':'1'}}}");

        service.onInit(app, config);

        assertEquals(1, RnConfig.bundleMode);
        await(() -> geckoChannels() != null);
        // mode 1 leaves the shared "common" bundle out
        assertEquals("[common_res, act1]", geckoChannels().toString());
    }

    @Test
    public void otherProcessesDoNothing() throws Exception {
        // The ":push" suffix makes the current process something other than the app's main
        // process.
        ShadowApplication.setProcessName(app.getPackageName() + ":push");

        service.onInit(app, config);
        // Nothing is expected to happen, so await cannot be used; the looper runs for a fixed 4
        // seconds instead.
        run(Duration.ofSeconds(4));

        assertFalse(EventBus.getDefault().isRegistered(service));
        assertTrue(SmartRouter.ROUTES.isEmpty());
        assertEquals(null, geckoChannels());
    }

    @Test
    public void loginFetchesRegexpAndPullsAgain() throws Exception {
        service.onInit(app, config);
        await(() -> geckoChannels() != null);
        // The clock moves back before the login event, so the pull that the login triggers is not
        // throttled.
        fiveMinutesPass();
        serve("grelationship/api/v1/invitation/code/regexp", "{'code':0,'data':{'regexp':'NEW-[0-9]+'}}");
        serveActivities("act1", "act2");

        EventBus.getDefault().post(new LoginEvent());

        await(() -> geckoChannels().toString().contains("act2"));
        assertEquals("NEW-[0-9]+", InviteConfig.getRegexp());
    }

    @Test
    public void pullsAtMostEveryFiveMinutes() throws Exception {
        service.onInit(app, config);
        await(() -> geckoChannels() != null);
        GeckoClient client = GeckoManager.getInstance().getGeckoClient();
        serveActivities("act1", "act2");

        // This pull comes within five minutes of the init pull, so after 4 seconds act2 must still
        // be absent.
        BundleManager.pullBundles();
        run(Duration.ofSeconds(4));
        assertFalse(geckoChannels().toString().contains("act2"));

        fiveMinutesPass();
        BundleManager.pullBundles();
        await(() -> geckoChannels().toString().contains("act2"));
        assertSame(client, GeckoManager.getInstance().getGeckoClient());
        assertEquals(1, Collections.frequency(BundlePullApi.sAllPackageNameList, "common"));
    }

    @Test
    public void pullModeOneOrTwoPullsActivityBundlesOnly() throws Exception {
        // pullMode is set before onInit. The expected channels drop common_res but keep the
        // activity bundle and "common".
        RnConfig.pullMode = 2;

        service.onInit(app, config);

        await(() -> geckoChannels() != null);
        assertEquals("[act1, common]", geckoChannels().toString());
    }
}
