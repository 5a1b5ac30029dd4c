/*
 * Runs the module's query entry points end to end against served JSON replies. Each listener
 * answer is recorded in a list, so the assertions check the order and text of the answers. A KV
 * query fetches the config once and then answers later keys from what was stored. A nonzero code,
 * a bad body or a missing reply each give "failed". The badge query answers with the first badge
 * of the icon_click scene, or a zero badge when none exists. The activity URL lookup answers empty
 * before a bundle pull finishes and with the URL afterwards.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.rn.api.IConfigLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigQueryTest extends ModuleTestBase {
    /**
     * API paths that the served replies and the request log lines are matched by.
     */
    private static final String CONFIG = "gumiho/api/v1/config/get";
    private static final String ACTIVITY_LIST_V2 = "gumiho/api/v1/activity/list/v2";

    /**
     * Answers in arrival order; onfailed records the literal text failed so that it shows up in
     * the joined string.
     */
    private final List<String> answers = new ArrayList<>();
    private final IConfigLoadListener listener = new IConfigLoadListener() {
        @Override
        public void onsuccess(String value) {
            answers.add(value);
        }

        @Override
        public void onfailed() {
            answers.add("failed");
        }
    };
    private Activity activity;

    @Before
    public void openActivity() {
        // A resumed Robolectric activity for the calls that take one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void kvQueryFetchesTheConfigThenAnswersFromStorage() throws Exception {
        serve(CONFIG, "{'code':0,'data':{'cpConfig':{'welcome':'hi'}}}");

        service.queryConfigValueByKey(activity, "welcome", listener);
        // Waits for the fetch to finish, so the next query finds the config already held.
        await(() -> answers.size() == 1);
        // No wait follows: the key is absent from the held config, and the answer is an empty
        // string rather than a failure.
        service.queryConfigValueByKey(activity, "unknown", listener);
        // a new process parses the stored config
        setStatic(BundlePullApi.class, "KVSTRING", null);
        setStatic(BundlePullApi.class, "mKVConfig", new HashMap<>());
        BundlePullApi.parseKVData();
        service.queryConfigValueByKey(activity, "welcome", listener);

        // hi, then an empty string for the unknown key, then hi again from the reparsed store.
        assertEquals("[hi, , hi]", answers.toString());
    }

    @Test
    public void kvQueryFailsOnErrorCodeBadJsonOrNoAnswer() throws Exception {
        // A nonzero code fails the query.
        serve(CONFIG, "{'code':1}");
        service.queryConfigValueByKey(activity, "welcome", listener);
        await(() -> answers.size() == 1);
        // An unparseable body also fails the query.
        serve(CONFIG, "not json");
        service.queryConfigValueByKey(activity, "welcome", listener);
        await(() -> answers.size() == 2);
        // With the reply file removed, the request gets no answer and the query fails.
        new File(folder.getRoot(), CONFIG + ".json").delete();
        service.queryConfigValueByKey(activity, "welcome", listener);
        await(() -> answers.size() == 3);

        assertEquals("[failed, failed, failed]", answers.toString());
    }

    @Test
    public void kvQueriesInFlightShareOneRequest() throws Exception {
        serve(CONFIG, "{'code':0,'data':{'cpConfig':{'welcome':'hi'}}}");

        // The second query starts before the first reply arrives; both are answered from that one
        // reply.
        service.queryConfigValueByKey(activity, "welcome", listener);
        service.queryConfigValueByKey(activity, "welcome", listener);
        await(() -> answers.size() == 2);

        assertEquals("[hi, hi]", answers.toString());
        // Exactly one HttpRetrofit log line names the config path, so both queries shared a single
        // request.
        assertEquals(1, ShadowLog.getLogsForTag("HttpRetrofit").stream().filter(log -> log.msg.contains(CONFIG)).count());
    }

    @Test
    public void badgeQueryAnswersTheFirstBadgeOfTheIconScene() throws Exception {
        // The first activity has no badge and the second has red/3, so the answer is the second
        // activity's badge as JSON.
        serve(ACTIVITY_LIST_V2, "{'code':0,'data':{'scenes':[{'scene_id':'icon_click','scene_url':'u','activities':["
                + "{'activity_id':'1'},{'activity_id':'2','badge':{'type':'red','count':'3'}}]}]}}");
        service.queryActivityNotify(activity, listener);
        await(() -> answers.size() == 1);
        // When no activity has a badge, the answer is a badge whose type and count are both "0".
        serve(ACTIVITY_LIST_V2, "{'code':0,'data':{'scenes':[{'scene_id':'icon_click','scene_url':'u','activities':[{'activity_id':'1'}]}]}}");
        service.queryActivityNotify(activity, listener);
        await(() -> answers.size() == 2);
        // A scene without an activities list makes the query fail.
        serve(ACTIVITY_LIST_V2, "{'code':0,'data':{'scenes':[{'scene_id':'icon_click','scene_url':'u'}]}}");
        service.queryActivityNotify(activity, listener);
        await(() -> answers.size() == 3);
        // With no reply at all, the query fails.
        new File(folder.getRoot(), ACTIVITY_LIST_V2 + ".json").delete();
        service.queryActivityNotify(activity, listener);
        await(() -> answers.size() == 4);

        assertEquals("[{\"type\":\"red\",\"count\":\"3\"}, {\"type\":\"0\",\"count\":\"0\"}, failed, failed]", answers.toString());
    }

    @Test
    public void activityUrlIsEmptyBeforeAPullAndFoundAfterIt() throws Exception {
        // Replies that init reads: the core config, the common channel name, and a home_show list
        // holding activity 7 with bundle act7.
        serve(CONFIG, "{'code':0,'data':{'gsdkConfig':{'bundle_mode':'0'}}}");
        serve("gumiho/api/v1/front/common", "{'code':0,'data':{'gecko_common_channel_name':'common'}}");
        serve("gumiho/api/v1/activity/list", "{'code':0,'data':{'scenes':[{'scene_id':'home_show','activities':["
                + "{'activity_id':'7','package_name':'act7','activity_url':'snssdkrn1234://rnpage?channel=act7'}]}]}}");
        service.onInit(app, config);

        // Asked before the pull finishes, the lookup answers an empty string.
        service.fetchActivityUrlById("7", answers::add);
        // The pull counts as done once BundlePullApi.bundles is filled.
        await(() -> !BundlePullApi.bundles.isEmpty());
        // Activity 7 now resolves to its activity_url, while the unknown id 8 still answers an
        // empty string.
        service.fetchActivityUrlById("7", answers::add);
        service.fetchActivityUrlById("8", answers::add);

        assertEquals("[, snssdkrn1234://rnpage?channel=act7, ]", answers.toString());
    }
}
