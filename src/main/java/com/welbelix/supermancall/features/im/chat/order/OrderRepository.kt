/*
 * Holds a Lazy wrapping a ChatOrderApi client, built on first api.value access.
 */
package com.welbelix.supermancall.features.im.chat.order

import app.chat.order.ChatOrderApi
import im.common.HttpApiBuilder

class OrderRepository {
  val api = lazy {
    HttpApiBuilder.create(ChatOrderApi::class.java)
  }


}
