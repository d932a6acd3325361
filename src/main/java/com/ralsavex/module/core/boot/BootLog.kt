package com.ralsavex.module.core.boot

import android.util.Log
import app.boot.BootManager

/** The boot's progress lines, logged in debug builds only. */
internal fun String.log() {
    if (BootManager.isDebug()) {
        Log.d("Boot", this)
    }
}
