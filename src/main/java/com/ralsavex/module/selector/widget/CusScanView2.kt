/*
 * Scanner view that fixes its scan type and its preview aspect ratio. It forwards scan results,
 * camera-open events and picture-taken events to the one ScanCallback set through setCallBack.
 * Until a callback is set, every event is dropped silently. The camera-open override still runs
 * the parent's handling first.
 */
package com.ralsavex.module.selector.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import gray.core.ScanResult
import com.ailiwean.core.view.style2.NBZxingView
import com.ailiwean.core.zxing.ScanTypeConfig
import com.google.android.cameraview.AspectRatio
import com.google.android.cameraview.CameraView

class CusScanView2 @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : NBZxingView(context, attributeSet, def) {

    private var callBack: ScanCallback? = null

    fun setCallBack(callBack: ScanCallback) {
        this.callBack = callBack
    }

    override fun h(): ScanTypeConfig {
        return ScanTypeConfig.HIGH_FREQUENCY
    }

    override fun l(content: ScanResult, bitmap: Bitmap) {
        callBack?.onResult(content,bitmap)
    }

    override fun onCameraOpenBack(camera: CameraView) {
        super.onCameraOpenBack(camera)
        callBack?.onCameraOpened()

    }
    override fun onPictureTakeBack(
        camera: CameraView,
        data: ByteArray,
        bitmap: Bitmap?
    ) {
        // Unlike onCameraOpenBack, this does not call the parent's handling; data is non-null
        // here, while bitmap may be null.
        callBack?.onPictureTaken(camera,data,bitmap)
    }


    override fun provideAspectRatio(): AspectRatio {
        // The preview ratio is 16:9 whatever the view's own size.
        return  AspectRatio.of(16, 9)

    }

    interface ScanCallback {
        fun onResult(content: ScanResult, bitmap: Bitmap)
        fun onCameraOpened()
        fun onPictureTaken(
            camera: CameraView,
            data: ByteArray,
           bitmap: Bitmap?
        )
    }

}
