/*
 * Handles the scan view's callbacks for ScanActivity and writes captured images to disk. A
 * recognition result stores the decoded text at once and saves the frame bitmap as a JPEG on an IO
 * coroutine. A manual capture saves either the bitmap or the raw byte data. Each save yields a
 * path, or null on any failure. It then moves to the main thread, clears takingPicture and passes
 * the path as type 1 to finishWithResult, which finishes the activity only once both path and text
 * are non-empty.
 */
package com.ralsavex.module.selector.activity

import android.graphics.Bitmap
import app.selector.camera.CaptureClickListener
import com.google.android.cameraview.CameraView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.selector.widget.CusScanView2
import gray.core.ScanResult
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@NBSInstrumented
class ScanActivityCallback(private val activity: ScanActivity) : CusScanView2.ScanCallback {
    // 识别结果回调
    override fun onResult(content: ScanResult, bitmap: Bitmap) {
        // The save runs in GlobalScope on the IO dispatcher, so it is not bound to the activity's
        // lifecycle. The text call after this launch does not wait for it, and whichever half
        // completes the pair triggers the finish.
        GlobalScope.launch(Dispatchers.IO) {
            // The block runs synchronously and resumes at once with its value, so filePath is
            // either the saved path or null from the catch.
            val filePath = suspendCancellableCoroutine<String?> { continuation ->
                continuation.resume(
                    try {
                        val imageSavePath = activity.savePath
                        // A null or empty save path aborts. The directory must already exist,
                        // because it is never created here.
                        if (imageSavePath.isNullOrEmpty()) throw Throwable("图片保存路径为空")
                        val saveFile = File(imageSavePath)
                        if (!saveFile.exists()) throw Throwable("图片保存路径不存在")
                        // The name comes from the current millisecond time. For example, time 123
                        // gives "pic_123.jpg".
                        val file = File(saveFile, "pic_" + System.currentTimeMillis() + ".jpg")
                        if (file.exists()) {
                            // This removes a same-named file from the same millisecond before
                            // writing.
                            file.delete()
                        }
                        if (bitmap.isRecycled) {
                            throw Throwable("图片数据为空")
                        }
                        "${activity.savePath}${file.name}".apply {
                            File(this).apply {
                                FileOutputStream(this).use { fos ->
                                    val bos = BufferedOutputStream(fos)
                                    // The bitmap is encoded as JPEG at quality 100, the highest
                                    // setting.
                                    bitmap.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        100,
                                        bos
                                    )
                                    // The buffer is flushed before closing, and then use closes
                                    // the underlying file stream.
                                    bos.flush()
                                    bos.close()
                                }
                            }
                        }
                        "${activity.savePath}${file.name}"
                    } catch (e: Throwable) {
                        // On any failure this prints the trace and yields null, which clears
                        // resultPath, so the activity stays open.
                        e.printStackTrace()
                        null
                    }
                )
            }
            // Activity state is updated on the main thread only.
            withContext(Dispatchers.Main) {
                activity.takingPicture = false
                (activity::finishWithResult)(1, filePath)
            }
        }
        (activity::finishWithResult)(2, content.text)
    }

    // 相机打开后的操作
    override fun onCameraOpened() {
        // Each camera open sets a new capture listener, which replaces the one set before.
        activity.pictureButton?.setOnClickListener(CaptureClickListener(activity))
    }

    //拍照
    override fun onPictureTaken(cameraView: CameraView, data: ByteArray, bitmap: Bitmap?) {
        // This uses the same IO save pattern as onResult, but it reports only the image path.
        GlobalScope.launch(Dispatchers.IO) {
            val filePath = suspendCancellableCoroutine<String?> { continuation ->
                continuation.resume(
                    try {
                        val imageSavePath = activity.savePath
                        if (imageSavePath.isNullOrEmpty()) throw Throwable("图片保存路径为空")
                        val saveFile = File(imageSavePath)
                        if (!saveFile.exists()) throw Throwable("图片保存路径不存在")
                        val file = File(saveFile, "pic_" + System.currentTimeMillis() + ".jpg")
                        if (file.exists()) {
                            file.delete()
                        }
                        // A live bitmap is preferred. If it is null or recycled, the raw data
                        // bytes are written instead.
                        if (bitmap != null && !bitmap.isRecycled) {
                            "${activity.savePath}${file.name}".apply {
                                File(this).apply {
                                    FileOutputStream(this).use { fos ->
                                        val bos = BufferedOutputStream(fos)
                                        // If compress returns false, this throws, so the path
                                        // becomes null.
                                        if (!bitmap.compress(
                                                Bitmap.CompressFormat.JPEG,
                                                100,
                                                bos
                                            )
                                        ) {
                                            throw Throwable("图片保存失败")
                                        }
                                        bos.flush()
                                        bos.close()
                                    }
                                }
                            }
                        } else {
                            // With no usable bitmap, empty data cannot produce an image.
                            if (data.isEmpty()) {
                                throw Throwable("图片数据为空")
                            }
                            // The raw bytes are written unchanged through the stream's channel on
                            // file, with no re-encoding.
                            FileOutputStream(file).channel.use {
                                with(it) {
                                    // 写入 ByteBuffer 数据
                                    write(ByteBuffer.wrap(data))
                                    // 强制将数据写入存储设备，确保持久化
                                    force(true)
                                    close()
                                }
                            }
                        }
                        "${activity.savePath}${file.name}"
                    } catch (e: Throwable) {
                        // This yields null so that finishWithResult records no path.
                        e.printStackTrace()
                        null
                    }
                )
            }
            // takingPicture is cleared before reporting, whether the save succeeded or failed.
            withContext(Dispatchers.Main) {
                activity.takingPicture = false
                (activity::finishWithResult)(1, filePath)
            }
        }
    }
}
