/*
 * Forwards each LogSink call to the matching info, error or trace method of
 * WebContainer.bridge.logger, passing tag, message and throwable through unchanged.
 */
package app.web.logging

import app.offline.callback.LogSink
import com.ralsavex.module.webview.container.WebContainer

class WebContainerLogger : LogSink {

    override fun logInfo(tag: String, msg: String) {
        WebContainer.bridge.logger.info(tag, msg)
    }

    override fun logException(tag: String, msg: String, throwable: Throwable?) {
        WebContainer.bridge.logger.error(tag, msg, throwable)
    }

    override fun logTrace(tag: String, msg: String) {
        WebContainer.bridge.logger.trace(tag, msg)
    }
}
