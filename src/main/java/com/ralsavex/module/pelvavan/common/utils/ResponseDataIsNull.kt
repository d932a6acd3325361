/*
 * A single shared exception for a missing response body. readResolve keeps deserialization
 * returning this same instance.
 */
package com.ralsavex.module.pelvavan.common.utils

object ResponseDataIsNull : Exception("response body is null") {
    private fun readResolve(): Any = ResponseDataIsNull
}
