/*
 * Carries a BaseState to be added to the message input box as an InputAction. Two actions are
 * equal exactly when their msg values are equal, and hashCode follows msg.
 */
package chat.message.storage

import app.chat.message.model.BaseState

/**
 * [msg] 希望补充到消息输入框中的内容
 */
class AddInputAction : InputAction {
    val msg: BaseState
    constructor(msg: BaseState) { this.msg = msg }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddInputAction) return false
        if (msg != other.msg) return false
        return true
    }
    override fun hashCode(): Int {
        return msg.hashCode()
    }
    override fun toString(): String {
        return "AddInputAction(msg=" + msg + ')'
    }
}
