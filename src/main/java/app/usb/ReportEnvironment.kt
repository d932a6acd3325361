package app.usb

import android.content.Context

/**
 * The application context the inspection reports run in, kept when events are registered.
 */
object ReportEnvironment {
    @JvmStatic
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
