/*
 * Request body that carries a single phrase text; @Keep stops shrinking tools from renaming its
 * field.
 */
package com.welbelix.supermancall.features.im.chat.quickreply

import androidx.annotation.Keep

@Keep
data class AddQuickReplyBody(
  val commonPhrases: String,
)
