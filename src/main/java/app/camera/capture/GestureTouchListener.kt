/*
 * Forwards each touch to a scale detector and a plain gesture detector held in mutable references,
 * so either detector can be set after the listener is attached.
 */
package app.camera.capture

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.jvm.internal.Ref

class GestureTouchListener(
    private val scaleGestureDetectorRef: Ref.ObjectRef<ScaleGestureDetector?>,
    private val gestureDetectorRef: Ref.ObjectRef<GestureDetector?>
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        var handled = scaleGestureDetectorRef.element?.onTouchEvent(event) ?: false
        // the plain gesture detector only sees the event while no scale gesture is running
        if (scaleGestureDetectorRef.element?.isInProgress != true) {
            // Replaces the scale result, so outside a scale gesture only the plain detector's
            // answer is returned; a null detector gives false.
            handled = gestureDetectorRef.element?.onTouchEvent(event) ?: false
        }
        return handled
    }
}
