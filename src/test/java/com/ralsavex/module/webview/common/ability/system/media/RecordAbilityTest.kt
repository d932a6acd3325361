package com.ralsavex.module.webview.common.ability.system.media

import android.Manifest.permission.RECORD_AUDIO
import android.media.MediaRecorder
import android.util.Base64
import app.permission2.PermissionItem2
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage
import java.io.File

/** Record: the page records from the microphone and gets the recording back when it stops. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordAbilityTest.Microphone::class])
class RecordAbilityTest {

    /** The device's recorder: what the microphone hears is written to the output file once it starts. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        override fun start() {
            super.start()
            File(outputPath).writeBytes(HEARD)
        }
    }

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
        assertArrayEquals(HEARD, Base64.decode(stopped.getJSONObject("data").getString("rawData"), Base64.DEFAULT))
        // nothing is recording any more: a second stop has nothing to send
        assertEquals(null, page.call("stopRecord", """{"callback":"cb"}""", millis = 2_000))
    }

    companion object {
        val HEARD = byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112, 77, 52, 65)
    }
}
