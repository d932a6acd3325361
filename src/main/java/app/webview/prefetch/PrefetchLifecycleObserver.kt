/*
 * Removes a web container's prefetch records when that container is destroyed. Records in
 * WebPrefetch.requestRecords are keyed by the container's uniqueId, so removal uses the same key.
 */
package app.webview.prefetch

import androidx.lifecycle.Lifecycle
import com.ralsavex.module.webview.container.helper.WebLifecycleMonitor
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.ralsavex.module.webview.prefetch.WebPrefetch

/**
 * WebContainer 销毁时移除其预取记录
 */
internal class PrefetchLifecycleObserver : WebLifecycleMonitor.LifecycleCallback {

    override fun onLifecycleEvent(webContainerLayout: WebContainerLayout, event: Lifecycle.Event) {
        // Every event other than ON_DESTROY is ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            WebPrefetch.requestRecords.remove(webContainerLayout.uniqueId)
        }
    }

}
