/*
 * Contract for a popup type: whether it mutes sound, whether it handles a tap itself (canShow),
 * how it shows on a station or activity, and what view it builds.
 */
package h.d0.im.notice

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralsavex.im.sdk.notice.TotalStationInfoVo

interface PopupStrategy {
    val isSoundMuted: Boolean

    fun canShow(context: Context, infoVo: TotalStationInfoVo): Boolean

    fun showOnStation(activity: Activity, infoVo: TotalStationInfoVo, userId: Int, timestamp: Long): Boolean

    fun showOnActivity(activity: Activity, infoVo: TotalStationInfoVo, userId: Int, timestamp: Long): Boolean

    fun createView(parent: ConstraintLayout, infoVo: TotalStationInfoVo): View?
}
