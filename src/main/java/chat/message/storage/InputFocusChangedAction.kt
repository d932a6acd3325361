package chat.message.storage

/**
 * 输入焦点变化
 */
object InputFocusChangedAction : ConversationAction()
