/*
 * Holds process-wide permission-result state: a current pending request record and a lazily
 * created map of callbacks keyed by id, with an observer that ties one map entry to an activity's
 * lifecycle.
 */
package com.ralsavex.module.privacy.permission.resulthandler

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import policy.log.PolicyLogger

internal object ResultHandler {

    val logger = PolicyLogger("ZZPrivacy-" + "ResultHandler", null)

    internal class PendingRequest {
        var requestId: Long = 0
        var label: String? = null
        var finishTime: Long = 0
    }

    var current: PendingRequest? = null

    internal val callbackMap: MutableMap<Long, () -> Unit> by lazy {
        mutableMapOf()
    }

    internal class RequestPermissionsObserver(
        val activity: FragmentActivity,
        val callbackId: Long,
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // On ON_DESTROY it unregisters itself and drops that id's callback, so the entry does
            // not outlive the activity.
            if (event == Lifecycle.Event.ON_DESTROY) {
                activity.lifecycle.removeObserver(this)
                callbackMap.remove(callbackId)
            }

        }
    }

}
