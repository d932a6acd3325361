/*
 * Bundles the container's delegates. Eight of them go to WebDelegateHolder, with null in its final
 * slot. The route delegate and a typed reference to the cookie delegate stay on this class for
 * code that needs the extended interfaces.
 */
package h.d0.l.y.a.delegate

import webview.delegate.BuryingPointDelegate
import webview.delegate.ExceptionDelegate
import webview.delegate.InfoDelegate
import webview.delegate.LocationDelegate
import webview.delegate.LogDelegate
import webview.delegate.PpuDelegate
import webview.delegate.ToastDelegate
import webview.delegate.WebDelegate
import webview.delegate.WebDelegateHolder

open class DelegateSet constructor(
    toastDelegate: ToastDelegate,
    logDelegate: LogDelegate,
    exceptionDelegate: ExceptionDelegate,
    buryingPointDelegate: BuryingPointDelegate,
    webDelegate: WebDelegate,
    cookieDelegate: CookieDelegate,
    ppuDelegate: PpuDelegate,
    locationDelegate: LocationDelegate,
    val routeDelegate: RouteDelegate,
    infoDelegate: InfoDelegate? = null
) : WebDelegateHolder(toastDelegate, logDelegate, exceptionDelegate, buryingPointDelegate,
    webDelegate, cookieDelegate, ppuDelegate, locationDelegate, null) {

    val cookieDelegate2 = cookieDelegate

    /**
     * Returns the object also passed to the holder, typed so that getCookie can be called; Java
     * sees this method as cookieDelegateOfSet.
     */
    @JvmName("cookieDelegateOfSet")
    fun getCookieDelegate(): CookieDelegate {
        return cookieDelegate2
    }
}
