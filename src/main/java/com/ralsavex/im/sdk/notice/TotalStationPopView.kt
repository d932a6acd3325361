/*
 * Banner view for one TotalStationInfoVo, built either by the strategy's createView or from the
 * default layout filled with title, text and image. It starts invisible and carries a
 * PopTouchListener, a gesture detector and a HidePopTask runnable that callers post for timed
 * hiding. dismiss slides the view up by its measured height and detaches it. It clears
 * PopViewHolder.instance only while that still points at this view.
 */
package com.ralsavex.im.sdk.notice

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import h.d0.im.notice.HidePopTask
import h.d0.im.notice.PopTouchListener
import h.d0.im.notice.PopViewClickListener
import h.d0.im.notice.PopViewHolder
import h.d0.im.notice.PopupStrategy
import app.base.device.Registry

@SuppressLint("ViewConstructor")
class TotalStationPopView(
    val activity: Activity,
    val infoVo: TotalStationInfoVo,
    val listener: PopupStrategy?
) : ConstraintLayout(activity) {
    /**
     * Minimum upward fling distance in pixels, derived from 20 dp.
     */
    private val slideThreshold = Registry.densityUtil.dpToPx(20f)

    init {
        visibility = View.INVISIBLE
        // A non-null view from the strategy replaces the whole default layout, and then no click
        // listener is attached here, only the touch listener.
        val view = listener?.createView(this, infoVo)
        if (view == null) {
            LayoutInflater.from(context).inflate(R.layout.imnotice_menu_total_station_pop, this)
            val contentUrl = findViewById<SimpleDraweeView>(R.id.dialog_url)
            val contentTitle = findViewById<TextView>(R.id.content_title)
            val contentText = findViewById<TextView>(R.id.content_text)
            val tempTitle = infoVo.title
            // An empty title is hidden and the text may use two lines; the content check below
            // mirrors this, so if both are empty, both are hidden.
            if (tempTitle.isNullOrEmpty()) {
                contentTitle.visibility = View.GONE
                contentText.maxLines = 2
            } else {
                contentTitle.text = infoVo.title
            }
            val tempText = infoVo.content
            if (tempText.isNullOrEmpty()) {
                contentText.visibility = View.GONE
                contentTitle.maxLines = 2
            } else {
                contentText.text = infoVo.content
            }
            val hierarchy = contentUrl.hierarchy
            // The default placeId is the private-letter drawable, so it replaces the layout's
            // placeholder; only 0 keeps the placeholder from the layout.
            if (infoVo.placeId != DEFAULT_PLACE_ID) {
                hierarchy.setPlaceholderImage(infoVo.placeId)
            }
            // A null pic leaves the image unset, showing only the placeholder.
            infoVo.pic?.let {
                contentUrl.setImageURI(Uri.parse(it))
            }
            setOnClickListener(PopViewClickListener(this))
        } else {
            addView(view)
        }
        setOnTouchListener(PopTouchListener(this))
    }

    fun dismiss() {
        // Slides from its resting position to one full measured height above it over 500 ms.
        ObjectAnimator.ofFloat(this, "translationY", 0f, -(this.measuredHeight).toFloat())
            .setDuration(500L).let {

                it.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        val parent = this@TotalStationPopView.parent
                        val parentGroup = parent as? ViewGroup
                        parentGroup?.removeView(this@TotalStationPopView)
                        // A newer banner may already be in the holder, so the reference is cleared
                        // only when it is still this view.
                        if (PopViewHolder.instance === this@TotalStationPopView) PopViewHolder.instance = null
                    }

                    // A cancelled slide leaves the view attached but no longer tracked in the
                    // holder.
                    override fun onAnimationCancel(animation: Animator) {
                        if (PopViewHolder.instance === this@TotalStationPopView) PopViewHolder.instance = null
                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                it.start()
            }
    }

    val gestureDetector = GestureDetector(
        activity,
        object : GestureDetector.SimpleOnGestureListener() {

            override fun onFling(
                e1: MotionEvent,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // An upward swipe longer than the threshold dismisses the pop-up.
                if (e1.y - e2.y > slideThreshold) {
                    dismiss()
                }
                // Every fling is reported as consumed, whether or not it was long enough to
                // dismiss.
                return true
            }
        })

    val hideRunnable: Runnable = HidePopTask(this)

    companion object {
        // A placeId of 0 means no placeholder override.
        private const val DEFAULT_PLACE_ID = 0

    }
}
