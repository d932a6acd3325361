package app.camera.capture

import android.view.MotionEvent
import androidx.camera.core.CameraState

/**
 * Takes touches and camera state changes; zoom support and the torch are controlled here.
 */
interface CameraInputHandler {

    /**
     * 处理用户输入事件
     *
     * @param motionEvent 用户输入事件
     */
    fun handleTouch(motionEvent: MotionEvent)

    /**
     * 当相机状态发生变化时，更改输入处理器的状态
     *
     * @param cameraState 相机状态
     */
    fun onCameraStateChanged(cameraState: CameraState)

    /**
     * 当前相机是否支持变焦
     */
    fun isZoomSupported(): Boolean

    /**
     * 设置手电筒开/关
     */
    fun setTorch(on: Boolean)

}
