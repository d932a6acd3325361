package com.welbelix.supermancall.features.webview.abilities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import com.ralsavex.module.selector.activity.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import standin.http.MediaEndpoints
import webview.container.bridge.AppJsBridge
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page
import java.io.File

/** Job 7: up_takePicture opens the scan page; the code and the picture it returns are compressed, uploaded and answered. */
@RunWith(RobolectricTestRunner::class)
class CameraAbilityTest {
    private fun takePicture(result: Intent?, identify: Int = 1, resultCode: Int = Activity.RESULT_OK): List<String> {
        StandIn.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(screen.page.webView)
        val answers = mutableListOf<String>()
        var last = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge)
            .executeCmd("v1", "up_takePicture", """{"callback":"cb","front":0,"identify":$identify}""")
        // The screen may ask for other things first (a privacy scene left set up by an earlier test): the scan page (identify 1) or the camera is the one.
        val opens = { intent: Intent? -> if (identify == 1) intent?.component?.className == ScanActivity::class.java.name else intent?.action == MediaStore.ACTION_IMAGE_CAPTURE }
        var scan = shadowOf(screen.get()).nextStartedActivityForResult
        idleUntil { opens(scan?.intent) || false.also { scan = shadowOf(screen.get()).nextStartedActivityForResult } }
        assertTrue(scan.intent.toString(), opens(scan.intent))
        shadowOf(screen.get()).receiveResult(scan.intent, resultCode, result)
        idleUntil(10_000) {
            if (web.lastEvaluatedJavascript !== last) {
                last = web.lastEvaluatedJavascript
                answers += last
            }
            false
        }
        return answers
    }

    @Test
    fun theScannedCodeAndTheUploadedPictureAnswerThePageOnce() {
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "scan.jpg")
        picture.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it) }
        val answers = takePicture(Intent().putExtra("resultText", "SN-20240501").putExtra("resultPath", picture.path))

        // Identify mode answers only when both the decode and the upload are back.
        assertEquals(1, answers.size)
        val url = Regex("\"picUrl\":\"([^\"]+)\"").find(answers[0])!!.groupValues[1]
        assertTrue(answers[0], answers[0].contains("\"code\":\"0\"") && answers[0].contains("\"decodeStr\":\"SN-20240501\""))
        assertTrue(url, MediaEndpoints.OBJECTS.containsKey(url.removePrefix("https://")))
    }

    @Test
    fun aPageWhoseScanFoundNothingHearsOnlyTheFirstFailure() {
        val answers = takePicture(Intent().putExtra("resultText", ""))
        assertEquals(1, answers.size)
        assertTrue(answers[0], answers[0].contains("\"code\":\"-1\"") && answers[0].contains("图片识别失败"))
    }

    @Test
    fun aPageWhoseUserCancelsTheCameraHearsAFailure() {
        val answers = takePicture(null, identify = 0, resultCode = Activity.RESULT_CANCELED)
        assertEquals(1, answers.size)
        assertTrue(answers[0], answers[0].contains("\"code\":\"-1\"") && answers[0].contains("拍照已取消"))
    }
}
