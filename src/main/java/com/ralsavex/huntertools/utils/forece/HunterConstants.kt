package com.ralsavex.huntertools.utils.forece

/**
 * The event types that registerEvent's observer receives, as the data of a CheckResultVo.
 */
object HunterConstants {
    const val TYPE_USB_CONNECT = 1
    const val TYPE_USB_DISCONNECT = 2
    const val TYPE_HAS_USB_PERMISSION = 3
    const val TYPE_HAS_NO_PERMISSION = 4
    const val TYPE_NO_OTG = 5
    const val TYPE_ON_USB_TRUST_COMPLETED = 6
    const val TYPE_ON_WIFI_TRUST_COMPLETED = 7
    const val TYPE_ON_TRUST_TIME_OUT = 8
    const val TYPE_NEED_UPDATE = 9
    const val TYPE_ON_UPDATE_COMPLETE = 10
    const val TYPE_ON_UPDATE_FAILED = 11
    const val TYPE_USB_CONNECT_ANDROID_DEVICE = 12
}
