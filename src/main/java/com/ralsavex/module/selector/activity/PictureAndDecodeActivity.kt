/*
 * Runs a full-screen Camera2 preview in a TextureView and drives an autofocus and auto-exposure
 * sequence toward a JPEG still capture. A ready preview texture leads to openCamera and then
 * selectCamera, which picks a non-legacy camera facing lensFacing with a preview size that fits
 * the view. CameraStateCallback then builds one preview Surface and two ImageReaders, and
 * CaptureSessionCallback starts the repeating preview request. Each preview result goes to
 * captureCallback, whose state machine ends in a still request aimed at the JPEG reader. The
 * fields are shared across these callbacks, so each step relies on an earlier one having set
 * cameraDevice, previewSize, captureRequestBuilder and captureSession.
 */
package com.ralsavex.module.selector.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.ImageReader
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.WindowInsets
import android.view.WindowManager

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

import com.ralsavex.module.selector.R
import com.ralsavex.module.selector.widget.MyTextureView

import app.selector.camera.CameraPermissionCallback
import app.selector.camera.DirectExecutor
import app.selector.camera.FocusCaptureCallback

import printer.printMessage

/**
 * Camera permission is requested on every resume, and onPause tears down the device, session and
 * readers, so the camera pipeline is rebuilt after each pause.
 */
class PictureAndDecodeActivity : AppCompatActivity() {

    @JvmField
    var previewView: MyTextureView? = null // 预览视图
    var cameraManager: CameraManager? = null // 相机管理类
    var cameraDevice: CameraDevice? = null // 相机信息类
    var captureSession: CameraCaptureSession? = null // 相机会话类
    var captureRequestBuilder: CaptureRequest.Builder? = null // 相机请求类

    /**
     * Once non-empty, selectCamera skips every remaining id; this class never clears it, so later
     * calls keep the first camera chosen.
     */
    var selectedCameraId: String? = null // 摄像头ID
    var previewSurface: Surface? = null // 预览视图的Surface
    var captureImageReader: ImageReader? = null // 拍照捕获的ImageReader
    var previewImageReader: ImageReader? = null // 预览帧捕获的ImageReader

    /**
     * Holds the stream size in camera orientation, with width and height swapped back from the
     * view's. The texture buffer and both ImageReaders use it.
     */
    var previewSize: Size? = null // 预览尺寸
    /**
     * selectCamera considers only cameras whose LENS_FACING equals this value.
     */
    var lensFacing: Int =
        CameraCharacteristics.LENS_FACING_BACK // 摄像头：  CameraCharacteristics.LENS_FACING_FRONT 前置，CameraCharacteristics.LENS_FACING_BACK 后置

    /**
     * Registered in onCreate and launched from onResume.
     */
    var permissionLauncher: ActivityResultLauncher<String>? = null // 权限申请回调

    /**
     * 销毁
     */
    override fun finish() {
        // Nulling the field after close keeps the later disconnect or error callbacks from closing
        // it again through the field.
        cameraDevice?.close()
        cameraDevice = null
        super.finish()
    }

    override fun onBackPressed() {
        // Goes straight to finish, which closes the camera before the activity ends.
        finish()
    }

    /**
     * 创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 30 and above, only the status bar is hidden through the insets controller; older
        // versions fall back to FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        setContentView(R.layout.selector_activity_picture_and_decode)

        previewView = findViewById<MyTextureView>(R.id.ttv_camera)
        val btnPicture = findViewById<AppCompatButton>(R.id.btn_picture)
        val ivShow = findViewById<AppCompatImageView>(R.id.iv_show)

        // 监听权限结果
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            CameraPermissionCallback(this)
        )
    }

    /**
     * 资源释放
     */
    override fun onPause() {
        super.onPause()

        // Every pause tears down the camera pipeline; onResume starts over by requesting the
        // permission again.
        cameraDevice?.close()
        captureImageReader?.close()
        previewImageReader?.close()
        captureSession?.close()
    }

    /**
     * 释放后视图重载
     */
    override fun onResume() {
        super.onResume()

        // Launched on every resume, not only the first, because onPause closed the camera; the
        // result goes to the CameraPermissionCallback registered in onCreate.
        permissionLauncher?.launch(Manifest.permission.CAMERA)
    }

