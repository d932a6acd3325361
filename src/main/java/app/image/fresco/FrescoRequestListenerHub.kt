/*
 * Fans out Fresco request and producer callbacks to a shared, ordered list of RequestListener2
 * instances, so the pipeline needs only this one object registered. Each event override runs the
 * base-class handling first. It then walks a snapshot copy of listeners in list order, forwarding
 * the same arguments. Each forwarded call has its own try/catch, so a listener that throws is
 * logged and skipped while the rest still run. requiresExtraMap is the one query, and it answers
 * true as soon as any listener asks for the extra map.
 */
package app.image.fresco

import app.util3.AppUtils as LogHelper
import com.facebook.imagepipeline.listener.BaseRequestListener2
import com.facebook.imagepipeline.listener.RequestListener2
import com.facebook.imagepipeline.producers.ProducerContext

object FrescoRequestListenerHub : BaseRequestListener2() {

    /**
     * Registered listeners, called in list order. Callers add and remove entries directly, and
     * this plain ArrayList does no synchronization of its own.
     */
    val listeners: MutableList<RequestListener2> = ArrayList()

    override fun onProducerEvent(producerContext: ProducerContext, producerName: String, eventName: String) {
        super.onProducerEvent(producerContext, producerName, eventName)
        // The loop runs over a copy, so a listener that registers or unregisters another from
        // inside this callback affects only later events, not this loop.
        ArrayList(listeners).forEach {
            try {
                it.onProducerEvent(producerContext, producerName, eventName)
            } catch (e: Throwable) {
                // Catching Throwable keeps one failing listener from breaking the pipeline
                // callback or the listeners after it.
                LogHelper.logWarnError("[FrescoImageRequestListener2] onProducerEvent err", e)
            }
        }
    }

    /**
     * The three onProducerFinish overrides mirror each other. extraMap may be null and is passed
     * to every listener as the same reference, uncopied.
     */
    override fun onProducerFinishWithCancellation(
        producerContext: ProducerContext,
        producerName: String,
        extraMap: Map<String, String?>?
    ) {
        super.onProducerFinishWithCancellation(producerContext, producerName, extraMap)
        ArrayList(listeners).forEach {
            try {
                it.onProducerFinishWithCancellation(producerContext, producerName, extraMap)
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] onProducerFinishWithCancellation err", e)
            }
        }
    }

    override fun onProducerFinishWithFailure(
        producerContext: ProducerContext,
        producerName: String,
        t: Throwable,
        extraMap: Map<String, String?>?
    ) {
        super.onProducerFinishWithFailure(producerContext, producerName, t, extraMap)
        ArrayList(listeners).forEach {
            try {
                it.onProducerFinishWithFailure(producerContext, producerName, t, extraMap)
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] onProducerFinishWithFailure err", e)
            }
        }
    }

    override fun onProducerFinishWithSuccess(
        producerContext: ProducerContext,
        producerName: String,
        extraMap: Map<String, String?>?
    ) {
        super.onProducerFinishWithSuccess(producerContext, producerName, extraMap)
        ArrayList(listeners).forEach {
            try {
                it.onProducerFinishWithSuccess(producerContext, producerName, extraMap)
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] onProducerFinishWithSuccess err", e)
            }
        }
    }

    override fun onProducerStart(producerContext: ProducerContext, producerName: String) {
        super.onProducerStart(producerContext, producerName)
        ArrayList(listeners).forEach {
            try {
                it.onProducerStart(producerContext, producerName)
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] onProducerStart err", e)
            }
        }
    }

    override fun onRequestCancellation(producerContext: ProducerContext) {
        super.onRequestCancellation(producerContext)
        ArrayList(listeners).forEach {
            try {
                it.onRequestCancellation((producerContext))
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] onRequestCancellation err", e)
            }
        }
    }

    override fun onRequestFailure(producerContext: ProducerContext, throwable: Throwable) {
        super.onRequestFailure(producerContext, throwable)
        ArrayList(listeners).forEach {
            try {
                it.onRequestFailure(producerContext, throwable)
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] onRequestFailure err", e)
            }
        }
    }

    override fun onRequestStart(producerContext: ProducerContext) {
        super.onRequestStart(producerContext)
        ArrayList(listeners).forEach {
            try {
                it.onRequestStart(producerContext)
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] onRequestStart err", e)
            }
        }
    }

    /**
     * Success, failure and cancellation are separate callbacks. The hub forwards whichever one the
     * pipeline raises and adds no outcome logic of its own.
     */
    override fun onRequestSuccess(producerContext: ProducerContext) {
        super.onRequestSuccess(producerContext)
        ArrayList(listeners).forEach {
            try {
                it.onRequestSuccess(producerContext)
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] onRequestSuccess err", e)
            }
        }
    }

    override fun onUltimateProducerReached(
        producerContext: ProducerContext,
        producerName: String,
        successful: Boolean
    ) {
        // successful is forwarded unchanged, and the hub does not act on it.
        super.onUltimateProducerReached(producerContext, producerName, successful)
        ArrayList(listeners).forEach {
            try {
                it.onUltimateProducerReached(producerContext, producerName, successful)
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] onUltimateProducerReached err", e)
            }
        }
    }

    override fun requiresExtraMap(producerContext: ProducerContext, producerName: String): Boolean {
        // Short-circuits: the first listener that returns true ends the search, and later
        // listeners are not asked. A listener that throws counts as not needing the map. With no
        // listeners, or none returning true, the base class decides.
        ArrayList(listeners).forEach {
            try {
                if(it.requiresExtraMap(producerContext, producerName)){
                    return true
                }
            } catch (e: Throwable) {
                LogHelper.logWarnError("[FrescoImageRequestListener2] requiresExtraMap err", e)
            }
        }
        return super.requiresExtraMap(producerContext, producerName)
    }
}
