package com.ralsavex.module.media.store.videocapture.txcloud

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import app.media.store.MediaStoreCache
import app.media.store.model.ImageOptions
import app.media.store.model.ImageRequest2
import app.media.store.model.ImageResultCallback
import app.media.store.model.LoadOptions
import app.media.store.model.MediaResult
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.MediaStoreActivity
import com.ralsavex.module.media.store.picker.grantStorage
import com.ralsavex.module.media.store.picker.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.agreeToTheScene
import java.io.File
import java.time.Duration

/** Job 2: the picker's video tab records through the UGC recorder and the video comes back as the picker's result. */
@RunWith(RobolectricTestRunner::class)
class VideoCaptureFragmentTest {
    @Test
    fun aRecordedVideoComesBackAsThePickersResult() {
        grantStorage()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked: MediaResult? = null
        val request = ImageRequest2.Builder().apply {
            imageOptions = ImageOptions.Builder().apply { supportAlbum = false; supportCapture = false }.build()
            loadOptions = LoadOptions.Builder().apply { enableRecord = true; minDurationSeconds = 2; maxDurationSeconds = 10 }.build()
        }.build()
        MediaPicker.launch(caller, request, object : ImageResultCallback {
            override fun onSelected(result: MediaResult) {
                picked = result
            }

            override fun onCancel() {}
        })
        val controller = Robolectric.buildActivity(MediaStoreActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        val picker = controller.get()
        // The tab opens the camera preview once the scene allows the camera.
        agreeToTheScene(picker)

        // The first tap asks for the microphone too; recording starts once it is allowed.
        val record = picker.findViewById<View>(R.id.record_video_btn)
        record.performClick()
        agreeToTheScene(picker)
        if (!record.isSelected) record.performClick()
        assertTrue(record.isSelected)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        picker.findViewById<View>(R.id.next_step).performClick()

        // The recorder has written the video; the device's decoder gives its frame for the cover.
        val video = MediaStoreCache.getVideoDir(app)!!.listFiles()!!.filter { it.name.startsWith("MEDIA_STORE_VIDEO_CAPTURE_") }.maxBy { it.name }
        waitFor { picked != null }
        val result = picked!!.files!!.single() as MediaResult.VideoFile2
        assertEquals(video.path, result.videoFilePath)
        assertTrue(video.length() > 0)
        assertEquals(video.length(), result.sizeInBytes)
        assertTrue(result.duration in 2_000..3_000)
        assertTrue(File(result.coverFilePath).exists())
        assertTrue(picker.isFinishing)
        controller.pause().stop().destroy()
    }
}
