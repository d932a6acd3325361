package app.view.ext

import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Puts the drawable above the text at [sizeDp] x [sizeDp], [paddingDp] from it.
 */
fun TextView.setDrawableSize(@DrawableRes resId: Int, sizeDp: Int, paddingDp: Int) {
    val density = resources.displayMetrics.density
    val drawable = ContextCompat.getDrawable(context, resId) ?: return
    val size = (sizeDp * density).toInt()
    drawable.setBounds(0, 0, size, size)
    setCompoundDrawables(null, drawable, null, null)
    compoundDrawablePadding = (paddingDp * density).toInt()
}
