package com.welbelix.supermancall.core.update.ui

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.welbelix.supermancall.core.update.model.VersionInfo
import com.welbelix.supermancall.databinding.DialogUpdateBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    private val calls = mutableListOf<String>()

    private fun show(version: VersionInfo, downloaded: Boolean): Pair<UpdateDialog, DialogUpdateBinding> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val dialog = UpdateDialog.newInstance(version, downloaded)
        dialog.updateListener = object : UpdateDialog.UpdateActionListener {
            override fun onDismiss() { calls += "dismiss" }
            override fun onUpdate() { calls += "update" }
        }
        dialog.installListener = object : UpdateDialog.InstallListener {
            override fun onInstall() { calls += "install" }
            override fun onLater() { calls += "later" }
        }
        dialog.show(activity.supportFragmentManager, "update_dialog")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog to DialogUpdateBinding.bind(dialog.requireView())
    }

    @Test
    fun forcedUpdateOffersOnlyTheDownloadAndCannotBeDismissed() {
        val (dialog, binding) = show(VersionInfo("9.9.0", "https://update.example/a.apk", forceUpdate = true, updateContent = "notes"), false)
        assertFalse(dialog.isCancelable)
        assertEquals(View.GONE, binding.cancelButton.visibility)
        assertEquals("notes", binding.versionText.text.toString())
        binding.confirmButton.performClick()
        assertEquals(listOf("update"), calls)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun optionalUpdateAndReadyApkButtons() {
        val (dialog, binding) = show(VersionInfo("9.9.0", "https://update.example/a.apk"), false)
        assertTrue(dialog.isCancelable)
        assertEquals("下次再说", binding.cancelButton.text.toString())
        binding.cancelButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("dismiss"), calls)
        assertNull(dialog.dialog)

        val (ready, readyBinding) = show(VersionInfo("9.9.0", "https://update.example/a.apk"), true)
        assertEquals("立即安装", readyBinding.confirmButton.text.toString())
        readyBinding.confirmButton.performClick()
        readyBinding.cancelButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("dismiss", "install", "later"), calls)
        assertFalse(ready.isAdded)
    }
}
