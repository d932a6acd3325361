/*
 * Links the update dialog's two actions to AppUpdateManager: confirming calls downloadApk with the
 * stored activity and version, while dismissing passes the version to waitForWifiAndDownload, the
 * same call CancelDialogListener makes.
 */
package app.update.ui

import androidx.fragment.app.FragmentActivity
import com.welbelix.supermancall.core.update.AppUpdateManager
import com.welbelix.supermancall.core.update.model.VersionInfo
import com.welbelix.supermancall.core.update.ui.UpdateDialog

class DownloadDialogListener(
    private val activity: FragmentActivity,
    private val versionInfo: VersionInfo
) : UpdateDialog.UpdateActionListener {

    override fun onUpdate() {
        // 在 AppUpdateManager 的协程作用域中启动下载
        AppUpdateManager.downloadApk(activity, versionInfo)
    }

    override fun onDismiss() {
        AppUpdateManager.waitForWifiAndDownload(versionInfo)
    }

}
