/*
 * Holds the JS bridge protocol version constants. isV2 is the only check used to choose reply
 * states.
 */
package com.ralsavex.module.webview.container.buz.bridge.protocol

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * JS版本协议规则版本号
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
annotation class ProtocolVersion {

  companion object {
    const val V1 = "v1"

    const val V2 = "v2"

    /**
     * An exact, case-sensitive match. Null or any other string counts as not v2.
     */
    fun isV2(protocolVersion: String?): Boolean {
      return V2 == protocolVersion
    }
  }
}
