/*
 * Shows one picker image full-screen in a zoomable subsampling view, taking its MediaFile from the
 * fragment arguments in onCreate. onCreateView builds the binding and sets up the decoders, so
 * loading can only happen after it. onResume calls loadImage each time the page becomes active.
 * loadImage resolves the file to a URI and ties the view's LoadTask to that URI. It then decodes a
 * local URI directly, or downloads a remote one into a cache file with listeners attached. The
 * imageUri field remembers the last URI handled so that repeat resumes skip the work, and
 * reloadImage clears it to force a new attempt.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.CompatDecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageRegionDecoder
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentPreviewImageBinding
import com.ralsavex.module.subsamplingscaleimageview.ZZSubsamplingScaleImageView
import com.ralsavex.module.subsamplingscaleimageview.download.ImageDownloadManager
import media.picker.adapter.listener.ImageDownloadListener
import media.picker.adapter.listener.ImageReloadClickListener
import media.picker.adapter.listener.PreviewImageEventListener

class PreviewImageDetailFragment : Fragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Read from the "media_file" argument; if it is null, loadImage has nothing to show.
     */
    var mediaFile: MediaFile? = null
    /**
     * Last URI handed to loading; loadImage compares against it to skip a repeat load.
     */
    var imageUri: Uri? = null
    var binding: MediaStoreFragmentPreviewImageBinding? = null
    /**
     * True only between onResume and onPause.
     */
    var resumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The getParcelable overload that takes a Class exists from API 33; older releases use the
        // reified form.
        mediaFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("media_file", MediaFile::class.java)
        } else {
            arguments?.getParcelable<MediaFile>("media_file")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MediaStoreFragmentPreviewImageBinding.inflate(inflater, container, false)

        binding?.previewImage?.apply {
            // Both full and tiled decoding use ARGB_8888, which takes 4 bytes per pixel.
            setBitmapDecoderFactory(CompatDecoderFactory(SkiaImageDecoder::class.java, Bitmap.Config.ARGB_8888))
            setRegionDecoderFactory(CompatDecoderFactory(SkiaImageRegionDecoder::class.java, Bitmap.Config.ARGB_8888))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Rotates the image by its EXIF orientation tag.
            setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
        }
        // binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Runs on every resume; the imageUri check in loadImage stops a revisited page from
        // loading the same image again.
        loadImage()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /** Loads the current image again (after a failed download was tapped). */
    fun reloadImage() {
        // If this were not cleared, loadImage would stop at the same-URI check and never restart
        // the download.
        imageUri = null
        loadImage()
    }

    fun loadImage() {
        // Before onCreateView, binding is null and nothing loads.
        binding?.let {
            val imageView = it.previewImage
            // Both elvis returns exit loadImage itself, not only this lambda, when the file or its
            // URI is missing.
            val imageUri = InternalCacheMgr.resolveUri(mediaFile ?: return) ?: return
            val imageUriString = imageUri.toString()
            // Replace the view's load task when it belongs to another image
            var loadTask = imageView.imageLoadTask
            // The view may still carry the task of an earlier image; recycle clears its current
            // image before the new task is installed.
            if (!loadTask.isSameId(imageUriString)) {
                imageView.recycle()
                loadTask = ZZSubsamplingScaleImageView.LoadTask(imageUriString)
                imageView.imageLoadTask = loadTask
            }
            // The task swap above runs first, so even a skipped load leaves the view's task
            // matching this URI.
            if (this.imageUri == imageUri) {
                return
            }
            this.imageUri = imageUri
            // startsWith("http") matches both http and https schemes.
            if (imageUri.scheme?.startsWith("http") == true) {
                binding?.progressWheel?.visibility = View.VISIBLE

                // Remote image: download into the cache file before decoding
                val downloadManager = ImageDownloadManager
                val file = downloadManager.cacheManager.getCacheFile(imageUriString)
                // The task records the cache path that the download writes to.
                loadTask.setImageFilePath(file.absolutePath)

                val downloadListener =
                    ImageDownloadListener(imageView, imageUriString, this, file)
                loadTask.imageDownloadListener = downloadListener
                downloadManager.download(imageUriString, downloadListener)
                imageView.setOnImageEventListener(PreviewImageEventListener(this, imageView))
                imageView.setOnClickListener(
                    ImageReloadClickListener(
                        imageView,
                        imageUriString,
                        this
                    )
                )
            } else {
                binding?.progressWheel?.visibility = View.GONE
                // Local URIs are decoded straight from the URI, with the progress wheel hidden.
                imageView.setImage(ImageSource.uri(imageUri))
                // For local images the stored path is the URI string itself, not a file path.
                loadTask.setImageFilePath(imageUriString)
            }
        }
    }
}
