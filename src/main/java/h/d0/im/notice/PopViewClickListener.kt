/*
 * Click handler for the popup: it lets the view's strategy handle the tap, otherwise routes to the
 * info's jump URI, then removes the popup and clears the shared holder.
 */
package h.d0.im.notice

import android.view.View
import android.view.ViewGroup
import app.util3.AppUtils
import com.ralsavex.im.sdk.notice.TotalStationPopView

class PopViewClickListener(val popView: TotalStationPopView) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null listener counts as unhandled.
        val handled = popView.listener != null && popView.listener!!.canShow(
            popView.context, popView.infoVo
        )
        if (!handled) {
            val bus =
                AppUtils.parseRouteString(popView.infoVo.jumpUri)
            bus.navigation(popView.activity)
        }
        if (popView.parent != null) {
            (popView.parent as ViewGroup).removeView(popView)
            PopViewHolder.instance = null
        }
    }


}
