/*
 * When a capture it is registered for completes, this callback sends a one-shot capture that
 * cancels the autofocus trigger. It then restarts the repeating request with the trigger set to
 * idle and resets the activity's capture state to 0. It reads and changes the activity's request
 * builder and session, and the builder must be non-null at that point or the !! throws.
 */
package app.selector.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult

import com.ralsavex.module.selector.activity.PictureAndDecodeActivity

class FocusCaptureCallback(private val activity: PictureAndDecodeActivity) : CameraCaptureSession.CaptureCallback() {

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            activity.captureRequestBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
        activity.captureSession?.capture(activity.captureRequestBuilder!!.build(), activity.captureCallback, null)
        // The trigger goes back to IDLE before the repeating request is built, so repeated frames
        // do not keep carrying the cancel trigger.
        activity.captureRequestBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
        activity.captureSession?.setRepeatingRequest(activity.captureRequestBuilder!!.build(), activity.captureCallback, null)
        activity.captureCallback.captureState = 0
    }

}
