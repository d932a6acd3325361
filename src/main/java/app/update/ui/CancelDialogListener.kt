/*
 * Sends the update dialog's cancel callback to AppUpdateManager.waitForWifiAndDownload, passing
 * the version this listener was built with.
 */
package app.update.ui

import com.welbelix.supermancall.core.update.AppUpdateManager
import com.welbelix.supermancall.core.update.model.VersionInfo
import com.welbelix.supermancall.core.update.ui.UpdateDialog

class CancelDialogListener(
    private val versionInfo: VersionInfo
): UpdateDialog.CancelListener {
    override fun onCancel() {
        AppUpdateManager.waitForWifiAndDownload(versionInfo)
    }

}
