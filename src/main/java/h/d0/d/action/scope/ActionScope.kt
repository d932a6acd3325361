/*
 * Shared main-thread coroutine scope. SupervisorJob keeps one child's failure from cancelling the
 * others.
 */
package h.d0.d.action.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object ActionScope: CoroutineScope   {
    override val coroutineContext =
        SupervisorJob() + Dispatchers.Main.immediate
}
