/*
 * Loads Lottie image assets over the network through the Fresco pipeline instead of from local
 * files, and reports once to the listener when they have all settled. Each asset's name keys a
 * load state in the map. fetchBitmap starts a fetch and returns null at once. The subscriber's
 * callbacks move to the main thread, where they update that state, attach the bitmap to the asset
 * and check whether every expected asset has finished. The listener hears loadComplete when all
 * succeeded, otherwise onStart.
 */
package com.ralsavex.uilib.lottie

import android.graphics.Bitmap
import android.net.Uri
import app.base.device.Registry
import app.loadstate.LoadListener
import app.loadstate.LoadState
import app.util3.AppUtils
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LottieRemoteImageAssetDelegate(
    val listener: LoadListener?,
    val maxSize: Int
) : ImageAssetDelegate {
    private val assetStates = ConcurrentHashMap<String, LoadState>()
    /**
     * Set on the main thread so that the listener is called at most once per delegate, even though
     * several callbacks can each see every asset ready.
     */
    private var callbackSent = false

    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        var state = assetStates[asset.fileName]
        // An asset gets at most two fetches: the first call makes retryCount 1, a failure allows a
        // second call that makes it 2, and later calls return without fetching.
        if (state != null && (state.success || state.retryCount >= 2 || state.loading)) {
            return null
        }
        if (state == null) {
            state = LoadState(false, 0, true)
            assetStates[asset.fileName] = state
        }
        state.loading = true
        state.retryCount++

        val imageUrl = AppUtils.buildResizedImageUrl(asset.fileName, 0)
        val uri = if (imageUrl.isNullOrEmpty()) null else Uri.parse(imageUrl)

        val request = uri?.let { ImageRequestBuilder.newBuilderWithSource(it) }
            ?.disableMemoryCache()
            ?.build()

        // With CallerThreadExecutor the callbacks run on whatever pipeline thread delivers the
        // result, hence the hops to the main thread below.
        Fresco
            .getImagePipeline()
            .fetchDecodedImage(request, Registry.contextProvider.context)
            .subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    if (bitmap != null && !bitmap.isRecycled) {
                        // The pipeline's bitmap is only guaranteed valid inside this callback, so
                        // the asset keeps a bitmap made from it.
                        val cached = Bitmap.createBitmap(bitmap)
                        GlobalScope.launch(Dispatchers.Main) {
                            assetStates[asset.fileName]?.success = true
                            assetStates[asset.fileName]?.loading = false
                            asset.bitmap = cached
                            if (allAssetsReady(this@LottieRemoteImageAssetDelegate)) {
                                if (!callbackSent) {
                                    callbackSent = true
                                    // For example, if one of three assets failed twice, the
                                    // listener gets onStart rather than loadComplete.
                                    if (assetStates.values.all { it.success }) {
                                        listener?.loadComplete()
                                    } else {
                                        listener?.onStart()
                                    }
                                }
                            }
                        }
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            assetStates[asset.fileName]?.success = false
                            assetStates[asset.fileName]?.loading = false
                            if (allAssetsReady(this@LottieRemoteImageAssetDelegate)) {
                                if (!callbackSent) {
                                    callbackSent = true
                                    listener?.onStart()
                                }
                            }
                        }
                    }
                }

                // A failure only counts as settled in allAssetsReady once this was the asset's
                // second attempt.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    GlobalScope.launch(Dispatchers.Main) {
                        assetStates[asset.fileName]?.success = false
                        assetStates[asset.fileName]?.loading = false
                        if (allAssetsReady(this@LottieRemoteImageAssetDelegate)) {
                            if (!callbackSent) {
                                callbackSent = true
                                listener?.onStart()
                            }
                        }
                    }
                }
            }, CallerThreadExecutor.getInstance())
        // Lottie gets no bitmap from this call; the bitmap arrives later, when the success
        // callback sets asset.bitmap.
        return null
    }

    companion object {
        // All expected assets are tracked and none is still loading or left to retry
        private fun allAssetsReady(delegate: LottieRemoteImageAssetDelegate): Boolean {
            // Assets not yet requested are missing from the map, so with maxSize 3 and two entries
            // this returns false.
            if (delegate.assetStates.size != delegate.maxSize) return false
            return delegate.assetStates.values.all {
                !it.loading && (it.success || it.retryCount >= 2)
            }
        }
    }
}
