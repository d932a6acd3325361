package com.ralsavex.module.webview.common.ability.system.media

import android.Manifest.permission.RECORD_AUDIO
import android.util.Base64
import app.permission2.PermissionItem2
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

/** Record: the page records from the microphone and gets the recording back when it stops. */
@RunWith(RobolectricTestRunner::class)
class RecordAbilityTest {

    @Test
    fun pageRecordsAndGetsTheRecordingWhenItStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO)
        idleUntil { ZZPrivacyUsageScene.initialized.get() }
        ZZPrivacyUsageScene.insertOrUpdate(UsageScene("webRecord", "网页录音"), PermissionItem2(RECORD_AUDIO, ""), true)
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")

        assertEquals("javascript:rec('0','{\"code\":\"0\"}')", page.call("startRecord",
            """{"callback":"rec","maxDuration":"60000","audioSceneAuth":{"authScene":"webRecord","authSceneName":"网页录音"}}"""))
        val stopped = JSONObject(page.call("stopRecord", """{"callback":"cb"}""")!!.substringAfter("','").removeSuffix("')"))
        assertEquals("0", stopped.getString("code"))
        // the recorder's MPEG-4 file, from its type box on
        assertEquals("ftyp", String(Base64.decode(stopped.getJSONObject("data").getString("rawData"), Base64.DEFAULT), 4, 4, Charsets.US_ASCII))
        // nothing is recording any more: a second stop is answered with an error
        assertEquals("javascript:cb('-1','')", page.call("stopRecord", """{"callback":"cb"}"""))
    }
}
