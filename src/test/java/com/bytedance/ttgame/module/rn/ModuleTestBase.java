/*
 * Shared Robolectric fixture for the module's tests. Before each test it resets the module's
 * static fields, starts a local HTTP server that answers from JSON files in a temporary folder,
 * and points ChannelConstants.GSDK_SERVER_URL at that server. It also fills SdkCoreData and
 * registers three host services in ServiceManager. Tests write answers with serve, then drive
 * asynchronous work with await or run, which advance the main looper so callbacks posted there get
 * delivered. stopHost stops the server and takes the service off the default EventBus, which every
 * test in the JVM shares.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.network.HttpRetrofitService;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.ShareService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.module.webview.api.WebViewService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdk.main.GeckoChannel;
import sdk.main.SmartRouter;
import sdk.optional.rn.BundleManager;
import sdk.optional.rn.GeckoManager;
import sdk.optional.rn.InviteConfig;
import sdk.optional.rn.RnConfig;
import sdk.optional.rn.UnityBridge;
import stub.server.GameServer;

/**
 * Plays the host for the tests: the server stand-in on data the test writes, SdkCoreData and
 * ServiceManager filled, and the module's static state as a fresh process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {
    protected static final String APP_ID = "1234";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Application app;
    protected SdkConfig config;
    protected RNService service;
    private HttpServer server;

    @Before
    public void startHost() throws Exception {
        // The reset runs first, so static values left by an earlier test in the same JVM cannot
        // leak into this one.
        resetModule();
        // The real port is read back from the server's address on the next line, so the 0 passed
        // here need not name a fixed port.
        server = GameServer.start(folder.getRoot(), 0);
        ChannelConstants.GSDK_SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
        config = new SdkConfig();
        config.appId = APP_ID;
        SdkCoreData.getInstance().init(app, config);
        ServiceManager.get().registerService(IRetrofitService.class, new HttpRetrofitService());
        ServiceManager.get().registerService(IWebViewService.class, new WebViewService());
        ServiceManager.get().registerService(IShareService.class, new ShareService());
        service = new RNService();
    }

    @After
    public void stopHost() {
        server.stop(0);
        // The check is needed because not every test gets the service registered;
        // otherProcessesDoNothing expects that it never is.
        if (EventBus.getDefault().isRegistered(service)) {
            EventBus.getDefault().unregister(service);
        }
    }

    /** Writes the server's answer for a path such as "gumiho/api/v1/config/get". */
    protected void serve(String path, String json) throws Exception {
        // A path maps to "<root>/<path>.json", e.g. gumiho/api/v1/config/get becomes
        // gumiho/api/v1/config/get.json; mkdirs creates the folders in between.
        File file = new File(folder.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        // Single quotes become double quotes, so tests can write JSON in Java strings without
        // escapes; as a result, an answer cannot contain a literal apostrophe.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds of 100 ms looper time, which is 30 s simulated and about 3 s of
        // real sleep. The sleep gives worker threads time to finish requests and post back.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The condition is checked again after the loop, so a timeout fails with a message instead
        // of passing silently.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs the main looper for the given time, letting requests sent meanwhile come back. */
    protected static void run(Duration duration) throws InterruptedException {
        // Runs in 100 ms steps: 4 s gives 40 rounds. A duration that is not a multiple of 100
        // rounds up, so 150 ms gives two rounds.
        for (long left = duration.toMillis(); left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    protected static List<GeckoChannel> geckoChannels() {
        // Returns null while no Gecko client exists; tests read that as "no pull has finished
        // yet".
        return GeckoManager.getInstance().getGeckoClient() == null ? null : GeckoManager.getInstance().getGeckoClient().channels;
    }

    private static void resetModule() throws Exception {
        // -1 is the mode under which appOpenMarketUrl opens nothing and loads the KV config first
        // (see PageOpeningTest).
        RnConfig.bundleMode = -1;
        RnConfig.pullMode = 0;
        RnConfig.isRnInactive = false;
        BundlePullApi.geckoBundles.clear();
        BundlePullApi.bundles.clear();
        BundlePullApi.iconClickScene.clear();
        BundlePullApi.sAllPackageNameList.clear();
        // Private fields are set by reflection through setStatic; public ones are assigned
        // directly.
        setStatic(BundlePullApi.class, "mKVConfig", new HashMap<>());
        setStatic(BundlePullApi.class, "isLoadingKV", false);
        setStatic(BundlePullApi.class, "KVSTRING", null);
        setStatic(BundleManager.class, "bundlesLoaded", false);
        // Zero, so the first pull of each test is never throttled by a pull from an earlier test.
        setStatic(BundleManager.class, "lastPullTime", 0L);
        setStatic(GeckoManager.class, "geckoClient", null);
        setStatic(InviteConfig.class, "regexp", null);
        InviteConfig.setInviteCode(null);
        InviteConfig.APP_CHANNEL = null;
        UnityBridge.setListener(null);
        SmartRouter.ROUTES.clear();
    }

    /**
     * The name must match a field declared on that exact class, or getDeclaredField throws
     * NoSuchFieldException. A static final field would make set throw IllegalAccessException
     * despite setAccessible.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
