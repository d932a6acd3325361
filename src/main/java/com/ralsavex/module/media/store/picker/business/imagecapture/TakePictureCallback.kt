/*
 * Handles the result of one photo capture written to outputFile. An error only clears the
 * fragment's busy state. A saved photo becomes an ImageFile, and its uri is added to
 * InternalCacheMgr.captureImages. Then, on the main thread, the busy state is cleared and the file
 * is handed on: to selectMediaFile when the picker has preset files, otherwise to
 * mediaListController.removeMedia.
 */
package com.ralsavex.module.media.store.picker.business.imagecapture

import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.camera.capture.ImageCaptureCallback
import com.ralsavex.module.media.store.base.ImageFile
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TakePictureCallback(
    private val fragment: ImageCaptureFragment,
    private val outputFile: File,
) : ImageCaptureCallback {
    override fun onError(exc: ImageCaptureException) {
        fragment.setOnBusy(false)
    }

    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
        // savedUri can be null, in which case the output file's own uri is used.
        val uri = output.savedUri ?: Uri.fromFile(outputFile)
        val result = ImageFile(
            mimeType = "image/jpeg",
            uri = uri,
            sizeInBytes = outputFile.length(),
            createTime = System.currentTimeMillis(),
            fromCamera = true
        )
        InternalCacheMgr.captureImages.add(result.uri)
        // Runs on the main dispatcher because it sets a LiveData value and touches the fragment.
        // Using the view lifecycle scope means the work is cancelled once the view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            fragment.setOnBusy(false)
            val mediaPickerViewModel =
                ViewModelProvider(fragment.requireActivity()).get(MediaPickerViewModel::class.java)
            if (mediaPickerViewModel.hasPresetFiles()) {
                mediaPickerViewModel.selectMediaFile.value = result
            } else {
                fragment.mediaListController?.removeMedia(result)
            }
        }
    }
}
