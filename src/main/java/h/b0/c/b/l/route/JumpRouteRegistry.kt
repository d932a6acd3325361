/*
 * Registers six screen routes in a RouteTable, each keyed by three strings ending in jump and
 * mapped to an activity class plus an integer flag. The five im routes all use flag 0. The
 * core/web route to WebViewJumper is the only one with flag 1.
 */
package h.b0.c.b.l.route

import app.router.RouteTable
import com.welbelix.supermancall.features.im.chat.ChatActivity
import com.welbelix.supermancall.features.im.map.routeplan.RoutePlanActivity
import com.welbelix.supermancall.features.im.map.selectlocation.SelectLocationActivity
import com.welbelix.supermancall.features.im_faq.FaqChatActivity
import com.welbelix.supermancall.features.im_faq.FaqChatLogsActivity
import com.welbelix.supermancall.features.webview.WebViewJumper

class JumpRouteRegistry : RouteTable() {

    override fun getModuleName(): String {
        // The module name returned here is a full jump URL prefix ending in url=, rather than a
        // bare name.
        return "ralsavex://jump/core/web/jump?url=";
    }

    override fun registerRoutes() {
        addRoute(
            "im", "faqChatLogs", "jump",
            FaqChatLogsActivity::class.java,
            0
        )

        addRoute(
            "core", "web", "jump",
            WebViewJumper::class.java,
            1
        )
        addRoute(
            "im", "selectLocation", "jump",
            SelectLocationActivity::class.java,
            0
        )
        addRoute(
            "im", "showLocation", "jump",
            RoutePlanActivity::class.java,
            0
        )
        addRoute(
            "im", "chat", "jump",
            ChatActivity::class.java,
            0
        )
        addRoute(
            "im", "faqChat", "jump",
            FaqChatActivity::class.java,
            0
        )
    }
}
