/*
 * Rotates the image to 45 degrees while activated and back to 0 otherwise.
 */
package com.ralsavex.im.sdk.uikit.temp.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

@SuppressLint("AppCompatCustomView")
class ActivatedRotateImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {
    override fun dispatchSetActivated(activated: Boolean) {
        // The animation starts from the current angle, so toggling mid-animation reverses smoothly
        // over 200 ms.
        animate().rotation(if (isActivated) 45f else 0f).setDuration(200).start()
    }
}
