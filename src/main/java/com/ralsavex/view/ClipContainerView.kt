/*
 * Implements a video-trim strip: a horizontal RecyclerView of thumbnail frames, two draggable edge
 * bars that bound the kept range, and a draggable play-progress bar. The touch listeners move the
 * bars through translationX and write leftOffset or rightEdge back into the container.
 * notifyRangeChanged and notifyPlayProgress turn those pixel positions into positions scaled by
 * configDuration and report them through ClipRangeCallback. setProgress does the reverse, mapping
 * a playback position to a bar pixel. Child views are bound in onFinishInflate, and
 * updateFrameBounds only runs on the first window focus, so conversions before that use the
 * default clipWidth.
 */
package com.ralsavex.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.ralsavex.video_clip.R

import app.util3.AppUtils
import app.clip.entrance.VideoClipConfig

import java.io.FileInputStream

class ClipContainerView : FrameLayout {
    private var defaultFrameCount = 10
    var videoLength = 0

    /**
     * Pixels between the inner edges of the two frame bars once updateFrameBounds has run; until
     * then the default 900 is used. Every pixel-to-time conversion divides by it.
     */
    private var clipWidth = 900 // 内容移动区域大小 ()px

    /**
     * Pixel x where the selectable track starts while the left bar is at rest, so subtracting it
     * makes an unmoved left bar map to position 0.
     */
    private val frameFixLeftX: Int
        get() = leftFrameBar.width

    /**
     * Inner (right-hand) edge of the left bar in container coordinates; it is the lower clamp for
     * the progress bar.
     */
    private val cutLeftX: Float
        get() = leftOffset + leftFrameBar.width

    /**
     * Left edge of the right bar; it is the upper clamp for the progress bar.
     */
    private val cutRightX: Float
        get() = rightEdge

    /**
     * Absolute floor for the progress bar's translationX, applied after the cut clamps;
     * initFromResources replaces it with the recycler's left padding.
     */
    private var minTranslationX = 120
    private val leftTouchListener: LeftFrameTouchListener = LeftFrameTouchListener(this)
    private val rightTouchListener: RightFrameTouchListener = RightFrameTouchListener(this)
    private val playTouchListener: PlayProgressTouchListener = PlayProgressTouchListener(this)

    companion object {
        @JvmField
        val ZERO = 0
    }

    private lateinit var leftFrameBar: View //左边
    private lateinit var rightFrameBar: // 右边
            View
    private lateinit var playProgressBar: View // 播放进度条
    private lateinit var leftFrameImage: View // 左边的帧缩略图
    private lateinit var rightFrameImage: // 右边的帧缩略图
            View
    lateinit var recyclerView: RecyclerView // 显示帧缩略图
    lateinit var shadowPaint: Paint // 非播放区域背景
    lateinit var whitePaint: Paint // 选中区域上下的白边
    lateinit var adapter: MyAdapter
    /**
     * Written by LeftFrameTouchListener as the bar's layout left plus its translationX.
     */
    var leftOffset = 0.0f // 左侧剪切的距离
    /**
     * Stays 0 until updateFrameBounds sets it to the resting right-bar position, and
     * onWindowFocusChanged uses that 0 to detect the first measurement.
     */
    var rightEdge = 0.0f //右侧剪切的距离
    private var progressBarWidth = 6
    private var minClipWidth = 120.0f
    /**
     * Read once at construction, while the maxDuration branch checks in this class re-read the
     * config on each call.
     */
    private var configDuration = VideoClipConfig.getVideoClipConfig().maxDuration
    var mList = mutableListOf<String>()
    var mCallback: ClipRangeCallback? = null
    /**
     * Results of the last notifyRangeChanged; setProgress uses startPosition as the origin when
     * the video is longer than maxDuration.
     */
    var startPosition = 0.0f
    var endPosition = 0.0f
    private var frameBarHeight = 0
    private var frameItemWidth = 0
    private var frameItemCount = 0
    private var progressX: Int = 0

