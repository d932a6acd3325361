package app.dorvimex.callback

import android.hardware.display.DisplayManager
import app.util.common.ToastUtil
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity

class DisplayRotationListener(val activity: DorviMexActivity) :
    DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {
    }

    override fun onDisplayRemoved(displayId: Int) {
    }

    /**
     * This is called for changes on any display. Only the display stored in activity.displayId
     * updates the capture rotation.
     */
    override fun onDisplayChanged(displayId: Int) {
        ToastUtil.logger().debug("dev", "顶层屏幕发生了改变")
        // displayId匹配检查，确保是针对当前视图的屏幕改变
        val view = activity.window.decorView
        if (displayId == activity.displayId) {
            val rotation = view.display?.rotation
            ToastUtil.logger().debug("dev", "Rotation changed: $rotation")

            // 检查imageCapture是否为null，避免空指针异常
            activity.imageCapture?.takeIf { rotation != null }?.apply {
                // The takeIf above ensures rotation is non-null here, so the !! cannot throw.
                this.targetRotation = rotation!!
            }
        }
    }
}
