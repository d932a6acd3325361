/*
 * Host that does nothing: it gives no fragment or activity, ignores close, swipe, loading and
 * error calls, and always reports loading as not shown.
 */
package app.webview.prerender

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog.click.NativeContainerHost
import app.webview.container.listeners.WebContainerHost

internal class NoOpWebHost : WebContainerHost, NativeContainerHost {
    override fun getHostFragment(): Fragment? = null
    override fun getHostActivity(): FragmentActivity? = null
    override fun closeWebPage() {}
    override fun setSwipeCloseEnabled(enabled: Boolean) {}
    override fun showLoading(tag: String) {}
    override fun hideLoading(tag: String?) {}
    override fun showError(url: String?) {}
    override fun isLoadingShown(tag: String?) = false
}
