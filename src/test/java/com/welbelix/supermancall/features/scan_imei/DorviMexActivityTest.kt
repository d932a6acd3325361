package com.welbelix.supermancall.features.scan_imei

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import app.dorvimex.callback.ImeiCropCallback
import com.welbelix.supermancall.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.idleUntil
import java.io.File

/** A photo of the phone's label is cropped, compressed, uploaded and read; the confirmed IMEI goes back to the caller. */
@RunWith(RobolectricTestRunner::class)
class DorviMexActivityTest {

    @Test
    fun photographedImeiIsConfirmedAndReturned() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(DorviMexActivity::class.java).setup().get()
        // The camera is a device: the test hands on the photo it would have saved.
        val photo = File(activity.cacheDir, "shot.jpeg")
        photo.outputStream().use { Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ImeiCropCallback(activity).onSuccess(photo)

        idleUntil { activity.supportFragmentManager.findFragmentByTag("confirm_imei_dialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("confirm_imei_dialog") as ConfirmImeiDialogNew
        dialog.requireView().findViewById<View>(R.id.confirm_text).performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("356789104512345", shadowOf(activity).resultIntent.getStringExtra("dorviMexResult"))
    }
}
