package com.ralsavex.uilib.image.originalimageview.bigimageviewer.view

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import androidx.core.view.children
import app.image.fresco.loader.FrescoImageDownloader
import app.image.fresco.viewer.ImageViewerHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BigImageViewTest {
    /** Retrying from the failure image loads again with the same preview, which replaces the old thumbnail. */
    @Test
    fun aRetryLeavesOneThumbnail() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        Fresco.initialize(activity.application)
        ImageViewerHolder.INSTANCE = ImageViewerHolder(FrescoImageDownloader(activity.application))
        val file = File(activity.cacheDir, "big.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = BigImageView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        view.setFailureImage(ColorDrawable(0))

        view.loadImageWithThumb(Uri.fromFile(file), Uri.fromFile(file))
        view.failureImageView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, view.children.count { it is ExcellentDraweeView })
    }
}