    /**
     * 监听预览视图的变化情况
     */
    inner class PreviewSurfaceListener : TextureView.SurfaceTextureListener {
        /**
         * Opening waits for the texture because onOpened needs previewView.surfaceTexture and
         * selectCamera reads the view's laid-out width and height.
         */
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // 视图准备完成，开始提取相应的摄像头
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
        }

        /**
         * Returning true lets the TextureView release the SurfaceTexture itself; nothing should be
         * drawn to it afterwards.
         */
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * 选择相机
     */
    fun selectCamera() {
        val previewWidth = previewView?.width!!
        val previewHeight = previewView?.height!!

        cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager

        // 获取相机设备列表
        if (cameraManager == null) {
            printMessage("获取相机管理类为空")
            return
        }

        val cameraIds = cameraManager?.cameraIdList
        if (cameraIds != null) {
            for (id in cameraIds) {
                // Once a camera has been chosen, the remaining ids are skipped without querying
                // their characteristics.
                if (selectedCameraId.isNullOrEmpty()) {
                    val characteristics = cameraManager?.getCameraCharacteristics(id)
                    val level =
                        characteristics?.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)

                        // Skips cameras whose hardware level is LEGACY or unreported, and any lens
                        // not facing lensFacing.
                        if (
                            (level == null || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
                            || characteristics?.get(CameraCharacteristics.LENS_FACING) != lensFacing
                        ) {
                            continue
                        }

                    val map = characteristics!!.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    val previewSizes = map?.getOutputSizes(SurfaceTexture::class.java)
                    var previewSizeExist = false
                    val matchSizes = ArrayList<Size>()

                    previewSizes?.forEach { size ->
                        val width = size.height
                        val height = size.width

                        printMessage(
                            "镜头ID：" + id +
                                    ", 镜头宽度：" + width +
                                    ", 镜头高度：" + height +
                                    ", 宽高比例：" + width/height +
                                    ", 预览宽度：" + previewWidth +
                                    ", 预览高度：" + previewHeight)

                        // Exact-match example: a 720x1280 view and a 1280x720 output give a
                        // previewSize of 1280x720. Only the first exact match is kept, because
                        // previewSize must still be null.
                        if (previewSize == null && width == previewWidth && height == previewHeight) {
                            previewSize = Size(height, width)
                        }

                        // 预览宽度小于设备宽度，高度小于设备高度
                        if (width <= previewWidth && height <= previewHeight) {
                            matchSizes.add(Size(width, height))
                        }
                    }

                    // matchSizes only has to be non-empty here. With no exact match, a 960x720
                    // buffer is used when the camera offers it, else the largest fitting size, and
                    // the view is resized to the swapped size so its shape fits the buffer.
                    if (previewSize == null && matchSizes.isNotEmpty()) {
                        // 放一个默认尺寸
                        val fallbackSize = matchSizes.firstOrNull { it.width == 720 && it.height == 960 }
                            ?: matchSizes.maxByOrNull { it.width * it.height }!!
                        previewSize = Size(fallbackSize.height, fallbackSize.width)

                        val layoutParams = previewView?.layoutParams
                        layoutParams?.width = fallbackSize.width
                        layoutParams?.height = fallbackSize.height
                        previewView?.layoutParams = layoutParams

                        previewView?.getBitmap()
                    }

                    // previewSize can already be non-null from an earlier call. In that case the
                    // first camera passing the filter is selected even if none of its own sizes
                    // matched.
                    if (previewSize != null) {
                        previewSizeExist = true
                    }

                    if (previewSizeExist) {
                        selectedCameraId = id
                    }
                }
            }
        }
    }

