/*
 * Declares what a scan screen exposes to its presenter: decoded ZXing results, the finder view,
 * torch state, the host activity and a way to start activities for a result.
 */
package app.scan

import android.content.Intent

import androidx.annotation.RestrictTo
import androidx.fragment.app.FragmentActivity

import com.google.zxing.Result
import com.ralsavex.uilib.zxing.QRCodeFinderView

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface ScanView {
    fun onScanResult(result: Result)

    fun getFinderView(): QRCodeFinderView

    fun setTorchEnabled(isEnabled: Boolean)

    val hostActivity: FragmentActivity

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
