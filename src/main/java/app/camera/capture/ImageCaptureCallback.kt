/*
 * Reports how a photo capture ended: the capture exception or the saved output results.
 */
package app.camera.capture

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

interface ImageCaptureCallback {
    fun onError(exc: ImageCaptureException)
    fun onImageSaved(output: ImageCapture.OutputFileResults)
}
