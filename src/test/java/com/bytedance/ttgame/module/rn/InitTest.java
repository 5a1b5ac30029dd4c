package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.module.rn.smartrouter.InviteRouter;

import org.junit.Test;

import java.util.Arrays;

import sdk.main.SmartRouter;

public class InitTest extends ModuleTestBase {

    @Test
    public void initFetchesKvConfigThenHandsBundlesToGecko() throws Exception {
        serve("gumiho/api/v1/config/get", "{'code':0,'data':{'gsdkConfig':{'bundle_mode':'0'}}}");
        serve("gumiho/api/v1/front/common", "{'code':0,'data':{'gecko_common_channel_name':'common_res'}}");
        serve("gumiho/api/v1/activity/list", "{'code':0,'data':{'scenes':[{'scene_id':'home_show',"
                + "'activities':[{'activity_id':'a1','package_name':'act1'}]}]}}");

        service.onInit(app, config);

        await(() -> geckoChannels() != null);
        assertEquals("[common_res, act1, common]", geckoChannels().toString());
        assertEquals(0, sdk.optional.rn.RnConfig.bundleMode);
        assertEquals(InviteRouter.class, SmartRouter.ROUTES.get("snssdkrn" + APP_ID + "://snssdk" + APP_ID + "/bt.InviteBind"));
    }
}
