/*
 * Constants for the HID and USB side: a broadcast action, the directory and file names that
 * HidUtil joins into paths on external storage, two package names, two sizes, a progress sentinel
 * and a set of numbered event codes.
 */
package com.ralsavex.module.pelvavan.common.utils

object HidContants {
    const val HID_BROADCAST_ACTION = "LIANGJILAIYE_GRANT_USB"
    const val DIR = "scapp"
    const val IPA_NAME = "supercall.ipa"
    const val APK_NAME = "supercall.apk"
    const val IPA_PACKAGE_NAME = "com.welbelix.simplifyOnsiteInspection"
    const val APK_PACKAGE_NAME = "com.welbelix.simplifyupdoorcheck"
    const val FIRM_WARE = "firmware.tar"
    const val FIRM_WARE_CONFIG: String = "firmware.txt"
    const val  MAX_PACKET_SIZE = 512
    const val PROGRESS_NO_START = -1
    const val  CONTENT_SIZE = 508

    /**
     * These codes run from 0 to 18 with no gaps and include success and start stages, so despite
     * the prefix they are event types, not only errors.
     */
    const val  ERROR_TYPE_INIT_START = 0
    const val  ERROR_TYPE_LOG = 1
    const val  ERROR_TYPE_INIT_SUCCESS = 2
    const val  ERROR_TYPE_INIT_FAIL = 3
    const val  ERROR_TYPE_CLOSE = 4
    const val  ERROR_TYPE_AUTH_START = 5
    const val  ERROR_TYPE_AUTH_FAIL = 6
    const val  ERROR_TYPE_AUTH_SUCCESS = 7
    const val  ERROR_TYPE_INSTALL_START = 8
    const val  ERROR_TYPE_INSTALL_SUCCESS = 9
    const val  ERROR_TYPE_INSTALL_FAIL = 10
    const val  ERROR_TYPE_APK_SEND_SUCCESS = 11
    const val  ERROR_TYPE_APK_SEND_FAIL = 12
    const val  ERROR_TYPE_RECEIVE_VINFO = 13
    const val  ERROR_TYPE_USB_DEVICE_DETACHED = 14
    const val  ERROR_TYPE_GETINFO_START = 15
    const val  ERROR_TYPE_GETINFO_END = 16
    const val  ERROR_TYPE_RETURN_INFO = 17
    const val  ERROR_TYPE_RETURN_INFO_SCAN = 18
}
