/*
 * Receives socket responses for the hang-up notify command and moves their handling to the main
 * thread. Each response is wrapped, together with the shared HangUpNotifyDispatcher, in a
 * HangUpNotifyTask that is posted there. The private constructor makes the lazy sInstance the only
 * instance.
 */
package com.ralsavex.im.sdk.core.notify.receiver

import im.message.notify.HangUpNotifyTask
import im.support.ThreadDispatcher
import app.socket.message.CmdTable
import app.socket.message.SocketCommand
import app.socket.listener.BaseListener
import app.im.response.BaseResponse2
import app.im.notify2.HangUpNotifyResp
import app.util3.AppUtils
import com.ralsavex.im.module.interf.IException
import com.ralsavex.im.sdk.core.notify.dispater.HangUpNotifyDispatcher

class HangUpNotifyReceiver private constructor() : BaseListener<BaseResponse2>() {

    companion object {
        private val lazyInstance = lazy { HangUpNotifyReceiver() }

        val sInstance: HangUpNotifyReceiver by lazyInstance
    }

    override fun handleData(response: BaseResponse2): Boolean {
        // Any BaseResponse2 that is not a HangUpNotifyResp makes this cast throw
        // ClassCastException.
        val imNotify = response as HangUpNotifyResp
        AppUtils.logInfo("receive HangUpNotifyReceiver notify")

        val dispatcher = HangUpNotifyDispatcher.sInstance
        val task = HangUpNotifyTask(dispatcher, imNotify)
        ThreadDispatcher.getInstance().postToMainThread(task)
        return true
    }

    /**
     * The body is empty, so errors reported for this command go no further.
     */
    override fun onError(e: IException) {}

    override fun getCommand(): SocketCommand =  CmdTable.HANG_UP_NOTIFY
}
