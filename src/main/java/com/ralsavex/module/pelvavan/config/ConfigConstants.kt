/*
 * Holds external-storage paths and an image file-provider authority; IMAGE_CACHE builds on ROOT.
 */
package com.ralsavex.module.pelvavan.config

import android.os.Environment

object ConfigConstants {
    val ROOT = Environment.getExternalStorageDirectory().absolutePath + "/supercall/"
    val IMAGE_AUTHORITY = "com.welbelix.supermancall.imageFileprovider"
    val IMAGE_CACHE = ROOT + "/image/"
}
