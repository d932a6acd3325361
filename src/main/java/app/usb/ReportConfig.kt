package app.usb

import android.hardware.usb.UsbDevice

/**
 * The inspection's settings (token, channel, uid, bizCode from init and each call) and what is
 * known of the attached phone, shared by the huntertools classes.
 */
object ReportConfig {
    @JvmField var token: String? = null
    @JvmField var channel: String? = null
    @JvmField var uid: String? = null
    @JvmField var bizCode: String? = null
    /** The attached iPhone's udid (its USB serial). */
    @JvmField var uuid: String = ""
    @JvmField var imei: String = ""
    /** Earphones attached over USB, kept for their report. */
    @JvmField var device: UsbDevice? = null
    /** The IPA to install on the phone. */
    @JvmField var filePath: String? = null
}
