/*
 * An exception that carries a response code and shows it in its message.
 */
package com.ralsavex.module.pelvavan.common.utils

data class ResponseFiled(val code: String?) : Exception("response code is $code")
