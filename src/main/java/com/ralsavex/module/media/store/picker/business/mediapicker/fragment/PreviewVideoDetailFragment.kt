/*
 * Previews one local video with an ExoPlayer that has no built-in controls, using overlays for
 * loading, error and play states. onCreateView builds the player and loads the file through
 * prepareMedia, which turns the content URI into a file path. The view then starts muted behind
 * the loading cover. The player listener switches overlays by playback state, and while playing,
 * scheduleProgressUpdate posts the progress task 500 ms later on a main-thread handler. applyMute
 * sets volume and icon, and touches audio focus only while playing. onPause pauses, onResume
 * re-prepares an ended video, and onDestroyView releases the player.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.fragment

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.media.store.base.VideoFile
import com.ralsavex.module.media.store.base.utils.MediaStoreAudioUtils
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterPreviewVideoBinding
import app.media.store.ContentUriUtils
import app.util3.AppUtils
import media.picker.click.listeners.PreviewVideoEmptyClickListener
import media.picker.click.listeners.PreviewVideoPlayClickListener
import media.picker.click.listeners.PreviewVideoProgressTask
import media.picker.click.listeners.PreviewVideoRetryClickListener
import media.picker.click.listeners.PreviewVideoToggleClickListener
import media.picker.click.listeners.VideoSeekBarListener
import java.io.File
import java.lang.reflect.Method
import java.util.Locale

/**
 * [PreviewVideoDetailFragment.kt]
 * 视频播放详情界面。
 */
