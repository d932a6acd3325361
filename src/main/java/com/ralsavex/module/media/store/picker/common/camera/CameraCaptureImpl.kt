/*
 * Wraps CameraX to give a picker screen a camera preview, photo capture, lens switching, torch
 * control and optional tap-to-focus and pinch-to-zoom. stopPreview starts the work: it creates the
 * capture executor, asks for the process camera provider and installs the touch gestures.
 * cameraProvider is null until it is assigned from outside this class. While it is null,
 * bindUseCases does nothing and both camera checks report false. bindUseCases builds the preview
 * and capture use cases and binds them to the lifecycle owner, which sets camera and imageCapture.
 * takePicture, the torch, focus and zoom all act on those fields, and onDestroy clears them.
 */
package com.ralsavex.module.media.store.picker.common.camera

import android.annotation.SuppressLint
import android.content.Context
import android.util.Rational
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.camera.capture.CameraController
import app.camera.capture.CameraInputHandler
import app.camera.capture.CameraProviderInitializer
import app.camera.capture.GestureTouchListener
import app.camera.capture.ImageCaptureCallback
import app.util3.AppUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * CameraX-based implementation of [CameraController].
 */
class CameraCaptureImpl(
    val context: Context,
    val lifecycleOwner: CameraLifecycle,
    val previewView: PreviewView,
    val uiState: CameraInputHandler,
    val zoomEnabled: Boolean,
    val tapToFocusEnabled: Boolean,
    val aspectMode: Int,
) : CameraController {

    /**
     * Set only by stopPreview and cleared by onDestroy, so takePicture does nothing outside that
     * window.
     */
    var cameraExecutor: ExecutorService? = null

    var preview: Preview? = null
    var imageCapture: ImageCapture? = null

    var camera: Camera? = null
    @JvmField
    var cameraProvider: ProcessCameraProvider? = null
    @JvmField
    var lensFacing: Int? = CameraSelector.LENS_FACING_BACK

    override fun takePicture(builder: ImageCapture.OutputFileOptions.Builder, captureResult: ImageCaptureCallback) {
        // With no executor, or if imageCapture is still null, the call returns without ever
        // calling captureResult.
        val executor = cameraExecutor ?: return
        val metadata = ImageCapture.Metadata().apply {
            // Front-lens shots are saved mirrored left to right, which matches the mirrored front
            // preview.
            isReversedHorizontal = (lensFacing != null && lensFacing == CameraSelector.LENS_FACING_FRONT)
        }
        val outputFileOptions = builder.setMetadata(metadata).build()
        imageCapture?.takePicture(outputFileOptions, executor, object : ImageCapture.OnImageSavedCallback {
            override fun onError(exc: ImageCaptureException) {
                AppUtils.logWarnError("[CameraProviderImpl] -> Photo capture failed: ${exc.message}" , exc)
                captureResult.onError(exc)
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                val message = "[CameraProviderImpl] -> Photo capture succeeded: ${output.savedUri}"
                AppUtils.logDebug()
                captureResult.onImageSaved(output)

            }
        })
    }

    /**
     * True only after bindUseCases has built the capture use case, and false again after
     * onDestroy.
     */
    override fun isCameraReady(): Boolean {
        return imageCapture != null
    }

    /**
     * Toggles the torch while the back camera is active.
     */
    override fun startPreview() {
        val currentLensFacing = lensFacing
        if (currentLensFacing != null && currentLensFacing == CameraSelector.LENS_FACING_BACK) {
            // Does nothing until a camera has been bound.
            val controller = camera?.cameraControl ?: return
            val isZoomSupported = uiState.isZoomSupported()
            // The torch is set to the opposite of uiState.isZoomSupported(). If that returns true
            // the torch goes off, and if it returns false the torch goes on. The UI state is
            // updated before the hardware.
            val currentPreviewState = !isZoomSupported
            uiState.setTorch(currentPreviewState)
            controller.enableTorch(currentPreviewState)
        }
    }

    /**
     * Initializes the camera provider and the touch gestures on the preview.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun stopPreview() {
        cameraExecutor = Executors.newSingleThreadExecutor()
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(
            CameraProviderInitializer(this, cameraProviderFuture),
            ContextCompat.getMainExecutor(context)
        )

        var gestureDetector: GestureDetector? = null
        var scaleGestureDetector: ScaleGestureDetector? = null

        if (tapToFocusEnabled) {
            val simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(event: MotionEvent): Boolean {
                    val factory = previewView.meteringPointFactory
                    val point = factory.createPoint(event.x, event.y)
                    val action = FocusMeteringAction.Builder(point).build()
                    camera?.cameraControl?.startFocusAndMetering(action)
                    uiState.handleTouch(event)
                    return true
                }

                // Returning true reports the down event as consumed.
                override fun onDown(event: MotionEvent): Boolean {
                    return true
                }
            }
            gestureDetector = GestureDetector(context, simpleOnGestureListener)
        }

        if (zoomEnabled) {
            scaleGestureDetector = ScaleGestureDetector(
                context,
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        // Scales the current ratio by the pinch factor. For example, a ratio of
                        // 2.0 with a factor of 1.1 requests 2.2. A ratio of 1 is assumed before
                        // any zoom state exists.
                        val currentZoomRatio = camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 1f
                        camera?.cameraControl?.setZoomRatio(detector.scaleFactor * currentZoomRatio)
                        return true
                    }
                }
            )
        }

        // The touch listener is installed only when at least one gesture is enabled. Either
        // detector passed in its Ref wrapper may be null.
        if (gestureDetector != null || scaleGestureDetector != null) {
            previewView.setOnTouchListener(GestureTouchListener(kotlin.jvm.internal.Ref.ObjectRef<ScaleGestureDetector?>().apply { element = scaleGestureDetector },
                kotlin.jvm.internal.Ref.ObjectRef<GestureDetector?>().apply { element = gestureDetector }))
        }
    }

    fun bindUseCases() {
        val currentLensFacing = lensFacing ?: return
        val provider = cameraProvider ?: return

        val cameraSelector = CameraSelector.Builder().requireLensFacing(currentLensFacing).build()
        val rotation = previewView.display.rotation
        // Unbinding first means a rebind after a lens switch replaces the old use cases instead of
        // adding to them.
        provider.unbindAll()

        // This runs before camera is reassigned, so it detaches the observer of the previous
        // camera. Without it, observers would pile up on each rebind.
        camera?.cameraInfo?.cameraState?.removeObservers(lifecycleOwner)

        // Use case: Preview
        preview = Preview.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .build()

        // Use case: ImageCapture
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .build()

        // aspectMode 1 gives a square 1:1 viewport, and any other value gives 3:4. The viewport
        // crops both preview and capture to the same ratio for the current display rotation.
        val ratio = if (1 == aspectMode) {
            Rational(1, 1) // 正方形
        } else {
            Rational(3, 4)
        }

        val viewPort = ViewPort.Builder(ratio, rotation)
            .build()
        // Bind use cases to camera
        val useCaseGroup = UseCaseGroup.Builder()
            .addUseCase(preview!!)
            .addUseCase(imageCapture!!)
            .setViewPort(viewPort)
            .build()

        // bind
        try {
            // If binding throws, the error is only logged and camera keeps its previous value.
            camera = provider.bindToLifecycle(lifecycleOwner, cameraSelector, useCaseGroup)

            // Attach the preview to preview view, aka View Finder
            preview!!.setSurfaceProvider(previewView.surfaceProvider)
            // Forwards each camera state change to uiState for as long as lifecycleOwner is
            // active.
            val stateLiveData = camera!!.cameraInfo.cameraState
            stateLiveData.observe(lifecycleOwner, Observer { state ->
                uiState.onCameraStateChanged(state)
            })
        } catch (exc: Throwable) {
            AppUtils.logWarnError("[CameraProviderImpl] -> Use case binding failed", exc)
        }
    }

    fun hasBackCamera(): Boolean {
        return try {
            // Returns false while no provider is set. hasCamera can throw when camera info is
            // unavailable, and that is also reported as false.
            cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
        } catch (e: Throwable) {
            AppUtils.logWarnError("[CameraProviderImpl] -> hasBackCamera err", e)
            false
        }
    }

    fun hasFrontCamera(): Boolean {
        return try {
            cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
        } catch (e: Throwable) {
            AppUtils.logWarnError("[CameraProviderImpl] -> hasFrontCamera err", e)

            false
        }
    }

    override fun onDestroy() {
        cameraExecutor?.shutdown()

        cameraExecutor = null
        lensFacing = CameraSelector.LENS_FACING_BACK
        preview = null
        imageCapture = null
        camera = null
        cameraProvider = null
    }

    override fun switchCamera() {
        // Switching needs both lenses. It is also skipped while cameraProvider is null, because
        // both checks then return false.
        if (!hasBackCamera() || !hasFrontCamera()) return

        lensFacing = if (CameraSelector.LENS_FACING_FRONT == lensFacing) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }

        bindUseCases()

        // After moving to the front lens the torch is forced off in both the UI state and the
        // camera, but only when uiState.isZoomSupported() is true.
        if (lensFacing == CameraSelector.LENS_FACING_FRONT && uiState.isZoomSupported()) {
            val controller = camera?.cameraControl ?: return
            uiState.setTorch(false)
            controller.enableTorch(false)
        }
    }
}
