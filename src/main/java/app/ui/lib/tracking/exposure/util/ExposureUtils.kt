package app.ui.lib.tracking.exposure.util

import android.view.View
import app.lego.client.LegoInitializer

/**
 * Area exposure reports of list items (MultipleModelAdapter's show tracker).
 */
object ExposureUtils {
    /** Writes a Lego "areaExposure" event naming the shown view. */
    fun reportAreaExposure(view: View) {
        LegoInitializer.client?.writeLog("zpm", "areaExposure", null, mapOf("view" to view.javaClass.simpleName))
    }
}
