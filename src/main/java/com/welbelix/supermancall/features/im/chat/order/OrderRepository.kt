package com.welbelix.supermancall.features.im.chat.order

import app.chat.order.ChatOrderApi
import im.common.ImHelper

class OrderRepository {
  /**
   * Built on first use, so the shared Retrofit instance is read only then.
   */
  private val api by lazy {
    ImHelper.HttpApiBuilder.retrofit.create(ChatOrderApi::class.java)
  }


}
