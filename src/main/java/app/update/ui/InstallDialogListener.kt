/*
 * Handles the install dialog's answers for one version through AppUpdateManager: installing looks
 * up that version's APK file and passes it to installApk with the stored activity.
 */
package app.update.ui

import androidx.fragment.app.FragmentActivity
import com.welbelix.supermancall.core.update.AppUpdateManager
import com.welbelix.supermancall.core.update.model.VersionInfo
import com.welbelix.supermancall.core.update.ui.UpdateDialog

class InstallDialogListener(
    private val versionInfo: VersionInfo,
    private val activity: FragmentActivity
) : UpdateDialog.InstallListener {

    override fun onInstall() {
        val apkFile = AppUpdateManager.getApkFile(versionInfo)
        AppUpdateManager.installApk(activity, apkFile)
    }

    /**
     * Declining installs nothing and only tracks user_reject_install with the version and the
     * activity's simple class name.
     */
    override fun onLater() {
        AppUpdateManager.trackEvent(
            "user_reject_install",
            mapOf(
                "version" to versionInfo.version,
                "activity" to activity.javaClass.simpleName
            )
        )
    }
}
