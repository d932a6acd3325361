/*
 * Logs the result of a POST through the owning LegoHttpClient's logger: the exception on failure,
 * or the status code on response.
 */
package app.lego.client.log

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class LegoPostCallback(val client: LegoHttpClient) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        client.logger.warn("LegoNetworkClient", "postException onFailure $e")
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response after logging.
        response.use { client.logger.warn("LegoNetworkClient", "postException onResponse ${it.code()}") }
    }
}
