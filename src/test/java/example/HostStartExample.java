/*
 * Runs one start-up of RNService by hand, without the test base. It starts the local HTTP server
 * on the port named in ChannelConstants.GSDK_SERVER_URL, serving files from stubs/server, and
 * fills the same host state as ModuleTestBase. Once a Gecko client exists, it prints one KV config
 * value and the Gecko channels. Static state is not reset and nothing is asserted; the output is
 * meant to be read.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.network.HttpRetrofitService;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.rn.RNService;
import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.ShareService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.module.webview.api.WebViewService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URL;
import java.time.Duration;

import sdk.optional.rn.GeckoManager;
import stub.server.GameServer;
import timber.log.Timber;

/**
 * The start: does the host SDK's part and no more, under Robolectric as the Android host. Run it with
 * mvn -B test -Dtest=HostStartExample (the server address is the gsdk.server.url setting).
 */
@RunWith(RobolectricTestRunner.class)
public class HostStartExample {

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output, and with the DebugTree also Timber's, to standard output,
        // so the requests can be followed.
        ShadowLog.stream = System.out;
        Timber.plant(new Timber.DebugTree());
        // The server URL is not rewritten here, so the server must listen on the port that the
        // configured URL names.
        HttpServer server = GameServer.start(new File("stubs/server"), new URL(ChannelConstants.GSDK_SERVER_URL).getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            SdkConfig config = new SdkConfig();
            config.appId = "1234";
            SdkCoreData.getInstance().init(app, config);
            ServiceManager.get().registerService(IRetrofitService.class, new HttpRetrofitService());
            ServiceManager.get().registerService(IWebViewService.class, new WebViewService());
            ServiceManager.get().registerService(IShareService.class, new ShareService());

            new RNService().onInit(app, config);

            for (int i = 0; i < 100 && GeckoManager.getInstance().getGeckoClient() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            System.out.println("KV cpConfig welcome_text: " + BundlePullApi.getCPConfigByKey("welcome_text"));
            System.out.println("Gecko channels: " + GeckoManager.getInstance().getGeckoClient().channels);
        } finally {
            // Stops the server even when start-up throws, which frees the fixed port for the next
            // run.
            server.stop(0);
        }
    }
}
