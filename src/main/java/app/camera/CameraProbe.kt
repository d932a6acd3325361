/*
 * Reports whether a camera id can be opened and have its parameters read and reapplied. Any
 * exception yields false, and the camera is released on every path.
 */
package app.camera

import android.hardware.Camera

import kotlin.jvm.JvmStatic

object CameraProbe {

    @JvmStatic
    @Synchronized
    fun canOpenCamera(id: Int): Boolean {
        var camera: Camera? = null
        return try {
            camera = Camera.open(id)
            camera.parameters = camera.parameters
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            camera?.release()
        }
    }
}
