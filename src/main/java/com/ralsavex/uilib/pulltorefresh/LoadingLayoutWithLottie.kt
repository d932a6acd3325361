/*
 * A pull-to-refresh header that scrubs a Lottie animation by hand while the user pulls, then plays
 * it freely once refreshing starts. init inflates the header layout and anchors the inner layout
 * to the edge set by mode and orientation. It then cancels any animation through reset. While
 * pulling, onPull turns the pull scale into a frame number. refreshing hands the view to a
 * LottieMinFrameListener and starts playback, and reset and stopAnimation both cancel it.
 */
package com.ralsavex.uilib.pulltorefresh

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import app.ptr.LottieMinFrameListener
import com.ralsavex.uilib.pulltorefresh.PullToRefreshBase.Mode
import com.ralsavex.uilib.pulltorefresh.PullToRefreshBase.Orientation
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
internal class LoadingLayoutWithLottie @JvmOverloads constructor(
    context: Context?,
    mode: Mode?, scrollDirection: Orientation?, attrs: TypedArray?
) : LoadingLayout(context, mode, scrollDirection, attrs) {

    private lateinit var lottieView: LottieAnimationView

    /**
     * The last frame reached by pulling; it is also passed to LottieMinFrameListener when
     * refreshing starts.
     */
    val pullMaxFrame = 30
    /**
     * The pull scale below which the animation stays on frame 0.
     */
    val startAnimScale = 0.5

    override fun stopAnimation() {
        lottieView.cancelAnimation()
    }

    override fun init(
        context: Context?,
        mode: Mode?,
        scrollDirection: Orientation?,
        attrs: TypedArray?
    ) {
        this.mode = mode
        this.scrollDirection = scrollDirection
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.uilib_pull_to_refresh_header_with_lottie, this)
        lottieView = findViewById(R.id.ptr_lottie_view)
        innerLayout = findViewById(R.id.fl_inner)
        // The cast needs fl_inner to sit inside a FrameLayout, or it throws ClassCastException.
        val lp = innerLayout!!.layoutParams as FrameLayout.LayoutParams
        // PULL_FROM_END pins the content to the top or left edge; every other mode, null included,
        // pins it to the bottom or right.
        when (mode) {
            Mode.PULL_FROM_END -> lp.gravity =
                if (scrollDirection == Orientation.VERTICAL) Gravity.TOP else Gravity.LEFT
            else -> lp.gravity =
                if (scrollDirection == Orientation.VERTICAL) Gravity.BOTTOM else Gravity.RIGHT
        }
        setLoadingDrawable(resources.getDrawable(defaultDrawableResId))
        reset()
    }

    override fun onPull(scaleOfLayout: Float) {
        // The frame grows linearly from 0 at scale 0.5 to 30 at scale 1. For example, 0.75 gives
        // 0.75 × 60 + (30 − 60) = 15.
        val frameNow = if (scaleOfLayout < startAnimScale) {
            0
        } else if (scaleOfLayout >= 1) {
            pullMaxFrame
        } else {
            (scaleOfLayout * (pullMaxFrame / (1 - startAnimScale)) + (pullMaxFrame - pullMaxFrame / (1 - startAnimScale))).roundToInt()
        }
        lottieView.frame = frameNow
    }

    override fun pullToRefresh() = Unit

    override fun releasing() = Unit

    override fun refreshing() {
        val animListener = LottieMinFrameListener(lottieView, pullMaxFrame)
        lottieView.addAnimatorListener(animListener)
        lottieView.playAnimation()
    }

    override fun reset() {
        lottieView.cancelAnimation()
    }

    override fun onLoadingDrawableSet(imageDrawable: Drawable?) = Unit

    override fun getDefaultDrawableResId(): Int = R.drawable.ic_user_default
}
