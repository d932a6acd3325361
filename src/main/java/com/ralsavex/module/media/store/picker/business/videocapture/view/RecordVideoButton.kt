package com.ralsavex.module.media.store.picker.business.videocapture.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import capture.state.CaptureStatusChecker

/**
 * The record button: a tap while idle (state 1) asks the listener to record, a tap while recording
 * (state 0) asks it to pause; the owner sets the state that follows.
 */
class RecordVideoButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var state = 1

    private var listener: CaptureStatusChecker? = null

    init {
        setOnClickListener {
            val checker = listener ?: return@setOnClickListener
            if (state == 1) checker.isRecording() else checker.isPaused()
        }
    }

    fun setOnRecordVideoListener(listener: CaptureStatusChecker) {
        this.listener = listener
    }

    fun setState(state: Int) {
        this.state = state
        isSelected = state == 0
    }
}
