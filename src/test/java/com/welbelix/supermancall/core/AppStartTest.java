package com.welbelix.supermancall.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigApi;
import com.ralsavex.module.network.retrofitzz.ZZRespData;
import com.welbelix.supermancall.features.main.InitConfigDataResp;
import im.common.HttpApiBuilder;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The App's start builds the network modules, so the API services reach the backend. */
    @Test
    public void theStartBuildsTheApiServicesThatLoadTheInitConfig() throws Exception {
        ZZRespData<InitConfigDataResp> body = HttpApiBuilder.create(ConfigApi.class).getInitConfig().execute().body();

        assertEquals(0, body.respCode);
        assertEquals(3, body.respData.getInitSetupList().size());
    }
}
