package com.ralsavex.zpm.zpmheat.ext

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.zpm.heat.intercept.InterceptClickForwarder
import app.zpm.heat.intercept.InterceptLongClickForwarder
import app.zpm.heat.intercept.InterceptTouchForwarder

/**
 * FrameLayout that, while interceptEnabled is true, takes every touch away from its children and
 * handles it itself.
 */
class InterceptTouchViewGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 纯粹用于标志默认值
     */
    private val DEFAULT_VALUE = 0

    /**
     * 直接拦截事件
     */
    private var interceptEnabled = true

    var touchListener: OnTouchListener? = null
    var clickListener: OnClickListener? = null
    var longClickListener: OnLongClickListener? = null

    var mode = -1

    init {
        // The framework listeners are always these forwarders; the overridden setters below only
        // store the caller's listener, so super is needed to install them.
        super.setOnClickListener(InterceptClickForwarder(this))
        super.setOnLongClickListener(InterceptLongClickForwarder(this))
        super.setOnTouchListener(InterceptTouchForwarder(this))
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        // Only InterceptLayoutParams are accepted; any other params are passed through
        // generateLayoutParams(p) and wrapped.
        return p is InterceptLayoutParams
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While enabled, children never see events and every gesture goes to this view's
        // onTouchEvent.
        return interceptEnabled || super.onInterceptTouchEvent(ev)
    }

    /**
     * 如果一直拦截 那么这个ViewGroup根本没有办法触发
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (interceptEnabled) {
            // Consumes every event, DOWN included, so the whole gesture stays here; the framework
            // handling below fires the click or the long-press.
            super.onTouchEvent(event)
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    fun setInterceptEnabled(interceptEnabled: Boolean) {
        if (this.interceptEnabled != interceptEnabled) {
            this.interceptEnabled = interceptEnabled
        }
    }

    /**
     * 设置这个ViewGroup本身的点击事件监听
     */
    override fun setOnClickListener(l: OnClickListener?) {
        // Stores only; the forwarder set in init remains the registered listener.
        clickListener = l
    }

    /**
     * 设置这个ViewGroup本身的长按事件监听
     */
    override fun setOnLongClickListener(l: OnLongClickListener?) {
        longClickListener = l
    }

    /**
     * 触摸事件监听
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        touchListener = l
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Children added without params fill this view in both directions.
        return InterceptLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return InterceptLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return InterceptLayoutParams(p)
    }

    inner class InterceptLayoutParams : LayoutParams {
        /**
         * Creates a new set of layout parameters with the specified width
         * and height.
         */
        constructor(width: Int, height: Int) : super(width, height)

        /**
         * Creates a new set of layout parameters. The values are extracted from
         * the supplied attributes set and context.
         *
         * @param c     the application environment
         * @param attrs the set of attributes from which to extract the layout
         */
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)

        /**
         * Copy constructor. Clones the layout params of the source.
         *
         * @param source The layout params to copy from.
         */
        constructor(source: ViewGroup.LayoutParams?) : super(source!!) {
            if (source is ViewGroup.MarginLayoutParams) {
                setMargins(source.leftMargin, source.topMargin, source.rightMargin, source.bottomMargin)
            }
            if (source is FrameLayout.LayoutParams) {
                gravity = source.gravity
            }
        }

        override fun setMargins(left: Int, top: Int, right: Int, bottom: Int) {
            super.setMargins(left, top, right, bottom)
        }
    }
}
