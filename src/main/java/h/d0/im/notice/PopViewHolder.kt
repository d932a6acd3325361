/*
 * Process-wide slot for the current popup view; PopViewClickListener clears it on dismissal.
 */
package h.d0.im.notice

import com.ralsavex.im.sdk.notice.TotalStationPopView

object PopViewHolder {
    @JvmField
    var instance: TotalStationPopView? = null
}
