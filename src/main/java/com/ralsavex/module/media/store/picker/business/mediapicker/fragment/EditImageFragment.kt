/*
 * Hosts a single-image editor that either crops and rotates a photo or applies mosaic to it, then
 * writes the result to a JPEG file. The caller sets editMode, mediaFile and resultCallback before
 * the view is created, because onCreateView reads them to pick the visible editor and start
 * loading. Loading, rotating and saving each do bitmap work on the IO dispatcher and then switch
 * to the main thread to clear the busy state and update the views. Every bitmap shown goes through
 * showBitmap, which recycles the one it replaces, and onDestroyView recycles the last one and
 * resets all fields.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.fragment

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.base.page.BaseFragment
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentEditImageBinding
import app.util3.AppUtils.logWarn
import app.util3.AppUtils.logWarnError
import app.media.store.BitmapUtils
import app.media.store.ContentUriUtils
import app.media.store.MediaStoreCache
import app.base.device.StatusBarUtil
import app.toast.ToastStyle
import app.util3.AppUtils.makeToastWithType
import media.picker.click.listeners.CallbackRunnable
import media.picker.click.listeners.EditImageBackClickListener
import media.picker.click.listeners.EditImageEmptyClickListener
import media.picker.click.listeners.EditImageRotateClickListener
import media.picker.click.listeners.EditImageSaveClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The click listeners are given this fragment and reach its public rotateImage, saveImageAndClose
 * and isLoading members.
 */
@NBSInstrumented
class EditImageFragment : BaseFragment() {

    /**
     * 当前编辑类型：101 裁剪，102 马赛克，-1 未设置
     */
    var editMode = -1

    /**
     * 待编辑的照片
     */
    var mediaFile: MediaFile? = null

    /**
     * 编辑完成的照片文件
     */
    var resultCallback: ((File) -> Unit)? = null

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through a safe call.
     */
    private var binding: MediaStoreFragmentEditImageBinding? = null
    /**
     * File path resolved from mediaFile during loading; it is later passed to MediaStoreCache when
     * the edit file is created.
     */
    private var bitmapPath: String? = null
    /**
     * The bitmap shown in the editor; only showBitmap replaces it, and the previous one is
     * recycled at that point.
     */
    private var currentBitmap: Bitmap? = null
    /**
     * Set while the initial load runs, so a repeated onCreateView does not start a second load.
     */
    @JvmField
    var isLoading = false

