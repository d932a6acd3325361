package com.ralsavex.module.media.store.picker.business

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import app.media.store.model.ImageOptions
import app.media.store.model.ImageRequest2
import app.media.store.model.ImageResultCallback
import app.media.store.model.MediaResult
import com.edmodo.cropper.CropImageView
import com.edmodo.cropper.cropwindow.edge.Edge
import com.ralsavex.module.media.store.base.ImageFile
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.databinding.MediaStoreActivityEditImageBinding
import com.ralsavex.module.media.store.picker.grantStorage
import com.ralsavex.module.media.store.picker.openAlbum
import com.ralsavex.module.media.store.picker.settle
import com.ralsavex.module.media.store.picker.takePhotos
import com.ralsavex.module.media.store.picker.waitFor
import org.junit.Assert.assertEquals
import webview.container.bridge.views
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 3: the picker's editor crops an image, writes the edited file and the picker returns it to the caller. */
@RunWith(RobolectricTestRunner::class)
class EditImageActivityTest {
    @Test
    fun aCropWritesTheEditedFileAndThePickerReturnsIt() {
        grantStorage()
        takePhotos()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked: MediaResult? = null
        MediaPicker.launch(caller, ImageRequest2.Builder().setImageOptions(ImageOptions.Builder().apply { supportEdit = false }.build()).build(), object : ImageResultCallback {
            override fun onSelected(result: MediaResult) {
                picked = result
            }

            override fun onCancel() {}
        })
        val picker = Robolectric.buildActivity(MediaStoreActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        openAlbum(picker)
        val original = File(RuntimeEnvironment.getApplication().cacheDir, "wide.jpg")
        original.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // A captured image's thumbnail opens the editor as the capture tab does.
        EditImageActivity.start(picker, listOf(ImageFile("image/jpeg", Uri.fromFile(original), original.length(), 0L, true)))
        val started = shadowOf(picker).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(EditImageActivity::class.java, started.intent).setup().get()
        val screen = DataBindingUtil.getBinding<MediaStoreActivityEditImageBinding>((edit.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))!!
        screen.cropMenu.performClick()
        settle()
        val editor = edit.supportFragmentManager.findFragmentByTag("ImageEditFragment")!!
        val crop = editor.requireView().findViewById<CropImageView>(R.id.crop_content)
        waitFor { views(crop).any { it is ImageView && it.drawable != null } && Edge.getWidth() > 0 }

        // The user drags the left edge to the middle and saves: the editor closes and the crop replaces the image.
        Edge.LEFT.coordinate = Edge.LEFT.coordinate + Edge.getWidth() / 2
        editor.requireView().findViewById<View>(R.id.option_bar_submit).performClick()
        waitFor { edit.supportFragmentManager.findFragmentByTag("ImageEditFragment") == null }
        screen.submitBtn.performClick()
        assertTrue(edit.isFinishing)
        shadowOf(picker).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        waitFor { picked != null }

        val edited = (picked!!.files!!.single() as MediaResult.ImageFile2)
        assertNotEquals(original.path, edited.filePath)
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(edited.filePath, it) }
        // Half the width of a 4:3 image is left: taller than wide.
        assertTrue("${size.outWidth}x${size.outHeight}", size.outWidth > 0 && size.outWidth < size.outHeight)
        assertEquals(size.outWidth, edited.width)
    }
}
