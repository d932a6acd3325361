/*
 * Carries the server's failure message, or the caller's fallback text, as its message.
 */
package com.welbelix.supermancall.common.extention

class ServerError(errMsg: String) : Exception(errMsg) {
}