    /**
     * 开启相机
     */
    fun openCamera() {
        try {
            printMessage("视图准备完毕，即将开始预览")

            // selectCamera fills in selectedCameraId and previewSize, which are checked right
            // after.
            selectCamera()

            // 选择摄像头
            if (selectedCameraId.isNullOrEmpty() || previewSize == null) {
                printMessage("未找到合适的镜头")
                return
            }

            // A null handler delivers CameraStateCallback on the calling thread's Looper. A
            // missing CAMERA permission surfaces as an exception, which is caught below.
            cameraManager?.openCamera(selectedCameraId!!, CameraStateCallback(), null)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 相机状态回调
     */
    inner class CameraStateCallback : CameraDevice.StateCallback() {
        @SuppressLint("WrongConstant")
        override fun onOpened(camera: CameraDevice) {
            cameraDevice = camera

            // The !! throws if the texture is not available. The buffer is set to previewSize,
            // which is one of the sizes the camera offers for SurfaceTexture.
            val inputSurface = previewView?.surfaceTexture!!.apply {
                setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
            }
            // A Surface left from an earlier open is released before it is replaced.
            previewSurface?.release()
            previewSurface = Surface(inputSurface) // 预览显示的surface

            // 拍照的ImageReader
            captureImageReader = ImageReader.newInstance(
                previewSize!!.width,
                previewSize!!.height,
                ImageFormat.JPEG,
                2    // 缓存最多2帧
            ).apply {
                // A null handler runs the listener on the calling thread's Looper.
                setOnImageAvailableListener(CaptureImageListener(), null)
            }

            // 预览帧的ImageReader
            previewImageReader = ImageReader.newInstance(
                previewSize!!.width,
                previewSize!!.height,
                ImageFormat.YUV_420_888,
                2
            ).apply {
                // This reader is a target of the repeating preview request, so it receives every
                // preview frame, not just frames during a capture.
                setOnImageAvailableListener(PreviewImageListener(), null)
            }

            // The preview request targets the preview Surface and the YUV reader but not the JPEG
            // reader; only the still request in captureCallback reaches the JPEG reader.
            captureRequestBuilder =
                cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)?.apply {
                    addTarget(previewSurface!!)
                    addTarget(previewImageReader?.surface!!)
                    set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                }

            // 创建会话（Android 9.0+）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // All three surfaces must be listed here because a request can only target
                // surfaces configured in the session, including the JPEG reader used later.
                cameraDevice?.createCaptureSession(
                    SessionConfiguration(
                        SessionConfiguration.SESSION_REGULAR,
                        mutableListOf(
                            OutputConfiguration(previewSurface!!),
                            OutputConfiguration(captureImageReader!!.surface),
                            OutputConfiguration(previewImageReader?.surface!!)
                        ),
                        DirectExecutor.INSTANCE,
                        CaptureSessionCallback()
                    )
                )
            } else {
                // 兼容旧版本
                cameraDevice?.createCaptureSession(
                    mutableListOf(previewSurface, captureImageReader?.surface, previewImageReader?.surface),
                    CaptureSessionCallback(),
                    null
                )
            }
        }

        /**
         * Both the stored device and the one passed in are closed, and the field is cleared so
         * that finish and onPause skip it.
         */
        override fun onDisconnected(camera: CameraDevice) {
            printMessage("镜头ID：" + camera.id + "  onDisconnected")

            cameraDevice?.close()
            cameraDevice = null
            camera.close()
        }

        /**
         * Handled the same way as a disconnect; the error code is not inspected.
         */
        override fun onError(camera: CameraDevice, error: Int) {
            printMessage("镜头ID：" + camera.id + "  onError")

            cameraDevice?.close()
            cameraDevice = null
            camera.close()
        }
    }

    /**
     * 会话的回调
     */
    inner class CaptureSessionCallback : CameraCaptureSession.StateCallback() {
        override fun onConfigured(session: CameraCaptureSession) {
            // Stored first because captureCallback issues its later captures through
            // captureSession.
            captureSession = session

            // Relies on captureRequestBuilder having been built in onOpened before the session was
            // created.
            session.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                captureCallback,
                null
            )
        }

