package com.ralsavex.module.privacy.permission.common

import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import privacy.permission.dialog.PermissionDialogConfig
import privacy.permission.dialog.PermissionRequestState

@RunWith(RobolectricTestRunner::class)
class BaseDialogFragmentTest {

    @Test
    fun aDialogCancelledWithBackTellsItsDismissListenerOnce() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var dismissed = 0
        val dialog = MultiPermissionRequestDialog.newInstance(PermissionDialogConfig<PermissionRequestState>().apply {
            onDismissListener = DialogInterface.OnDismissListener { dismissed++ }
        })
        dialog.showDialog(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, dismissed)
    }
}
