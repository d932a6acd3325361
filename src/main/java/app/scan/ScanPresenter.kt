/*
 * Declares the presenter operations for the scan screen, which receives its ScanView through
 * attachView and gets activity results through onActivityResult.
 */
package app.scan

import android.content.Intent

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface ScanPresenter {
    fun attachView(mScanView: ScanView)

    fun startScan()

    fun stopScan()

    fun albumClick()

    fun enableTorch()

    fun disableTorch()

    fun releaseCamera()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onDestroy()
}
