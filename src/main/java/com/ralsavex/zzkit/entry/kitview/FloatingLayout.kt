/*
 * A FrameLayout that tells a tap from a drag by how far the pointer has moved from its down point,
 * in raw screen coordinates. Once that distance exceeds the system touch slop, it sends
 * ACTION_CANCEL to the children so they drop the gesture. From then on it consumes each move,
 * reports the deltas to the DragListener, and ends the drag on up or cancel. Taps that never cross
 * the slop go through normal dispatch, and on up onTouchEvent performs a click.
 */
package com.ralsavex.zzkit.entry.kitview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.jvm.JvmOverloads
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 浮窗载体布局
 */
class FloatingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * When null, drags are still detected and consumed but not reported.
     */
    var eventListener: DragListener? = null

    /**
     * Last reported raw position, used for per-move deltas; downX and downY keep the gesture start
     * for the slop test.
     */
    private var lastX = 0
    private var lastY = 0
    private var downX = 0
    private var downY = 0
    /**
     * System minimum distance in pixels that a touch must travel to count as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var dragging = false
    /**
     * Only decides what onTouchEvent returns; dispatchTouchEvent does not read it.
     */
    var canDrag: Boolean = true

    init {
        // Being clickable lets the layout receive the whole gesture and perform a click on up.
        isClickable = true
        isFocusable = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Raw coordinates are used because the layout itself moves during a drag, which would skew
        // coordinates local to the view.
        val x = ev.rawX.toInt()
        val y = ev.rawY.toInt()

        // Compares the full action value, so secondary-pointer events fall through to normal
        // dispatch.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                downX = x
                downY = y
                dragging = false
                eventListener?.onDragStart(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) {
                    // Straight-line distance from the down point; for example, a move of (6, 8)
                    // gives 10, which starts a drag when the slop is 8.
                    val dist = sqrt((x - downX).toDouble().pow(2) + (y - downY).toDouble().pow(2)).toFloat()
                    if (dist > touchSlop) {
                        dragging = true
                        // 拦截子View事件
                        val cancelEvent = MotionEvent.obtain(ev)
                        try {
                            cancelEvent.action = MotionEvent.ACTION_CANCEL
                            super.dispatchTouchEvent(cancelEvent)
                            // Deltas are measured from the point where the slop was crossed, so
                            // the slop distance itself never moves the view.
                            lastX = x
                            lastY = y
                        } finally {
                            cancelEvent.recycle()
                        }
                        // The move that starts the drag is consumed without an onDrag call.
                        return true
                    }
                }
                if (dragging) {
                    val dx = x - lastX
                    val dy = y - lastY
                    eventListener?.onDrag(x, y, dx, dy)
                    lastX = x
                    lastY = y
                    return true
                }
            }
            // Consuming the up keeps the children and onTouchEvent from seeing it, so a drag never
            // turns into a click.
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    eventListener?.onDragEnd(x, y)
                    dragging = false
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    eventListener?.onDragEnd(x, y)
                }
                // Cleared even when no drag was active, so the next gesture starts clean.
                dragging = false
            }
        }
        // Anything not consumed above goes through normal dispatch to the children and then
        // onTouchEvent.
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 非拖拽状态下抬起时触发点击
        // 拖拽逻辑已在 dispatchTouchEvent 中拦截处理
        if (event.action == MotionEvent.ACTION_UP && !dragging) {
            // A drag's up is consumed in dispatchTouchEvent, so this only runs for taps that never
            // crossed the slop.
            performClick()
        }

        return canDrag
    }

    /** 拖拽监听器 */
    interface DragListener {
        fun onDragStart(x: Int, y: Int)
        fun onDrag(x: Int, y: Int, dx: Int, dy: Int)
        fun onDragEnd(x: Int, y: Int)
    }
}
