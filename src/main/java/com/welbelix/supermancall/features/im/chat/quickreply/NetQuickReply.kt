/*
 * Quick reply entry as returned by the server; both the id and the phrase text may be null.
 */
package com.welbelix.supermancall.features.im.chat.quickreply

import androidx.annotation.Keep

@Keep
data class NetQuickReply(
  val commonPhrasesId: String?,
  val commonPhrases: String?,
)
