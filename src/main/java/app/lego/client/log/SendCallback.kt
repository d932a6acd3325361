/*
 * Hands the upload result to the client's log handler by posting a LegoLogUploadTask with the
 * sender, outcome, response text, zip file and log directory.
 */
package app.lego.client.log

import android.content.Context
import app.bridge.callback.StatusCallback
import java.io.File

class SendCallback(
    val logSender: LogSender,
    val context: Context,
    val logFile: File,
    val logDir: File
) : StatusCallback {
    override fun onStatusChanged(success: Boolean, response: String) {
        val handler = logSender.legoClient.logHandler
        handler.post(LegoLogUploadTask(logSender, success, response, context, logFile, logDir))
    }
}
