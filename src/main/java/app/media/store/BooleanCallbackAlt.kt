/*
 * Same adapter: forwards a ResultCallback result, cast to Boolean, into the given lambda.
 */
package app.media.store

import privacy.permission.dialog.ResultCallback

internal class BooleanCallbackAlt(val callback: (Boolean) -> Unit) : ResultCallback<Any?> {

    override fun onResult(result: Any?) {
        callback(result as Boolean)
    }

}
