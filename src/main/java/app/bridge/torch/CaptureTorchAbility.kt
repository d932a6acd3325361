/*
 * Turns the torch of every back-facing camera with a flash on or off at the page's request, and
 * switches it off when the ability is destroyed. Both bridge calls and onDestroy walk the same
 * camera list and filter on flash availability and a back-facing lens. isOpen is the only shared
 * state and tells onDestroy whether cleanup is needed. Camera work uses an application context, so
 * no activity is held by the camera calls. Camera failures are printed and swallowed, and both
 * calls answer "0".
 */
package app.bridge.torch

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LifecycleListener

/**
 * js bridge method:
 * openCaptureTorch
 * closeCaptureTorch
 */
@AbilityGroupForKraken
@AbilityGroupForWeb
class CaptureTorchAbility : BaseAbility(), LifecycleListener {
    /**
     * Set after each open or close attempt whatever the outcome; read only by onDestroy so a torch
     * left on by the page is turned off when the host goes away.
     */
    private var isOpen: Boolean = false

    @AbilityMethodForJs(param = InvokeParam::class)
    fun openCaptureTorch(req: BridgeInvocation<InvokeParam>) {
        val jsContainer = req.jsContainer
        jsContainer.jsContainerHost
        val context = jsContainer.getContext().applicationContext
        try {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Every matching camera is switched, so a device with two back cameras that have a
            // flash gets both torches on; front and external lenses are skipped. If setTorchMode
            // throws, for example CameraAccessException while the camera is busy, the catch ends
            // the loop early.
            val cameraIds = cameraManager.cameraIdList
            for (id in cameraIds) {
                val characteristics = cameraManager.getCameraCharacteristics(id)
                val flashAvailable =
                    characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                val lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING)
                // Either characteristic can come back null, so both are checked before
                // flashAvailable is unboxed.
                if (flashAvailable != null && flashAvailable && lensDirection != null) {
                    if (lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraManager.setTorchMode(id, true)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        isOpen = true
        req.completeWithMessage("0", "调用成功")
    }

    @AbilityMethodForJs(param = InvokeParam::class)
    fun closeCaptureTorch(req: BridgeInvocation<InvokeParam>) {
        val context = req.jsContainer.getContext().applicationContext

        try {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Mirrors openCaptureTorch with false, so calling it without a prior open just sets
            // each matching torch off again.
            val cameraIds = cameraManager.cameraIdList
            for (id in cameraIds) {
                val characteristics = cameraManager.getCameraCharacteristics(id)
                val flashAvailable =
                    characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                val lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (flashAvailable != null && flashAvailable && lensDirection != null) {
                    if (lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraManager.setTorchMode(id, false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        isOpen = false
        req.completeWithMessage("0", "调用成功")
    }

    /**
     * The other lifecycle callbacks do nothing; the torch stays as set while the host is paused or
     * stopped.
     */
    override fun onCreate() {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onResume() {}

    override fun onPause() {}

    /**
     * Acts only when the last page call was an open; uses WebContainer.application as the context
     * when hostActivity is null.
     */
    override fun onDestroy() {
        if (isOpen) {
            val applicationContext = hostActivity?.applicationContext ?: WebContainer.application
            try {
                val cameraManager = applicationContext.getSystemService(
                    Context.CAMERA_SERVICE,
                ) as CameraManager
                val cameraIds = cameraManager.cameraIdList
                for (id in cameraIds) {
                    val characteristics = cameraManager.getCameraCharacteristics(id)
                    val flashAvailable =
                        characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                    val lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING)
                    if (flashAvailable != null && flashAvailable && lensDirection != null) {
                        if (lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                            cameraManager.setTorchMode(id, false)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
