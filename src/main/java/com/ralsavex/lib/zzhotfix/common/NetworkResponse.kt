/*
 * Generic response holder with a payload, a status code defaulting to -1, and an error message.
 */
package com.ralsavex.lib.zzhotfix.common

import androidx.annotation.Keep

@Keep
class NetworkResponse<T> {
  var respData: T? = null
  var respCode: Int = -1
  var errMsg: String? = null

  companion object
}