    /**
     * Configures the views for editMode and, when mediaFile is set, starts loading the bitmap in
     * the background.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        binding = MediaStoreFragmentEditImageBinding.inflate(inflater, container, false)
        binding?.lifecycleOwner = viewLifecycleOwner

        // 初始化View
        binding?.root?.setPadding(0, StatusBarUtil().statusBarHeight, 0, 0)
        // A listener on the root view consumes taps on empty space.
        binding?.root?.setOnClickListener(EditImageEmptyClickListener.instance)
        binding?.closeButton?.setOnClickListener(EditImageBackClickListener(this))
        binding?.submitButton?.setOnClickListener(EditImageSaveClickListener(this))
        binding?.rotateButton?.setOnClickListener(EditImageRotateClickListener(this))
        // Any value other than 101 or 102 hides both editors and the rotate button and leaves the
        // title empty.
        when (editMode) {
            101 -> {
                binding?.rotateButton?.isVisible = true
                binding?.cropContent?.isVisible = true
                binding?.mosaicContent?.isVisible = false
                binding?.titleText?.text = "调整"
                // Crop is free-form: the crop box is not held to a fixed width-to-height ratio.
                binding?.cropContent?.setFixedAspectRatio(false)
            }
            102 -> {
                binding?.rotateButton?.isVisible = false
                binding?.cropContent?.isVisible = false
                binding?.mosaicContent?.isVisible = true
                binding?.titleText?.text = "马赛克"
            }
            else -> {
                binding?.rotateButton?.isVisible = false
                binding?.cropContent?.isVisible = false
                binding?.mosaicContent?.isVisible = false
                binding?.titleText?.text = ""
            }
        }

        // 加载数据
        mediaFile?.let {
            if (!isLoading) {
                isLoading = true
                setOnBusy(true, false)

                // The view lifecycle scope is cancelled when the view is destroyed, which stops a
                // load still running.
                val lifecycleScope = viewLifecycleOwner.lifecycleScope
                lifecycleScope.launch(Dispatchers.IO) {
                    bitmapPath = ContentUriUtils.getPathFromUri(
                            requireContext().contentResolver, InternalCacheMgr.resolveUri(mediaFile!!))

                    val bitmapUtils = BitmapUtils
                    // The bitmap is loaded at a size taken from the screen, and ARGB_8888 gives it
                    // full colour with alpha.
                    val bitmap = bitmapUtils.loadBitmap(
                            bitmapPath, bitmapUtils.getScreenBitmapSize(requireContext()), Bitmap.Config.ARGB_8888)

                    withContext(Dispatchers.Main) {
                        isLoading = false
                        setOnBusy(false)
                        // If loading returns null, the busy state is still cleared but nothing is
                        // shown and no message appears.
                        if (bitmap != null) {
                            showBitmap(bitmap)
                        }
                    }
                }
            }
        }

        val view = binding?.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    /**
     * Recycles the shown bitmap and restores every field to its initial value, so editMode,
     * mediaFile and resultCallback must be set again before this instance shows a view again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // 回收bitmap
        currentBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        currentBitmap = null
        editMode = -1
        mediaFile = null
        resultCallback = null
        binding = null
        bitmapPath = null
        isLoading = false
    }

    /**
     * Rotates the current bitmap by a quarter turn on the IO dispatcher, then shows it on the main
     * thread.
     */
    suspend fun rotateImage() {
        withContext(Dispatchers.IO) {
            // The field is read into a local once, so the null check and the rotation both use the
            // same bitmap.
            val sourceBitmap = currentBitmap
            val bitmap = if (sourceBitmap != null) {
                val matrix = Matrix()
                // A -90 degree rotation turns the image counterclockwise, and width and height
                // swap: a 400x300 bitmap becomes 300x400.
                matrix.setRotate(-90f)
                try {
                    Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height, matrix, true)
                } catch (t: Throwable) {
                    logWarnError("[MediaStoreBitmapUtils] -> rotateBitmap rotate=-90", t)
                    null
                }
            } else {
                null
            }

            withContext(Dispatchers.Main) {
                setOnBusy(false)
                if (bitmap == null) {
                    makeToastWithType("旋转图片失败", ToastStyle.DEFAULT).show()
                } else {
                    showBitmap(bitmap)
                }
            }
        }
    }

    /**
     * Saves the active editor's output and, on success, hands the file on and leaves this screen.
     */
    suspend fun saveImageAndClose() {
        withContext(Dispatchers.IO) {
            val file = try {
                // The crop editor supplies its cropped image and the mosaic editor its mosaic
                // bitmap; any other mode saves nothing, which counts as a failure.
                when (editMode) {
                    101 -> saveBitmapToFile(binding?.cropContent?.croppedImage)
                    102 -> saveBitmapToFile(binding?.mosaicContent?.mosaicBitmap)
                    else -> null
                }
            } catch (t: Throwable) {
                logWarnError("[$TAG] -> saveImage err", t)
                null
            }

            withContext(Dispatchers.Main) {
                setOnBusy(false)
                if (file == null) {
                    makeToastWithType("图片保存失败，code: 101", ToastStyle.DEFAULT).show()
                } else {
                    // The callback is posted instead of being run directly, so it runs in a later
                    // main-loop message, after this block returns.
                    Handler(Looper.getMainLooper()).post(CallbackRunnable(this@EditImageFragment, file))
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * Recycles the previous bitmap before it drops the reference, so only one decoded bitmap stays
     * alive.
     */
    private fun showBitmap(bitmap: Bitmap) {
        val currentBitmap = this.currentBitmap
        if (currentBitmap != null && !currentBitmap.isRecycled) {
            currentBitmap.recycle()
        }
        this.currentBitmap = bitmap
        // With no editor mode set, the bitmap is stored but not displayed.
        when (editMode) {
            101 -> binding?.cropContent?.setImageBitmap(bitmap)
            102 -> binding?.mosaicContent?.setSrcBitmap(bitmap)
        }
    }

    /**
     * Returns null when there is no bitmap, when the file cannot be created or when writing fails;
     * in all of these cases the bitmap passed in is recycled.
     */
    private fun saveBitmapToFile(bitmap: Bitmap?): File? {
        if (bitmap == null) {
            return null
        }

        try {
            val context = requireContext()
            val file = MediaStoreCache.createImageEditFile(context, bitmapPath)
            if (file == null) {
                logWarn("[$TAG] -> saveImage createEditImageFile failed")
                return null
            } else {
                val bitmapUtils = BitmapUtils
                // Writes JPEG at quality 100, the highest compression quality, into the file
                // created for this edit.
                val bitmapSaved = bitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, file)
                if (bitmapSaved) {
                    return file
                } else {
                    logWarn("[$TAG] -> saveImage saveBitmap failed")
                    return null
                }
            }
        } finally {
            // 保存结束后回收传入的bitmap
            BitmapUtils.recycleBitmap(bitmap)
        }
    }

}
