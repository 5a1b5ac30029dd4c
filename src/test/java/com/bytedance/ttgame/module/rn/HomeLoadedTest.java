/*
 * Tests what follows when the game reports that its home screen has loaded. The role is stored,
 * and pre-bind requests go out when an inviter channel and an invite code are set. The URL of the
 * home_show scene is then started as an activity. Other tests check three more flows: an
 * icon_click activity reaches the Unity listener only once its bundle file exists; the invitation
 * code is matched from the clipboard when the regexp arrives and on each return to the foreground;
 * and the invite route opens the host class named as its target. Setup serves the config, common,
 * activity list and regexp replies that these tests share.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo;
import com.bytedance.ttgame.module.rn.smartrouter.InviteRouter;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.main.BaseRouter;
import sdk.main.SmartRouter;
import sdk.main.SpUtils;
import sdk.optional.rn.InviteConfig;
import sdk.optional.rn.RnConfig;

public class HomeLoadedTest extends ModuleTestBase {
    /**
     * Role r1 on server s1 named Hero; the assertions check where each field ends up.
     */
    private static final GmUploadInfo ROLE = new GmUploadInfo("r1", "s1", "Hero");
    private Activity activity;
    private ClipboardManager clipboard;

    @Before
    public void openActivity() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Robolectric clipboard, which the invitation flow reads and the pre-bind v2 reply
        // clears.
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        serve("gumiho/api/v1/config/get", "{'code':0,'data':{'gsdkConfig':{'bundle_mode':'0'}}}");
        serve("gumiho/api/v1/front/common", "{'code':0,'data':{'gecko_common_channel_name':'common'}}");
        // An icon_click scene with activity 9, bundle market and a red badge of 2, used by the
        // icon test.
        serve("gumiho/api/v1/activity/list", "{'code':0,'data':{'scenes':[{'scene_id':'icon_click','activities':["
                + "{'activity_id':'9','package_name':'market','activity_url':'snssdkrn1234://rnpage?channel=market',"
                + "'badge':{'type':'red','count':'2'}}]}]}}");
        // The regexp INV-[0-9]+ that picks invitation codes out of clipboard text.
        serve("grelationship/api/v1/invitation/code/regexp", "{'code':0,'data':{'regexp':'INV-[0-9]+'}}");
    }

    /**
     * Each pre-bind sent logs one share_page_click line, so the count tells how many went out.
     */
    private static long preBindLogs() {
        return ShadowLog.getLogsForTag("SdkCoreData").stream().filter(log -> log.msg.contains("share_page_click")).count();
    }

    @Test
    public void homeLoadedStoresTheRoleSendsPreBindsAndOpensTheHomeScene() throws Exception {
        // bundleMode is set by hand, because this test never runs onInit.
        RnConfig.bundleMode = 0;
        // Both pre-bind versions answer code 0.
        serve("grelationship/api/v1/invitation/pre-bind", "{'code':0}");
        serve("grelationship/api/v1/invitation/pre-bind/v2", "{'code':0}");
        serve("gumiho/api/v1/activity/list/v2", "{'code':0,'data':{'scenes':["
                + "{'scene_id':'home_show','scene_url':'snssdkrn1234://rnpage?channel=home'}]}}");
        // An inviter channel, a stored code and the same code on the clipboard together let both
        // pre-binds go out.
        InviteConfig.APP_CHANNEL = "inviter";
        InviteConfig.setInviteCode("INV-1");
        clipboard.setPrimaryClip(ClipData.newPlainText("", "INV-1"));

        service.gameHomeDidLoadWithRoleId(activity, ROLE);

        // The role id goes to GameSdkConfig, while the name and server go to InviteConfig.
        assertEquals("r1", GameSdkConfig.roleId);
        assertEquals("Hero", InviteConfig.roleName);
        assertEquals("s1", InviteConfig.serverId);
        // Two log lines: the original pre-bind and v2 were both sent.
        assertEquals(2, preBindLogs());
        // a code-0 answer to pre-bind v2 clears the clipboard
        await(() -> clipboard.getPrimaryClip() == null && shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent carries the scene_url of home_show as its data.
        assertEquals("snssdkrn1234://rnpage?channel=home", shadowOf(activity).getNextStartedActivity().getDataString());

        // no inviter and no code: neither pre-bind is sent
        InviteConfig.APP_CHANNEL = null;
        InviteConfig.setInviteCode(null);
        service.gameHomeDidLoadWithRoleId(activity, ROLE);
        // The count stays at 2.
        assertEquals(2, preBindLogs());
    }

    @Test
    public void iconActivityWithItsBundleOnDiskIsSentToUnity() throws Exception {
        List<String> messages = new ArrayList<>();
        // Messages sent to Unity collect here through the registered listener.
        service.registerRNUnityNotificationListener(messages::add);
        service.onInit(app, config);
        // Waits until the pull has filled the icon_click scene.
        await(() -> !BundlePullApi.iconClickScene.isEmpty());

        service.gameHomeDidLoadWithRoleId(activity, ROLE);
        // The bundle is not on disk yet, so nothing is sent.
        assertTrue(messages.isEmpty());
        // The path that isBundleReady checks for channel=market:
        // bundleDir/bundles/market/market.bundle.
        File bundle = new File(RnConfig.bundleDir, RnConfig.bundleFolderName + "/market/market.bundle");
        bundle.getParentFile().mkdirs();
        assertTrue(bundle.createNewFile());
        // With the bundle present, the same call now sends one message.
        service.gameHomeDidLoadWithRoleId(activity, ROLE);

        assertEquals(1, messages.size());
        JSONObject message = new JSONObject(messages.get(0));
        assertEquals("show_icon", message.getString("event"));
        // The data part holds the activity URL plus the badge type and count from the list reply.
        assertEquals("snssdkrn1234://rnpage?channel=market", message.getJSONObject("data").getString("activityUrl"));
        assertEquals("red", message.getJSONObject("data").getString("type"));
        assertEquals("2", message.getJSONObject("data").getString("count"));
    }

    @Test
    public void invitationCodeIsMatchedWhenTheRegexpArrivesAndOnEachForeground() throws Exception {
        service.onInit(app, config);
        // no regexp yet and an empty clipboard: coming to the foreground does not crash
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Runs pending main-looper work so that the lifecycle callbacks fire.
        shadowOf(Looper.getMainLooper()).idle();

        // The code is embedded in other text; the regexp picks out INV-111.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "join with INV-111 now"));
        // The clipboard is matched once the regexp reply arrives.
        await(() -> "INV-111".equals(InviteConfig.getInviteCode()));
        // The regexp is kept under regexp_key for later foregrounds.
        assertEquals("INV-[0-9]+", SpUtils.getString("regexp_key", app));

        // Stopping the only activity puts the app in the background, so the next launch counts as
        // a new foreground.
        first.stop();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "INV-222"));
        Robolectric.buildActivity(Activity.class).setup();
        // The new foreground matches the changed clipboard code INV-222.
        await(() -> "INV-222".equals(InviteConfig.getInviteCode()));
    }

    /**
     * Invite target that records the context and intent it is opened with.
     */
    public static class RecordingInvite implements InviteRouter.IInvite {
        /**
         * Static, so the test can read what the router passed once openInvite returns.
         */
        static Context context;
        static Intent options;

        @Override
        public void open(Context openContext, Intent openOptions) {
            context = openContext;
            options = openOptions;
        }
    }

    @Test
    public void inviteRouteOpensTheHostsInviteClass() throws Exception {
        service.onInit(app, config);
        // Routes are registered during init; waits for the table to fill.
        await(() -> !SmartRouter.ROUTES.isEmpty());
        // Looks up the invite route by its URL and makes a router instance from it.
        InviteRouter router = (InviteRouter) SmartRouter.ROUTES.get("snssdkrn1234://snssdk1234/bt.InviteBind").newInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdkrn1234://bt.InviteBind?code=INV-1"));
        router.setRouteIntent(new BaseRouter.RouteIntent(intent));
        // Points the router at RecordingInvite, which openInvite then loads by name.
        router.setTargetClassName(RecordingInvite.class.getName());

        router.openInvite(app);
        assertSame(app, RecordingInvite.context);
        // The router passes the same context and the same intent through without copying them.
        assertSame(intent, RecordingInvite.options);

        // a missing class, or one that is not an IInvite, does nothing
        RecordingInvite.options = null;
        // A class name that does not exist.
        router.setTargetClassName("no.such.Invite");
        router.openInvite(app);
        // String loads but is not an IInvite.
        router.setTargetClassName(String.class.getName());
        router.openInvite(app);
        // options is still null, so neither call opened anything.
        assertNull(RecordingInvite.options);
    }
}