@NBSInstrumented
class PreviewVideoDetailFragment(
    val videoFile: VideoFile? = null
) : Fragment() {

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Null outside the view lifecycle, so listener callbacks after onDestroyView skip all UI work.
     */
    var binding: MediaStoreAdapterPreviewVideoBinding? = null
    @JvmField
    var player: SimpleExoPlayer? = null
    /**
     * Bound to the main looper, so the progress task runs on the thread that owns the player and
     * the views.
     */
    val handler: Handler by lazy {
        Handler(
            Looper.getMainLooper()
        )
    }
    /**
     * Created once and reused, so removeCallbacks always matches the instance given to
     * postDelayed.
     */
    val progressRunnable: Runnable by lazy {
        PreviewVideoProgressTask(this@PreviewVideoDetailFragment)
    }

    val playerListener: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int
        ) {
            AppUtils.isAvailable()
            when (playbackState) {
                Player.STATE_ENDED -> {
                    // Playback finished: progress polling stops, and the labels show duration over
                    // duration, so the seek bar lands at the end; e.g. 65000 ms gives 01:05 /
                    // 01:05.
                    handler.removeCallbacks(progressRunnable)
                    binding?.let { binding ->
                        binding.loadingContainer.visibility = View.GONE
                        binding.errorContainer.visibility = View.GONE
                        binding.playIcon.visibility = View.VISIBLE
                    }
                    player?.let { player ->
                        updateProgressText(player.duration, player.duration)
                    }
                }

                Player.STATE_READY -> {
                    // 视频准备好了。
                    binding?.let { binding ->
                        binding.loadingContainer.visibility = View.GONE
                        binding.errorContainer.visibility = View.GONE
                        // READY also occurs while paused; progress polling is scheduled only when
                        // actually playing, otherwise the play icon is shown.
                        if (player?.isPlaying == true) {
                            binding.playIcon.visibility = View.GONE
                            scheduleProgressUpdate()
                        } else {
                            binding.playIcon.visibility = View.VISIBLE
                        }
                    }
                }

                Player.STATE_BUFFERING -> {
                    // Buffering shows the loading overlay until READY, ENDED or an error replaces
                    // it.
                    showCover()
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            AppUtils.isAvailable()

            // 有异常。
            binding?.let { binding ->
                binding.loadingContainer.visibility = View.GONE
                // The error container is shown with its retry listener, and the play icon is
                // hidden, so retry is the only action offered.
                binding.errorContainer.visibility = View.VISIBLE
                binding.playIcon.visibility = View.GONE
                binding.errorText.text = "视频加载失败，请重试！"
            }
        }
    }

    /**
     * 显示加载中。
     */
    fun showCover() {
        // Loading overlay on, error and play icon off.
        binding?.let { binding ->
            binding.loadingContainer.visibility = View.VISIBLE
            binding.errorContainer.visibility = View.GONE
            binding.playIcon.visibility = View.GONE
        }
    }

    /**
     * 进度刷新任务提交。
     */
    fun scheduleProgressUpdate() {
        // Removing first keeps at most one pending copy of the progress task in the queue.
        handler.removeCallbacks(progressRunnable)
        handler.postDelayed(
            progressRunnable,
            500L
        )
    }

    /**
     * 准备媒体。
     */
    fun prepareMedia() {
        // Returns silently if the player, the file or a resolvable path is missing; the player
        // then stays unprepared and the loading cover remains.
        val player = player ?: return
        val videoFile = videoFile ?: return
        val path = ContentUriUtils.getPathFromUri(
            requireContext().contentResolver,
            videoFile.uri
        ) ?: return
        // A file data source reads only local paths, which is why the content URI is converted to
        // a path first.
        val dataSourceFactory: DataSource.Factory = FileDataSource.Factory()
        val mediaSource: MediaSource = ProgressiveMediaSource
            .Factory(dataSourceFactory)
            .createMediaSource(Uri.fromFile(File(path)))
        // The media is prepared paused at position zero; the labels start from the VideoFile's
        // stored duration, not the player's.
        player.playWhenReady = false
        player.prepare(mediaSource)
        player.seekTo(0L)
        updateProgressText(
            0L,
            videoFile.duration
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        binding = MediaStoreAdapterPreviewVideoBinding
            .inflate(inflater, container, false)
            .apply {
                lifecycleOwner = viewLifecycleOwner
            }

        // loading 拦截点击。
        binding?.loadingContainer?.setOnClickListener(PreviewVideoEmptyClickListener.instance)
        binding?.errorContainer?.setOnClickListener(PreviewVideoRetryClickListener(this))
        binding?.muteButton?.setOnClickListener(PreviewVideoToggleClickListener(this))

        // 鸿蒙 3 以下版本关闭硬件加速。
        var isHarmonyOs = false
        // Reads the OS brand by reflection; any failure, including the class being absent, leaves
        // isHarmonyOs false.
        try {
            val c = Class.forName("com.huawei.system.BuildEx")
            val ohosVersionMethod = c.getMethod("getOsBrand")
            isHarmonyOs = "harmony".equals(ohosVersionMethod.invoke(c) as String, ignoreCase = true)
        } catch (e: Throwable) {
        }
        if (isHarmonyOs) {
            var version = ""
            try {
                val c = Class.forName("android.os.SystemProperties")
                val getMethod: Method =
                    c.getDeclaredMethod("get", String::class.java)
                // Reads a system property through the hidden SystemProperties.get; a failure or an
                // empty value leaves version as an empty string.
                val value = getMethod.invoke(c, "hw_sc.build.platform.version") as String?
                version = if (value == null || value.isEmpty()) "" else value
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            var majorVersion = 0
            try {
                // Takes the text before the first dot as the major version, e.g. "2.0.1" gives 2;
                // an empty string gives 0, and non-numeric text throws and is caught, keeping 0.
                majorVersion = version.split("\\.".toRegex()).toTypedArray()[0].let {
                    if (it.isNotEmpty()) {
                        it.toInt()
                    } else {
                        0
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // An unknown version counts as 0, so it also gets the software layer for the whole
            // root view.
            if (majorVersion < 3) {
                binding?.root?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
        binding?.let { binding ->
            binding.seekBar?.let { seekBar ->
                seekBar.setOnSeekBarChangeListener(VideoSeekBarListener(this))
            }
        }

        // 创建播放器。
        val player = SimpleExoPlayer.Builder(requireContext())
            .setTrackSelector(DefaultTrackSelector(requireContext()))
            .setLoadControl(DefaultLoadControl.Builder().createDefaultLoadControl())
            .build()
        // The listener is added before prepareMedia, so the state changes caused by prepare reach
        // the overlays.
        this.player = player
        player.addListener(playerListener)

        // 添加资源地址。
        prepareMedia()

        // 将播放器与视频控件绑定。
        binding?.let { binding ->
            binding.playerView.player = this.player
            // There are no built-in controls; play and pause go through the root click listener
            // built with this player and binding.
            binding.playerView.useController = false
            // FIT keeps the video's aspect ratio inside the view, leaving empty bands instead of
            // cropping.
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            binding.root.setOnClickListener(
                PreviewVideoPlayClickListener(
                    player,
                    this@PreviewVideoDetailFragment,
                    binding
                )
            )
        }

        // The loading cover stays up until the first READY, ENDED or error callback replaces it.
        showCover()
        // Runs with playWhenReady false, so only volume and icon change here; no audio focus is
        // requested.
        applyMute(true)

        val view = this.binding?.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Binding is cleared first, so any listener callback that still arrives only finds a null
        // binding.
        binding = null
        player?.let { player ->
            player.removeListener(playerListener)
            player.release()
        }
        // Cleared after release, so later applyMute and prepareMedia calls return early.
        player = null
    }

    override fun onPause() {
        super.onPause()
        player?.let { player ->
            if (player.isPlaying) {
                player.playWhenReady = false
            }
        }
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        player?.let { player ->
            if (player.playbackState == Player.STATE_ENDED) {
                // Rewinds an ended video to the start, paused, so returning shows it ready to play
                // again.
                prepareMedia()
            }
        }
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    /**
     * 应用静音设置。
     */
    fun applyMute(mute: Boolean) {
        // With no player, even the muted flag is left unchanged.
        val player = player ?: return
        muted = mute
        // Audio focus changes only while playing; when paused, only volume and icon are updated.
        // Focus errors are logged, not thrown.
        if (player.isPlaying) {
            if (mute) {
                val context = requireContext()
                try {
                    val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        manager.abandonAudioFocusRequest(MediaStoreAudioUtils.createAudioFocusRequest())
                    } else {
                        manager.abandonAudioFocus(MediaStoreAudioUtils.getAudioFocusChangeListener())
                    }
                } catch (e: Throwable) {
                    AppUtils.logError("[MediaStoreAudioUtils] -> releaseAudioFocus err", e)
                }
            } else {
                val context = requireContext()
                try {
                    val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // API 26 and up uses the request object from MediaStoreAudioUtils; older
                        // versions ask for transient focus on the music stream with its listener.
                        manager.requestAudioFocus(MediaStoreAudioUtils.createAudioFocusRequest())
                    } else {
                        manager.requestAudioFocus(
                            MediaStoreAudioUtils.getAudioFocusChangeListener(),
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                        )
                    }
                } catch (e: Throwable) {
                    AppUtils.logError("[MediaStoreAudioUtils] -> requestAudioFocus err", e)
                }
            }
        }
        if (mute) {
            // Changes the player's own volume, not the device stream volume.
            player.volume = 0f
            binding?.muteButton?.setImageResource(R.drawable.media_store_video_mute_on)
        } else {
            player.volume = 1f
            binding?.muteButton?.setImageResource(R.drawable.media_store_video_mute_off)
        }
    }

    @JvmField
    var muted = true

    /**
     * 更新时间显示。
     */
    fun updateProgressText(
        currentPosition: Long,
        duration: Long
    ) {
        binding?.let { binding ->
            if (currentPosition >= 0L) {
                binding.currentTimeText.text = String.format(
                    Locale.CHINESE,
                    "%02d:%02d",
                    (currentPosition / 1000L + if (currentPosition % 1000L >= 500L) 1L else 0L).let {
                        val miu = it / 60L
                        miu
                    },
                    (currentPosition / 1000L + if (currentPosition % 1000L >= 500L) 1L else 0L).let {
                        val miu = it / 60L
                        val seconds = it - miu * 60L
                        seconds
                    }
                )
                // Progress is the position as a percentage of duration, e.g. 30000 of 120000 gives
                // 25.
                binding.seekBar.progress = (currentPosition * 100f / duration).toInt()
            }
            // The total label is checked separately, so it updates even when the position is
            // negative.
            if (duration >= 0L) {
                binding.totalTimeText.text = String.format(
                    Locale.CHINESE,
                    "%02d:%02d",
                    (duration / 1000L + if (duration % 1000L >= 500L) 1L else 0L).let {
                        val miu = it / 60L
                        miu
                    },
                    (duration / 1000L + if (duration % 1000L >= 500L) 1L else 0L).let {
                        val miu = it / 60L
                        val seconds = it - miu * 60L
                        seconds
                    }
                )
            }
        }
    }

    @NBSInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // The tracking helper is called after super, so it sees the new hidden state.
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    @NBSInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tracking hook runs after the superclass has handled the created view.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @NBSInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The tracking hook receives the same visibility flag passed to super.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