    constructor(context: Context) : super(context) {
        initFromResources(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initFromResources(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initFromResources(context)
    }

    /**
     * Keeps the progress bar between the cuts. Example with cutLeftX 50, cutRightX 800, bar width
     * 6: 810 becomes 794, so the bar's right side touches the cut; 30 becomes 50. The
     * minTranslationX floor is applied last, so it wins over cutLeftX when it is larger.
     */
    fun clampTranslation(target: View, translationX: Float) {
        var x = translationX
        if (x + progressBarWidth > cutRightX) {
            x = cutRightX - progressBarWidth
        }
        if (x < cutLeftX) {
            x = cutLeftX
        }
        target.translationX = if (x < minTranslationX) minTranslationX.toFloat() else x
    }

    @SuppressLint("ResourceType")
    private fun initFromResources(context: Context) {
        setWillNotDraw(false)
        shadowPaint = Paint()
        shadowPaint.color = context.resources.getColor(R.color.clip_shadow_color)
        shadowPaint.style = Paint.Style.FILL


        whitePaint = Paint()
        whitePaint.color = context.resources.getColor(R.color.white)
        whitePaint.style = Paint.Style.FILL

        shadowPaint = Paint()
        shadowPaint.color = context.resources.getColor(R.color.clip_shadow_color)
        shadowPaint.style = Paint.Style.FILL

        // Smallest gap in pixels the edge-bar listeners must leave between the two bars.
        minClipWidth = context.resources.getDimensionPixelSize(R.dimen.video_clip_min_length).toFloat()
        val pbWidthIds = R.dimen.video_clip_progressbar_width
        val leftMargin = context.resources.getDimensionPixelSize(pbWidthIds)
        val paddingStartIds = R.dimen.clip_recyclerview_paddingleft
        val paddingLeft = context.resources.getDimensionPixelSize(paddingStartIds)
        frameBarHeight = context.resources.getDimensionPixelSize(R.dimen.clip_frame_bar_height)
        frameItemWidth = context.resources.getDimensionPixelSize(R.dimen.clip_frame_item_width)
        val outerWidth =
            context.resources.getDimensionPixelSize(R.dimen.clip_frame_bar_width_outer)
        val leftWidth = context.resources
            .getDimensionPixelSize(R.dimen.clip_frame_bar_width)
        val rightWidth = context.resources
            .getDimensionPixelSize(R.dimen.clip_frame_bar_width)
        progressBarWidth = context.resources
            .getDimensionPixelSize(R.dimen.clip_frame_progressbar_width)
        minTranslationX = context.resources.getDimensionPixelSize(paddingStartIds)

    }

    /**
     * Draws after the children so the white strips sit on top of the thumbnails.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        //--上下绘制白色区域
        val offsetX = AppUtils.dpToPxWithContext(context, 10f)
        val frameLeftImage =
            findViewById<View>(R.id.frame_left_iv) as ImageView
        val width = frameLeftImage.width
        val left = offsetX + width
        // Same value as cutLeftX. Subtracting `left` (10dp plus the thumbnail image width) and
        // adding it on the right widens each strip beyond the cut edges by that amount.
        val currentLeftEdge = leftOffset + leftFrameBar.width
        val currentRightEdge = (rightEdge + left).toInt()
        var rect = Rect(
            (currentLeftEdge - left).toInt(),
            0,
            currentRightEdge,
            frameBarHeight
        )
        // Top strip, frameBarHeight tall; the second rect mirrors it against the bottom edge of
        // the view.
        canvas.drawRect(rect, whitePaint)
        rect = Rect(
            (leftOffset + leftFrameBar.width - left).toInt(), height
                    - frameBarHeight, (rightEdge + left).toInt(), height
        )
        canvas.drawRect(rect, whitePaint)
    }


    /**
     * Needs a measured width, hence the call from onWindowFocusChanged. Example: width 1000 and
     * both bars 50 wide give rightEdge 950 and clipWidth 900.
     */
    private fun updateFrameBounds() {
        //左右帧的位置
        rightEdge = (width - rightFrameBar.width).toFloat()
        progressX = (leftOffset + leftFrameBar.width).toInt()
        //当前的头尾的container的控制条之间的距离，这个条距离内的才能进行操作
        var clipWidthRes = resources.getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft)
        // The padding value read on the previous line is overwritten here, so clipWidth depends
        // only on the view and bar widths.
        clipWidthRes = width - leftFrameBar.width //这里是只去掉左边的bar
        clipWidth =
            clipWidthRes - rightFrameBar.width  //去掉左边和右边的bar宽度
    }

    /**
     * Called on every edge-bar move, release and recycler scroll; it re-clamps the progress bar
     * first so it cannot sit outside the new cuts.
     */
    fun notifyRangeChanged(isFromUser: Boolean) {
        // 更新playProgressBar位置
        clampTranslation(playProgressBar, playProgressBar.translationX)

        //（1.0f * cutLeftX  /  clipWidth * configDuration  ）这部分算出的是前面部分的比重，然后乘以 configDuration 是在这个区域的位置
        startPosition = (cutLeftX - frameFixLeftX) * 1.0f / clipWidth * configDuration
        endPosition = (cutRightX - frameFixLeftX) * 1.0f / clipWidth * configDuration
        //超过配置的时长就要做特殊的处理
        if (videoLength.toFloat() <= VideoClipConfig.getVideoClipConfig().maxDuration) {
            this.mCallback?.onRangeChanged(
                startPosition.toLong(),
                endPosition.toLong(),
                isFromUser
            )
            invalidate()
            return
        }
        // For longer videos, the third scroll value plus frameFixLeftX is divided by
        // frameItemCount and scaled by videoLength. The result is added to both ends, so the
        // window shifts along the video without changing its length.
        val offsets = AppUtils.getScrollOffsets(recyclerView)
        val offsetX = offsets.first
        val offsetY = offsets.second
        val userOffsetX = offsets.third
        val totalOffsetX = frameFixLeftX + userOffsetX
        val marginAddVideo =
            (1.0f * totalOffsetX / frameItemCount) * videoLength //这一部分是当视频时间过长，拖动条移动多个单位的时间，然后基于播放的时间定位到新增的时间段里面
        startPosition += marginAddVideo
        endPosition += marginAddVideo
        this.mCallback?.onRangeChanged(startPosition.toLong(), endPosition.toLong(), isFromUser)
        invalidate()
    }

    /**
     * Uses the same mapping as notifyRangeChanged, applied to the progress bar's translationX,
     * including the scroll-based shift for long videos.
     */
    fun notifyPlayProgress(isFromUser: Boolean) {
        var curProgressX = playProgressBar.translationX
        var currentProgress =
            (curProgressX - frameFixLeftX) * 1.0f / clipWidth * configDuration
        if (videoLength.toFloat() > VideoClipConfig.getVideoClipConfig().maxDuration) {
            val offsets: Triple<Int, Int, Int> = AppUtils.getScrollOffsets(recyclerView)
            val addWidth: Int = offsets.third
            currentProgress += 1.0f * (frameFixLeftX + addWidth) / frameItemCount * videoLength
        }
        if (mCallback != null) {
            mCallback!!.onPlayProgress(
                currentProgress.toLong(),
                isFromUser
            )
        }
        invalidate()
    }

    /**
     * Every lateinit view field is bound here, so the layout must contain these ids before any
     * touch, draw or conversion code runs.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        recyclerView = findViewById<View>(R.id.rv_frame) as RecyclerView
        leftFrameBar = findViewById<View>(R.id.frame_left)
        rightFrameBar = findViewById<View>(R.id.frame_right)
        playProgressBar = findViewById<View>(R.id.clip_play_progress_ll)
        leftFrameImage = findViewById<View>(R.id.frame_left_iv)
        rightFrameImage = findViewById<View>(R.id.frame_right_iv)
        leftFrameBar.setOnClickListener(EmptyClickListener) //如果没有点击的响应会顺着透传下去，形成对整体的控制
        rightFrameBar.setOnClickListener(EmptyClickListener) //如果没有点击的响应会顺着透传下去，形成对整体的控制
        playProgressBar.setOnClickListener(EmptyClickListener)
        leftFrameBar.setOnTouchListener(leftTouchListener)
        rightFrameBar.setOnTouchListener(rightTouchListener)
        playProgressBar.setOnTouchListener(playTouchListener)
        //自由滑动帧
        adapter = MyAdapter()
        findViewById<RecyclerView>(R.id.rv_frame).adapter = adapter
        val rv_frame = findViewById<RecyclerView>(R.id.rv_frame)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        rv_frame.layoutManager = linearLayoutManager
        // Only horizontal scroll steps (dx != 0) recompute the range. They are reported as user
        // changes, because scrolling moves the visible part of a long video under the fixed bars.
        findViewById<RecyclerView>(R.id.rv_frame).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx != 0) {
                    val clipContainer = findViewById<ClipContainerView>(R.id.clipContainer)
                    clipContainer.notifyRangeChanged(true)
                }
            }
        })
    }

    /**
     * Runs updateFrameBounds only while rightEdge is still 0, so a later focus change does not
     * reset bars the user has already moved.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus && rightEdge == 0.0f) {
            updateFrameBounds()
        }
    }

    /**
     * onRangeChanged gets the truncated start and end from notifyRangeChanged. onPlayProgress gets
     * the progress-bar position, with the flag true only on release.
     */
    interface ClipRangeCallback {
        fun onRangeChanged(startRange: Long, endRange: Long, isFromUser:
        Boolean)

        fun onPlayProgress(progress: Long, change: Boolean)
    }

    /**
     * Maps a playback position back to a bar pixel. Short case: videoLength 30000, position 15000,
     * clipWidth 900 and a 50px left bar give progressX 500.
     */
    fun setProgress(currentPosition: Long) {
        //时长不超过配置时长的逻辑要单独处理
        if (videoLength.toFloat() <= VideoClipConfig.getVideoClipConfig().maxDuration) {
            var nowPro = 1.0f * currentPosition / videoLength
            progressX = (nowPro * clipWidth + frameFixLeftX).toInt()
        } else {
            // For long videos the offset from startPosition is clamped to 0..maxDuration, then
            // mapped across clipWidth starting at cutLeftX.
            var proChange = currentPosition - startPosition
            if (proChange < 0) {
                proChange = 0f
            }
            if (proChange > VideoClipConfig.getVideoClipConfig().maxDuration) {
                proChange = VideoClipConfig.getVideoClipConfig().maxDuration.toFloat()
            }
            proChange =
                (1.0f * proChange / VideoClipConfig.getVideoClipConfig().maxDuration) * clipWidth + cutLeftX
            progressX = proChange.toInt()
        }

        // 更新playProgressBar位置
        if (progressX < cutLeftX) progressX = cutLeftX.toInt()
        if (progressX > cutRightX) progressX = cutRightX.toInt()
        clampTranslation(playProgressBar, progressX.toFloat())
        invalidate()
    }

    /**
     * Holds the thumbnail ImageView, looked up once per inflated item instead of on every bind.
     */
    inner class VH(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val imageView: ImageView

        init {
            imageView = itemview.findViewById<View>(R.id.image) as ImageView
        }
    }

    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as VH
            var layoutParams = viewHolder.itemView.layoutParams
            // Forces each cell to frameItemWidth regardless of the item layout's own width.
            layoutParams.width = frameItemWidth
            viewHolder.itemView.layoutParams = layoutParams
            if (mList[position] != null) {
                val imageView = viewHolder.imageView
                var `is`: FileInputStream? = null
                var bitmap: Bitmap? = null
                // A file that cannot be opened throws from the FileInputStream constructor, which
                // is not caught here. A decode error leaves bitmap null, so setImageBitmap clears
                // any image left from a recycled cell, and the finally block still closes the
                // stream.
                try {
                    `is` = FileInputStream(mList[position])
                    val opt = BitmapFactory.Options()
                    opt.inPurgeable = true
                    opt.inInputShareable = true
                    try {
                        bitmap = NBSBitmapFactoryInstrumentation.decodeStream(`is`, null, opt)
                    } catch (outOfMemory: Throwable) {
                    }
                } finally {
                    if (`is` != null) {
                        `is`.close()
                    }
                }
                imageView.setImageBitmap(bitmap)
            } else {
                viewHolder.imageView.setBackgroundColor(R.color.black)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_layout, parent, false)
            return VH(inflate)
        }
    }

    /**
     * Drags the left edge bar and keeps it at least minClipWidth to the left of the right bar.
     */
    private class LeftFrameTouchListener(private val container: ClipContainerView) :
        OnTouchListener {
        private var lastTouchX: Float = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                // event.x is in the bar's own coordinates, which shift with translationX. The
                // difference from the down point is therefore the drag step since the last move,
                // without updating lastTouchX.
                MotionEvent.ACTION_DOWN -> lastTouchX = event.x
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - lastTouchX
                    if (dx != 0f) {
                        var newX = v.translationX + dx
                        // The bar cannot go left of its resting position, and its right side may
                        // not pass rightEdge minus minClipWidth.
                        if (newX < 0) newX = 0f
                        if (newX + v.width > container.rightEdge - container.minClipWidth) {
                            newX = container.rightEdge - container.minClipWidth - v.width
                        }
                        v.translationX = newX
                        // Stores the bar's container-space left, which cutLeftX and the draw code
                        // read. The range callback that follows reports false while dragging; the
                        // release reports true.
                        container.leftOffset = container.leftFrameBar.left.toFloat() + newX
                        container.progressX = (container.leftOffset + v.width).toInt()
                        container.notifyRangeChanged(false)
                        container.invalidate()
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    container.notifyRangeChanged(true)
                }
            }
            // Returning false lets the view's own touch handling run, and the empty click listener
            // makes the bar clickable, so it keeps the gesture and receives the following moves.
            return false
        }
    }

    /**
     * Drags the right edge bar. Its translationX is never positive, so it can only move left from
     * its resting spot at the right edge.
     */
    private class RightFrameTouchListener(private val container: ClipContainerView) :
        OnTouchListener {
        private var lastTouchX: Float = 0f


        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> lastTouchX = event.x
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - lastTouchX
                    if (dx != 0f) {
                        var newX = v.translationX + dx
                        if (newX > 0) newX = 0f
                        // Compares the bar's left edge with cutLeftX plus minClipWidth; if it gets
                        // closer, newX is solved so the gap equals minClipWidth exactly.
                        if (container.width - v.width + newX < container.leftOffset + container
                                .leftFrameBar.width + container.minClipWidth) {
                            newX =
                                -(container.width - (container.leftOffset + container
                                    .leftFrameBar.width
                                        + container
                                    .minClipWidth)
                                        - v.width.toFloat())
                        }
                        v.translationX = newX
                        // Becomes cutRightX, the upper bound for both the range end and the
                        // progress bar.
                        container.rightEdge = v.left.toFloat() + newX
                        container.notifyRangeChanged(false)
                        container.invalidate()
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    container.notifyRangeChanged(true)
                }
            }
            return false
        }
    }

    /**
     * Makes the bars clickable without adding any click action, which the touch handling above
     * relies on.
     */
    private object EmptyClickListener : OnClickListener {
        override fun onClick(v: View) {}
    }

    /**
     * Moves the progress bar between the cuts and reports playback progress, false while dragging
     * and true on release or cancel.
     */
    private class PlayProgressTouchListener(private val container: ClipContainerView) :
        OnTouchListener {
        private var lastTouchX: Float = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> lastTouchX = event.x
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - lastTouchX
                    if (dx != 0f) {
                        val newX = v.translationX + dx
                        // The clamp runs before notifyPlayProgress, so the reported progress never
                        // comes from a position outside the cuts.
                        container.clampTranslation(v, newX)
                        container.notifyPlayProgress(false)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> container.notifyPlayProgress(
                    true
                )
            }
            return false
        }
    }
}
