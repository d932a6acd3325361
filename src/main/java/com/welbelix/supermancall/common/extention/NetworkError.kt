/*
 * Wraps a transport failure, reusing its message and keeping it as the cause.
 */
package com.welbelix.supermancall.common.extention

class NetworkError(throwable: Throwable) : Exception(throwable.message, throwable)
