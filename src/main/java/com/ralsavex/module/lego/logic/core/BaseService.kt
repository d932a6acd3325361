/*
 * Runs each start request on one background thread. onCreate starts a HandlerThread and binds a
 * ServiceHandler to its looper; onStartCommand forwards to onStart, which wraps the intent and
 * startId in a message, and the handler later passes that intent to the subclass's handleIntent.
 * Since one looper drains the queue, intents are handled one at a time in arrival order.
 */
package com.ralsavex.module.lego.logic.core

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation

abstract class BaseService(mName: String) : Service() {
    private val serviceName: String = mName

    @Volatile
    private var looper: Looper? = null

    @Volatile
    private var serviceHandler: ServiceHandler? = null

    override fun onCreate() {
        super.onCreate()
        // The thread name embeds the constructor argument, e.g. a service built with "lego" runs
        // on "Service[lego]".
        val thread = HandlerThread(
            StringBuilder().append("Service[").append(serviceName).append(']').toString()
        )
        thread.start()
        looper = thread.looper
        serviceHandler = ServiceHandler(looper)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        // Looper.quit drops messages still queued, so intents not yet handled at destroy time
        // never reach handleIntent.
        looper!!.quit()
    }

    @Deprecated("Deprecated in Java")
    override fun onStart(intent: Intent, startId: Int) {
        val msg = serviceHandler!!.obtainMessage()
        msg.arg1 = startId
        msg.obj = intent
        serviceHandler!!.sendMessage(msg)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        onStart(intent, startId)
        return START_NOT_STICKY
    }

    abstract fun handleIntent(intent: Intent)

    @NBSInstrumented
    inner class ServiceHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            NBSRunnableInstrumentation.preRunMethod(this)
            // Runs on the worker thread, so subclasses may block here without stalling the main
            // thread.
            handleIntent(msg.obj as Intent)
            NBSRunnableInstrumentation.sufRunMethod(this)
        }

        @Transient
        var nbsHandler: NBSRunnableInspect = NBSRunnableInspect()
    }
}
