/*
 * Shows a full-screen preview of the one video passed in the launching intent, inside a
 * ViewPager2. onCreate reads the picker launch id and the "currentVideo" extra, inflates the
 * data-binding layout and hands the activity itself to the close and submit click listeners. The
 * pager's page callback keeps currentVideo pointed at the page on screen, so the public fields
 * always reflect the shown video. The lifecycle and input overrides only wrap their super calls in
 * NBS instrumentation begin/end calls.
 */
package com.ralsavex.module.media.store.picker.business

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.media.store.base.VideoFile
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.mediapicker.adapter.PreviewVideoAdapter
import com.ralsavex.module.media.store.picker.common.BasePortraitActivity
import com.ralsavex.module.media.store.picker.databinding.MediaStoreActivityPreviewVideoBinding
import app.base.device.StatusBarUtil
import app.media.store.picker.click.PreviewVideoCloseClickListener
import app.media.store.picker.click.PreviewVideoSubmitClickListener

/**
 * 视频预览
 */
@NBSInstrumented
public class PreviewVideoActivity : BasePortraitActivity() {

    /**
     * Exposed as a plain Java field, and stays 0 until onCreate reads it from the intent.
     */
    @JvmField
    public var pickerId: Long = 0

    /**
     * Assigned in onCreate by setContentView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var viewDataBinding: MediaStoreActivityPreviewVideoBinding

    /**
     * Null when the intent has no "currentVideo" extra. In that case the pager is never filled.
     */
    @JvmField
    public var currentVideo: VideoFile? = null

    private val previewAdapter by lazy { PreviewVideoAdapter(this) }

    /**
     * The adapter is given this same list reference, so pager positions index straight into it.
     * The shown code adds at most one video.
     */
    private val allVideos by lazy {
        ArrayList<VideoFile>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin call comes before super.onCreate and the end call comes last, so the measured
        // span covers the whole setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState)
        pickerId = MediaPicker.getLaunchUniqueId(intent)
        StatusBarUtil().setTransparentStatusBar(window)
        currentVideo = intent?.extras?.getParcelable("currentVideo")
        viewDataBinding =
            DataBindingUtil.setContentView(this, R.layout.media_store_activity_preview_video)
        viewDataBinding.lifecycleOwner = this
        // The status bar was made transparent just above, so the root is pushed down by its height
        // to keep content out from under it.
        viewDataBinding.root.setPadding(0, StatusBarUtil().statusBarHeight, 0, 0)
        viewDataBinding.closeIcon.setOnClickListener(PreviewVideoCloseClickListener(this))
        viewDataBinding.submitText.setOnClickListener(PreviewVideoSubmitClickListener(this))
        viewDataBinding.previewPager.apply {
            adapter = previewAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The position is valid here because the adapter's videoFiles is this very
                    // list.
                    currentVideo = allVideos[position]
                }
            })
        }
        // Runs only when the extra was present. A missing extra leaves an empty pager.
        currentVideo?.let {
            allVideos.add(it)
            previewAdapter.videoFiles = allVideos
            previewAdapter.notifyDataSetChanged()
            currentVideo?.let {
                // The list has just received this single item, so the index is 0. The guard still
                // keeps an out-of-range value away from setCurrentItem.
                val index = allVideos.indexOf(it)
                if (index >= 0) {
                    // Passing false jumps to the page without a smooth-scroll animation.
                    viewDataBinding.previewPager.setCurrentItem(index, false)
                }
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    public companion object {
        public const val defaultIndex: Int = 0
    }
}
