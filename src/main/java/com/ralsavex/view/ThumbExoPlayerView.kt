/*
 * Extends the player view to save JPEG thumbnails from its TextureView at queued playback times.
 * Each captureThumbnail call compares the player position with the head of mThumbnailMillSecList.
 * Once the position has passed that time, it pauses playback, writes the current frame to a cache
 * file and reports the path and index through thumbnailCallback. It then resumes playback and
 * posts a ThumbnailRefreshTask 30 ms later. onFinishInflate must run before any capture, because
 * it sets mTextureView.
 */
package com.ralsavex.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.TextureView
import app.ui.thumbnail.ThumbnailRefreshTask
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ThumbExoPlayerView : PlayerView {
    var videoUrl: String? = null

    private lateinit var mTextureView: TextureView
    private var player: SimpleExoPlayer? = null
    /**
     * Pending capture times in milliseconds, consumed from the front; only the head is checked, so
     * a smaller time queued behind a larger one waits until the larger is passed.
     */
    @JvmField
    internal val mThumbnailMillSecList = ArrayList<Long>()

    /**
     * Names the cache file and is passed to the callback; it grows by one per saved bitmap, giving
     * thumbnail_0, thumbnail_1 and so on.
     */
    private var thumbnailIndex = 0


    override fun onFinishInflate() {
        super.onFinishInflate()

        // The cast throws ClassCastException unless the layout's video surface is a TextureView,
        // and captureThumbnail cannot read frames until this has run.
        mTextureView = videoSurfaceView as TextureView
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    class PlayerStateListener : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    }

    var playerListener: Player.EventListener = PlayerStateListener()

    /**
     * Receives the written path, or null when the write failed; the Boolean it returns is ignored
     * here.
     */
    var thumbnailCallback: ((filepath: String?, index: Int) -> Boolean)? = null

    companion object {
        @JvmStatic
        fun captureThumbnail(playerView: ThumbExoPlayerView) {
            // An empty queue returns without resuming playback or posting another task.
            if (playerView.mThumbnailMillSecList.size == 0) {
                return
            }
            val thumbnailMillSec = playerView.mThumbnailMillSecList[0]
            var path: String? = null
            // With a target of 1000 and a position of 1033 a frame is captured; at 990 only
            // playback resumes and the task is reposted. The !! throws if no player is attached.
            if ((playerView as PlayerView).player!!.currentPosition > thumbnailMillSec) {
                (playerView as PlayerView).player?.playWhenReady = false
                val bm = playerView.mTextureView.bitmap
                if (bm != null) {
                    // Uses the internal cache when externalCacheDir is null, and overwrites any
                    // older file with the same index.
                    path = File(playerView.context.externalCacheDir ?: playerView.context.cacheDir, "thumbnail_" + playerView.thumbnailIndex).absolutePath
                    var file: FileOutputStream? = null
                    try {
                        file = FileOutputStream(path)
                        bm.compress(Bitmap.CompressFormat.JPEG, 50, file)
                        file.close()
                    } catch (e: IOException) {
                        // write failures are reported as a null path; the stream is closed below
                        path = null
                    } finally {
                        try {
                            file?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // The post-increment hands the callback the current index. The head is removed
                    // only when a bitmap was obtained, so a null bitmap retries the same time.
                    playerView.thumbnailCallback?.invoke(path, playerView.thumbnailIndex++)
                    playerView.mThumbnailMillSecList.removeAt(0)
                }
            }
            (playerView as PlayerView).player?.playWhenReady = true
            playerView.postDelayed(ThumbnailRefreshTask(playerView), 30L)
        }
    }

}
