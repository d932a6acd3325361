package com.ralsavex.module.pelvavan.common.utils

import android.content.res.Resources

/**
 * Screen-size conversions for the check pages' dialogs.
 */
object DisplayUtils {
    /** dp to whole pixels at the screen's density, rounded. */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
