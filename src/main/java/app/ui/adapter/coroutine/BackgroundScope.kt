/*
 * Shared scope that dispatches on the main thread, running immediately when already there;
 * SupervisorJob keeps one child's failure from cancelling its siblings.
 */
package app.ui.adapter.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object BackgroundScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
}
