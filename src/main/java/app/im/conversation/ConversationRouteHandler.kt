/*
 * Base for push routes, with one handler per sub-command that fans each incoming payload out to
 * its listeners. Socket registration happens lazily when the first listener is added. handleData
 * casts the GenericResponse payload to T and calls every listener, logging and swallowing any
 * throwable so that one failing listener does not stop the rest.
 */
package app.im.conversation

import app.im.response.BaseResponse2
import app.im.response.GenericResponse
import app.socket.listener.BaseListener
import app.socket.message.SocketCommand
import com.squareup.wire.Message
import com.ralsavex.im.module.interf.IException
import java.util.concurrent.CopyOnWriteArraySet

abstract class ConversationRouteHandler<T : Message<*, *>> : BaseListener<BaseResponse2>() {
    /**
     * A copy-on-write set lets handleData iterate while addListener runs, and it ignores duplicate
     * listeners.
     */
    private val listeners: MutableSet<ResponseListener<T>> = CopyOnWriteArraySet()
    private val lock = Any()

    abstract fun getSubCmd(): SocketCommand

    override fun getCommand(): SocketCommand {
        return getSubCmd()
    }

    override fun handleData(data: BaseResponse2): Boolean {
        val responseVo = (data as GenericResponse<*>).payload
        listeners.forEach {
            try {
                @Suppress("UNCHECKED_CAST")
                it.onMessage(responseVo!! as T)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return true
    }

    fun addListener(listener: ResponseListener<T>) {
        synchronized(lock) {
            //确认是否注册过了
            val firstListener = listeners.isEmpty()
            // register() runs only when the set goes from empty to one listener; adding a
            // duplicate returns false and registers nothing.
            if (listeners.add(listener) && firstListener) {
                register()
            }
        }
    }

    /**
     * Socket errors are ignored for all routes, and subclasses cannot override this.
     */
    final override fun onError(e: IException?) {
    }
}
