/*
 * Draws a recording progress bar: finished segments, the live currentSegment, a marker at
 * minDuration while the total is shorter, and a white cursor at the end. Widths scale against
 * maxDuration, and each CaptureTiming's startTime is summed as a length along the bar. While idle,
 * blinkRunnable reposts itself every 500 ms to flash the cursor; setProgress stops that loop, and
 * attach and detach restart or cancel it.
 */
package com.ralsavex.module.media.store.picker.business.videocapture.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import com.ralsavex.module.media.store.picker.R
import capture.state.CaptureTiming

class RecordProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var blinkOn = false
    var recording = false
    var maxDuration = 0
    var minDuration = 0
    var baseProgress = 0L

    var segments = arrayListOf<CaptureTiming>()

    var currentSegment = CaptureTiming()

    var bgColor = resources.getColor(R.color.media_store_record_progress_bg)
    var progressColor = resources.getColor(R.color.media_store_record_progress)
    var pendingColor = resources.getColor(R.color.media_store_record_progress_pending)
    var whiteColor = resources.getColor(R.color.media_store_white)

    var progressPaint: Paint? = null
    var pendingPaint: Paint? = null
    var whitePaint: Paint? = null

    var pendingSegment = false

    init {
        progressPaint = Paint().apply {
            isAntiAlias = true
            color = progressColor
        }
        pendingPaint = Paint().apply {
            isAntiAlias = true
            color = pendingColor
        }
        whitePaint = Paint().apply {
            isAntiAlias = true
            color = whiteColor
        }
        pendingSegment = false
    }

    private val gapWidth: Float = context.resources.displayMetrics.density * 1
    private val cursorWidth: Float = context.resources.displayMetrics.density * 2

    var blinkHandler: Handler? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawColor(bgColor)

        var segmentTime = 0
        var left = 0f
        segments.forEach {
            // right is the cumulative end, e.g. maxDuration 15000, width 300 and lengths 3000 then
            // 6000 give right 60, then 180.
            val right = (segmentTime + it.startTime) / maxDuration.toFloat() * width
            when (it.count) {
                1 -> canvas.drawRect(left, 0f, right, height.toFloat(), progressPaint!!)
                2 -> canvas.drawRect(left, 0f, right, height.toFloat(), pendingPaint!!)
                // Count 3 starts gapWidth (1dp) further left, painting white over the end of the
                // previous segment.
                3 -> canvas.drawRect(left - gapWidth, 0f, right, height.toFloat(), whitePaint!!)
            }
            left = right
            segmentTime += it.startTime.toInt()
        }

        if (currentSegment.startTime != 0L) {
            val right = left + currentSegment.startTime / maxDuration.toFloat() * width
            canvas.drawRect(left, 0f, right, height.toFloat(), progressPaint!!)
            left = right
        }

        // 未达到最短时长时标出最短时长的位置
        if (segmentTime + currentSegment.startTime < minDuration) {
            // With minDuration 3000, maxDuration 15000 and width 300 the marker spans x 60 to 60
            // plus cursorWidth.
            val x = width * (minDuration / maxDuration.toFloat())
            val right = minDuration / maxDuration.toFloat() * width + cursorWidth
            canvas.drawRect(x, 0f, right, height.toFloat(), whitePaint!!)
        }

        // The cursor stays solid while recording and otherwise follows the blink toggle.
        if (blinkOn || recording) {
            canvas.drawRect(left, 0f, left + cursorWidth, height.toFloat(), whitePaint!!)
        }
    }

    val blinkRunnable = object : Runnable {
        override fun run() {
            blinkOn = !blinkOn
            blinkHandler?.postDelayed(this, 500)
            invalidate()
        }
    }

    /**
     * Must stay below blinkRunnable, since Kotlin runs initializers in declaration order and the
     * runnable would not yet be assigned.
     */
    init {
        blinkHandler = Handler()
        blinkHandler!!.postDelayed(blinkRunnable, 500)
    }

    fun setProgress(progress: Long) {
        recording = true
        // Clearing every callback ends the blink loop; onAttachedToWindow restarts it only while
        // recording is false.
        blinkHandler?.removeCallbacksAndMessages(null)
        if (pendingSegment) {
            // Only the first segment with count 2 is promoted, and pendingSegment is cleared only
            // if one is found.
            segments.find { it.count == 2 }?.let {
                it.count = 1
                pendingSegment = false
            }
        }
        currentSegment.count = 1
        // The live length is measured from baseProgress, e.g. progress 10500 with base 9000 gives
        // 1500.
        currentSegment.startTime = progress - baseProgress
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!recording) {
            // Removing first keeps a repeated attach from running two blink loops.
            blinkHandler?.removeCallbacks(blinkRunnable)
            blinkHandler?.postDelayed(blinkRunnable, 500)
        }
    }

    override fun onDetachedFromWindow() {
        blinkHandler?.removeCallbacks(blinkRunnable)
        super.onDetachedFromWindow()
    }

}
