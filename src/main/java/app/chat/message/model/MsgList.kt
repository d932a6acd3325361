/*
 * Payload carrying a list of message contents and the index selected by default.
 */
package app.chat.message.model

import app.ui.adapter.Payload

class MsgList(val msgList: List<MsgContent>, val defaultIndex: Int) : Payload
