package com.welbelix.supermancall.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigApi;
import app.tracking.ExperienceLogger;
import app.tracking.ServiceStartInfo;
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

    /** The start watches the battery: plugging in is seen, and it clears the service samples. */
    @Test
    public void pluggingInIsSeenAndClearsTheSamples() {
        ExperienceLogger.samples.put("notification", new ServiceStartInfo(0L, 50f));

        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(getMainLooper()).idle();

        assertTrue(ExperienceLogger.batteryObserver.isCharging());
        assertTrue(ExperienceLogger.samples.isEmpty());
    }
}
