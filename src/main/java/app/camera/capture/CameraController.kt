/*
 * Declares the camera operations a caller drives: preview start and stop, a readiness check,
 * taking a photo with a result callback, switching camera, and teardown.
 */
package app.camera.capture

import androidx.camera.core.ImageCapture

interface CameraController {

    fun startPreview()

    fun stopPreview()

    fun isCameraReady(): Boolean

    fun takePicture(outputFileOptionsBuilder: ImageCapture.OutputFileOptions.Builder, callback: ImageCaptureCallback)

    fun switchCamera()

    fun onDestroy()
}
