package h.d0.im.listener

import app.im.notify2.HangUpNotifyResp

/**
 * Im消息监听
 */
interface MessageListener : ImListener {

    /**
     * 收到消息
     */
    fun onMessage(resp: HangUpNotifyResp)

}
