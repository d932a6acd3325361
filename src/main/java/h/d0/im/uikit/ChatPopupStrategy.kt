/*
 * Popup strategy for a chat with one user: a tap always opens that chat, and the strategy supplies
 * no popup display of its own.
 */
package h.d0.im.uikit

import com.ralsavex.zzrouter.vo.RouteBus
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import h.d0.im.notice.PopupStrategy
import app.util3.AppUtils
import app.router.dispatch.RouteResolver
import com.ralsavex.im.sdk.notice.TotalStationInfoVo
import com.ralsavex.im.sdk.uikit.c2c.chat.SimpleChatActivity

class ChatPopupStrategy(val userId: Long) : PopupStrategy {


    /**
     * Never mutes the sound; showOnStation and showOnActivity return false, and createView
     * returns null.
     */
    override val isSoundMuted: Boolean
        get() = false

    override fun canShow(context: Context, infoVo: TotalStationInfoVo): Boolean {
        // Builds an im/chat/jump route that carries the constructor's userId; infoVo is not read.
        val uri = RouteBus()
            .setTradeLine("im")
            .setPageType("chat")
            .setAction("jump")
            .putParams("chatUserid", userId)

        val resolver = RouteResolver.findRoute(uri)

        // With no registered route for that target, this falls back to starting SimpleChatActivity
        // directly with the same chatUserid extra; otherwise the route navigates.
        if (resolver == null) {
            val intent = Intent(context, SimpleChatActivity::class.java)
            intent.putExtra("chatUserid", userId)
            context.startActivity(intent)
        } else {
            uri.navigation(context)
        }

        // Returning true tells PopViewClickListener the tap was handled, so it skips navigating to
        // the info's jumpUri.
        return true
    }

    override fun showOnStation(activity: Activity, infoVo: TotalStationInfoVo, userId: Int, timestamp: Long): Boolean {
        return false
    }

    override fun showOnActivity(activity: Activity, infoVo: TotalStationInfoVo, userId: Int, timestamp: Long): Boolean {
        return false
    }

    override fun createView(parent: ConstraintLayout, infoVo: TotalStationInfoVo): View? {
        return null
    }
}
