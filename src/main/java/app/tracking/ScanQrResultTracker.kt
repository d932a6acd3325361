package app.tracking

import com.ralsavex.module.pelvavan.api.ScanQrCodeResultListener

class ScanQrResultTracker : ScanQrCodeResultListener {
    override fun onResult(duration: Long, result: String?) {
        // A null or empty result counts as a failure and is logged as "0".
        ExperienceLogger.logEvent(
            "scan_qr_code_duration", mapOf(
                "duration" to duration.toString(),
                "success" to if (result.isNullOrEmpty()) "0" else "1"
            )
        )
    }
}
