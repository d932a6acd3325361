/*
 * ViewPager for pages that hold zoomable views, which keeps multi-finger gestures from being
 * blocked by an earlier disallow-intercept request and absorbs exceptions thrown by the base touch
 * handling. It records the latest disallow flag so that dispatchTouchEvent can lift it for events
 * with more than one pointer and restore it afterwards.
 */
package com.welbelix.supermancall.features.previewimg

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class UPPhotoViewViewPager : ViewPager {
    private var interceptDisallowed = false

    // ViewPager 没有带 defStyleAttr 的构造方法
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 多指操作时临时恢复拦截，分发完成后再还原
        return if (ev.pointerCount > 1 && interceptDisallowed) {
            interceptDisallowed = false
            super.requestDisallowInterceptTouchEvent(false)
            val handled = super.dispatchTouchEvent(ev)
            // Both the field and the parent request are put back, so later single-finger events
            // still see the child's original request.
            interceptDisallowed = true
            super.requestDisallowInterceptTouchEvent(true)
            handled
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
         // Any exception from the base intercept logic is logged and reported as not intercepting;
         // onTouchEvent below likewise reports the event as unhandled.
         try {
             return super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
         try {
             return super.onTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // The field mirrors the last request, so dispatchTouchEvent knows whether it has a flag to
        // restore.
        interceptDisallowed = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

}
