/*
 * A loading animation that loops forever at 50 dp square. Playback follows visibility and
 * attachment, so it pauses when hidden or detached.
 */
package com.ralsavex.uilib.zzplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import app.base.device.Registry

class ZZLottieAnimationLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LottieAnimationView(context, attrs, defStyleAttr) {
    init {
        val dp50 = Registry.densityUtil.dpToPx(50f)
        layoutParams = ViewGroup.LayoutParams(dp50, dp50)
        setAnimation(R.raw.loading_placeholder)
        // A repeat count of -1 loops without end.
        repeatCount = -1
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-attaching resumes the animation only when the view is visible.
        if (visibility == VISIBLE) {
            playAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseAnimation()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Playback follows visibility even while the view is detached.
        if (visibility == VISIBLE) playAnimation() else pauseAnimation()
    }
}