        override fun onConfigureFailed(session: CameraCaptureSession) {
            printMessage("该会话无法按照相应的配置发起请求时回调")
        }
    }

    /**
     * 预览的监听回调
     */
    abstract inner class PreviewCaptureCallback : CameraCaptureSession.CaptureCallback() {
        /**
         * processResult has no branch for INITIAL, AE_PRECAPTURE or AE_READY, so results are
         * ignored until something sets this to CAPTURE_STATE_AF.
         */
        var captureState = CAPTURE_STATE_INITIAL

        override fun onCaptureProgressed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            partialResult: CaptureResult
        ) {
            // Partial results may lack keys, and get then returns null. A null AF state waits in
            // the AF step, but a null AE state advances the precapture-wait step.
            processResult(partialResult)
        }

        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            processResult(result)
        }

        abstract fun onCaptureReady()

        /**
         * Example trace: AF reports FOCUSED_LOCKED while AE reports SEARCHING, so precapture is
         * triggered and the state becomes WAITING_PRECAPTURE. AE then reports PRECAPTURE, which
         * moves the state to WAITING_NON_PRECAPTURE. When AE reports CONVERGED, the state becomes
         * AE_READY and onCaptureReady runs once.
         */
        fun processResult(result: CaptureResult) {
            when (captureState) {
                CAPTURE_STATE_AF -> {
                    val afState = result.get(CaptureResult.CONTROL_AF_STATE)
                    if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                        || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
                    ) {
                        // Auto focus is ready, prepare for auto exposure
                        val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                        if (aeState != null && aeState != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            // This value is overwritten just below, so no result is ever processed
                            // in this state.
                            captureState = CAPTURE_STATE_AE_PRECAPTURE
                            captureRequestBuilder?.set(
                                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START
                            )
                            captureState = CAPTURE_STATE_AE_WAITING_PRECAPTURE
                            // A one-shot capture carries the START trigger and uses this callback,
                            // so its results continue the sequence.
                            captureSession?.capture(
                                captureRequestBuilder!!.build(),
                                this,
                                null
                            )
                            // Reset to IDLE so that later requests built from this shared builder
                            // do not trigger precapture again.
                            captureRequestBuilder?.set(
                                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE
                            )
                        } else {
                            // AE has already converged, or reports no state, so the still capture
                            // goes ahead without precapture.
                            captureState = CAPTURE_STATE_AE_READY
                            onCaptureReady()
                        }
                    }
                }

                CAPTURE_STATE_AE_WAITING_PRECAPTURE -> {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    // A null state counts as progress, so a device that reports no AE state does
                    // not stall here.
                    if (aeState == null
                        || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                        || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED
                        || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                    ) {
                        captureState = CAPTURE_STATE_AE_WAITING_NON_PRECAPTURE
                    }
                }

                CAPTURE_STATE_AE_WAITING_NON_PRECAPTURE -> {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    // Leaving PRECAPTURE, or reporting null, ends the wait. AE_READY matches no
                    // branch, so onCaptureReady fires only once per sequence.
                    if (aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = CAPTURE_STATE_AE_READY
                        onCaptureReady()
                    }
                }
            }
        }
    }

    /**
     * 监听接收返回
     */
    inner class CaptureImageListener : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(reader: ImageReader?) {
            reader?.apply {
                // Copies plane 0, which for JPEG holds the whole encoded image. Closing the image
                // frees one of the reader's two slots; acquireNextImage fails once both are held.
                val image = acquireNextImage()
                image?.run {
                    planes.firstOrNull()?.buffer?.run {
                        val data = ByteArray(remaining())
                        get(data)
                        printMessage("拍照捕获到数据：" + data.size)
                    }
                    close()
                }
            }
        }
    }

    inner class PreviewImageListener : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(reader: ImageReader?) {
            reader?.apply {
                val image = acquireNextImage()
                image?.run {
                    // For YUV_420_888, plane 0 is only the Y (luma) plane, so the logged size
                    // excludes the chroma planes.
                    planes.firstOrNull()?.buffer?.run {
                        val data = ByteArray(remaining())
                        get(data)
                        printMessage("拍照捕获到数据：" + data.size)
                    }
                    close()
                }
            }
        }
    }

    // Camera Callbacks
    val captureCallback = object : PreviewCaptureCallback() {
        // The still request targets only the JPEG reader and copies the preview's AF mode.
        // stopRepeating halts the preview stream before the single still capture is queued.
        override fun onCaptureReady() {
            val builder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)?.apply {
                addTarget(captureImageReader!!.surface)
                set(CaptureRequest.CONTROL_AF_MODE, captureRequestBuilder?.get(CaptureRequest.CONTROL_AF_MODE))
            }
            captureSession?.stopRepeating()
            captureSession?.capture(
                builder!!.build(),
                FocusCaptureCallback(this@PictureAndDecodeActivity),
                null
            )
        }
    }

    /**
     * The values follow the order processResult steps through: AF, then the precapture wait, then
     * the non-precapture wait, then ready.
     */
    companion object {
        // 拍照流程的状态
        private const val CAPTURE_STATE_INITIAL = 0
        private const val CAPTURE_STATE_AF = 1
        private const val CAPTURE_STATE_AE_PRECAPTURE = 2
        private const val CAPTURE_STATE_AE_WAITING_PRECAPTURE = 3
        private const val CAPTURE_STATE_AE_WAITING_NON_PRECAPTURE = 4
        private const val CAPTURE_STATE_AE_READY = 5
    }
}
