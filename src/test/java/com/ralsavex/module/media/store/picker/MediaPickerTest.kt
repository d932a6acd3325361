package com.ralsavex.module.media.store.picker

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.media.store.model.ImageOptions
import app.media.store.model.ImageRequest2
import app.media.store.model.ImageResultCallback
import app.media.store.model.LoadOptions
import app.media.store.model.MediaResult
import com.ralsavex.module.media.store.picker.business.MediaStoreActivity
import com.ralsavex.module.media.store.picker.business.PreviewImageActivity
import com.ralsavex.module.media.store.picker.business.PreviewVideoActivity
import com.ralsavex.module.media.store.base.VideoFile
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import com.ralsavex.module.privacy.permission.R as PrivacyR

fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

fun waitFor(condition: () -> Boolean) {
    for (i in 0 until 100) {
        if (condition()) return
        settle()
        Thread.sleep(20)
    }
}

/** The user lets the app at the storage when asked (the App has set up its privacy scenes). */
fun grantStorage() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    waitFor { ZZPrivacyUsageScene.initialized.get() }
}

/** The user's photos: three the phone's camera took and put in the device's media store, newest first, then a video. */
fun takePhotos(): List<File> {
    val app = RuntimeEnvironment.getApplication()
    val camera = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").apply { mkdirs() }
    val photos = (1..3).map { i ->
        File(camera, "p$i.jpg").apply { outputStream().use { Bitmap.createBitmap(40 * i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }
    val video = File(camera, "v1.mp4").apply { writeBytes(File("src/test/resources/video/clip.mp4").readBytes()) }
    (photos + video).forEachIndexed { i, file ->
        val values = ContentValues().apply { put(MediaStore.MediaColumns.DATA, file.path); put(MediaStore.MediaColumns.DATE_ADDED, 1_700_000_000L - i) }
        app.contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
    }
    return photos + video
}

/** Agrees to the opened picker's storage scene (asked once: the scene keeps the answer) and waits for the album to list the device's media store. */
internal fun openAlbum(picker: MediaStoreActivity): RecyclerView {
    settle()
    val handler = Robolectric.buildActivity(ResultHandlerActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
    settle()
    (handler.supportFragmentManager.fragments.lastOrNull() as DialogFragment?)?.requireView()
        ?.findViewById<TextView>(PrivacyR.id.privacy_dialog_operate_two_btn)?.performClick()
    val files = picker.findViewById<RecyclerView>(R.id.files_list)
    waitFor { (files.adapter?.itemCount ?: 0) > 0 }
    settle()
    return files
}

/** Job 1: MediaPicker.launch opens the picker, the album lists the device's photos and videos, and the picks reach the caller. */
@RunWith(RobolectricTestRunner::class)
class MediaPickerTest {
    private var picked: MediaResult? = null
    private var cancelled = false

    /** Launches the picker from a caller as the app does and waits for the album. */
    private fun openPicker(request: ImageRequest2): Pair<MediaStoreActivity, RecyclerView> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaPicker.launch(caller, request, object : ImageResultCallback {
            override fun onSelected(result: MediaResult) {
                picked = result
            }

            override fun onCancel() {
                cancelled = true
            }
        })
        val picker = Robolectric.buildActivity(MediaStoreActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        return picker to openAlbum(picker)
    }

    private fun pickedPaths() = picked!!.files!!.map { (it as? MediaResult.VideoFile2)?.videoFilePath ?: (it as MediaResult.ImageFile2).filePath }

    private lateinit var photos: List<File>

    @Before
    fun store() {
        grantStorage()
        photos = takePhotos()
    }

    private fun noEditRequest() = ImageRequest2.Builder().setImageOptions(ImageOptions.Builder().apply { supportEdit = false }.build()).build()

    @Test
    fun theAlbumListsTheStoreAndThePickedImageAndVideoReachTheCaller() {
        val request = ImageRequest2.Builder().apply {
            imageOptions = ImageOptions.Builder().apply { supportEdit = false }.build()
            loadOptions = LoadOptions.Builder().apply { supportAlbum = true }.build()
        }.build()
        val (picker, files) = openPicker(request)
        assertEquals(4, files.adapter!!.itemCount)
        for (i in listOf(0, 3)) {
            files.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.media_file_checkbox_container).performClick()
            settle()
        }
        val confirm = picker.findViewById<TextView>(R.id.next_step)
        assertEquals("确定(2)", confirm.text.toString())
        confirm.performClick()
        waitFor { picked != null }
        assertEquals(listOf(photos[0].path, photos[3].path), pickedPaths())
        assertEquals(false, cancelled)
    }

    /** Job 3: a tapped image opens the preview, which pages over the album; what is chosen there goes back through the picker. */
    @Test
    fun thePreviewShowsTheAlbumAndItsSubmittedSelectionReachesTheCaller() {
        val (picker, files) = openPicker(noEditRequest())
        files.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.media_file).performClick()
        val started = shadowOf(picker).nextStartedActivityForResult
        val controller = Robolectric.buildActivity(PreviewImageActivity::class.java, started.intent).setup()
        val preview = controller.get()
        val pages = preview.findViewById<ViewPager2>(R.id.preview_container)
        // The preview pages over the album's images only.
        waitFor { pages.adapter?.itemCount == 3 && preview.currentImage != null }
        assertEquals(3, pages.adapter!!.itemCount)
        assertEquals(1, pages.currentItem)

        // Choose the shown image, page to the next and choose it too: the title shows its place in the selection.
        preview.findViewById<View>(R.id.title_bar_select_container).performClick()
        pages.setCurrentItem(2, false)
        settle()
        preview.findViewById<View>(R.id.title_bar_select_container).performClick()
        assertEquals("2", preview.findViewById<TextView>(R.id.title_bar_checkbox).text.toString())
        preview.findViewById<View>(R.id.submit_btn).performClick()
        assertEquals(true, preview.isFinishing)

        shadowOf(picker).receiveResult(started.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        waitFor { picked != null }
        assertEquals(listOf(photos[1].path, photos[2].path), pickedPaths())
    }

    /** Job 3: the video preview returns its video only as an mp4 within the request's duration and size limits. */
    @Test
    fun theVideoPreviewSubmitsOnlyAnMp4WithinTheLimits() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val limits = LoadOptions.Builder().apply { maxDurationSeconds = 30; minDurationSeconds = 2; maxSizeMB = 1 }.build()
        MediaPicker.launch(caller, ImageRequest2.Builder().apply { loadOptions = limits }.build(), object : ImageResultCallback {
            override fun onSelected(result: MediaResult) {}
            override fun onCancel() {}
        })
        val pickerId = MediaPicker.getLaunchUniqueId(shadowOf(caller).nextStartedActivity)
        val dir = RuntimeEnvironment.getApplication().cacheDir

        fun submit(name: String, seconds: Long, size: Long = 1000): PreviewVideoActivity {
            val file = File(dir, name).apply { writeBytes(ByteArray(16)) }
            val intent = Intent(caller, PreviewVideoActivity::class.java)
                .putExtra("currentVideo", VideoFile("video/mp4", Uri.fromFile(file), size, 0L, seconds * 1000 + 999, false))
            MediaPicker.putLaunchUniqueId(intent, pickerId)
            val preview = Robolectric.buildActivity(PreviewVideoActivity::class.java, intent).setup().get()
            preview.findViewById<View>(R.id.title_bar_submit).performClick()
            return preview
        }

        assertEquals(false, submit("a.mov", 10).isFinishing)
        assertEquals(false, submit("long.mp4", 31).isFinishing)
        assertEquals(false, submit("short.mp4", 1).isFinishing)
        assertEquals(false, submit("big.mp4", 10, 1024 * 1024 + 1).isFinishing)
        // 30.999 s counts as 30 s: the limit is whole seconds.
        val ok = submit("ok.mp4", 30)
        assertEquals(true, ok.isFinishing)
        val result = shadowOf(ok).resultIntent
        assertEquals(true, result.getBooleanExtra("submitFlag", false))
        assertEquals(listOf(File(dir, "ok.mp4").path), result.getParcelableArrayListExtra<VideoFile>("selectedVideos")!!.map { it.uri.path })
    }
}
