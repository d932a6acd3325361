package com.ralsavex.module.media.store.picker.business.imagecapture

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.media.store.MediaStoreCache
import app.media.store.model.ImageOptions
import app.media.store.model.ImageRequest2
import app.media.store.model.ImageResultCallback
import app.media.store.model.LoadOptions
import app.media.store.model.MediaResult
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.MediaStoreActivity
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.grantStorage
import com.ralsavex.module.media.store.picker.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.agreeToTheScene
import java.io.File
import java.util.concurrent.TimeUnit

/** Job 2: the picker's photo tab takes a picture through CameraX and the photo comes back as the picker's result. */
@RunWith(RobolectricTestRunner::class)
class ImageCaptureFragmentTest {
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun aPhotoTakenInThePhotoTabComesBackAsThePickersResult() {
        grantStorage()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked: MediaResult? = null
        val request = ImageRequest2.Builder().apply {
            imageOptions = ImageOptions.Builder().apply { supportAlbum = false; supportEdit = false }.build()
            loadOptions = LoadOptions.Builder().apply { supportAlbum = false }.build()
        }.build()
        MediaPicker.launch(caller, request, object : ImageResultCallback {
            override fun onSelected(result: MediaResult) {
                picked = result
            }

            override fun onCancel() {}
        })
        val picker = Robolectric.buildActivity(MediaStoreActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // The tab opens the camera once the scene allows it.
        agreeToTheScene(picker)
        val tab = picker.supportFragmentManager.all().filterIsInstance<ImageCaptureFragment>().single()
        waitFor { tab.cameraController!!.isCameraReady() }
        assertTrue(tab.cameraController!!.isCameraReady())

        tab.requireView().findViewById<View>(R.id.overlay_view).performClick()
        val selection = ViewModelProvider(picker)[MediaPickerViewModel::class.java].selectedMediaFiles
        waitFor { selection.value?.size == 1 }
        tab.requireView().findViewById<View>(R.id.submit_button).performClick()
        waitFor { picked != null }

        val photo = picked!!.files!!.single() as MediaResult.ImageFile2
        val dir = MediaStoreCache.getImageDir(app)!!
        assertEquals(dir.path, File(photo.filePath).parent)
        assertTrue(File(photo.filePath).name.startsWith("MEDIA_STORE_IMAGE_CAPTURE_"))
        assertEquals(320 to 240, BitmapFactory.decodeFile(photo.filePath).let { it.width to it.height })
        assertEquals(true, photo.fromCamera)
        assertTrue(picker.isFinishing)
    }

    /** CameraX keeps its set-up for the process: later tests find it unconfigured again. */
    @After
    fun shutDownCameraX() {
        ProcessCameraProvider.shutdown().get(10, TimeUnit.SECONDS)
    }
}
